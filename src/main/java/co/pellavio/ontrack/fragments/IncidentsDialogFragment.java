/*
 * Shows the incidents recorded for the selected trackable's selected route schedule on a chosen
 * date. onCreateDialog starts at the current date and displays whatever incident list the route
 * schedule already holds. The change-date button opens a date dialog that receives this fragment.
 * loadIncidents sets a new date, fetches events, fenced-area entries and reports for it, and
 * stores them on the route schedule that was selected when the request was made. It then calls
 * refresh, which sorts that stored list and rebuilds the adapter from it.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.IncidentsAdapter;
import co.pellavio.ontrack.entities.Area;
import co.pellavio.ontrack.entities.Event;
import co.pellavio.ontrack.entities.FencedArea;
import co.pellavio.ontrack.entities.Incident;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.entities.Report;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncidentsDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Button tags. onClick dispatches on the tag string, so each view registered with this
     * listener needs one of these tags; a view without a tag would make getTag().toString() throw.
     */
    private static final String CLOSE = "CLOSE";
    private static final String SELECT_DATE = "SELECT_DATE";

    /**
     * The date shown in the header and sent as the request date. It is set to now in
     * onCreateDialog and replaced by loadIncidents.
     */
    private DateTime selectedDate;
    private TextView tvSelectedDate;
    private ListView lvIncidents;
    private TextView tvNoIncidents;

    /*
    ----------------------------------------------------------------------------------------------------------------
    Life cycle
    ----------------------------------------------------------------------------------------------------------------
    */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_incidents, null);

        builder.setView(v);

        // The header starts at today, but no request is sent for this date at creation. The list
        // below shows only what the route schedule already stores.
        selectedDate = DateTime.now();

        tvSelectedDate = v.findViewById(R.id.tv_selected_date);
        lvIncidents = v.findViewById(R.id.lv_incidents);
        tvNoIncidents = v.findViewById(R.id.tv_no_incidents);

        Button bChangeDate = v.findViewById(R.id.b_change_date);
        bChangeDate.setTag(SELECT_DATE);
        bChangeDate.setOnClickListener(this);

        Button bClose = v.findViewById(R.id.b_close);
        bClose.setTag(CLOSE);
        bClose.setOnClickListener(this);

        setSelectedDateText();
        // refresh dereferences the selected trackable and its selected route schedule without null
        // checks, so both must be set before this dialog is created.
        refresh();

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.6f;
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Only dimming is applied here, so the window keeps the width given by the theme and
        // layout.
        window.setAttributes(wlp);
    }

    /**
     * Picks the header wording: Today, Yesterday, or the date in FRIENDLY_DATE_FORMAT using the
     * local zone as both source and target. Each choice is substituted into the same
     * main_activity_selected_date string.
     */
    private void setSelectedDateText() {
        if (Operations.isToday(selectedDate)) {
            tvSelectedDate.setText(getString(R.string.main_activity_selected_date, getString(R.string.today)));
        } else if (Operations.isYesterday(selectedDate)) {
            tvSelectedDate.setText(getString(R.string.main_activity_selected_date, getString(R.string.yesterday)));
        } else {
            tvSelectedDate.setText(getString(R.string.main_activity_selected_date, Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, selectedDate)));
        }
    }

    /*
    ----------------------------------------------------------------------------------------------------------------
    Event handling
    ----------------------------------------------------------------------------------------------------------------
    */
    @Override
    public void onClick(View v) {
        // Switching on the tag string lets one listener serve both buttons. Any other tag reaches
        // default and does nothing.
        switch (v.getTag().toString()) {
            case CLOSE:
                Dialogs.dismissDialog(getActivity(), IncidentsDialogFragment.this);

                break;
            case SELECT_DATE:
                // The date dialog is given this fragment, whose public loadIncidents takes a
                // chosen date.
                Dialogs.showSelectIncidentsDateDialog(getActivity(), IncidentsDialogFragment.this);

                break;
            default:
                break;
        }
    }

    /*
    ----------------------------------------------------------------------------------------------------------------
    Utils
    ----------------------------------------------------------------------------------------------------------------
    */
    public void loadIncidents(DateTime dateTime) {
        // The header is updated before any request, so it shows the new date even when no
        // selection exists and nothing is fetched.
        selectedDate = dateTime;

        setSelectedDateText();

        // withZone keeps the same instant and only changes the zone to the device default. The
        // string sent below formats it from LOCAL_TIME_ZONE to UTC_TIME_ZONE in
        // SERVER_DATE_FORMAT.
        DateTime selectedDateDateTime = selectedDate.withZone(DateTimeZone.forID(TimeZone.getDefault().getID()));

        Trackable selectedTrackable = OnTrackManager.getInstance().getSelectedTrackable();
        // Trackable, organization and route schedule must all be present. If any is null, the
        // method returns without a request or any message. The three locals are captured by the
        // callback, so the response is applied to the selection that existed when the request was
        // sent.
        if (selectedTrackable != null) {
            Organization organization = selectedTrackable.getOrganization();
            if (organization != null) {
                RouteSchedule selectedRouteSchedule = selectedTrackable.getSelectedRouteSchedule();
                if (selectedRouteSchedule != null) {
                    WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_INCIDENTS), true, new WebServicesManager.WebServiceResponseListener() {
                        @Override
                        public void onResponse(WebServiceResponse response) {
                            try {
                                // The body is parsed before the code is checked, so an error
                                // payload is also available to showHTTPError. A body that is not
                                // JSON goes to onJsonError whatever the code.
                                JSONObject jsonObject = new JSONObject(response.getData());
                                // Only 200 counts as success here. 422 shows the server's error,
                                // and other codes are ignored.
                                if (response.getResponseCode() == 200) {
                                    ArrayList<Incident> incidents = new ArrayList<>();

                                    // getJSONArray throws JSONException when a key is missing,
                                    // which abandons the whole response: no incidents are stored
                                    // and onJsonError is called. The arrays are appended in the
                                    // order events, fenced areas, reports; the final order comes
                                    // from the sort in refresh.
                                    JSONArray eventsJSONArray = jsonObject.getJSONArray(KeyParameters.Incident.EVENT_INCIDENTS_KEY.getValue());
                                    for (int i = 0; i < eventsJSONArray.length(); i++) {
                                        JSONObject eventJSONObject = eventsJSONArray.getJSONObject(i);
                                        try {
                                            Event eventIncident = new Event(eventJSONObject);

                                            incidents.add(eventIncident);
                                        } catch (WrongEntityFormatException | DateException e) {
                                            // A malformed entry is recorded to Crashlytics and
                                            // skipped, so the rest of the list still loads.
                                            FirebaseCrashlytics.getInstance().recordException(e);
                                        }
                                    }

                                    JSONArray fencedAreasJSONArray = jsonObject.getJSONArray(KeyParameters.Incident.FENCED_AREA_INCIDENTS_KEY.getValue());
                                    for (int i = 0; i < fencedAreasJSONArray.length(); i++) {
                                        JSONObject fencedAreaJSONObject = fencedAreasJSONArray.getJSONObject(i);
                                        // getInt throws JSONException if the area key is missing
                                        // or not numeric, which abandons the whole response just
                                        // as a missing array does.
                                        int idArea = fencedAreaJSONObject.getInt(KeyParameters.Area.FK_AREA_KEY.getValue());
                                        // Looks up the area through the organization captured
                                        // when the request was made. Entries whose area is not
                                        // found are dropped without being recorded.
                                        Area area = organization.getUser().getAreaById(idArea);
                                        if (area != null) {
                                            try {
                                                FencedArea fencedAreaIncident = new FencedArea(fencedAreaJSONObject, area);

                                                incidents.add(fencedAreaIncident);
                                            } catch (WrongEntityFormatException | DateException e) {
                                                FirebaseCrashlytics.getInstance().recordException(e);
                                            }
                                        }
                                    }

                                    JSONArray reportsJSONArray = jsonObject.getJSONArray(KeyParameters.Incident.REPORT_INCIDENTS_KEY.getValue());
                                    for (int i = 0; i < reportsJSONArray.length(); i++) {
                                        JSONObject reportJSONObject = reportsJSONArray.getJSONObject(i);
                                        try {
                                            // Reports are parsed the same way as events, and a
                                            // malformed report is recorded and skipped.
                                            Report reportIncident = new Report(reportJSONObject);

                                            incidents.add(reportIncident);
                                        } catch (WrongEntityFormatException | DateException e) {
                                            FirebaseCrashlytics.getInstance().recordException(e);
                                        }
                                    }

                                    // Replaces the incident list on the route schedule captured
                                    // when the request was made.
                                    selectedRouteSchedule.setIncidents(incidents);

                                    // Re-sorts the list and rebuilds the view from the stored
                                    // list, if that selection is still current.
                                    if (OnTrackManager.getInstance().getSelectedTrackable() == selectedTrackable
                                            && selectedTrackable.getSelectedRouteSchedule() == selectedRouteSchedule)
                                        refresh();
                                } else if (response.getResponseCode() == 422) {
                                    Dialogs.showHTTPError(getActivity(), jsonObject);
                                }

                            } catch (JSONException e) {
                                ApplicationManager.onJsonError(getActivity(), e);
                            }
                        }

                        @Override
                        public void onTimeOutException(Exception e) {
                            // The failure handlers only report through ApplicationManager, so the
                            // route schedule keeps its previous incident list.
                            ApplicationManager.onTimeOutException(getActivity());
                        }

                        @Override
                        public void onNetworkException(Exception e) {
                            ApplicationManager.onNetworkException(getActivity());
                        }

                        @Override
                        public void onInternalServerError(WebServiceResponse webServiceResponse) {
                            ApplicationManager.onInternalServerError(getActivity());
                        }

                        @Override
                        public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                            ApplicationManager.onUnauthorizedError(getActivity());
                        }

                        @Override
                        public void onMaintenance(WebServiceResponse response) {
                            // Maintenance closes this dialog before ApplicationManager handles it.
                            Dialogs.dismissDialog(getActivity(), IncidentsDialogFragment.this);
                            ApplicationManager.onMaintenance(getActivity());
                        }
                    });
                    webServicesOptions.context = getActivity();
                    // Every incidents request shows the loading message.
                    webServicesOptions.message = getString(R.string.loading);
                    webServicesOptions.addKeyValue(KeyParameters.General.DATE_KEY.getValue(), Operations.dateToString(Operations.SERVER_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.UTC_TIME_ZONE, selectedDateDateTime));
                    // The request carries the date, route schedule id, trackable code and
                    // organization id, all taken from the selection captured above.
                    webServicesOptions.addKeyValue(KeyParameters.RouteSchedule.FK_ROUTE_SCHEDULE_KEY.getValue(), String.valueOf(selectedRouteSchedule.getId()));
                    webServicesOptions.addKeyValue(KeyParameters.Trackable.CODE_KEY.getValue(), selectedTrackable.getCode());
                    webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(organization.getId()));

                    WebServicesManager.get(webServicesOptions);
                }
            }
        }
    }

    public void refresh() {
        // Sorts the stored list in place by the natural ordering of its elements, so the new order
        // persists on the route schedule and not only in this view.
        Collections.sort(OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getIncidents());

        // A new adapter is built on each call, so the view always shows the list instance
        // currently on the route schedule, including one just replaced by setIncidents.
        lvIncidents.setAdapter(new IncidentsAdapter(OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getIncidents()));
        // INVISIBLE rather than GONE keeps the empty-state text's layout space when incidents
        // exist.
        if (lvIncidents.getAdapter().getCount() == 0)
            tvNoIncidents.setVisibility(View.VISIBLE);
        else
            tvNoIncidents.setVisibility(View.INVISIBLE);
    }
}
