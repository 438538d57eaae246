/*
 * Lists the organizations that OnTrackManager offers for novelties, with each row showing a round
 * avatar and the organization name. Count, item and row data are read from OnTrackManager on every
 * call rather than held by the adapter. Rows are recycled through a ViewHolder kept in the view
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

public class NoveltyOrganizationsAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public NoveltyOrganizationsAdapter() {
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return OnTrackManager.getInstance().getOrganizationsForNovelties().size();
    }

    @Override
    public Object getItem(int i) {
        return OnTrackManager.getInstance().getOrganizationsForNovelties().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and child-view lookup happen only when no recycled row is supplied.
        if(view == null) {
            view = inflater.inflate(R.layout.organization_row, parent, false);
            holder = new ViewHolder();

            holder.civOrganizationImage = view.findViewById(R.id.civ_organization_image);
            holder.tvOrganizationName = view.findViewById(R.id.tv_organization_name);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        Organization organization = (Organization) OnTrackManager.getInstance().getOrganizationsForNovelties().get(i);
        // A null image URL gets the default organization drawable. Any non-null value goes to
        // ImageLoader, which loads it asynchronously into the possibly recycled view.
        if(organization.getImage() != null)
            ImageLoader.getInstance().displayImage(organization.getImage(), holder.civOrganizationImage);
        else
            holder.civOrganizationImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_organization));
        holder.tvOrganizationName.setText(organization.getName());

        return view;
    }

    private class ViewHolder {
        private CircleImageView civOrganizationImage;
        private TextView tvOrganizationName;
    }
}
