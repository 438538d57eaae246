/*
 * Shows a loading dialog with an animated logo and a message. It has no buttons and sets no click
 * listeners.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;

import lal.adhish.gifprogressbar.GifView;

public class LoadingDialogFragment extends DialogFragment {

    private String message;

    /**
     * The message is kept in the arguments bundle so it survives recreation.
     */
    public static LoadingDialogFragment newInstance(String message) {
        LoadingDialogFragment dialogFragment = new LoadingDialogFragment();
        dialogFragment.message = message;
        Bundle args = new Bundle();
        args.putString("message", message);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_fragment_loading, null);

        GifView gvGif = view.findViewById(R.id.gf_gif);
        // The animation source is set here on the GifView rather than in the layout.
        gvGif.setImageResource(R.drawable.gif_logo);

        TextView tvMessage = view.findViewById(R.id.tv_message);
        // The arguments are read first, so after recreation, when the field is back to null, the
        // message still comes from the bundle; the field is used only when there are no arguments.
        tvMessage.setText(getArguments() != null ? getArguments().getString("message") : message);

        builder.setView(view);

        return builder.create();
    }

}
