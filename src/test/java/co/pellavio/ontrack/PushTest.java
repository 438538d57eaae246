/*
 * Drives the app's push and live-data paths under Robolectric and checks what the main screen and
 * the shared OnTrackManager state show afterwards. Data pushes are handed in through the push
 * helper imported from MainScreenTest. Background notifications go through the messaging service's
 * handleIntent. Live positions are published by the stub server, and arrival estimates are written
 * to Firestore. One stub server is shared by the whole class. Every test starts from a Joda clock
 * fixed by fixClock, and freeClock releases it again after each test.
 */
package co.pellavio.ontrack;

import static co.pellavio.ontrack.MainScreenTest.map;
import static co.pellavio.ontrack.MainScreenTest.openMain;
import static co.pellavio.ontrack.MainScreenTest.push;
import static co.pellavio.ontrack.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import co.pellavio.ontrack.activities.MainActivity;
import co.pellavio.ontrack.activities.SplashScreenActivity;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.services.AudioService;
import co.pellavio.ontrack.services.OnTrackFireBaseMessageService;

import com.google.firebase.firestore.FirebaseFirestore;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/**
 * Pushes handed to the messaging service as Google Play services would, the Pusher relay's live
 * positions, Firestore's arrival times and the route timers, with the main screen listening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class PushTest {

    @BeforeClass
    public static void startServer() {
        // The server is kept in MainScreenTest's static field, and livePositionMovesTheMarker
        // reaches it there to publish. It is started once for the class and stopped in stopServer.
        MainScreenTest.server = StubServer.start();
    }

    /** The app's clock (Joda) stands on a school day before the routes start. */
    @Before
    public void fixClock() {
        org.joda.time.DateTimeUtils.setCurrentMillisFixed(new org.joda.time.DateTime(2026, 12, 16, 5, 0).getMillis());
    }

    @After
    public void freeClock() {
        // Releases the clock after each test, so a fixed instant from fixClock or from a test body
        // does not carry into the next test.
        AppRunner.freeClock();
    }

    @AfterClass
    public static void stopServer() {
        MainScreenTest.server.stop();
    }

    /**
     * Builds a data-push payload for organization 1, with fixed coordinates, and loc keys whose
     * args name the route. The body key is the route-ended string, so a banner built from it reads
     * as the finished message. Callers overwrite or add keys with put, as device, bad and unknown
     * do.
     */
    private static Map<String, String> event(String type, String routeScheduleId, String code) {
        return map("abbreviation", type, "organization_id", "1", "route_schedule_id", routeScheduleId, "trackable_code", code,
                "latitude", "4.69", "longitude", "-74.04", "date", "2026-01-12 11:00:00",
                "title_loc_key", "push_message_event_route_started", "title_loc_args", "[\"Route 1 North AM\"]",
                "body_loc_key", "push_message_event_route_ended", "body_loc_args", "[\"Route 1 North AM\"]");
    }

    /**
     * Reads the route schedule selected on the manager singleton. Pushes change that shared state,
     * so the assertions read it again after each push.
     */
    private static RouteSchedule selected() {
        return OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule();
    }

    // A data push updates the route and shows the banner with its sound; a second one waits.
    @Test
    public void dataPushShowsBannerWithSound() {
        MainActivity main = openMain(true);
        // Clears the services started while the screen opened. Without this, the
        // getNextStartedService checks below could pick up an earlier start instead of one caused
        // by a push.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // Route started: EV-RS is turned off for this parent, so only the screen changes.
        push(event("EV-RS", "101", "ST-001"));
        assertEquals(RouteSchedule.RouteScheduleStatus.STARTED, selected().getCurrentRouteScheduleStatus());
        assertTrue(text(main), text(main).contains("The route is in progress."));
        assertFalse(text(main).contains("Route Route 1 North AM has finished"));
        // Null proves the EV-RS push started no AudioService, because no sound belongs to a push
        // type that is turned off.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Trackable picked up: turned on, so the banner shows with its sound.
        push(event("EV-TP", "101", "ST-001"));
        assertTrue(text(main), text(main).contains("Route Route 1 North AM has finished"));
        // The EV-TP push is expected to start AudioService with the new_notification raw resource
        // passed under the soundResource extra.
        Intent sound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioService.class.getName(), sound.getComponent().getClassName());
        assertEquals(R.raw.new_notification, sound.getIntExtra("soundResource", 0));
        // Runs the captured intent through AudioService's create and startCommand (flags 0,
        // startId 1), so the playback path itself executes.
        Robolectric.buildService(AudioService.class, sound).create().startCommand(0, 1);

        // A reminder push that arrives while the route banner is still up. It is not in text()
        // straight away. It is only found through MainScreenTest.shows, and after that check the
        // route banner's text has gone.
        push(map("abbreviation", "HEA-REM", "title_loc_key", "push_message_health_title", "body_loc_key", "push_message_health_description"));
        assertFalse(text(main).contains("Remember to fill out today's health form"));
        assertTrue(text(main), MainScreenTest.shows(main, "Remember to fill out today's health form"));
        assertFalse(text(main).contains("Route Route 1 North AM has finished"));
    }

    // The parsing branches that decide what a push does.
    @Test
    public void dataPushBranches() {
        MainActivity main = openMain(true);
        // Route finished.
        push(event("EV-RS", "101", "ST-001"));
        // EV-RS comes first so the route is started before EV-RF finishes it.
        push(event("EV-RF", "101", "ST-001"));
        assertEquals(RouteSchedule.RouteScheduleStatus.FINISHED, selected().getCurrentRouteScheduleStatus());
        // Trackable status in route.
        push(event("EV-TLV", "101", "ST-001"));
        // EV-TLV is kept as the schedule's status in route, and its abbreviation maps to the
        // NotificationType enum EV_TLV.
        assertEquals(co.pellavio.ontrack.entities.Notification.NotificationType.EV_TLV, selected().getStatusInRoute().getAbbreviation());
        // Device novelty: new plate and device, emergency mode, the screen follows the new device.
        Map<String, String> device = event("DN-NDN", "101", "ST-001");
        // vehicle_plate and replacement_imei are the extra keys a DN-NDN push carries. The IMEI
        // replaces the tracking device's IMEI, and the plate appears on screen.
        device.put("vehicle_plate", "NEW999");
        device.put("replacement_imei", "999000111");
        push(device);
        assertEquals("999000111", selected().getVehicle().getTrackingDevice().getImei());
        assertTrue(text(main), text(main).contains("NEW999") && text(main).contains("emergency mode"));
        // New route schedule for a trackable.
        Map<String, String> fresh = event("NEV-EPC", "0", "ST-002");
        // NEV-EPC carries the whole schedule as JSON under route_schedule; its route_schedule_id
        // is 0. Schedule 777 must afterwards be found on trackable ST-002 of organization 1.
        fresh.put("route_schedule", "{\"id\":777,\"route\":{\"id\":9,\"name\":\"Extra\",\"type\":0,\"public\":0},"
                + "\"schedule\":{\"start_time\":\"10:00:00\",\"end_time\":\"11:00:00\",\"monday\":1,\"tuesday\":1,\"wednesday\":1,"
                + "\"thursday\":1,\"friday\":1,\"saturday\":1,\"sunday\":1},\"vehicle\":{\"plate\":\"ABC123\",\"type\":0,"
                + "\"device\":{\"id\":501,\"imei\":\"356938035643809\"}}}");
        push(fresh);
        Trackable mateo = OnTrackManager.getInstance().getTrackableByOrganizationIdAndCode(1, "ST-002");
        assertNotNull(mateo.getRouteScheduleById(777));
        // A bad loc key drops the push; an unknown organization is ignored.
        Map<String, String> bad = event("EV-RF", "101", "ST-001");
        bad.put("title_loc_key", "no_such_string");
        // Puts the route back to STARTED after the earlier EV-RF. The unchanged status after the
        // bad push then proves that push was dropped and not applied.
        push(event("EV-RS", "101", "ST-001"));
        push(bad);
        assertEquals(RouteSchedule.RouteScheduleStatus.STARTED, selected().getCurrentRouteScheduleStatus());
        Map<String, String> unknown = event("EV-RF", "101", "ST-001");
        unknown.put("organization_id", "99");
        // Organization 99 is unknown to the manager, so this EV-RF must also leave the status at
        // STARTED.
        push(unknown);
        assertEquals(RouteSchedule.RouteScheduleStatus.STARTED, selected().getCurrentRouteScheduleStatus());
    }

    // With the app in the background a notification push is a system notification on its
    // channel; tapping it opens the splash with its extras, and the route it names.
    @Test
    public void notificationPushOpensItsRouteWhenTapped() {
        // Finishing the main screen and settling leaves the app without a visible activity before
        // the push arrives.
        openMain(true).finish();
        AppRunner.settle(500);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The EV-RS channel must already exist before any push, so the system notification below
        // can be posted on it.
        assertNotNull(manager.getNotificationChannel("EV-RS"));
        // Rebuilds the raw intent the messaging service receives. The gcm.n.* extras form the
        // notification part, including its channel id, and the plain keys form the data part read
        // when the notification is tapped.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.putExtra("google.message_id", "m-1");
        message.putExtra("from", "sender");
        message.putExtra("gcm.n.e", "1");
        message.putExtra("gcm.n.title", "Route started");
        message.putExtra("gcm.n.body", "Route 2 South AM has started");
        message.putExtra("gcm.n.android_channel_id", "EV-RS");
        message.putExtra("abbreviation", "EV-RS");
        message.putExtra("organization_id", "1");
        message.putExtra("route_schedule_id", "103");
        message.putExtra("trackable_code", "ST-002");
        // The app is in the background: no process of it in the foreground.
        android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        // The foreground check reads the running-process list, so marking the app's own process as
        // cached makes the push count as arriving in the background.
        process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.ActivityManager.class)).setProcesses(List.of(process));
        // Uses handleIntent instead of onMessageReceived, so the full receive path decides between
        // a system notification and an in-app one.
        Robolectric.setupService(OnTrackFireBaseMessageService.class).handleIntent(message);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("EV-RS", shown.get(0).getChannelId());
        // The saved intent of the notification's PendingIntent is what a tap would launch. It must
        // target the splash screen and carry the route extras.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        // Starting the splash with the tap's intent must end on MainActivity with schedule 103
        // selected, the one named by route_schedule_id.
        Activity screen = AppRunner.start(tap);
        assertEquals(MainActivity.class, screen.getClass());
        assertEquals(103, selected().getId());
    }

    // In the foreground a plain notification push is shown as the banner.
    @Test
    public void plainPushInForegroundIsABanner() {
        MainActivity main = openMain(true);
        com.google.firebase.messaging.RemoteMessage.Builder builder = new com.google.firebase.messaging.RemoteMessage.Builder("sender");
        // A bundle with only gcm.n.* keys makes a plain notification message with no abbreviation.
        // onMessageReceived is called directly because the app is in the foreground.
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("gcm.n.e", "1");
        extras.putString("gcm.n.title", "School news");
        extras.putString("gcm.n.body", "No classes on Friday");
        Robolectric.setupService(OnTrackFireBaseMessageService.class).onMessageReceived(new com.google.firebase.messaging.RemoteMessage(extras));
        AppRunner.settle(500);
        assertTrue(text(main), text(main).contains("No classes on Friday"));
    }

    // A new push token goes to the server.
    @Test
    public void newTokenIsSent() {
        openMain(true);
        // Seeds a different stored token, so the assertion below can only pass if onNewToken
        // replaced it.
        SharedPreferencesManager.setSharedPreference("DEVICE_TOKEN", "old-token");
        Robolectric.setupService(OnTrackFireBaseMessageService.class).onNewToken("new-token");
        // Settles long enough for the token handling to finish before the preference is read.
        AppRunner.settle(1500);
        assertEquals("new-token", SharedPreferencesManager.getSharedPreference("DEVICE_TOKEN"));
    }

    // A location_event on the device's channel moves the marker and the header's last location.
    @Test
    public void livePositionMovesTheMarker() {
        MainActivity main = openMain(true);
        // The vehicle's device IMEI names the channel that the screen listens on for positions.
        String imei = selected().getVehicle().getTrackingDevice().getImei();
        // Lets the screen's subscription settle before anything is published on the channel.
        AppRunner.settle(1500);
        MainScreenTest.server.publish(imei, "location_event", "{\"latitude\":4.7101,\"longitude\":-74.0601,\"bearing\":45,\"speed\":30,\"date\":\"2026-12-16 10:00:00\"}");
        AppRunner.settle(1500);
        // Compares to within 1e-6, because the latitude passes through JSON parsing as a double.
        assertEquals(4.7101, selected().getVehicle().getTrackingDevice().getLastTrackedPoint().getLatitude(), 1e-6);
        assertNotNull(SharedPreferencesManager.getSharedPreference("LAST_DATE_TRACKED_ROUTE"));
        // Another device's channel does not reach this screen.
        MainScreenTest.server.publish("other-device", "location_event", "{\"latitude\":1,\"longitude\":1,\"bearing\":0,\"speed\":0,\"date\":\"2026-12-16 10:00:00\"}");
        AppRunner.settle(1000);
        assertEquals(4.7101, selected().getVehicle().getTrackingDevice().getLastTrackedPoint().getLatitude(), 1e-6);
    }

    // A route_estimates document reaches the header's estimate.
    @Test
    public void arrivalTimeReachesTheHeader() {
        MainActivity main = openMain(true);
        RouteSchedule rs = selected();
        // Estimates and dates are written in UTC, formatted as the document's strings.
        String today = DateTime.now(DateTimeZone.UTC).toString("yyyy-MM-dd");
        // The document is keyed by the schedule id and holds one entry per stop number. Stop 1
        // lists today's date, so it becomes the current stop. The selected stop's entry holds a
        // time 12 minutes ahead, which the header turns into minutes.
        FirebaseFirestore.getInstance().collection("route_estimates").document(String.valueOf(rs.getId())).set(Map.of(
                "1", Map.of("estimated_time", "N/A", "dates", List.of(today + " 11:00:00")),
                String.valueOf(rs.getStop().getNumber()), Map.of("estimated_time",
                        DateTime.now(DateTimeZone.UTC).plusMinutes(12).toString("yyyy-MM-dd HH:mm:ss"), "dates", List.of())));
        AppRunner.settle(500);
        assertEquals(1, rs.getCurrentStop());
        // Either 11 or 12 minutes is accepted, so a minute lost when the difference is rounded
        // does not fail the check.
        assertTrue(text(main), text(main).contains("12 minutes") || text(main).contains("11 minutes"));
        // "N/A" takes the estimate away.
        FirebaseFirestore.getInstance().collection("route_estimates").document(String.valueOf(rs.getId())).set(Map.of(
                "1", Map.of("estimated_time", "N/A", "dates", List.of()),
                String.valueOf(rs.getStop().getNumber()), Map.of("estimated_time", "N/A", "dates", List.of())));
        AppRunner.settle(500);
        assertNull(rs.getEstimatedTime());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.ll_eta).getVisibility());
    }

    // A route without a device starts and finishes by its schedule, through the timers.
    @Test
    public void timersStartAndFinishRoutesWithoutDevice() throws Exception {
        MainActivity main = openMain(true);
        assertEquals(101, selected().getId());
        // Now is the instant fixed by fixClock, so withTime below moves only the hour within that
        // same day.
        DateTime today = DateTime.now();
        try {
            DateTimeUtils.setCurrentMillisFixed(today.withTime(7, 0, 0, 0).getMillis());
            // Settling for 11 seconds lets the route timers fire at the new clock time. The
            // expected texts require 7:00 to fall inside schedule 101's window and 9:00 to fall
            // after it.
            AppRunner.settle(11000);
            assertTrue(text(main), text(main).contains("The route is in progress without vehicle tracking."));
            DateTimeUtils.setCurrentMillisFixed(today.withTime(9, 0, 0, 0).getMillis());
            AppRunner.settle(11000);
            assertTrue(text(main), text(main).contains("The route has finished."));
            // A schedule crossing midnight (22:00 to 02:00) is still running at 23:00.
            DateTimeUtils.setCurrentMillisFixed(today.withTime(23, 0, 0, 0).getMillis());
            // Builds a schedule with no vehicle, running from 22:00 to 02:00 on weekdays. At 23:00
            // that window counts as running even though the end time is earlier than the start, so
            // the status is STARTED_WITHOUT_DEVICE.
            RouteSchedule night = new RouteSchedule(new JSONObject("{\"id\": 900, \"route\": {\"id\": 9, \"name\": \"Night\", \"type\": 0},"
                    + " \"schedule\": {\"start_time\": \"22:00:00\", \"end_time\": \"02:00:00\", \"monday\": 1, \"tuesday\": 1,"
                    + " \"wednesday\": 1, \"thursday\": 1, \"friday\": 1, \"saturday\": 0, \"sunday\": 0}}"), true);
            assertEquals(RouteSchedule.RouteScheduleStatus.STARTED_WITHOUT_DEVICE, night.getRouteScheduleStatus());
        } finally {
            // Frees the clock even when an assertion fails. The @After method frees it again.
            AppRunner.freeClock();
        }
    }
}
