/*
 * RecyclerView list of all routes for the user of the organization selected in CreateAreaManager,
 * with a check marker showing which routes are already picked. Each holder turns a tap on its row
 * into a listener call carrying the route currently at that position, looked up again from
 * CreateAreaManager. The listener is handed to each holder when the holder is created, so it must
 * be set before the list first lays out its rows. Holders built earlier keep the listener they
 * were given.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.CreateAreaManager;

import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;

public class AreaRoutesAdapter extends RecyclerView.Adapter<AreaRoutesAdapter.ViewHolder> {
    /**
     * Passed to each new ViewHolder in onCreateViewHolder; later changes reach only holders
     * created afterwards.
     */
    private RecyclerViewOnItemClickListener onItemClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerViewOnItemClickListener onItemClickListener;
        private TextView tvRouteName;
        private TextView tvRouteOrganization;
        private ImageView ivRouteSelected;

        private ViewHolder(View itemView, RecyclerViewOnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;

            ivRouteSelected = itemView.findViewById(R.id.iv_route_selected);
            tvRouteName = itemView.findViewById(R.id.tv_route_name);
            tvRouteOrganization = itemView.findViewById(R.id.tv_route_organization);

            // The whole row is clickable, and the holder itself handles the click.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION occurs while the row is being removed or the list has not yet assigned a
            // position; such taps are ignored. A null listener also makes taps do nothing.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The route is looked up at click time rather than captured at bind time, so the
                // callback gets whatever route now occupies this position.
                onItemClickListener.onItemClick(view, CreateAreaManager.getInstance().getSelectedOrganization().getUser().getAllRoutes().get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    @Override
    public AreaRoutesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.area_route_row, parent, false);
        return new AreaRoutesAdapter.ViewHolder(v, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(AreaRoutesAdapter.ViewHolder holder, int position) {
        Route route = CreateAreaManager.getInstance().getSelectedOrganization().getUser().getAllRoutes().get(position);

        holder.tvRouteName.setText(route.getName());
        // Despite the view's name, it shows the route's associated areas, or the no-areas message
        // when there are none.
        holder.tvRouteOrganization.setText(route.getAreas() != null
                ? ApplicationManager.getContext().getString(R.string.area_activity_associated_areas, route.getAreas())
                : ApplicationManager.getContext().getString(R.string.area_activity_no_associated_areas));
        // Checked or unchecked depending on whether CreateAreaManager already holds this route's
        // id.
        holder.ivRouteSelected.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(),
                CreateAreaManager.getInstance().hasRoute(route.getId())
                        ? R.drawable.checked
                        : R.drawable.unchecked));
        // Hidden only when the route cannot be added to a new area and has not been picked, so
        // picked routes always stay visible.
        holder.ivRouteSelected.setVisibility(route.canBeAddedToNewArea() || CreateAreaManager.getInstance().hasRoute(route.getId()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Requires a selected organization; the count is re-read on each call.
        return CreateAreaManager.getInstance().getSelectedOrganization().getUser().getAllRoutes().size();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
