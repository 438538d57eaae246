/*
 * Signs a user in against the backend, either with a typed email and password or with a
 * fast-access code fetched after a Google or Microsoft sign-in. The typed path runs through
 * login(), which validates the fields and calls loginWS. The Google path runs through
 * onActivityResult, then getFastAccessCodeWS, then loginWS. The Microsoft path runs from signIn
 * through the callback from getAuthInteractiveCallback, then callGraphAPI, displayGraphResult and
 * getFastAccessCodeWS. A successful login stores the session token and email in shared preferences
 * and replaces the task with LoadingActivity. The Microsoft client is created asynchronously, so
 * every Microsoft step first checks that mSingleAccountApp has been set.
 */
package co.pellavio.ontrack.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.DeviceManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;
import co.pellavio.ontrack.utils.MSGraphRequestWrapper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher only so that edits to either credential field can update the login
 * button's opacity in onTextChanged.
 */
public class LoginActivity extends BaseActivity implements TextWatcher {
    private ImageView ivShowPassword;
    private EditText etUsername, etPassword;
    private Button bLogin;
    /**
     * Starts false, so the password begins masked; showPassword reads it to pick the new icon and
     * input type, then flips it.
     */
    private boolean showingPassword;
    private GoogleSignInClient googleSignInClient;
    /**
     * Log tag shared by every log line of the Microsoft sign-in flow.
     */
    private static final String TAG = "MSAL";
    /* Azure AD Variables */
    private ISingleAccountPublicClientApplication mSingleAccountApp;
    /**
     * Written by loadAccount, by a successful interactive sign-in and by sign-out; nothing in this
     * class reads it.
     */
    private IAccount mAccount;
    /**
     * Request code for the location permission prompt, matched in onRequestPermissionsResult. It
     * shares the value 0 with the Google sign-in activity request, but the two arrive through
     * different callbacks.
     */
    private static final int ACCESS_FINE_LOCATION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Email is requested because the Google path looks up the fast-access code by account
        // email in getFastAccessCodeWS.
        googleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                        .build());

        // The single-account client is built from a raw config resource and delivered later to
        // onCreated. Until then mSingleAccountApp stays null, and the Microsoft button does
        // nothing.
        PublicClientApplication.createSingleAccountPublicClientApplication(this,
                R.raw.auth_config_single_account,
                new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                    @Override
                    public void onCreated(ISingleAccountPublicClientApplication application) {
                        mSingleAccountApp = application;
                        // Loads the current account and then signs it out, so any cached Microsoft
                        // account is cleared before the user starts an interactive sign-in.
                        loadAccount();
                        microsoftSignOut();
                    }

                    @Override
                    public void onError(MsalException exception) {
                        exception.printStackTrace();
                    }
                });

        // The install flag is only written once; later launches find it present and leave it
        // unchanged.
        if (!SharedPreferencesManager.hasSharedPreference("APP_INSTALLED"))
            SharedPreferencesManager.setSharedPreference("APP_INSTALLED", true);

        getSupportActionBar().hide();

        loadActivity();

        // Prompts for fine location only while the permission is missing and the user has not
        // already denied it; the denial flag is written in onRequestPermissionsResult.
        if (!ApplicationManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && !SharedPreferencesManager.getSharedPreferenceBoolean("GET_USER_LOCATION_DENIED"))
            Dialogs.showInformationDialog(this, getString(R.string.ontrack_says),
                    getString(R.string.permission_location), getString(R.string.accept), false, () -> {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                ACCESS_FINE_LOCATION);
                    });
    }

    private void loadActivity() {
        LinearLayout llBar = findViewById(R.id.ll_top_bar);
        // Tapping the top bar closes this screen without going through the StartActivity route
        // used by back.
        llBar.setOnClickListener((v) -> finish());

        etUsername = findViewById(R.id.et_username);
        // Both fields share this activity as their watcher, so a change in either one re-evaluates
        // the button's opacity.
        etUsername.addTextChangedListener(this);
        etPassword = findViewById(R.id.et_password);
        etPassword.addTextChangedListener(this);
        ivShowPassword = findViewById(R.id.iv_show_password);
        ivShowPassword.setOnClickListener((v) -> showPassword());

        bLogin = findViewById(R.id.b_login);
        bLogin.setOnClickListener((v) -> login());

        View vSeparator = findViewById(R.id.v_separator);

        RelativeLayout rlGoogle = findViewById(R.id.rl_google);
        // After confirmation, the Google chooser is started with request code 0, which
        // onActivityResult treats as the Google result.
        rlGoogle.setOnClickListener((v) -> Dialogs.showTwoOptionsInformationDialog(this, getString(R.string.login_activity_google),
                getString(R.string.login_activity_google_message),
                getString(R.string.continue_ot), getString(R.string.cancel), false, (confirmed) -> {
                    if (confirmed) {
                        startActivityForResult(googleSignInClient.getSignInIntent(), 0);
                    }
                }));

        RelativeLayout rlMicrosoft = findViewById(R.id.rl_microsoft);
        rlMicrosoft.setOnClickListener((v) -> {
            Dialogs.showTwoOptionsInformationDialog(this, getString(R.string.login_activity_microsoft),
                    getString(R.string.login_activity_microsoft_message),
                    getString(R.string.continue_ot), getString(R.string.cancel), false, (confirmed) -> {
                        if (confirmed) {
                            // Guards against a tap that arrives before the asynchronous client
                            // creation has finished.
                            if (mSingleAccountApp == null) {
                                return;
                            }
                            // Splitting the single scope string yields a one-element scope array;
                            // the result is delivered to the callback built by
                            // getAuthInteractiveCallback.
                            mSingleAccountApp.signIn(this, null, "user.read".split(" "), getAuthInteractiveCallback());
                        }
                    });
        });

        TextView tvForgotPassword = findViewById(R.id.tv_forgot_password);
        tvForgotPassword.setOnClickListener((v) -> forgotPassword());

        // Prefills the email saved by the last successful loginWS, so a returning user only has to
        // type the password.
        if (SharedPreferencesManager.hasSharedPreference("USER_LOGIN"))
            etUsername.setText(SharedPreferencesManager.getSharedPreference("USER_LOGIN"));

        // The separator and both social sign-in buttons are shown only once the current time
        // passes a fixed instant. Before that, they are GONE and take no layout space.
        DateTime dateTime = DateTime.now(),
                expectedDateTime = new DateTime(2024, 8, 28, 0, 0, 0);
        vSeparator.setVisibility(dateTime.getMillis() > expectedDateTime.getMillis() ? View.VISIBLE : View.GONE);
        rlGoogle.setVisibility(dateTime.getMillis() > expectedDateTime.getMillis() ? View.VISIBLE : View.GONE);
        rlMicrosoft.setVisibility(dateTime.getMillis() > expectedDateTime.getMillis() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back goes to StartActivity and finishes this screen, rather than only popping it.
        super.onBackPressed();

        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ACCESS_FINE_LOCATION: {
                // Stores true only when a result exists and the first entry is denied. An empty
                // result array, as from an interrupted request, stores false, so the prompt
                // appears again on the next launch.
                SharedPreferencesManager.setSharedPreference("GET_USER_LOCATION_DENIED", grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Swaps the icon and input type together. Starting masked (showingPassword false), the icon
     * becomes hide_password and the type becomes plain text with the email-address variation,
     * which shows the characters; the flag then becomes true. The next tap restores the password
     * variation and the show_password icon.
     */
    private void showPassword() {
        ivShowPassword.setImageDrawable(ContextCompat.getDrawable(this,
                showingPassword ? R.drawable.show_password : R.drawable.hide_password));
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | (showingPassword ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS));
        showingPassword = !showingPassword;
    }

    /**
     * Validates in a fixed order: empty email, then email format, then empty password. Only the
     * first failure is flagged on its field, and only fully valid input reaches loginWS with
     * hasPassword true.
     */
    private void login() {
        String email = etUsername.getText().toString(),
                password = etPassword.getText().toString();

        if (!email.isEmpty()) {
            if (Operations.isEmailValid(email)) {
                if (!password.isEmpty()) {

                    loginWS(email, password, true);
                } else
                    etPassword.setError(getString(R.string.blank_field));
            } else
                etUsername.setError(getString(R.string.wrong_email_format));
        } else
            etUsername.setError(getString(R.string.blank_field));
    }

    /**
     * Posts the login request. The hasPassword flag decides whether the secret is sent under the
     * password key or under the fast-access-code key; social sign-ins pass false with the code
     * fetched by getFastAccessCodeWS.
     */
    private void loginWS(String email, String password, boolean hasPassword) {
        try {
            WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.LOGIN),
                    false, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse webServiceResponse) {
                    try {
                        JSONObject jData = new JSONObject(webServiceResponse.getData());
                        // Only 201 counts as success. A 422 shows the server's error body, and any
                        // other code reaching onResponse shows nothing.
                        if (webServiceResponse.getResponseCode() == 201) {

                            String sessionToken = Operations.getString(jData, KeyParameters.User.TOKEN_KEY.getValue()),
                                    emailValue = Operations.getString(jData, KeyParameters.General.EMAIL_KEY.getValue());
                            // getBoolean throws if "mpass" is absent. That sends control to
                            // onJsonError before anything is stored, so a malformed success body
                            // leaves the previous token and email untouched.
                            boolean mpass = jData.getBoolean("mpass");

                            SharedPreferencesManager.setSharedPreference("SESSION_TOKEN", sessionToken);
                            SharedPreferencesManager.setSharedPreference("USER_LOGIN", emailValue);
                            FirebaseMessaging.getInstance().subscribeToTopic("caretaker");
                            // The analytics entry is sent only when mpass is false; its timestamp
                            // is the current local time converted to UTC and formatted with the
                            // literal T and Z pattern.
                            if (!mpass)
                                sendAnalyticsEntry(Operations.dateToString(
                                        DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"),
                                        Operations.LOCAL_TIME_ZONE,
                                        Operations.UTC_TIME_ZONE,
                                        DateTime.now()), emailValue, 0, "", "ss-login", "user successfully logs in",
                                        "road", "s&s-android", "login", "v3.1.32");

                            Intent i = new Intent(LoginActivity.this, LoadingActivity.class);
                            // Clearing the task and starting a new one drops this screen and
                            // anything beneath it, so back from LoadingActivity cannot return
                            // here.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        } else {
                            if (webServiceResponse.getResponseCode() == 422)
                                Dialogs.showHTTPError(LoginActivity.this, jData);
                        }
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(LoginActivity.this, e);
                    }
                }

                @Override
                public void onTimeOutException(Exception e) {
                    ApplicationManager.onTimeOutException(LoginActivity.this);
                }

                @Override
                public void onNetworkException(Exception e) {
                    ApplicationManager.onNetworkException(LoginActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onInternalServerError(LoginActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                    try {
                        JSONObject jData = new JSONObject(webServiceResponse.getData());
                        Dialogs.showHTTPError(LoginActivity.this, jData);
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(LoginActivity.this, e);
                    }
                }

                @Override
                public void onMaintenance(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onMaintenance(LoginActivity.this);
                }
            });
            // The context and message are handed to WebServicesManager together with the request.
            options.context = this;
            options.message = getString(R.string.loading);
            options.addKeyValue(KeyParameters.General.EMAIL_KEY.getValue(), email);
            options.addKeyValue((hasPassword ? KeyParameters.General.PASSWORD_KEY : KeyParameters.General.FAC_KEY).getValue(), password);
            // The type field is always sent as the string "3", whatever sign-in path led here.
            options.addKeyValue(KeyParameters.General.TYPE_KEY.getValue(), String.valueOf(3));
            // Device information from the DeviceManager singleton goes with every login, typed or
            // social.
            options.addKeyValue(KeyParameters.Device.KEY.getValue(), DeviceManager.getInstance().getDeviceInformation());
            WebServicesManager.post(options);
        } catch (JSONException e) {
        }
    }

    /**
     * Requests a password reset for the email in the username field. Only emptiness is checked
     * here; unlike login(), the email format is not validated before the GET is sent.
     */
    private void forgotPassword() {
        String email = etUsername.getText().toString();

        if (!email.isEmpty()) {
            WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.FORGOT_PASSWORD),
                    false, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse webServiceResponse) {
                    try {
                        JSONObject jData = new JSONObject(webServiceResponse.getData());
                        if (webServiceResponse.getResponseCode() == 200) {
                            // The validation field is read as a string and parsed; parseBoolean
                            // gives true only for "true" in any case, so a missing or null value
                            // shows the not-reset message.
                            boolean success = Boolean.parseBoolean(Operations.getString(jData, KeyParameters.General.VALIDATION_KEY.getValue()));
                            String message = success ? getString(R.string.login_activity_password_reseted) : getString(R.string.login_activity_password_not_reseted);
                            Dialogs.showInformationDialog(LoginActivity.this, getString(R.string.ontrack_says),
                                    message, getString(R.string.accept), false, null);
                        } else {
                            // As in loginWS, only 422 among non-200 codes produces a dialog from
                            // onResponse.
                            if (webServiceResponse.getResponseCode() == 422)
                                Dialogs.showHTTPError(LoginActivity.this, jData);
                        }
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(LoginActivity.this, e);
                    }
                }

                @Override
                public void onTimeOutException(Exception e) {
                    ApplicationManager.onTimeOutException(LoginActivity.this);
                }

                @Override
                public void onNetworkException(Exception e) {
                    ApplicationManager.onNetworkException(LoginActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onInternalServerError(LoginActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                    try {
                        JSONObject jData = new JSONObject(webServiceResponse.getData());
                        Dialogs.showHTTPError(LoginActivity.this, jData);
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(LoginActivity.this, e);
                    }
                }

                @Override
                public void onMaintenance(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onMaintenance(LoginActivity.this);
                }
            });
            options.context = this;
            options.message = getString(R.string.loading);
            options.addKeyValue(KeyParameters.General.EMAIL_KEY.getValue(), email);
            WebServicesManager.get(options);
        } else
            etUsername.setError(getString(R.string.blank_field));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Full opacity only when both fields are non-empty, otherwise 0.3. This is visual only:
        // the button stays clickable, and login() still does its own checks.
        bLogin.setAlpha(!etUsername.getText().toString().isEmpty() && !etPassword.getText().toString().isEmpty() ? 1.f : .3f);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the Google sign-in started from the Google button; any other code is
        // left to the superclass call above.
        if (requestCode == 0) {
            Task<GoogleSignInAccount> accountTask =
                    GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult throws ApiException when sign-in failed or was cancelled; that case is
                // caught, so no request is made.
                GoogleSignInAccount googleSignInAccount =
                        accountTask.getResult(ApiException.class);

                // The Google account email is used only to look up a fast-access code, not to log
                // in directly.
                getFastAccessCodeWS(googleSignInAccount.getEmail());
            } catch (ApiException apiException) {
            }

        }
    }

    /**
     * Asks the client for its current account and caches it in mAccount; it returns at once if the
     * client has not been created yet.
     */
    private void loadAccount() {
        if (mSingleAccountApp == null) {
            return;
        }

        mSingleAccountApp.getCurrentAccountAsync(new ISingleAccountPublicClientApplication.CurrentAccountCallback() {
            @Override
            public void onAccountLoaded(final IAccount activeAccount) {
                mAccount = activeAccount;
            }

            @Override
            public void onAccountChanged(IAccount priorAccount, IAccount currentAccount) {
            }

            @Override
            public void onError(@NonNull final MsalException exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Builds the callback for interactive Microsoft sign-in. Success moves on to the Graph profile
     * call, while errors and cancellation are only logged, so the user stays on this screen.
     */
    private AuthenticationCallback getAuthInteractiveCallback() {
        return new AuthenticationCallback() {

            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                Log.d(TAG, "Successfully authenticated");

                /* Update account */
                mAccount = authenticationResult.getAccount();

                /* call graph */
                callGraphAPI(authenticationResult);

            }

            @Override
            public void onError(MsalException exception) {
                Log.d(TAG, "Authentication failed: " + exception.toString());
                exception.printStackTrace();

                // The branches only tell library-side failures apart from server-side ones;
                // neither takes any action.
                if (exception instanceof MsalClientException) {
                    // Exception inside MSAL
                } else if (exception instanceof MsalServiceException) {
                    // Exception when communicating with the auth server
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "User cancelled login.");
            }
        };
    }

    /**
     * Calls the Graph "me" endpoint with the access token from the sign-in result. The JSON
     * profile goes to displayGraphResult, and a Volley error is only logged.
     */
    private void callGraphAPI(IAuthenticationResult authenticationResult) {
        MSGraphRequestWrapper.callGraphAPIUsingVolley(
                this,
                "https://graph.microsoft.com/v1.0/me",
                authenticationResult.getAccessToken(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    /* Successfully called graph, process data */
                        Log.d(TAG, "Response: " + response.toString());

                        displayGraphResult(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "Error: " + error.toString());
                        error.printStackTrace();
                    }
                }
        );
    }

    /**
     * Takes the userPrincipalName from the Graph profile as the email for the fast-access lookup.
     * A missing field throws inside the try and is only printed.
     */
    private void displayGraphResult(JSONObject graphResponse) {
        System.out.println("YAY: " + graphResponse);
        try {
            getFastAccessCodeWS(graphResponse.getString("userPrincipalName"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs out the single cached account and clears mAccount on success; it returns at once while
     * the client is still null.
     */
    private void microsoftSignOut() {
        if (mSingleAccountApp == null) {
            return;
        }

        mSingleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
            @Override
            public void onSignOut() {
                mAccount = null;
            }

            @Override
            public void onError(@NonNull MsalException exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Posts the email from a social sign-in to fetch its fast-access code. On 200 it reads the
     * email and code from the info object, and a non-empty code is passed on to loginWS with
     * hasPassword false, so the code travels under the fast-access key.
     */
    private void getFastAccessCodeWS(String email) {
        WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_FAST_ACCESS_CODE),
                false, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                try {
                    JSONObject jData = new JSONObject(webServiceResponse.getData());

                    // Unlike loginWS and forgotPassword, every non-200 code reaching onResponse
                    // shows the server's error body here.
                    if (webServiceResponse.getResponseCode() == 200) {
                        JSONObject jInfo = jData.getJSONObject(KeyParameters.General.INFO_KEY.getValue());

                        String emailValue = Operations.getString(jInfo, KeyParameters.General.EMAIL_KEY.getValue()),
                                password = Operations.getString(jInfo, KeyParameters.General.FAC_KEY.getValue());

                        // A null or empty code means the account has no fast-access code, so the
                        // wrong-user dialog is shown instead of attempting a login.
                        if (password != null && !password.isEmpty())
                            loginWS(emailValue, password, false);
                        else
                            Dialogs.showInformationDialog(LoginActivity.this, getString(R.string.ontrack_says),
                                    getString(R.string.login_activity_wrong_user), getString(R.string.accept), false, null);
                    } else
                        Dialogs.showHTTPError(LoginActivity.this, jData);
                } catch (JSONException e) {
                    ApplicationManager.onJsonError(LoginActivity.this, e);
                }
            }

            @Override
            public void onTimeOutException(Exception e) {
                ApplicationManager.onTimeOutException(LoginActivity.this);
            }

            @Override
            public void onNetworkException(Exception e) {
                ApplicationManager.onNetworkException(LoginActivity.this);
            }

            @Override
            public void onInternalServerError(WebServiceResponse webServiceResponse) {
                ApplicationManager.onInternalServerError(LoginActivity.this);
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                try {
                    JSONObject jData = new JSONObject(webServiceResponse.getData());
                    Dialogs.showHTTPError(LoginActivity.this, jData);
                } catch (JSONException e) {
                    ApplicationManager.onJsonError(LoginActivity.this, e);
                }
            }

            @Override
            public void onMaintenance(WebServiceResponse webServiceResponse) {
                ApplicationManager.onMaintenance(LoginActivity.this);
            }
        });
        options.context = this;
        options.message = getString(R.string.loading);
        options.addKeyValue(KeyParameters.General.EMAIL_KEY.getValue(), email);
        WebServicesManager.post(options);
    }
}
