/*
 * Shows a list of scheduled visits supplied by the caller, one row per visit with the visitor's
 * full name and identification. The list is kept by reference from the constructor, so the caller
 * can change it and then call notifyDataSetChanged to refresh the rows.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.ScheduleVisit;
import co.pellavio.ontrack.managers.ApplicationManager;

import java.util.ArrayList;

public class SearchScheduleVisitsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Not copied; getCount, getItem and getView all read this same list.
     */
    private ArrayList<ScheduleVisit> scheduleVisits;

    public SearchScheduleVisitsAdapter(ArrayList<ScheduleVisit> scheduleVisits) {
        this.inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.scheduleVisits = scheduleVisits;
    }

    @Override
    public int getCount() {
        return scheduleVisits.size();
    }

    @Override
    public Object getItem(int i) {
        return scheduleVisits.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A row is inflated and its views looked up only when no recycled view is passed in;
        // reused rows carry their holder as the tag.
        if(view == null) {
            view = inflater.inflate(R.layout.search_schedule_visit_row, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tvId = (TextView) view.findViewById(R.id.tv_id);
            view.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) view.getTag();

        ScheduleVisit scheduleVisit = scheduleVisits.get(i);
        viewHolder.tvName.setText(scheduleVisit.getFirstName()+ " " +scheduleVisit.getLastName());
        // With an identification type, the id reads as its abbreviation, a space and the card
        // number; without one, only the card number is shown.
        if(scheduleVisit.getIdentificationType() != null)
            viewHolder.tvId.setText(scheduleVisit.getIdentificationType().getAbbreviation()+ " " +scheduleVisit.getCitizenCard());
        else
            viewHolder.tvId.setText(scheduleVisit.getCitizenCard());

        return view;
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView tvId;
    }
}
