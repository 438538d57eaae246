/*
 * Shows a one-button information dialog with a title, a message and a button label, and reports
 * the button press to an optional listener. newInstance puts the three strings in the arguments
 * bundle and the listener in a field. onAttach reads the strings back into fields, and
 * onCreateDialog places them in the inflated layout. onStart dims the screen behind the window.
 * Pressing the button calls the listener, if there is one, and then dismisses the dialog through
 * Dialogs.dismissDialog.
 */
package co.pellavio.ontrack.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.utils.Dialogs;

public class InformationDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Tag set on the accept button; onClick switches on it to tell which view was pressed.
     */
    private static final String ACCEPT = "ACCEPT";

    private String title;
    private String message;
    private String buttonText;
    private InformationDialogButtonListener informationDialogButtonListener;

    public static final String TITLE = "TITLE";
    public static final String MESSAGE = "MESSAGE";
    public static final String BUTTON_TEXT = "BUTTON_TEXT";

    /**
     * The three strings go into the arguments, but the listener is held only in the field and may
     * be null, which onClick allows.
     */
    public static InformationDialogFragment newInstance(String title, String message, String buttonText, InformationDialogButtonListener informationDialogButtonListener) {
        InformationDialogFragment dialogFragment = new InformationDialogFragment();
        dialogFragment.informationDialogButtonListener = informationDialogButtonListener;
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(MESSAGE, message);
        bundle.putString(BUTTON_TEXT, buttonText);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Needs the arguments set by newInstance: getArguments() is null for an instance created
        // any other way, and these reads would then throw.
        this.title = getArguments().getString(TITLE);
        this.message = getArguments().getString(MESSAGE);
        this.buttonText = getArguments().getString(BUTTON_TEXT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_information, null);
        builder.setView(view);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        TextView tvMessage = view.findViewById(R.id.tv_message);
        tvMessage.setText(message);

        Button bAccept = view.findViewById(R.id.b_accept);
        bAccept.setText(buttonText);
        bAccept.setTag(ACCEPT);
        bAccept.setOnClickListener(this);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        //dim the content behind the dialog
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A dimAmount of 0.6 dims the content behind by 60 percent (0 is none, 1 is fully dark).
        // It only takes effect because FLAG_DIM_BEHIND is also set, and setAttributes pushes the
        // changed params back to the window.
        layoutParams.dimAmount = 0.6f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // A tag is set only on the accept button, which is the one view given this listener; a
        // view without a tag would throw here.
        switch (v.getTag().toString()) {
            case ACCEPT:
                if (informationDialogButtonListener != null) {
                    informationDialogButtonListener.onDialogButtonClick();
                }
                Dialogs.dismissDialog(getActivity(), this);
                break;
        }
    }

    public interface InformationDialogButtonListener {
        void onDialogButtonClick();
    }

}
