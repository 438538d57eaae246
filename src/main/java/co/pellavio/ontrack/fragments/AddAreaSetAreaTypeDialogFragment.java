/*
 * Lets the user choose whether the area being built is fence-in or fence-out, storing the choice
 * in CreateAreaManager's fence flag and restyling the two choice buttons to match. onCreateDialog
 * reads the current flag, so reopening the dialog shows the earlier choice. The fence buttons
 * update the flag and restyle at once, while NEXT opens the radius-and-center dialog and BACK the
 * name dialog, each after dismissing this one. No check is made here, so NEXT always advances.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.CreateAreaManager;
import co.pellavio.ontrack.utils.Dialogs;

public class AddAreaSetAreaTypeDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String NEXT = "NEXT";
    private static final String BACK = "BACK";
    /**
     * Extra tags for the two choice buttons, handled in the same onClick switch as NEXT and BACK.
     */
    private static final String FENCE_OUT = "FENCE_OUT";
    private static final String FENCE_IN = "FENCE_IN";
    /**
     * Kept as fields because both styling helpers restyle both buttons together.
     */
    private Button bFenceIn, bFenceOut;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_fragment_add_area_set_area_type, null);
        dialogBuilder.setView(dialogView);

        bFenceIn = dialogView.findViewById(R.id.b_fence_in);
        bFenceIn.setTag(FENCE_IN);
        bFenceIn.setOnClickListener(this);
        bFenceOut = dialogView.findViewById(R.id.b_fence_out);
        bFenceOut.setTag(FENCE_OUT);
        bFenceOut.setOnClickListener(this);
        // Must come after both findViewById calls above, since each helper dereferences both
        // button fields.
        if (CreateAreaManager.getInstance().isFenceIn()) setFenceInButtons();
        else setFenceOutButtons();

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
        // Dims the activity behind this dialog to 0.6 once the window exists, keeping its other
        // flags.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }


    /**
     * Fence-in look: the selected button is filled green with white text, and the other becomes a
     * green outline with green text, so the whole pair takes the selected option's color.
     */
    private void setFenceInButtons(){
        bFenceIn.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_area));
        bFenceIn.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        bFenceOut.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_rectangle_green_border));
        bFenceOut.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_area));
    }

    /**
     * Mirror of setFenceInButtons in red: fence-out filled, fence-in outlined, both in red tones.
     */
    private void setFenceOutButtons(){
        bFenceOut.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red_area));
        bFenceOut.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        bFenceIn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_rectangle_red_border));
        bFenceIn.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_area));
    }
    @Override
    public void onClick(View v) {
        switch ((String) v.getTag()) {
            case BACK:
                Dialogs.dismissDialog(getActivity(), this);
                Dialogs.showAddAreaTypeNameDialog(getActivity());
                break;
            case NEXT:
                Dialogs.dismissDialog(getActivity(), this);
                Dialogs.showAddSetRadiusAndAreaDialog(getActivity());
                break;
            case FENCE_OUT:
                // The flag is written before restyling, so the buttons always show the stored
                // value.
                CreateAreaManager.getInstance().setFenceIn(false);
                setFenceOutButtons();
                break;
            case FENCE_IN:
                CreateAreaManager.getInstance().setFenceIn(true);
                setFenceInButtons();
                break;
        }
    }
}
