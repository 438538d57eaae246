/*
 * Shows the selected trackable's latest incidents for its selected route schedule as a list of
 * rows. They come either from a web service or from the copy cached on the RouteSchedule.
 * loadIncidents picks between the cache and a fresh request based on the schedule status and the
 * time of the last load. callIncidentsWS parses the response into Event, FencedArea, Report and
 * AnnouncementIncident objects, stores them in the schedule's express incident list and stamps the
 * load time. processObjects turns that shared list into inflated rows, and a listener is told when
 * the user taps the more-incidents row.
 */
package co.pellavio.ontrack.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.AnnouncementIncident;
import co.pellavio.ontrack.entities.Area;
import co.pellavio.ontrack.entities.Event;
import co.pellavio.ontrack.entities.FencedArea;
import co.pellavio.ontrack.entities.Incident;
import co.pellavio.ontrack.entities.Notification;
import co.pellavio.ontrack.entities.Report;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;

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

/**
 * Compound view whose children come from view_incidents. The incident data it shows is read from
 * the route schedule held by OnTrackManager rather than kept in the view.
 */
public class IncidentsView extends LinearLayout {

    // region Private Members

    private LinearLayout llIncidents;
    /**
     * Shown when the schedule's express incident list is empty after a load, hidden otherwise.
     */
    private TextView tvNoIncidents;
    /**
     * May be null; taps on the more-incidents row are ignored until one is set.
     */
    private IncidentsViewListener listener;
    /**
     * Counts fetches: each callIncidentsWS call bumps it, and a response handler acts only if the
     * count still equals the one it captured.
     */
    private int incidentsRequestId;

    // endregion

    // region Constructor

    public IncidentsView(Context context) {
        super(context);

        // Each of the three constructors ends here, so the child views are bound whichever one the
        // inflater or code calls.
        init(context);
    }

    public IncidentsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public IncidentsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    // endregion

    // region Init

    private void init(Context context) {
        // Inflating with this as root adds the layout's children to this LinearLayout, which is
        // what lets the findViewById calls below find them.
        inflate(context, R.layout.view_incidents, this);

        RelativeLayout rlMoreIncidents = findViewById(R.id.rl_more_incidents);
        // The listener is read at tap time, so setListener may be called before or after
        // inflation.
        rlMoreIncidents.setOnClickListener((v) -> {
            if (listener != null) {
                listener.showMoreIncidents();
            }
        });

        llIncidents = findViewById(R.id.ll_bottom_sheet_incidents);

        tvNoIncidents = findViewById(R.id.tv_no_incidents);
    }

    // endregion

    // region Public Methods

    public void setListener(IncidentsViewListener listener) {
        this.listener = listener;
    }

    /**
     * forceLoad bypasses the five-minute cache only while the schedule is STARTED; a FINISHED
     * schedule reuses any earlier load regardless. For any other status the rows are cleared and
     * nothing else changes, visibility included.
     */
    public void loadIncidents(boolean forceLoad) {
        final RouteSchedule routeSchedule = OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule();

        // Rows are dropped first, so the list stays empty while a fetch is pending.
        llIncidents.removeAllViews();

        if (routeSchedule.getCurrentRouteScheduleStatus() == RouteSchedule.RouteScheduleStatus.STARTED) {
            // -1 marks a schedule that was never loaded. The window is 5 * 60 * 1000 = 300000 ms,
            // so a load at 10:00:00 is reused at 10:04:00 but refetched at 10:05:01.
            if (!forceLoad && routeSchedule.getLastIncidentsLoad() != -1
                    && System.currentTimeMillis() - routeSchedule.getLastIncidentsLoad() <= 5 * 60 * 1000) {
                processObjects();

                setVisibility(VISIBLE);
                tvNoIncidents.setVisibility(OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getExpressIncidents().isEmpty() ? VISIBLE : GONE);
            } else {
                callIncidentsWS();
            }
        } else if (routeSchedule.getCurrentRouteScheduleStatus() == RouteSchedule.RouteScheduleStatus.FINISHED) {
            // A finished schedule's incidents are fetched once; after a load time is stored, they
            // are only redrawn from the cache.
            if (routeSchedule.getLastIncidentsLoad() == -1) {
                callIncidentsWS();
            } else {
                processObjects();

                setVisibility(VISIBLE);
                tvNoIncidents.setVisibility(OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getExpressIncidents().isEmpty() ? VISIBLE : GONE);
            }
        }
    }

