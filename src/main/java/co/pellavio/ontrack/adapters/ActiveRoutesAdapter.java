/*
 * Lists the active-routes collection held by the OnTrackManager singleton, where each element is
 * either a Trackable or a RouteSchedule. getItemViewType classifies an element by type, and
 * getView inflates and fills the matching row layout, caching its child views in a holder stored
 * as the row's tag. No data is copied: count, items and row contents are re-read from the manager
 * on every call. Anything that is not a Trackable is treated as a route and cast to RouteSchedule.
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
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.Operations;

public class ActiveRoutesAdapter extends BaseAdapter {
    /**
     * Values returned by getItemViewType; getView branches on them to pick the layout and holder
     * class.
     */
    private static final int TRACKABLE = 0;
    private static final int ROUTE = 1;

    private LayoutInflater inflater;

    public ActiveRoutesAdapter() {
        // The inflater comes from the application context and is created once per adapter.
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return OnTrackManager.getInstance().getActiveRoutes().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a Trackable gets the ROUTE type, so it must be a RouteSchedule
        // or the cast in getView fails.
        return OnTrackManager.getInstance().getActiveRoutes().get(position) instanceof Trackable ? TRACKABLE : ROUTE;
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getActiveRoutes().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TRACKABLE) {
            TrackableViewHolder trackableViewHolder;

            // Checking the tag's class means a recycled row of the other kind is inflated anew
            // instead of being cast to the wrong holder.
            if (convertView == null || !(convertView.getTag() instanceof TrackableViewHolder)) {
                convertView = inflater.inflate(R.layout.trackable_row, parent, false);
                trackableViewHolder = new TrackableViewHolder();

                trackableViewHolder.civTrackableImage = convertView.findViewById(R.id.civ_trackable_image);
                trackableViewHolder.tvTrackableName = convertView.findViewById(R.id.tv_trackable_name);
                trackableViewHolder.tvOrganizationName = convertView.findViewById(R.id.tv_organization_name);
                convertView.setTag(trackableViewHolder);
            } else {
                trackableViewHolder = (TrackableViewHolder) convertView.getTag();
            }

            Trackable trackable = (Trackable) OnTrackManager.getInstance().getActiveRoutes().get(position);
            // The signed-in user's own trackable is reached through the trackable's organization,
            // and it may be null.
            Trackable userTrackable = trackable.getOrganization().getUser().getUserTrackable();

            // When the codes match, the row stands for the user's own routes: it shows the user's
            // picture, or the default user image, and the "my routes" label instead of the
            // trackable's name.
            if (userTrackable != null && trackable.getCode().equals(userTrackable.getCode())) {
                if (trackable.getOrganization().getUser().getImage() != null) {
                    ImageLoader.getInstance().displayImage(trackable.getOrganization().getUser().getImage(), trackableViewHolder.civTrackableImage);
                } else {
                    // The drawable is set explicitly when no image URL exists so a recycled row
                    // does not keep the previous row's picture.
                    trackableViewHolder.civTrackableImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_user));
                }

                trackableViewHolder.tvTrackableName.setText(ApplicationManager.getContext().getString(R.string.main_activity_my_routes));
            } else {
                if (trackable.getImage() != null) {
                    ImageLoader.getInstance().displayImage(trackable.getImage(), trackableViewHolder.civTrackableImage);
                } else {
                    trackableViewHolder.civTrackableImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));
                }

                trackableViewHolder.tvTrackableName.setText(trackable.getName());
            }

            trackableViewHolder.tvOrganizationName.setText(trackable.getOrganization().getName());
        } else {
            RouteViewHolder routeViewHolder;

            if (convertView == null || !(convertView.getTag() instanceof RouteViewHolder)) {
                convertView = inflater.inflate(R.layout.active_route_row, parent, false);
                routeViewHolder = new RouteViewHolder();

                routeViewHolder.ivPublic = convertView.findViewById(R.id.iv_public);
                routeViewHolder.tvRouteName = convertView.findViewById(R.id.tv_route_name);
                routeViewHolder.tvRouteType = convertView.findViewById(R.id.tv_route_type);
                routeViewHolder.tvRouteNovelty = convertView.findViewById(R.id.tv_route_novelty);
                routeViewHolder.tvSchedule = convertView.findViewById(R.id.tv_schedule);
                routeViewHolder.tvDays = convertView.findViewById(R.id.tv_days);
                convertView.setTag(routeViewHolder);
            } else {
                routeViewHolder = (RouteViewHolder) convertView.getTag();
            }

            RouteSchedule routeSchedule = (RouteSchedule) OnTrackManager.getInstance().getActiveRoutes().get(position);

            // The public marker is hidden with GONE rather than INVISIBLE so it takes no space for
            // private routes.
            routeViewHolder.ivPublic.setVisibility(routeSchedule.getRoute().isPublic() ? View.VISIBLE : View.GONE);

            // The novelty suffix reads " - " plus an available or not-available message, gray when
            // available and red otherwise; it is hidden when there is no novelty so a recycled row
            // does not keep stale text.
            if (routeSchedule.getNovelty() != null) {
                routeViewHolder.tvRouteNovelty.setVisibility(View.VISIBLE);
                routeViewHolder.tvRouteNovelty.setText(" - " + ApplicationManager.getContext().getString(
                        routeSchedule.isAvailable()
                                ? R.string.main_activity_available_for_novelty
                                : R.string.main_activity_not_available_for_novelty));
                routeViewHolder.tvRouteNovelty.setTextColor(ContextCompat.getColor(ApplicationManager.getContext(),
                        routeSchedule.isAvailable() ? R.color.gray_dark_text : R.color.red_home_logout));
            } else {
                routeViewHolder.tvRouteNovelty.setVisibility(View.GONE);
            }

            routeViewHolder.tvRouteName.setText(routeSchedule.getRoute().getName());
            // Only PICK_UP shows the pick-up label; every other route type shows the delivery
            // label.
            routeViewHolder.tvRouteType.setText((routeSchedule.getRoute().getType() == Route.RouteType.PICK_UP)
                    ? ApplicationManager.getContext().getString(R.string.route_pick_up)
                    : ApplicationManager.getContext().getString(R.string.route_delivery));
            // The schedule shows as "start - end", each time formatted with the friendly time
            // format and converted from and to the local time zone.
            routeViewHolder.tvSchedule.setText(
                    Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE,
                            routeSchedule.getSchedule().getStartTime()) + " - " +
                            Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE,
                                    routeSchedule.getSchedule().getEndTime()));
            routeViewHolder.tvDays.setText(routeSchedule.getSchedule().getWeekDaysAbbreviation());
        }

        return convertView;
    }

    /**
     * Caches the route row's child views so findViewById runs only when a row is inflated.
     */
    private class RouteViewHolder {
        private ImageView ivPublic;
        private TextView tvRouteName;
        private TextView tvRouteType;
        private TextView tvRouteNovelty;
        private TextView tvSchedule;
        private TextView tvDays;
    }

    /**
     * Caches the trackable row's picture, name and organization views.
     */
    private class TrackableViewHolder {
        private CircleImageView civTrackableImage;
        private TextView tvTrackableName;
        private TextView tvOrganizationName;
    }
}
