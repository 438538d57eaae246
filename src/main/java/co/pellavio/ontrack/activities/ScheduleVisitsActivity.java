/*
 * Lists the scheduled visits of the organization held as the selected schedule-visits organization
 * in the OnTrackManager singleton. It also lets the user either schedule a visit personally or
 * generate a shareable guest link. Each resume sends a GET for the visits, parses them into
 * ScheduleVisit entities, fills the list, and stores the parsed list on that organization's user.
 * The link path sends a POST, reads a code from the reply, and hands a composed message to the
 * system share chooser. Both requests and the share text need that selected organization to be set
 * before this screen opens.
 */
package co.pellavio.ontrack.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.ScheduleVisitsAdapter;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.entities.ScheduleVisit;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleVisitsActivity extends BaseActivity {

    /**
     * Shown only when a successful load yields no parsable visits, and hidden otherwise.
     */
    private TextView tvNoVisits;
    private ListView lvVisits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before loadActivity looks up its views, or findViewById would
        // return null.
        this.setContentView(R.layout.activity_schedule_visits);
        this.loadActionBar();
        this.loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate refreshes the list each time the screen comes back
        // to the front, for example after returning from ScheduleVisitActivity or from the details
        // screen.
        this.loadScheduleVisits();
    }

    private void loadActionBar() {
        this.getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        this.tvNoVisits = this.findViewById(R.id.tv_no_visits);
        this.lvVisits = this.findViewById(R.id.lv_visits);
        Button bScheduleVisit = this.findViewById(R.id.b_schedule_visit);

        bScheduleVisit.setOnClickListener(view -> {
            // The cancel entry has no action of its own; any option that matches neither of the
            // first two texts just dismisses the dialog.
            CharSequence[] options = {getString(R.string.schedule_visits_activity_selector_myself), getString(R.string.schedule_visits_activity_selector_link), getString(R.string.cancel)};

            AlertDialog.Builder builder = new AlertDialog.Builder(ScheduleVisitsActivity.this);
            builder.setTitle(getString(R.string.schedule_visits_activity_selector_title));
            builder.setItems(options, (dialog, which) -> {
                // The tapped option is matched by comparing its text with the same string
                // resources, so the three entries must keep distinct texts for the branches to
                // stay apart.
                if (options[which].equals(getString(R.string.schedule_visits_activity_selector_myself))) {
                    this.startActivity(new Intent(this, ScheduleVisitActivity.class));
                } else if (options[which].equals(getString(R.string.schedule_visits_activity_selector_link))) {
                    this.getLink();
                } else {
                    dialog.dismiss();
                }
            });
            builder.show();
        });
    }

    /**
     * Carga las visitas agendadas
     */
    private void loadScheduleVisits() {
        WebServicesOptions options = new WebServicesOptions(
                URLManager.getURL(URLManager.WebServiceEnum.GET_SCHEDULE_VISITS),
                true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                try {
                    // The body is parsed before the status is checked, so any reply whose body is
                    // not a JSON object ends in onJsonError, whatever its status code.
                    JSONObject jsonResponse = new JSONObject(webServiceResponse.getData());
                    if (webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        JSONArray jsonScheduleVisitsArray = jsonResponse.getJSONArray(KeyParameters.ScheduleVisit.SCHEDULE_VISITS_KEY.getValue());
                        ArrayList<ScheduleVisit> scheduleVisits = new ArrayList<>();

                        // Entries that fail entity parsing are logged and skipped. With three
                        // entries of which one is malformed, the list gets two visits and the
                        // screen still loads.
                        for (int i = 0; i < jsonScheduleVisitsArray.length(); i++) {
                            JSONObject jsonScheduleVisit = jsonScheduleVisitsArray.getJSONObject(i);
                            try {
                                ScheduleVisit scheduleVisit = new ScheduleVisit(jsonScheduleVisit);
                                scheduleVisits.add(scheduleVisit);
                            } catch (WrongEntityFormatException | DateException wrongEntityFormatException) {
                                wrongEntityFormatException.printStackTrace();
                            }
                        }

                        if (!scheduleVisits.isEmpty()) {
                            tvNoVisits.setVisibility(View.GONE);

                            // A new adapter is built with no arguments and set on each successful
                            // load; the click listener below casts each of its items to
                            // ScheduleVisit.
                            ScheduleVisitsAdapter scheduleVisitsAdapter = new ScheduleVisitsAdapter();
                            lvVisits.setAdapter(scheduleVisitsAdapter);
                            lvVisits.setOnItemClickListener((parent, view, position, id) -> {
                                ScheduleVisit scheduleVisit = (ScheduleVisit) parent.getItemAtPosition(position);
                                // The tapped visit reaches the details screen through the
                                // singleton, not through the Intent, so it must be stored before
                                // the activity starts.
                                OnTrackManager.getInstance().setSelectedScheduleVisit(scheduleVisit);

                                Intent intent = new Intent(ScheduleVisitsActivity.this, ScheduleVisitDetailsActivity.class);
                                startActivity(intent);
                            });
                        } else {
                            tvNoVisits.setVisibility(View.VISIBLE);
                        }
                        // Runs for empty results too, so the user's stored list is replaced by an
                        // empty one when nothing parses.
                        OnTrackManager.getInstance().getSelectedScheduleVisitsOrganization().getUser().setScheduleVisits(scheduleVisits);
                    } else if (webServiceResponse.getResponseCode() == 422) {
                        Dialogs.showHTTPError(ScheduleVisitsActivity.this, jsonResponse);
                    } else {
                        ApplicationManager.onInternalServerError(ScheduleVisitsActivity.this);
                    }
                } catch (JSONException jsonException) {
                    ApplicationManager.onJsonError(ScheduleVisitsActivity.this, jsonException);
                }
            }

            @Override
            public void onTimeOutException(Exception e) {
                ApplicationManager.onTimeOutException(ScheduleVisitsActivity.this);
            }

            @Override
            public void onNetworkException(Exception e) {
                ApplicationManager.onNetworkException(ScheduleVisitsActivity.this);
            }

            @Override
            public void onInternalServerError(WebServiceResponse webServiceResponse) {
                ApplicationManager.onInternalServerError(ScheduleVisitsActivity.this);
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                ApplicationManager.onUnauthorizedError(ScheduleVisitsActivity.this);
            }

            @Override
            public void onMaintenance(WebServiceResponse webServiceResponse) {
                ApplicationManager.onMaintenance(ScheduleVisitsActivity.this);
            }
        });
        // The context and loading message are handed to WebServicesManager with the options, and
        // the organization id is sent as a key/value parameter of the GET.
        options.context = this;
        options.message = getString(R.string.loading);
        options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedScheduleVisitsOrganization().getId()));
        WebServicesManager.get(options);
    }

    private void getLink() {
        WebServicesOptions options = new WebServicesOptions(
                URLManager.getURL(URLManager.WebServiceEnum.GET_SHARED_VISIT_LINK),
                true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                try {
                    JSONObject jsonResponse = new JSONObject(webServiceResponse.getData());
                    // Only 201 Created counts as success here; a 422 or any other status falls to
                    // the generic server error, unlike in loadScheduleVisits.
                    if (webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                        JSONObject jsonVisit = jsonResponse.getJSONObject(KeyParameters.SharedVisit.KEY.getValue());
                        String code = Operations.getString(jsonVisit, KeyParameters.SharedVisit.CODE_KEY.getValue());
                        // The link is a fixed guest-visit address with the returned code appended
                        // as its last path segment.
                        String link = "https://visits.example/guest/visit/" + code;

                        shareLink(link);
                    } else {
                        ApplicationManager.onInternalServerError(ScheduleVisitsActivity.this);
                    }
                } catch (JSONException jsonException) {
                    ApplicationManager.onJsonError(ScheduleVisitsActivity.this, jsonException);
                }
            }

            @Override
            public void onTimeOutException(Exception e) {
                ApplicationManager.onTimeOutException(ScheduleVisitsActivity.this);
            }

            @Override
            public void onNetworkException(Exception e) {
                ApplicationManager.onNetworkException(ScheduleVisitsActivity.this);
            }

            @Override
            public void onInternalServerError(WebServiceResponse webServiceResponse) {
                ApplicationManager.onInternalServerError(ScheduleVisitsActivity.this);
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                ApplicationManager.onUnauthorizedError(ScheduleVisitsActivity.this);
            }

            @Override
            public void onMaintenance(WebServiceResponse webServiceResponse) {
                ApplicationManager.onMaintenance(ScheduleVisitsActivity.this);
            }
        });
        options.context = this;
        options.message = getString(R.string.loading);
        options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedScheduleVisitsOrganization().getId()));
        WebServicesManager.post(options);
    }

    private void shareLink(String link) {
        Organization organization = OnTrackManager.getInstance().getSelectedScheduleVisitsOrganization();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Plain text lets any app that accepts shared text appear in the chooser.
        shareIntent.setType("text/plain");
        // Marks the launched share activity to be cleared from this task when the task is reset,
        // so reopening the app from the launcher does not bring back the share screen.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Subject and message both use the selected organization user's first and last name joined
        // by a space; the message also takes the organization name and the link as format
        // arguments.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.schedule_visits_activity_share_title, organization.getUser().getFirstName() + " " + organization.getUser().getLastName()));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.schedule_visits_activity_share_message, organization.getUser().getFirstName() + " " + organization.getUser().getLastName(), organization.getName(), link));
        // Wrapping the intent in a chooser shows the app picker every time instead of a remembered
        // default.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.schedule_visits_activity_create_visit)));
    }
}
