/*
 * Lists the selected help organization's issues together with their tickets, and opens the ticket
 * detail screen when a ticket row is tapped. List rows are read back through the adapter as either
 * Issue or IssueTicket objects. On a ticket tap the code walks upward to the owning issue, stores
 * both in the OnTrackManager singleton, and then starts IssueTicketActivity with a bare intent.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.IssueTicketsAdapter;
import co.pellavio.ontrack.entities.Issue;
import co.pellavio.ontrack.entities.IssueTicket;
import co.pellavio.ontrack.managers.OnTrackManager;

public class IssueTicketsActivity extends BaseActivity {

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_issue_tickets);

        loadActionBar();
        loadActivity();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow enabled in loadActionBar is handled as a plain back press; any other
        // item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Configures the action bar
     */
    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Configures the current activity
     */
    private void loadActivity() {
        ListView lvIssueTickets = (ListView) findViewById(R.id.lv_issue_tickets);
        // The adapter takes the user's issues with tickets from the currently selected help
        // organization, so that organization must already be selected when this screen opens.
        lvIssueTickets.setAdapter(new IssueTicketsAdapter(
                OnTrackManager.getInstance().getSelectedHelpOrganization().getUser().getIssuesWithTickets()));
        lvIssueTickets.setOnItemClickListener((parent, view, position, id) -> showIssueTicket(parent, position));
    }

    /**
     * Show an issue ticket
     *
     * @param parent
     * @param position
     */
    private void showIssueTicket(AdapterView<?> parent, int position) {
        // Only ticket rows react; a tap on an issue row falls through and does nothing.
        if (parent.getItemAtPosition(position) instanceof IssueTicket) {
            IssueTicket issueTicket = (IssueTicket) parent.getItemAtPosition(position);
            Issue issue = null;

            // the owning issue is listed above its tickets
            while (issue == null) {
                // Example: an issue at row 3 has tickets at rows 4 and 5; tapping row 5 checks row
                // 4 (a ticket), then row 3, which becomes the issue.
                position--;

                if (parent.getItemAtPosition(position) instanceof Issue) {
                    issue = (Issue) parent.getItemAtPosition(position);
                }
            }

            // Both selections travel through the singleton rather than as intent extras, so they
            // must be set before startActivity.
            OnTrackManager.getInstance().setSelectedIssue(issue);
            OnTrackManager.getInstance().setSelectedIssueTicket(issueTicket);
            startActivity(new Intent(IssueTicketsActivity.this, IssueTicketActivity.class));
        }
    }

}
