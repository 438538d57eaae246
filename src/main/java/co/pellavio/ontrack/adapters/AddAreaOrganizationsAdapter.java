/*
 * Lists the organizations held by OnTrackManager for choosing one while creating an area, marking
 * the chosen one with a light gray row background. The choice itself lives in the
 * CreateAreaManager singleton; this adapter only reads it when drawing. Row views are cached in a
 * holder kept in each row's tag. After the selection changes, the list must be redrawn for the
 * highlight to move.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.CreateAreaManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddAreaOrganizationsAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public AddAreaOrganizationsAdapter() {
        // Inflater from the application context, obtained once when the adapter is built.
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A view offered for reuse without this holder in its tag is discarded and a new row
        // inflated.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = inflater.inflate(R.layout.add_area_organization_row, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.rlMainLayout = convertView.findViewById(R.id.rl_main_layout);
            viewHolder.civOrganizationImage = convertView.findViewById(R.id.civ_organization_image);
            viewHolder.tvOrganizationName = convertView.findViewById(R.id.tv_organization_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Organization organization = OnTrackManager.getInstance().getOrganizations().get(position);

        // The background is set on every bind, including the transparent case, so a recycled row
        // loses a stale highlight. Organizations are matched by id, so an equal id highlights the
        // row even if the selected object is a different instance. With no selection, every row
        // stays transparent.
        viewHolder.rlMainLayout.setBackgroundColor(ContextCompat.getColor(ApplicationManager.getContext(),
                CreateAreaManager.getInstance().getSelectedOrganization() != null &&
                        organization.getId() == CreateAreaManager.getInstance().getSelectedOrganization().getId()
                        ? R.color.gray_light_text
                        : android.R.color.transparent));

        // A missing image URL falls back to the default organization drawable, which also replaces
        // any picture left by a reused row.
        if (organization.getImage() != null) {
            ImageLoader.getInstance().displayImage(organization.getImage(), viewHolder.civOrganizationImage);
        } else {
            viewHolder.civOrganizationImage.setImageDrawable(
                    ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_organization));
        }
        viewHolder.tvOrganizationName.setText(organization.getName());

        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout rlMainLayout;
        private CircleImageView civOrganizationImage;
        private TextView tvOrganizationName;
    }
}
