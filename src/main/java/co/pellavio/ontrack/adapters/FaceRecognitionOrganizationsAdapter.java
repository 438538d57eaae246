/*
 * Supplies list rows of name and logo for the organizations eligible for face recognition. Each
 * count, item lookup and bind reads the list from the OnTrackManager singleton, and rows reuse the
 * shared organization_row layout, recycled through a ViewHolder kept in the view tag.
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

public class FaceRecognitionOrganizationsAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public FaceRecognitionOrganizationsAdapter() {

        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // Reads the singleton's face recognition list on each call, so the count always matches
        // what getView indexes.
        return OnTrackManager.getInstance().getOrganizationsForFaceRecognition().size();
    }

    @Override
    public Object getItem(int i) {

        return OnTrackManager.getInstance().getOrganizationsForFaceRecognition().get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // A new row is inflated only when no recycled view is given; otherwise the cached holder
        // is reused.
        if (view == null) {

            view = inflater.inflate(R.layout.organization_row, viewGroup, false);

            viewHolder = new ViewHolder();

            viewHolder.civOrganizationImage = view.findViewById(R.id.civ_organization_image);
            viewHolder.tvOrganizationName = view.findViewById(R.id.tv_organization_name);

            view.setTag(viewHolder);

        } else

            viewHolder = (ViewHolder) view.getTag();

        Organization organization = OnTrackManager.getInstance().getOrganizationsForFaceRecognition().get(i);

        // A null logo URL falls back to the default organization drawable, so a recycled row never
        // keeps another organization's logo.
        if (organization.getImage() != null)

            ImageLoader.getInstance().displayImage(organization.getImage(), viewHolder.civOrganizationImage);

        else

            viewHolder.civOrganizationImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_organization));

        viewHolder.tvOrganizationName.setText(organization.getName());

        return view;
    }

    /**
     * Caches the logo and name views of an organization_row.
     */
    private class ViewHolder {

        private CircleImageView civOrganizationImage;
        private TextView tvOrganizationName;
    }
}
