/*
 * Lists the notification types open to the user of the organization chosen for notification
 * settings. It reads that list from the OnTrackManager singleton on every call, so rows follow
 * whatever the singleton holds now. getView fills each row with a title and description looked up
 * by name, a checked or unchecked icon from the enabled flag, and an advanced-settings icon.
 * Tapping that icon, shown only on Android 8.0 and later, opens the system settings screen for the
 * matching notification channel.
 */
package co.pellavio.ontrack.adapters;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Notification;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import java.util.Locale;

/**
 * This class is in charge of to show notifications belonged to selected organization
 */
public class NotificationsAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Kept only to start the channel settings activity in onClick; inflation and resource lookups
     * use the application context instead.
     */
    private Context context;

    public NotificationsAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Count, item and row binding all walk the same chain through the selected organization's
        // user, so they agree only while that list is not replaced between calls.
        return OnTrackManager.getInstance().getSelectedNotificationsOrganization().getUser().getAvailableNotifications().size();
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getSelectedNotificationsOrganization().getUser().getAvailableNotifications().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when the list has none to recycle, and its four child views are
        // cached in a ViewHolder stored as the tag, so reused rows skip the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.notification_row, viewGroup, false);

            holder = new ViewHolder();
            holder.tvNotificationTitle = view.findViewById(R.id.tv_notification_title);
            holder.tvNotificationDescription = view.findViewById(R.id.tv_notification_description);
            holder.ivNotificationStatus = view.findViewById(R.id.iv_notification_status);
            holder.ivNotificationAdvancedSettings = view.findViewById(R.id.iv_notification_advanced_settings);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Notification notification = OnTrackManager.getInstance().getSelectedNotificationsOrganization().getUser().getAvailableNotifications().get(i);

        // The string resource name is built from the abbreviation with hyphens removed and
        // lowercased: abbreviation "ab-c" gives notification_abc_name here and
        // notification_abc_description below. getIdentifier returns 0 when no such string exists.
        holder.tvNotificationTitle.setText(ApplicationManager.getContext().getString(ApplicationManager.getContext().getResources().getIdentifier("notification_" + notification.getAbbreviation().getValue().replace("-", "").toLowerCase(Locale.ROOT) + "_name", "string", ApplicationManager.getContext().getPackageName())));
        holder.tvNotificationDescription.setText(ApplicationManager.getContext().getString(ApplicationManager.getContext().getResources().getIdentifier("notification_" + notification.getAbbreviation().getValue().replace("-", "").toLowerCase(Locale.ROOT) + "_description", "string", ApplicationManager.getContext().getPackageName())));

        // The icon is set in both branches, so a recycled row never keeps the state of the
        // notification it showed before.
        if (notification.isEnabled())
            holder.ivNotificationStatus.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.notification_checked));
        else
            holder.ivNotificationStatus.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.notification_unchecked));

        // The row position is stored on the icon so the one shared click listener can tell which
        // notification was tapped; it is set on every bind because recycled rows move to new
        // positions.
        holder.ivNotificationAdvancedSettings.setTag(i);
        holder.ivNotificationAdvancedSettings.setOnClickListener(this);
        // NotificationChannel and the channel settings screen exist only from API 26, so below
        // that the icon is hidden and onClick cannot be reached.
        holder.ivNotificationAdvancedSettings.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onClick(View clickedView) {
        // Recovers the position saved in getView: tag Integer 3 becomes "3" and then 3.
        int position = Integer.parseInt(clickedView.getTag().toString());
        // The channel is looked up by the raw abbreviation, hyphens kept; when none is found the
        // tap does nothing.
        NotificationChannel notificationChannel = ApplicationManager.getNotificationChannel(OnTrackManager.getInstance().getSelectedNotificationsOrganization().getUser().getAvailableNotifications().get(position).getAbbreviation().getValue());
        if (notificationChannel != null) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, ApplicationManager.getContext().getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannel.getId());
            context.startActivity(intent);
        }
    }

    private class ViewHolder {

        private TextView tvNotificationTitle;
        private TextView tvNotificationDescription;
        private ImageView ivNotificationStatus;
        private ImageView ivNotificationAdvancedSettings;
    }
}
