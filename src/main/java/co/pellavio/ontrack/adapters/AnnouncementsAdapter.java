/*
 * Renders one flat list from OnTrackManager that mixes Organization headers with the Announcement
 * entries that follow them. getItemViewType tells the two apart by type, and getView inflates the
 * matching layout, storing a holder in the row tag for reuse. Read state and expanded state come
 * from each Announcement, so changing them takes effect only when the list redraws. Dates are
 * shown relative to today where possible.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Announcement;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.Operations;

public class AnnouncementsAdapter extends BaseAdapter {
    /**
     * View-type values; any element that is not an Organization is treated as an Announcement and
     * cast in getView.
     */
    private static final int ORGANIZATION = 0;
    private static final int ANNOUNCEMENT = 1;

    private LayoutInflater inflater;

    public AnnouncementsAdapter() {
        // The inflater is fetched once from the application context.
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return OnTrackManager.getInstance().getAllOrganizationsWithAnnouncements().size();
    }

    @Override
    public int getItemViewType(int position) {
        return OnTrackManager.getInstance().getAllOrganizationsWithAnnouncements().get(position) instanceof Organization
                ? ORGANIZATION
                : ANNOUNCEMENT;
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getAllOrganizationsWithAnnouncements().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == ORGANIZATION) {
            OrganizationViewHolder organizationViewHolder;

            // A recycled row holding the other holder type is replaced by a fresh inflation rather
            // than cast.
            if (convertView == null || !(convertView.getTag() instanceof OrganizationViewHolder)) {
                convertView = inflater.inflate(R.layout.organization_announcement_row, parent, false);
                organizationViewHolder = new OrganizationViewHolder();

                organizationViewHolder.tvOrganizationName = convertView.findViewById(R.id.tv_organization_name);
                organizationViewHolder.tvOrganizationName = convertView.findViewById(R.id.tv_organization_name);
                organizationViewHolder.civOrganizationImage = convertView.findViewById(R.id.civ_organization_image);
                convertView.setTag(organizationViewHolder);
            } else {
                organizationViewHolder = (OrganizationViewHolder) convertView.getTag();
            }

            Organization organization = (Organization) OnTrackManager.getInstance().getAllOrganizationsWithAnnouncements().get(position);

            // Without an image URL the default organization drawable is set, which also clears a
            // picture left by a reused row.
            if (organization.getImage() != null) {
                ImageLoader.getInstance().displayImage(organization.getImage(), organizationViewHolder.civOrganizationImage);
            } else {
                organizationViewHolder.civOrganizationImage.setImageDrawable(
                        ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_organization));
            }

            organizationViewHolder.tvOrganizationName.setText(organization.getName());
        } else {
            AnnouncementViewHolder announcementViewHolder;

            if (convertView == null || !(convertView.getTag() instanceof AnnouncementViewHolder)) {
                convertView = inflater.inflate(R.layout.announcement_row, parent, false);
                announcementViewHolder = new AnnouncementViewHolder();

                announcementViewHolder.vAnnouncementUnread = convertView.findViewById(R.id.v_announcement_unread);
                announcementViewHolder.tvAnnouncementTitle = convertView.findViewById(R.id.tv_announcement_title);
                announcementViewHolder.tvAnnouncementMessage = convertView.findViewById(R.id.tv_announcement_message);
                announcementViewHolder.tvAnnouncementDate = convertView.findViewById(R.id.tv_announcement_date);
                convertView.setTag(announcementViewHolder);
            } else {
                announcementViewHolder = (AnnouncementViewHolder) convertView.getTag();
            }

            Announcement announcement = (Announcement) OnTrackManager.getInstance().getAllOrganizationsWithAnnouncements().get(position);

            // The unread dot shows only while the announcement is not marked read.
            announcementViewHolder.vAnnouncementUnread.setVisibility(announcement.isRead() ? View.GONE : View.VISIBLE);
            announcementViewHolder.tvAnnouncementTitle.setText(announcement.getTitle());
            announcementViewHolder.tvAnnouncementMessage.setText(announcement.getMessage());

            // Dates from today read as the today label plus the time in parentheses, and dates
            // from yesterday use the yesterday label the same way. Older dates show the friendly
            // date-time format, all converted in the local time zone.
            if (Operations.isToday(announcement.getDate())) {
                announcementViewHolder.tvAnnouncementDate.setText(ApplicationManager.getContext().getString(R.string.today) + " ("
                        + Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, announcement.getDate()) + ")");
            } else if (Operations.isYesterday(announcement.getDate())) {
                announcementViewHolder.tvAnnouncementDate.setText(ApplicationManager.getContext().getString(R.string.yesterday) + " ("
                        + Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, announcement.getDate()) + ")");
            } else {
                announcementViewHolder.tvAnnouncementDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_TIME_FORMAT,
                        Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, announcement.getDate()));
            }

            // A collapsed entry shows one title line and two message lines; an expanded one lifts
            // the limit by using Integer.MAX_VALUE. Both limits are set on every bind because a
            // reused row may have been expanded.
            announcementViewHolder.tvAnnouncementTitle.setMaxLines(announcement.isExpanded() ? Integer.MAX_VALUE : 1);
            announcementViewHolder.tvAnnouncementMessage.setMaxLines(announcement.isExpanded() ? Integer.MAX_VALUE : 2);
        }

        return convertView;
    }

    /**
     * Holds the header row's picture and name views.
     */
    private class OrganizationViewHolder {
        private CircleImageView civOrganizationImage;
        private TextView tvOrganizationName;
    }

    /**
     * Holds the announcement row's unread indicator, title, message and date views.
     */
    private class AnnouncementViewHolder {
        private View vAnnouncementUnread;
        private TextView tvAnnouncementTitle;
        private TextView tvAnnouncementMessage;
        private TextView tvAnnouncementDate;
    }
}
