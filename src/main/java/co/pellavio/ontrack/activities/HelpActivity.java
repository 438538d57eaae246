/*
 * Shows a help screen: on creation it fetches the help organization user's issues and their
 * tickets, stores them on that user and builds the list. Tapping an issue opens an input dialog
 * whose text is posted as a new ticket for that issue, after which the issues are fetched again.
 * The selected issue is kept in a field between opening the dialog and its callback. A separate
 * row opens the user's ticket list, or a notice when there are none. A chat row opens a WhatsApp
 * conversation or, if the app is missing, offers to install it.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.IssuesAdapter;
import co.pellavio.ontrack.entities.Issue;
import co.pellavio.ontrack.entities.IssueTicket;
import co.pellavio.ontrack.fragments.InputDialogFragment;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends BaseActivity {
    /**********************ATTRIBUTES**********************/
    //Layout
    private RecyclerView rvIssues;
    //Static
    private static final String WHATSAPP_NUMBER = "15550100123";
    //Other
    private Issue selectedIssue;

    /**********************OVER WRITE FUNCTIONS**********************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // loadIssues runs after loadActivity because its success path sets the adapter on
        // rvIssues, which loadActivity binds.
        loadActionBar(); loadActivity(); loadIssues();
    }

    /************************ONCLICK***********************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Only the home arrow is handled here, routed through the back action; other items go to
        // the superclass.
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

    private void loadActivity() {
        rvIssues = findViewById(R.id.rv_issues);
        // RecyclerView needs a layout manager to place rows; without one the adapter set after
        // loading would show nothing.
        rvIssues.setLayoutManager(new LinearLayoutManager(this));
        RelativeLayout rlChat = findViewById(R.id.rl_chat);
        rlChat.setOnClickListener(view -> showChat());
        RelativeLayout rlIssueTickets = findViewById(R.id.rl_issue_tickets);
        rlIssueTickets.setOnClickListener(view -> showIssueTickets());
    }

    /**
     * Requests the issues for the help organization's user in the caretaker role and, on a 200,
     * rebuilds that user's issue list with tickets attached, then builds the adapter. createIssue
     * calls it again after a ticket is created.
     */
    public void loadIssues(){
        //Creation of web service parameters
        WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_ISSUES), true,new WebServicesManager.WebServiceResponseListener(){
            @Override
            public void onResponse(WebServiceResponse serviceResponse) {
                try {
                    JSONObject jsonObjectResponse = new JSONObject(serviceResponse.getData());
                    if (serviceResponse.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        ArrayList<Issue> issues = new ArrayList<>();
                        // Id-to-issue lookup so each ticket can be attached to its issue in one
                        // pass; a repeated issue id replaces the earlier map entry, so tickets go
                        // to the later issue while both stay in the list.
                        Map<Integer,Issue> issuesRelations = new TreeMap<>();
                        JSONArray jsonArray = jsonObjectResponse.getJSONArray(KeyParameters.Issue.ISSUES_KEY.getValue());
                        Issue issue;
                        for(int i = 0; i < jsonArray.length(); i++) {
                            // Only entry-format failures are caught per item, recorded in
                            // Crashlytics and skipped; a JSONException, such as a missing type
                            // key, escapes to the outer catch and abandons the whole load.
                            try {
                                JSONObject subJSONObject = jsonArray.getJSONObject(i);
                                // Only entries whose type is 0 become issues; others are dropped,
                                // and their tickets then find no match below.
                                if (subJSONObject.getInt(KeyParameters.General.TYPE_KEY.getValue()) == 0) {
                                    issue = new Issue(subJSONObject);
                                    issues.add(issue);
                                    issuesRelations.put(issue.getId(),issue);
                                }
                            } catch (WrongEntityFormatException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }

                        jsonArray = jsonObjectResponse.getJSONArray(KeyParameters.IssueTicket.ISSUE_TICKETS_KEY.getValue());
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject subJSONObject = jsonArray.getJSONObject(i);
                            // Tickets whose issue id matches no kept issue are skipped; one with a
                            // bad format or bad date is recorded and skipped without stopping the
                            // loop.
                            issue = issuesRelations.get(subJSONObject.getInt(KeyParameters.IssueTicket.FK_ISSUE_KEY.getValue()));
                            if(issue != null){
                                try {
                                    IssueTicket issueTicket = new IssueTicket(subJSONObject);
                                    issue.addIssueTicket(issueTicket);
                                } catch (WrongEntityFormatException e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                } catch (DateException e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }
                        }

                        // The parsed list is stored on the user before setIssues builds a fresh
                        // adapter.
                        OnTrackManager.getInstance().getSelectedHelpOrganization().getUser().setIssues(issues);
                        setIssues();
                    } else if (serviceResponse.getResponseCode() == 422) {
                        Dialogs.showHTTPError(HelpActivity.this, jsonObjectResponse);
                    }
                } catch (JSONException e) {
                    // A parse failure of the body or of either array lands here, discarding any
                    // issues parsed so far.
                    ApplicationManager.onJsonError(HelpActivity.this, e);
                }
            }

            @Override
            public void onTimeOutException(Exception exception) {
                ApplicationManager.onTimeOutException(HelpActivity.this);
            }

            @Override
            public void onNetworkException(Exception exception) {
                ApplicationManager.onNetworkException(HelpActivity.this);
            }

            @Override
            public void onInternalServerError(WebServiceResponse serviceResponse) {
                ApplicationManager.onInternalServerError(HelpActivity.this);
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse serviceResponse) {
                ApplicationManager.onUnauthorizedError(HelpActivity.this);
            }

            @Override
            public void onMaintenance(WebServiceResponse serviceResponse) {
                ApplicationManager.onMaintenance(HelpActivity.this);
            }
        });
        webServicesOptions.context = this;
        webServicesOptions.message = getString(R.string.loading);
        webServicesOptions.addKeyValue(KeyParameters.Person.ID_PERSON_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedHelpOrganization().getUser().getId()));
        webServicesOptions.addKeyValue(KeyParameters.Person.ROLE_KEY.getValue(), KeyParameters.Person.CARETAKER_ROLE_KEY.getValue());
        WebServicesManager.get(webServicesOptions);
    }

    /**********************METHODS FUNCTIONS**********************/
    public void setIssues(){
        // A new adapter replaces any previous one on each successful load; a non-null item is cast
        // to Issue, so the adapter must only hand out Issue objects or null.
        IssuesAdapter issuesAdapter = new IssuesAdapter();
        // The extra last row carries no issue and opens the user's requests.
        issuesAdapter.setOnItemClickListener((view, item, position) -> {
            if (item != null) selectIssue((Issue) item); else showIssueTickets();
        });
        rvIssues.setAdapter(issuesAdapter);
    }

    private void showIssueTickets() {
        // Opens the ticket list only when the user already has tickets; otherwise a notice dialog
        // is shown.
        if(OnTrackManager.getInstance().getSelectedHelpOrganization().getUser().hasIssueTickets()){
            Intent intent = new Intent(this, IssueTicketsActivity.class);
            startActivity(intent);
        } else {
            Dialogs.showInformationDialog(this,getString(R.string.ontrack_says),getString(R.string.help_activity_no_requests),getString(R.string.accept),false,null);
        }
    }

    private void showChat() {
        // getPackageInfo throws NameNotFoundException when the package is absent, which leads to
        // the install dialog; when it is present, the link opens a chat with WHATSAPP_NUMBER.
        try {
            getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone="+WHATSAPP_NUMBER));
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            Dialogs.showInformationDialog(this,
                    getString(R.string.help_activity_whatsapp_title),
                    getString(R.string.help_activity_whatsapp_message),
                    getString(R.string.install),
                    true,
                    () -> {
                        // The confirm action opens the store listing for the app.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                        startActivity(intent);
                    });
        }
    }

    private void selectIssue(Issue issue) {
        selectedIssue = issue;
        // The typed text comes back through the callback into createIssue.
        Dialogs.showInputDialog(this,
                selectedIssue.getTitle(),
                selectedIssue.getMessage(),
                getString(R.string.write_here), null,
                getString(R.string.accept),
                InputDialogFragment.InputType.TEXT,
                true,
                userTicketDetail -> createIssue(userTicketDetail));
    }

    private void createIssue(String userTicketDetail) {
        // A null detail sends nothing; an empty string is still posted.
        if(userTicketDetail != null){
            //Creation of web service parameters
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CREATE_ISSUE_TICKET), true,new WebServicesManager.WebServiceResponseListener(){
                @Override
                public void onResponse(WebServiceResponse serviceResponse) {
                    try {
                        JSONObject jsonObjectResponse = new JSONObject(serviceResponse.getData());
                        // On 201 the list is reloaded so the new ticket appears under its issue;
                        // 400 and 422 show the server's error, and other codes are ignored.
                        if (serviceResponse.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                            loadIssues();
                        } else if (serviceResponse.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST || serviceResponse.getResponseCode() == 422) {
                            Dialogs.showHTTPError(HelpActivity.this, jsonObjectResponse);
                        }
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(HelpActivity.this, e);
                    }
                }

                @Override
                public void onTimeOutException(Exception exception) {
                    ApplicationManager.onTimeOutException(HelpActivity.this);
                }

                @Override
                public void onNetworkException(Exception exception) {
                    ApplicationManager.onNetworkException(HelpActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse serviceResponse) {
                    ApplicationManager.onInternalServerError(HelpActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse serviceResponse) {
                    ApplicationManager.onUnauthorizedError(HelpActivity.this);
                }

                @Override
                public void onMaintenance(WebServiceResponse serviceResponse) {
                    ApplicationManager.onMaintenance(HelpActivity.this);
                }
            });
            webServicesOptions.context = this;
            webServicesOptions.message = getString(R.string.loading);
            // Posts the selected issue id, the typed detail and the user's id as strings.
            webServicesOptions.addKeyValue(KeyParameters.Issue.ID_ISSUE_KEY.getValue(), String.valueOf(selectedIssue.getId()));
            webServicesOptions.addKeyValue(KeyParameters.IssueTicket.DETAIL_KEY.getValue(), userTicketDetail);
            webServicesOptions.addKeyValue(KeyParameters.Person.ID_PERSON_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedHelpOrganization().getUser().getId()));
            WebServicesManager.post(webServicesOptions);
        }
    }
}
