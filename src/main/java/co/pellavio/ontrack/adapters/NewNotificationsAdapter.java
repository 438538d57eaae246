/*
 * Lists the notifications that are available to the user of the organization currently selected in
 * OnTrackManager, each with a checked or unchecked image showing whether it is enabled. The
 * adapter keeps no list of its own: item count, binding and clicks each read the list again from
 * the OnTrackManager singleton, so a change to that list needs a notify call before the next
 * layout. Row clicks go through the ViewHolder to the listener that was passed in when the holder
 * was created.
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
import co.pellavio.ontrack.entities.Notification;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;

import java.util.Locale;

public class NewNotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each holder copies this reference when it is created. A listener set after holders exist
     * does not reach those holders.
     */
    private RecyclerViewOnItemClickListener onItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_notification_row, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The notification comes from the same manager list that getItemCount measures, so both
        // must agree on size. Its abbreviation value is stripped of hyphens and lowercased: a
        // value "AB-C" gives the resources "notification_abc_name" and
        // "notification_abc_description". Each abbreviation needs both resources, because
        // getIdentifier returns 0 for an unknown name and getString then throws.
        Notification notification = OnTrackManager.getInstance().getSelectedNotificationsOrganization().getUser().getAvailableNotifications().get(position);

        // Texts are looked up by resource name built from the notification abbreviation
        ((ViewHolder) holder).tvNotificationTitle.setText(ApplicationManager.getContext().getString(ApplicationManager.getContext().getResources().getIdentifier("notification_"+notification.getAbbreviation().getValue().replace("-", "").toLowerCase(Locale.ROOT)+"_name", "string", ApplicationManager.getContext().getPackageName())));
        ((ViewHolder) holder).tvNotificationDescription.setText(ApplicationManager.getContext().getString(ApplicationManager.getContext().getResources().getIdentifier("notification_"+notification.getAbbreviation().getValue().replace("-", "").toLowerCase(Locale.ROOT)+"_description", "string", ApplicationManager.getContext().getPackageName())));

        // The enabled flag only chooses which drawable is shown; changing the flag needs a rebind
        // to show it.
        if(notification.isEnabled())
            ((ViewHolder) holder).ivNotificationImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.checked));
        else
            ((ViewHolder) holder).ivNotificationImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.unchecked));

    }

    @Override
    public int getItemCount() {
        // The count comes from the manager each time it is asked for, not from a snapshot.
        return OnTrackManager.getInstance().getSelectedNotificationsOrganization().getUser().getAvailableNotifications().size();
    }

    /**
     * Must be called before the RecyclerView creates its holders, since each holder keeps the
     * listener it was given.
     */
    public void setOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerViewOnItemClickListener onItemClickListener;

        private TextView tvNotificationTitle;
        private ImageView ivNotificationImage;
        private TextView tvNotificationDescription;

        private ViewHolder(View itemView, RecyclerViewOnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            // Makes the whole row clickable, with the holder acting as the click handler.
            itemView.setOnClickListener(this);
            ivNotificationImage = itemView.findViewById(R.id.iv_notification_image);
            tvNotificationTitle = itemView.findViewById(R.id.tv_notification_title);
            tvNotificationDescription = itemView.findViewById(R.id.tv_notification_description);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives NO_POSITION while the holder is removed or its data is
            // waiting for a new layout, and such clicks are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            // Passes the notification at the clicked position from the same manager list, together
            // with the view and the position.
            onItemClickListener.onItemClick(v, OnTrackManager.getInstance().getSelectedNotificationsOrganization().getUser().getAvailableNotifications().get(position), position);
        }
    }

}
