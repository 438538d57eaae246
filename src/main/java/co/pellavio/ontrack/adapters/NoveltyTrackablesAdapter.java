/*
 * Lists the trackables that OnTrackManager offers for novelties, showing each one's image, name
 * and formatted code. It shades the trackable the current novelty has selected. Count, item and
 * row data are read from the manager on every call, so changes show up only after
 * notifyDataSetChanged. The current novelty must be non-null whenever a row is bound. Selection is
 * matched by code string rather than by object identity.
 */
package co.pellavio.ontrack.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class NoveltyTrackablesAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public NoveltyTrackablesAdapter() {

        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Read live from the manager. getView reads the same list, so both must agree on its size
        // between calls.
        return OnTrackManager.getInstance().getTrackablesForNovelties().size();
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getTrackablesForNovelties().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            // Passing false for attachToRoot leaves adding the row to the ListView.
            convertView = inflater.inflate(R.layout.novelty_trackable_row, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.rlMainLayout = (RelativeLayout) convertView.findViewById(R.id.rl_main_layout);
            viewHolder.civTrackableImage = (CircleImageView) convertView.findViewById(R.id.civ_trackable_image);
            viewHolder.tvTrackableName = (TextView) convertView.findViewById(R.id.tv_trackable_name);
            viewHolder.tvTrackableCode = (TextView) convertView.findViewById(R.id.tv_trackable_code);

            // The holder is kept in the tag so recycled rows avoid repeated lookups.
            convertView.setTag(viewHolder);

        } else  {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        Trackable trackable = OnTrackManager.getInstance().getTrackablesForNovelties().get(position);

        // The selected trackable is compared by code with equals, so its code must be non-null
        // whenever a trackable is selected. With none selected, every row is transparent. Setting
        // the color on each bind clears shading left on recycled rows.
        viewHolder.rlMainLayout.setBackgroundColor(ContextCompat.getColor(ApplicationManager.getContext(), (OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable() != null && OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getCode().equals(trackable.getCode())) ? R.color.gray_light_text: android.R.color.transparent));

        // A null image shows the placeholder. The placeholder is set explicitly because a recycled
        // row would otherwise keep the previous trackable's picture.
        if (trackable.getImage() != null) {

            ImageLoader.getInstance().displayImage(trackable.getImage(), viewHolder.civTrackableImage);

        } else {

            viewHolder.civTrackableImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));

        }

        viewHolder.tvTrackableName.setText(trackable.getName());

        // The code is passed as the format argument of a string resource rather than shown raw.
        viewHolder.tvTrackableCode.setText(ApplicationManager.getContext().getString(R.string.profile_activity_trackable_code, trackable.getCode()));

        return convertView;

    }

    /**
     * Holds the row's views once they are found, so each bind only sets values.
     */
    private class ViewHolder {

        private RelativeLayout rlMainLayout;
        private CircleImageView civTrackableImage;
        private TextView tvTrackableName, tvTrackableCode;

    }

}
