/*
 * Lists the organizations that OnTrackManager reports as having QR scanning, each row showing the
 * organization's picture and name. The count, the items and the rows are read from the manager
 * singleton on every call with no local copy, so the list shows whatever the manager holds when
 * the view asks.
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

public class ScanQROrganizationsAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public ScanQROrganizationsAdapter() {
        this.inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return OnTrackManager.getInstance().getOrganizationsWithQRScan().size();
    }

    @Override
    public Object getItem(int i) {
        return OnTrackManager.getInstance().getOrganizationsWithQRScan().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A row is inflated and its views looked up only when no recycled view is passed in; after
        // that the holder travels in the view tag.
        if(view == null) {
            view = inflater.inflate(R.layout.organization_row, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.civOrganizationImage = (CircleImageView) view.findViewById(R.id.civ_organization_image);
            viewHolder.tvOrganizationName = (TextView) view.findViewById(R.id.tv_organization_name);
            view.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) view.getTag();

        Organization organization = OnTrackManager.getInstance().getOrganizationsWithQRScan().get(i);
        // With no image URL the default organization picture is set explicitly, so a recycled row
        // does not show another organization's picture.
        if(organization.getImage() != null)
            ImageLoader.getInstance().displayImage(organization.getImage(), viewHolder.civOrganizationImage);
        else
            viewHolder.civOrganizationImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_organization));

        viewHolder.tvOrganizationName.setText(organization.getName());

        return view;
    }

    private class ViewHolder {
        private CircleImageView civOrganizationImage;
        private TextView tvOrganizationName;
    }
}
