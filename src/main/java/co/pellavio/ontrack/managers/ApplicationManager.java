/*
 * Sets up process-wide state at startup and exposes it through static helpers that the rest of the
 * app calls. onCreate stores the application context, loads fonts, names the shared preferences
 * store, configures the image loader, creates the default notification channel on Android O and
 * later, and saves the messaging token. Most static helpers read the stored context, so they
 * depend on onCreate having run first. The notification helpers keep Android notification channels
 * and groups in step with a list of Notification entities. The remaining helpers map enum types to
 * map icons and titles, react to web-service errors with dialogs or screen changes, track whether
 * the user left the app, clear session data on logout, and load, shrink and orient bitmaps.
 */
package co.pellavio.ontrack.managers;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.MaintenanceActivity;
import co.pellavio.ontrack.activities.StartActivity;
import co.pellavio.ontrack.entities.Notification;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.entities.Vehicle;
import co.pellavio.ontrack.listeners.OnTrackListener;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import global.ontrack.utilsmodule.FontsOverride;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Nearly every member is static, so its value is shared by all activities for the life of the
 * process rather than tied to this instance.
 */
public class ApplicationManager extends Application {

    //region Attributes

    private static long lastRunning;
    /**
     * Computed by activityResumed from lastRunning; lastRunning stays 0 until the first
     * activityPaused, so the first resume of the process always leaves this false.
     */
    private static boolean outsideOfApp;

    //endregion

    //region Listeners
    private static OnTrackListener onTrackListener;

    public static OnTrackListener getOnTrackListener() {
        return onTrackListener;
    }

    /**
     * Only one listener is held, and setting a new one replaces the old; because the field is
     * static, a listener that refers to an activity stays reachable until it is replaced or set to
     * null.
     */
    public static void setOnTrackListener(OnTrackListener onTrackListener) {
        ApplicationManager.onTrackListener = onTrackListener;
    }
    //endregion

    //region Override Methods

    //region Application Class

    @Override
    public void onCreate() {
        super.onCreate();
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/Lato-Regular.ttf");
        // Loaded once here; the typeface getters return null if they are called before onCreate
        // has run.
        latoRegularTypeFace = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        latoBoldTypeFace = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        // Stored for the static helpers below, which have no context of their own and use this one
        // for system services, resources and preferences.
        context = getApplicationContext();
        // The preferences store is named before the token listener below can write to it.
        SharedPreferencesManager.createSharedPreferences(context, "OnTrack");
        if (System.getProperty("ontrack.server") != null) AwsManager.setEndpoint("http://" + System.getProperty("ontrack.server") + "/rekognition/");
        // A VM policy built with no detect calls replaces the current one with a policy that runs
        // no checks.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        // Universal Image Loader has to be initialised before any display call, so doing it here
        // covers every activity; the default options cache each image in memory and on disk.
        ImageLoader.getInstance().init(config);

        // Notification channels exist only from API 26, so older devices skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannelOther();
        }

