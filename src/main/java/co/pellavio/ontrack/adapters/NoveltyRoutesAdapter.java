/*
 * Feeds a list view with the routes of the trackable selected in OnTrackManager's current novelty,
 * and shades the route that the novelty has selected. getCount, getItem and getView each walk the
 * singleton chain again instead of holding a copy. The list therefore shows whatever the manager
 * holds at that moment. The current novelty and its selected trackable must be non-null before the
 * list asks for anything. Rows reuse recycled views through a holder stored in the view's tag.
 */
package co.pellavio.ontrack.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

public class NoveltyRoutesAdapter extends BaseAdapter {

    /**
     * Created once in the constructor from the application context and reused for every row.
     */
    private LayoutInflater inflater;

    public NoveltyRoutesAdapter() {

        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // No copy of the routes is kept, so after the manager's list changes the list redraws
        // correctly only once notifyDataSetChanged is called.
        return OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getRoutesForNovelty().size();
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getRoutesForNovelty().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when routes are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            // Passing false for attachToRoot lets the ListView add the row itself while still
            // using the parent's layout params.
            convertView = inflater.inflate(R.layout.novelty_route_row, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.rlMainLayout = (RelativeLayout) convertView.findViewById(R.id.rl_main_layout);
            viewHolder.tvRouteName = (TextView) convertView.findViewById(R.id.tv_route_name);
            viewHolder.tvRouteType = (TextView) convertView.findViewById(R.id.tv_route_type);

            // Caching the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);

        } else  {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        Route route = OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getRoutesForNovelty().get(position);

        // A row is shaded when its route's id matches the selected route's id. With no selected
        // route, every row is transparent. The color is set on every bind, including the
        // transparent case, because a recycled row may still carry the shading of the route it
        // showed before.
        viewHolder.rlMainLayout.setBackgroundColor(ContextCompat.getColor(ApplicationManager.getContext(), (OnTrackManager.getInstance().getCurrentNovelty().getSelectedRoute() != null && OnTrackManager.getInstance().getCurrentNovelty().getSelectedRoute().getId() ==  route.getId()) ? R.color.gray_light_text: android.R.color.transparent));

        viewHolder.tvRouteName.setText(route.getName());

        // Any type other than PICK_UP gets the delivery label.
        viewHolder.tvRouteType.setText(ApplicationManager.getContext().getString(route.getType() == Route.RouteType.PICK_UP ? R.string.route_pick_up : R.string.route_delivery));

        return convertView;

    }

    private class ViewHolder {

        private RelativeLayout rlMainLayout;
        private TextView tvRouteName, tvRouteType;

    }

}