    // endregion

    // region Call WS

    private void callIncidentsWS() {
        // Captured as final, so the incidents and load time from the response are written to this
        // schedule, the one selected when the request began.
        final RouteSchedule routeSchedule = OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule();
        // The pre-increment gives this request a fresh id, and any older request still in flight
        // now fails the check in onResponse.
        final int requestId = ++incidentsRequestId;
        // Emptying the cached list up front means the old incidents are gone even if this request
        // fails or returns nothing.
        routeSchedule.getExpressIncidents().clear();

        WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.NEW_GET_LAST_INCIDENTS), true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                // A response to a request that has since been superseded is ignored.
                if (requestId != incidentsRequestId) {
                    return;
                }

                // Only a 200 is parsed; any other code reaching onResponse leaves the rows and
                // visibility as they are.
                if (webServiceResponse.getResponseCode() == 200) {
                    try {
                        JSONObject data = new JSONObject(webServiceResponse.getData());
                        ArrayList<Incident> incidents = new ArrayList<>();

                        // A missing incidents array or a malformed body throws JSONException,
                        // which skips everything below, including showing the view.
                        JSONArray incidentsArray = data.getJSONArray(KeyParameters.Incident.INCIDENTS_KEY.getValue());

                        for (int i = 0; i < incidentsArray.length(); i++) {
                            JSONObject incidentObject = incidentsArray.getJSONObject(i);

                            // The integer type picks the entity class; a type matching none of the
                            // four branches is dropped without being recorded.
                            final int type = incidentObject.getInt(KeyParameters.General.TYPE_KEY.getValue());

                            if (type == Incident.IncidentType.EVENT.getValue()) {
                                try {
                                    // Each entity is built in its own try, so a bad item is
                                    // recorded to Crashlytics and skipped while the rest of the
                                    // page is kept.
                                    incidents.add(new Event(incidentObject));
                                } catch (WrongEntityFormatException | DateException e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            } else if (type == Incident.IncidentType.FENCED_AREA.getValue()) {
                                final int fkArea = incidentObject.getInt(KeyParameters.Area.FK_AREA_KEY.getValue());

                                // A fenced-area incident needs the Area it names from the user's
                                // areas. If the user has no area with that id, the incident is
                                // skipped without being recorded.
                                Area area = OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getUser().getAreaById(fkArea);

                                if (area != null) {
                                    try {
                                        incidents.add(new FencedArea(incidentObject, area));
                                    } catch (WrongEntityFormatException | DateException e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                }
                            } else if (type == Incident.IncidentType.REPORT.getValue()) {
                                try {
                                    incidents.add(new Report(incidentObject));
                                } catch (WrongEntityFormatException | DateException e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            } else if (type == Incident.IncidentType.ANNOUNCEMENT.getValue()) {
                                try {
                                    incidents.add(new AnnouncementIncident(incidentObject));
                                } catch (WrongEntityFormatException | DateException e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }
                        }

                        // The load time is stamped only when at least one incident parsed. An
                        // empty page therefore keeps the earlier timestamp (or -1) and draws no
                        // rows.
                        if (!incidents.isEmpty()) {
                            routeSchedule.getExpressIncidents().addAll(incidents);
                            routeSchedule.setLastIncidentsLoad(System.currentTimeMillis());

                            processObjects();
                        }

                        // The view is shown after any successful parse, even an empty one, and the
                        // no-incidents label then reflects whether the list ended up empty.
                        setVisibility(VISIBLE);
                        tvNoIncidents.setVisibility(OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getExpressIncidents().isEmpty() ? VISIBLE : GONE);
                    } catch (JSONException ignored) {
                        // Parse exception
                    }
                }
            }

            @Override
            public void onTimeOutException(Exception e) {
                // The error callbacks only pass this view's context to ApplicationManager; the
                // rows, already cleared, stay as they are.
                ApplicationManager.onTimeOutException(getContext());
            }

            @Override
            public void onNetworkException(Exception e) {
                ApplicationManager.onNetworkException(getContext());
            }

            @Override
            public void onInternalServerError(WebServiceResponse webServiceResponse) {
                ApplicationManager.onInternalServerError(getContext());
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                ApplicationManager.onUnauthorizedError(getContext());
            }

            @Override
            public void onMaintenance(WebServiceResponse webServiceResponse) {
                ApplicationManager.onMaintenance(getContext());
            }
        });
        // The context and query parameters are attached after the options are built and before the
        // request is sent.
        webServicesOptions.context = getContext();
        // The request is scoped by route schedule id, trackable code and organization id, all read
        // from the current selection at send time.
        webServicesOptions.addKeyValue(KeyParameters.RouteSchedule.FK_ROUTE_SCHEDULE_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId()));
        webServicesOptions.addKeyValue(KeyParameters.Trackable.CODE_KEY.getValue(), OnTrackManager.getInstance().getSelectedTrackable().getCode());
        webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getId()));
        // Only the first page, of at most 50 incidents, is requested.
        webServicesOptions.addKeyValue(KeyParameters.General.PAGE_KEY.getValue(), "1");
        webServicesOptions.addKeyValue(KeyParameters.General.PAGE_SIZE_KEY.getValue(), "50");
        // The current time is sent in the server date format, with the local zone passed for both
        // zone arguments.
        webServicesOptions.addKeyValue(KeyParameters.General.DATE_KEY.getValue(), Operations.dateToString(Operations.SERVER_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, DateTime.now()));

        // The response comes back through the listener built above.
        WebServicesManager.get(webServicesOptions);
    }

    // endregion

    // region Private Methods

    private void processObjects() {
        // Clearing first lets this run repeatedly, from the cache path or after a fresh response,
        // without duplicating rows.
        llIncidents.removeAllViews();

        // Rows are inflated with the application context's inflater rather than this view's
        // context.
        LayoutInflater inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Reads the current selection's list, the same one callIncidentsWS fills, in stored order.
        for (Incident incident : OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getExpressIncidents()) {
            View view = inflater.inflate(R.layout.bottom_sheet_incident_row, null, false);

            ImageView ivImage = view.findViewById(R.id.iv_image);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvMessage = view.findViewById(R.id.tv_message);
            TextView tvDate = view.findViewById(R.id.tv_date);

            // Each row's title, message and date depend on the incident's concrete class. An
            // incident of any other class keeps the row layout's default text.
            if (incident instanceof Event) {
                Event event = (Event) incident;

                // Events are told apart by their notification abbreviation. Most messages take the
                // trackable's name, and EV_EC also takes the organization name. An abbreviation
                // outside these ten leaves the title and message unset.
                if (event.getAbbreviation() == Notification.NotificationType.EV_RS) {
                    tvTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_started_title));
                    tvMessage.setText(ApplicationManager.getContext().getString(R.string.event_route_started_message));
                } else if (event.getAbbreviation() == Notification.NotificationType.EV_RF) {
                    tvTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_finished_title));
                    tvMessage.setText(ApplicationManager.getContext().getString(R.string.event_route_finished_message));
                } else if (event.getAbbreviation() == Notification.NotificationType.EV_TP) {
                    tvTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_picked_up_title));
                    tvMessage.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_picked_up_message, OnTrackManager.getInstance().getSelectedTrackable().getName()));
                } else if (event.getAbbreviation() == Notification.NotificationType.EV_TD) {
                    tvTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_delivered_title));
                    tvMessage.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_delivered_message, OnTrackManager.getInstance().getSelectedTrackable().getName()));
                } else if (event.getAbbreviation() == Notification.NotificationType.EV_TNP) {
                    tvTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_picked_up_title));
                    tvMessage.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_picked_up_message, OnTrackManager.getInstance().getSelectedTrackable().getName()));
                } else if (event.getAbbreviation() == Notification.NotificationType.EV_TND) {
                    tvTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_delivered_title));
                    tvMessage.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_delivered_message, OnTrackManager.getInstance().getSelectedTrackable().getName()));
                } else if (event.getAbbreviation() == Notification.NotificationType.EV_TNV) {
                    tvTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_in_vehicle_title));
                    tvMessage.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_in_vehicle_message, OnTrackManager.getInstance().getSelectedTrackable().getName()));
                } else if (event.getAbbreviation() == Notification.NotificationType.EV_TLV) {
                    tvTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_in_vehicle_morning_title));
                    tvMessage.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_in_vehicle_morning_message, OnTrackManager.getInstance().getSelectedTrackable().getName()));
                } else if (event.getAbbreviation() == Notification.NotificationType.EV_EC) {
                    tvTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_undefined_title));
                    tvMessage.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_undefined_message, OnTrackManager.getInstance().getSelectedTrackable().getName(), OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getName()));
                } else if (event.getAbbreviation() == Notification.NotificationType.EV_RA) {
                    tvTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_route_arrived_title));
                    tvMessage.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_route_arrived_message, OnTrackManager.getInstance().getSelectedTrackable().getName()));
                }

                // Every branch formats its date with the friendly time format, using the local
                // zone for both zone arguments.
                tvDate.setText(Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, event.getDate()));
            } else if (incident instanceof FencedArea) {
                FencedArea fencedArea = (FencedArea) incident;

                // isFenceIn picks the entry or exit wording; both messages name the selected
                // schedule's route and the area.
                if (fencedArea.getArea().isFenceIn()) {
                    tvTitle.setText(ApplicationManager.getContext().getString(R.string.fenced_area_fence_in_title));
                    tvMessage.setText(ApplicationManager.getContext().getString(R.string.fenced_area_fence_in_message, OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getRoute().getName(), fencedArea.getArea().getName()));
                } else {
                    tvTitle.setText(ApplicationManager.getContext().getString(R.string.fenced_area_fence_out_title));
                    tvMessage.setText(ApplicationManager.getContext().getString(R.string.fenced_area_fence_out_message, OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getRoute().getName(), fencedArea.getArea().getName()));
                }

                tvDate.setText(Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, fencedArea.getDate()));
            } else if (incident instanceof Report) {
                Report report = (Report) incident;

                // Report titles come from a lookup keyed by the abbreviation rather than from a
                // fixed string.
                tvTitle.setText(ApplicationManager.getReportTitleByAbbreviation(report.getAbbreviation()));

                String message;

                // An empty detail falls back to the report_no_detail string.
                if (report.getDetail().equals("")) {
                    message = ApplicationManager.getContext().getString(R.string.report_no_detail);
                } else {
                    message = report.getDetail();
                }

                // When the report carries a trackable code, the message is prefixed with the
                // selected trackable's name, e.g. a detail of "Late" becomes "Name: Late". The
                // code itself is not used to look the name up.
                if (report.getTrackableCode() != null && !report.getTrackableCode().equals("")) {
                    message = OnTrackManager.getInstance().getSelectedTrackable().getName() + ": " + message;
                }

                tvMessage.setText(message);

                tvDate.setText(Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, report.getDate()));
            } else if (incident instanceof AnnouncementIncident) {
                AnnouncementIncident announcementIncident = (AnnouncementIncident) incident;

                tvTitle.setText(announcementIncident.getTitle());
                tvMessage.setText(announcementIncident.getMessage());

                tvDate.setText(Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, announcementIncident.getDate()));
            }

            // The image is loaded for every incident, whatever its class, from the URI the
            // incident supplies.
            ImageLoader.getInstance().displayImage(incident.getImage(), ivImage);

            llIncidents.addView(view);
        }
    }

    // endregion

    // region Interface

    public interface IncidentsViewListener {
        /**
         * Called when the more-incidents row is tapped and a listener is set.
         */
        void showMoreIncidents();
    }

    // endregion
}
