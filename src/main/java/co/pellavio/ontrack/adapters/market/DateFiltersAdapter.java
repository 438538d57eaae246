/*
 * Serves a DateFilter list given at construction, unchanged and uncopied, to a list view; each row
 * shows the filter's name and is recycled with its TextView kept in a ViewHolder tag.
 */
package co.pellavio.ontrack.adapters.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.DateFilter;

import java.util.ArrayList;

/**
 * Lists the date ranges offered for wallet movements, by name. Each item is the DateFilter.
 */
public class DateFiltersAdapter extends BaseAdapter
{
    private ArrayList<DateFilter> dateFilters;

    private LayoutInflater inflater;

    public DateFiltersAdapter(Context context, ArrayList<DateFilter> dateFilters)
    {
        // Rows are inflated with the caller's context, so they take that context's theme.
        inflater = LayoutInflater.from(context);

        this.dateFilters = dateFilters;
    }

    @Override
    public int getCount()
    {
        // The list passed in must be non-null; an empty list shows no rows.
        return dateFilters.size();
    }

    @Override
    public Object getItem(int position)
    {
        return dateFilters.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;

        if(view == null)
        {
            view = inflater.inflate(R.layout.date_filter_row, viewGroup, false);

            holder = new ViewHolder();

            holder.tvDateFilterName = (TextView) view.findViewById(R.id.tv_date_filter_name);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // Runs for new and recycled rows alike, so the text is always replaced for the current
        // position.
        holder.tvDateFilterName.setText(dateFilters.get(position).getName());

        return view;
    }

    private class ViewHolder
    {
        private TextView tvDateFilterName;
    }
}
