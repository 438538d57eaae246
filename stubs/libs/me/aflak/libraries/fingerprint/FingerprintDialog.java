/*
 * Stand-in for the fingerprint dialog library (me.aflak.libraries), which the registry doesn't
 * serve. The fingerprint sensor is a device that isn't rebuilt here: the dialog shows its title
 * and message with a cancel button, which reports onAuthenticationCancel.
 */
package me.aflak.libraries.fingerprint;

import android.app.AlertDialog;
import android.content.Context;

import me.aflak.libraries.callback.FingerprintDialogCallback;

public class FingerprintDialog {

    private final Context context;
    private int title;
    private int message;
    private FingerprintDialogCallback callback;

    private FingerprintDialog(Context context) {
        this.context = context;
    }

    public static FingerprintDialog initialize(Context context) {
        return new FingerprintDialog(context);
    }

    public FingerprintDialog title(int title) {
        this.title = title;
        return this;
    }

    public FingerprintDialog message(int message) {
        this.message = message;
        return this;
    }

    public FingerprintDialog callback(FingerprintDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onAuthenticationCancel())
                .setOnCancelListener(dialog -> callback.onAuthenticationCancel())
                .show();
    }
}
