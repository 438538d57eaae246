/*
 * Lists route report elements from a mixed list of objects given at construction. The adapter
 * keeps that list and reads it directly for count, items and rows. Only entries that are
 * RouteSchedule instances get text: the name of the route they belong to.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.entities.RouteSchedule;

import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;

import java.util.ArrayList;

public class HealthReportRoutesElementsAdapter extends BaseAdapter {

    private ArrayList<Object> objects;
    private ArrayList<Object> displayedObjects;

    private RecyclerViewOnItemClickListener onItemClickListener;

    public HealthReportRoutesElementsAdapter(ArrayList<Object> displayedObjects) {
        this.displayedObjects = displayedObjects;
    }

    @Override
    public int getCount() {
        // Counts every entry, RouteSchedule or not, so each one gets a row.
        return displayedObjects.size();
    }

    @Override
    public Object getItem(int i) {
        return displayedObjects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vH;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.health_route_report_list_row, viewGroup, false);
            vH = new ViewHolder(view);
            view.setTag(vH);
        } else {
            vH = (ViewHolder) view.getTag();
        }

        // Entries of any other type get no text set here.
        if (displayedObjects.get(i) instanceof RouteSchedule){
            Route route = ((RouteSchedule) displayedObjects.get(i)).getRoute();

            vH.tvName.setText(route.getName());
        }

        return view;
    }

    /**
     * Holds only the name view, found once when the row is inflated.
     */
    public static class ViewHolder {

        private TextView tvName;

        private ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
