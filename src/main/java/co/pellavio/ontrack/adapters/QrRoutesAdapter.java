/*
 * Lists the routes in OnTrackManager's ambiguity list, one row per route schedule showing the
 * route name, its direction, the schedule's time window and its week days. Each method reads that
 * list from the manager singleton on every call and keeps no copy. getView casts each element to
 * ScanRouteSchedule, so the list has to hold only those.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.entities.ScanRouteSchedule;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.Operations;

public class QrRoutesAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public QrRoutesAdapter() {
        this.inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return OnTrackManager.getInstance().getAmbiguityRoutes().size();
    }

    @Override
    public Object getItem(int i) {
        return OnTrackManager.getInstance().getAmbiguityRoutes().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // Views are looked up once per inflated row and kept in the tag; recycled rows reuse that
        // holder.
        if(view == null) {
            view = inflater.inflate(R.layout.qr_route_row, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tvType = (TextView) view.findViewById(R.id.tv_type);
            viewHolder.tvScheduleTime = (TextView) view.findViewById(R.id.tv_schedule_time);
            viewHolder.tvScheduleDays = (TextView) view.findViewById(R.id.tv_schedule_days);
            view.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) view.getTag();

        // The cast throws ClassCastException if the element is not a ScanRouteSchedule.
        ScanRouteSchedule scanRouteSchedule = (ScanRouteSchedule) OnTrackManager.getInstance().getAmbiguityRoutes().get(i);
        viewHolder.tvName.setText(scanRouteSchedule.getRoute().getName());
        // PICK_UP routes get the pick-up label; any other type, including null, gets the delivery
        // label.
        viewHolder.tvType.setText(scanRouteSchedule.getRoute().getType() == Route.RouteType.PICK_UP ? ApplicationManager.getContext().getString(R.string.route_pick_up): ApplicationManager.getContext().getString(R.string.route_delivery));
        // Start and end times are both formatted with the friendly time format, from and to the
        // local time zone, and joined as "start - end".
        viewHolder.tvScheduleTime.setText(Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, scanRouteSchedule.getSchedule().getStartTime()) + " - " + Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, scanRouteSchedule.getSchedule().getEndTime()));
        viewHolder.tvScheduleDays.setText(scanRouteSchedule.getSchedule().getWeekDaysAbbreviation());

        return view;
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView tvType;
        private TextView tvScheduleTime;
        private TextView tvScheduleDays;
    }
}
