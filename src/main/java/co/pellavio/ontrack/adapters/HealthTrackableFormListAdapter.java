/*
 * Shows one RecyclerView row per trackable in OnTrackManager's health list, reading that list by
 * position each time it binds, counts or handles a click, so the adapter keeps no copy of its own.
 * Each row shows a name, the organization name, an image and a state that depends on whether the
 * trackable's health form is filled. The row reads the "you" string instead of the name when the
 * trackable's code matches that of the organization user's own trackable. Each ViewHolder takes
 * the click listener when it is created. Clicks are passed on only for rows whose form is not yet
 * filled.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;

public class HealthTrackableFormListAdapter extends RecyclerView.Adapter<HealthTrackableFormListAdapter.ViewHolder>
{
    /**
     * Handed to each ViewHolder in onCreateViewHolder, so a listener set after holders exist
     * reaches only holders created later.
     */
    private RecyclerViewOnItemClickListener onItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row layout's own layout params take effect.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.health_trackable_form_row, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        // position indexes straight into the manager's list, so that list must still have the size
        // last reported by getItemCount or get throws IndexOutOfBoundsException.
        Trackable trackable = OnTrackManager.getInstance().getAllTrackablesForHealth().get(position);

        // The null check comes first so getCode is never called on a missing user trackable; for
        // example, codes "A1" and "A1" show "you", while "A1" and "B2" show the trackable's name.
        if (trackable.getOrganization().getUser().getUserTrackable() != null &&
                trackable.getCode().equals(trackable.getOrganization().getUser().getUserTrackable().getCode()))
            holder.tvName.setText(ApplicationManager.getContext().getString(R.string.you));
        else
            holder.tvName.setText(trackable.getName());

        holder.tvOrganizationName.setText(trackable.getOrganization().getName());

        // The placeholder is set explicitly in the else branch because a recycled holder may still
        // show the previous row's image.
        if(trackable.getImage()!=null)
            ImageLoader.getInstance().displayImage(trackable.getImage(), holder.civImage);
        else
            holder.civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));

        // Both branches set visibility, alpha and text, since a recycled holder keeps whatever the
        // last bound row left there.
        if (trackable.getFilledHealthForm())
        {
            holder.ivHealthCheckedToday.setVisibility(View.VISIBLE);
            // Drawing a completed row at 40% opacity marks it as done, matching onClick, which
            // ignores taps on it.
            holder.llTrackableRow.setAlpha(0.4f);
            holder.tvState.setText(R.string.trackable_risk_list_health_activity_completed);
        }
        else
        {
            holder.ivHealthCheckedToday.setVisibility(View.GONE);
            holder.llTrackableRow.setAlpha(1f);
            holder.tvState.setText(R.string.trackable_risk_list_health_activity_not_fill_out);
        }
    }

    @Override
    public int getItemCount()
    {
        // The count comes from the same shared list as onBindViewHolder, and RecyclerView picks up
        // changes to it only after being notified.
        return OnTrackManager.getInstance().getAllTrackablesForHealth().size();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the row's subviews once per inflated row and acts as the whole row's click
     * listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private View itemView;
        private RecyclerViewOnItemClickListener onItemClickListener;

        private TextView tvName;
        private TextView tvOrganizationName;
        private TextView tvState;
        private LinearLayout llTrackableRow;
        private ImageView ivHealthCheckedToday;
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
            this.ivHealthCheckedToday = itemView.findViewById(R.id.iv_health_checked_today);
            this.civImage = itemView.findViewById(R.id.civ_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition returns NO_POSITION while the row is being removed or a data
            // change is pending, and the check stops get(-1). Rows whose form is filled do nothing
            // when tapped.
            if (this.onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION &&
                    !OnTrackManager.getInstance().getAllTrackablesForHealth().get(getAdapterPosition()).getFilledHealthForm())
                onItemClickListener.onItemClick(v,
                        OnTrackManager.getInstance().getAllTrackablesForHealth().get(getAdapterPosition()),
                        getAdapterPosition());
        }
    }
}
