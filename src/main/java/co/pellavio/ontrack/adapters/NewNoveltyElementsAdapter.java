/*
 * A BaseAdapter that draws a list of mixed choices as one text line each. The choices are route
 * schedules, trackables, dependencies, novelty categories, date categories, periodicities and
 * weekly repeats. Its filter saves a copy of the full list the first time it runs. For
 * route-schedule lists it narrows that copy by a case-insensitive substring match on the route
 * name; for every other list it returns the whole copy. publishResults replaces the shown list and
 * notifies the view, so getCount, getItem and getView always read from the list that was last
 * published.
 */
package co.pellavio.ontrack.adapters;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Dependency;
import co.pellavio.ontrack.entities.Novelty.NoveltyDateCategory;
import co.pellavio.ontrack.entities.Novelty.NoveltyPeriodicity;
import co.pellavio.ontrack.entities.NoveltyCategory;
import co.pellavio.ontrack.entities.NoveltyWeeklyRepeat;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.ApplicationManager;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;

import java.util.ArrayList;

public class NewNoveltyElementsAdapter extends BaseAdapter implements Filterable {

    /**
     * The list currently shown. It starts as the caller's list and is replaced by each filter
     * result.
     */
    private ArrayList<Object> displayedObjects;
    /**
     * The unfiltered copy, which stays null until the first filter runs.
     */
    private ArrayList<Object> objects;
    private RecyclerViewOnItemClickListener onItemClickListener;

    public NewNoveltyElementsAdapter(ArrayList<Object> objects) {
        this.displayedObjects = objects;
    }

    @Override
    public int getCount() {
        return this.displayedObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return this.displayedObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids are not stable across filtering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates a row and keeps its ViewHolder in the view's tag only the first time. A
        // recycled view gets its holder back from the tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_novelty_element_row, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // A route schedule becomes three lines: the route title, then the pick-up or delivery
        // label with the time range, then the weekday abbreviations.
        if(displayedObjects.get(position) instanceof RouteSchedule) {
            RouteSchedule routeSchedule = (RouteSchedule) displayedObjects.get(position);
            String time = "%1$s - %2$s";
            String startTime = Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, routeSchedule.getSchedule().getStartTime());
            String endTime = Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, routeSchedule.getSchedule().getEndTime());
            // The start and end times are both formatted and joined as "start - end".
            time = String.format(time, startTime, endTime);

            String title = routeSchedule.getRoute().getName();

            // When the schedule's novelty has a destination route, that route's name is added to
            // the title after " / ".
            if(routeSchedule.getNovelty() != null && routeSchedule.getNovelty().getSelectedDestinationRoute() != null)
                title = title+" / "+routeSchedule.getNovelty().getSelectedDestinationRoute().getName();

            // Any route type other than PICK_UP gets the delivery label.
            String description = title+"\n"+ ApplicationManager.getContext().getString(routeSchedule.getRoute().getType() == Route.RouteType.PICK_UP ? R.string.route_pick_up : R.string.route_delivery)+" - "+time+"\n"+routeSchedule.getSchedule().getWeekDaysAbbreviation();
            Spannable spannable = new SpannableString(description);
            // Only the title, from index 0 to the title's length, is colored. For example, the
            // title "North / South" colors its first 13 characters, destination included.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ApplicationManager.getContext(), R.color.blue_light_logo)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.tvValue.setText(spannable, TextView.BufferType.SPANNABLE);
        } else if(displayedObjects.get(position) instanceof Trackable) {
            Trackable trackable = (Trackable) displayedObjects.get(position);
            viewHolder.tvValue.setText(trackable.getName());
        } else if(displayedObjects.get(position) instanceof Dependency) {
            Dependency dependency = (Dependency) displayedObjects.get(position);
            viewHolder.tvValue.setText(dependency.getName());
        } else if(displayedObjects.get(position) instanceof NoveltyCategory) {
            NoveltyCategory noveltyCategory = (NoveltyCategory) displayedObjects.get(position);
            viewHolder.tvValue.setText(noveltyCategory.getName());
        } else if(displayedObjects.get(position) instanceof NoveltyDateCategory) {
            NoveltyDateCategory dateCategory = (NoveltyDateCategory) displayedObjects.get(position);
            // Any date category other than TEMPORAL is shown as permanent.
            viewHolder.tvValue.setText(ApplicationManager.getContext().getString(dateCategory == NoveltyDateCategory.TEMPORAL ? R.string.novelty_temporal : R.string.novelty_permanent));
        } else if(displayedObjects.get(position) instanceof NoveltyPeriodicity) {
            NoveltyPeriodicity periodicity = (NoveltyPeriodicity) displayedObjects.get(position);
            // Any periodicity other than WEEKLY is shown as monthly.
            viewHolder.tvValue.setText(ApplicationManager.getContext().getString(periodicity == NoveltyPeriodicity.WEEKLY ? R.string.novelty_weekly : R.string.novelty_monthly));
        } else if(displayedObjects.get(position) instanceof NoveltyWeeklyRepeat) {
            NoveltyWeeklyRepeat repeat = (NoveltyWeeklyRepeat) displayedObjects.get(position);
            viewHolder.tvValue.setText(repeat.getTitle());
        } else
            viewHolder.tvValue.setText(displayedObjects.get(position).toString());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Filter runs performFiltering on a worker thread and publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<Object> tempList = new ArrayList<>();
                // Keep a copy of the unfiltered list the first time a filter runs
                if(objects == null)
                    objects = new ArrayList<>(displayedObjects);

                // Only the first element is checked, so the cast below assumes every element is a
                // RouteSchedule once the first one is.
                if(!objects.isEmpty() && objects.get(0) instanceof RouteSchedule) {
                    if(constraint != null && constraint.length() != 0) {
                        // Lowercases the constraint with the default locale to match the
                        // lowercased route names below.
                        constraint = constraint.toString().toLowerCase();
                        for(RouteSchedule object : (ArrayList<RouteSchedule>) (ArrayList<?>)objects) {
                            // Matching uses the route name only, not the destination or the times.
                            // For example, "nor" matches "North".
                            if(object.getRoute().getName().toLowerCase().contains(constraint.toString()))
                                tempList.add(object);
                        }

                        filterResults.count = tempList.size();
                        filterResults.values = tempList;
                    } else {
                        filterResults.count = objects.size();
                        // An empty or null constraint brings back the saved copy itself, which
                        // restores the full list.
                        filterResults.values = objects;
                    }
                } else {
                    filterResults.count = objects.size();
                    filterResults.values = objects;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The published list becomes the one getCount and getView read from, and
                // notifyDataSetChanged redraws the rows.
                displayedObjects = (ArrayList<Object>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder {
        /**
         * The single text view that every kind of item is written into.
         */
        private TextView tvValue;

        private ViewHolder(View itemView) {
            tvValue = itemView.findViewById(R.id.tv_value);
        }
    }

}
