/*
 * Builds the list rows for a mixed list of incidents, picking each row's title, description, icon
 * and time by whether the incident is an Event, a FencedArea or a Report. getView reuses recycled
 * rows through a ViewHolder stored as the row's tag, then fills the row by type. Many texts and
 * all icons depend on more than the incident: they read the selected trackable, its organization's
 * user and, for fenced areas, its selected route schedule from the OnTrackManager singleton, so
 * that selection has to be set before the list is drawn.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Event;
import co.pellavio.ontrack.entities.FencedArea;
import co.pellavio.ontrack.entities.Incident;
import co.pellavio.ontrack.entities.Notification;
import co.pellavio.ontrack.entities.Report;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import global.ontrack.utilsmodule.Operations;

import java.util.ArrayList;

public class IncidentsAdapter extends BaseAdapter {
    /**
     * The list passed to the constructor is held by reference, not copied, so whatever the owner
     * puts in it is what the next getCount or getView call reads.
     */
    private ArrayList<Incident> incidents;
    private LayoutInflater inflater;

    public IncidentsAdapter(ArrayList<Incident> incidents) {
        this.incidents = incidents;
        // The inflater comes from the application context, so the adapter holds no activity; rows
        // still get layout parameters from the parent passed to inflate in getView.
        inflater = (LayoutInflater) ApplicationManager.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return incidents.size();
    }

    @Override
    public Object getItem(int position) {
        return incidents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available, so the layout is inflated and its four
        // child views are cached in a ViewHolder tag; later reuses skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.incident_row, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.ivImage = (ImageView) view.findViewById(R.id.iv_image);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tvDescription =
                    (TextView) view.findViewById(R.id.tv_description);
            viewHolder.tvDate = (TextView) view.findViewById(R.id.tv_date);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Incident incident = incidents.get(position);

        if (incident instanceof Event) {
            Event event = (Event) incident;
            // Abbreviations are compared by identity against NotificationType constants, one
            // branch per type. Each branch sets only the title and description, and most messages
            // insert the selected trackable's name rather than a name held by the event.
            if (event.getAbbreviation() == Notification.NotificationType.EV_RS) {
                viewHolder.tvTitle.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_started_title));
                viewHolder.tvDescription.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_started_message));

            } else if (event.getAbbreviation() == Notification.NotificationType.EV_RF) {
                viewHolder.tvTitle.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_finished_title));
                viewHolder.tvDescription.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_finished_message));

            } else if (event.getAbbreviation() == Notification.NotificationType.EV_TP) {
                viewHolder.tvTitle.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_picked_up_title));
                viewHolder.tvDescription.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_picked_up_message,
                                OnTrackManager.getInstance().getSelectedTrackable().getName()));

            } else if (event.getAbbreviation() == Notification.NotificationType.EV_TD) {
                viewHolder.tvTitle.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_delivered_title));
                viewHolder.tvDescription.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_delivered_message,
                                OnTrackManager.getInstance().getSelectedTrackable().getName()));

            } else if (event.getAbbreviation() == Notification.NotificationType.EV_TNP) {
                viewHolder.tvTitle.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_not_picked_up_title));
                viewHolder.tvDescription.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_not_picked_up_message,
                                OnTrackManager.getInstance().getSelectedTrackable().getName()));

            } else if (event.getAbbreviation() == Notification.NotificationType.EV_TND) {
                viewHolder.tvTitle.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_not_delivered_title));
                viewHolder.tvDescription.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_not_delivered_message,
                                OnTrackManager.getInstance().getSelectedTrackable().getName()));

            } else if (event.getAbbreviation() == Notification.NotificationType.EV_TNV) {
                viewHolder.tvTitle.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_not_in_vehicle_title));
                viewHolder.tvDescription.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_not_in_vehicle_message,
                                OnTrackManager.getInstance().getSelectedTrackable().getName()));

            } else if (event.getAbbreviation() == Notification.NotificationType.EV_TLV) {
                viewHolder.tvTitle.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_not_in_vehicle_morning_title));
                viewHolder.tvDescription.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_not_in_vehicle_morning_message,
                                OnTrackManager.getInstance().getSelectedTrackable().getName()));

            } else if (event.getAbbreviation() == Notification.NotificationType.EV_EC) {
                viewHolder.tvTitle.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_undefined_title));
                // This message takes two arguments, in this order: the selected trackable's name,
                // then the name of that trackable's organization.
                viewHolder.tvDescription.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_undefined_message,
                                OnTrackManager.getInstance().getSelectedTrackable().getName(),
                                OnTrackManager.getInstance()
                                        .getSelectedTrackable()
                                        .getOrganization()
                                        .getName()));

            } else if (event.getAbbreviation() == Notification.NotificationType.EV_RA) {
                viewHolder.tvTitle.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_route_arrived_title));
                viewHolder.tvDescription.setText(ApplicationManager.getContext()
                        .getString(R.string.event_route_trackable_route_arrived_message,
                                OnTrackManager.getInstance().getSelectedTrackable().getName()));

            }

            // The icon comes from the notification settings of the selected trackable's
            // organization user. It is matched on the same abbreviation that chose the texts
            // above.
            Notification notification = OnTrackManager.getInstance()
                    .getSelectedTrackable()
                    .getOrganization()
                    .getUser()
                    .getOrganizationNotificationByAbbreviation(event.getAbbreviation());

            // A null image URL falls back to the default organization drawable. Setting it
            // explicitly also replaces any image left on a recycled row. Otherwise loading is
            // handed to the Universal Image Loader singleton, which shows the image in the same
            // ImageView.
            if (notification.getImageURL() != null) {
                ImageLoader.getInstance().displayImage(notification.getImageURL(), viewHolder.ivImage);
            } else {
                viewHolder.ivImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager
                                .getContext(),
                        R.drawable.default_organization));
            }

            // The event time uses the friendly time format, with the local time zone passed for
            // both zone arguments.
            viewHolder.tvDate.setText(Operations.dateToString(
                    Operations.FRIENDLY_TIME_FORMAT,
                    Operations.LOCAL_TIME_ZONE,
                    Operations.LOCAL_TIME_ZONE,
                    event.getDate()));

        } else if (incident instanceof FencedArea) {
            FencedArea fencedArea = (FencedArea) incident;
            // isFenceIn picks the fence-in or fence-out strings. Both messages take the selected
            // route schedule's route name first and the fenced area's name second.
            if (fencedArea.getArea().isFenceIn()) {
                viewHolder.tvTitle.setText(ApplicationManager.getContext()
                        .getString(R.string.fenced_area_fence_in_title));
                viewHolder.tvDescription.setText(ApplicationManager.getContext()
                        .getString(R.string.fenced_area_fence_in_message,
                                OnTrackManager.getInstance()
                                        .getSelectedTrackable()
                                        .getSelectedRouteSchedule()
                                        .getRoute()
                                        .getName(),
                                fencedArea.getArea().getName()));
            } else {
                viewHolder.tvTitle.setText(ApplicationManager.getContext()
                        .getString(R.string.fenced_area_fence_out_title));
                viewHolder.tvDescription.setText(ApplicationManager.getContext()
                        .getString(R.string.fenced_area_fence_out_message,
                                OnTrackManager.getInstance()
                                        .getSelectedTrackable()
                                        .getSelectedRouteSchedule()
                                        .getRoute()
                                        .getName(),
                                fencedArea.getArea().getName()));
            }

            // The icon follows the same rule as for events, keyed on the fenced area's own
            // abbreviation.
            Notification notification = OnTrackManager.getInstance()
                    .getSelectedTrackable()
                    .getOrganization()
                    .getUser()
                    .getOrganizationNotificationByAbbreviation(fencedArea.getAbbreviation());

            if (notification.getImageURL() != null) {
                ImageLoader.getInstance().displayImage(notification.getImageURL(), viewHolder.ivImage);
            } else {
                viewHolder.ivImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager
                                .getContext(),
                        R.drawable.default_organization));
            }

            viewHolder.tvDate.setText(Operations.dateToString(
                    Operations.FRIENDLY_TIME_FORMAT,
                    Operations.LOCAL_TIME_ZONE,
                    Operations.LOCAL_TIME_ZONE,
                    fencedArea.getDate()));

        } else if (incident instanceof Report) {
            Report report = (Report) incident;

            // Reports set the icon before the texts, and use the report's abbreviation both for
            // the notification lookup and for the title below.
            Notification notification = OnTrackManager.getInstance()
                    .getSelectedTrackable()
                    .getOrganization()
                    .getUser()
                    .getOrganizationNotificationByAbbreviation(report.getAbbreviation());

            if (notification.getImageURL() != null) {
                ImageLoader.getInstance().displayImage(notification.getImageURL(), viewHolder.ivImage);
            } else {
                viewHolder.ivImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager
                                .getContext(),
                        R.drawable.default_organization));
            }

            // The title comes from ApplicationManager's lookup by abbreviation, not from a string
            // resource chosen here.
            viewHolder.tvTitle.setText(ApplicationManager
                    .getReportTitleByAbbreviation(report.getAbbreviation()));

            String detailText;
            // An empty detail is replaced by the report_no_detail string, so the description line
            // is never blank for an empty detail.
            if (report.getDetail().equals("")) {
                detailText = ApplicationManager.getContext().getString(R.string.report_no_detail);
            } else {
                detailText = report.getDetail();
            }

            // A non-null, non-empty trackable code puts the selected trackable's name and a colon
            // in front of the text. For example, a detail of "Flat tyre" with code "A7" shows as
            // "<trackable name>: Flat tyre", while a null or empty code leaves just "Flat tyre".
            // The name is the selected trackable's, not one looked up from the code.
            if (report.getTrackableCode() != null && !report.getTrackableCode().equals("")) {
                detailText =
                        OnTrackManager.getInstance().
                                getSelectedTrackable().getName() + ": " + detailText;
            }

            viewHolder.tvDescription.setText(detailText);

            viewHolder.tvDate.setText(Operations.dateToString(
                    Operations.FRIENDLY_TIME_FORMAT,
                    Operations.LOCAL_TIME_ZONE,
                    Operations.LOCAL_TIME_ZONE,
                    report.getDate()));
        }
        return view;
    }

    /**
     * Holds the row's image, title, description and date views, so a recycled row is refilled
     * without searching its view tree again.
     */
    private class ViewHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvDescription;
        private TextView tvDate;
    }
}
