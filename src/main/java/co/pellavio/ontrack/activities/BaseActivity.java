/*
 * Shared base for the app's activities: it makes the visible activity the OnTrackListener while
 * resumed, shows in-app notification banners one at a time through a queue, and on resume may
 * restart the app or resync user data. Incoming notifications arrive through onNewNotification and
 * move to the UI thread before showNotification runs. A banner still on screen sends later ones
 * into pendingNotifications, and each dismissal pulls the next one through
 * checkPendingNotifications. The resync fetches organizations, trackables and route schedules,
 * patches matching local objects held by OnTrackManager, then asks MainActivity to reselect or
 * reconnect its trackable.
 */
package co.pellavio.ontrack.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.DisplayableNotification;
import co.pellavio.ontrack.entities.Notification;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.StatusInRoute;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.entities.TrackedPoint;
import co.pellavio.ontrack.interfaces.ApiAnalyticsInterface;
import co.pellavio.ontrack.listeners.OnTrackListener;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.services.AudioService;

import com.google.gson.JsonObject;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses inherit the lifecycle wiring, the banner queue and the resync. Every OnTrackListener
 * callback except onNewNotification does nothing here, so a subclass reacts to them only by
 * overriding them.
 */
public class BaseActivity extends AppCompatActivity implements OnTrackListener {

    /**
     * FIFO queue of banners that wait while one is on screen. showNotification adds to the back
     * and checkPendingNotifications takes from the head, one at a time. It is created in onCreate.
     */
    private ArrayList<DisplayableNotification> pendingNotifications;
    /**
     * True from the moment a banner is built until its dismiss runnable removes it, so at most one
     * banner is on screen.
     */
    private boolean showingNotification;
    /**
     * Set in onDestroy and never cleared; read through isActivityDestroyed.
     */
    private boolean activityDestroyed;

    //region Activity Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue must exist before any notification arrives. Listener registration happens
        // later, in onResume, so callbacks cannot reach showNotification before this line.
        pendingNotifications = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every status-bar notification this app posted, since the user is now looking at
        // the app.
        notificationManager.cancelAll();
        // Marks this activity as foreground and makes it the listener that ApplicationManager
        // forwards OnTrack events to; onPause undoes both.
        ApplicationManager.activityResumed();
        ApplicationManager.setOnTrackListener(this);

