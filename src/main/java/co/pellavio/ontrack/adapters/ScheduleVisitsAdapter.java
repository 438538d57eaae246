/*
 * Lists the scheduled visits of the user in the organization selected for visits in
 * OnTrackManager, each row showing the visitor's full name, the place, a status text and the visit
 * date and time. Each method goes back through the manager singleton to that list on every call,
 * so a new selection shows up only after the list view asks again.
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
import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.Operations;

public class ScheduleVisitsAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public ScheduleVisitsAdapter() {
        this.inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return OnTrackManager.getInstance().getSelectedScheduleVisitsOrganization().getUser().getScheduleVisits().size();
    }

    @Override
    public Object getItem(int i) {
        return OnTrackManager.getInstance().getSelectedScheduleVisitsOrganization().getUser().getScheduleVisits().get(i);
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
            view = inflater.inflate(R.layout.schedule_visit_row, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tvPlace = (TextView) view.findViewById(R.id.tv_place);
            viewHolder.tvStatus = (TextView) view.findViewById(R.id.tv_status);
            viewHolder.tvDate = (TextView) view.findViewById(R.id.tv_date);
            view.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) view.getTag();

        ScheduleVisit scheduleVisit = OnTrackManager.getInstance().getSelectedScheduleVisitsOrganization().getUser().getScheduleVisits().get(i);
        // First and last name are joined with a single space.
        viewHolder.tvName.setText(scheduleVisit.getFirstName()+ " " +scheduleVisit.getLastName());
        viewHolder.tvPlace.setText(scheduleVisit.getPlace());
        // The status text comes ready-made from the visit rather than being built here from its
        // state.
        viewHolder.tvStatus.setText(scheduleVisit.getStateString());
        // The visit date is formatted with the friendly date-time format, from and to the local
        // time zone.
        viewHolder.tvDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, scheduleVisit.getVisitDate()));

        return view;
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView tvPlace;
        private TextView tvStatus;
        private TextView tvDate;
    }
}
