package global.ontrack.utilsmodule.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import global.ontrack.utilsmodule.Dialogs;
import global.ontrack.utilsmodule.R;

/**
 * Dialog with a title, an optional message, one EditText and two buttons. All configuration lives
 * in plain fields set by newInstance.
 */
public class InputDialogFragment extends DialogFragment
{

//region ================ Variables ================

    private String title;
    private String message;
    private String hint;
    private String text;
    private Type type;
    /**
     * Boxed so that null could mean no length limit. newInstance always fills it from an int.
     */
    private Integer max;
    private boolean longInput;
    private String errorMessage;
    private String firstOptionText;
    private String secondOptionText;
    private InputButtonListener inputButtonListener;
    /**
     * Layout resource to inflate. The view ids below must exist in it.
     */
    private int layout;
    private int tvTitleId;
    private int tvMessageId;
    private int bFirstOptionId;
    private int bSecondOptionId;
    private int svScrollId;
    private int llContainerId;
    private int editTextBackgroundId;
    private Typeface titleTypeface;
    private Typeface messageTypeface;
    private Typeface firstOptionTypeface;
    private Typeface secondOptionTypeface;

//endregion

//region ================ Contructor ================

    /**
     * Dialog to display with a custom style
     *
     * @param title                  Title
     * @param message                Message
     * @param hint                   Hint for the Input
     * @param text                   Text to initialize the input
     * @param max                    Max for the input text
     * @param type                   Input type
     * @param longInput              If it should have a greater length for typing
     * @param errorMessage           Error message in case the text is empty
     * @param firstOptionText        First button text
     * @param secondOptionText       Second button text
     * @param layout                 Layout to display
     * @param tvTitleId              Title For TextView id
     * @param tvMessageId            Message for TextView id
     * @param bFirstOptionId         FirstOption for Button id
     * @param bSecondOptionId        SecondOption for Button id
     * @param svScrollId             Scroll View id
     * @param llContainerId          Linear Layout id
     * @param editTextBackgroundId   EditText background id
     * @param titleTypeface          Title Typeface
     * @param messageTypeface        Message Typeface
     * @param firstOptionTypeface    First button Typeface
     * @param secondOptionTypeface   Second button Typeface
     * @param inputButtonListener    Input Button Listener
     */
    public static InputDialogFragment newInstance(String title, String message, String hint, String text, int max, Type type, boolean longInput, String errorMessage, String firstOptionText, String secondOptionText, int layout,
                                                  int tvTitleId, int tvMessageId, int bFirstOptionId, int bSecondOptionId, int svScrollId, int llContainerId, int editTextBackgroundId,
                                                  Typeface titleTypeface, Typeface messageTypeface, Typeface firstOptionTypeface, Typeface secondOptionTypeface, InputButtonListener inputButtonListener)
    {
        InputDialogFragment frag = new InputDialogFragment();
        frag.title = title;
        frag.message = message;
        frag.hint = hint;
        frag.text = text;
        frag.max = max;
        frag.type = type;
        frag.longInput = longInput;
        frag.errorMessage = errorMessage;
        frag.firstOptionText = firstOptionText;
        frag.secondOptionText = secondOptionText;
        frag.layout = layout;
        frag.tvTitleId = tvTitleId;
        frag.tvMessageId = tvMessageId;
        frag.bFirstOptionId = bFirstOptionId;
        frag.bSecondOptionId = bSecondOptionId;
        frag.svScrollId = svScrollId;
        frag.llContainerId = llContainerId;
        frag.editTextBackgroundId = editTextBackgroundId;
        frag.titleTypeface = titleTypeface;
        frag.messageTypeface = messageTypeface;
        frag.firstOptionTypeface = firstOptionTypeface;
        frag.secondOptionTypeface = secondOptionTypeface;
        frag.inputButtonListener = inputButtonListener;

        return frag;
    }

//endregion

//region ================ Dialog Interface Functions ================

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (after a rotation), the dialog has lost its listener and values,
        // kept only in fields: it closes unseen, and the screen offers it again.
        if(savedInstanceState != null)
        {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        // A null parent is used because the AlertDialog attaches the view itself.
        View alertView = getActivity().getLayoutInflater().inflate(layout, null);
        builder.setView(alertView);

        // The title, message and both button ids must resolve in the layout; findViewById returns
        // null otherwise.
        TextView tvTitle = alertView.findViewById(tvTitleId);
        tvTitle.setText(title);
        if(titleTypeface != null)
            tvTitle.setTypeface(titleTypeface);

        TextView tvMessage = alertView.findViewById(tvMessageId);
        // A null message hides the TextView, and the EditText then gets no top margin.
        if(message != null)
            tvMessage.setText(message);
        else
            tvMessage.setVisibility(View.GONE);
        if(messageTypeface != null)
            tvMessage.setTypeface(messageTypeface);

        Button bFirstOption = alertView.findViewById(bFirstOptionId);
        bFirstOption.setText(firstOptionText);
        // The first option goes through buttonClick(true), which skips the empty-text check.
        bFirstOption.setOnClickListener(c -> buttonClick(true));
        if(firstOptionTypeface != null)
            bFirstOption.setTypeface(firstOptionTypeface);

        Button bSecondOption = alertView.findViewById(bSecondOptionId);
        bSecondOption.setText(secondOptionText);
        bSecondOption.setOnClickListener(c -> buttonClick(false));
        if(secondOptionTypeface != null)
            bSecondOption.setTypeface(secondOptionTypeface);

        // The field is built in code and appended to the llContainerId layout, not declared in the
        // XML.
        editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setBackground(ContextCompat.getDrawable(getActivity(), editTextBackgroundId));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10 is raw pixels, not dp.
        if(message != null)
            layoutParams.setMargins(0, 10, 0, 0);
        editText.setLayoutParams(layoutParams);

        // A null type is handled like TEXT.
        if(type == null || type == Type.TEXT)
            if(longInput)
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            else
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        else if(type == Type.NUMERIC)
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        else if(type == Type.EMAIL)
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        else if(type == Type.PASSWORD)
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        if(max != null)
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(max)});

        //Para mostrar más texto
        if(longInput)
        {
            editText.setGravity(Gravity.TOP);
            // The height is in pixels, and gravity keeps multi-line text starting at the top.
            editText.setHeight(200);
        }

        // Set after the filters, so an initial text longer than max is cut to max.
        if(text != null)
            editText.setText(text);

        ScrollView scrollView = alertView.findViewById(svScrollId);
        LinearLayout linearLayout = alertView.findViewById(llContainerId);
        linearLayout.addView(editText);
        // Deferred 100 ms so the scroll runs after the dialog has laid out the added field,
        // leaving the view at its top.
        new Handler().postDelayed(() -> scrollView.scrollTo(0, 0), 100);

        return builder.create();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Runs in onStart because the dialog window exists only after onCreateDialog. The width is
        // 95% of the screen; 1080 px gives 1026.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.60f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        windowParams.width = (int) (displayMetrics.widthPixels * 0.95);
        window.setAttributes(windowParams);
        // ADJUST_RESIZE lets the keyboard shrink the dialog instead of covering the field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

//endregion

//region ================ Dialog Functions ================

    private EditText editText;

    /**
     * Listener when one of the button is clicked
     * @param firstOption First Option is Clicked (If it's false, should be the Second Option)
     */
    public void buttonClick(boolean firstOption)
    {
        // Only the second option can return early and keep the dialog open; the first option
        // always continues.
        if(!firstOption)
        {
            if(editText.getText().toString().isEmpty())
            {
                editText.setError(errorMessage);
                return;
            }
        }
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before dismissing so it does not stay up over the activity.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        if(inputButtonListener != null)
            inputButtonListener.onDialogButtonClick(firstOption, editText.getText().toString());

        Dialogs.dismissDialog(getActivity(), this);
    }

//endregion

//region ================ Interface ================

    public interface InputButtonListener
    {
        /**
         * firstOption is true for the first button and false for the second.
         */
        void onDialogButtonClick(boolean firstOption, String text);
    }

    public enum Type
    {
        TEXT, NUMERIC, EMAIL, PASSWORD
    }

//endregion

}
