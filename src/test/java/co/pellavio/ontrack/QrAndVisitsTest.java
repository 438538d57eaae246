/*
 * Drives the QR boarding scan and the scheduled-visit screens end to end, logging in through
 * AppRunner and following each started activity. The scan helper fixes the clock to a chosen hour
 * and opens the scanner as an employee, then hands it a decoded text. The hour decides whether a
 * plate matches one route, several routes or none. The visit tests log in as a parent and check
 * what reaches the stub server through its records. Each test gets a fresh stub server, and sounds
 * played through the media player are collected in a list for the QR checks.
 */
package co.pellavio.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.widget.DatePicker;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import co.pellavio.ontrack.activities.QrAmbiguityActivity;
import co.pellavio.ontrack.activities.QrNotFoundActivity;
import co.pellavio.ontrack.activities.QrScannedActivity;
import co.pellavio.ontrack.activities.ScanQrActivity;
import co.pellavio.ontrack.activities.ScheduleVisitActivity;
import co.pellavio.ontrack.activities.ScheduleVisitDetailsActivity;
import co.pellavio.ontrack.activities.ScheduleVisitsActivity;
import co.pellavio.ontrack.fragments.InformationDialogFragment;
import co.pellavio.ontrack.fragments.SelectIdentificationTypeDialogFragment;
import co.pellavio.ontrack.fragments.SelectScheduleVisitDialogFragment;
import co.pellavio.ontrack.services.AudioService;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * QR boarding scan (a scanned text handed to the scanner's handler, as the camera would) with its
 * found, not found and ambiguous outcomes, and scheduled visits: list, guest link, booking,
 * details and the refused entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class QrAndVisitsTest {

    /**
     * Started fresh for every test, so records() only holds what the current test sent.
     */
    private StubServer server;
    /**
     * Filled by the media info provider with each data source the app's media player is given.
     */
    private final List<DataSource> sounds = new ArrayList<>();

    @Before
    public void startServer() {
        server = StubServer.start();
        // The speaker is a device: each sound the app plays is noted here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    @After
    public void stopServer() {
        // Releases the clock fixed by scan() before the server stops.
        AppRunner.freeClock();
        server.stop();
    }

    // ---------------------------------------------------------------- QR

    @Test
    public void scanningAVehicleOnItsRouteConfirmsTheBoarding() {
        // At 15:00 plate ABC123 is expected to match a single route, schedule 102. Boarding
        // confirms it, sends an EM-001 incident for that schedule, and plays both the tag and
        // success sounds.
        Activity screen = scan(15, "ABC123");
        assertEquals(QrScannedActivity.class, screen.getClass());
        assertTrue(AppRunner.describe(screen), AppRunner.describe(screen).contains("[ABC123]"));
        assertTrue(AppRunner.describe(screen), AppRunner.describe(screen).contains("[Route 1 North PM]"));
        assertTrue(server.records("incidents"), server.records("incidents").contains("\"fk_route_schedule\":102,\"code\":\"EM-001\""));
        assertTrue(sounds.toString(), sounds.contains(sound(R.raw.scanner_tag)) && sounds.contains(sound(R.raw.scanner_success)));
    }

    @Test
    public void aCodeThatNoRouteMatchesOffersSupport() {
        // A plate that matches no route gives the not-found screen with the error sound, and no
        // incident is sent.
        Activity screen = scan(15, "NOPE999");
        assertEquals(QrNotFoundActivity.class, screen.getClass());
        assertTrue(sounds.toString(), sounds.contains(sound(R.raw.scanner_error)));
        assertFalse(server.records("incidents").contains("EM-001"));

        // Installing a package under that name makes the support button open an ACTION_VIEW chat
        // link containing the support number.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        screen.findViewById(R.id.b_contact_support).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString(), chat.getDataString().contains("573000000001"));
    }

    @Test
    public void anAmbiguousScanLetsTheUserPickTheRoute() {
        // At 07:00 the same plate matches more than one route, so the ambiguity screen lists them.
        Activity screen = scan(7, "ABC123");
        assertEquals(QrAmbiguityActivity.class, screen.getClass());
        assertTrue(AppRunner.describe(screen), AppRunner.describe(screen).contains("Route 2 South AM"));

        ListView routes = screen.findViewById(R.id.lv_routes);
        // Finds schedule 104 by id instead of assuming the adapter's order. If it is absent,
        // position stays -1.
        int position = -1;
        for (int i = 0; i < routes.getAdapter().getCount(); i++) {
            if (((co.pellavio.ontrack.entities.ScanRouteSchedule) routes.getAdapter().getItem(i)).getId() == 104) {
                position = i;
            }
        }
        routes.performItemClick(null, position, position);
        Activity scanned = AppRunner.follow(screen);
        assertEquals(QrScannedActivity.class, scanned.getClass());
        assertTrue(AppRunner.describe(scanned), AppRunner.describe(scanned).contains("[Route 2 South AM]"));
        assertTrue(server.records("incidents"), server.records("incidents").contains("\"fk_route_schedule\":104,\"code\":\"EM-001\""));
        // Here the success sound is checked as the AudioService intent started from the ambiguity
        // screen, not through the media player list.
        Intent sound = shadowOf(screen).getNextStartedService();
        assertEquals(AudioService.class.getName(), sound.getComponent().getClassName());
        assertEquals(R.raw.scanner_success, sound.getIntExtra("soundResource", 0));
    }

    /** Logs in as the employee, opens the scan and hands it the text, at the given Bogota hour of a Wednesday. */
    private Activity scan(int hour, String text) {
        // The hour is taken in America/Bogota, so the app's schedule matching sees that local time
        // whatever the test machine's zone is.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 1, 14, hour, 0, DateTimeZone.forID("America/Bogota")).getMillis());
        Activity home = AppRunner.logIn("teacher@example.com", "teacher123");
        // The camera permission is granted before the entry is clicked, so the scanner screen
        // opens rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        View entry = home.findViewById(R.id.tv_scan_qr);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Activity select = AppRunner.follow(home);
        ListView organizations = select.findViewById(R.id.lv_organizations);
        // Picks the first organization in the selection list. The scanner follows from that
        // choice.
        organizations.performItemClick(null, 0, 0);
        ScanQrActivity scanner = (ScanQrActivity) AppRunner.follow(select);
        // A Result with no raw bytes or points, in QR_CODE format, stands where the camera
        // decoder's output would.
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        return AppRunner.follow(scanner);
    }

    private static DataSource sound(int id) {
        // Builds the android.resource URI for a raw id. contains() finds it only when the app gave
        // the player the same URI.
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + id, null);
    }

    // ---------------------------------------------------------------- visits

    @Test
    public void listsVisitsAndSharesAGuestLink() {
        ScheduleVisitsActivity visits = openVisits();
        assertTrue(AppRunner.describe(visits), AppRunner.describe(visits).contains("[Pablo Soto]"));

        visits.findViewById(R.id.b_schedule_visit).performClick();
        AppRunner.settle(300);
        // Item 1 of the options dialog is the guest-link choice, which ends in a share chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppRunner.settle(1500);

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Pulls the code out of the shared_visits records. The greedy leading .* captures the last
        // "code" value in them.
        String code = server.records("shared_visits").replaceAll(".*\"code\":\"([^\"]+)\".*", "$1");
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("https://visits.example/guest/visit/" + code));
    }

    @Test
    public void booksAVisitFoundBySearch() {
        ScheduleVisitActivity form = openForm(openVisits());
        // Search is opened from the options menu, and its dialog is found by fragment type.
        shadowOf(form).clickMenuItem(R.id.i_search);
        AppRunner.settle(500);
        View search = dialogView(form, SelectScheduleVisitDialogFragment.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("Pablo");
        search.findViewById(R.id.b_search).performClick();
        AppRunner.settle(1500);
        ListView found = search.findViewById(R.id.lv_schedule_visits);
        found.performItemClick(null, 0, 0);
        AppRunner.settle(500);
        // Picking the first result fills the form, including the identification number.
        assertEquals("1010101010", ((EditText) form.findViewById(R.id.et_id_number)).getText().toString());

        ((EditText) form.findViewById(R.id.et_dependency)).setText("Library");
        // Weekly with no day picked can't be scheduled; a day given its own time can.
        form.findViewById(R.id.rb_weekly).performClick();
        // Weekly with no day picked leaves the schedule button at alpha 0.3, and at 1 once a day
        // has its own time.
        assertEquals(.3f, form.findViewById(R.id.b_schedule_visit).getAlpha(), 0f);
        form.findViewById(R.id.rb_days).performClick();
        ((LinearLayout) form.findViewById(R.id.ll_dates)).getChildAt(0).findViewById(R.id.ll_background).performClick();
        AppRunner.settle(300);
        dialogView(form, co.pellavio.ontrack.fragments.SetTimeDialogFragment.class).findViewById(R.id.b_accept).performClick();
        AppRunner.settle(300);
        assertEquals(1f, form.findViewById(R.id.b_schedule_visit).getAlpha(), 0f);
        form.findViewById(R.id.b_schedule_visit).performClick();
        AppRunner.settle(1500);
        dialogView(form, InformationDialogFragment.class).findViewById(R.id.b_accept).performClick();
        AppRunner.settle(500);
        // Accepting the confirmation dialog after a successful booking finishes the form.
        assertTrue(form.isFinishing());

        // Reopening the list logs in again and reloads it. The new dependency must now be listed.
        ScheduleVisitsActivity visits = openVisits();
        assertTrue(AppRunner.describe(visits), AppRunner.describe(visits).contains("[Library]"));
    }

    @Test
    public void showsAVisitsDetails() {
        ScheduleVisitsActivity visits = openVisits();
        ListView list = visits.findViewById(R.id.lv_visits);
        // The first visit opens its details screen, with the guest's fields filled in read-only
        // edits.
        list.performItemClick(null, 0, 0);
        Activity details = AppRunner.follow(visits);
        assertEquals(ScheduleVisitDetailsActivity.class, details.getClass());
        assertEquals("Pablo", ((EditText) details.findViewById(R.id.et_first_name)).getText().toString());
        assertEquals("pablo@example.com", ((EditText) details.findViewById(R.id.et_email)).getText().toString());
    }

    @Test
    public void aVisitWithAMissingFieldIsNotSent() {
        ScheduleVisitActivity form = openForm(openVisits());
        // Snapshot of the records; an unchanged snapshot proves nothing was posted.
        String before = server.records("schedule_visits");
        form.findViewById(R.id.tv_id_type).performClick();
        AppRunner.settle(1500);
        ((ListView) dialogView(form, SelectIdentificationTypeDialogFragment.class).findViewById(R.id.lv_id_types)).performItemClick(null, 0, 0);
        AppRunner.settle(300);
        ((EditText) form.findViewById(R.id.et_first_name)).setText("Ana");
        ((EditText) form.findViewById(R.id.et_last_name)).setText("Ruiz");
        ((EditText) form.findViewById(R.id.et_id_number)).setText("123");
        ((EditText) form.findViewById(R.id.et_email)).setText("ana@example.com");

        // The dependency is still empty, so this submit must not reach the server.
        form.findViewById(R.id.b_schedule_visit).performClick();
        AppRunner.settle(1000);
        assertEquals(before, server.records("schedule_visits"));

        ((EditText) form.findViewById(R.id.et_dependency)).setText("Office");
        ((EditText) form.findViewById(R.id.et_email)).setText("not an email");
        form.findViewById(R.id.b_schedule_visit).performClick();
        AppRunner.settle(1000);
        assertEquals(before, server.records("schedule_visits"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void anEndDateBeforeTheBeginDateIsMovedAfterIt() {
        ScheduleVisitActivity form = openForm(openVisits());
        // Weekly mode shows the begin and end date pickers.
        form.findViewById(R.id.rb_weekly).performClick();
        DatePicker begin = form.findViewById(R.id.dp_begin_date);
        DatePicker end = form.findViewById(R.id.dp_end_date);
        DateTime later = DateTime.now().plusDays(10);
        // DatePicker months start at 0, so Joda's month is lowered by one here and raised by one
        // when read back at 532.
        begin.updateDate(later.getYear(), later.getMonthOfYear() - 1, later.getDayOfMonth());
        AppRunner.settle(300);
        DateTime endDate = new DateTime(end.getYear(), end.getMonth() + 1, end.getDayOfMonth(), 0, 0);
        // Moving the begin date 10 days ahead must push the end picker to a later day.
        assertTrue(endDate.toString(), endDate.isAfter(later.withTimeAtStartOfDay()));

        // One time for every weekday, and all of them picked at once.
        form.findViewById(R.id.s_same_time).performClick();
        // With one shared time and all days selected, the list holds a row per weekday. The
        // seventh row's title is drawn white.
        form.findViewById(R.id.s_select_all_days).performClick();
        AppRunner.settle(300);
        LinearLayout days = form.findViewById(R.id.ll_dates);
        assertEquals(7, days.getChildCount());
        assertEquals(Color.WHITE, ((TextView) days.getChildAt(6).findViewById(R.id.tv_title)).getCurrentTextColor());
    }

    private static ScheduleVisitsActivity openVisits() {
        // Logs in as the parent, opens scheduled visits and takes the first organization.
        Activity home = AppRunner.logIn("parent@example.com", "parent123");
        home.findViewById(R.id.tv_schedule_visits).performClick();
        Activity select = AppRunner.follow(home);
        ((ListView) select.findViewById(R.id.lv_organizations)).performItemClick(null, 0, 0);
        return (ScheduleVisitsActivity) AppRunner.follow(select);
    }

    private static ScheduleVisitActivity openForm(ScheduleVisitsActivity visits) {
        // Item 0 of the options dialog opens the booking form.
        visits.findViewById(R.id.b_schedule_visit).performClick();
        AppRunner.settle(300);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(0);
        return (ScheduleVisitActivity) AppRunner.follow(visits);
    }

    private static View dialogView(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // Finds the shown DialogFragment of that type through AreasTest and returns its window's
        // decor view, so findViewById reaches the dialog's own views.
        return AreasTest.dialog(activity, type).getDialog().getWindow().getDecorView();
    }
}
