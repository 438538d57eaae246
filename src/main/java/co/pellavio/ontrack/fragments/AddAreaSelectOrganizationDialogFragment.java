/*
 * First step of the area wizard. It lists organizations through AddAreaOrganizationsAdapter and
 * records the tapped one in the CreateAreaManager singleton. Next opens the name and type dialog
 * only when an organization has been chosen; otherwise it shows an information dialog and stays
 * open. Cancel closes the dialog and resets the whole draft.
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
import co.pellavio.ontrack.adapters.AddAreaOrganizationsAdapter;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.CreateAreaManager;
import co.pellavio.ontrack.utils.Dialogs;

public class AddAreaSelectOrganizationDialogFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final static String NEXT = "NEXT";
    private final static String CANCEL = "CANCEL";
    /**
     * Kept as a field so onItemClick can reach the adapter and refresh it.
     */
    private ListView lvOrganizations;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);

        // Set view
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_fragment_add_area_select_organization, null);
        builder.setView(view);

        // Initialize ListView
        lvOrganizations = (ListView) view.findViewById(R.id.lv_organizations);
        lvOrganizations.setAdapter(new AddAreaOrganizationsAdapter());
        lvOrganizations.setOnItemClickListener(this);

        // Initialize Buttons
        Button bNext = (Button) view.findViewById(R.id.b_next);
        bNext.setTag(NEXT);
        bNext.setOnClickListener(this);
        
        Button bCancel = (Button) view.findViewById(R.id.b_cancel);
        bCancel.setTag(CANCEL);
        bCancel.setOnClickListener(this);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6F;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // The tags set in onCreateDialog choose between the Next and Cancel actions.
        String tag = v.getTag().toString();

        switch (tag) {
            case NEXT:
                // Without a selected organization the dialog stays open and a message explains
                // that one must be chosen.
                if (CreateAreaManager.getInstance().getSelectedOrganization() != null) {
                    Dialogs.dismissDialog(getActivity(), AddAreaSelectOrganizationDialogFragment.this);
                    Dialogs.showAddAreaTypeNameDialog(getActivity());
                }
                else
                    Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.area_activity_must_select_organization), getString(R.string.accept), false, null);

                break;

            case CANCEL:
                Dialogs.dismissDialog(getActivity(), AddAreaSelectOrganizationDialogFragment.this);
                // Clears the draft after closing, so the next run of the wizard starts empty.
                CreateAreaManager.getInstance().reset();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is expected to return Organization objects for its rows.
        Organization organization = (Organization)parent.getItemAtPosition(position);

        // Routes belong to an organization, so they are cleared only when a different organization
        // is picked. For example, if id 5 is selected, tapping id 5 again keeps the routes, while
        // tapping id 7 clears them, selects 7 and redraws the list.
        if (CreateAreaManager.getInstance().getSelectedOrganization() == null || organization.getId() != CreateAreaManager.getInstance().getSelectedOrganization().getId()) {
            // The routes are cleared before the new organization is stored, so no routes from the
            // previous organization remain in the draft.
            CreateAreaManager.getInstance().getRoutes().clear();
            CreateAreaManager.getInstance().setSelectedOrganization(organization);
            ((AddAreaOrganizationsAdapter)lvOrganizations.getAdapter()).notifyDataSetChanged();
        }
    }
}
