/*
 * Shows the title and message of the issue selected in OnTrackManager and posts the user's comment
 * about it as a support ticket. The Send button is dimmed to 0.2 alpha while the comment is empty,
 * and send() also refuses empty text, so the dimming is only visual. A 201 reply shows a
 * confirmation dialog whose action sets RESULT_OK and finishes. A 400 or 422 reply shows the
 * server's error, and timeouts, network faults, 500s, unauthorized and maintenance replies go to
 * ApplicationManager handlers. The selected issue and selected help organization must be set
 * before this screen opens.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateIssueTicketActivity extends BaseActivity {

    /* Views */
    private EditText etComments;
    /**
     * Assigned after the TextWatcher is attached. The watcher fires only on edits, so bSend is set
     * by the time it runs.
     */
    private Button bSend;

    /* Lifecycle overrides */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_issue_ticket);
        loadActionBar();
        loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /* Utils */
    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        TextView tvTitle = findViewById(R.id.tv_title);
        // This reads the selected issue directly, so it must be set before launch.
        tvTitle.setText(OnTrackManager.getInstance().getSelectedIssue().getTitle());

        TextView tvMessage = findViewById(R.id.tv_message);
        tvMessage.setText(OnTrackManager.getInstance().getSelectedIssue().getMessage());

        etComments = findViewById(R.id.et_comments);
        etComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The alpha depends on the whole field's text, so clearing it by any edit dims the
                // button again.
                bSend.setAlpha(etComments.getText().toString().isEmpty() ? 0.2f : 1f);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bSend = findViewById(R.id.b_send);
        bSend.setOnClickListener(v -> send());
    }

    private void send() {
        // An empty comment sends nothing and gives no feedback, matching the dimmed button.
        if(!etComments.getText().toString().isEmpty()) {
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CREATE_ISSUE_TICKET), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse response) {
                    try {
                        // The body is parsed before the status is checked, so a non-JSON body on
                        // any status goes to onJsonError.
                        JSONObject jsonObject = new JSONObject(response.getData());
                        // Statuses other than 201, 400 and 422 that reach onResponse produce no
                        // UI.
                        if (response.getResponseCode() == 201) {
                            Dialogs.showInformationDialog(
                                    CreateIssueTicketActivity.this,
                                    getString(R.string.help_activity_issue_ticket_created_title),
                                    getString(R.string.help_activity_issue_ticket_created_message),
                                    getString(R.string.understood),
                                    false,
                                    () -> {
                                        // Reached only from the dialog action, so the caller gets
                                        // RESULT_OK after the user acknowledges the created
                                        // ticket.
                                        setResult(RESULT_OK, new Intent());
                                        finish();
                                    });
                        } else if (response.getResponseCode() == 400 || response.getResponseCode() == 422) {
                            Dialogs.showHTTPError(CreateIssueTicketActivity.this, jsonObject);
                        }
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(CreateIssueTicketActivity.this, e);
                    }
                }

                @Override
                public void onTimeOutException(Exception e) {
                    ApplicationManager.onTimeOutException(CreateIssueTicketActivity.this);
                }

                @Override
                public void onNetworkException(Exception e) {
                    ApplicationManager.onNetworkException(CreateIssueTicketActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse response) {
                    ApplicationManager.onInternalServerError(CreateIssueTicketActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse response) {
                    ApplicationManager.onUnauthorizedError(CreateIssueTicketActivity.this);
                }

                @Override
                public void onMaintenance(WebServiceResponse response) {
                    ApplicationManager.onMaintenance(CreateIssueTicketActivity.this);
                }
            });

            webServicesOptions.context = this;
            // The request is bound to this activity and shows the loading string while it runs.
            webServicesOptions.message = getString(R.string.loading);
            // Three form fields are sent: the selected issue's id, the comment text, and the id of
            // the user of the selected help organization, each as a string.
            webServicesOptions.addKeyValue(KeyParameters.Issue.ID_ISSUE_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedIssue().getId()));
            webServicesOptions.addKeyValue(KeyParameters.IssueTicket.DETAIL_KEY.getValue(), etComments.getText().toString());
            webServicesOptions.addKeyValue(KeyParameters.Person.ID_PERSON_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedHelpOrganization().getUser().getId()));
            WebServicesManager.post(webServicesOptions);
        }
    }
}