        // Reload checks run only when ApplicationManager reports isOutsideOfApp. A last-load time
        // of 0 fails both branches, so nothing happens.
        if (ApplicationManager.isOutsideOfApp()) {
            // 60 * 60 * 1000 = 3,600,000 ms, one hour. Example: a last load 90 minutes ago gives
            // 5,400,000 > 3,600,000, so the app restarts instead of syncing.
            if (OnTrackManager.getInstance().getLastCACOLoad() != 0 && DateTime.now().getMillis() - OnTrackManager.getInstance().getLastCACOLoad() > 60 * 60 * 1000) {
                // A fresh task for the launcher activity is started first and the process exits
                // afterwards, so the app comes back as a new process with a clean launch. Exiting
                // first would leave nothing to start it again.
                Intent mStartActivity = Intent.makeRestartActivityTask(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent());
                startActivity(mStartActivity);
                System.exit(0);
            } else if (!OnTrackManager.getInstance().getOrganizations().isEmpty()) {
                // 10000 ms is ten seconds. A load 5 minutes ago (300,000 ms) triggers a sync,
                // while one 4 seconds ago does not, so a quick pause and resume right after
                // loading sends no request.
                if (OnTrackManager.getInstance().getLastCACOLoad() != 0 && DateTime.now().getMillis() - OnTrackManager.getInstance().getLastCACOLoad() > 10000) {
                    updateUserInformation();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApplicationManager.activityPaused();
        // Unregisters, so events that arrive while this activity is not visible are not delivered
        // to it.
        ApplicationManager.setOnTrackListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityDestroyed = true;
    }

    //endregion

    //region Notifications

    public void showNotification(final DisplayableNotification notification) {
        // A banner already on screen sends this one to the back of pendingNotifications instead of
        // stacking a second overlay.
        if (!showingNotification) {
            showingNotification = true;

            int color;
            Notification.NotificationType abbreviation = notification.getAbbreviation();
            // The first group of types is red and the second blue. Any other type whose value
            // starts with "RE" is orange, and everything else is green. A null type fails every
            // equality check, and the startsWith branch guards against null, so a null type ends
            // up green.
            if (abbreviation == Notification.NotificationType.FA_AFO || abbreviation == Notification.NotificationType.EV_TNP || abbreviation == Notification.NotificationType.EV_TND || abbreviation == Notification.NotificationType.EV_TNV || abbreviation == Notification.NotificationType.EV_EC) {
                color = ContextCompat.getColor(this, R.color.red_notification);
            } else if (abbreviation == Notification.NotificationType.EV_RS || abbreviation == Notification.NotificationType.EV_RF || abbreviation == Notification.NotificationType.EV_TP || abbreviation == Notification.NotificationType.EV_TD || abbreviation == Notification.NotificationType.EV_TLV || abbreviation == Notification.NotificationType.EV_RA) {
                color = ContextCompat.getColor(this, R.color.blue_notification);
            } else if (abbreviation != null && abbreviation.getValue().startsWith("RE")) {
                color = ContextCompat.getColor(this, R.color.orange_notification);
            } else {
                color = ContextCompat.getColor(this, R.color.green_notification);
            }
            // A sound value of -1 means a silent banner with no vibration. Any other value is
            // played by AudioService as a raw resource id.
            if (notification.getSound() != -1) {
                playSound(notification.getSound());
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Vibrates for 500 ms alongside the sound.
                vibrator.vibrate(500);
            }
            // There are two nested layouts. The outer one is what gets attached and later removed;
            // the inner one carries the background colour and the two texts.
            LinearLayout llContainer = new LinearLayout(this);
            llContainer.setOrientation(LinearLayout.VERTICAL);
            // addContentView places the container over the current layout instead of replacing it.
            // It is full width, only as tall as the banner, and sits at the top of the screen.
            addContentView(llContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout llNotificationContainer = new LinearLayout(this);
            llNotificationContainer.setBackgroundColor(color);
            llNotificationContainer.setOrientation(LinearLayout.VERTICAL);
            llContainer.addView(llNotificationContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView tvTitle = new TextView(this);
            tvTitle.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            // getDimension returns pixels, and dividing by density brings that back to the dp
            // number, which setTextSize reads as sp. Example: a 16dp dimension on a density-2.0
            // screen gives 32 px / 2.0 = 16, so the title is 16 sp.
            tvTitle.setTextSize((int) (getResources().getDimension(R.dimen.base_activity_tv_title_text_size) / getResources().getDisplayMetrics().density));
            tvTitle.setText(notification.getTitle());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins go through the same pixels-divided-by-density step, truncated to int, and
            // are handed to setMargins as they come out.
            layoutParams.setMargins((int) (getResources().getDimension(R.dimen.base_activity_tv_title_margin_left) / getResources().getDisplayMetrics().density), (int) (getResources().getDimension(R.dimen.base_activity_tv_title_margin_top) / getResources().getDisplayMetrics().density),
                    (int) (getResources().getDimension(R.dimen.base_activity_tv_title_margin_right) / getResources().getDisplayMetrics().density), (int) (getResources().getDimension(R.dimen.base_activity_tv_title_margin_bottom) / getResources().getDisplayMetrics().density));
            llNotificationContainer.addView(tvTitle, layoutParams);
            TextView tvMessage = new TextView(this);
            tvMessage.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            tvMessage.setTextSize((int) (getResources().getDimension(R.dimen.base_activity_tv_message_text_size) / getResources().getDisplayMetrics().density));
            tvMessage.setText(notification.getMessage());
            LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            messageLayoutParams.setMargins((int) (getResources().getDimension(R.dimen.base_activity_tv_message_margin_left) / getResources().getDisplayMetrics().density), (int) (getResources().getDimension(R.dimen.base_activity_tv_message_margin_top) / getResources().getDisplayMetrics().density),
                    (int) (getResources().getDimension(R.dimen.base_activity_tv_message_margin_right) / getResources().getDisplayMetrics().density), (int) (getResources().getDimension(R.dimen.base_activity_tv_message_margin_bottom) / getResources().getDisplayMetrics().density));
            llNotificationContainer.addView(tvMessage, messageLayoutParams);

            // Handler() binds to the current thread's looper, which is the UI thread here, so the
            // removal also runs on the UI thread. The delay is 10 * 1000 = 10,000 ms for banners
            // with sound and 1,000 ms for silent ones (sound -1).
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Removes the outer container that addContentView attached. The flag is
                    // cleared before the queue is checked, so the next banner is allowed to show.
                    ViewGroup parentScreen = (ViewGroup) llContainer.getParent();
                    parentScreen.removeView(llContainer);
                    showingNotification = false;
                    checkPendingNotifications();
                }
            }, notification.getSound() != -1 ? 10 * 1000 : 1000);
        } else {
            // Queued banners keep their arrival order. Their sound and vibration happen only when
            // they are actually shown.
            pendingNotifications.add(notification);
        }
    }

    /**
     * Takes the head of the queue and shows it 200 ms later, leaving a short gap between banners.
     * Example: three notifications with sound arrive together; the first shows and two queue. At
     * 10 s the first is removed, and at 10.2 s the second appears. A notification arriving during
     * a 200 ms gap shows at once; the delayed one then finds a banner up and goes back to the end
     * of the queue.
     */
    private void checkPendingNotifications() {
        if (!pendingNotifications.isEmpty()) {
            final DisplayableNotification pendingNotification = pendingNotifications.get(0);
            pendingNotifications.remove(0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNotification(pendingNotification);
                }
            }, 200);
        }
    }

    //endregion

    //region isDestroyed function

    public boolean isActivityDestroyed() {
        // Becomes true once onDestroy has run and stays true.
        return activityDestroyed;
    }

    //endregion

    //region Internet Verification

    public boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false, and a network that is still connecting counts as
        // available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public void checkInternetAccess() {
    }

    //endregion

    //region Update User Information

    private void updateUserInformation() {
        // Skipped when no organizations are loaded, the same guard onResume applies before calling
        // this.
        if (!OnTrackManager.getInstance().getOrganizations().isEmpty()) {
            // Request to the SYNC_USER_INFORMATION endpoint. The listener below runs when the
            // server answers and does all of the merging.
            WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.SYNC_USER_INFORMATION), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse response) {
                    try {
                        // The body is parsed before the status code is checked, so a body that is
                        // not JSON ends the handler in the JSONException catch whatever the code.
                        JSONObject jsonResponse = new JSONObject(response.getData());

                        // Only a 200 response is merged; other codes that reach onResponse change
                        // nothing.
                        if (response.getResponseCode() == 200) {
                            JSONArray jsonOrganizations = jsonResponse.getJSONArray(KeyParameters.Organization.ORGANIZATIONS_KEY.getValue());

                            // Set by any difference found below. It decides between a full
                            // reselect and a plain reconnect at the end.
                            boolean dataChanged = false;
                            for (int i = 0; i < jsonOrganizations.length(); i++) {
                                JSONObject jsonOrganization = jsonOrganizations.getJSONObject(i);
                                int organizationId = jsonOrganization.getInt(KeyParameters.General.ID_KEY.getValue());
                                Organization organization = OnTrackManager.getInstance().getOrganizationById(organizationId);
                                // Server entries with no matching local organization, trackable or
                                // route schedule are skipped. This sync only patches objects that
                                // already exist locally; it never adds or removes any.
                                if (organization != null) {
                                    JSONObject jsonPerson = jsonOrganization.getJSONObject(KeyParameters.Person.KEY.getValue());
                                    int unreadAnnouncements = jsonPerson.getInt(KeyParameters.User.UNREAD_MESSAGES_KEY.getValue());
                                    if (organization.getUser().getUnreadAnnouncements() != unreadAnnouncements) {
                                        organization.getUser().setUnreadAnnouncements(unreadAnnouncements);
                                        dataChanged = true;
                                    }
                                    JSONArray jsonTrackables = jsonPerson.getJSONArray(KeyParameters.Trackable.TRACKABLES_KEY.getValue());
                                    for (int j = 0; j < jsonTrackables.length(); j++) {
                                        JSONObject jsonTrackable = jsonTrackables.getJSONObject(j);
                                        String trackableCode = Operations.getString(jsonTrackable, KeyParameters.Trackable.CODE_KEY.getValue());
                                        // Trackables are looked up by organization id together
                                        // with code, so the same code under two organizations
                                        // stays separate.
                                        Trackable trackable = OnTrackManager.getInstance().getTrackableByOrganizationIdAndCode(organizationId, trackableCode);
                                        if (trackable != null) {
                                            String newImage = Operations.getString(jsonTrackable, KeyParameters.General.IMAGE_KEY.getValue());
                                            // The image is updated when it goes from null to a
                                            // value, or from a value to anything different,
                                            // including null. Null to null is no change. Example:
                                            // a local "a.png" against a server "b.png" goes
                                            // through the second branch.
                                            if (trackable.getImage() == null && newImage != null) {
                                                trackable.setImage(newImage);
                                                dataChanged = true;
                                            } else if (trackable.getImage() != null && !trackable.getImage().equals(newImage)) {
                                                trackable.setImage(newImage);
                                                dataChanged = true;
                                            }
                                            JSONArray jsonRouteSchedules = jsonTrackable.getJSONArray(KeyParameters.RouteSchedule.ROUTE_SCHEDULES_KEY.getValue());
                                            for (int k = 0; k < jsonRouteSchedules.length(); k++) {
                                                JSONObject jsonRouteSchedule = jsonRouteSchedules.getJSONObject(k);
                                                int routeScheduleId = jsonRouteSchedule.getInt(KeyParameters.General.ID_KEY.getValue());
                                                // Route schedules are looked up by id on the matched
                                                // trackable only.
                                                RouteSchedule routeSchedule = trackable.getRouteScheduleById(routeScheduleId);
                                                if (routeSchedule != null) {
                                                    JSONObject jsonVehicle = jsonRouteSchedule.getJSONObject(KeyParameters.Vehicle.KEY.getValue());
                                                    String vehiclePlate = Operations.getString(jsonVehicle, KeyParameters.Vehicle.PLATE_KEY.getValue());
                                                    // Vehicle plate and tracking-device IMEI are
                                                    // compared as strings and overwritten when they
                                                    // differ.
                                                    if (!routeSchedule.getVehicle().getPlate().equals(vehiclePlate)) {
                                                        routeSchedule.getVehicle().setPlate(vehiclePlate);
                                                        dataChanged = true;
                                                    }
                                                    JSONObject jsonTrackingDevice = jsonVehicle.getJSONObject(KeyParameters.Device.KEY.getValue());
                                                    String trackingDeviceImei = Operations.getString(jsonTrackingDevice, KeyParameters.General.IMEI_KEY.getValue());
                                                    if (!routeSchedule.getVehicle().getTrackingDevice().getImei().equals(trackingDeviceImei)) {
                                                        routeSchedule.getVehicle().getTrackingDevice().setImei(trackingDeviceImei);
                                                        dataChanged = true;
                                                    }
                                                    JSONObject jsonRoute = jsonRouteSchedule.getJSONObject(KeyParameters.Route.KEY.getValue());
                                                    // The server sends emergency mode as an int. Only 1
                                                    // counts as true, so 0 or 2 both mean off.
                                                    boolean isInEmergencyMode = jsonRoute.getInt(KeyParameters.Route.IN_EMERGENCY_MODE_KEY.getValue()) == 1;
                                                    if (routeSchedule.getRoute().isInEmergencyMode() != isInEmergencyMode) {
                                                        routeSchedule.getRoute().setInEmergencyMode(isInEmergencyMode);
                                                        dataChanged = true;
                                                    }
                                                    // An absent status key means null. When one side is
                                                    // null and the other is not, the status is replaced.
                                                    // When both are present, abbreviation, latitude,
                                                    // longitude and date millis are compared, and any
                                                    // difference replaces the whole object. If building
                                                    // or comparing throws, the current status stays and
                                                    // processing moves on to the dates.
                                                    try {
                                                        StatusInRoute statusInRoute = null;
                                                        if (jsonRouteSchedule.has(KeyParameters.StatusInRoute.KEY.getValue())) {
                                                            statusInRoute = new StatusInRoute(jsonRouteSchedule.getJSONObject(KeyParameters.StatusInRoute.KEY.getValue()));
                                                        }
                                                        if (statusInRoute == null && routeSchedule.getStatusInRoute() != null || statusInRoute != null && routeSchedule.getStatusInRoute() == null) {
                                                            routeSchedule.setStatusInRoute(statusInRoute);
                                                            dataChanged = true;
                                                        } else if (statusInRoute != null && routeSchedule.getStatusInRoute() != null) {
                                                            if (statusInRoute.getAbbreviation() != routeSchedule.getStatusInRoute().getAbbreviation() ||
                                                                    statusInRoute.getLatitude() != routeSchedule.getStatusInRoute().getLatitude() ||
                                                                    statusInRoute.getLongitude() != routeSchedule.getStatusInRoute().getLongitude() ||
                                                                    statusInRoute.getDate().getMillis() != routeSchedule.getStatusInRoute().getDate().getMillis()) {
                                                                routeSchedule.setStatusInRoute(statusInRoute);
                                                                dataChanged = true;
                                                            }
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                    DateTime startDate = null;
                                                    DateTime endDate = null;
                                                    try {
                                                        if (jsonRouteSchedule.has(KeyParameters.RouteSchedule.START_TIME_KEY.getValue())) {
                                                            // Server times come in SERVER_DATE_TIME_FORMAT in
                                                            // UTC and are converted to local time. A missing key
                                                            // leaves that date null.
                                                            startDate = Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, jsonRouteSchedule.getString(KeyParameters.RouteSchedule.START_TIME_KEY.getValue()));
                                                        }
                                                        if (jsonRouteSchedule.has(KeyParameters.RouteSchedule.END_TIME_KEY.getValue())) {
                                                            endDate = Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, jsonRouteSchedule.getString(KeyParameters.RouteSchedule.END_TIME_KEY.getValue()));
                                                        }
                                                    } catch (DateException e) {
                                                        // Unparseable dates leave this schedule's dates untouched
                                                        continue;
                                                    }
                                                    // Any date change replaces both dates, sets the
                                                    // schedule inactive and recomputes its status. This
                                                    // first branch catches a start or end date that
                                                    // appeared or vanished on either side.
                                                    if (startDate == null && routeSchedule.getStartDate() != null || routeSchedule.getStartDate() == null && startDate != null || endDate == null && routeSchedule.getEndDate() != null || routeSchedule.getEndDate() == null && endDate != null) {
                                                        routeSchedule.setStartDate(startDate);
                                                        routeSchedule.setEndDate(endDate);
                                                        routeSchedule.setActive(false);
                                                        routeSchedule.setRouteScheduleStatus();
                                                        dataChanged = true;
                                                    } else if (startDate != null && routeSchedule.getStartDate() != null) {
                                                        if (startDate.getMillis() != routeSchedule.getStartDate().getMillis() || endDate != null && endDate.getMillis() != routeSchedule.getEndDate().getMillis()) {
                                                            routeSchedule.setStartDate(startDate);
                                                            routeSchedule.setEndDate(endDate);
                                                            routeSchedule.setActive(false);
                                                            routeSchedule.setRouteScheduleStatus();
                                                            dataChanged = true;
                                                        }
                                                    } else if (endDate != null && routeSchedule.getEndDate() != null) {
                                                        if (endDate.getMillis() != routeSchedule.getEndDate().getMillis()) {
                                                            routeSchedule.setStartDate(startDate);
                                                            routeSchedule.setEndDate(endDate);
                                                            routeSchedule.setActive(false);
                                                            routeSchedule.setRouteScheduleStatus();
                                                            dataChanged = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A change reselects the trackable so MainActivity works from the
                            // patched data. No change only asks it to reconnect.
                            if (dataChanged) {
                                updateUserInformationResponse();
                            } else {
                                reconnectSelectedTrackable();
                            }
                        }
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse response) {
                    // Unauthorized responses go to ApplicationManager with this activity as
                    // context.
                    ApplicationManager.onUnauthorizedError(BaseActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse response) {

                }

                @Override
                public void onMaintenance(WebServiceResponse response) {
                    // Maintenance responses are handed over the same way.
                    ApplicationManager.onMaintenance(BaseActivity.this);
                }

                @Override
                public void onNetworkException(Exception error) {

                }

                @Override
                public void onTimeOutException(Exception error) {

                }
            });
            options.context = this;
            WebServicesManager.get(options);
        }
    }

    //endregion

    //region Update User Information Response

    public void updateUserInformationResponse() {
        // Only MainActivity acts on a refresh; any other subclass ignores it unless it overrides
        // this method. Nothing happens when no trackable is selected.
        if (this instanceof MainActivity) {
            Trackable selectedTrackable = OnTrackManager.getInstance().getSelectedTrackable();
            if (selectedTrackable != null) {
                ((MainActivity) this).selectTrackable(selectedTrackable);
            }
        }
    }

    //endregion

    //region Reconnect Trackable

    public void reconnectSelectedTrackable() {
        // Same guards as updateUserInformationResponse, but it calls reconnect instead of
        // reselecting.
        if (this instanceof MainActivity) {
            Trackable selectedTrackable = OnTrackManager.getInstance().getSelectedTrackable();
            if (selectedTrackable != null) {
                ((MainActivity) this).reconnect();
            }
        }
    }

    //endregion

    //region Audio

    public void playSound(int sound) {
        // Each call sends a start intent to AudioService with the raw resource id under
        // "soundResource". A service that is already running receives the new intent rather than a
        // second instance being created.
        Intent startAudioService = new Intent(this, AudioService.class);
        startAudioService.putExtra("soundResource", sound);
        startService(startAudioService);
    }

    //endregion

    //region OnTrackListener

    @Override
    public void onNewNotification(final DisplayableNotification notification) {
        // Listener calls can come from another thread. showNotification touches views, the queue
        // and the flag, so it is moved onto the UI thread, which also keeps all those accesses on
        // one thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNotification(notification);
            }
        });
    }

    /**
     * This and the callbacks below are empty here; a subclass reacts to them only by overriding.
     */
    @Override
    public void updateMarker(TrackedPoint trackedPoint) {

    }

    @Override
    public void onNewRouteSchedule(RouteSchedule routeSchedule, Trackable trackable) {

    }

    @Override
    public void updateTrackableStatus(Trackable trackable) {

    }

    @Override
    public void startRoute(RouteSchedule routeSchedule) {

    }

    @Override
    public void finishRoute(RouteSchedule routeSchedule) {

    }

    @Override
    public void updateStatus() {

    }

    @Override
    public void updateEstimatedTime() {

    }

    @Override
    public void onDeviceNovelty() {

    }

    //endregion

    //region Analytics

    protected void sendAnalyticsEntry(String datetime, String fkUser, int fkOrganization, String role, String action, String info, String cTag, String tTag, String mTag, String version) {
        try {
            // The body uses snake_case keys. fkOrganization is sent as a JSON number and every
            // other field as a string.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("datetime", datetime);
            jsonObject.addProperty("fk_user", fkUser);
            jsonObject.addProperty("fk_organization", fkOrganization);
            jsonObject.addProperty("role", role);
            jsonObject.addProperty("action", action);
            jsonObject.addProperty("info", info);
            jsonObject.addProperty("c_tag", cTag);
            jsonObject.addProperty("t_tag", tTag);
            jsonObject.addProperty("m_tag", mTag);
            jsonObject.addProperty("version", version);

            ApiAnalyticsInterface service = RetrofitManager.createAnalyticsService(ApiAnalyticsInterface.class);
            Call<Void> call = service.createAnalyticsEntry(jsonObject);
            // The call is enqueued asynchronously, so the caller does not wait. Neither success
            // nor failure is reported back to the caller.
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                }
            });
        } catch (Exception ignorable) {
        }
    }

    //endregion
}
