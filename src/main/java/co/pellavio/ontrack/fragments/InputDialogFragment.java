/*
 * Shows a dialog with a single text field and returns the entered value through
 * InputDialogButtonListener, or null when the close icon is tapped. newInstance writes every
 * value, listener included, straight into fields, and onCreateDialog configures the field from
 * them. confirm checks the text against the chosen InputType before calling the listener and
 * dismissing. Empty or invalid input leaves the dialog open with an error shown on the field.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;

public class InputDialogFragment extends DialogFragment {

    /**
     * Chooses which check confirm applies; PASSWORD also switches the field to masked text, while
     * the other types keep the layout's input type.
     */
    public enum InputType {
        TEXT,
        NUMERIC,
        MAIL,
        PASSWORD
    }

    private String title;
    private String message;
    private String hint;
    private String text;
    private String confirmMessage;
    private InputType type;
    private boolean longInput;
    private InputDialogButtonListener inputDialogButtonListener;
    private EditText etInput;

    /**
     * Nothing is put into the arguments bundle, so a recreated instance holds only default field
     * values.
     */
    public static InputDialogFragment newInstance(String title, String message, String hint, String text, String confirmMessage, InputType type, boolean longInput, InputDialogButtonListener inputDialogButtonListener) {
        InputDialogFragment dialogFragment = new InputDialogFragment();
        dialogFragment.inputDialogButtonListener = inputDialogButtonListener;
        dialogFragment.title = title;
        dialogFragment.message = message;
        dialogFragment.hint = hint;
        dialogFragment.text = text;
        dialogFragment.confirmMessage = confirmMessage;
        dialogFragment.type = type;
        dialogFragment.longInput = longInput;
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateDialog and passes the saved state, which is non-null only when the
        // fragment is being recreated, to Dialogs.closeIfRebuilt.
        Dialogs.closeIfRebuilt(this, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_new_input, null);
        builder.setView(view);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        TextView tvMessage = view.findViewById(R.id.tv_message);
        // A null message hides the message view entirely instead of leaving an empty line.
        if (message != null) {
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        etInput = view.findViewById(R.id.et_input);
        etInput.setHint(hint);

        if (text != null) {
            etInput.setText(text);
        }

        if (longInput) {
            etInput.setGravity(Gravity.TOP);
            // setHeight takes pixels, so a long input is 200 px tall whatever the screen density,
            // with the text starting at the top.
            etInput.setHeight(200);
        }

        if (type == InputType.PASSWORD) {
            etInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        Button bConfirm = view.findViewById(R.id.b_confirm);
        bConfirm.setText(confirmMessage);
        bConfirm.setOnClickListener(view1 -> confirm());

        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(view1 -> {
            // The listener is called without a null check, so a caller must always pass one; a
            // null result means the dialog was closed without a value.
            inputDialogButtonListener.onDialogButtonClick(null);
            Dialogs.dismissDialog(getActivity(), this);
        });

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        //dim the content behind the dialog and widen it
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.6f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Width is 98 percent of the screen width, truncated to an int: on a 1080 px screen, 1080
        // * .98 = 1058.4 gives 1058.
        layoutParams.width = (int)(getResources().getDisplayMetrics().widthPixels * .98);
        window.setAttributes(layoutParams);
    }

    private void confirm() {
        // Empty text is rejected for every type; a field holding only spaces is not empty and
        // passes this check.
        if (!etInput.getText().toString().equals("")) {
            if ((type == InputType.TEXT) || (type == InputType.PASSWORD)) {
                inputDialogButtonListener.onDialogButtonClick(etInput.getText().toString());
                Dialogs.dismissDialog(getActivity(), this);
            } else if (type == InputType.NUMERIC) {
                // Accepts 0, or a whole number with no leading zero and an optional plus sign:
                // "0", "42" and "+42" pass, while "007", "-3", "1.5" and "+0" fail.
                if (Operations.isRegexValid("^([+]?[1-9]\\d*|0)$", etInput.getText().toString())) {
                    inputDialogButtonListener.onDialogButtonClick(etInput.getText().toString());
                    Dialogs.dismissDialog(getActivity(), this);
                } else {
                    etInput.setError(getString(R.string.wrong_numeric_format));
                }
            } else {
                // Reached for MAIL and also for a null type, since TEXT, PASSWORD and NUMERIC are
                // handled above.
                if (Operations.isEmailValid(etInput.getText().toString())) {
                    inputDialogButtonListener.onDialogButtonClick(etInput.getText().toString());
                    Dialogs.dismissDialog(getActivity(), this);
                } else {
                    etInput.setError(getString(R.string.wrong_email_format));
                }
            }
        } else {
            etInput.setError(getString(R.string.blank_field));
        }
    }

    public interface InputDialogButtonListener {
        void onDialogButtonClick(String result);
    }

}
