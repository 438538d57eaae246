/*
 * Shows a list of City names and narrows it by a case-insensitive substring the user types. Two
 * lists are kept: cities is the full source, and displayedCities is what getCount, getItem and
 * getView read. Both start as the same list. The Filter from getFilter builds a new list from
 * cities through filterCities, and publishResults swaps that list into displayedCities and
 * notifies the list view.
 */
package co.pellavio.ontrack.adapters.market;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.City;
import co.pellavio.ontrack.managers.ApplicationManager;

import java.util.ArrayList;

public class CitiesAdapter extends BaseAdapter implements Filterable {

    /**
     * The inflater comes from the application context held by ApplicationManager, so callers need
     * not pass a Context in.
     */
    private LayoutInflater inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    private ArrayList<City> cities;
    private ArrayList<City> displayedCities;

    public CitiesAdapter(ArrayList<City> cities) {
        this.cities = cities;
        // Both fields point at the same list until the first filter result is published. After
        // that, displayedCities may be a filtered copy while cities stays the full set.
        this.displayedCities = cities;
    }

    @Override
    public int getCount() {
        return this.displayedCities.size();
    }

    @Override
    public Object getItem(int i) {
        return this.displayedCities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so a city's id changes after each filtering.
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // A row is inflated only on first use and then reused. The ViewHolder stored in the tag
        // saves a findViewById on each later bind.
        if (view == null) {
            view = inflater.inflate(R.layout.city_row, viewGroup, false);
            holder = new ViewHolder();
            holder.tvCity = (TextView) view.findViewById(R.id.tv_city);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        City city = this.displayedCities.get(i);
        holder.tvCity.setText(city.getName());

        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults filterResults = new FilterResults();
                ArrayList<City> filteredCities = new ArrayList<>();

                // We implement here the filter logic
                if (cities == null) {
                    cities = new ArrayList<>(displayedCities);
                }

                // An empty or null query restores the full list directly instead of matching every
                // name through filterCities.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.count = cities.size();
                    filterResults.values = cities;
                } else {
                    // We perform filtering operation
                    String filterString = charSequence.toString().toLowerCase();
                    // For example, typing "LI" becomes "li" and keeps cities named "Lima" and
                    // "Berlin", because filterCities lowercases each name too.
                    filteredCities = filterCities(filterString);
                    filterResults.count = filteredCities.size();
                    filterResults.values = filteredCities;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Now we have to inform the adapter about the new list filtered
                displayedCities = (ArrayList<City>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    private ArrayList<City> filterCities(String filterPattern) {

        ArrayList<City> filteredCities = new ArrayList<>();

        // The scan always runs over the full cities list, not the current subset, so each new
        // query starts from all cities.
        for (City city : cities) {
            if (city.getName().toLowerCase().contains(filterPattern))
                filteredCities.add(city);
        }

        return filteredCities;
    }

    private class ViewHolder {
        private TextView tvCity;
    }
}
