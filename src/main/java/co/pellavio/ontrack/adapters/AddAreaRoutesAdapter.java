/*
 * Lists every route belonging to the user of the organization selected in CreateAreaManager,
 * showing each route's name, its associated areas and a checked or unchecked marker. An
 * organization must be selected before the list is shown, since the count, items and rows all
 * dereference it without a null check. Row views are cached in a holder kept in the row tag.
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
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.CreateAreaManager;

public class AddAreaRoutesAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public AddAreaRoutesAdapter() {
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count is read from the selected organization on every call, so it follows changes to
        // that organization's route list.
        return CreateAreaManager.getInstance().getSelectedOrganization().getUser().getAllRoutes().size();
    }

    @Override
    public Object getItem(int position) {
        return CreateAreaManager.getInstance().getSelectedOrganization().getUser().getAllRoutes().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = inflater.inflate(R.layout.add_area_route_row, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.tvRouteName = convertView.findViewById(R.id.tv_route_name);
            viewHolder.tvRouteAreas = convertView.findViewById(R.id.tv_route_areas);
            viewHolder.ivRouteSelected = convertView.findViewById(R.id.iv_route_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Route route = CreateAreaManager.getInstance().getSelectedOrganization().getUser().getAllRoutes().get(position);

        viewHolder.tvRouteName.setText(route.getName());
        // When areas are present they are passed as the format argument of the associated-areas
        // string; otherwise a fixed no-areas message is shown.
        viewHolder.tvRouteAreas.setText(route.getAreas() != null
                ? ApplicationManager.getContext().getString(R.string.area_activity_associated_areas, route.getAreas())
                : ApplicationManager.getContext().getString(R.string.area_activity_no_associated_areas));
        // The marker is checked when CreateAreaManager already holds this route's id.
        viewHolder.ivRouteSelected.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(),
                CreateAreaManager.getInstance().hasRoute(route.getId())
                        ? R.drawable.notification_checked
                        : R.drawable.notification_unchecked));
        // The marker appears when the route can still join a new area, or when it has already been
        // picked, so a picked route stays visible even if canBeAddedToNewArea is false.
        viewHolder.ivRouteSelected.setVisibility(route.canBeAddedToNewArea() || CreateAreaManager.getInstance().hasRoute(route.getId()) ? View.VISIBLE : View.GONE);

        return convertView;
    }

    private class ViewHolder {
        private TextView tvRouteName;
        private TextView tvRouteAreas;
        private ImageView ivRouteSelected;
    }
}
