/*
 * Turns incoming push payloads into app state changes and on-screen notifications, and remembers
 * what a tapped notification should open. handleData takes a JSON data payload and resolves its
 * localized title and body from string resources. It then updates, per notification type, the
 * route schedules and trackables held by OnTrackManager and forwards events to whatever
 * OnTrackListener ApplicationManager currently holds. handleNotificationClick reads a tapped
 * notification's Bundle into a selected organization, route schedule and trackable code plus a set
 * of show flags, which stay set until cleared through the setters. showPlainMessage passes a
 * notification payload's title and body straight to the listener, and one shared instance holds
 * all this state for the whole process.
 */
package co.pellavio.ontrack.managers;

import android.content.Context;
import android.os.Bundle;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.MainActivity;
import co.pellavio.ontrack.entities.DisplayableNotification;
import co.pellavio.ontrack.entities.Notification;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.StatusInRoute;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.listeners.OnTrackListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.RemoteMessage;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class PushManager {

    /**
     * Eagerly created and paired with the private constructor, so every caller of getInstance
     * shares this one set of selection fields and flags.
     */
    private static final PushManager instance = new PushManager();
    /**
     * Assigned only by handleNotificationClick; it is 0 until a tapped notification carries an
     * organization id and then keeps its last value, because nothing in this class clears it.
     */
    private int selectedOrganizationId;
    /**
     * Same lifecycle as selectedOrganizationId; an announcement click (AN_GA) leaves it holding
     * whatever an earlier click set.
     */
    private int selectedRouteScheduleId;
    /**
     * Null until a click sets it, and it can become null again because Bundle.getString returns
     * null when the key is absent.
     */
    private String selectedTrackableCode;
    /**
     * The show flags below are only ever switched on by handleNotificationClick and handleHealth;
     * the setters are the only way to turn them off, so each stays true across later clicks until
     * a setter clears it.
     */
    private boolean showRoute;
    private boolean showIncidents;
    private boolean showAreas;
    private boolean showAnnouncements;
    private boolean showHealth;

    /**
     * Private so the static instance above is the only one.
     */
    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public int getSelectedOrganizationId() {
        return selectedOrganizationId;
    }

    /**
     * May be null, see the field.
     */
    public String getSelectedTrackableCode() {
        return selectedTrackableCode;
    }

    public int getSelectedRouteScheduleId() {
        return selectedRouteScheduleId;
    }

    public boolean isShowRoute() {
        return showRoute;
    }

    /**
     * Together with the other setters, this is the only path that can set a show flag back to
     * false.
     */
    public void setShowRoute(boolean showRoute) {
        this.showRoute = showRoute;
    }

    public boolean isShowIncidents() {
        return showIncidents;
    }

    public void setShowIncidents(boolean showIncidents) {
        this.showIncidents = showIncidents;
    }

    public boolean isShowAreas() {
        return showAreas;
    }

    public void setShowAreas(boolean showAreas) {
        this.showAreas = showAreas;
    }

    public boolean isShowAnnouncements() {
        return showAnnouncements;
    }

    public void setShowAnnouncements(boolean showAnnouncements) {
        this.showAnnouncements = showAnnouncements;
    }

    public boolean isShowHealth() {
        return showHealth;
    }

    public void setShowHealth(boolean showHealth) {
        this.showHealth = showHealth;
    }

    /**
     * Only raises the flag; unlike the other click cases it leaves the selected organization,
     * route schedule and trackable code untouched.
     */
    public void handleHealth() {
        this.showHealth = true;
    }

    /**
     * Records what a tapped notification should open. The Bundle values arrive as strings, so
     * numeric ids are parsed here, and the branch taken decides which selection fields and show
     * flags are set.
     */
    public void handleNotificationClick(Bundle data) {
        try {
            // The abbreviation key decides the type; an unrecognized or missing abbreviation
            // yields null and the whole click is ignored.
            Notification.NotificationType notificationType = Notification.NotificationType.getNotificationType(data.getString(KeyParameters.General.ABBREVIATION_KEY.getValue()));
            if (notificationType != null) {
                // Prefix tests group whole families of types and run before the exact-type tests
                // below, so any type whose value starts with EV, RE or FA is settled here first.
                if (notificationType.getValue().startsWith("EV")) {
                    // Integer.parseInt throws NumberFormatException on a null or non-numeric
                    // string. For example, a Bundle with a valid organization id but no route
                    // schedule id leaves selectedOrganizationId updated while showRoute stays
                    // unchanged, because the catch below ends the method midway.
                    selectedOrganizationId = Integer.parseInt(data.getString(KeyParameters.Organization.ORGANIZATION_ID_KEY.getValue()));
                    selectedRouteScheduleId = Integer.parseInt(data.getString(KeyParameters.RouteSchedule.ROUTE_SCHEDULE_ID_KEY.getValue()));
                    selectedTrackableCode = data.getString(KeyParameters.Trackable.TRACKABLE_CODE_KEY.getValue());
                    showRoute = true;
                } else if (notificationType.getValue().startsWith("RE")) {
                    selectedOrganizationId = Integer.parseInt(data.getString(KeyParameters.Organization.ORGANIZATION_ID_KEY.getValue()));
                    selectedRouteScheduleId = Integer.parseInt(data.getString(KeyParameters.RouteSchedule.ROUTE_SCHEDULE_ID_KEY.getValue()));
                    selectedTrackableCode = data.getString(KeyParameters.Trackable.TRACKABLE_CODE_KEY.getValue());
                    showRoute = true;
                    // Added on top of showRoute, not instead of it.
                    showIncidents = true;
                } else if (notificationType.getValue().startsWith("FA")) {
                    selectedOrganizationId = Integer.parseInt(data.getString(KeyParameters.Organization.ORGANIZATION_ID_KEY.getValue()));
                    selectedRouteScheduleId = Integer.parseInt(data.getString(KeyParameters.RouteSchedule.ROUTE_SCHEDULE_ID_KEY.getValue()));
                    selectedTrackableCode = data.getString(KeyParameters.Trackable.TRACKABLE_CODE_KEY.getValue());
                    showRoute = true;
                    showAreas = true;
                } else if (notificationType == Notification.NotificationType.AN_GA) {
                    selectedOrganizationId = Integer.parseInt(data.getString(KeyParameters.Organization.ORGANIZATION_ID_KEY.getValue()));
                    showAnnouncements = true;
                } else if (notificationType == Notification.NotificationType.DN_NDN) {
                    selectedOrganizationId = Integer.parseInt(data.getString(KeyParameters.Organization.ORGANIZATION_ID_KEY.getValue()));
                    selectedRouteScheduleId = Integer.parseInt(data.getString(KeyParameters.RouteSchedule.ROUTE_SCHEDULE_ID_KEY.getValue()));
                    selectedTrackableCode = data.getString(KeyParameters.Trackable.TRACKABLE_CODE_KEY.getValue());
                    showRoute = true;
                } else if (notificationType == Notification.NotificationType.HEA_REM) {
                    handleHealth();
                }
            }
        } catch (Exception e) {
            // Any parse or lookup failure is reported and swallowed, so a bad payload never
            // reaches the caller; fields assigned before the failure keep their new values.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles a data push: it resolves the display text first, then applies the type-specific
     * model change and finally shows a notification through the current listener. Every failure,
     * including a missing key or an unknown resource name, lands in the single catch at the end,
     * which drops the rest of the message.
     */
    public void handleData(JSONObject jsonObject) {
        try {
            // Unknown or missing abbreviations give null and the payload is ignored entirely.
            Notification.NotificationType notificationType = Notification.NotificationType.getNotificationType(Operations.getString(jsonObject, KeyParameters.General.ABBREVIATION_KEY.getValue()));
            if (notificationType != null) {
                Context context = ApplicationManager.getContext();
                // Title and body come as string resource names plus format arguments
                String titleResource = Operations.getString(jsonObject, "title_loc_key");
                String bodyResource = Operations.getString(jsonObject, "body_loc_key");
                List<String> args = new ArrayList<>();
                // The arguments arrive as a string containing a JSON array, so it is parsed again.
                // For example, title_loc_args "[\"Bus 4\",\"08:15\"]" gives args ["Bus
                // 4","08:15"], which fill %1$s and %2$s of the resource.
                if (jsonObject.has("title_loc_args")) {
                    String stringArgs = Operations.getString(jsonObject, "title_loc_args");
                    JSONArray array = new JSONArray(stringArgs);
                    for (int i = 0; i < array.length(); ++i) {
                        args.add(array.getString(i));
                    }
                }
                // getIdentifier returns 0 when no string resource has that name, and getString(0,
                // ...) then throws Resources.NotFoundException. So every type, including HEA_REM
                // and NEV, needs valid title and body keys, or the message is dropped before any
                // state changes.
                String title = context.getString(context.getResources().getIdentifier(titleResource, "string", context.getPackageName()), args.toArray());
                // A fresh list keeps the title arguments out of the body's format call.
                args = new ArrayList<>();
                if (jsonObject.has("body_loc_args")) {
                    String stringArgs = Operations.getString(jsonObject, "body_loc_args");
                    JSONArray array = new JSONArray(stringArgs);
                    for (int i = 0; i < array.length(); ++i) {
                        args.add(array.getString(i));
                    }
                }
                String body = context.getString(context.getResources().getIdentifier(bodyResource, "string", context.getPackageName()), args.toArray());

                // All EV event types share this branch; values starting with NEV do not start with
                // EV, so they fall through to their own branch further down.
                if (notificationType.getValue().startsWith("EV")) {
                    // Every EV payload must carry organization id, route schedule id, latitude,
                    // longitude and date. JSONObject.getInt and getDouble throw when a key is
                    // missing, which ends handling before any state change, even for subtypes that
                    // never use the position.
                    int organizationId = jsonObject.getInt(KeyParameters.Organization.ORGANIZATION_ID_KEY.getValue());
                    int routeScheduleId = jsonObject.getInt(KeyParameters.RouteSchedule.ROUTE_SCHEDULE_ID_KEY.getValue());
                    String trackableCode = Operations.getString(jsonObject, KeyParameters.Trackable.TRACKABLE_CODE_KEY.getValue());
                    double latitude = jsonObject.getDouble(KeyParameters.General.LATITUDE_KEY.getValue());
                    double longitude = jsonObject.getDouble(KeyParameters.General.LONGITUDE_KEY.getValue());
                    DateTime date = Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.getString(jsonObject, KeyParameters.General.DATE_KEY.getValue()));
                    // An unknown organization skips the whole EV branch, including the
                    // notification at the end.
                    Organization organization = OnTrackManager.getInstance().getOrganizationById(organizationId);
                    if (organization != null) {
                        // Route start: it searches the trackables of every organization and
                        // updates every schedule with this id, not only the first match.
                        if (notificationType == Notification.NotificationType.EV_RS) {
                            for (Trackable trackable : OnTrackManager.getInstance().getAllTrackables()) {
                                for (RouteSchedule routeSchedule : trackable.getRouteSchedules()) {
                                    if (routeSchedule.getId() == routeScheduleId) {
                                        routeSchedule.setActive(true);
                                        // Starting a route also sets withoutDevice back to false.
                                        routeSchedule.setWithoutDevice(false);
                                        routeSchedule.setStartDate(date);
                                        routeSchedule.setCurrentRouteScheduleStatus(RouteSchedule.RouteScheduleStatus.STARTED);
                                    }
                                }
                            }
                            // The UI is only told when the listener is MainActivity and the user
                            // has this exact route schedule selected; otherwise the model changes
                            // silently and is picked up whenever it is next read.
                            if (ApplicationManager.getOnTrackListener() != null) {
                                if (ApplicationManager.getOnTrackListener() instanceof MainActivity && OnTrackManager.getInstance().getSelectedTrackable() != null) {
                                    if (OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule() != null && OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId() == routeScheduleId) {
                                        ApplicationManager.getOnTrackListener().startRoute(OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule());
                                    }
                                }
                            }
                        } else if (notificationType == Notification.NotificationType.EV_RF) {
                            for (Trackable trackable : OnTrackManager.getInstance().getAllTrackables()) {
                                for (RouteSchedule routeSchedule : trackable.getRouteSchedules()) {
                                    if (routeSchedule.getId() == routeScheduleId) {
                                        routeSchedule.setActive(false);
                                        routeSchedule.setEndDate(date);
                                        routeSchedule.setCurrentRouteScheduleStatus(RouteSchedule.RouteScheduleStatus.FINISHED);
                                        // The incidents load marker is reset to -1 together with
                                        // the finish.
                                        routeSchedule.setLastIncidentsLoad(-1L);
                                    }
                                }
                            }
                            if (ApplicationManager.getOnTrackListener() != null) {
                                if (ApplicationManager.getOnTrackListener() instanceof MainActivity && OnTrackManager.getInstance().getSelectedTrackable() != null) {
                                    if (OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule() != null && OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId() == routeScheduleId) {
                                        ApplicationManager.getOnTrackListener().finishRoute(OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule());
                                    }
                                }
                            }
                        } else if (notificationType == Notification.NotificationType.EV_TP) {
                            // Trackable status events are scoped to one organization and trackable
                            // code, then to one route schedule on that trackable; a miss at either
                            // level skips the update and the callback.
                            Trackable trackable = OnTrackManager.getInstance().getTrackableByOrganizationIdAndCode(organizationId, trackableCode);
                            if (trackable != null) {
                                RouteSchedule routeSchedule = trackable.getRouteScheduleById(routeScheduleId);
                                if (routeSchedule != null) {
                                    // The StatusInRoute keeps the event type as well as the
                                    // position and time, so one field records which of these kinds
                                    // of event happened last.
                                    routeSchedule.setStatusInRoute(new StatusInRoute(notificationType, latitude, longitude, date));
                                    if (ApplicationManager.getOnTrackListener() != null) {
                                        if (ApplicationManager.getOnTrackListener() instanceof MainActivity && OnTrackManager.getInstance().getSelectedTrackable() != null) {
                                            // Unlike the route start and finish checks, this one
                                            // also compares the trackable code, because the same
                                            // route schedule id could belong to a different
                                            // trackable than the one on screen.
                                            if (OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule() != null && OnTrackManager.getInstance().getSelectedTrackable().getCode().equals(trackableCode) && OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId() == routeScheduleId) {
                                                ApplicationManager.getOnTrackListener().updateTrackableStatus(trackable);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (notificationType == Notification.NotificationType.EV_TD) {
                            Trackable trackable = OnTrackManager.getInstance().getTrackableByOrganizationIdAndCode(organizationId, trackableCode);
                            if (trackable != null) {
                                RouteSchedule routeSchedule = trackable.getRouteScheduleById(routeScheduleId);
                                if (routeSchedule != null) {
                                    routeSchedule.setStatusInRoute(new StatusInRoute(notificationType, latitude, longitude, date));
                                    if (ApplicationManager.getOnTrackListener() != null) {
                                        if (ApplicationManager.getOnTrackListener() instanceof MainActivity && OnTrackManager.getInstance().getSelectedTrackable() != null) {
                                            if (OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule() != null && OnTrackManager.getInstance().getSelectedTrackable().getCode().equals(trackableCode) && OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId() == routeScheduleId) {
                                                ApplicationManager.getOnTrackListener().updateTrackableStatus(trackable);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (notificationType == Notification.NotificationType.EV_TNP) {
                            Trackable trackable = OnTrackManager.getInstance().getTrackableByOrganizationIdAndCode(organizationId, trackableCode);
                            if (trackable != null) {
                                RouteSchedule routeSchedule = trackable.getRouteScheduleById(routeScheduleId);
                                if (routeSchedule != null) {
                                    routeSchedule.setStatusInRoute(new StatusInRoute(notificationType, latitude, longitude, date));
                                    if (ApplicationManager.getOnTrackListener() != null) {
                                        if (ApplicationManager.getOnTrackListener() instanceof MainActivity && OnTrackManager.getInstance().getSelectedTrackable() != null) {
                                            if (OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule() != null && OnTrackManager.getInstance().getSelectedTrackable().getCode().equals(trackableCode) && OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId() == routeScheduleId) {
                                                ApplicationManager.getOnTrackListener().updateTrackableStatus(trackable);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (notificationType == Notification.NotificationType.EV_TND) {
                            Trackable trackable = OnTrackManager.getInstance().getTrackableByOrganizationIdAndCode(organizationId, trackableCode);
                            if (trackable != null) {
                                RouteSchedule routeSchedule = trackable.getRouteScheduleById(routeScheduleId);
                                if (routeSchedule != null) {
                                    routeSchedule.setStatusInRoute(new StatusInRoute(notificationType, latitude, longitude, date));
                                    if (ApplicationManager.getOnTrackListener() != null) {
                                        if (ApplicationManager.getOnTrackListener() instanceof MainActivity && OnTrackManager.getInstance().getSelectedTrackable() != null) {
                                            if (OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule() != null && OnTrackManager.getInstance().getSelectedTrackable().getCode().equals(trackableCode) && OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId() == routeScheduleId) {
                                                ApplicationManager.getOnTrackListener().updateTrackableStatus(trackable);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (notificationType == Notification.NotificationType.EV_TNV) {
                            Trackable trackable = OnTrackManager.getInstance().getTrackableByOrganizationIdAndCode(organizationId, trackableCode);
                            if (trackable != null) {
                                RouteSchedule routeSchedule = trackable.getRouteScheduleById(routeScheduleId);
                                if (routeSchedule != null) {
                                    routeSchedule.setStatusInRoute(new StatusInRoute(notificationType, latitude, longitude, date));
                                    if (ApplicationManager.getOnTrackListener() != null) {
                                        if (ApplicationManager.getOnTrackListener() instanceof MainActivity && OnTrackManager.getInstance().getSelectedTrackable() != null) {
                                            if (OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule() != null && OnTrackManager.getInstance().getSelectedTrackable().getCode().equals(trackableCode) && OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId() == routeScheduleId) {
                                                ApplicationManager.getOnTrackListener().updateTrackableStatus(trackable);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (notificationType == Notification.NotificationType.EV_TLV) {
                            Trackable trackable = OnTrackManager.getInstance().getTrackableByOrganizationIdAndCode(organizationId, trackableCode);
                            if (trackable != null) {
                                RouteSchedule routeSchedule = trackable.getRouteScheduleById(routeScheduleId);
                                if (routeSchedule != null) {
                                    routeSchedule.setStatusInRoute(new StatusInRoute(notificationType, latitude, longitude, date));
                                    if (ApplicationManager.getOnTrackListener() != null) {
                                        if (ApplicationManager.getOnTrackListener() instanceof MainActivity && OnTrackManager.getInstance().getSelectedTrackable() != null) {
                                            if (OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule() != null && OnTrackManager.getInstance().getSelectedTrackable().getCode().equals(trackableCode) && OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId() == routeScheduleId) {
                                                ApplicationManager.getOnTrackListener().updateTrackableStatus(trackable);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (notificationType == Notification.NotificationType.EV_EC) {
                            Trackable trackable = OnTrackManager.getInstance().getTrackableByOrganizationIdAndCode(organizationId, trackableCode);
                            if (trackable != null) {
                                RouteSchedule routeSchedule = trackable.getRouteScheduleById(routeScheduleId);
                                if (routeSchedule != null) {
                                    routeSchedule.setStatusInRoute(null);
                                    if (ApplicationManager.getOnTrackListener() != null) {
                                        if (ApplicationManager.getOnTrackListener() instanceof MainActivity && OnTrackManager.getInstance().getSelectedTrackable() != null) {
                                            if (OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule() != null && OnTrackManager.getInstance().getSelectedTrackable().getCode().equals(trackableCode) && OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId() == routeScheduleId) {
                                                ApplicationManager.getOnTrackListener().updateTrackableStatus(trackable);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Runs for every EV subtype once the organization is known, including ones
                        // with no model change above. The state updates already happened, so the
                        // user's preference only decides whether something is shown, never whether
                        // the model changes.
                        if (ApplicationManager.getOnTrackListener() != null) {
                            if (organization.getUser().hasNotificationEnabled(notificationType)) {
                                int soundRes;
                                // Only EV_RA gets the horn sound; every other shown notification
                                // in this class uses the default sound.
                                if (notificationType == Notification.NotificationType.EV_RA) {
                                    soundRes = R.raw.horn;
                                } else {
                                    soundRes = R.raw.new_notification;
                                }
                                ApplicationManager.getOnTrackListener().onNewNotification(new DisplayableNotification(notificationType, title, body, soundRes));
                            }
                        }
                    }

                } else if (notificationType == Notification.NotificationType.DN_NDN) {
                    // Device novelty: the payload carries the replacement vehicle plate and device
                    // IMEI for one route schedule.
                    int organizationId = jsonObject.getInt(KeyParameters.Organization.ORGANIZATION_ID_KEY.getValue());
                    int routeScheduleId = jsonObject.getInt(KeyParameters.RouteSchedule.ROUTE_SCHEDULE_ID_KEY.getValue());
                    String plate = Operations.getString(jsonObject, KeyParameters.Vehicle.VEHICLE_PLATE_KEY.getValue());
                    String imei = Operations.getString(jsonObject, KeyParameters.Device.REPLACEMENT_IMEI_KEY.getValue());

                    Organization organization = OnTrackManager.getInstance().getOrganizationById(organizationId);
                    if (organization != null) {
                        // Unlike route start, this search is limited to the trackables of the
                        // payload's organization.
                        for (Trackable trackable : organization.getUser().getTrackables()) {
                            for (RouteSchedule routeSchedule : trackable.getRouteSchedules()) {
                                if (routeSchedule.getId() == routeScheduleId) {
                                    // Besides the emergency flag, the plate and IMEI are
                                    // overwritten with the payload values, which
                                    // Operations.getString supplies even when a key is absent from
                                    // the payload.
                                    routeSchedule.getRoute().setInEmergencyMode(true);
                                    routeSchedule.getVehicle().setPlate(plate);
                                    routeSchedule.getVehicle().getTrackingDevice().setImei(imei);
                                }
                            }
                        }
                        // Read once into a local so the later checks and calls all use the same
                        // listener.
                        OnTrackListener onTrackListener = ApplicationManager.getOnTrackListener();
                        if (onTrackListener != null) {
                            if (organization.getUser().hasNotificationEnabled(notificationType)) {
                                // The notification goes out before onDeviceNovelty, and only if
                                // the user enabled this type; the refresh below happens regardless
                                // of that preference.
                                onTrackListener.onNewNotification(new DisplayableNotification(notificationType, title, body, R.raw.new_notification));
                            }
                            Trackable selectedTrackable = OnTrackManager.getInstance().getSelectedTrackable();
                            if (selectedTrackable != null) {
                                RouteSchedule selectedRouteSchedule = selectedTrackable.getSelectedRouteSchedule();
                                // The screen refresh requires MainActivity and a selected route
                                // schedule with the same id.
                                if (selectedRouteSchedule != null && onTrackListener instanceof MainActivity && selectedRouteSchedule.getId() == routeScheduleId) {
                                    onTrackListener.onDeviceNovelty();
                                }
                            }
                        }
                    }
                } else if (notificationType == Notification.NotificationType.DN_CVE) {
                    int organizationId = jsonObject.getInt(KeyParameters.Organization.ORGANIZATION_ID_KEY.getValue());
                    int routeScheduleId = jsonObject.getInt(KeyParameters.RouteSchedule.ROUTE_SCHEDULE_ID_KEY.getValue());
                    String plate = Operations.getString(jsonObject, KeyParameters.Vehicle.VEHICLE_PLATE_KEY.getValue());
                    String imei = Operations.getString(jsonObject, KeyParameters.Device.REPLACEMENT_IMEI_KEY.getValue());

                    Organization organization = OnTrackManager.getInstance().getOrganizationById(organizationId);
                    if (organization != null) {
                        for (Trackable trackable : organization.getUser().getTrackables()) {
                            for (RouteSchedule routeSchedule : trackable.getRouteSchedules()) {
                                if (routeSchedule.getId() == routeScheduleId) {
                                    routeSchedule.getVehicle().setPlate(plate);
                                    routeSchedule.getVehicle().getTrackingDevice().setImei(imei);
                                }
                            }
                        }
                        OnTrackListener onTrackListener = ApplicationManager.getOnTrackListener();
                        if (onTrackListener != null) {
                            if (organization.getUser().hasNotificationEnabled(notificationType)) {
                                onTrackListener.onNewNotification(new DisplayableNotification(notificationType, title, body, R.raw.new_notification));
                            }
                            Trackable selectedTrackable = OnTrackManager.getInstance().getSelectedTrackable();
                            if (selectedTrackable != null) {
                                RouteSchedule selectedRouteSchedule = selectedTrackable.getSelectedRouteSchedule();
                                if (selectedRouteSchedule != null && onTrackListener instanceof MainActivity && selectedRouteSchedule.getId() == routeScheduleId) {
                                    onTrackListener.onDeviceNovelty();
                                }
                            }
                        }
                    }
                } else if (notificationType == Notification.NotificationType.HEA_REM) {
                    // Health reminders ignore the title and body resolved above and use fixed
                    // string resources. They pass a null type and skip the preference check, so
                    // the user always sees them while a listener exists.
                    OnTrackListener onTrackListener = ApplicationManager.getOnTrackListener();
                    String healthTitle = ApplicationManager.getContext().getString(R.string.push_message_health_title);
                    String healthBody = ApplicationManager.getContext().getString(R.string.push_message_health_description);
                    if (onTrackListener != null) {
                        onTrackListener.onNewNotification(new DisplayableNotification(null, healthTitle, healthBody, R.raw.new_notification));
                    }
                } else if (notificationType.getValue().startsWith("NEV")) {
                    int organizationId = jsonObject.getInt(KeyParameters.Organization.ORGANIZATION_ID_KEY.getValue());
                    String trackableCode = Operations.getString(jsonObject, KeyParameters.Trackable.TRACKABLE_CODE_KEY.getValue());
                    // The route schedule arrives as a JSON string nested in the payload and is
                    // parsed into a full RouteSchedule.
                    String newRouteScheduleString = Operations.getString(jsonObject, KeyParameters.RouteSchedule.KEY.getValue());
                    JSONObject newRouteScheduleJson = new JSONObject(newRouteScheduleString);
                    // Built before the trackable lookup, so a malformed schedule aborts the
                    // message even when the trackable is unknown.
                    RouteSchedule newRouteSchedule = new RouteSchedule(newRouteScheduleJson);
                    Trackable trackable = OnTrackManager.getInstance().getTrackableByOrganizationIdAndCode(organizationId, trackableCode);
                    if (trackable != null) {
                        // Deduplicated by id: a repeated push for a schedule already in the list
                        // adds nothing and shows no second notification.
                        if (trackable.getRouteScheduleById(newRouteSchedule.getId()) == null) {
                            trackable.getRouteSchedules().add(newRouteSchedule);
                            if (ApplicationManager.getOnTrackListener() != null) {
                                // No preference check here; a newly added schedule is always
                                // announced while a listener exists.
                                ApplicationManager.getOnTrackListener().onNewNotification(new DisplayableNotification(notificationType, title, body, R.raw.new_notification));
                                // Only MainActivity is asked to insert the new schedule into its
                                // view.
                                if (ApplicationManager.getOnTrackListener() instanceof MainActivity) {
                                    ApplicationManager.getOnTrackListener().onNewRouteSchedule(newRouteSchedule, trackable);
                                }
                            }
                        }
                    }
                } else {
                    // Any other type is a plain alert: it needs only a known organization, an
                    // enabled preference and a listener, and it changes no model state.
                    int organizationId = jsonObject.getInt(KeyParameters.Organization.ORGANIZATION_ID_KEY.getValue());
                    Organization organization = OnTrackManager.getInstance().getOrganizationById(organizationId);
                    if (organization != null && organization.getUser().hasNotificationEnabled(notificationType) && ApplicationManager.getOnTrackListener() != null) {
                        ApplicationManager.getOnTrackListener().onNewNotification(new DisplayableNotification(notificationType, title, body, R.raw.new_notification));
                    }
                }
            }
        } catch (Exception e) {
            // Reports and swallows everything, so one bad payload never crashes the messaging
            // callback.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows a push that has a notification payload, using its title and body as they are, with no
     * type and no preference check. getNotification() returns null for data-only messages and is
     * dereferenced here, and this method has no catch, so callers must only pass messages that
     * carry a notification payload.
     */
    public void showPlainMessage(RemoteMessage remoteMessage) {
        if (ApplicationManager.getOnTrackListener() != null) {
            ApplicationManager.getOnTrackListener().onNewNotification(new DisplayableNotification(null, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), R.raw.new_notification));
        }
    }
}
