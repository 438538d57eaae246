/*
 * Lists the organizations that OnTrackManager reports as able to schedule visits, each row showing
 * the organization's picture and name. Count, items and rows are all read from the manager
 * singleton on every call, with no local copy, so the rows show whatever that list holds at the
 * moment the view asks.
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

public class ScheduleVisitsOrganizationsAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public ScheduleVisitsOrganizationsAdapter() {
        this.inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return OnTrackManager.getInstance().getOrganizationsThatCanScheduleVisits().size();
    }

    @Override
    public Object getItem(int i) {
        return OnTrackManager.getInstance().getOrganizationsThatCanScheduleVisits().get(i);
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
        // that the holder is taken from the view tag.
        if(view == null) {
            view = inflater.inflate(R.layout.organization_row, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.civOrganizationImage = (CircleImageView) view.findViewById(R.id.civ_organization_image);
            viewHolder.tvOrganizationName = (TextView) view.findViewById(R.id.tv_organization_name);
            view.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) view.getTag();

        Organization organization = OnTrackManager.getInstance().getOrganizationsThatCanScheduleVisits().get(i);
        // With no image URL the default organization picture is set explicitly, so a recycled row
        // does not keep an earlier picture.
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
