/*
 * Shows and removes dialog fragments by adding or removing them in a fragment transaction that
 * runs on the activity's UI thread. The show helpers build the fragment, pass it to the private
 * showDialog under a fixed tag, and return it at once. The caller keeps that reference to hand to
 * dismissDialog later. A transaction is committed only while the activity is not finishing.
 */
package global.ontrack.utilsmodule;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import global.ontrack.utilsmodule.fragments.LoadingDialogFragment;
import global.ontrack.utilsmodule.fragments.NoOptionDialogFragment;

/**
 * Static helpers that show and dismiss the module's dialog fragments. The context must be a
 * FragmentActivity. Showing is posted to its UI thread, so a call from another thread returns
 * before the dialog is added.
 */
public abstract class Dialogs {

    public static LoadingDialogFragment showLoadingDialog(Context context, String message) {
        LoadingDialogFragment loadingDialogFragment = LoadingDialogFragment.newInstance(message);
        // Back presses and outside touches do not close it, so it stays until code removes it, for
        // example through dismissDialog.
        loadingDialogFragment.setCancelable(false);
        // The returned fragment may not be added yet when this returns from a background thread,
        // because the add is posted.
        showDialog(context, loadingDialogFragment, "loadingDialogFragment");
        return loadingDialogFragment;
    }

    public static NoOptionDialogFragment showNoOptionDialog(Context context, String title, String message, int layout,
                                                            int ivCloseId, int tvTitleId, int tvMessageId,
                                                            int svScrollId, int llContainerId,
                                                            Typeface titleTypeface, Typeface messageTypeface, View view) {
        // The layout and view ids are passed through unchanged; this helper neither checks nor
        // resolves them.
        NoOptionDialogFragment noOptionDialogFragment = NoOptionDialogFragment.newInstance(title, message, layout,
                ivCloseId, tvTitleId, tvMessageId, svScrollId, llContainerId, titleTypeface, messageTypeface, view);
        showDialog(context, noOptionDialogFragment, "noOptionDialogFragment");
        return noOptionDialogFragment;
    }

    /**
     * Removes the fragment by casting the context first to Activity and then, inside the posted
     * block, to FragmentActivity. A plain Activity therefore fails with ClassCastException on the
     * UI thread rather than at the call.
     */
    public static void dismissDialog(Context context, DialogFragment dialogFragment) {
        ((Activity) context).runOnUiThread(() -> {
            FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            ft.remove(dialogFragment);
            // If the activity is already finishing, the transaction is dropped.
            if (!((Activity) context).isFinishing()) {
                // commitAllowingStateLoss avoids the IllegalStateException that a plain commit
                // throws once the activity has saved its state. The change may then be lost if the
                // activity is recreated.
                ft.commitAllowingStateLoss();
            }
        });
    }

    /**
     * The tag lets the fragment manager find the fragment later; it does not stop a second dialog
     * with the same tag from being added.
     */
    private static void showDialog(Context context, DialogFragment dialogFragment, String tag) {
        ((Activity) context).runOnUiThread(() -> {
            FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            ft.add(dialogFragment, tag);
            // When the activity is finishing, the fragment is never added, yet the show helper has
            // already returned it to its caller.
            if (!((Activity) context).isFinishing()) {
                ft.commitAllowingStateLoss();
            }
        });
    }
}
