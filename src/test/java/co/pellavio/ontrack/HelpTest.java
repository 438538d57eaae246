/*
 * Robolectric tests drive the help flow from a fresh login through organization selection into
 * HelpActivity, then check its issue rows, the WhatsApp chat entry, ticket creation from an input
 * dialog and from CreateIssueTicketActivity, and the ticket list and detail screens. One
 * StubServer is started before the first test and stopped after the last, and every test reaches
 * the help screen through openHelp. Helpers from AppRunner and ProfileAndAccountTest follow newly
 * started activities, click rows, find dialogs by tag and let pending work run with settle.
 * Expected texts come from string resources or fixed sentences.
 */
package co.pellavio.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.activities.CreateIssueTicketActivity;
import co.pellavio.ontrack.activities.HelpActivity;
import co.pellavio.ontrack.activities.IssueTicketActivity;
import co.pellavio.ontrack.activities.IssueTicketsActivity;
import co.pellavio.ontrack.entities.IssueTicket;
import co.pellavio.ontrack.managers.OnTrackManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * Help from the home screen: the chosen organization's issues, the WhatsApp contact, creating a
 * ticket and reading the user's tickets, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class HelpTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Home → help entry → the first organization → the help screen with its issues loaded. */
    static Activity openHelp() {
        // Each test logs in again, so no test relies on screens left open by another.
        Activity home = AppRunner.logIn("parent@example.com", "parent123");
        home.findViewById(R.id.tv_help).performClick();
        // follow returns the activity that the help click on home started.
        Activity select = AppRunner.follow(home);
        ProfileAndAccountTest.clickRow(select.findViewById(R.id.lv_organizations), 0);
        Activity help = AppRunner.follow(select);
        // Fails here if navigation went elsewhere, rather than later on a missing view.
        assertEquals(HelpActivity.class, help.getClass());
        return help;
    }

    /**
     * position is the adapter position in rv_issues, and the row must be laid out for recyclerRow
     * to find it.
     */
    static View issueRow(Activity help, int position) {
        return ProfileAndAccountTest.recyclerRow(help.findViewById(R.id.rv_issues), position);
    }

    static String issueName(Activity help, int position) {
        return ((TextView) issueRow(help, position).findViewById(R.id.tv_issue_name)).getText().toString();
    }

    @Test
    public void helpScreenShowsIssuesAndWhatsApp() {
        Activity help = openHelp();
        RecyclerView issues = help.findViewById(R.id.rv_issues);
        // Three rows: positions 0 and 1 are issues, and position 2 opens the user's tickets, as
        // the other tests rely on.
        assertEquals(3, issues.getAdapter().getItemCount());
        assertEquals(help.getString(R.string.help_activity_route_monitoring_title), issueName(help, 0));
        assertEquals(help.getString(R.string.help_activity_other_title), issueName(help, 1));
        assertEquals(help.getString(R.string.help_activity_my_requests), issueName(help, 2));

        // Without WhatsApp the user is offered its store page.
        help.findViewById(R.id.rl_chat).performClick();
        // Lets the information dialog appear before it is looked up by its tag.
        AppRunner.settle(500);
        ProfileAndAccountTest.dialog(help, "informationDialogFragment").findViewById(R.id.b_accept).performClick();
        AppRunner.settle(500);
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp", ProfileAndAccountTest.nextStarted().getDataString());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Once the shadow package manager lists a package named com.whatsapp, the same click
        // starts a chat intent instead of showing the dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        help.findViewById(R.id.rl_chat).performClick();
        Intent chat = ProfileAndAccountTest.nextStarted();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // Only the prefix is checked because the phone number is not fixed by this test.
        assertTrue(chat.getDataString().startsWith("https://api.whatsapp.com/send?phone="));
    }

    @Test
    public void ticketIsCreatedAndListed() {
        Activity help = openHelp();
        issueRow(help, 1).performClick();
        AppRunner.settle(500);
        // Row 1 opens an input dialog, and answerInput enters the text and confirms it.
        ProfileAndAccountTest.answerInput(help, "The app shows the wrong stop.");
        // Gives the ticket request time to reach the server and return.
        AppRunner.settle(2000);

        issueRow(help, 2).performClick();
        Activity tickets = AppRunner.follow(help);
        assertEquals(IssueTicketsActivity.class, tickets.getClass());
        ListView list = tickets.findViewById(R.id.lv_issue_tickets);
        // Each issue with tickets, followed by its tickets.
        boolean listed = false;
        // Issue rows lack tv_issue_ticket_message, so detail is null for them. Each row is
        // inflated fresh because no convertView is passed. The |= keeps listed true once any row
        // matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView detail = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_issue_ticket_message);
            listed |= detail != null && "The app shows the wrong stop.".contentEquals(detail.getText());
        }
        assertTrue(listed);
    }

    @Test
    public void emptyDescriptionIsRefused() {
        Activity help = openHelp();
        issueRow(help, 0).performClick();
        AppRunner.settle(500);
        // The dialog itself rejects empty text: it sets the error on et_input and stays open, so
        // it can still be found by tag.
        ProfileAndAccountTest.answerInput(help, "");
        EditText input = ProfileAndAccountTest.dialog(help, "inputDialogFragment").findViewById(R.id.et_input);
        // String.valueOf turns the CharSequence error into a String, and a missing error becomes
        // "null", which fails the comparison.
        assertEquals(help.getString(R.string.blank_field), String.valueOf(input.getError()));

        // Blank text passes the dialog and the server refuses it.
        ProfileAndAccountTest.answerInput(help, "   ");
        // describe gives the screen's text, used as the assertion message so a failure shows what
        // was displayed.
        String shown = AppRunner.describe(help);
        assertTrue(shown, shown.contains(help.getString(R.string.blank_field)));
    }

    @Test
    public void ticketIsRead() {
        Activity help = openHelp();
        issueRow(help, 2).performClick();
        Activity tickets = AppRunner.follow(help);
        ListView list = tickets.findViewById(R.id.lv_issue_tickets);
        // With each issue followed by its tickets, position 1 is the first ticket after the route
        // monitoring issue, which the title check below confirms.
        ProfileAndAccountTest.clickRow(list, 1);
        Activity ticket = AppRunner.follow(tickets);
        assertEquals(IssueTicketActivity.class, ticket.getClass());
        assertEquals(help.getString(R.string.help_activity_route_monitoring_title), ((TextView) ticket.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("The bus arrived 20 minutes late.", ((EditText) ticket.findViewById(R.id.et_issue_ticket_detail)).getText().toString());
        assertEquals("We talked to the driver.", ((EditText) ticket.findViewById(R.id.et_issue_ticket_answer)).getText().toString());
        assertEquals(help.getString(R.string.issue_ticket_solved), ((EditText) ticket.findViewById(R.id.et_issue_ticket_status)).getText().toString());
    }

    /**
     * Nothing in the app starts CreateIssueTicketActivity: it is started here as its caller would,
     * from the help screen with an issue selected.
     */
    @Test
    public void ticketScreenRefusesEmptyAndCreates() {
        Activity help = openHelp();
        // Index 1 of the organization user's issues is the one titled "other", as the title
        // assertion checks.
        OnTrackManager.getInstance().setSelectedIssue(OnTrackManager.getInstance().getSelectedHelpOrganization().getUser().getIssues().get(1));
        Activity create = AppRunner.start(new Intent(help, CreateIssueTicketActivity.class));
        assertEquals(help.getString(R.string.help_activity_other_title), ((TextView) create.findViewById(R.id.tv_title)).getText().toString());
        create.findViewById(R.id.b_send).performClick();
        AppRunner.settle(1500);
        // Sending with empty comments shows no information dialog.
        assertNull(ProfileAndAccountTest.dialog(create, "informationDialogFragment"));

        ((EditText) create.findViewById(R.id.et_comments)).setText("The bus skipped our stop.");
        create.findViewById(R.id.b_send).performClick();
        // Longer wait so the create request completes and its confirmation dialog is shown.
        AppRunner.settle(2500);
        String shown = AppRunner.describe(create);
        assertTrue(shown, shown.contains(help.getString(R.string.help_activity_issue_ticket_created_title)));
        ProfileAndAccountTest.dialog(create, "informationDialogFragment").findViewById(R.id.b_accept).performClick();
        AppRunner.settle(500);
        // Accepting the confirmation finishes the create screen.
        assertTrue(create.isFinishing());

        ((HelpActivity) help).loadIssues();
        AppRunner.settle(2500);
        boolean listed = false;
        for (IssueTicket ticket : OnTrackManager.getInstance().getSelectedHelpOrganization().getUser().getIssues().get(1).getIssueTickets()) {
            listed |= "The bus skipped our stop.".equals(ticket.getDetail());
        }
        assertTrue(listed);
    }
}
