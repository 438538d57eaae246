/*
 * Shows one issue ticket read-only: the issue title, the ticket's status, creation date and
 * detail, and, when the ticket has an answer date, the answer date and answer text. It reads the
 * issue and ticket from the OnTrackManager singleton, so both must be selected there before this
 * activity starts.
 */
package co.pellavio.ontrack.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Issue;
import co.pellavio.ontrack.entities.IssueTicket;
import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.Operations;

public class IssueTicketActivity extends BaseActivity {
    /**********************OVER WRITE FUNCTIONS**********************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_ticket);
        loadActionBar(); loadActivity();
    }

    /************************ONCLICK***********************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**********************LOAD FUNCTIONS**********************/
    private void loadActionBar(){
        final ActionBar actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(ContextCompat.getDrawable(this,R.color.blue_light_logo));
        actionbar.setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity(){
        // Both must be non-null here, since the getters below are called on them directly.
        Issue issue = OnTrackManager.getInstance().getSelectedIssue();
        IssueTicket issueTicket = OnTrackManager.getInstance().getSelectedIssueTicket();
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(issue.getTitle());
        EditText etStatus = findViewById(R.id.et_issue_ticket_status);
        // Any status other than PENDING is shown as solved.
        etStatus.setText(getString(issueTicket.getStatus() == IssueTicket.IssueTicketStatus.PENDING ? R.string.issue_ticket_pending : R.string.issue_ticket_solved));
        // A null key listener stops typing into the field while keeping its edit-text look; every
        // display field below is locked the same way.
        etStatus.setKeyListener(null);
        EditText etCreationDate = findViewById(R.id.et_issue_ticket_creation_date);
        etCreationDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_TIME_FORMAT,Operations.LOCAL_TIME_ZONE,Operations.LOCAL_TIME_ZONE,issueTicket.getCreationDate()));
        etCreationDate.setKeyListener(null);
        EditText etDetail = findViewById(R.id.et_issue_ticket_detail);
        etDetail.setText(issueTicket.getDetail());
        etDetail.setKeyListener(null);
        LinearLayout llAnswer = findViewById(R.id.ll_answer);
        // The answer block is shown only when an answer date exists; otherwise its visibility and
        // fields are left as the layout defines them.
        if(issueTicket.getAnswerDate() != null) {
            llAnswer.setVisibility(View.VISIBLE);
            EditText etAnswerDate = findViewById(R.id.et_issue_ticket_answer_date);
            etAnswerDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_TIME_FORMAT,Operations.LOCAL_TIME_ZONE,Operations.LOCAL_TIME_ZONE,issueTicket.getAnswerDate()));
            etAnswerDate.setKeyListener(null);
            EditText etAnswer = findViewById(R.id.et_issue_ticket_answer);
            etAnswer.setText(issueTicket.getAnswer());
            etAnswer.setKeyListener(null);
        }
    }
}
