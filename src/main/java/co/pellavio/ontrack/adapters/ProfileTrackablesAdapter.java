/*
 * Lists the trackables of the user in the organization currently selected for the profile in
 * OnTrackManager, one row per trackable with its picture, name and formatted code. getCount,
 * getItem and getView each read that list again from the manager singleton and keep no copy, so a
 * new selection takes effect on the next call. If the list changes, notifyDataSetChanged must be
 * called before the next getView.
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
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileTrackablesAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public ProfileTrackablesAdapter() {
        // The inflater comes from the application context held by ApplicationManager, so no
        // Activity is needed to build the adapter.
        this.inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return OnTrackManager.getInstance().getSelectedProfileOrganization().getUser().getTrackables().size();
    }

    @Override
    public Object getItem(int i) {
        return OnTrackManager.getInstance().getSelectedProfileOrganization().getUser().getTrackables().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A row is inflated and its views looked up only when no recycled view is passed in; a
        // reused row carries its holder as the view tag.
        if(view == null) {
            view = inflater.inflate(R.layout.profile_trackable_row, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.civTrackableImage = (CircleImageView) view.findViewById(R.id.civ_trackable_image);
            viewHolder.tvTrackableName = (TextView) view.findViewById(R.id.tv_trackable_name);
            viewHolder.tvTrackableCode = (TextView) view.findViewById(R.id.tv_trackable_code);
            view.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) view.getTag();

        Trackable trackable = OnTrackManager.getInstance().getSelectedProfileOrganization().getUser().getTrackables().get(i);

        // With no image URL the placeholder is set explicitly, so a recycled row does not keep the
        // previous trackable's picture.
        if(trackable.getImage() != null)
            ImageLoader.getInstance().displayImage(trackable.getImage(), viewHolder.civTrackableImage);
        else
            viewHolder.civTrackableImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));

        viewHolder.tvTrackableName.setText(trackable.getName());
        // The code is placed into the profile_activity_trackable_code format string rather than
        // shown as it is.
        viewHolder.tvTrackableCode.setText(ApplicationManager.getContext().getString(R.string.profile_activity_trackable_code, trackable.getCode()));

        return view;
    }

    private class ViewHolder {
        private CircleImageView civTrackableImage;
        private TextView tvTrackableName;
        private TextView tvTrackableCode;
    }
}
