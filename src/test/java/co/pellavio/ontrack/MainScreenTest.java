/*
 * Robolectric tests of MainActivity that reach it the way a user does (log in, then tap "my
 * routes") and drive it through clicks, fake pushes, Firestore writes and live events from a
 * StubServer shared by the whole class. The helpers do the stepping. dialog lets pending work run
 * and then finds a shown fragment by type, clickItem picks list rows by their visible text, push
 * feeds data to the messaging service, and shows polls until text appears. The getInstance
 * singletons (OnTrackManager, PusherManager, PushManager) keep their state from one test to the
 * next. For that reason openMain clears the selection and the live connection first, and tests
 * that change a mode put it back.
 */
package co.pellavio.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import co.pellavio.ontrack.activities.MainActivity;
import co.pellavio.ontrack.activities.SplashScreenActivity;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.PushManager;
import co.pellavio.ontrack.managers.PusherManager;
import co.pellavio.ontrack.services.OnTrackFireBaseMessageService;
import co.pellavio.ontrack.views.RouteInformationView;

import com.google.firebase.messaging.RemoteMessage;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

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

import java.util.Map;

import stubs.server.StubServer;

/**
 * The route-following screen (MainActivity) as a parent reaches it from the home screen's
 * "my routes", against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class MainScreenTest {

    /**
     * Static so that every test in the class talks to the one server started in startServer.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    /** The app's clock (Joda) stands on a school day before the routes start. */
    @Before
    public void fixClock() {
        // Fixes Joda's clock, so DateTime.now() gives this instant in every test and estimates
        // built from now() are exact. The instant is read in the JVM's default time zone.
        org.joda.time.DateTimeUtils.setCurrentMillisFixed(new org.joda.time.DateTime(2026, 12, 16, 5, 0).getMillis());
    }

    @After
    public void freeClock() {
        // Undoes fixClock through AppRunner after each test, so each test starts from the instant
        // set in fixClock.
        AppRunner.freeClock();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Logs in and opens "my routes"; the tutorial is taken as seen unless asked otherwise. */
    static MainActivity openMain(boolean demoViewed) {
        // Uses the default parent account, whose first route schedule is 101 in the tests below.
        return openMain("parent@example.com", "parent123", demoViewed);
    }

    /**
     * The steps run in a set order. Resetting and clearing come before logIn, DEMO_VIEWED_2 is
     * written after logIn and before the tap that creates MainActivity, and follow returns the
     * activity the tap started. The cast fails with ClassCastException if the tap led anywhere
     * other than MainActivity.
     */
    static MainActivity openMain(String user, String password, boolean demoViewed) {
        // The splash resets the live connection at every app start; logIn starts after it.
        PusherManager.getInstance().reset();
        // Without this, a trackable selected in an earlier test would still be selected in the
        // singleton.
        OnTrackManager.getInstance().setSelectedTrackable(null);
        Activity home = AppRunner.logIn(user, password);
        SharedPreferencesManager.setSharedPreference("DEMO_VIEWED_2", demoViewed);
        // The message is the screen's description, so a failed login shows which screen was
        // reached instead.
        assertNotNull(AppRunner.describe(home), home.findViewById(R.id.tv_my_routes));
        home.findViewById(R.id.tv_my_routes).performClick();
        return (MainActivity) AppRunner.follow(home);
    }

    /**
     * Lets 300 ms of pending work run so a dialog shown by the last click is attached, then
     * returns the first fragment of the requested type. Returns null when there is none, and
     * several tests assert that null to show a dialog was not offered. The activity must be a
     * FragmentActivity, or the cast throws.
     */
    static <T extends Fragment> T dialog(Activity activity, Class<T> type) {
        AppRunner.settle(300);
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static View dialogView(DialogFragment fragment, int id) {
        // Looks the id up in the dialog's own window rather than in the fragment's view.
        // getDialog() is null for a fragment that is not shown as a dialog.
        return fragment.getDialog().findViewById(id);
    }

    /**
     * Builds each row through the adapter with no recycled view, so rows need no layout. Each
     * row's text is flattened with collect and the first row containing the text is clicked, with
     * its position also used as the id. If no row matches, the test fails with AssertionError
     * naming the text.
     */
    static void clickItem(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder b = new StringBuilder();
            collect(row, b);
            if (b.toString().contains(text)) {
                // Going through performItemClick runs the list's item-click listener just as a tap
                // would.
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth first, a parent before its children. Every TextView's text is followed by '|', so
     * TextViews showing "A" and "B" give "A|B|". Button is a TextView and is collected too.
     */
    private static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), b);
        }
    }

    /**
     * Reads the arguments as key, value pairs: map("a", "1", "b", "2") gives {a=1, b=2}. A
     * repeated key keeps its last value, and an odd count throws ArrayIndexOutOfBoundsException on
     * the last key.
     */
    static Map<String, String> map(String... kv) {
        Map<String, String> m = new java.util.HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** A data push as Play services hands it to the service. */
    static void push(Map<String, String> data) {
        // A real service instance built and created by Robolectric, so onMessageReceived runs with
        // the service's lifecycle already started.
        OnTrackFireBaseMessageService service = Robolectric.setupService(OnTrackFireBaseMessageService.class);
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        builder.setData(data);
        // Called directly, so only the data map reaches the service, the way a data-only push
        // would arrive.
        service.onMessageReceived(builder.build());
        // Gives the app 500 ms to act on the push before the caller checks the screen.
        AppRunner.settle(500);
    }

    /** Route 101 (Sofia Gomez, "Route 1 North AM") starts, as its EV-RS push says. */
    static void startRoute101() {
        // The loc_args values are JSON arrays written as strings, the form the data map carries
        // them in.
        push(map("abbreviation", "EV-RS", "organization_id", "1", "route_schedule_id", "101", "trackable_code", "ST-001",
                "latitude", "4.69", "longitude", "-74.04", "date", "2026-01-12 11:00:00",
                "title_loc_key", "push_message_event_route_started", "title_loc_args", "[\"Route 1 North AM\"]",
                "body_loc_key", "push_message_event_route_started", "body_loc_args", "[\"Route 1 North AM\"]"));
    }

    static String text(Activity a) {
        // Every screen check goes through this one place, so assertion messages and contains
        // checks read the same description.
        return AppRunner.describe(a);
    }

    /** Lets requests and answers run in small steps until the screen shows the text. */
    static boolean shows(Activity a, String text) {
        // Up to 100 settle(0) steps, stopping early once the text shows. The final check lets a
        // caller assert that the text arrived within those steps.
        for (int i = 0; i < 100 && !text(a).contains(text); i++) AppRunner.settle(0);
        return text(a).contains(text);
    }

    // Pick the trackable and its route schedule.
    @Test
    public void picksTrackableAndRoute() {
        MainActivity main = openMain(true);
        main.findViewById(R.id.tv_select_route).performClick();
        DialogFragment select = dialog(main, co.pellavio.ontrack.fragments.SelectTrackableDialogFragment.class);
        // Rows are matched by the route name they show, not by position.
        clickItem((ListView) dialogView(select, R.id.lv_trackables), "Route 2 South AM");
        AppRunner.settle(300);
        Trackable selected = OnTrackManager.getInstance().getSelectedTrackable();
        assertEquals("ST-002", selected.getCode());
        assertEquals(103, selected.getSelectedRouteSchedule().getId());
        assertEquals("Route 2 South AM", main.getSupportActionBar().getSubtitle());
    }

    // Several active routes and nothing selected: the active routes are offered.
    @Test
    public void severalActiveRoutesAreOffered() {
        // This first pass only loads the account's trackables into OnTrackManager, and its
        // activity is then closed.
        openMain(true).finish();
        for (Trackable t : OnTrackManager.getInstance().getAllTrackables()) {
            // Exactly 101 and 103 end up active and every other schedule inactive, so the dialog
            // offers two routes.
            for (RouteSchedule rs : t.getRouteSchedules()) rs.setActive(rs.getId() == 101 || rs.getId() == 103);
        }
        OnTrackManager.getInstance().setSelectedTrackable(null);
        // Built without logging in again, so the new activity reads the modified trackables and
        // the cleared selection.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment active = dialog(main, co.pellavio.ontrack.fragments.ActiveRoutesDialogFragment.class);
        assertNotNull(active);
        clickItem((ListView) dialogView(active, R.id.lv_active_routes), "Route 2 South AM");
        AppRunner.settle(300);
        assertEquals(103, OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId());
    }

    // Live position moves the marker (map or not) only while the screen is shown.
    @Test
    public void livePositionFollowsTheScreen() {
        MainActivity main = openMain(true);
        RouteSchedule rs = OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule();
        String imei = rs.getVehicle().getTrackingDevice().getImei();
        // Gives the live connection time to subscribe to the device channel before anything is
        // published on it.
        AppRunner.settle(1500);
        // Published on the channel named by the selected vehicle's IMEI, the same channel the
        // screen listens to.
        server.publish(imei, "location_event", "{\"latitude\":4.7001,\"longitude\":-74.0501,\"bearing\":90,\"speed\":20,\"date\":\"2026-12-16 10:00:00\"}");
        AppRunner.settle(1500);
        // Only the stored point is checked, within 1e-6, so the test holds whether or not a map is
        // drawn.
        assertEquals(4.7001, rs.getVehicle().getTrackingDevice().getLastTrackedPoint().getLatitude(), 1e-6);
    }

    // The header shows the route state and the estimate that reaches Firestore.
    @Test
    public void headerShowsStateAndEstimate() {
        MainActivity main = openMain(true);
        assertTrue(text(main), text(main).contains("The route has not started yet."));
        RouteSchedule rs = OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule();
        // Counts the countdown threads already running before the estimate, so the closing check
        // compares against this baseline.
        long timers = timerThreads();
        // The estimate document is keyed by route schedule id and holds one field per stop number.
        // Its time is the fixed now plus 30 minutes in UTC, formatted as yyyy-MM-dd HH:mm:ss.
        com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("route_estimates").document(String.valueOf(rs.getId()))
                .set(Map.of(String.valueOf(rs.getStop().getNumber()), Map.of("estimated_time",
                        org.joda.time.DateTime.now(org.joda.time.DateTimeZone.UTC).plusMinutes(30).toString("yyyy-MM-dd HH:mm:ss"),
                        "dates", java.util.List.of())));
        AppRunner.settle(500);
        assertNotNull(rs.getEstimatedTime());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_eta).getVisibility());
        // Accepting 29 as well as 30 keeps a one-minute difference in how the remaining time is
        // rounded from failing the test.
        assertTrue(text(main), text(main).contains("30 min") || text(main).contains("29 min"));
        // The estimate is withdrawn: the header hides it and stops its minute countdown, whose
        // next tick, a minute on, would throw on the missing estimate.
        com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("route_estimates").document(String.valueOf(rs.getId()))
                .set(Map.of(String.valueOf(rs.getStop().getNumber()), Map.of("estimated_time", "N/A", "dates", java.util.List.of())));
        AppRunner.settle(300);
        assertEquals(View.GONE, main.findViewById(R.id.ll_eta).getVisibility());
        // Equal to the baseline means the countdown thread started for the estimate has ended.
        assertEquals(timers, timerThreads());
    }

    /** The running countdowns: java.util.Timer threads, named "Timer-N". */
    static long timerThreads() {
        // java.util.Timer names its threads "Timer-N" by default. Any other live Timer thread in
        // the JVM counts too, which is why the test compares counts rather than expecting zero.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    // Route card: calling the driver asks for the permission; a refusal is kept, a grant dials.
    @Test
    public void callsTheDriver() {
        MainActivity main = openMain(true);
        RouteInformationView card = main.findViewById(R.id.v_route_information);
        card.findViewById(R.id.ll_driver).performClick();
        // Without the call permission, the first tap shows an information dialog before the
        // permission is asked for.
        DialogFragment info = dialog(main, co.pellavio.ontrack.fragments.InformationDialogFragment.class);
        assertNotNull(info);
        // The permission result is handed to the activity directly, using the request code the
        // card asks with.
        main.onRequestPermissionsResult(RouteInformationView.MAKE_CALLS, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(SharedPreferencesManager.getSharedPreferenceBoolean("MAKE_PHONE_CALLS_DENIED"));
        // Granted at the application level, so the card's next permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        card.findViewById(R.id.ll_driver).performClick();
        // Robolectric records the started intent instead of dialling. This is the ACTION_CALL
        // intent to the driver's number.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+573101111111", call.getDataString());

        // Route 2 South AM has no assistant: the card keeps no row of the previous route's.
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_assistant).getVisibility());
        main.findViewById(R.id.tv_select_route).performClick();
        // Picking another route updates the same card view that was looked up before the switch.
        clickItem((ListView) dialogView(dialog(main, co.pellavio.ontrack.fragments.SelectTrackableDialogFragment.class), R.id.lv_trackables), "Route 2 South AM");
        AppRunner.settle(300);
        assertEquals(View.GONE, card.findViewById(R.id.ll_assistant).getVisibility());
    }

    // Latest incidents of a started route, their "more" with the settings switches, and the
    // older list by date.
    @Test
    public void showsIncidents() {
        MainActivity main = openMain(true);
        // This account starts with route schedule 101 selected, the route that startRoute101
        // starts.
        assertEquals(101, OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId());
        startRoute101();
        // Gives the incidents of the started route time to load before their view is checked.
        AppRunner.settle(1500);
        View incidents = main.findViewById(R.id.v_incidents);
        assertEquals(View.VISIBLE, incidents.getVisibility());
        assertTrue(text(main), text(main).contains("Traffic jam on Calle 100"));
        incidents.findViewById(R.id.rl_more_incidents).performClick();
        DialogFragment more = dialog(main, co.pellavio.ontrack.fragments.NewIncidentsDialogFragment.class);
        AppRunner.settle(1500);
        assertTrue(text(main), ((androidx.recyclerview.widget.RecyclerView) dialogView(more, R.id.rv_incidents)).getAdapter().getItemCount() > 0);
        dialogView(more, R.id.iv_more_options).performClick();
        DialogFragment settings = dialog(main, co.pellavio.ontrack.fragments.NotificationSettingsDialogFragment.class);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) dialogView(settings, R.id.rv_notifications);
        // Measures and lays the list out at a fixed 1000x3000 so it creates view holders. Without
        // this, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        co.pellavio.ontrack.entities.User user = OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getUser();
        co.pellavio.ontrack.entities.Notification first = user.getAvailableNotifications().get(0);
        // Reads the current setting first, so the check holds whichever state the switch starts
        // in.
        boolean before = first.isEnabled();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRunner.settle(1500);
        assertEquals(!before, user.hasNotificationEnabled(first.getAbbreviation()));
        // The two open dialogs are dismissed before the menu is used.
        settings.dismiss();
        more.dismiss();
        shadowOf(main).clickMenuItem(R.id.i_incidents_by_date);
        co.pellavio.ontrack.fragments.IncidentsDialogFragment byDate = dialog(main, co.pellavio.ontrack.fragments.IncidentsDialogFragment.class);
        // Loads the incidents of the day the route start was pushed for (12 January), at noon UTC.
        byDate.loadIncidents(new org.joda.time.DateTime(2026, 1, 12, 12, 0, org.joda.time.DateTimeZone.UTC));
        AppRunner.settle(1500);
        assertTrue(((ListView) dialogView(byDate, R.id.lv_incidents)).getCount() > 0);
    }

    // Express novelty on a pick-up route, support, bad GPS on a started route, wrong route.
    @Test
    public void sendsExpressNoveltyAndBadGps() {
        MainActivity main = openMain(true);
        main.findViewById(R.id.tv_select_route).performClick();
        clickItem((ListView) dialogView(dialog(main, co.pellavio.ontrack.fragments.SelectTrackableDialogFragment.class), R.id.lv_trackables), "Route 2 South AM");
        AppRunner.settle(300);
        View express = main.findViewById(R.id.b_express_novelty);
        assertEquals(text(main), View.VISIBLE, express.getVisibility());
        express.performClick();
        // The message comes after a server round trip, so the test polls for it rather than
        // settling once.
        assertTrue(text(main), shows(main, "Your express novelty was sent."));
        assertEquals(View.GONE, main.findViewById(R.id.v_bad_gps).getVisibility());

        // Starting route 101 first makes the other route of the same trackable count as the wrong
        // one.
        startRoute101();
        main.findViewById(R.id.tv_select_route).performClick();
        clickItem((ListView) dialogView(dialog(main, co.pellavio.ontrack.fragments.SelectTrackableDialogFragment.class), R.id.lv_trackables), "Route 1 North PM");
        AppRunner.settle(300);
        // Route 101 of the same trackable is in progress: the wrong route view leads to it.
        assertTrue(text(main), text(main).contains("Sofia Gomez has another route in progress."));
        // The change button opens the same trackable selector that tv_select_route does.
        main.findViewById(R.id.b_change_route).performClick();
        clickItem((ListView) dialogView(dialog(main, co.pellavio.ontrack.fragments.SelectTrackableDialogFragment.class), R.id.lv_trackables), "Route 1 North AM");
        AppRunner.settle(300);
        View badGps = main.findViewById(R.id.v_bad_gps);
        assertEquals(View.VISIBLE, badGps.getVisibility());
        badGps.findViewById(R.id.b_report).performClick();
        assertTrue(text(main), shows(main, "Thanks, the GPS problem was reported."));
        assertTrue(OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().isBadGPSReported());
        // Once the problem is reported, the report button is hidden so it cannot be sent twice.
        assertEquals(View.GONE, badGps.findViewById(R.id.b_report).getVisibility());
    }

    // Bad GPS reports are hidden where the organization turns them off.
    @Test
    public void badGpsHiddenByOrganization() {
        // These steps repeat openMain for the second account, without its check that the home
        // screen was reached.
        PusherManager.getInstance().reset();
        OnTrackManager.getInstance().setSelectedTrackable(null);
        Activity home = AppRunner.logIn("parent2@example.com", "parent456");
        SharedPreferencesManager.setSharedPreference("DEMO_VIEWED_2", true);
        home.findViewById(R.id.tv_my_routes).performClick();
        MainActivity main = (MainActivity) AppRunner.follow(home);
        // Starts route 201 of organization 2, so the screen shows a started route with the bad GPS
        // view hidden.
        push(map("abbreviation", "EV-RS", "organization_id", "2", "route_schedule_id", "201", "trackable_code", "ST-101",
                "latitude", "6.24", "longitude", "-75.58", "date", "2026-01-12 11:00:00",
                "title_loc_key", "push_message_event_route_started", "title_loc_args", "[\"Route A\"]",
                "body_loc_key", "push_message_event_route_started", "body_loc_args", "[\"Route A\"]"));
        // Checked straight away, since push has already let 500 ms of work run.
        assertTrue(text(main), text(main).contains("The route is in progress."));
        assertEquals(View.GONE, main.findViewById(R.id.v_bad_gps).getVisibility());
    }

    // The survey of the account load is offered on the main screen; the answer is stored and the
    // next load no longer brings it.
    @Test
    public void offersTheSurveyOfTheLoadOnce() {
        MainActivity main = openMain("parent2@example.com", "parent456", true);
        // The survey comes with the account load, so it is already on screen without any click.
        DialogFragment survey = dialog(main, co.pellavio.ontrack.fragments.TwoOptionsInformationDialogFragment.class);
        assertTrue(text(main), text(main).contains("Transport survey"));
        dialogView(survey, R.id.b_first_option).performClick();
        AppRunner.settle(300);
        // The stored answer must record survey 1, user 2 and the first option (answer 1). On
        // failure, the message shows all respondent records.
        assertTrue(server.records("respondents"), server.records("respondents").contains("\"fk_survey\":1,\"fk_user\":2,\"answer\":1"));
        main.finish();
        // Logs in again with the same account; a null lookup means no survey dialog was offered
        // this time.
        assertNull(dialog(openMain("parent2@example.com", "parent456", true), co.pellavio.ontrack.fragments.TwoOptionsInformationDialogFragment.class));
    }

    // Messages: the badge counts unread announcements; reading one marks it and lowers it.
    @Test
    public void readsAnnouncementsAndCreatesAreas() {
        MainActivity main = openMain(true);
        TextView pending = main.findViewById(R.id.tv_pending);
        // The badge holds a plain number; anything else makes parseInt throw.
        int before = Integer.parseInt(pending.getText().toString());
        main.findViewById(R.id.ll_messages).performClick();
        DialogFragment hub = dialog(main, co.pellavio.ontrack.fragments.MessagesAndTutorialsDialogFragment.class);
        dialogView(hub, R.id.rl_announcements).performClick();
        DialogFragment announcements = dialog(main, co.pellavio.ontrack.fragments.AnnouncementsDialogFragment.class);
        AppRunner.settle(1500);
        // Reading the "Welcome" announcement is what should lower the badge by exactly one.
        clickItem((ListView) dialogView(announcements, R.id.lv_announcements), "Welcome");
        AppRunner.settle(1500);
        assertEquals(String.valueOf(before - 1), pending.getText().toString());
        announcements.dismiss();
        dialogView(hub, R.id.rl_tutorials).performClick();
        // Tapping tutorials offers a two-option dialog, whose first option should add areas to the
        // user.
        DialogFragment offer = dialog(main, co.pellavio.ontrack.fragments.TwoOptionsInformationDialogFragment.class);
        // Counts the areas before accepting, so the check only needs the number to grow.
        int areas = OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getUser().getAreas().size();
        dialogView(offer, R.id.b_first_option).performClick();
        AppRunner.settle(1500);
        assertTrue(OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getUser().getAreas().size() > areas);
    }

    // Rating the route with stars; the daily review when shouldRate draws it.
    @Test
    public void ratesTheRoute() {
        MainActivity main = openMain(true);
        View rating = main.findViewById(R.id.v_rating);
        rating.findViewById(R.id.iv_five_star).performClick();
        AppRunner.settle(500);
        rating.findViewById(R.id.b_send_rating).performClick();
        AppRunner.settle(1500);
        // Sending the stars should mark the trackable's consolidated rating as filled.
        assertTrue(OnTrackManager.getInstance().getSelectedTrackable().getRating().getFilledConsolidated().isFilled());

        co.pellavio.ontrack.fragments.ReviewDialogFragment review = null;
        // Whether the review shows is drawn at random, so up to 60 fresh activities are tried and
        // the loop stops at the first one that shows it.
        for (int i = 0; i < 60 && review == null; i++) {
            // Yesterday in UTC relative to the fixed clock, so each try looks like the day after a
            // tracked route.
            SharedPreferencesManager.setSharedPreference("LAST_DATE_TRACKED_ROUTE",
                    org.joda.time.DateTime.now(org.joda.time.DateTimeZone.UTC).minusDays(1).toString("yyyy-MM-dd"));
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            review = dialog(again, co.pellavio.ontrack.fragments.ReviewDialogFragment.class);
            if (review != null) {
                dialogView(review, R.id.iv_five_stars).performClick();
                dialogView(review, R.id.b_send_review).performClick();
                AppRunner.settle(1000);
                // A sent review clears the stored date.
                assertNull(SharedPreferencesManager.getSharedPreference("LAST_DATE_TRACKED_ROUTE"));
            }
            again.finish();
        }
        // Fails only if none of the 60 tries showed the review.
        assertNotNull(review);
    }

    // The tutorial dialog on first use; the change password dialog from the menu.
    @Test
    public void showsDemoAndChangesPassword() {
        // Passing false makes the tutorial show as on first use.
        MainActivity main = openMain(false);
        DialogFragment demo = dialog(main, co.pellavio.ontrack.fragments.DemoDialogFragment.class);
        assertNotNull(demo);
        // a rotation rebuilds the tutorial with its pages
        main = (MainActivity) AppRunner.recreate(main);
        demo = dialog(main, co.pellavio.ontrack.fragments.DemoDialogFragment.class);
        assertNotNull(demo);
        // Closing the tutorial is what stores DEMO_VIEWED_2 as seen.
        dialogView(demo, R.id.iv_close).performClick();
        assertTrue(SharedPreferencesManager.getSharedPreferenceBoolean("DEMO_VIEWED_2"));
        // Restoring parent123 afterwards keeps openMain's default credentials working for later
        // tests against the shared server.
        changePassword(main, "parent123", "parent789");
        // Changing it back only works if the server took the first change.
        changePassword(main, "parent789", "parent123");
    }

    private static void changePassword(MainActivity main, String current, String next) {
        shadowOf(main).clickMenuItem(R.id.i_change_password);
        // All three fields are filled, with the confirmation equal to the new password.
        DialogFragment change = dialog(main, co.pellavio.ontrack.fragments.ChangePasswordDialogFragment.class);
        ((TextView) dialogView(change, R.id.et_current_password)).setText(current);
        ((TextView) dialogView(change, R.id.et_new_password)).setText(next);
        ((TextView) dialogView(change, R.id.et_confirm_new_password)).setText(next);
        dialogView(change, R.id.b_change_password).performClick();
        AppRunner.settle(1500);
        DialogFragment done = dialog(main, co.pellavio.ontrack.fragments.InformationDialogFragment.class);
        // The message is checked word for word.
        assertEquals(text(main), "Your password was changed", ((TextView) dialogView(done, R.id.tv_message)).getText().toString());
        // Dismissed so the next call's lookup of InformationDialogFragment cannot find this old
        // one.
        done.dismiss();
        AppRunner.settle(300);
    }

    // Catastrophe mode: the overlay tutorial and the catastrophe notice instead of the dialog.
    @Test
    public void catastropheModeShowsOverlays() {
        // The first pass only loads the account's data, and its activity is then closed.
        openMain(false).finish();
        OnTrackManager.getInstance().setCatastropheMode(true);
        OnTrackManager.getInstance().setCatastropheDemoViewed(false);
        // The finally block turns catastrophe mode back off in the singleton, so later tests do
        // not start in it.
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // In catastrophe mode no tutorial dialog should show; the tutorial appears as an
            // overlay instead.
            assertNull(dialog(main, co.pellavio.ontrack.fragments.DemoDialogFragment.class));
            android.widget.FrameLayout frame = main.findViewById(R.id.fl_main);
            boolean demo = false, catastrophe = false;
            // Only the direct children of fl_main are checked for the two overlay views.
            for (int i = 0; i < frame.getChildCount(); i++) {
                demo |= frame.getChildAt(i) instanceof co.pellavio.ontrack.views.DemoView;
                catastrophe |= frame.getChildAt(i) instanceof co.pellavio.ontrack.views.CatastropheDemoView;
            }
            assertTrue(demo && catastrophe);
            // Captions and labels show; the tutorial's Done waits for its last page (the one Done is the notice's).
            String shown = text(main);
            // indexOf equals lastIndexOf when "[Done]" occurs at most once.
            assertTrue(shown, shown.contains("[Welcome to OnTrack!") && shown.contains("[Next]") && shown.contains("[We could not reach the server.")
                    && shown.indexOf("[Done]") == shown.lastIndexOf("[Done]"));
        } finally {
            OnTrackManager.getInstance().setCatastropheMode(false);
        }
    }

    // A tapped notification opens the route it is about, with its incidents.
    @Test
    public void tappedNotificationOpensItsRoute() {
        openMain(true).finish();
        // Builds the intent a notification tap would deliver, pointing at the splash screen with
        // the push fields as extras.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        tap.putExtra("abbreviation", "RE-ACC");
        tap.putExtra("organization_id", "1");
        tap.putExtra("route_schedule_id", "103");
        tap.putExtra("trackable_code", "ST-002");
        // Starts from the splash screen, and AppRunner returns the screen the app ends up on.
        Activity screen = AppRunner.start(tap);
        assertEquals(MainActivity.class, screen.getClass());
        assertEquals(103, OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId());
        assertNotNull(dialog(screen, co.pellavio.ontrack.fragments.NewIncidentsDialogFragment.class));
        // Both PushManager flags are cleared once the tap is handled, so a later start does not
        // reopen the route.
        assertTrue(!PushManager.getInstance().isShowRoute() && !PushManager.getInstance().isShowIncidents());
    }

    // No trackable with routes: the screen says so and the rest stays hidden.
    @Test
    public void noTrackableBranch() {
        // The teacher account has no trackable with routes.
        Activity home = AppRunner.logIn("teacher@example.com", "teacher123");
        OnTrackManager.getInstance().setSelectedTrackable(null);
        // Built directly after clearing the selection, so the activity takes its no-trackable
        // branch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_trackable).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.v_route_information).getVisibility());
        // The home screen from the login is closed at the end.
        home.finish();
    }
}
