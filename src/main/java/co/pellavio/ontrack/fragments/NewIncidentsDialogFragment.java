/*
 * Shows a dialog that lists the incidents of the selected trackable's selected route schedule,
 * loaded from a web service ten at a time and grouped under date headers. onCreateDialog sets up
 * the views, clears the schedule's incident list, which OnTrackManager holds and other code
 * shares, and asks for page 1. Later pages are asked for when the adapter reports that the end of
 * the list was reached. Each successful page adds the parsed incidents to that shared list.
 * processObjects then rebuilds the adapter's mixed list of incidents and date strings through the
 * user's notification filters. While the list scrolls, setLastDate keeps the title on the date of
 * the section being read.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.NewIncidentsAdapter;
import co.pellavio.ontrack.entities.Area;
import co.pellavio.ontrack.entities.Event;
import co.pellavio.ontrack.entities.FencedArea;
import co.pellavio.ontrack.entities.Incident;
import co.pellavio.ontrack.entities.Report;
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

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewIncidentsDialogFragment extends DialogFragment {

    // Attributes.
    private RecyclerView rvIncidents;
    private TextView tvTitle, tvNoIncidents;
    /**
     * Backing list of the adapter, holding Incident objects with String date headers between them;
     * the adapter gets this same instance, so clearing and refilling it followed by
     * notifyDataSetChanged keeps both in step.
     */
    private ArrayList<Object> objects;
    private boolean showing;
    /**
     * Next page to request; starts at 1 and grows only on a 200 response, so a request that fails
     * in any other way asks for the same page next time.
     */
    private int page = 1;
    /**
     * Turns false once a successful page yields no usable incidents; after that getIncidents sends
     * nothing for the life of this fragment.
     */
    private boolean keepLoading = true;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_new_incidents, null);
        builder.setView(view);

        // Set views.
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> Dialogs.dismissDialog(getActivity(), NewIncidentsDialogFragment.this));

        TextView tvMessage = view.findViewById(R.id.tv_message);
        // The staff message names only the route and is used when the selected trackable has the
        // same code as the user's own trackable; otherwise the message names both the trackable
        // and the route. The null check comes first so a user without a trackable falls to the
        // general message.
        if (OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getUser().getUserTrackable() != null && OnTrackManager.getInstance().getSelectedTrackable().getCode().equals(OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getUser().getUserTrackable().getCode())) {
            tvMessage.setText(getString(R.string.main_activity_notifications_message_staff, OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getRoute().getName()));
        } else {
            tvMessage.setText(getString(R.string.main_activity_notifications_message, OnTrackManager.getInstance().getSelectedTrackable().getName(), OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getRoute().getName()));
        }

        tvTitle = view.findViewById(R.id.tv_date_title);

        ImageView ivFilter = view.findViewById(R.id.iv_filter);
        // Closing the filters dialog only re-runs processObjects over the incidents already
        // loaded; no new request is made.
        ivFilter.setOnClickListener(v -> Dialogs.showNotificationFiltersDialog(getActivity(), () -> processObjects()));

        ImageView ivMoreOptions = view.findViewById(R.id.iv_more_options);
        ivMoreOptions.setOnClickListener(v -> {
            // The settings dialog reads the selected notifications organization when a row is
            // tapped, so it must be set before the dialog opens.
            OnTrackManager.getInstance().setSelectedNotificationsOrganization(OnTrackManager.getInstance().getSelectedTrackable().getOrganization());
            Dialogs.showNotificationSettingsDialog(getActivity());
        });

        // Initialize rvIncidents.
        rvIncidents = view.findViewById(R.id.rv_incidents);
        rvIncidents.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvIncidents.setLayoutManager(linearLayoutManager);
        objects = new ArrayList<>();
        rvIncidents.setAdapter(new NewIncidentsAdapter(objects));
        ((NewIncidentsAdapter) rvIncidents.getAdapter()).setOnReachingEndOfListListener(() -> getIncidents(false));

        rvIncidents.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Runs on every scroll event, so the title always follows the first visible row.
                setLastDate(linearLayoutManager.findFirstVisibleItemPosition());
            }
        });

        tvNoIncidents = view.findViewById(R.id.tv_no_incidents);

        // Emptied before page 1 is requested, so incidents from an earlier opening are not shown
        // twice once new pages are appended to the shared list.
        OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getIncidents().clear();

        // Only the first request shows the loading message; the end-of-list listener passes false.
        getIncidents(true);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Dim the background and make the dialog almost as wide as the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.dimAmount = 0.6f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // For example a 1080 px wide screen gives 1080 × 0.98 = 1058.4, cast down to 1058 px.
        layoutParams.width = (int) ((double) getResources().getDisplayMetrics().widthPixels * 0.98);

        window.setAttributes(layoutParams);
    }

    /**
     * Sends nothing once keepLoading is false. The request carries the route schedule id, the
     * trackable code, the organization id, the current page and a page size of 10. The response is
     * handled asynchronously by the listener below.
     */
    public void getIncidents(boolean showLoading ) {
        if (keepLoading) {
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.NEW_GET_INCIDENTS), true, new WebServicesManager.WebServiceResponseListener() {

                @Override
                public void onResponse(@NonNull WebServiceResponse response) {
                    // Nothing is shown once the dialog has left its activity.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.getResponseCode() == 200) {
                        // The page is advanced before the body is parsed, so a page whose body is
                        // not valid JSON is skipped and not retried.
                        page++;
                        // Incidents request was successful -> add incidents to the selected route schedule.
                        try {
                            JSONObject jsonObject = new JSONObject(response.getData());
                            ArrayList<Incident> incidentsList = new ArrayList<>();

                            JSONArray jsonArrayIncidents = jsonObject.getJSONArray(KeyParameters.Incident.INCIDENTS_KEY.getValue());
                            for (int i = 0; i < jsonArrayIncidents.length(); i++) {
                                JSONObject jsonObjectIncident = jsonArrayIncidents.getJSONObject(i);

                                // The type field picks the entity class, and unknown types are
                                // skipped. An entity whose constructor throws
                                // WrongEntityFormatException or DateException is recorded to
                                // Crashlytics and dropped, and the rest of the page is still used.
                                int incidentType = jsonObjectIncident.getInt(KeyParameters.General.TYPE_KEY.getValue());
                                if (incidentType == Incident.IncidentType.EVENT.getValue()) {
                                    try {
                                        incidentsList.add(new Event(jsonObjectIncident));
                                    } catch (WrongEntityFormatException | DateException e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                } else if (incidentType == Incident.IncidentType.FENCED_AREA.getValue()) {
                                    int idArea = jsonObjectIncident.getInt(KeyParameters.Area.FK_AREA_KEY.getValue());
                                    Area area = OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getUser().getAreaById(idArea);

                                    // A fenced-area incident whose area id is not among the user's
                                    // areas is dropped without a report.
                                    if (area != null) {
                                        try {
                                            incidentsList.add(new FencedArea(jsonObjectIncident, area));
                                        } catch (WrongEntityFormatException | DateException e) {
                                            FirebaseCrashlytics.getInstance().recordException(e);
                                        }
                                    }
                                } else if (incidentType == Incident.IncidentType.REPORT.getValue()) {
                                    try {
                                        incidentsList.add(new Report(jsonObjectIncident));
                                    } catch (WrongEntityFormatException | DateException e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                }
                            }

                            // An empty list also results when every entry on the page was dropped,
                            // and that also stops further paging.
                            if (incidentsList.isEmpty()) {
                                keepLoading = false;
                            } else {
                                OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getIncidents().addAll(incidentsList);
                                processObjects();
                            }

                            tvNoIncidents.setText(getString(R.string.main_activity_no_new_incidents, OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getRoute().getName()));
                            // Visibility is decided by the unfiltered shared list, not by the
                            // filtered rows in objects.
                            tvNoIncidents.setVisibility(OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getIncidents().isEmpty() ? View.VISIBLE : View.GONE);
                        } catch (JSONException e) {

                        }
                    }
                }

                @Override
                public void onTimeOutException(Exception exception) {
                    if (getActivity() != null)
                        ApplicationManager.onTimeOutException(getActivity());
                }

                @Override
                public void onNetworkException(Exception exception) {
                    if (getActivity() != null)
                        ApplicationManager.onNetworkException(getActivity());
                }

                @Override
                public void onInternalServerError(@NonNull WebServiceResponse response) {
                    if (getActivity() != null)
                        ApplicationManager.onInternalServerError(getActivity());
                }

                @Override
                public void onUnauthorizedError(@NonNull WebServiceResponse response) {
                    if (getActivity() != null)
                        ApplicationManager.onUnauthorizedError(getActivity());
                }

                @Override
                public void onMaintenance(@NonNull WebServiceResponse response) {
                    if (getActivity() != null) {
                        // The dialog is dismissed first, then the application-wide maintenance
                        // handling runs.
                        Dialogs.dismissDialog(getActivity(), NewIncidentsDialogFragment.this);
                        ApplicationManager.onMaintenance(getActivity());
                    }
                }
            });

            webServicesOptions.context = getActivity();
            webServicesOptions.message = showLoading ? getString(R.string.loading) : null;

            webServicesOptions.addKeyValue(KeyParameters.RouteSchedule.FK_ROUTE_SCHEDULE_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId()));
            webServicesOptions.addKeyValue(KeyParameters.Trackable.CODE_KEY.getValue(), OnTrackManager.getInstance().getSelectedTrackable().getCode());
            webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getId()));
            webServicesOptions.addKeyValue(KeyParameters.General.PAGE_KEY.getValue(), String.valueOf(page));
            webServicesOptions.addKeyValue(KeyParameters.General.PAGE_SIZE_KEY.getValue(), "10");

            WebServicesManager.get(webServicesOptions);
        }
    }

    /**
     * Rebuilds objects from the shared incident list. It keeps the incidents whose abbreviation
     * passes the user's filters, in their stored order. A date string is inserted before each
     * incident whose day of year differs from the one before it. The first group gets no header
     * and its date goes to the title instead. Example: filtered incidents A1, A2 on one day and B1
     * on the next give [A1, A2, "B", B1]. Only the day of year is compared, so the same day in
     * different years falls into one group.
     */
    private void processObjects() {
        objects.clear();
        ArrayList<Incident> filteredIncidents = new ArrayList<>();
        for (Incident incident : OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getIncidents()) {
            if ( OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getUser().hasFilterableNotification(incident.getAbbreviation())) {
                filteredIncidents.add(incident);
            }
        }
        DateTime lastDate = null;
        for (Incident incident : filteredIncidents) {
            if (lastDate == null) {
                objects.add(incident);
                lastDate = incident.getDate();
                tvTitle.setText(Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, lastDate));
            } else if (lastDate.getDayOfYear() == incident.getDate().getDayOfYear()) {
                objects.add(incident);
            } else {
                lastDate = incident.getDate();
                objects.add(Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, lastDate));
                objects.add(incident);
            }
        }

        // Needed because objects is changed in place; the adapter holds the same list.
        rvIncidents.getAdapter().notifyDataSetChanged();
    }

    /**
     * Looks for a date header above the first visible row and falls back to the first incident's
     * date. With [A1, A2, "B", B1]: a first visible position of 3 searches from 2 and finds "B". A
     * position of 2, where the header itself is at the top, searches from 1, finds nothing and
     * shows A1's date. An empty list leaves the title unchanged. The cast on objects.get(0) holds
     * because processObjects never puts a header first.
     */
    private void setLastDate(int firstVisibleItemPosition) {
        String stringDate = null;
        int visibleItemPosition = firstVisibleItemPosition - 1;	// Search upwards from the item before the first visible one for the nearest date header.
        if (visibleItemPosition >= 0) {
            for (int i=visibleItemPosition; i>=0; i--) {
                if (objects.get(i) instanceof String) {
                    stringDate = (String) objects.get(i);
                    break;
                }
            }
        }

        if (stringDate != null) {
            tvTitle.setText(stringDate);
        } else if (!objects.isEmpty()) {
            tvTitle.setText(Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, ((Incident) objects.get(0)).getDate()));
        }
    }
}
