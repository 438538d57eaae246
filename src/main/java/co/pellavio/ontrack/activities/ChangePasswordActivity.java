/*
 * Lets the user change their account password by typing the current password, a new one and a
 * confirmation. Each edit re-runs the same acceptance test and keeps the result in a shared flag,
 * which also sets the submit button's opacity. Edits to the new or confirmation field also
 * recolour six rule indicators. Tapping the button sends a PUT with the old and new passwords only
 * when the flag is set, and the response either shows a confirmation that closes the screen or a
 * server error dialog.
 */
package co.pellavio.ontrack.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.fragments.InformationDialogFragment;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

    private RelativeLayout rlCurrentPassword;
    private EditText etCurrentPassword;
    private EditText etNewPassword;
    private EditText etConfirmNewPassword;
    private ImageView ivShowCurrentPassword;
    /**
     * Starts false, so the fields begin hidden and the first tap on the eye icon reveals them.
     */
    private boolean showingPassword = false;
    private Button bChangePassword;
    /**
     * Written only by the three text watchers and read by changePassword; it defaults to false, so
     * a tap before any typing sends nothing.
     */
    private boolean canChangePassword;
    private ImageView ivLenght;
    private ImageView ivLowercase;
    private ImageView ivUppercase;
    private ImageView ivNumeric;
    private ImageView ivSpecial;
    private ImageView ivSame;

    /**
     * Each lookahead demands one character class anywhere (uppercase, one of !@#$&*, digit,
     * lowercase), and .{8,} demands at least eight characters. For example, "Abcdefg1!" has all
     * four classes and nine characters, while "abcdefg1!" has no uppercase letter.
     */
    private static final String REGEX = "^(?=.*[A-Z])(?=.*[!@#$&*])(?=.*[0-9])(?=.*[a-z]).{8,}$";
    /**
     * These five patterns split REGEX into its separate rules so that checkPasswords can light
     * each indicator on its own.
     */
    private static final String LENGHT_REGEX = ".{8,}";
    private static final String LOWER_CASE_REGEX = ".*[a-z].*";
    private static final String UPPER_CASE_REGEX = ".*[A-Z].*";
    private static final String NUMERIC_REGEX = ".*[0-9].*";
    private static final String SPECIAL_REGEX = ".*[!@#$&*].*";

    // LIFECYCLE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);

        // The action bar is set before the views are bound; the up arrow it enables is handled in
        // onOptionsItemSelected.
        loadActionBar();
        loadActivity();
    }

    // LIFECYCLE END
    // INHERITED METHODS

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow acts the same as the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // INHERITED METHODS END
    // PRIVATE METHODS

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The watchers below read etNewPassword, etConfirmNewPassword, bChangePassword and the
     * indicator views, which are only assigned further down this method. This works because
     * watchers run on later text changes, not at registration, so those assignments must stay
     * inside this method.
     */
    private void loadActivity() {
        this.rlCurrentPassword = findViewById(R.id.rl_current_password);
        this.etCurrentPassword = findViewById(R.id.et_current_password);
        etCurrentPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag needs all three fields non-empty, the new password equal to its
                // confirmation, and the new password matching REGEX; each watcher repeats the same
                // expression so that an edit to any field re-evaluates it.
                canChangePassword = !etCurrentPassword.getText().toString().isEmpty() && !etNewPassword.getText().toString().isEmpty() && !etConfirmNewPassword.getText().toString().isEmpty() && etNewPassword.getText().toString().equals(etConfirmNewPassword.getText().toString()) && Operations.isRegexValid(REGEX, etNewPassword.getText().toString());
                // The button stays enabled and clickable; the 0.2 alpha only looks disabled, and
                // changePassword does the real gating.
                bChangePassword.setAlpha(canChangePassword ? 1.0f : 0.2f);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.ivShowCurrentPassword = findViewById(R.id.iv_show_current_password);
        ivShowCurrentPassword.setOnClickListener(view -> ChangePasswordActivity.this.showPassword());
        this.etNewPassword = findViewById(R.id.et_new_password);
        etNewPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                canChangePassword = !etCurrentPassword.getText().toString().isEmpty() && !etNewPassword.getText().toString().isEmpty() && !etConfirmNewPassword.getText().toString().isEmpty() && etNewPassword.getText().toString().equals(etConfirmNewPassword.getText().toString()) && Operations.isRegexValid(REGEX, etNewPassword.getText().toString());
                bChangePassword.setAlpha(canChangePassword ? 1.0f : 0.2f);
                // Only the new and confirmation watchers refresh the indicators, since none of
                // them depends on the current password.
                checkPasswords();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.etConfirmNewPassword = findViewById(R.id.et_confirm_new_password);
        etConfirmNewPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                canChangePassword = !etCurrentPassword.getText().toString().isEmpty() && !etNewPassword.getText().toString().isEmpty() && !etConfirmNewPassword.getText().toString().isEmpty() && etNewPassword.getText().toString().equals(etConfirmNewPassword.getText().toString()) && Operations.isRegexValid(REGEX, etNewPassword.getText().toString());
                bChangePassword.setAlpha(canChangePassword ? 1.0f : 0.2f);
                checkPasswords();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.bChangePassword = findViewById(R.id.b_change_password);
        bChangePassword.setOnClickListener(view -> ChangePasswordActivity.this.changePassword());
        this.ivLenght = findViewById(R.id.iv_lenght);
        this.ivLowercase = findViewById(R.id.iv_lower_case);
        this.ivUppercase = findViewById(R.id.iv_upper_case);
        this.ivNumeric = findViewById(R.id.iv_numeric);
        this.ivSpecial = findViewById(R.id.iv_special);
        this.ivSame = findViewById(R.id.iv_equal);
    }

    private void showPassword() {
        // The icon and input type are chosen from the state before the toggle. When fields are
        // hidden (false), the icon becomes hide_password and the type becomes plain visible text;
        // when shown, the icon becomes show_password and the type goes back to masked password.
        ivShowCurrentPassword.setImageDrawable(ContextCompat.getDrawable(ChangePasswordActivity.this, showingPassword ? R.drawable.show_password : R.drawable.hide_password));
        // The eye icon sits next to the current password, but the toggle also applies to both
        // new-password fields so all three stay in the same mode.
        etCurrentPassword.setInputType(InputType.TYPE_CLASS_TEXT | (showingPassword ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS));
        etNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | (showingPassword ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS));
        etConfirmNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | (showingPassword ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS));
        showingPassword = !showingPassword;
    }

    private void changePassword() {
        // The button is always clickable, so this check is what stops a request while the input
        // fails the acceptance test.
        if (this.canChangePassword) {
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CHANGE_PASSWORD), true, new WebServicesManager.WebServiceResponseListener() {

                @Override
                public void onResponse(WebServiceResponse webServiceResponse) {
                    // On success the dialog cannot be dismissed without its button (the false
                    // argument), and that button is the only path that closes the activity.
                    if (webServiceResponse.getResponseCode() == 200) {
                        Dialogs.showInformationDialog(ChangePasswordActivity.this, getString(R.string.change_password_activity_confirmation_title), getString(R.string.change_password_activity_confirmation_message), getString(R.string.understood), false, new InformationDialogFragment.InformationDialogButtonListener() {

                            @Override
                            public void onDialogButtonClick() {
                                ChangePasswordActivity.this.finish();
                            }
                        });
                    } else if (webServiceResponse.getResponseCode() == 400 || webServiceResponse.getResponseCode() == 422 || webServiceResponse.getResponseCode() == 418) {
                        try {
                            Dialogs.showHTTPError(ChangePasswordActivity.this, new JSONObject(webServiceResponse.getData()));
                        } catch (JSONException ignored) {
                        }
                    }
                }

                @Override
                public void onTimeOutException(Exception e) {
                    ApplicationManager.onTimeOutException(ChangePasswordActivity.this);
                }

                @Override
                public void onNetworkException(Exception e) {
                    ApplicationManager.onNetworkException(ChangePasswordActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onInternalServerError(ChangePasswordActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onUnauthorizedError(ChangePasswordActivity.this);
                }

                @Override
                public void onMaintenance(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onMaintenance(ChangePasswordActivity.this);
                }
            });
            // Setting context and a loading message lets the web-services layer show progress for
            // this activity during the request.
            webServicesOptions.context = ChangePasswordActivity.this;
            webServicesOptions.message = getString(R.string.loading);
            // The fields are read at tap time, so the values sent are the ones that just passed
            // the flag check in the watchers.
            webServicesOptions.addKeyValue(KeyParameters.General.OLD_PASSWORD_KEY.getValue(), etCurrentPassword.getText().toString());
            webServicesOptions.addKeyValue(KeyParameters.General.PASSWORD_KEY.getValue(), etNewPassword.getText().toString());
            // The request is a PUT carrying the old password and the new one; the confirmation
            // field is checked locally but not sent.
            WebServicesManager.put(webServicesOptions);
        }
    }

    /**
     * Turns each rule indicator green when its rule holds and gray when it does not. For example,
     * "abc1" lights lowercase and numeric, leaving length, uppercase and special gray.
     */
    private void checkPasswords() {
        boolean hasLenghtValid = Operations.isRegexValid(LENGHT_REGEX, etNewPassword.getText().toString());
        boolean hasLowercaseValid = Operations.isRegexValid(LOWER_CASE_REGEX, etNewPassword.getText().toString());
        boolean hasUppercaseValid = Operations.isRegexValid(UPPER_CASE_REGEX, etNewPassword.getText().toString());
        boolean hasNumericValid = Operations.isRegexValid(NUMERIC_REGEX, etNewPassword.getText().toString());
        boolean hasSpecialValid = Operations.isRegexValid(SPECIAL_REGEX, etNewPassword.getText().toString());
        // Both fields must be non-empty, so two empty fields count as not matching and keep the
        // equal indicator gray even though the strings are equal.
        boolean areSame = !etNewPassword.getText().toString().isEmpty() && !etConfirmNewPassword.getText().toString().isEmpty() && etNewPassword.getText().toString().equals(etConfirmNewPassword.getText().toString());

        this.ivLenght.setColorFilter(getResources().getColor(hasLenghtValid ? R.color.green_area : R.color.gray_light_text));
        this.ivLowercase.setColorFilter(getResources().getColor(hasLowercaseValid ? R.color.green_area : R.color.gray_light_text));
        this.ivUppercase.setColorFilter(getResources().getColor(hasUppercaseValid ? R.color.green_area : R.color.gray_light_text));
        this.ivNumeric.setColorFilter(getResources().getColor(hasNumericValid ? R.color.green_area : R.color.gray_light_text));
        this.ivSpecial.setColorFilter(getResources().getColor(hasSpecialValid ? R.color.green_area : R.color.gray_light_text));
        this.ivSame.setColorFilter(getResources().getColor(!areSame ? R.color.gray_light_text : R.color.green_area));
    }

    // PRIVATE METHODS END

}
