/*
 * Walks four home-screen features under Robolectric. Each test logs in afresh through home() and
 * moves from screen to screen with open and clickItem, which tap a view or a list row and return
 * whatever activity AppRunner.follow lands on. One StubServer serves the whole class. Two tests
 * switch its outage on only around the step that must fail, reset it in a finally block, and
 * teardown clears it once more before stopping. Intents that leave the app, such as a file view or
 * a share chooser, are read back from the Robolectric application shadow and are not followed.
 */
package co.pellavio.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.activities.AttachedFilesActivity;
import co.pellavio.ontrack.activities.CcuActivity;
import co.pellavio.ontrack.activities.DigitalIdActivity;
import co.pellavio.ontrack.activities.PollActivity;
import co.pellavio.ontrack.activities.SelectPollActivity;
import co.pellavio.ontrack.activities.ShareActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * The CCU card, the digital ID with its attached files, polls and route sharing, each
 * reached from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class CardsPollsShareTest {

    /**
     * Static and started once, so every test in the class talks to the same server instance.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Clears any outage before the server stops.
        server.setOutage(0);
        server.stop();
    }

    @Test
    public void theCcuCardShowsTheStudentOfTheSchoolApi() {
        // A Wednesday, the day of ST-001's seeded novelty.
        org.joda.time.DateTimeUtils.setCurrentMillisFixed(new org.joda.time.DateTime(2026, 12, 16, 5, 0).getMillis());
        // The finally block hands the clock back through AppRunner.freeClock whether or not an
        // assertion fails, so later tests don't run at the fixed instant.
        try {
            Activity list = open(home(), R.id.tv_ccu);
            // Opens the first trackable of the CCU list.
            Activity ccu = clickItem(list, R.id.lv_trackables, 0);
            assertEquals(CcuActivity.class, ccu.getClass());
            assertEquals(View.GONE, ccu.findViewById(R.id.rl_cover).getVisibility());
            // describe serves both as the failure message and as the text searched, so a failing
            // run prints what the screen showed.
            assertTrue(AppRunner.describe(ccu), AppRunner.describe(ccu).contains("Sofia"));

            // "See more" lists the day's novelty under its AM or PM title.
            ccu.findViewById(R.id.b_see_more).performClick();
            ListView novelties = ccu.findViewById(R.id.lv_novelties);
            assertEquals(View.VISIBLE, ccu.findViewById(R.id.ll_novelties).getVisibility());
            // The count of two holds for the fixed day set above.
            assertEquals(2, novelties.getAdapter().getCount());
        } finally {
            AppRunner.freeClock();
        }
    }

    @Test
    public void theDigitalIdShowsTheCardsWithAttachedFilesAndRules() {
        Activity organizations = open(home(), R.id.tv_digital_id);
        // Opens the first organization row. Its cards are then read through the adapter.
        Activity digitalId = clickItem(organizations, R.id.lv_organizations, 0);
        assertEquals(DigitalIdActivity.class, digitalId.getClass());
        ListView cards = digitalId.findViewById(R.id.lv_trackables);
        assertEquals(2, cards.getAdapter().getCount());
        // getView with a null convertView builds the first card on its own, so its QR image can be
        // checked without laying out the list.
        View card = cards.getAdapter().getView(0, null, cards);
        assertTrue(AppRunner.describe(digitalId), AppRunner.describe(digitalId).contains("ST-001"));
        assertNotNull(((ImageView) card.findViewById(R.id.iv_qr)).getDrawable());

        // The school's rules image is served by the server replacement.
        assertEquals(co.pellavio.ontrack.activities.RulesActivity.class, open(digitalId, R.id.b_rules).getClass());

        // Opens the attached files list from the digital ID screen.
        Activity files = open(digitalId, R.id.b_attached_files);
        assertEquals(AttachedFilesActivity.class, files.getClass());
        assertTrue(AppRunner.describe(files).contains("Transport rules"));
        ListView list = files.findViewById(R.id.lv_attached_files);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The file tap starts no screen of the app. The started intent is popped from the
        // application shadow and must be a plain ACTION_VIEW of the file's URL.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://files.example/rules.pdf", view.getDataString());
    }

    @Test
    public void anUnfulfilledPollIsReportedBeforeItOpensAndThenOpensDirectly() {
        Activity polls = open(home(), R.id.tv_polls);
        assertEquals(SelectPollActivity.class, polls.getClass());
        assertTrue(AppRunner.describe(polls).contains("Transport satisfaction"));

        // A report that fails keeps the poll closed and says so.
        server.setOutage(500);
        // With the outage on, the poll's report fails. clickItem then comes back with the
        // selection screen still on top and the error text in its view tree.
        try {
            assertEquals(SelectPollActivity.class, clickItem(polls, R.id.lv_polls, 0).getClass());
            assertTrue(AppRunner.describe(polls), AppRunner.describe(polls).contains(polls.getString(R.string.ws_internal_error_message)));
        } finally {
            // The outage is lifted even if an assertion above fails, because the server is shared
            // with the other tests.
            server.setOutage(0);
        }

        // With the server reachable again, the same row reports successfully and the poll screen
        // opens.
        Activity poll = clickItem(polls, R.id.lv_polls, 0);
        assertEquals(PollActivity.class, poll.getClass());
        // The web view's last loaded URL comes from the Robolectric WebView shadow.
        assertEquals("https://polls.example/1", shadowOf((WebView) poll.findViewById(R.id.wv_poll)).getLastLoadedUrl());

        // Reported as fulfilled: after the next load it opens with no report, even when the
        // server can't be reached.
        polls = open(home(), R.id.tv_polls);
        // The list was reloaded through a new log-in before the outage goes back on, so it carries
        // the fulfilled state. Opening the poll anyway shows that no report stands in its way.
        server.setOutage(500);
        try {
            assertEquals(PollActivity.class, clickItem(polls, R.id.lv_polls, 0).getClass());
        } finally {
            server.setOutage(0);
        }
    }

    @Test
    public void shareListsTheRouteSchedulesAfterItsInformation() {
        Activity share = open(home(), R.id.tv_share);
        assertEquals(ShareActivity.class, share.getClass());
        // The information dialog is found by its fragment tag and must be accepted before the
        // routes load.
        DialogFragment information = (DialogFragment) ((FragmentActivity) share).getSupportFragmentManager().findFragmentByTag("informationDialogFragment");
        information.getDialog().findViewById(R.id.b_accept).performClick();
        // settle(500) lets the route request finish before the list is read.
        AppRunner.settle(500);
        RecyclerView routes = share.findViewById(R.id.rv_routes);
        assertTrue(routes.getAdapter().getItemCount() > 0);
        assertTrue(AppRunner.describe(share), AppRunner.describe(share).contains("Colegio Los Andes"));

        // Tapping a route shares it as plain text naming the route and its school.
        View row = routes.getChildAt(0);
        // Taps the first attached row. Its route name is read back from the same view below.
        row.performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent's EXTRA_TEXT
        // holds the message.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(((TextView) row.findViewById(R.id.tv_route_name)).getText()) && text.contains("Colegio Los Andes"));
    }

    // ---------------------------------------------------------------- helpers

    private static Activity home() {
        // Each call logs in again and returns the screen reached, normally home.
        return AppRunner.logIn("parent@example.com", "parent123");
    }

    /**
     * Taps a view and returns whatever AppRunner.follow reaches. This can be the same activity
     * when nothing new starts, as in the failed poll report.
     */
    private static Activity open(Activity from, int view) {
        from.findViewById(view).performClick();
        return AppRunner.follow(from);
    }

    private static Activity clickItem(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // The row is built fresh with getView, and its position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return AppRunner.follow(activity);
    }
}
