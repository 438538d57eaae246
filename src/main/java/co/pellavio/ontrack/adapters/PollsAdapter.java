/*
 * Holds no list of its own: count, items and rows are each read from OnTrackManager's current poll
 * list at the moment the list view asks, and each row view is reused with its TextView cached in a
 * ViewHolder tag.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Poll;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

/**
 * Lists the polls kept in the manager, one Poll per row. No polls loaded gives an empty list.
 */
public class PollsAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private class ViewHolder {
        private TextView tvPollName;
    }

    public PollsAdapter() {
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return OnTrackManager.getInstance().getPolls() != null ? OnTrackManager.getInstance().getPolls().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Like getView, this indexes the manager's list directly, so it relies on the list view
        // asking only for positions below getCount.
        return OnTrackManager.getInstance().getPolls().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.poll_row, parent, false);
            holder = new ViewHolder();
            holder.tvPollName = convertView.findViewById(R.id.tv_poll_name);
            // The holder is stored on the row so a recycled view skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Poll poll = OnTrackManager.getInstance().getPolls().get(position);
        holder.tvPollName.setText(poll.getName());

        return convertView;
    }
}
