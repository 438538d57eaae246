/*
 * Keeps the list handed to its constructor, without copying it, and serves count, items and rows
 * straight from it; row views are recycled with their TextView held in a ViewHolder tag.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import global.ontrack.utilsmodule.Operations;

import java.util.ArrayList;

import org.joda.time.LocalTime;

/**
 * Lists pick-up time slots; each item is the LocalTime itself, shown as a friendly time.
 */
public class TimeIntervalsAdapter extends BaseAdapter {
    private ArrayList<LocalTime> localTimes;

    private LayoutInflater inflater;

    private class ViewHolder {
        private TextView tvTimeInterval;
    }

    public TimeIntervalsAdapter(ArrayList<LocalTime> localTimes) {
        // The inflater comes from the application context, not from the hosting screen.
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.localTimes = localTimes;
    }

    @Override
    public int getCount() {
        // The constructor's list must not be null, since the count is read from it without a
        // check.
        return localTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return localTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflating with attachToRoot false gives the row the parent's layout params while
            // leaving it for the list view to add.
            convertView = inflater.inflate(R.layout.time_interval_row, parent, false);
            holder = new ViewHolder();
            holder.tvTimeInterval = convertView.findViewById(R.id.tv_time_interval);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Joda's toString(pattern) formats the time with the pattern in
        // Operations.FRIENDLY_TIME_FORMAT; getItem hands back the unformatted LocalTime.
        holder.tvTimeInterval.setText(localTimes.get(position).toString(Operations.FRIENDLY_TIME_FORMAT));

        return convertView;
    }
}
