/*
 * Feeds a list with a mixed sequence of organization header rows and area rows, taken from
 * OnTrackManager's getAllOrganizationsWithAreas list, which every adapter call reads afresh.
 * getItemViewType decides each row's kind by whether the element is an Organization. getView then
 * inflates or reuses a matching view holder. For organizations it binds the image and name. For
 * areas it binds the name, a static map of the area circle, the joined route names, the expand
 * state from each Area's isExpanded flag, and an incident table it rebuilds on every bind.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Area;
import co.pellavio.ontrack.entities.AreaIncident;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.Operations;

public class AreasAdapter extends BaseAdapter {
    /**
     * Obtained once in the constructor and used for every row, header and incident view this
     * adapter inflates.
     */
    private LayoutInflater inflater;

    /**
     * Row kind codes returned by getItemViewType; getView compares against ORGANIZATION and treats
     * anything else as an area.
     */
    private static final int ORGANIZATION = 0;
    private static final int AREA = 1;

    /**
     * Caches the name and circular image views of an organization row so rebinding a recycled row
     * skips findViewById.
     */
    private class OrganizationViewHolder {
        private TextView tvOrganizationName;
        private CircleImageView civOrganizationImage;
    }

    /**
     * Caches the child views of an area row; ivMap's size is fixed once when the row is inflated,
     * and llIncidents is emptied and refilled on each bind.
     */
    private class AreaViewHolder {
        private TextView tvAreaName;
        private ImageView ivMap;
        private TextView tvAreaRoutes;
        private LinearLayout llMoreInfo;
        private ImageView ivDetails;
        private LinearLayout llIncidents;
    }

    /**
     * The inflater comes from ApplicationManager's context, so that context has to be available
     * when the adapter is built.
     */
    public AreasAdapter() {
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One row per element of the combined list, organizations and areas alike.
        return OnTrackManager.getInstance().getAllOrganizationsWithAreas().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not an Organization is treated as an area, and getView later casts
        // it to Area.
        if (OnTrackManager.getInstance().getAllOrganizationsWithAreas().get(position) instanceof Organization) {
            return ORGANIZATION;
        } else {
            return AREA;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw element, an Organization or an Area, so callers have to check its type
        // before casting.
        return OnTrackManager.getInstance().getAllOrganizationsWithAreas().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id only identifies an element while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // BaseAdapter's default view type count is one, so a recycled convertView may belong to
        // the other row kind; each branch therefore checks the tag's holder class and inflates a
        // fresh layout when it does not match.
        if (getItemViewType(position) == ORGANIZATION) {
            // Row view holder
            OrganizationViewHolder holder;

            // Check tag
            if (convertView == null || !(convertView.getTag() instanceof OrganizationViewHolder)) {
                // Set view
                view = inflater.inflate(R.layout.organization_area_row, parent, false);
                 // Set view holder
                holder = new OrganizationViewHolder();
                holder.tvOrganizationName = view.findViewById(R.id.tv_organization_name);
                holder.tvOrganizationName = view.findViewById(R.id.tv_organization_name);
                holder.civOrganizationImage = view.findViewById(R.id.civ_organization_image);
                // Set view tag
                view.setTag(holder);
            } else {
                // The tag already holds an OrganizationViewHolder, so the recycled view is rebound
                // as it is.
                view = convertView;
                // Set view holder
                holder = (OrganizationViewHolder) view.getTag();
            }

            // Get current organization
            Organization currentOrganization = (Organization) OnTrackManager.getInstance().getAllOrganizationsWithAreas().get(position);

            // Set image
            if (currentOrganization.getImage() != null) {
                // The image loader fetches the organization's image from its string reference and
                // sets it on the circle view.
                ImageLoader.getInstance().displayImage(currentOrganization.getImage(), holder.civOrganizationImage);
            } else {
                // Setting the default drawable explicitly keeps a recycled row from still showing
                // the previous organization's picture.
                holder.civOrganizationImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_organization));
            }

            // Set name
            holder.tvOrganizationName.setText(currentOrganization.getName());
        } else {
            // Row view holder
            AreaViewHolder holder;

            // Check tag
            if (convertView == null || !(convertView.getTag() instanceof AreaViewHolder)) {
                // Set view
                view = inflater.inflate(R.layout.area_row, parent, false);
                // Set view holder
                holder = new AreaViewHolder();
                // Child lookups happen once per inflated row; later binds go through the holder.
                holder.tvAreaName = view.findViewById(R.id.tv_area_name);
                holder.ivMap = view.findViewById(R.id.iv_map);
                holder.tvAreaRoutes = view.findViewById(R.id.tv_area_routes);
                holder.llMoreInfo = view.findViewById(R.id.ll_more_info);
                holder.ivDetails = view.findViewById(R.id.iv_details);
                holder.llIncidents = view.findViewById(R.id.ll_incidents);

                // Set map image view height
                ViewGroup.LayoutParams layoutParams = holder.ivMap.getLayoutParams();
                // Sizing runs only when the row is first inflated, so the map takes the list's
                // width at that moment and a third of it as height: a 1080-pixel-wide list gives
                // 1080 by 360, the same 3:1 shape as the 640x213 map requested below.
                layoutParams.width = parent.getWidth();
                layoutParams.height = layoutParams.width / 3;
                holder.ivMap.setLayoutParams(layoutParams);

                // Set view tag
                view.setTag(holder);
            } else {
                // A reused area row keeps the map size set when it was inflated and only has its
                // content rebound.
                view = convertView;
                // Set view holder
                holder = (AreaViewHolder) view.getTag();
            }

            // Get current area
            Area currentArea = (Area) OnTrackManager.getInstance().getAllOrganizationsWithAreas().get(position);

            // Set name
            holder.tvAreaName.setText(currentArea.getName());

            // Set image
            String polyLine = PolyUtil.encode(Operations.coordinatesForCircle(new LatLng(currentArea.getLatitude(), currentArea.getLongitude()), currentArea.getRadius(), 90));
            // Android colour ints carry alpha in the top byte; masking with 0xffffff keeps the RGB
            // part, so a colour such as 0xFF3366CC becomes the hex text 3366cc for the URL.
            String colorName = Integer.toHexString(ContextCompat.getColor(ApplicationManager.getContext(), R.color.blue_area_background) & 0xffffff);
            // The static map URL draws the area as one path: the circle coordinates computed
            // around the area's latitude, longitude and radius are sent as an encoded polyline,
            // with the same colour for fill and outline at weight 3.
            String mapImageUrl = "https://maps.google.com/maps/api/staticmap?size=640x213&scale=2&path=fillcolor:0x" + colorName + "|weight:3|color:0x" + colorName + "|enc:" + polyLine + "&sensor=true&key=" + ApplicationManager.getStaticAPIKey();
            // The loaded map replaces whatever image a recycled row was showing.
            ImageLoader.getInstance().displayImage(mapImageUrl, holder.ivMap);

            // Get routes for current area
            StringBuilder areasRoutesBuilder = new StringBuilder();
            // Each route name is followed by a comma, so routes A and B build "A,B,".
            for (Route currentRoute : currentArea.getRoutes()) {
                areasRoutesBuilder.append(currentRoute.getName()).append(",");
            }
            // An empty result means the area has no routes and selects the no-routes message;
            // otherwise the last character, the trailing comma, is cut before formatting, so
            // "A,B," becomes "A,B".
            String areasRoutes = areasRoutesBuilder.toString();

            // Set routes info
            holder.tvAreaRoutes.setText(!areasRoutes.isEmpty() ? ApplicationManager.getContext().getString(R.string.area_activity_area_routes, areasRoutes.substring(0,areasRoutes.length()-1)) : ApplicationManager.getContext().getString(R.string.area_activity_no_routes));

            // Set more info
            holder.ivDetails.setRotation(currentArea.isExpanded() ? -90 : 180);
            // The details arrow turns to -90 degrees when expanded and 180 when collapsed, and the
            // extra block is shown or removed from layout to match; both are set on every bind so
            // a recycled row does not keep another area's state.
            holder.llMoreInfo.setVisibility(currentArea.isExpanded() ? View.VISIBLE : View.GONE);

            // Clear all incident views
            holder.llIncidents.removeAllViews();

            // Because the container was just cleared, a recycled row never keeps another area's
            // incidents; an area with no incidents gets no header either.
            if (!currentArea.getAreaIncidents().isEmpty()) {
                // Header row
                View headerRowView = inflater.inflate(R.layout.area_incident_row, parent, false);

                // Set number
                TextView tvNumber = headerRowView.findViewById(R.id.tv_number);
                // The header reuses the incident row layout with the number column invisible
                // rather than gone, so its other columns line up with the numbered rows below.
                tvNumber.setVisibility(View.INVISIBLE);

                // Set time
                TextView tvTime = headerRowView.findViewById(R.id.tv_time);
                // The header's time, date and route columns show light gray label text instead of
                // incident data.
                tvTime.setTextColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.gray_light_text));
                tvTime.setText(ApplicationManager.getContext().getString(R.string.area_activity_area_incident_time));

                // Set date
                TextView tvDate = headerRowView.findViewById(R.id.tv_date);
                tvDate.setTextColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.gray_light_text));
                tvDate.setText(ApplicationManager.getContext().getString(R.string.area_activity_area_incident_date));

                // Set route name
                TextView tvRouteName = headerRowView.findViewById(R.id.tv_route_name);
                tvRouteName.setTextColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.gray_light_text));
                tvRouteName.setText(ApplicationManager.getContext().getString(R.string.area_activity_area_incident_route));

                // Set separator visibility
                headerRowView.findViewById(R.id.v_separator).setVisibility(View.GONE);

                // Add view
                holder.llIncidents.addView(headerRowView);

                // Iterate incidents
                for (int i = 0; i < currentArea.getAreaIncidents().size(); i++) {
                    // Get current area incident
                    AreaIncident currentAreaIncident = currentArea.getAreaIncidents().get(i);

                    // Set view
                    View areaIncidentRowView = inflater.inflate(R.layout.area_incident_row, parent, false);

                    // Set number
                    TextView tvNumber1 = areaIncidentRowView.findViewById(R.id.tv_number);
                    // Rows are numbered from 1, so the incident at index 0 shows 1.
                    tvNumber1.setText(String.valueOf(i + 1));

                    // Set time
                    TextView tvTime1 = areaIncidentRowView.findViewById(R.id.tv_time);
                    // The time uses the friendly time format, with LOCAL_TIME_ZONE passed for both
                    // zone arguments.
                    tvTime1.setText(Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, currentAreaIncident.getDate()));

                    // Set date
                    TextView tvDate1 = areaIncidentRowView.findViewById(R.id.tv_date);
                    String friendlyDate;
                    // Dates that Operations reports as today or yesterday show a localised word;
                    // any other date uses the FRIENDLY_DATE_WITHOUT_YEAR_FORMAT pattern.
                    if (Operations.isToday(currentAreaIncident.getDate())) {
                        friendlyDate = ApplicationManager.getContext().getString(R.string.today);
                    } else if (Operations.isYesterday(currentAreaIncident.getDate())) {
                        friendlyDate = ApplicationManager.getContext().getString(R.string.yesterday);
                    } else {
                        friendlyDate = Operations.dateToString(Operations.FRIENDLY_DATE_WITHOUT_YEAR_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, currentAreaIncident.getDate());
                    }
                    tvDate1.setText(friendlyDate);

                    // Set route name
                    TextView tvRouteName1 = areaIncidentRowView.findViewById(R.id.tv_route_name);
                    // After the route name, each row's separator is shown except on the last
                    // incident, where it is invisible but still takes space; with three incidents,
                    // indices 0 and 1 show it and index 2 hides it.
                    tvRouteName1.setText(currentAreaIncident.getRouteName());

                    // Set separator visibility
                    areaIncidentRowView.findViewById(R.id.v_separator).setVisibility(i == currentArea.getAreaIncidents().size()-1 ? View.INVISIBLE : View.VISIBLE);

                    // Add view
                    holder.llIncidents.addView(areaIncidentRowView);
                }
            }
        }

        // Returns either the reused convertView or the newly inflated row, now bound to the
        // element at this position.
        return view;
    }
}
