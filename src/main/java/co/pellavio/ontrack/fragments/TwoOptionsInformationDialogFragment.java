/*
 * Shows a dimmed dialog with a title, a message and two buttons, and reports which button was
 * pressed as a boolean. newInstance puts the four strings into the argument Bundle under the
 * public keys. onAttach copies them back into fields, and onCreateDialog writes those fields into
 * the inflated views. Each button carries a tag string, and the shared onClick switches on that
 * tag. It calls the listener with true for the first button and false for the second, then
 * dismisses the dialog through Dialogs.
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

public class TwoOptionsInformationDialogFragment extends DialogFragment implements View.OnClickListener {

    private String title;
    private String message;
    private String firstButtonText;
    private String secondButtonText;

    /**
     * Public keys for the argument Bundle; newInstance writes and onAttach reads the same four
     * keys, so a key renamed here changes both sides together.
     */
    public static final String TITLE = "TITLE";
    public static final String MESSAGE = "MESSAGE";
    public static final String FIRST_OPTION_BUTTON_TEXT = "FIRST_OPTION_BUTTON_TEXT";
    public static final String SECOND_OPTION_BUTTON_TEXT = "SECOND_OPTION_BUTTON_TEXT";

    /**
     * Tags set on the two buttons; onClick compares against these exact strings, so a view reaches
     * the listener only if it carries one of them.
     */
    private static final String FIRST_OPTION = "FIRST_OPTION";
    private static final String SECOND_OPTION = "SECOND_OPTION";

    /**
     * Set by newInstance; it may be null, in which case a click only dismisses the dialog.
     */
    private TwoOptionsInformationDialogButtonListener twoOptionsInformationDialogButtonListener;

    public interface TwoOptionsInformationDialogButtonListener {
        void onDialogButtonClick(boolean firstButtonPressed);
    }

    public static TwoOptionsInformationDialogFragment newInstance(String title, String message, String firstButtonText, String secondButtonText,
                                                                  TwoOptionsInformationDialogButtonListener twoOptionsInformationDialogButtonListener) {
        TwoOptionsInformationDialogFragment twoOptionsInformationDialogFragment = new TwoOptionsInformationDialogFragment();
        twoOptionsInformationDialogFragment.twoOptionsInformationDialogButtonListener = twoOptionsInformationDialogButtonListener;

        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(FIRST_OPTION_BUTTON_TEXT, firstButtonText);
        args.putString(SECOND_OPTION_BUTTON_TEXT, secondButtonText);

        twoOptionsInformationDialogFragment.setArguments(args);

        return twoOptionsInformationDialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // onAttach runs before onCreateDialog, so these fields are filled by the time the views
        // are populated; getArguments must be non-null here, and newInstance always calls
        // setArguments.
        title = getArguments().getString(TITLE);
        message = getArguments().getString(MESSAGE);
        firstButtonText = getArguments().getString(FIRST_OPTION_BUTTON_TEXT);
        secondButtonText = getArguments().getString(SECOND_OPTION_BUTTON_TEXT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_fragment_two_options_information, null);
        builder.setView(view);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setText(message);

        Button bFirstOption = (Button) view.findViewById(R.id.b_first_option);
        bFirstOption.setText(firstButtonText);
        bFirstOption.setTag(FIRST_OPTION);
        bFirstOption.setOnClickListener(this);

        Button bSecondOption = (Button) view.findViewById(R.id.b_second_option);
        bSecondOption.setText(secondButtonText);
        bSecondOption.setTag(SECOND_OPTION);
        bSecondOption.setOnClickListener(this);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Together with FLAG_DIM_BEHIND, a dim amount of 0.6 darkens what lies behind the dialog;
        // 0 would leave it undimmed and 1 fully dark.
        layoutParams.dimAmount = (float) 0.6;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Each button's tag is a String, so toString returns it unchanged. For example, tapping
        // the second button gives SECOND_OPTION, the listener receives false, and then the dialog
        // is dismissed.
        switch (view.getTag().toString()) {
            case FIRST_OPTION:
                if (twoOptionsInformationDialogButtonListener != null)
                    twoOptionsInformationDialogButtonListener.onDialogButtonClick(true);

                Dialogs.dismissDialog(getActivity(), this);
                break;

            case SECOND_OPTION:
                if (twoOptionsInformationDialogButtonListener != null)
                    twoOptionsInformationDialogButtonListener.onDialogButtonClick(false);

                Dialogs.dismissDialog(getActivity(), this);
                break;
        }
    }
}
