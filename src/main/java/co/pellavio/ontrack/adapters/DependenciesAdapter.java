/*
 * Lists the dependencies of the novelty that OnTrackManager holds as current, highlighting the row
 * whose id matches that novelty's selected dependency. Every call reads getCurrentNovelty afresh,
 * so the highlight follows whatever dependency is selected on that novelty when the list is drawn.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Dependency;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

public class DependenciesAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Caches the row's background layout, which carries the highlight, and its name view.
     */
    private class ViewHolder {
        private RelativeLayout rlMainLayout;
        private TextView tvDependencyName;
    }

    public DependenciesAdapter() {
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One row per dependency of the current novelty.
        return OnTrackManager.getInstance().getCurrentNovelty().getNoveltyDependencies().size();
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getCurrentNovelty().getNoveltyDependencies().get(position);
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
            convertView = inflater.inflate(R.layout.dependency_row, parent, false);
            // Set row view holder
            holder = new ViewHolder();
            // Lookups run once per inflated row; reused rows reach the views through the tag.
            holder.rlMainLayout = convertView.findViewById(R.id.rl_main_layout);
            holder.tvDependencyName = convertView.findViewById(R.id.tv_dependency_name);
            // Set view tag
            convertView.setTag(holder);
        } else {
            // Set row view holder
            holder = (ViewHolder) convertView.getTag();
        }

        // Get current dependency
        Dependency currentDependency = OnTrackManager.getInstance().getCurrentNovelty().getNoveltyDependencies().get(position);

        // Set background
        int backgroundColor = android.R.color.transparent;
        // The transparent default set on every bind clears any highlight a recycled row carries;
        // only a row whose id equals the selected dependency's id turns light gray, and with no
        // selection every row stays transparent.
        if (OnTrackManager.getInstance().getCurrentNovelty().getSelectedDependency() != null && OnTrackManager.getInstance().getCurrentNovelty().getSelectedDependency().getId() == currentDependency.getId()) {
            backgroundColor = R.color.gray_light_text;
        }
        // backgroundColor holds a colour resource id, so ContextCompat resolves it to the actual
        // colour int before it is applied.
        holder.rlMainLayout.setBackgroundColor(ContextCompat.getColor(ApplicationManager.getContext(), backgroundColor));

        // Set dependency name
        holder.tvDependencyName.setText(currentDependency.getName());

        // Returns the inflated or recycled row with its background and name set for this position.
        return convertView;
    }
}
