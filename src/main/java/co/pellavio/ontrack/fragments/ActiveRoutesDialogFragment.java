/*
 * Shows a dialog that lists active routes through ActiveRoutesAdapter. Tapping a row resolves a
 * Trackable and one of its RouteSchedule entries, stores the pair in the OnTrackManager singleton
 * and passes the trackable to MainActivity. The dialog then closes. The list mixes Trackable rows
 * and RouteSchedule rows, and selectTrackable depends on each schedule row sitting below the
 * trackable it belongs to.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.MainActivity;
import co.pellavio.ontrack.adapters.ActiveRoutesAdapter;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.utils.Dialogs;

public class ActiveRoutesDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Initialize attributes
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_active_routes, null);
        builder.setView(view);

        // Initialize ListView
        ListView lvActiveRoutes = (ListView) view.findViewById(R.id.lv_active_routes);
        lvActiveRoutes.setAdapter(new ActiveRoutesAdapter());
        // Only the adapter view and the tapped position are needed; selectTrackable reads the row
        // objects from the adapter itself.
        lvActiveRoutes.setOnItemClickListener((parent, view1, position, id) -> selectTrackable(parent, position));

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims what is behind the dialog to 60 percent.
        params.dimAmount = 0.60f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Widens the dialog to 98 percent of the screen width, truncated to whole pixels; for
        // example, a 1080 px wide display gives 1058 px.
        params.width = (int)((getResources().getDisplayMetrics().widthPixels) * 0.98);
        window.setAttributes(params);
    }

    /**
     * Resolves the trackable and schedule pair from the tapped row, whatever kind of row it is,
     * then always dismisses the dialog, even when no pair was found.
     */
    private void selectTrackable(final AdapterView<?> parent, int position) {
        RouteSchedule selectedRouteSchedule = null;
        Trackable selectedTrackable = null;

        // When a schedule row is tapped, the code walks upward until it reaches the nearest
        // Trackable row, which is taken as that schedule's owner.
        if (parent.getItemAtPosition(position) instanceof RouteSchedule) {
            selectedRouteSchedule = (RouteSchedule) parent.getItemAtPosition(position);

            while (selectedTrackable == null) {
                --position;

                if (parent.getItemAtPosition(position) instanceof Trackable)
                    selectedTrackable = (Trackable) parent.getItemAtPosition(position);
            }
        }
        else if (parent.getItemAtPosition(position) instanceof Trackable) {
            // When a trackable row is tapped, the row directly below it is used as its schedule.
            selectedTrackable = (Trackable) parent.getItemAtPosition(position);
            selectedRouteSchedule = (RouteSchedule) parent.getItemAtPosition(++position);
        }

        // Rows of any other type leave both values null, so nothing is selected.
        if (selectedTrackable != null && selectedRouteSchedule != null) {
            // The schedule is attached to the trackable before the trackable is published, so
            // MainActivity and the manager see the chosen schedule.
            selectedTrackable.setSelectedRouteSchedule(selectedRouteSchedule);
            OnTrackManager.getInstance().setSelectedTrackable(selectedTrackable);
            ((MainActivity) getActivity()).selectTrackable(selectedTrackable);
        }

        Dialogs.dismissDialog(getActivity(), ActiveRoutesDialogFragment.this);
    }
}
