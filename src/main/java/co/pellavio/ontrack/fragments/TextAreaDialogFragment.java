/*
 * Shows a full-screen text entry dialog and passes the typed text to a listener when the accept
 * button is pressed. newInstance stores the starting text, button label and listener in fields,
 * and onCreateDialog reads those fields to fill the inflated layout. A TextWatcher shows the
 * accept button only while the field holds text. onResume focuses the field and forces the
 * keyboard open. Both exits, the accept button and a tap on the background, hide the keyboard
 * before dismissing, but only the accept path calls the listener.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;

public class TextAreaDialogFragment extends DialogFragment {

    private String text;
    private String buttonText;
    private Button bAccept;
    private EditText etText;
    private RelativeLayout rlBackground;
    private TextAreaDialogFragmentListener listener;

    /**
     * Any of the three values may be null: a null text leaves the field as the layout has it, a
     * null label keeps the layout's button text, and a null listener makes accept just close the
     * dialog.
     */
    public static TextAreaDialogFragment newInstance(String text, String buttonText, TextAreaDialogFragmentListener listener) {

        TextAreaDialogFragment textAreaDialogFragment = new TextAreaDialogFragment();
        textAreaDialogFragment.text = text;
        textAreaDialogFragment.buttonText = buttonText;
        textAreaDialogFragment.listener = listener;

        return textAreaDialogFragment;
    }

    public interface TextAreaDialogFragmentListener {
        void onAccept(String text);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.FullScreenDialog);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_fragment_text_area, null);
        builder.setView(view);


        rlBackground = (RelativeLayout) view.findViewById(R.id.rl_background);
        // A tap on the background cancels: the keyboard is hidden and the dialog dismissed without
        // calling the listener.
        rlBackground.setOnClickListener(v -> {
            closeKeyboard();
            dismiss();
        });

        bAccept = (Button) view.findViewById(R.id.b_accept);

        etText = (EditText) view.findViewById(R.id.et_text);
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every edit, so clearing the field hides the button and typing one
                // character shows it again; a GONE button cannot be tapped, so the accept path is
                // not reached while the field is empty.
                if (s.length() == 0) {
                    bAccept.setVisibility(View.GONE);
                } else
                    bAccept.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Setting the text fires onTextChanged above, which sets the button's visibility from the
        // text length before the explicit setting further down.
        if (text != null)
            etText.setText(text);

        if (buttonText != null)
            bAccept.setText(buttonText);

        bAccept.setOnClickListener(v -> {
            closeKeyboard();

            // The text is read at click time, so the listener gets what the field holds then, not
            // the starting text.
            if (listener != null)
                listener.onAccept(etText.getText().toString());

            dismiss();
        });
        // This runs after setText, so it decides the starting visibility. Only non-empty text
        // starts with the button visible.
        bAccept.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // FLAG_DIM_BEHIND is set together with a dim amount of zero, so the content behind the
        // dialog is not darkened.
        layoutParams.dimAmount = (float) 0.0;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the layout stays above the
        // keyboard. STATE_ALWAYS_VISIBLE opens it once the window has focus, which showSoftInput
        // in onResume may not yet have.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The text field takes focus on every resume, then the keyboard is shown.
        etText.requestFocus();
        showKeyboard();
    }

    /**
     * showSoftInput with SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etText, InputMethodManager.SHOW_FORCED);
    }

    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides whatever keyboard is attached to the text field's window; the flags value 0 adds
        // no extra conditions to hiding it.
        imm.hideSoftInputFromWindow(etText.getWindowToken(), 0);
    }
}
