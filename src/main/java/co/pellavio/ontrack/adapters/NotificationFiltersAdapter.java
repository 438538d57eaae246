/*
 * Lists the notifications that the user of the selected trackable's organization can filter,
 * showing each one's localized name and a checked or unchecked icon for whether it is shown. Names
 * come from string resources looked up at runtime by a key built from the notification's
 * abbreviation. A tap on a row passes the Notification and its position to the listener.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Notification;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;

public class NotificationFiltersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Captured by each ViewHolder at creation, so set it before rows are created.
     */
    private RecyclerViewOnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public NotificationFiltersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_filter_row, parent, false);
        return new ViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        // Here we fill the view with the data needed.
        final Notification notification = OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getUser().getFilterableNotifications().get(position);
        ViewHolder viewHolder = ((ViewHolder) holder);
        // The key drops hyphens from the abbreviation value and lowercases with Locale.ROOT, so it
        // does not depend on the device language: a value X-Y gives notification_xy_name.
        final String key = "notification_" + notification.getAbbreviation().getValue().replace("-", "").toLowerCase(Locale.ROOT) + "_name";
        // getIdentifier resolves the key to a resource id at runtime and returns 0 when no string
        // has that name, so each abbreviation needs a matching notification_..._name string.
        int id = ApplicationManager.getContext().getResources().getIdentifier(key, "string", ApplicationManager.getContext().getPackageName());
        final String notificationName = ApplicationManager.getContext().getString(id);
        viewHolder.tvNotificationTitle.setText(notificationName);

        // isShow picks the icon, and both branches set it, so a recycled row never keeps the old
        // state.
        if (notification.isShow()) {
            viewHolder.ivNotificationImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.checked));
        } else {
            viewHolder.ivNotificationImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.unchecked));
        }
    }

    @Override
    public int getItemCount() {
        // Goes through the same path as onBindViewHolder, so positions line up.
        return OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getUser().getFilterableNotifications().size();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerViewOnItemClickListener onItemClickListener;
        private ImageView ivNotificationImage;
        private TextView tvNotificationTitle;

        private ViewHolder(@NonNull View itemView, RecyclerViewOnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            // The whole row is the tap target; the icon has no handler of its own.
            itemView.setOnClickListener(this);
            ivNotificationImage = itemView.findViewById(R.id.iv_notification_image);
            tvNotificationTitle = itemView.findViewById(R.id.tv_notification_title);
        }

        @Override
        public void onClick(View view) {
            // Ignores taps on a holder that is no longer bound to an item, which would otherwise
            // index the list with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            onItemClickListener.onItemClick(
                    view,
                    OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getUser().getFilterableNotifications().get(getAdapterPosition()),
                    getAdapterPosition()
            );
        }
    }

}
