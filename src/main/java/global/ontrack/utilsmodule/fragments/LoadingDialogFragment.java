/*
 * Builds an AlertDialog from views made in code, with a spinner above a message text. The message
 * also travels in the fragment's arguments, so it survives the fragment being recreated by the
 * system.
 */
package global.ontrack.utilsmodule.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import global.ontrack.utilsmodule.R;

/**
 * Progress dialog with a spinner and a message, closed by whoever showed it.
 */
public class LoadingDialogFragment extends DialogFragment {

    /**
     * Set directly by newInstance. After recreation it starts out null and is refilled from the
     * arguments.
     */
    private String message;

    public static LoadingDialogFragment newInstance(String message) {
        LoadingDialogFragment dialogFragment = new LoadingDialogFragment();
        dialogFragment.message = message;
        Bundle args = new Bundle();
        args.putString("message", message);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(new ProgressBar(getActivity()));
        TextView tvMessage = new TextView(getActivity());
        // The arguments are read only when the field is empty. A null message in both places
        // leaves the text blank.
        if (message == null && getArguments() != null) {
            message = getArguments().getString("message");
        }
        tvMessage.setText(message);
        view.addView(tvMessage);

        // The theme comes from this module's own resources.
        return new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme).setView(view).create();
    }
}
