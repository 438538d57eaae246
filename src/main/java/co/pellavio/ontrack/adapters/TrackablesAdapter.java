/*
 * Fills a ListView from OnTrackManager's mixed list of trackables and route schedules, reading
 * that list afresh on every call instead of keeping a copy. Each entry gets one of two row
 * layouts, chosen by its runtime class. Trackable entries show a picture, a name and an
 * organization; every other entry is cast to RouteSchedule and shows name, type, time range, days
 * and status colours. Rows are reused through holder objects stored as view tags.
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

public class TrackablesAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    /**
     * View type codes returned by getItemViewType. Any entry that is not a Trackable counts as
     * ROUTE.
     */
    private static final int TRACKABLE = 0;
    private static final int ROUTE = 1;

    public TrackablesAdapter()
    {
        // The inflater comes from the application context, not from the parent's context.
        inflater = (LayoutInflater)ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return OnTrackManager.getInstance().getAllTrackablesWithRoutes().size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return OnTrackManager.getInstance().getAllTrackablesWithRoutes().get(position) instanceof Trackable ? TRACKABLE : ROUTE;
    }

    @Override
    public Object getItem(int position)
    {
        return OnTrackManager.getInstance().getAllTrackablesWithRoutes().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are just positions, so they change whenever entries are inserted or removed above.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        if(getItemViewType(position) == TRACKABLE)
        {
            TrackableViewHolder holder;

            // getViewTypeCount is not overridden, so a recycled view may belong to the other row
            // kind. The instanceof check on the tag reuses only a matching row and inflates a
            // fresh one otherwise.
            if(view != null && view.getTag() instanceof TrackableViewHolder)
            {
                holder = (TrackableViewHolder)view.getTag();
            }
            else
            {
                view = inflater.inflate(R.layout.trackable_row, viewGroup, false);

                holder = new TrackableViewHolder();

                holder.civTrackableImage = (CircleImageView) view.findViewById(R.id.civ_trackable_image);
                holder.tvTrackableName = view.findViewById(R.id.tv_trackable_name);
                holder.tvOrganizationName = view.findViewById(R.id.tv_organization_name);

                view.setTag(holder);
            }

            Trackable trackable = (Trackable) OnTrackManager.getInstance().getAllTrackablesWithRoutes().get(position);

            // userTrackable is taken from the user of the trackable's organization. When it is
            // null, the trackable is drawn as an ordinary one.
            Trackable userTrackable = trackable.getOrganization().getUser().getUserTrackable();

            // The user's own trackable is shown with the user's picture and the "my routes" label
            if(userTrackable != null && trackable.getCode().equals(userTrackable.getCode()))
            {
                // With no user image URL, the default_user drawable is set explicitly, because a
                // reused row would otherwise still show the previous picture.
                if(trackable.getOrganization().getUser().getImage() != null)
                {
                    ImageLoader.getInstance().displayImage(trackable.getOrganization().getUser().getImage(),
                            holder.civTrackableImage);
                }
                else
                {
                    holder.civTrackableImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(),
                            R.drawable.default_user));
                }

                holder.tvTrackableName.setText(ApplicationManager.getContext().getString(R.string.main_activity_my_routes));
            }
            else
            {
                // The trackable_placeholder drawable is set for the same reason: a reused row
                // would otherwise keep an old image.
                if(trackable.getImage() != null)
                {
                    ImageLoader.getInstance().displayImage(trackable.getImage(),
                            holder.civTrackableImage);
                }
                else
                {
                    holder.civTrackableImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(),
                            R.drawable.trackable_placeholder));
                }

                holder.tvTrackableName.setText(trackable.getName());
            }

            holder.tvOrganizationName.setText(trackable.getOrganization().getName());
        }
        else
        {
            RouteViewHolder holder;

            // Same reuse rule as for trackable rows: a recycled trackable row is never reused as a
            // route row.
            if(view != null && view.getTag() instanceof RouteViewHolder)
            {
                holder = (RouteViewHolder)view.getTag();
            }
            else
            {
                view = inflater.inflate(R.layout.new_route_row, viewGroup, false);

                holder = new RouteViewHolder();

                holder.vLine = view.findViewById(R.id.v_line);

                holder.tvRouteNovelty = view.findViewById(R.id.tv_route_novelty);

                holder.ivPublic = view.findViewById(R.id.iv_public);

                holder.tvRouteName = view.findViewById(R.id.tv_route_name);

                holder.tvRouteType = view.findViewById(R.id.tv_route_type);

                holder.tvSchedule = view.findViewById(R.id.tv_schedule);

                holder.tvDays = view.findViewById(R.id.tv_days);

                view.setTag(holder);
            }

            // This cast holds only while the list contains just Trackable and RouteSchedule
            // entries. Anything else reaching this branch throws ClassCastException.
            RouteSchedule routeSchedule = (RouteSchedule) OnTrackManager.getInstance().getAllTrackablesWithRoutes().get(position);

            // Visibility is set on both branches on every bind, so a reused row never keeps the
            // previous route's state. The novelty label below follows the same rule.
            holder.ivPublic.setVisibility(routeSchedule.getRoute().isPublic() ? View.VISIBLE : View.GONE);

            if(routeSchedule.getNovelty() != null)
            {
                holder.tvRouteNovelty.setVisibility(View.VISIBLE);

                // The label reads " - " followed by the available or not-available text. It is
                // dark gray when available and red when not.
                holder.tvRouteNovelty.setText(" - " + ApplicationManager.getContext().getString(routeSchedule.isAvailable() ? R.string.main_activity_available_for_novelty : R.string.main_activity_not_available_for_novelty));

                holder.tvRouteNovelty.setTextColor(ContextCompat.getColor(ApplicationManager.getContext(),
                        routeSchedule.isAvailable() ? R.color.gray_dark_text : R.color.red_home_logout));
            }
            else
            {
                holder.tvRouteNovelty.setVisibility(View.GONE);
            }

            // Line and name colours are blue_light_logo when active and available, gray_light_text
            // when inactive and available, and red_home_logout when unavailable, whether active or
            // not.
            if(routeSchedule.isActive())
            {
                if(routeSchedule.isAvailable())
                {
                    holder.vLine.setBackgroundColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.blue_light_logo));
                    holder.tvRouteName.setTextColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.blue_light_logo));
                }
                else
                {
                    holder.vLine.setBackgroundColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.red_home_logout));
                    holder.tvRouteName.setTextColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.red_home_logout));
                }
            }
            else
            {
                if(routeSchedule.isAvailable())
                {
                    holder.vLine.setBackgroundColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.gray_light_text));
                    holder.tvRouteName.setTextColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.gray_light_text));
                }
                else
                {
                    holder.vLine.setBackgroundColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.red_home_logout));
                    holder.tvRouteName.setTextColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.red_home_logout));
                }
            }

            holder.tvRouteName.setText(routeSchedule.getRoute().getName());

            // Any type other than PICK_UP, including null, shows the delivery label.
            holder.tvRouteType.setText(routeSchedule.getRoute().getType() == Route.RouteType.PICK_UP ?
                    ApplicationManager.getContext().getString(R.string.route_pick_up) :
                    ApplicationManager.getContext().getString(R.string.route_delivery));

            // Shows "start - end", with both times formatted with FRIENDLY_TIME_FORMAT and
            // LOCAL_TIME_ZONE passed for both zone arguments.
            holder.tvSchedule.setText(Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT,
                    Operations.LOCAL_TIME_ZONE,
                    Operations.LOCAL_TIME_ZONE,
                    routeSchedule.getSchedule().getStartTime())
                    + " - "
                    + Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT,
                    Operations.LOCAL_TIME_ZONE,
                    Operations.LOCAL_TIME_ZONE,
                    routeSchedule.getSchedule().getEndTime()));

            holder.tvDays.setText(routeSchedule.getSchedule().getWeekDaysAbbreviation());
        }

        return view;
    }

    /**
     * Holds the views of a trackable_row, so findViewById runs only when the row is inflated.
     */
    private class TrackableViewHolder
    {
        private CircleImageView civTrackableImage;

        private TextView tvTrackableName;
        private TextView tvOrganizationName;
    }

    /**
     * Holds the views of a new_route_row. It is stored as the row's tag and told apart from
     * TrackableViewHolder by instanceof.
     */
    private class RouteViewHolder
    {
        private TextView tvRouteNovelty;

        private ImageView ivPublic;

        private TextView tvRouteName;

        private TextView tvRouteType;

        private TextView tvSchedule;

        private TextView tvDays;

        private View vLine;
    }
}