        // The token arrives asynchronously and is stored under DEVICE_TOKEN only on success, so a
        // failed fetch keeps whatever value was stored before; updateDeviceToken writes the same
        // key.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                SharedPreferencesManager.setSharedPreference("DEVICE_TOKEN", task.getResult());
            }
        });
    }
    //endregion

    //endregion

    //region Notifications

    private void createNotificationChannelOther() {
        String notificationSoundPath = "android.resource://" + getPackageName() + "/raw/new_notification";
        Uri notificationSound = Uri.parse(notificationSoundPath);

        // The default channel gets no description and no group.
        createNotificationChannel(
                getString(R.string.notification_channels_default_channel),
                getString(R.string.notification_channels_other_name),
                null,
                null,
                notificationSound);
    }

    /**
     * Every channel is created with high importance and notification-usage audio. Android ignores
     * sound and importance when a channel with the same id already exists, so changing them here
     * does not affect channels already on the device.
     */
    private static void createNotificationChannel(String id, String name, String description, String groupId, Uri notificationSound) {
        int notificationImportance = NotificationManager.IMPORTANCE_HIGH;

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

        NotificationChannel notificationChannel = new NotificationChannel(id, name, notificationImportance);
        notificationChannel.setGroup(groupId);
        notificationChannel.setDescription(description);
        notificationChannel.setSound(notificationSound, attributes);

        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Returns null when no channel has that id.
     */
    public static NotificationChannel getNotificationChannel(String channelId) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        return notificationManager.getNotificationChannel(channelId);
    }

    /**
     * Keeps a channel only if its id equals the abbreviation value of some notification in the
     * list and deletes the rest, including the default channel from onCreate unless a notification
     * shares its id. An empty list therefore deletes every channel. For example, with channels A
     * and B and a list holding only A, B is deleted.
     */
    public static void removeNotificationChannels(ArrayList<Notification> notifications) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
            boolean delete = true;
            for (Notification notification : notifications) {
                if (channel.getId().equals(notification.getAbbreviation().getValue())) {
                    delete = false;
                }
            }
            if (delete) {
                notificationManager.deleteNotificationChannel(channel.getId());
            }
        }
        // Runs after the channel pass, so groups emptied by it are removed too.
        for (NotificationChannelGroup group : notificationManager.getNotificationChannelGroups()) {
            if (group.getChannels().isEmpty()) {
                notificationManager.deleteNotificationChannelGroup(group.getId());
            }
        }
    }

    /**
     * A channel is added only when none has the notification's abbreviation value as its id. The
     * channel list is re-read for each notification, so a duplicate entry finds the channel
     * created for the first one and is skipped.
     */
    public static void addNotificationChannels(ArrayList<Notification> notifications) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        for (Notification notification : notifications) {
            boolean add = true;
            for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
                if (notification.getAbbreviation().getValue().equals(channel.getId())) {
                    add = false;
                }
            }
            if (add) {
                // The group is created before the channel so that the group id the channel names
                // already exists.
                addNotificationGroup(notification);
                addNotificationChannel(notification);
            }
        }
    }

    private static void addNotificationGroup(Notification notification) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // Group ids must match those passed in addNotificationChannel. EV types other than EV-LIN
        // and EV-LOUT use 1, DN uses 2, FA uses 3, RE uses 5, AN_GA uses 6, and EV-LIN and EV-LOUT
        // use 7. The hasGroup checks keep an existing group from being recreated, and a type
        // matching no branch gets no group.
        if (notification.getAbbreviation().getValue().startsWith("EV") && !notification.getAbbreviation().getValue().equals("EV-LIN") && !notification.getAbbreviation().getValue().equals("EV-LOUT") && !hasGroup("1")) {
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("1", context.getString(R.string.notification_channels_event_group_name)));
        } else if (notification.getAbbreviation().getValue().startsWith("DN") && !hasGroup("2")) {
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("2", context.getString(R.string.notification_channels_emergency_mode_group_name)));
        } else if (notification.getAbbreviation().getValue().startsWith("FA") && !hasGroup("3")) {
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("3", context.getString(R.string.notification_channels_areas_group_name)));
        } else if (notification.getAbbreviation().getValue().startsWith("RE") && !hasGroup("5")) {
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("5", context.getString(R.string.notification_channels_reports_group_name)));
        } else if (notification.getAbbreviation() == Notification.NotificationType.AN_GA && !hasGroup("6")) {
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("6", context.getString(R.string.notification_channels_announcements_group_name)));
        } else if (notification.getAbbreviation().getValue().startsWith("EV") && (notification.getAbbreviation().getValue().equals("EV-LIN") || notification.getAbbreviation().getValue().equals("EV-LOUT")) && !hasGroup("7")) {
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("7", context.getString(R.string.notification_channels_access_group_name)));
        }
    }

    /**
     * Each channel id is the enum's value, the same string that addNotificationChannels and
     * removeNotificationChannels compare against. Most types use the new_notification sound, while
     * EV_RA, EV_LIN and EV_LOUT use the horn.
     */
    private static void addNotificationChannel(Notification notification) {

        String notificationSoundPath = "android.resource://" + context.getPackageName() + "/raw/new_notification";
        Uri notificationSound = Uri.parse(notificationSoundPath);

        String notificationHornPath = "android.resource://" + context.getPackageName() + "/raw/horn";
        Uri notificationHorn = Uri.parse(notificationHornPath);

        // getAbbreviation() must be non-null, because switching on a null enum throws
        // NullPointerException.
        switch (notification.getAbbreviation()) {
            case EV_TP:
                createNotificationChannel(Notification.NotificationType.EV_TP.getValue(), context.getString(R.string.notification_evtp_name), context.getString(R.string.notification_evtp_description), "1", notificationSound);
                break;
            case EV_TD:
                createNotificationChannel(Notification.NotificationType.EV_TD.getValue(), context.getString(R.string.notification_evtd_name), context.getString(R.string.notification_evtd_description), "1", notificationSound);
                break;
            case EV_TNP:
                createNotificationChannel(Notification.NotificationType.EV_TNP.getValue(), context.getString(R.string.notification_evtnp_name), context.getString(R.string.notification_evtnp_description), "1", notificationSound);
                break;
            case RE_MF:
                createNotificationChannel(Notification.NotificationType.RE_MF.getValue(), context.getString(R.string.notification_remf_name), context.getString(R.string.notification_remf_description), "5", notificationSound);
                break;
            case RE_BEH:
                createNotificationChannel(Notification.NotificationType.RE_BEH.getValue(), context.getString(R.string.notification_rebeh_name), context.getString(R.string.notification_rebeh_description), "5", notificationSound);
                break;
            case RE_HEA:
                createNotificationChannel(Notification.NotificationType.RE_HEA.getValue(), context.getString(R.string.notification_rehea_name), context.getString(R.string.notification_rehea_description), "5", notificationSound);
                break;
            case RE_TR:
                createNotificationChannel(Notification.NotificationType.RE_TR.getValue(), context.getString(R.string.notification_retr_name), context.getString(R.string.notification_retr_description), "5", notificationSound);
                break;
            case EV_RS:
                createNotificationChannel(Notification.NotificationType.EV_RS.getValue(), context.getString(R.string.notification_evrs_name), context.getString(R.string.notification_evrs_description), "1", notificationSound);
                break;
            case EV_RF:
                createNotificationChannel(Notification.NotificationType.EV_RF.getValue(), context.getString(R.string.notification_evrf_name), context.getString(R.string.notification_evrf_description), "1", notificationSound);
                break;
            case EV_TND:
                createNotificationChannel(Notification.NotificationType.EV_TND.getValue(), context.getString(R.string.notification_evtnd_name), context.getString(R.string.notification_evtnd_description), "1", notificationSound);
                break;
            case EV_TNV:
                createNotificationChannel(Notification.NotificationType.EV_TNV.getValue(), context.getString(R.string.notification_evtnv_name), context.getString(R.string.notification_evtnv_description), "1", notificationSound);
                break;
            case EV_TLV:
                createNotificationChannel(Notification.NotificationType.EV_TLV.getValue(), context.getString(R.string.notification_evtlv_name), context.getString(R.string.notification_evtlv_description), "1", notificationSound);
                break;
            case EV_EC:
                createNotificationChannel(Notification.NotificationType.EV_EC.getValue(), context.getString(R.string.notification_evec_name), context.getString(R.string.notification_evec_description), "1", notificationSound);
                break;
            case EV_RA:
                // EV_RA stays in the event group but is the one event type there with the horn
                // sound.
                createNotificationChannel(Notification.NotificationType.EV_RA.getValue(), context.getString(R.string.notification_evra_name), context.getString(R.string.notification_evra_description), "1", notificationHorn);
                break;
            case EV_LIN:
                createNotificationChannel(Notification.NotificationType.EV_LIN.getValue(), context.getString(R.string.notification_evlin_name), context.getString(R.string.notification_evlin_description), "7", notificationHorn);
                break;
            case EV_LOUT:
                createNotificationChannel(Notification.NotificationType.EV_LOUT.getValue(), context.getString(R.string.notification_evlout_name), context.getString(R.string.notification_evlout_description), "7", notificationHorn);
                break;
            case FA_AFI:
                createNotificationChannel(Notification.NotificationType.FA_AFI.getValue(), context.getString(R.string.notification_faafi_name), context.getString(R.string.notification_faafi_description), "3", notificationSound);
                break;
            case FA_AFO:
                createNotificationChannel(Notification.NotificationType.FA_AFO.getValue(), context.getString(R.string.notification_faafo_name), context.getString(R.string.notification_faafo_description), "3", notificationSound);
                break;
            case AN_GA:
                createNotificationChannel(Notification.NotificationType.AN_GA.getValue(), context.getString(R.string.notification_anga_name), context.getString(R.string.notification_anga_description), "6", notificationSound);
                break;
            case DN_NDN:
                createNotificationChannel(Notification.NotificationType.DN_NDN.getValue(), context.getString(R.string.notification_dnndn_name), context.getString(R.string.notification_dnndn_description), "2", notificationSound);
                break;
            case DN_CVE:
                createNotificationChannel(Notification.NotificationType.DN_CVE.getValue(), context.getString(R.string.notification_dncve_name), context.getString(R.string.notification_dncve_description), "2", notificationSound);
                break;
            // Types without a case get no channel, so each later addNotificationChannels call
            // finds no matching id and tries again, still creating nothing.
            default:
                break;
        }
    }

    /**
     * Queries the system on every call and scans the groups linearly by id.
     */
    private static boolean hasGroup(String id) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        for (NotificationChannelGroup group : notificationManager.getNotificationChannelGroups()) {
            if (group.getId().equals(id)) return true;
        }
        return false;
    }

    //endregion

    //region Icons

    private static BitmapDescriptor iconBus, iconPerspectiveBus,
            iconSmallBus, iconPerspectiveSmallBus,
            iconVan, iconPerspectiveVan,
            iconCar, iconPerspectiveCar,
            iconTruck, iconPerspectiveTruck,
            iconTrackablePickedUp, iconTrackableDelivered, iconTrackableNotPickedUp, iconTrackableNotDelivered;

    /**
     * BitmapDescriptorFactory works only after the Maps SDK is initialised, so call this after
     * that and before the icon getters, which return null until then.
     */
    public static void initializeIcons() {
        iconBus = BitmapDescriptorFactory.fromResource(R.drawable.bus);
        iconPerspectiveBus = BitmapDescriptorFactory.fromResource(R.drawable.p_bus);

        iconSmallBus = BitmapDescriptorFactory.fromResource(R.drawable.small_bus);
        iconPerspectiveSmallBus = BitmapDescriptorFactory.fromResource(R.drawable.p_small_bus);

        iconVan = BitmapDescriptorFactory.fromResource(R.drawable.van);
        iconPerspectiveVan = BitmapDescriptorFactory.fromResource(R.drawable.p_van);

        iconCar = BitmapDescriptorFactory.fromResource(R.drawable.car);
        iconPerspectiveCar = BitmapDescriptorFactory.fromResource(R.drawable.p_car);

        iconTruck = BitmapDescriptorFactory.fromResource(R.drawable.truck);
        iconPerspectiveTruck = BitmapDescriptorFactory.fromResource(R.drawable.p_truck);

        iconTrackablePickedUp = BitmapDescriptorFactory.fromResource(R.drawable.picked_up_marker);
        iconTrackableDelivered = BitmapDescriptorFactory.fromResource(R.drawable.delivered_marker);
        iconTrackableNotPickedUp = BitmapDescriptorFactory.fromResource(R.drawable.not_picked_up_marker);
        iconTrackableNotDelivered = BitmapDescriptorFactory.fromResource(R.drawable.not_delivered_marker);
    }

    /**
     * A type with no case falls back to the bus icons; for example, (TRUCK, true) returns the
     * perspective truck and (TRUCK, false) the flat truck. A null type throws NullPointerException
     * at the switch.
     */
    public static BitmapDescriptor getVehicleIcon(Vehicle.VehicleType type, boolean perspective) {
        switch (type) {
            case SMALL_BUS:
                return perspective ? iconPerspectiveSmallBus : iconSmallBus;
            case VAN:
                return perspective ? iconPerspectiveVan : iconVan;
            case BUS:
                return perspective ? iconPerspectiveBus : iconBus;
            case CAR:
                return perspective ? iconPerspectiveCar : iconCar;
            case TRUCK:
                return perspective ? iconPerspectiveTruck : iconTruck;
        }
        return perspective ? iconPerspectiveBus : iconBus;
    }

    /**
     * Only EV_TP, EV_TD and EV_TNP have their own icon; every other type, EV_TND included, gets
     * the not-delivered icon.
     */
    public static BitmapDescriptor getTrackableStatusIcon(Notification.NotificationType trackableStatus) {
        switch (trackableStatus) {
            case EV_TP:
                return iconTrackablePickedUp;
            case EV_TD:
                return iconTrackableDelivered;
            case EV_TNP:
                return iconTrackableNotPickedUp;
        }
        return iconTrackableNotDelivered;
    }

    //endregion

    //region Context

    private static Context context;

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    //endregion

    //region Booleans


    public static boolean isOutsideOfApp() {
        // Reflects only the most recent call to activityResumed.
        return outsideOfApp;
    }

    // The app counts as having been left when it stayed paused for at least a second
    public static void activityResumed() {
        // Worked example: after a pause at 10,000 ms, a resume at 10,600 gives 600 < 1000, so the
        // flag is false, while a resume at 12,000 gives 2000 and sets it true.
        outsideOfApp = lastRunning != 0 && System.currentTimeMillis() - lastRunning >= 1000;
    }

    public static void activityPaused() {
        // Records the time that the next activityResumed compares against.
        lastRunning = System.currentTimeMillis();
    }

    //endregion

    //region Web Services Methods


    public static void onUnauthorizedError(Context context) {
        // The callback passed to the dialog calls logout with the same context, which clears the
        // session and opens StartActivity.
        Dialogs.showInformationDialog(context, context.getString(R.string.ws_invalid_session_title), context.getString(R.string.ws_invalid_session_message), context.getString(R.string.accept), false, () -> logout(context));
    }

    public static void onInternalServerError(Context context) {
        // A generic message only; the callback is null, so no follow-up action runs.
        Dialogs.showInformationDialog(context, context.getString(R.string.ontrack_says), context.getString(R.string.ws_internal_error_message), context.getString(R.string.accept), false, null);
    }

    /**
     * NEW_TASK together with CLEAR_TASK drops the existing back stack, so back cannot return to
     * earlier screens. NEW_TASK also allows a context that is not an activity to start it.
     */
    public static void onMaintenance(Context context) {
        Intent intent = new Intent(context, MaintenanceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void onTimeOutException(Context context) {
        // The timeout and network dialogs use separate strings but otherwise behave the same, with
        // no follow-up action.
        Dialogs.showInformationDialog(context, context.getString(R.string.ws_time_out_title), context.getString(R.string.ws_time_out_message), context.getString(R.string.accept), false, null);
    }

    public static void onNetworkException(Context context) {
        Dialogs.showInformationDialog(context, context.getString(R.string.ws_problem_title), context.getString(R.string.ws_problem_message), context.getString(R.string.accept), false, null);
    }

    /**
     * Sends the token in a PUT request and stores it under DEVICE_TOKEN only when the server
     * answers exactly 200. The error callbacks are empty, so a timeout, a network error or any
     * other status leaves the stored token unchanged.
     */
    public static void updateDeviceToken(final String fcmToken) {
        WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.UPDATE_DEVICE_TOKEN), true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onUnauthorizedError(WebServiceResponse response) {

            }

            @Override
            public void onInternalServerError(WebServiceResponse response) {

            }

            @Override
            public void onTimeOutException(Exception e) {

            }

            @Override
            public void onNetworkException(Exception e) {

            }

            @Override
            public void onMaintenance(WebServiceResponse response) {

            }

            @Override
            public void onResponse(WebServiceResponse response) {
                if (response.getResponseCode() == 200) {
                    SharedPreferencesManager.setSharedPreference("DEVICE_TOKEN", fcmToken);
                }
            }
        });
        // The token goes under the user token key from KeyParameters.
        webServicesOptions.addKeyValue(KeyParameters.User.TOKEN_KEY.getValue(), fcmToken);
        WebServicesManager.put(webServicesOptions);
    }

    /**
     * The stack trace is printed and the exception is recorded as a non-fatal in Crashlytics
     * before the dialog is shown.
     */
    public static void onJsonError(Context context, JSONException e) {
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
        Dialogs.showInformationDialog(context, context.getString(R.string.ws_json_error_title), context.getString(R.string.ws_json_error_message), context.getString(R.string.accept), false, null);
    }

    //endregion

    //region Typefaces

    private static Typeface latoRegularTypeFace;
    private static Typeface latoBoldTypeFace;

    public static Typeface getLatoBoldTypeFace() {
        return latoBoldTypeFace;
    }

    public static Typeface getLatoRegularTypeFace() {
        return latoRegularTypeFace;
    }

    //endregion

    //region Others

    public static void logout(Context context) {
        // Removes the session token first, then each organization's cart, whose key is CART_
        // followed by the organization id.
        SharedPreferencesManager.removeSharedPrefrence("SESSION_TOKEN");
        // Cart keys come from the organizations held by OnTrackManager, so this loop reads them
        // before that manager is reset below.
        for (Organization organization : OnTrackManager.getInstance().getOrganizations()) {
            SharedPreferencesManager.removeSharedPrefrence("CART_" + organization.getId());
        }
        SharedPreferencesManager.removeSharedPrefrence("ACCEPTED_MARKET_TERMS_AND_CONDITIONS");
        OnTrackManager.getInstance().reset();
        PusherManager.getInstance().reset();
        FirebaseMessaging.getInstance().unsubscribeFromTopic("caretaker");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("health-reminder");
        SharedPreferencesManager.removeSharedPrefrence("ORGANIZATION_LOGOS");
        // Topics are stored as one string joined by '&'; for example, "a&b" unsubscribes from a
        // and from b. A null or empty value skips the loop.
        String topics = SharedPreferencesManager.getSharedPreference("ORGANIZATION_TOPICS");
        if (topics != null && !topics.isEmpty()) {
            for (String topic : topics.split("&")) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            }
        }
        // Opens StartActivity in a fresh task, so the screens of the logged-out session are
        // cleared from the back stack.
        Intent intent = new Intent(context, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static boolean hasPermission(String permission) {
        // Uses the stored application context, so it works only after onCreate.
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        // With no focused view, a new View stands in so that getWindowToken is called on a
        // non-null object.
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(
                currentFocusedView.getWindowToken(), 0);
    }

    /**
     * Decodes the image, scales it so its longer side is at most 400 pixels while keeping the
     * aspect ratio, then applies the EXIF orientation read from imagePath. The stream comes from
     * the uri and the orientation from the file path, so the two must refer to the same image. If
     * the data cannot be decoded, bitmap is null and createBitmap throws.
     */
    public static Bitmap getBitmapFromUri(Uri uri, String imagePath) throws FileNotFoundException {
        // openInputStream throws FileNotFoundException, which is passed on to the caller.
        InputStream imageStream = getContext().getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        try {
            // The finally block closes the stream whether decoding succeeds or throws.
            bitmap = BitmapFactory.decodeStream(imageStream);
        } finally {
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Bitmap workingBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, true);
        // Only shrinks the image, so one with both sides at most 400 keeps its size. With integer
        // division, 1600x1200 becomes 400x300 and 1000x3000 becomes 133x400, and a square larger
        // than 400 takes the else branch to 400x400.
        if (workingBitmap.getWidth() > 400 || workingBitmap.getHeight() > 400) {
            if (workingBitmap.getWidth() > workingBitmap.getHeight()) {
                workingBitmap = Bitmap.createScaledBitmap(workingBitmap, 400, 400 * workingBitmap.getHeight() / workingBitmap.getWidth(), false);
            } else {
                workingBitmap = Bitmap.createScaledBitmap(workingBitmap, 400 * workingBitmap.getWidth() / workingBitmap.getHeight(), 400, false);
            }
        }
        try {
            // Any exception here, such as from a null or unreadable path, is printed and the
            // scaled bitmap is returned unrotated.
            ExifInterface ei = new ExifInterface(imagePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            workingBitmap = rotateBitmap(workingBitmap, orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return workingBitmap;
    }

    /**
     * Builds the matrix for each EXIF orientation; normal, undefined and unknown values return the
     * source itself without a copy. On success the source is recycled, so the caller must use only
     * the returned bitmap. On OutOfMemoryError it returns null, which getBitmapFromUri then passes
     * on.
     */
    private static Bitmap rotateBitmap(Bitmap source, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                // Rotating by -90 degrees gives the same result as rotating by 270.
                matrix.setRotate(-90);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            default:
                return source;
        }
        try {
            Bitmap bmRotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads this key from the app's own manifest meta-data and falls back to an empty string only
     * when PackageManager throws NameNotFoundException.
     */
    public static String getAPIKey() {
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return app.metaData.get("com.google.android.geo.API_KEY").toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * Works the same way as getAPIKey but reads the static-maps meta-data key.
     */
    public static String getStaticAPIKey() {
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return app.metaData.get("com.google.android.static.API_KEY").toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * Works the same way as getAPIKey but reads the geocoding meta-data key.
     */
    public static String getGeocodeAPIKey() {
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return app.metaData.get("com.google.android.geocode.API_KEY").toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * Only the six report types have a title; any other type returns an empty string.
     */
    public static String getReportTitleByAbbreviation(Notification.NotificationType abbreviation) {
        switch (abbreviation) {
            case RE_ACC:
                return context.getString(R.string.report_accident);
            case RE_MF:
                return context.getString(R.string.report_mechanical_failure);
            case RE_BEH:
                return context.getString(R.string.report_behaviour);
            case RE_HEA:
                return context.getString(R.string.report_health);
            case RE_WR:
                return context.getString(R.string.report_wrong_route);
            case RE_TR:
                return context.getString(R.string.report_traffic);
        }
        return "";
    }

    //endregion
}
