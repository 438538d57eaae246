/*
 * Shows the user's novelties across all organizations and controls whether novelties need a
 * password. Each time the activity resumes, loadNovelties sends one GET per organization. Each
 * reply replaces that organization user's novelty list and rebuilds the list view through
 * displayNovelties. The switch shows the inverse of the stored "request_password_for_novelties"
 * preference. Turning it on clears the requirement at once. Turning it off stores the requirement
 * only after fingerprint or server password verification, and a failure or cancel flips the switch
 * back on. Creating or opening a novelty stores it as OnTrackManager's current novelty before the
 * next activity starts.
 */
package co.pellavio.ontrack.activities;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.NoveltiesAdapter;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.fragments.InputDialogFragment;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import me.aflak.libraries.callback.FingerprintDialogCallback;
import me.aflak.libraries.fingerprint.FingerprintDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to check and manage all the novelties.
 *
 */

public class NoveltiesActivity extends BaseActivity {
    //Attributes
    private Switch swSwitch;
    /**
     * Receives a new NoveltiesAdapter on every displayNovelties call.
     */
    private ListView lvNovelties;
    /**
     * Shown only when no organization has any novelties.
     */
    private TextView tvNoNovelties;

    //Overrides
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novelties);
        // Layout first, so the action bar and the views found in loadActivity exist.
        loadActionBar();
        loadActivity();
    }

    /**
     * Reloading here, not in onCreate, refreshes the list each time the user comes back from
     * creating or viewing a novelty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadNovelties();
    }

    /**
     * The up arrow acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Method that loads the toolbar.
     */
    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Method that loads the layout.
     */
    private void loadActivity() {
        swSwitch = findViewById(R.id.sw_switch);
        // Checked means no password is required, so the switch shows the negated preference. It is
        // set before the listener is attached, so the initial state does not start a verification.
        swSwitch.setChecked(!(SharedPreferencesManager.getSharedPreferenceBoolean("request_password_for_novelties")));
        // Only the new checked state is passed on; the button argument is ignored.
        swSwitch.setOnCheckedChangeListener((b, bool) -> onCheckedChanged(bool));

        lvNovelties = findViewById(R.id.lv_novelties);
        lvNovelties.setOnItemClickListener((adapterView, view, i, l) -> noveltySelected(adapterView, i));
        tvNoNovelties = findViewById(R.id.tv_no_novelties);
        // The create button and the manage link each open another screen; manage goes to
        // PeopleInChargeActivity.
        findViewById(R.id.b_create_novelty).setOnClickListener(view -> newNovelty());
        findViewById(R.id.tv_manage).setOnClickListener(view -> startActivity(new Intent(this, PeopleInChargeActivity.class)));
    }

    /**
     * Method that creates a new novelty and transport to the BasicNoveltyInformation activity.
     */
    private void newNovelty() {
        // The shared current novelty is replaced by an empty one before the form opens, so the
        // form starts from a blank Novelty and not from the last one viewed.
        OnTrackManager.getInstance().setCurrentNovelty(new Novelty());
        startActivity(new Intent(this, BasicNoveltyInformationActivity.class));
    }

    /**
     * Method that loads the novelties.
     */
    public void loadNovelties() {
        // One independent request per organization. With three organizations there are three GETs,
        // and displayNovelties runs once for each successful reply, in whatever order they arrive.
        for (Organization organization : OnTrackManager.getInstance().getOrganizations()) {
            WebServicesOptions wsOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_NOVELTIES), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse wsResponse) {
                    try {
                        JSONObject jsonObject = new JSONObject(wsResponse.getData());
                        // On 200 the body must hold both arrays. A missing key throws
                        // JSONException before setNovelties, so that organization keeps its
                        // previous list.
                        if (wsResponse.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            Novelty novelty;
                            ArrayList<Novelty> novelties = new ArrayList<>();
                            // Today's novelties are parsed first with the flag true, then the
                            // others with false, so today's entries always come first in the list.
                            JSONArray jsonArray = jsonObject.getJSONArray(KeyParameters.Novelty.NOVELTIES_TODAY_KEY.getValue());

                            for (int j = 0; j < jsonArray.length(); j++) {
                                try {
                                    novelty = new Novelty(jsonArray.getJSONObject(j), true);
                                    novelties.add(novelty);
                                } catch (WrongEntityFormatException | DateException e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }
                            jsonArray = jsonObject.getJSONArray(KeyParameters.Novelty.NOVELTIES_NOT_TODAY_KEY.getValue());

                            for (int j = 0; j < jsonArray.length(); j++) {
                                try {
                                    novelty = new Novelty(jsonArray.getJSONObject(j), false);
                                    novelties.add(novelty);
                                } catch (WrongEntityFormatException | DateException e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }

                            // Replaces, not appends to, this organization user's novelties, so
                            // repeated resumes do not duplicate entries.
                            organization.getUser().setNovelties(novelties);
                            displayNovelties();
                        } else if (wsResponse.getResponseCode() == 422) {
                            // A 422 shows the server's error; any other code reaching onResponse
                            // leaves the user's novelties as they were.
                            Dialogs.showHTTPError(NoveltiesActivity.this, jsonObject);
                        }
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(NoveltiesActivity.this, e);
                    }
                }

                // Transport, server, unauthorized and maintenance failures all go to the shared
                // ApplicationManager handlers.
                @Override
                public void onTimeOutException(Exception exception) {
                    ApplicationManager.onTimeOutException(NoveltiesActivity.this);
                }

                @Override
                public void onNetworkException(Exception exception) {
                    ApplicationManager.onNetworkException(NoveltiesActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse wsResponse) {
                    ApplicationManager.onInternalServerError(NoveltiesActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse wsResponse) {
                    ApplicationManager.onUnauthorizedError(NoveltiesActivity.this);
                }

                @Override
                public void onMaintenance(WebServiceResponse wsResponse) {
                    ApplicationManager.onMaintenance(NoveltiesActivity.this);
                }
            });
            wsOptions.context = this;
            wsOptions.message = getString(R.string.loading);
            // The request is keyed only by the user's person id for this organization.
            wsOptions.addKeyValue(KeyParameters.Person.ID_PERSON_KEY.getValue(), String.valueOf(organization.getUser().getId()));
            WebServicesManager.get(wsOptions);
        }
    }

    /**
     * Method that displays the novelties.
     */
    public void displayNovelties() {
        // The empty label depends on all organizations together, not only the one whose reply just
        // arrived.
        tvNoNovelties.setVisibility((OnTrackManager.getInstance().getAllOrganizationsWithNovelties().isEmpty()) ? View.VISIBLE : View.GONE);
        lvNovelties.setAdapter(new NoveltiesAdapter());
    }

    /**
     * Method that reacts when a novelty is selected.
     *
     * @param adapterView Adapterview with the novelties.
     * @param index       Index of the element selected.
     */
    private void noveltySelected(AdapterView<?> adapterView, int index) {
        // Rows whose item is not a Novelty are ignored, so a tap only navigates for actual novelty
        // entries.
        if (adapterView.getItemAtPosition(index) instanceof Novelty) {
            OnTrackManager.getInstance().setCurrentNovelty((Novelty) adapterView.getItemAtPosition(index));
            Intent intent = new Intent(this, NoveltySummaryActivity.class);
            // The "VIEW" extra set to true is passed to the summary screen.
            intent.putExtra("VIEW", true);
            startActivity(intent);
        }
    }

    /**
     * Method that reacts when the switch to ask for your password is tapped.
     *
     * @param isChecked If it is checked or not.
     */
    private void onCheckedChanged(boolean isChecked) {
        // Switch on: the password requirement is cleared without any check.
        if (isChecked) {
            SharedPreferencesManager.setSharedPreference("request_password_for_novelties", false);
        } else {
            // Switch off: the requirement is stored only after verification. The fingerprint
            // dialog is used when the service exists, the hardware is present and at least one
            // fingerprint is enrolled, and the password dialog is used otherwise.
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                FingerprintDialog.initialize(this).title(R.string.ontrack_says).message(R.string.novelties_activity_fingerprint_message).callback(new FingerprintDialogCallback() {
                    @Override
                    public void onAuthenticationSucceeded() {
                        // A recognized fingerprint counts as verified, the same as a correct
                        // server password.
                        onPasswordServiceCalled(true);
                    }

                    @Override
                    public void onAuthenticationCancel() {
                        // Cancelling the fingerprint prompt falls back to typing the password.
                        showInputDialog();
                    }
                }).show();
            } else {
                showInputDialog();
            }
        }
    }

    /**
     * Stores whether a password is required and sets the switch to the opposite. With true, the
     * switch is already off, so nothing changes. With false, the switch turns back on, which fires
     * onCheckedChanged(true) and writes false again.
     */
    public void onPasswordServiceCalled(boolean isChecked) {
        SharedPreferencesManager.setSharedPreference("request_password_for_novelties", isChecked);
        swSwitch.setChecked(!isChecked);
    }

    private void showInputDialog() {
        // The dialog returns the typed password, or null when it is dismissed.
        Dialogs.showInputDialog(this, getString(R.string.novelties_activity_type_password_title), getString(R.string.novelties_activity_type_password_message), getString(R.string.write_here), null, getString(R.string.accept), InputDialogFragment.InputType.PASSWORD, false, password -> {
            //When the password fragment returns
            if (password != null) {
                //If it has response, we call the service.
                WebServicesOptions wsOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CHECK_PASSWORD), true, new WebServicesManager.WebServiceResponseListener() {
                    @Override
                    public void onResponse(WebServiceResponse wsResponse) {
                        try {
                            JSONObject jsonObject = new JSONObject(wsResponse.getData());
                            // Only 200 confirms the password and stores the requirement.
                            if (wsResponse.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                //Password is correct.
                                onPasswordServiceCalled(true);
                            } else if (wsResponse.getResponseCode() == 422 || wsResponse.getResponseCode() == 401) {
                                //Password is incorrect.
                                Dialogs.showHTTPError(NoveltiesActivity.this, jsonObject);
                                // A rejected password, whether 422 or 401 in the body path, shows
                                // the server message and turns the switch back on, so the
                                // requirement stays off.
                                onPasswordServiceCalled(false);
                            }
                        } catch (JSONException e) {
                            ApplicationManager.onJsonError(NoveltiesActivity.this, e);
                        }
                    }

                    @Override
                    public void onTimeOutException(Exception exception) {
                        ApplicationManager.onTimeOutException(NoveltiesActivity.this);
                    }

                    @Override
                    public void onNetworkException(Exception exception) {
                        ApplicationManager.onNetworkException(NoveltiesActivity.this);
                    }

                    @Override
                    public void onInternalServerError(WebServiceResponse wsResponse) {
                        ApplicationManager.onInternalServerError(NoveltiesActivity.this);
                    }

                    // Unlike the other screens, a 401 here is a wrong password, not an expired
                    // session. It shows the server's message and reverts the switch instead of
                    // calling the shared unauthorized handler.
                    @Override
                    public void onUnauthorizedError(WebServiceResponse wsResponse) {
                        try {
                            JSONObject jsonObject = new JSONObject(wsResponse.getData());
                            Dialogs.showHTTPError(NoveltiesActivity.this, jsonObject);
                            onPasswordServiceCalled(false);
                        } catch (JSONException e) {
                            ApplicationManager.onJsonError(NoveltiesActivity.this, e);
                        }
                    }

                    @Override
                    public void onMaintenance(WebServiceResponse wsResponse) {
                        ApplicationManager.onMaintenance(NoveltiesActivity.this);
                    }
                });
                // Inside the lambda, this is still the activity.
                wsOptions.context = this;
                wsOptions.message = getString(R.string.loading);
                // The typed password is the only parameter of this GET.
                wsOptions.addKeyValue(KeyParameters.General.PASSWORD_KEY.getValue(), password);
                WebServicesManager.get(wsOptions);
            } else {
                //If it returned null (cancel dialog) we reset the switch to the checked state.
                swSwitch.setChecked(true);
            }
        });
    }
}
