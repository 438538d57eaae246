/*
 * Shows each organization from the OnTrackManager singleton as a row with its round image and
 * name, for choosing which organization's notifications to configure. Count, item and row binding
 * read the list afresh on each call. getView recycles rows through a ViewHolder kept in the row's
 * tag.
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
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * This class is in charge of to show the organizations freely of notifications configuration
 */
public class NotificationsOrganizationAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public NotificationsOrganizationAdapter() {
        // Inflation uses the application context, since the adapter takes no context of its own.
        this.inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return OnTrackManager.getInstance().getOrganizations().size();
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getOrganizations().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when none is offered for reuse; its image and name views are
        // cached in the tag to avoid repeat lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.organization_row, viewGroup, false);

            holder = new ViewHolder();
            holder.civOrganizationImage = view.findViewById(R.id.civ_organization_image);
            holder.tvOrganizationName = view.findViewById(R.id.tv_organization_name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Organization organization = OnTrackManager.getInstance().getOrganizations().get(i);
        // An image URL is loaded asynchronously by Universal Image Loader. Without one the default
        // drawable is set, which also replaces any image left over from a recycled row.
        if (organization.getImage() != null)
            ImageLoader.getInstance().displayImage(organization.getImage(), holder.civOrganizationImage);
        else
            holder.civOrganizationImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_organization));

        // The name is rebound on every call because a recycled row still shows the previous
        // organization's text.
        holder.tvOrganizationName.setText(organization.getName());

        return view;
    }

    private class ViewHolder {

        private CircleImageView civOrganizationImage;
        private TextView tvOrganizationName;
    }
}
