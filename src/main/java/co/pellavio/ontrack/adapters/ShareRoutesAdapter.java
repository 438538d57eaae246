/*
 * Binds each route schedule held by the OnTrackManager singleton to a share_route_row that shows
 * the route name and the organization name. The adapter keeps no list of its own: item count,
 * binding and click handling all read getAllRouteSchedules at call time, so that list must not
 * change without the adapter being notified. Clicks pass from each ViewHolder to the listener,
 * which receives the clicked view, the RouteSchedule at that position and the position itself.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;

public class ShareRoutesAdapter extends RecyclerView.Adapter<ShareRoutesAdapter.ViewHolder>
{
    /**
     * Handed to each ViewHolder when the holder is created, so a listener set after rows exist
     * does not reach those holders.
     */
    private RecyclerViewOnItemClickListener onItemClickListener;

    @Override
    public ShareRoutesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_route_row, parent, false);

        return new ShareRoutesAdapter.ViewHolder(v, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ShareRoutesAdapter.ViewHolder holder, int position)
    {
        RouteSchedule routeSchedule = OnTrackManager.getInstance().getAllRouteSchedules().get(position);

        holder.tvRouteName.setText(routeSchedule.getRoute().getName());

        holder.tvRouteOrganization.setText(routeSchedule.getOrganization().getName());
    }

    @Override
    public int getItemCount()
    {
        return OnTrackManager.getInstance().getAllRouteSchedules().size();
    }

    /**
     * Call this before the RecyclerView creates its rows, because holders that already exist keep
     * the listener they were built with.
     */
    public void setOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private RecyclerViewOnItemClickListener onItemClickListener;

        private ImageView ivRouteSelected;

        private TextView tvRouteName;
        private TextView tvRouteOrganization;

        private ViewHolder(View itemView, RecyclerViewOnItemClickListener onItemClickListener)
        {
            super(itemView);
            this.onItemClickListener = onItemClickListener;

            ivRouteSelected = itemView.findViewById(R.id.iv_route_selected);

            tvRouteName = itemView.findViewById(R.id.tv_route_name);

            tvRouteOrganization = itemView.findViewById(R.id.tv_route_organization);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // NO_POSITION is returned while the holder has no current adapter position, such as
            // after its item was removed. The click is then ignored instead of indexing the list
            // with -1.
            int position = getAdapterPosition();
            if(onItemClickListener != null && position != RecyclerView.NO_POSITION)
            {
                onItemClickListener.onItemClick(v,
                                        OnTrackManager.getInstance().getAllRouteSchedules().get(position),
                                        position);
            }
        }
    }
}
