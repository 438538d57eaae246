/*
 * Binds each organization to an organization_row view, with its image loaded by URL through
 * Universal Image Loader, or a default drawable when the organization has none, plus its name. No
 * list is cached. getCount, getItem and getView each call the manager's filtered getter again. The
 * rows agree with the count only while that getter's result stays the same between calls. Recycled
 * rows are rebound through a holder stored in the view's tag.
 */
package co.pellavio.ontrack.adapters;

import android.app.Activity;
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
 * Same row layout as OrganizationsAdapter, but lists only OnTrackManager's organizations with a
 * phone book, read live on every call.
 */
public class PhoneBookOrganizationsAdapter extends BaseAdapter {

    /**
     * Created once from the application context and reused for every row.
     */
    private LayoutInflater inflater;

    public PhoneBookOrganizationsAdapter() {

        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Read on each call, so after the manager's organizations change, notifyDataSetChanged is
        // needed for the list to update.
        return OnTrackManager.getInstance().getOrganizationsWithPhoneBook().size();
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getOrganizationsWithPhoneBook().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are positions in the filtered list, not
        // organization ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            // Passing false for attachToRoot lets the ListView add the row itself.
            convertView = inflater.inflate(R.layout.organization_row, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.civOrganizationImage = (CircleImageView) convertView.findViewById(R.id.civ_organization_image);
            viewHolder.tvOrganizationName = (TextView) convertView.findViewById(R.id.tv_organization_name);

            // The tag keeps the holder so rebinding a recycled row needs no lookups.
            convertView.setTag(viewHolder);

        } else  {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        Organization organization = OnTrackManager.getInstance().getOrganizationsWithPhoneBook().get(position);

        // When an image exists, Universal Image Loader loads it asynchronously into the recycled
        // view.
        if (organization.getImage() != null) {

            ImageLoader.getInstance().displayImage(organization.getImage(), viewHolder.civOrganizationImage);

        } else {

            // A null image takes the default drawable. It is set explicitly so a recycled row does
            // not keep another organization's picture.
            viewHolder.civOrganizationImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_organization));

        }

        viewHolder.tvOrganizationName.setText(organization.getName());

        return convertView;

    }

    /**
     * Caches the two views of an organization row so each bind only sets their contents.
     */
    private class ViewHolder {

        private CircleImageView civOrganizationImage;
        private TextView tvOrganizationName;

    }

}
