/*
 * Stand-in for the fingerprint dialog library (me.aflak.libraries), which the registry doesn't
 * serve: what the dialog reports.
 */
package me.aflak.libraries.callback;

public interface FingerprintDialogCallback {

    void onAuthenticationSucceeded();

    void onAuthenticationCancel();
}
