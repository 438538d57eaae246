/*
 * Lists trackables with their route schedules and makes the tapped trackable and schedule the
 * active selection on MainActivity. selectTrackable expects the adapter's rows to list each
 * trackable followed by its route schedules: it walks back from a schedule row to find its
 * trackable, and it takes the row after a trackable as that trackable's schedule. When a different
 * trackable or schedule replaces an existing selection, MainActivity saves the user configuration
 * controls before switching. When the choice matches the current one, nothing changes. Every tap
 * dismisses the dialog.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.MainActivity;
import co.pellavio.ontrack.adapters.TrackablesAdapter;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.utils.Dialogs;

public class SelectTrackableDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_select_trackable, null);
        alertDialogBuilder.setView(dialogView);

        ListView lvTrackables = dialogView.findViewById(R.id.lv_trackables);
        lvTrackables.setAdapter(new TrackablesAdapter());
        lvTrackables.setOnItemClickListener((adapterView, view, position, id) -> selectTrackable(adapterView, position));

        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        // Closes the dialog directly rather than through the Dialogs helper used after a
        // selection.
        ivClose.setOnClickListener(v -> getDialog().dismiss());

        return alertDialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.6f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        windowParams.width = (int) (0.98 * getResources().getDisplayMetrics().widthPixels);
        window.setAttributes(windowParams);
    }

    private void selectTrackable(AdapterView<?> adapterView, int position) {
        Trackable trackable = null;
        RouteSchedule routeSchedule = null;
        if (adapterView.getItemAtPosition(position) instanceof RouteSchedule) {
            routeSchedule = (RouteSchedule) adapterView.getItemAtPosition(position);
            // Example: the rows are T1, R1, R2, T2, R3. Tapping R2 at position 2 checks position 1
            // (a schedule) and then 0, finding T1.
            int aux = position;
            while (trackable == null) {
                aux--;
                if (adapterView.getItemAtPosition(aux) instanceof Trackable) {
                    trackable = (Trackable) adapterView.getItemAtPosition(aux);
                }
            }
        } else if (adapterView.getItemAtPosition(position) instanceof Trackable) {
            trackable = (Trackable) adapterView.getItemAtPosition(position);
            // Tapping T2 at position 3 takes position 4, R3, as its schedule. The cast relies on
            // the next row being a RouteSchedule.
            position++;
            routeSchedule = (RouteSchedule) adapterView.getItemAtPosition(position);
        }
        // A row that is neither type leaves both values null, and the dialog is just dismissed.
        if (trackable != null && routeSchedule != null) {
            Trackable selectedTrackable = OnTrackManager.getInstance().getSelectedTrackable();
            if (selectedTrackable != null) {
                RouteSchedule selectedRouteSchedule = selectedTrackable.getSelectedRouteSchedule();
                if (selectedRouteSchedule != null) {
                    // Trackables are matched by code, and schedules are matched by id on the next
                    // check.
                    if (selectedTrackable.getCode().equals(trackable.getCode())) {
                        // The same trackable with the same schedule means the tap repeats the
                        // current choice, so nothing is saved or switched.
                        if (selectedRouteSchedule.getId() != routeSchedule.getId()) {
                            ((MainActivity) getActivity()).saveUserConfigurationControls();
                            // The schedule is attached to the tapped trackable before the call, so
                            // MainActivity receives it already set.
                            trackable.setSelectedRouteSchedule(routeSchedule);
                            ((MainActivity) getActivity()).selectTrackable(trackable);
                        }
                    } else {
                        ((MainActivity) getActivity()).saveUserConfigurationControls();
                        trackable.setSelectedRouteSchedule(routeSchedule);
                        ((MainActivity) getActivity()).selectTrackable(trackable);
                    }
                } else {
                    // The current trackable has no selected schedule, so the switch happens
                    // without saving the controls first.
                    trackable.setSelectedRouteSchedule(routeSchedule);
                    ((MainActivity) getActivity()).selectTrackable(trackable);
                }
            } else {
                // No trackable is selected at all, so the selection is made without saving
                // controls.
                trackable.setSelectedRouteSchedule(routeSchedule);
                ((MainActivity) getActivity()).selectTrackable(trackable);
            }
        }
        Dialogs.dismissDialog(getActivity(), SelectTrackableDialogFragment.this);
    }

}
