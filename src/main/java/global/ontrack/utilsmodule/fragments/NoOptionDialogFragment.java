package global.ontrack.utilsmodule.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import global.ontrack.utilsmodule.Dialogs;
import global.ontrack.utilsmodule.R;

/**
 * Dialog without action buttons, closed through an optional close image. It can host a
 * caller-supplied view under the message.
 */
public class NoOptionDialogFragment extends DialogFragment
{

//region ================ Variables ================

    private String title;
    private String message;
    private int layout;
    private int ivCloseId;
    private int tvTitleId;
    private int tvMessageId;
    private int svScrollId;
    private int llContainerId;
    private Typeface titleTypeface;
    private Typeface messageTypeface;
    /**
     * Added to the llContainerId layout. It must not already have a parent, or addView throws
     * IllegalStateException.
     */
    private View view;

//endregion

//region ================ Contructor ================

    /**
     * Creates the instance of the DialogFragment
     * @param title Dialog title
     * @param message Dialog message
     * @param layout Layout to display
     * @param ivCloseId Close Image for ImageView id
     * @param tvTitleId Title for TextView id
     * @param tvMessageId Message for TextView id
     * @param titleTypeface Title Typeface
     * @param messageTypeface Message Typeface
     */
    public static NoOptionDialogFragment newInstance(String title, String message, int layout, int ivCloseId, int tvTitleId, int tvMessageId, Typeface titleTypeface, Typeface messageTypeface)
    {
        // This overload leaves view, svScrollId and llContainerId unset, so no custom view section
        // is built.
        NoOptionDialogFragment frag = new NoOptionDialogFragment();
        frag.title = title;
        frag.message = message;
        frag.layout = layout;
        frag.ivCloseId = ivCloseId;
        frag.tvTitleId = tvTitleId;
        frag.tvMessageId = tvMessageId;
        frag.titleTypeface = titleTypeface;
        frag.messageTypeface = messageTypeface;

        return frag;
    }

    /**
     * Creates the instance of the DialogFragment with a custom view
     * @param title Dialog title
     * @param message Dialog message
     * @param layout Layout to display
     * @param ivCloseId Close Image for ImageView id
     * @param tvTitleId Title for TextView id
     * @param tvMessageId Message for TextView id
     * @param svScrollId Scroll View id
     * @param llContainerId Linear Layout id
     * @param titleTypeface Title Typeface
     * @param messageTypeface Message Typeface
     * @param view View
     */
    public static NoOptionDialogFragment newInstance(String title, String message, int layout, int ivCloseId, int tvTitleId, int tvMessageId, int svScrollId, int llContainerId, Typeface titleTypeface, Typeface messageTypeface, View view)
    {
        NoOptionDialogFragment frag = new NoOptionDialogFragment();
        frag.title = title;
        frag.message = message;
        frag.layout = layout;
        frag.ivCloseId = ivCloseId;
        frag.tvTitleId = tvTitleId;
        frag.tvMessageId = tvMessageId;
        frag.svScrollId = svScrollId;
        frag.llContainerId = llContainerId;
        frag.titleTypeface = titleTypeface;
        frag.messageTypeface = messageTypeface;
        frag.view = view;

        return frag;
    }

//endregion

//region ================ Dialog Interface Functions ================

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState)
    {
        if(savedInstanceState != null && layout == 0)
        {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            layout = savedInstanceState.getInt("layout");
            ivCloseId = savedInstanceState.getInt("ivCloseId");
            tvTitleId = savedInstanceState.getInt("tvTitleId");
            tvMessageId = savedInstanceState.getInt("tvMessageId");
            svScrollId = savedInstanceState.getInt("svScrollId");
            llContainerId = savedInstanceState.getInt("llContainerId");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View alertView = getActivity().getLayoutInflater().inflate(layout, null);
        builder.setView(alertView);

        ImageView ivClose = alertView.findViewById(ivCloseId);
        // The close image is optional. A layout without it has no close control here.
        if(ivClose != null)
            ivClose.setOnClickListener(c -> Dialogs.dismissDialog(getActivity(), this));

        TextView tvTitle = alertView.findViewById(tvTitleId);
        tvTitle.setText(title);
        if(titleTypeface != null)
            tvTitle.setTypeface(titleTypeface);

        TextView tvMessage = alertView.findViewById(tvMessageId);
        if(message != null)
            tvMessage.setText(message);
        else
            tvMessage.setVisibility(View.GONE);
        if(messageTypeface != null)
            tvMessage.setTypeface(messageTypeface);

        // svScrollId and llContainerId are only looked up when a custom view was given.
        if(this.view != null)
        {
            ScrollView scrollView = alertView.findViewById(svScrollId);
            LinearLayout linearLayout = alertView.findViewById(llContainerId);
            linearLayout.addView(view);
            // Deferred so the scroll to the top runs after the added view is laid out.
            new Handler().postDelayed(() -> scrollView.scrollTo(0, 0), 100);
        }

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putInt("layout", layout);
        outState.putInt("ivCloseId", ivCloseId);
        outState.putInt("tvTitleId", tvTitleId);
        outState.putInt("tvMessageId", tvMessageId);
        outState.putInt("svScrollId", svScrollId);
        outState.putInt("llContainerId", llContainerId);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Same window setup as the input dialog: 60% dimming behind and 95% of the screen width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.60f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        windowParams.width = (int) (displayMetrics.widthPixels * 0.95);
        window.setAttributes(windowParams);

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

//endregion

}
