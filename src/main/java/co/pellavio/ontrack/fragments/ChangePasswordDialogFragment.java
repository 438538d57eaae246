/*
 * Collects the current password, a new password and its confirmation, checks them locally and
 * sends a PUT to change the password. Both buttons lead to one onClick, which switches on the tag
 * string each button was given in onCreateDialog. Validation stops at the first failing check, in
 * the order current, new, confirm and match, and marks only that field with an error. A 200 closes
 * the dialog and shows an information dialog. A 400, 422 or 418 response shows the server's error
 * from the JSON body.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateDialog and read only when the change button is clicked.
     */
    private EditText etCurrentPassword, etNewPassword, etConfirmNewPassword;
    /**
     * Tags must equal the case labels in onClick exactly; a tag matching neither falls through the
     * switch with no action.
     */
    private static final String CHANGE_PASSWORD = "CHANGE_PASSWORD", CANCEL = "CANCEL";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder;

        // The transparent theme leaves the inflated layout to draw the visible frame of the
        // dialog.
        builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_change_password, null);

        etCurrentPassword = view.findViewById(R.id.et_current_password);
        etNewPassword = view.findViewById(R.id.et_new_password);
        etConfirmNewPassword = view.findViewById(R.id.et_confirm_new_password);

        Button bChangePassword = view.findViewById(R.id.b_change_password);
        // The tag, not the view id, decides which case of onClick handles this button.
        bChangePassword.setTag(CHANGE_PASSWORD);
        bChangePassword.setOnClickListener(this);

        Button bCancel = view.findViewById(R.id.b_cancel);
        bCancel.setTag(CANCEL);
        bCancel.setOnClickListener(this);

        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.6f;
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
    }

    @Override
    public void onClick(View v) {

        // A switch on String compares with equals, so the tags' content matters, not their
        // identity.
        switch (v.getTag().toString()) {

            case CHANGE_PASSWORD:

                // Text is taken as entered with no trimming, so a field of only spaces counts as
                // filled and the spaces are sent as part of the password.
                final String oldPassword = etCurrentPassword.getText().toString();
                final String newPassword = etNewPassword.getText().toString();
                final String confirmNewPassword = etConfirmNewPassword.getText().toString();

                // Nested checks show one error at a time. For example, if the current password is
                // filled and the new one is empty, only the new-password field gets blank_field,
                // and no request is sent.
                if (!oldPassword.isEmpty())
                    if (!newPassword.isEmpty())
                        if (!confirmNewPassword.isEmpty())
                            if (newPassword.equals(confirmNewPassword)) {

                                WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CHANGE_PASSWORD), true, new WebServicesManager.WebServiceResponseListener() {

                                    @Override
                                    public void onResponse(WebServiceResponse webServiceResponse) {

                                        // On success the dialog is dismissed first, then the
                                        // confirmation dialog is shown on the same activity.
                                        if (webServiceResponse.getResponseCode() == 200) {
                                            Dialogs.dismissDialog(getActivity(), ChangePasswordDialogFragment.this);
                                            Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.main_activity_password_changed), getString(R.string.accept), false, null);
                                        } else if (webServiceResponse.getResponseCode() == 400 ||
                                                    webServiceResponse.getResponseCode() == 422 ||
                                                    webServiceResponse.getResponseCode() == 418) {
                                            try {
                                                JSONObject response = new JSONObject(webServiceResponse.getData());
                                                Dialogs.showHTTPError(getActivity(), response);
                                            } catch (JSONException e) {
                                                ApplicationManager.onJsonError(getActivity(), e);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onTimeOutException(Exception exception) {
                                        ApplicationManager.onTimeOutException(getActivity());
                                    }

                                    @Override
                                    public void onNetworkException(Exception exception) {
                                        ApplicationManager.onNetworkException(getActivity());
                                    }

                                    @Override
                                    public void onInternalServerError(WebServiceResponse webServiceResponse) {
                                        ApplicationManager.onInternalServerError(getActivity());
                                    }

                                    @Override
                                    public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                                        ApplicationManager.onUnauthorizedError(getActivity());
                                    }

                                    @Override
                                    public void onMaintenance(WebServiceResponse webServiceResponse) {
                                        // Closes this dialog before the shared maintenance
                                        // handling runs.
                                        Dialogs.dismissDialog(getActivity(), ChangePasswordDialogFragment.this);
                                        ApplicationManager.onMaintenance(getActivity());
                                    }
                                });
                                webServicesOptions.context = getActivity();
                                webServicesOptions.message = getString(R.string.loading);
                                // Only the old and new passwords are sent, under the general key
                                // parameters.
                                webServicesOptions.addKeyValue(KeyParameters.General.OLD_PASSWORD_KEY.getValue(), oldPassword);
                                webServicesOptions.addKeyValue(KeyParameters.General.PASSWORD_KEY.getValue(), newPassword);
                                // The change is sent with PUT, which is not the GET or POST that
                                // other requests use.
                                WebServicesManager.put(webServicesOptions);

                            } else
                                etConfirmNewPassword.setError(getString(R.string.main_activity_passwords_must_match));
                        else
                            etConfirmNewPassword.setError(getString(R.string.blank_field));
                    else
                        etNewPassword.setError(getString(R.string.blank_field));
                else
                    etCurrentPassword.setError(getString(R.string.blank_field));

                break;

            case CANCEL:

                // Cancel closes the dialog without sending anything.
                Dialogs.dismissDialog(getActivity(), ChangePasswordDialogFragment.this);

                break;
        }
    }
}
