/*
 * Shows a RecyclerView list that mixes date-header strings with incidents, which are route events,
 * fenced-area crossings and reports. getItemViewType sorts each element into an incident row or a
 * date row, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder
 * by its stored view type. Most incident texts are string resources filled in with data from the
 * trackable currently selected in OnTrackManager, so binding depends on that shared selection
 * being set. While binding the item three places from the end, the adapter tells an optional
 * listener so the caller can load more items.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Event;
import co.pellavio.ontrack.entities.FencedArea;
import co.pellavio.ontrack.entities.Incident;
import co.pellavio.ontrack.entities.Notification.NotificationType;
import co.pellavio.ontrack.entities.Report;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.listeners.RecyclerViewOnReachingEndOfListListener;

import java.util.ArrayList;

public class NewIncidentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for date-header rows, which hold a plain String element.
     */
    private static final int STRING = 0;
    /**
     * View type for rows that show an Incident or any of its subclasses.
     */
    private static final int INCIDENT = 1;

    /**
     * Interleaved list whose elements are each an Incident or a String date label. Anything that
     * is not an Incident is bound with a String cast, so any other type would throw
     * ClassCastException at bind time.
     */
    private ArrayList<Object> objects;
    private RecyclerViewOnReachingEndOfListListener onReachingEndOfListListener;

    /**
     * Stores the caller's list itself rather than a copy, so items the caller appends show up
     * after the RecyclerView is notified.
     */
    public NewIncidentsAdapter(ArrayList<Object> objects) {
        this.objects = objects;
    }

    @Override
    public int getItemViewType(int position) {
        // Event, FencedArea and Report are checked later as subclasses, so each of them takes the
        // INCIDENT type here.
        if(objects.get(position) instanceof Incident)
            return INCIDENT;
        else
            return STRING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case STRING:
                // The date-row layout only needs the single date TextView that DateViewHolder
                // looks up.
                return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.date_incident_row, parent, false));
            case INCIDENT:
                // The incident-row layout has to provide the image, title, description and date
                // views that IncidentViewHolder looks up.
                return new IncidentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_incident_row, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on the type stored in the holder, which matches what getItemViewType returned
        // when the holder was created for this position.
        switch (holder.getItemViewType()) {
            case STRING:
                ((DateViewHolder) holder).tvIncidentDate.setText((String) objects.get(position));
                break;
            case INCIDENT:
                Incident incident = (Incident) objects.get(position);

                // Title and description are picked by the event's abbreviation. EV_RS and EV_RF
                // take no format arguments, EV_EC also takes the selected trackable's organization
                // name, and every other branch takes only the selected trackable's name.
                if(incident instanceof Event) {
                    Event event = (Event) incident;
                    // The abbreviation is compared with == because the NotificationType values are
                    // compared by identity.
                    if(event.getAbbreviation() == NotificationType.EV_RS) {
                        ((IncidentViewHolder) holder).tvIncidentTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_started_title));
                        ((IncidentViewHolder) holder).tvIncidentDescription.setText(ApplicationManager.getContext().getString(R.string.event_route_started_message));
                    } else if(event.getAbbreviation() == NotificationType.EV_RF) {
                        ((IncidentViewHolder) holder).tvIncidentTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_finished_title));
                        ((IncidentViewHolder) holder).tvIncidentDescription.setText(ApplicationManager.getContext().getString(R.string.event_route_finished_message));
                    } else if(event.getAbbreviation() == NotificationType.EV_TP) {
                        ((IncidentViewHolder) holder).tvIncidentTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_picked_up_title));
                        ((IncidentViewHolder) holder).tvIncidentDescription.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_picked_up_message, OnTrackManager.getInstance().getSelectedTrackable().getName()));
                    } else if(event.getAbbreviation() == NotificationType.EV_TD) {
                        ((IncidentViewHolder) holder).tvIncidentTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_delivered_title));
                        ((IncidentViewHolder) holder).tvIncidentDescription.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_delivered_message, OnTrackManager.getInstance().getSelectedTrackable().getName()));
                    } else if(event.getAbbreviation() == NotificationType.EV_TNP) {
                        ((IncidentViewHolder) holder).tvIncidentTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_picked_up_title));
                        ((IncidentViewHolder) holder).tvIncidentDescription.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_picked_up_message, OnTrackManager.getInstance().getSelectedTrackable().getName()));
                    } else if(event.getAbbreviation() == NotificationType.EV_TND) {
                        ((IncidentViewHolder) holder).tvIncidentTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_delivered_title));
                        ((IncidentViewHolder) holder).tvIncidentDescription.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_delivered_message, OnTrackManager.getInstance().getSelectedTrackable().getName()));
                    } else if(event.getAbbreviation() == NotificationType.EV_TNV) {
                        ((IncidentViewHolder) holder).tvIncidentTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_in_vehicle_title));
                        ((IncidentViewHolder) holder).tvIncidentDescription.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_in_vehicle_message, OnTrackManager.getInstance().getSelectedTrackable().getName()));
                    } else if(event.getAbbreviation() == NotificationType.EV_TLV) {
                        ((IncidentViewHolder) holder).tvIncidentTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_in_vehicle_morning_title));
                        ((IncidentViewHolder) holder).tvIncidentDescription.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_not_in_vehicle_morning_message, OnTrackManager.getInstance().getSelectedTrackable().getName()));
                    } else if(event.getAbbreviation() == NotificationType.EV_EC) {
                        ((IncidentViewHolder) holder).tvIncidentTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_undefined_title));
                        ((IncidentViewHolder) holder).tvIncidentDescription.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_undefined_message, OnTrackManager.getInstance().getSelectedTrackable().getName(), OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getName()));
                    } else if(event.getAbbreviation() == NotificationType.EV_RA) {
                        ((IncidentViewHolder) holder).tvIncidentTitle.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_route_arrived_title));
                        ((IncidentViewHolder) holder).tvIncidentDescription.setText(ApplicationManager.getContext().getString(R.string.event_route_trackable_route_arrived_message, OnTrackManager.getInstance().getSelectedTrackable().getName()));
                    }

                    ((IncidentViewHolder) holder).tvIncidentDate.setText(Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, event.getDate()));
                } else if(incident instanceof FencedArea) {
                    // Both messages are filled in with the route name of the selected trackable's
                    // selected route schedule, then the area name. The selected trackable and its
                    // schedule must therefore be set before these rows are bound.
                    FencedArea fencedArea = (FencedArea) incident;
                    // The area's fence-in flag picks the "in" or the "out" pair of title and
                    // message.
                    if(fencedArea.getArea().isFenceIn()) {
                        ((IncidentViewHolder) holder).tvIncidentTitle.setText(ApplicationManager.getContext().getString(R.string.fenced_area_fence_in_title));
                        ((IncidentViewHolder) holder).tvIncidentDescription.setText(ApplicationManager.getContext().getString(R.string.fenced_area_fence_in_message, OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getRoute().getName(), fencedArea.getArea().getName()));
                    } else {
                        ((IncidentViewHolder) holder).tvIncidentTitle.setText(ApplicationManager.getContext().getString(R.string.fenced_area_fence_out_title));
                        ((IncidentViewHolder) holder).tvIncidentDescription.setText(ApplicationManager.getContext().getString(R.string.fenced_area_fence_out_message, OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getRoute().getName(), fencedArea.getArea().getName()));
                    }
                    ((IncidentViewHolder) holder).tvIncidentDate.setText(Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, fencedArea.getDate()));
                } else if(incident instanceof Report) {
                    // The report title comes from ApplicationManager's lookup by abbreviation, not
                    // from a fixed resource.
                    Report report = (Report) incident;
                    ((IncidentViewHolder) holder).tvIncidentTitle.setText(ApplicationManager.getReportTitleByAbbreviation(report.getAbbreviation()));
                    // Built in two steps. An empty detail is first replaced by a placeholder
                    // string, and then the trackable name may be put in front.
                    String detail;
                    // equals is called on the detail, so a report must carry a non-null detail
                    // string.
                    if(report.getDetail().equals(""))
                        detail = ApplicationManager.getContext().getString(R.string.report_no_detail);
                    else
                        detail = report.getDetail();

                    // A report tied to a trackable code gets the selected trackable's name in
                    // front. For example, detail "Arrived late" with trackable "Van 2" becomes
                    // "Van 2: Arrived late".
                    if(report.getTrackableCode() != null && !report.getTrackableCode().equals(""))
                        detail = OnTrackManager.getInstance().getSelectedTrackable().getName()+": "+detail;

                    ((IncidentViewHolder) holder).tvIncidentDescription.setText(detail);

                    ((IncidentViewHolder) holder).tvIncidentDate.setText(Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, report.getDate()));
                }
                // Runs for every incident subclass after its texts are set, and hands the image
                // URI to Universal Image Loader to load into the row's ImageView.
                ImageLoader.getInstance().displayImage(incident.getImage(), ((IncidentViewHolder) holder).ivIncidentImage);
                break;
        }

        // Ask for more items shortly before the end of the list is shown
        if(position == objects.size()-3 && onReachingEndOfListListener != null)
            onReachingEndOfListListener.onReachingEndOfList();

    }

    @Override
    public int getItemCount() {
        // The count is read straight from the shared list, so appended items count once the
        // adapter is notified.
        return objects.size();
    }

    /**
     * The listener fires when position equals size minus 3. With 20 items it fires on binding
     * position 17, and again each time that row is rebound. With 3 items it fires at position 0,
     * and with fewer than 3 it never fires.
     */
    public void setOnReachingEndOfListListener(RecyclerViewOnReachingEndOfListListener onReachingEndOfListListener) {
        this.onReachingEndOfListListener = onReachingEndOfListListener;
    }

    /**
     * Caches the four views of an incident row so binding does not search the layout again.
     */
    public static class IncidentViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIncidentTitle;
        private ImageView ivIncidentImage;
        private TextView tvIncidentDescription;
        private TextView tvIncidentDate;

        private IncidentViewHolder(View itemView) {
            super(itemView);
            ivIncidentImage = itemView.findViewById(R.id.iv_incident_image);
            tvIncidentTitle = itemView.findViewById(R.id.tv_incident_title);
            tvIncidentDescription = itemView.findViewById(R.id.tv_incident_description);
            tvIncidentDate = itemView.findViewById(R.id.tv_incident_date);
        }
    }

    /**
     * Caches the one date TextView of a header row, which uses the same view id as the incident
     * row's date view.
     */
    public static class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIncidentDate;

        private DateViewHolder(View itemView) {
            super(itemView);
            tvIncidentDate = itemView.findViewById(R.id.tv_incident_date);
        }
    }

}
