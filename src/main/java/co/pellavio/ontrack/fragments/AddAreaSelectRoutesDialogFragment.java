/*
 * Lets the user toggle routes in or out of the area being built, which is held in the shared
 * CreateAreaManager singleton. onCreateDialog inflates the layout, gives the list an
 * AddAreaRoutesAdapter and wires the two buttons, tagging each with a string that onClick switches
 * on. onItemClick edits the manager's route collection and refreshes the list. NEXT moves to the
 * review dialog only when at least one route is held, and BACK returns to the radius-and-center
 * dialog.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.AddAreaRoutesAdapter;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.managers.CreateAreaManager;
import co.pellavio.ontrack.utils.Dialogs;

public class AddAreaSelectRoutesDialogFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Tag values that onClick switches on; a button's tag must equal one of these for any case to
     * run.
     */
    private static final String NEXT = "NEXT";
    private static final String BACK = "BACK";
    /**
     * Kept as a field so onItemClick can reach the adapter and refresh it after the selection
     * changes.
     */
    private ListView lvRoutes;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_fragment_add_area_select_routes, null);
        dialogBuilder.setView(dialogView);

        lvRoutes = dialogView.findViewById(R.id.lv_routes);
        lvRoutes.setAdapter(new AddAreaRoutesAdapter());
        lvRoutes.setOnItemClickListener(this);

        Button next = dialogView.findViewById(R.id.b_next);
        next.setTag(NEXT);
        next.setOnClickListener(this);

        Button back = dialogView.findViewById(R.id.b_back);
        back.setTag(BACK);
        back.setOnClickListener(this);

        return dialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window only exists once super.onStart has run; the behind-dim flag is OR-ed into the
        // existing flags so other window flags survive, and the activity behind is dimmed to 0.6.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch ((String) v.getTag()) {
            case BACK:
                Dialogs.dismissDialog(getActivity(), this);
                Dialogs.showAddSetRadiusAndAreaDialog(getActivity());
                break;
            case NEXT:
                // With no route selected, this dialog stays open and an information message asks
                // the user to pick one.
                if (!CreateAreaManager.getInstance().getRoutes().isEmpty()) {
                    Dialogs.dismissDialog(getActivity(), this);
                    Dialogs.showAddAreaReviewDialog(getActivity());
                } else
                    Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.area_activity_must_select_route), getString(R.string.accept), false, null);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Route route = (Route) adapterView.getItemAtPosition(i);
        // A tap toggles a route only if it may join a new area or is already selected, so a
        // selected route can still be removed even if canBeAddedToNewArea now returns false; taps
        // on ineligible, unselected routes are ignored.
        if (route.canBeAddedToNewArea() || CreateAreaManager.getInstance().hasRoute(route.getId())) {
            if (CreateAreaManager.getInstance().hasRoute(route.getId())) {
                // Removal goes through removeRoute by id, while addition appends the Route object
                // to the collection returned by getRoutes.
                CreateAreaManager.getInstance().removeRoute(route.getId());
            } else {
                CreateAreaManager.getInstance().getRoutes().add(route);
            }
            ((AddAreaRoutesAdapter) lvRoutes.getAdapter()).notifyDataSetChanged();
        }
    }
}
