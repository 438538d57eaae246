/*
 * Shows the people listed for vaccination certificates, taken by position from OnTrackManager's
 * shared list, which holds both Trackable and User objects. onBindViewHolder checks each element's
 * runtime type and fills the row from its fields, and both branches end with a state line that
 * reads sent or not sent. A certificate counts as sent only when it exists and its URL is
 * non-empty. The row layout is shared with the health form list, and the checked-today icon is
 * hidden here. Clicks pass on the raw list element, so the listener has to tell a Trackable from a
 * User itself.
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
import co.pellavio.ontrack.entities.User;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;

public class HealthVaccinationTrackablesAdapter extends RecyclerView.Adapter<HealthVaccinationTrackablesAdapter.ViewHolder>
{
    /**
     * Captured by each ViewHolder at creation, so setting it later affects only rows inflated
     * afterwards.
     */
    private RecyclerViewOnItemClickListener onItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The health form row layout is reused here, which is why the holder still looks up the
        // checked-today icon.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.health_trackable_form_row, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The element is read as Object because the list mixes Trackable and User entries.
        Object object = OnTrackManager.getInstance().getAllPeopleForVaccinationCertificate().get(position);

        if (object instanceof Trackable)
        {
            Trackable trackable = (Trackable)object;

            // The name becomes "you" only when the organization user has a trackable whose code
            // equals this one's; the null check comes before the comparison.
            if (trackable.getOrganization().getUser().getUserTrackable() != null &&
                    trackable.getCode().equals(trackable.getOrganization().getUser().getUserTrackable().getCode()))
                holder.tvName.setText(ApplicationManager.getContext().getString(R.string.you));
            else
                holder.tvName.setText(trackable.getName());

            holder.tvOrganizationName.setText(trackable.getOrganization().getName());

            // A null image falls back to the trackable placeholder, which also replaces any image
            // left in a recycled holder.
            if(trackable.getImage()!=null)
                ImageLoader.getInstance().displayImage(trackable.getImage(), holder.civImage);
            else
                holder.civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));

            // The icon is hidden in both branches because the shared layout may still show it from
            // inflation or earlier use.
            holder.ivHealthCheckedToday.setVisibility(View.GONE);
            // The || short-circuits, so getUrl is called only when a certificate exists. For
            // example, a certificate with a non-empty URL gives the sent text, and a null
            // certificate gives the not-sent text.
            holder.tvState.setText(ApplicationManager.getContext().getString(trackable.getVaccinationCertificate() == null ||
                    trackable.getVaccinationCertificate().getUrl().isEmpty() ?
                    R.string.health_vaccination_trackables_activities_not_sent :
                    R.string.health_vaccination_trackables_activities_sent));
        }
        else if (object instanceof User)
        {
            // A User entry always stands for the person using the app, so its row shows "you"
            // rather than a name.
            User user = (User)object;

            holder.tvName.setText(ApplicationManager.getContext().getString(R.string.you));

            holder.tvOrganizationName.setText(user.getOrganization().getName());

            // A user without an image gets default_user, not the trackable placeholder.
            if(user.getImage()!=null)
                ImageLoader.getInstance().displayImage(user.getImage(), holder.civImage);
            else
                holder.civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_user));

            holder.ivHealthCheckedToday.setVisibility(View.GONE);
            // This uses the same sent or not-sent rule as the Trackable branch, applied to the
            // user's own certificate.
            holder.tvState.setText(ApplicationManager.getContext().getString(user.getVaccinationCertificate() == null ||
                    user.getVaccinationCertificate().getUrl().isEmpty() ?
                    R.string.health_vaccination_trackables_activities_not_sent :
                    R.string.health_vaccination_trackables_activities_sent));
        }
    }

    @Override
    public int getItemCount()
    {
        // The count comes from the same mixed list that the bind and click code index into.
        return OnTrackManager.getInstance().getAllPeopleForVaccinationCertificate().size();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Caches the row's views and handles taps on the whole row.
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
            // Forwards the element as it is, either a Trackable or a User, once NO_POSITION has
            // been ruled out so the list is never indexed with -1.
            if (this.onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                onItemClickListener.onItemClick(v,
                        OnTrackManager.getInstance().getAllPeopleForVaccinationCertificate().get(getAdapterPosition()),
                        getAdapterPosition());
        }
    }
}
