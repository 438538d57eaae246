/*
 * Shows a list of organizations backed by NoveltyOrganizationsAdapter, with a cancel button that
 * dismisses the dialog through Dialogs. The fragment takes no arguments and keeps no state of its
 * own.
 */
package co.pellavio.ontrack.fragments.novelty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.NoveltyOrganizationsAdapter;
import co.pellavio.ontrack.utils.Dialogs;

public class NoveltiesOrganizationsDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_novelties_organizations, null);
        builder.setView(view);
        // The list is only needed while the dialog is built, so it stays a local rather than a
        // field.
        ListView lvOrganizations = view.findViewById(R.id.lv_organizations);
        lvOrganizations.setAdapter(new NoveltyOrganizationsAdapter());
        lvOrganizations.setOnItemClickListener((adapterView, view12, i, l) -> {

        });
        // Cancel closes through Dialogs.dismissDialog, the same helper the other dialogs in this
        // package use.
        view.findViewById(R.id.b_cancel).setOnClickListener(view1 -> Dialogs.dismissDialog(getActivity(), NoveltiesOrganizationsDialogFragment.this));
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Only the 60% dim is set here. Unlike the new-novelty dialogs, the width is left to the
        // theme and layout.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.6F;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }
}
