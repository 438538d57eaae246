/*
 * Collects the name of the area being built and stores it in CreateAreaManager. The field is
 * filled from the manager, so coming back from a later step keeps the name already typed. The BACK
 * button's label and action depend on how many organizations OnTrackManager holds: with more than
 * one it goes back to the organization picker, otherwise it acts as a cancel and resets the
 * manager. NEXT accepts any non-empty text and opens the radius-and-center dialog.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.CreateAreaManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.utils.Dialogs;

public class AddAreaTypeNameDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String NEXT = "NEXT";
    private static final String BACK = "BACK";
    private EditText etAreaName;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_fragment_add_area_type_name, null);
        dialogBuilder.setView(dialogView);

        etAreaName = dialogView.findViewById(R.id.et_area_name);
        // A null name means nothing was entered before, so the field keeps its layout default.
        if (CreateAreaManager.getInstance().getName() != null)
            etAreaName.setText(CreateAreaManager.getInstance().getName());

        Button next = dialogView.findViewById(R.id.b_next);
        next.setTag(NEXT);
        next.setOnClickListener(this);

        Button back = dialogView.findViewById(R.id.b_back);
        back.setTag(BACK);
        back.setOnClickListener(this);
        // More than one organization means a picker came before this step, so the button reads
        // "back"; with one or none it reads "cancel".
        if(OnTrackManager.getInstance().getOrganizations().size() > 1)
            back.setText(getString(R.string.back));
        else
            back.setText(getString(R.string.cancel));

        return dialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims the activity behind this dialog to 0.6 once the window exists.
        params.dimAmount = 0.6f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch ((String) v.getTag()) {
            case BACK:
                Dialogs.dismissDialog(getActivity(), this);
                if(OnTrackManager.getInstance().getOrganizations().size() > 1)
                    Dialogs.showAddAreaSelectOrganizationDialog(getActivity());
                else CreateAreaManager.getInstance().reset();
                break;
            case NEXT:
                // Only an empty string is rejected, so whitespace-only text passes; the name is
                // saved before the next dialog opens, and on rejection an inline error shows on
                // the field while this dialog stays open.
                if (!etAreaName.getText().toString().isEmpty()) {
                    CreateAreaManager.getInstance().setName(etAreaName.getText().toString());
                    Dialogs.dismissDialog(getActivity(), this);
                    Dialogs.showAddSetRadiusAndAreaDialog(getActivity());
                } else etAreaName.setError(getString(R.string.area_activity_must_type_name));
                break;
        }
    }
}
