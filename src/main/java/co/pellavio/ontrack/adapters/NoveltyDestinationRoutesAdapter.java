/*
 * Shows the destination routes of the current novelty in a ListView fed through a Filter. The
 * displayed list is assigned only in publishResults, so a filter must have run at least once
 * before the ListView calls getCount or getView. Each row shows the route name, a pick-up or
 * delivery label, and a gray background when its id matches the novelty's selected destination
 * route.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import java.util.ArrayList;
import java.util.List;

public class NoveltyDestinationRoutesAdapter extends BaseAdapter implements Filterable {
    /**
     * Null until the first publishResults; after that it holds whatever list the last filter
     * produced.
     */
    private ArrayList<Route> displayedRoutes;
    private LayoutInflater inflater;

    public NoveltyDestinationRoutesAdapter() {
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return displayedRoutes.size();
    }

    @Override
    public Object getItem(int i) {
        return displayedRoutes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view == null) {
            view = inflater.inflate(R.layout.novelty_route_row, parent, false);
            holder = new ViewHolder();

            holder.rlMainLayout = view.findViewById(R.id.rl_main_layout);
            holder.tvRouteName = view.findViewById(R.id.tv_route_name);
            holder.tvRouteType = view.findViewById(R.id.tv_route_type);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        Route route = displayedRoutes.get(i);

        // Setting transparent in the non-selected case also resets the background of recycled
        // rows.
        holder.rlMainLayout.setBackgroundColor(ContextCompat.getColor(ApplicationManager.getContext(), OnTrackManager.getInstance().getCurrentNovelty().getSelectedDestinationRoute() != null && OnTrackManager.getInstance().getCurrentNovelty().getSelectedDestinationRoute().getId() == route.getId() ? R.color.gray_light_text : android.R.color.transparent));
        holder.tvRouteName.setText(route.getName());
        // Any route type other than PICK_UP is labelled as delivery.
        holder.tvRouteType.setText(ApplicationManager.getContext().getString(route.getType() == Route.RouteType.PICK_UP ? R.string.route_pick_up : R.string.route_delivery));

        return view;
    }

    @Override
    public Filter getFilter() {
        // Filter runs performFiltering on a worker thread and publishResults on the UI thread, so
        // the displayed list is swapped and notified only on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                final List<Route> results = new ArrayList<>();

                if (constraint != null && constraint.length() != 0) {
                    String query = constraint.toString().toLowerCase();

                    oReturn.count = results.size();
                    oReturn.values = results;
                }
                else {
                    // A null or empty constraint passes every route of the current novelty through
                    // unfiltered.
                    oReturn.count = OnTrackManager.getInstance().getCurrentNovelty().getNoveltyRoutes().size();
                    oReturn.values = OnTrackManager.getInstance().getCurrentNovelty().getNoveltyRoutes();
                }

                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast expects results.values to be an ArrayList; notifyDataSetChanged then
                // makes the ListView redraw from the new list.
                displayedRoutes = (ArrayList<Route>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private class ViewHolder {
        private RelativeLayout rlMainLayout;
        private TextView tvRouteName;
        private TextView tvRouteType;
    }
}
