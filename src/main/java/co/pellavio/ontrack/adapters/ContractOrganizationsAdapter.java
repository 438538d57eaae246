/*
 * Lists the organizations that OnTrackManager returns from getOrganizationsForContracts, each as a
 * row with a circular image and a name. Every adapter call reads that list again. getView reuses
 * the cached ViewHolder when the list hands back a view, then binds the current organization.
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

public class ContractOrganizationsAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Caches the image and name views of one organization row.
     */
    private class ViewHolder {
        private TextView tvOrganizationName;
        private CircleImageView civOrganizationImage;
    }

    public ContractOrganizationsAdapter() {
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One row per organization in the contracts list.
        return OnTrackManager.getInstance().getOrganizationsForContracts().size();
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getOrganizationsForContracts().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so they only identify an organization while the list order
        // holds.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row view holder
        ViewHolder holder;

        // Check if row is created
        if (convertView == null) {
            // Set row view
            convertView = inflater.inflate(R.layout.organization_row, parent, false);
            // Set row view holder
            holder = new ViewHolder();
            // Child lookups happen once per inflated row; reused rows reach them through the tag.
            holder.civOrganizationImage = convertView.findViewById(R.id.civ_organization_image);
            holder.tvOrganizationName = convertView.findViewById(R.id.tv_organization_name);
            // Set view tag
            convertView.setTag(holder);
        } else {
            // Set row view holder
            holder = (ViewHolder) convertView.getTag();
        }

        // Get current organization
        Organization currentOrganization = OnTrackManager.getInstance().getOrganizationsForContracts().get(position);

        // Set image
        if (currentOrganization.getImage() != null) {
            // A non-null image reference is handed to the image loader for the circle view.
            ImageLoader.getInstance().displayImage(currentOrganization.getImage(), holder.civOrganizationImage);
        } else {
            // Without an image, the default organization drawable is set explicitly so a recycled
            // row does not keep the previous organization's picture.
            holder.civOrganizationImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_organization));
        }

        // Set name
        holder.tvOrganizationName.setText(currentOrganization.getName());

        // Returns the inflated or recycled row, now bound to this position.
        return convertView;
    }
}
