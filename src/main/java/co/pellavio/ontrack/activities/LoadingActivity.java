/*
 * Shows a splash screen while it loads the signed-in user's data from the server, then hands off
 * to HomeActivity. onCreate binds the views and, when internet is available, calls load, which
 * restores saved credentials, shows any stored organization logos and sends the load request. The
 * response listener caches and processes the data, or falls back to the last cached copy after
 * asking the user on a server error, or calls setError. setError swaps the screen to a message
 * with a retry button and, for some errors, a logout button; these call tryAgain, which repeats
 * load, or logout, which ends the session on the server.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.DeviceManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configures the loading activity
 */
public class LoadingActivity extends BaseActivity {

    /**
     * A progress bar
     */
    private ProgressBar pbLoading;

    /**
     * A logo
     */
    private ImageView ivLogo;

    /**
     * Logos
     */
    private ImageView ivLogo1, ivLogo2, ivLogo3;

    /**
     * Logo text
     */
    private TextView tvLogo;

    /**
     * A message
     */
    private TextView tvMessage;

    /**
     * A button
     */
    private Button bTryAgain;

    /**
     * A button
     */
    private Button bLogout;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);

        loadActionBar();
        loadActivity();

        // Without a connection no request is made; the error state offers Try again, and
        // checkInternetAccess can also restart the load.
        if (hasInternet()) {
            load();
        } else {
            setError(getString(R.string.loading_activity_connection_error));
        }
    }

    /**
     * Configures the action bar
     */
    private void loadActionBar() {
        getSupportActionBar().hide();
    }

    /**
     * Configures the current activity
     */
    private void loadActivity() {
        pbLoading = findViewById(R.id.pb_loading);
        ivLogo = findViewById(R.id.iv_logo);
        ivLogo1 = findViewById(R.id.iv_logo_1);
        tvLogo = findViewById(R.id.tv_logo);
        ivLogo2 = findViewById(R.id.iv_logo_2);
        ivLogo3 = findViewById(R.id.iv_logo_3);

        bLogout = findViewById(R.id.b_logout);
        bLogout.setOnClickListener(view -> logout());

        bTryAgain = findViewById(R.id.b_try_again);
        bTryAgain.setOnClickListener(view -> tryAgain());

        tvMessage = findViewById(R.id.tv_message);
    }

    /**
     * Loads data
     */
    private void load() {

        // Stored logos are entries joined by "<<". One entry fills ivLogo2, two fill ivLogo2 and
        // ivLogo3, and any other count leaves both hidden while ivLogo1 and tvLogo still replace
        // the default logo. Example: "a<<b" splits into a and b.
        if (SharedPreferencesManager.getSharedPreference("ORGANIZATION_LOGOS") != null) {
            ivLogo.setVisibility(View.GONE);
            ivLogo1.setVisibility(View.VISIBLE);
            tvLogo.setVisibility(View.VISIBLE);

            String[] organizationLogos = SharedPreferencesManager.getSharedPreference("ORGANIZATION_LOGOS")
                    .split("<<");

            if (organizationLogos.length == 1) {
                ivLogo2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(organizationLogos[0], ivLogo2);
            } else if (organizationLogos.length == 2) {
                ivLogo2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(organizationLogos[0], ivLogo2);

                ivLogo3.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(organizationLogos[1], ivLogo3);
            }
        }

        // Resets to the loading state, hiding the message and buttons left over from an earlier
        // setError.
        pbLoading.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.GONE);
        bTryAgain.setVisibility(View.GONE);
        bLogout.setVisibility(View.GONE);

        FirebaseCrashlytics.getInstance().setUserId(SharedPreferencesManager.getSharedPreference("USER_LOGIN"));
        // Crash reports are tagged with the stored login, and the static user name and session
        // token fields on WebServicesManager are filled from preferences before the request is
        // sent.
        WebServicesManager.userName = SharedPreferencesManager.getSharedPreference("USER_LOGIN");
        WebServicesManager.sessionToken = SharedPreferencesManager.getSharedPreference("SESSION_TOKEN");

        // The logo preference is cleared once read, so a later load through Try again or
        // checkInternetAccess skips the logo block and keeps the default logo that setError
        // restored.
        SharedPreferencesManager.removeSharedPrefrence("ORGANIZATION_LOGOS");

        WebServicesOptions options = new WebServicesOptions(
                URLManager.getURL(URLManager.WebServiceEnum.LOAD_USER_INFORMATION), true,
                new WebServicesManager.WebServiceResponseListener() {
                    @Override
                    public void onResponse(WebServiceResponse webServiceResponse) {
                        // Every outcome hides the progress bar first; each branch then decides
                        // what replaces it.
                        pbLoading.setVisibility(View.GONE);

                        try {
                            // The body is parsed before the status check, so a non-JSON body on
                            // any code ends in the internal error message through the catch.
                            JSONObject data = new JSONObject(webServiceResponse.getData());

                            // On 200 the raw JSON is cached under LAST_CACO with the local load
                            // time appended after the ":::###" separator, as in {...}:::###<date>.
                            // Splitting on that separator gives the JSON at index 0 and the date
                            // at index 1.
                            if (webServiceResponse.getResponseCode() == 200) {
                                // save data with its load date
                                SharedPreferencesManager.setSharedPreference("LAST_CACO",
                                        data.toString() + ":::###" +
                                                Operations.dateToString(Operations.SERVER_DATE_FORMAT,
                                                        Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE,
                                                        DateTime.now()));

                                processResponse(data);
                            } else {
                                setError(getString(R.string.loading_activity_internal_error));
                            }
                        } catch (JSONException e) {
                            setError(ApplicationManager.getContext().
                                    getString(R.string.loading_activity_internal_error));
                        }

                    }

                    @Override
                    public void onTimeOutException(Exception exception) {
                        pbLoading.setVisibility(View.GONE);
                        setError(getString(R.string.ws_time_out_message));
                    }

                    @Override
                    public void onNetworkException(Exception exception) {
                        pbLoading.setVisibility(View.GONE);
                        setError(getString(R.string.ws_problem_message));
                    }

                    @Override
                    public void onInternalServerError(WebServiceResponse webServiceResponse) {
                        pbLoading.setVisibility(View.GONE);

                        // load saved caco
                        String lastCACO = SharedPreferencesManager.getSharedPreference("LAST_CACO");
                        // With no cached copy there is nothing to fall back on, so the internal
                        // error, with its logout button, is shown.
                        if (lastCACO == null) {
                            setError(getString(R.string.loading_activity_internal_error));
                        } else {
                            String cachedCACO = lastCACO.split(":::###")[1];

                            // The user chooses whether to continue with the cached data; declining
                            // gives the internal error, which also shows the logout button.
                            Dialogs.showTwoOptionsInformationDialog(LoadingActivity.this,
                                    getString(R.string.ontrack_says),
                                    getString(R.string.main_activity_catastrophe_message),
                                    getString(R.string.continue_ot), getString(R.string.cancel),
                                    false, answer -> {
                                        // Accepting runs the same processResponse path as a fresh
                                        // load, which starts HomeActivity. The two calls after it
                                        // then clear novelties and flag catastrophe mode in
                                        // OnTrackManager, and both are skipped if processResponse
                                        // throws.
                                        if (answer) {
                                            try {
                                                // load caco
                                                processResponse(new JSONObject(lastCACO.split(":::###")[0]));

                                                // disable novelties
                                                OnTrackManager.getInstance().removeNovelties();

                                                // catastrophe mode
                                                OnTrackManager.getInstance().setCatastropheMode(true);
                                            } catch (JSONException e) {
                                                setError(ApplicationManager.getContext().
                                                        getString(R.string.loading_activity_internal_error));
                                            }
                                        } else {
                                            setError(ApplicationManager.getContext().
                                                    getString(R.string.loading_activity_internal_error));
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                        pbLoading.setVisibility(View.GONE);
                        // Unauthorized and maintenance replies are handed to ApplicationManager,
                        // which receives this activity as context.
                        ApplicationManager.onUnauthorizedError(LoadingActivity.this);
                    }

                    @Override
                    public void onMaintenance(WebServiceResponse webServiceResponse) {
                        pbLoading.setVisibility(View.GONE);
                        ApplicationManager.onMaintenance(LoadingActivity.this);
                    }
                });

        // The app version, OS version and device language are always sent; the device token is
        // added only when one is stored.
        options.context = this;
        options.addKeyValue(KeyParameters.General.APP_VERSION_KEY.getValue(),
                "3.1.32");
        options.addKeyValue(KeyParameters.General.OS_VERSION_KEY.getValue(),
                DeviceManager.getInstance().getOSVersion());
        options.addKeyValue(
                KeyParameters.General.LANGUAGE_KEY.getValue(), Locale.getDefault().getLanguage());

        if (SharedPreferencesManager.getSharedPreference("DEVICE_TOKEN") != null) {
            options.addKeyValue(KeyParameters.Device.TOKEN_KEY.getValue(),
                    SharedPreferencesManager.getSharedPreference("DEVICE_TOKEN"));
        }

        // Sends the request; results arrive only through the listener above, so load returns
        // before any of its callbacks run.
        WebServicesManager.get(options);
    }

    /**
     * Processes a response from the server
     *
     * @param data
     * @throws JSONException
     */
    private void processResponse(JSONObject data) throws JSONException {
        // OnTrackManager takes the parsed data first, so the organization list read below reflects
        // this response.
        OnTrackManager.getInstance().processCacoResponse(data);

        // send analytics
        if (!data.getBoolean("mpass")) {
            // Analytics are sent only when the response's mpass flag is false. getBoolean throws
            // JSONException if the key is missing or not a boolean, and callers turn that into the
            // internal error. With no organizations, id 0 and an empty role are sent.
            int organizationId = 0;
            String role = "";
            if (!OnTrackManager.getInstance().getOrganizations().isEmpty()) {
                organizationId = OnTrackManager.getInstance().getOrganizations().get(0).getId();
                role = OnTrackManager.getInstance().getOrganizations().get(0).getUser().getRole();
            }

            sendAnalyticsEntry(Operations.dateToString(
                    DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"),
                    Operations.LOCAL_TIME_ZONE, Operations.UTC_TIME_ZONE, DateTime.now()),
                    SharedPreferencesManager.getSharedPreference("USER_LOGIN"),
                    organizationId, role, "ss-mainview",
                    "user enters school & staff", "road",
                    "s&s-android", "home", "v3.1.32");
        }

        Intent homeIntent = new Intent(LoadingActivity.this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK removes this splash screen from the back stack, so Back from
        // HomeActivity does not return here.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
    }

    /*
     * (non-Javadoc)
     * @see co.pellavio.ontrack.activities.BaseActivity#checkInternetAccess()
     */
    @Override
    public void checkInternetAccess() {
        // Overrides the BaseActivity hook; when it is called and a connection exists, the whole
        // load runs again.
        if (hasInternet()) {
            load();
        }
    }

    /**
     * Set a error
     *
     * @param error
     */
    public void setError(final String error) {
        // Posted to the UI thread so it can be called from the web-service listener and dialog
        // callbacks as well as from onCreate.
        runOnUiThread(() -> {
            // The default logo replaces the organization logos shown by load.
            ivLogo.setVisibility(View.VISIBLE);
            ivLogo1.setVisibility(View.GONE);
            tvLogo.setVisibility(View.GONE);
            ivLogo2.setVisibility(View.GONE);
            ivLogo3.setVisibility(View.GONE);

            // Logout is offered only when the text equals the connection time-out or internal
            // error string; the no-connection message from onCreate shows Try again alone.
            if (error.equals(getString(R.string.loading_activity_connection_time_out)) ||
                    error.equals(getString(R.string.loading_activity_internal_error))) {
                bLogout.setVisibility(View.VISIBLE);
            }

            bTryAgain.setVisibility(View.VISIBLE);

            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(error);
        });
    }

    /**
     * Processes try again
     */
    private void tryAgain() {
        // Without a connection the tap does nothing and the error stays on screen.
        if (hasInternet()) {
            load();
        }
    }

    /**
     * Processes logout request
     */
    private void logout() {
        // Ends the session on the server with the stored session token. Every outcome except
        // maintenance calls ApplicationManager.logout, so it runs even when the request fails or
        // times out.
        WebServicesOptions options = new WebServicesOptions(
                URLManager.getURL(URLManager.WebServiceEnum.LOGOUT), false,
                new WebServicesManager.WebServiceResponseListener() {
                    @Override
                    public void onResponse(WebServiceResponse webServiceResponse) {
                        ApplicationManager.logout(LoadingActivity.this);
                    }

                    @Override
                    public void onTimeOutException(Exception exception) {
                        ApplicationManager.logout(LoadingActivity.this);
                    }

                    @Override
                    public void onNetworkException(Exception exception) {
                        ApplicationManager.logout(LoadingActivity.this);
                    }

                    @Override
                    public void onInternalServerError(WebServiceResponse webServiceResponse) {
                        ApplicationManager.logout(LoadingActivity.this);
                    }

                    @Override
                    public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                        ApplicationManager.logout(LoadingActivity.this);
                    }

                    @Override
                    public void onMaintenance(WebServiceResponse webServiceResponse) {
                        ApplicationManager.onMaintenance(LoadingActivity.this);
                    }
                });

        options.context = this;
        options.message = getString(R.string.loading);
        options.addKeyValue(KeyParameters.User.TOKEN_KEY.getValue(),
                SharedPreferencesManager.getSharedPreference("SESSION_TOKEN"));
        WebServicesManager.delete(options);
    }

}
