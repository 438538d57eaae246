/*
 * Lists the notification types for the selected organization and lets the user switch each one on
 * or off through a web service. A tap on a row reads its Notification and that notification's
 * current enabled flag. An enabled one is sent as a DELETE to the remove endpoint, and a disabled
 * one as a POST to the add endpoint. Only a successful response changes the stored status on the
 * organization's user, through changeNotificationStatus, and then redraws the list. Every other
 * outcome goes to a dialog or to the shared ApplicationManager handlers.
 */
package co.pellavio.ontrack.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.NotificationsAdapter;
import co.pellavio.ontrack.entities.Notification;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to setup the notifications adjusting the user's preferences.
 *
 */

public class NotificationsActivity extends BaseActivity {
    //Atributes
    private ListView lvNotifications;

    /**
     * The content view must be set before the two loaders run, because both the action bar and the
     * list lookup depend on the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        loadActionBar();
        loadActivity();
    }

    /**
     * The toolbar's home (up) arrow behaves exactly like the back button; any other item falls
     * through to the base class.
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
        // The action bar is given the light blue logo colour and an up arrow.
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Method that loads the layout.
     */
    private void loadActivity() {
        lvNotifications = findViewById(R.id.lv_notifications);
        // The adapter gets this activity as its context.
        lvNotifications.setAdapter(new NotificationsAdapter(this));
        // A row click passes only the adapter view and the position on to notificationSelected.
        lvNotifications.setOnItemClickListener((adapterView, view, i, l) -> notificationSelected(adapterView, i));
    }

    /**
     * Asks the existing adapter to redraw, so rows pick up a status changed by
     * changeNotificationStatus without a new adapter being built.
     */
    public void refreshNotifications() {
        ((NotificationsAdapter) lvNotifications.getAdapter()).notifyDataSetChanged();

    }

    /**
     * Method that reacts when a notification is selected.
     *
     * @param adapterView Adapterview with the information.
     * @param index       Index of the element selected.
     */
    private void notificationSelected(AdapterView<?> adapterView, int index) {
        // The organization is read from OnTrackManager when the row is tapped, and its id and user
        // id go into the request parameters below.
        final Notification selectedNotification = (Notification) adapterView.getItemAtPosition(index);
        Organization organization = OnTrackManager.getInstance().getSelectedNotificationsOrganization();
        // The request direction depends on the current state: enabled means remove, disabled means
        // add, so each tap flips the notification.
        if (selectedNotification.isEnabled()) {
            WebServicesOptions wsOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.REMOVE_NOTIFICATION), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse wsResponse) {
                    try {
                        JSONObject jsonObject = new JSONObject(wsResponse.getData());
                        // Removal counts as done only on 200. A 422 shows the server's error, and
                        // any other code that reaches onResponse leaves the state and the list
                        // untouched.
                        if (wsResponse.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // The incident type id comes from the response body, not from the
                            // tapped row, so the server's answer decides which notification is
                            // updated.
                            int idIncidentType = jsonObject.getInt(KeyParameters.Notification.FK_INCIDENT_TYPE_KEY.getValue());
                            // The organization is fetched again from OnTrackManager at response
                            // time instead of reusing the one captured at tap time.
                            OnTrackManager.getInstance().getSelectedNotificationsOrganization().getUser().changeNotificationStatus(idIncidentType, false);
                            refreshNotifications();
                        } else if (wsResponse.getResponseCode() == 422) {
                            Dialogs.showHTTPError(NotificationsActivity.this, jsonObject);
                        }
                    } catch (JSONException e) {
                        // A body that is not a JSON object, or a 200 body missing the incident
                        // type key, ends up here.
                        ApplicationManager.onJsonError(NotificationsActivity.this, e);
                    }
                }

                // The timeout, network, server error, unauthorized and maintenance cases all
                // delegate to ApplicationManager with this activity.
                @Override
                public void onTimeOutException(Exception exception) {
                    ApplicationManager.onTimeOutException(NotificationsActivity.this);
                }

                @Override
                public void onNetworkException(Exception exception) {
                    ApplicationManager.onNetworkException(NotificationsActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse wsResponse) {
                    ApplicationManager.onInternalServerError(NotificationsActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse wsResponse) {
                    ApplicationManager.onUnauthorizedError(NotificationsActivity.this);
                }

                @Override
                public void onMaintenance(WebServiceResponse wsResponse) {
                    ApplicationManager.onMaintenance(NotificationsActivity.this);
                }
            });
            wsOptions.context = this;
            // The four parameters are the same for add and remove, for example organization 7,
            // person 42, the caretaker role and incident type 3.
            wsOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(organization.getId()));
            wsOptions.addKeyValue(KeyParameters.Person.ID_PERSON_KEY.getValue(), String.valueOf(organization.getUser().getId()));
            // The role value is always the caretaker role constant, whatever the user.
            wsOptions.addKeyValue(KeyParameters.Person.ROLE_KEY.getValue(), KeyParameters.Person.CARETAKER_ROLE_KEY.getValue());
            wsOptions.addKeyValue(KeyParameters.Notification.FK_INCIDENT_TYPE_KEY.getValue(), String.valueOf(selectedNotification.getId()));
            WebServicesManager.delete(wsOptions);
        } else {
            // This is the add path. It has the same listener shape as removal but a different
            // endpoint, success code and new status.
            WebServicesOptions wsOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.ADD_NOTIFICATION), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse wsResponse) {
                    try {
                        JSONObject jsonObject = new JSONObject(wsResponse.getData());
                        // Adding succeeds only on 201 Created, not 200. A 200 here would change
                        // nothing.
                        if (wsResponse.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                            int idIncidentType = jsonObject.getInt(KeyParameters.Notification.FK_INCIDENT_TYPE_KEY.getValue());
                            // Marks the incident type from the response as enabled on the user and
                            // redraws the list.
                            OnTrackManager.getInstance().getSelectedNotificationsOrganization().getUser().changeNotificationStatus(idIncidentType, true);
                            refreshNotifications();
                        } else if (wsResponse.getResponseCode() == 422) {
                            Dialogs.showHTTPError(NotificationsActivity.this, jsonObject);
                        }
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(NotificationsActivity.this, e);
                    }
                }

                @Override
                public void onTimeOutException(Exception exception) {
                    ApplicationManager.onTimeOutException(NotificationsActivity.this);
                }

                @Override
                public void onNetworkException(Exception exception) {
                    ApplicationManager.onNetworkException(NotificationsActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse wsResponse) {
                    ApplicationManager.onInternalServerError(NotificationsActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse wsResponse) {
                    ApplicationManager.onUnauthorizedError(NotificationsActivity.this);
                }

                @Override
                public void onMaintenance(WebServiceResponse wsResponse) {
                    ApplicationManager.onMaintenance(NotificationsActivity.this);
                }
            });
            wsOptions.context = this;
            wsOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(organization.getId()));
            wsOptions.addKeyValue(KeyParameters.Person.ID_PERSON_KEY.getValue(), String.valueOf(organization.getUser().getId()));
            wsOptions.addKeyValue(KeyParameters.Person.ROLE_KEY.getValue(), KeyParameters.Person.CARETAKER_ROLE_KEY.getValue());
            wsOptions.addKeyValue(KeyParameters.Notification.FK_INCIDENT_TYPE_KEY.getValue(), String.valueOf(selectedNotification.getId()));
            // Sent as POST, while removal uses DELETE.
            WebServicesManager.post(wsOptions);
        }
    }
}
