/*
 * Shows one RecyclerView row per trackable in OnTrackManager's health list, reading that shared
 * list by position when binding, counting and handling clicks. Each row shows a name, which
 * becomes the "you" string when the trackable's code matches the organization user's own
 * trackable, along with the organization name and an image or placeholder. The state line shows
 * the risk level of the trackable's first completed health form, or a no-risk text when it has no
 * completed forms. Each ViewHolder keeps the click listener that was set when it was created, and
 * every row passes taps on with the trackable and its position.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.CompletedHealthForm;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;

public class HealthTrackableHistoricListAdapter extends RecyclerView.Adapter<HealthTrackableHistoricListAdapter.ViewHolder>
{
    /**
     * Passed to each new ViewHolder, so it must be set before rows are created to reach all of
     * them.
     */
    private RecyclerViewOnItemClickListener onItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row is inflated with attachToRoot false, since RecyclerView attaches the view
        // itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.health_trackable_historic_row, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // position is used directly as an index into the manager's list, which must match the size
        // getItemCount last reported.
        Trackable trackable = OnTrackManager.getInstance().getAllTrackablesForHealth().get(position);

        // The user trackable is null-checked before its code is read, and the trackable's own code
        // must be non-null because equals is called on it.
        if (trackable.getOrganization().getUser().getUserTrackable() != null &&
                trackable.getCode().equals(trackable.getOrganization().getUser().getUserTrackable().getCode()))
            holder.tvName.setText(ApplicationManager.getContext().getString(R.string.you));
        else
            holder.tvName.setText(trackable.getName());

        holder.tvOrganizationName.setText(trackable.getOrganization().getName());

        // Setting the placeholder when there is no image URL replaces any image left in a recycled
        // holder.
        if(trackable.getImage()!=null)
            ImageLoader.getInstance().displayImage(trackable.getImage(), holder.civImage);
        else
            holder.civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));

        // The size check guards get(0); with an empty list the row shows the no-risk text. Each
        // element must be a CompletedHealthForm, or the cast throws ClassCastException.
        if (trackable.getCompletedHealthForms().size() > 0)
        {
            // Risk of the first completed form: 0 low, 1 medium, 2 high
            switch (((CompletedHealthForm) trackable.getCompletedHealthForms().get(0)).getRisk())
            {
                // Only the three listed risk values are matched, and each sets one string.
                case 0:
                    holder.tvState.setText(R.string.trackable_historic_list_health_level_low);
                    break;

                case 1:
                    holder.tvState.setText(R.string.trackable_historic_list_health_level_medium);
                    break;

                case 2:
                    holder.tvState.setText(R.string.trackable_historic_list_health_level_high);
                    break;
            }
        }
        else
            holder.tvState.setText(R.string.trackable_historic_list_health_no_risk);
    }

    @Override
    public int getItemCount()
    {
        // The count comes from the same list the bind and click code index into, so all three stay
        // in step only while that list is unchanged between notifications.
        return OnTrackManager.getInstance().getAllTrackablesForHealth().size();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the row's views once at creation and registers itself as the click listener for the
     * whole row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private View itemView;
        private RecyclerViewOnItemClickListener onItemClickListener;

        private TextView tvName;
        private TextView tvOrganizationName;
        private TextView tvState;
        private LinearLayout llTrackableRow;
        private CircleImageView civImage;

        private ViewHolder(View itemView, RecyclerViewOnItemClickListener onItemClickListener)
        {
            super(itemView);

            this.onItemClickListener = onItemClickListener;
            this.itemView = itemView;

            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tvOrganizationName = itemView.findViewById(R.id.tv_organization_name);
            this.tvState = itemView.findViewById(R.id.tv_state);
            this.llTrackableRow = itemView.findViewById(R.id.ll_trackable_row);
            this.civImage = itemView.findViewById(R.id.civ_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // NO_POSITION is filtered out so the list is never indexed with -1 while a removal or
            // data change is pending. Unlike a check-in list, every row here passes clicks on.
            if (this.onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                onItemClickListener.onItemClick(v,
                        OnTrackManager.getInstance().getAllTrackablesForHealth().get(getAdapterPosition()),
                        getAdapterPosition());
        }
    }
}
