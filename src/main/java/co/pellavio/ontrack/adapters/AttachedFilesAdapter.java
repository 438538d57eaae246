/*
 * Lists the attached files of the organization that OnTrackManager holds as the selected digital
 * ID organization, one title per row. Counting, item lookup and binding each call
 * getSelectedDigitalIdOrganization again and dereference it directly, so the list follows
 * whichever organization is selected when it is drawn.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.AttachedFile;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

public class AttachedFilesAdapter extends BaseAdapter {
    /**
     * Taken once from ApplicationManager's context and reused for every row.
     */
    private LayoutInflater inflater;

    private class ViewHolder {
        private TextView tvAttachedFileTitle;
    }

    public AttachedFilesAdapter() {
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Row count equals the number of attached files of the selected organization.
        return OnTrackManager.getInstance().getSelectedDigitalIdOrganization().getAttachedFiles().size();
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getSelectedDigitalIdOrganization().getAttachedFiles().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row view holder
        ViewHolder holder;

        // Check if row is created
        if (convertView == null) {
            // Set row view
            convertView = inflater.inflate(R.layout.attached_file_row, parent, false);
            // Set row view holder
            holder = new ViewHolder();
            // There is only one row layout, so any recycled convertView already carries a
            // ViewHolder tag and is reused without a type check.
            holder.tvAttachedFileTitle = convertView.findViewById(R.id.tv_attached_file_title);
            // Set view tag
            convertView.setTag(holder);
        } else {
            // Set row view holder
            holder = (ViewHolder) convertView.getTag();
        }

        // Get current attached file
        AttachedFile currentAttachedFile = OnTrackManager.getInstance().getSelectedDigitalIdOrganization().getAttachedFiles().get(position);

        // Set attached file title
        holder.tvAttachedFileTitle.setText(currentAttachedFile.getTitle());

        // The same view object is returned whether it was inflated here or recycled.
        return convertView;
    }
}
