/*
 * Lists trackables for the health report from a mixed object list given at construction. That list
 * is held directly and read for count, items and rows. For each Trackable entry, the row shows its
 * name, its organization's name, its code and a picture. The picture is loaded by ImageLoader from
 * the image value, or a placeholder is used when there is none. Entries of other types get no
 * fields set.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.ApplicationManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;

import java.util.ArrayList;

public class HealthReportTrackablesElementsAdapter extends BaseAdapter {

    private ArrayList<Object> objects;
    private ArrayList<Object> displayedObjects;

    private RecyclerViewOnItemClickListener onItemClickListener;

    public HealthReportTrackablesElementsAdapter(ArrayList<Object> displayedObjects) {
        this.displayedObjects = displayedObjects;
    }

    @Override
    public int getCount() {
        return displayedObjects.size();
    }

    @Override
    public Object getItem(int i) {
        return displayedObjects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vH;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.health_trackable_report_list_row, viewGroup, false);
            vH = new ViewHolder(view);
            view.setTag(vH);
        } else {
            vH = (ViewHolder) view.getTag();
        }

        // Only Trackable entries are bound, but the count still includes every entry.
        if (displayedObjects.get(i) instanceof Trackable){
            Trackable trackable = (Trackable) displayedObjects.get(i);

            vH.tvName.setText(trackable.getName());
            // Needs the trackable to have an organization. The organization field's visibility is
            // never set here, so the layout's own setting applies.
            vH.tvOrganizationName.setText(trackable.getOrganization().getName());
            vH.tvCode.setText(trackable.getCode());

            // A null image selects the local placeholder instead of issuing a load request.
            if (trackable.getImage() != null)
                ImageLoader.getInstance().displayImage(trackable.getImage(), vH.civImage);
            else
                vH.civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));
        }

        return view;
    }

    /**
     * Caches the four views of the report row, found once when the row is inflated.
     */
    public static class ViewHolder {

        private TextView tvName;
        private TextView tvOrganizationName;
        private TextView tvCode;

        private CircleImageView civImage;

        private ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvOrganizationName = (TextView) view.findViewById(R.id.tv_organization_name);
            tvCode = (TextView) view.findViewById(R.id.tv_code);
            civImage = (CircleImageView) view.findViewById(R.id.civ_image);
        }
    }
}
