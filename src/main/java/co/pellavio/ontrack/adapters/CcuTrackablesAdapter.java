/*
 * Shows every element of OnTrackManager's getAllStudents list as a row bound through data binding,
 * with the layout's Trackable variable driving what each row displays. Counting, item lookup and
 * binding all query that list afresh, and a recycled row is rebound through the holder stored in
 * its tag.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.CcuTrackableRowBinding;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.OnTrackManager;

import java.util.ArrayList;

public class CcuTrackablesAdapter extends BaseAdapter {
    private ArrayList<Trackable> trackables;

    /**
     * Holds the row binding and is stored as the root view's tag for reuse.
     */
    public static class ViewHolder {
        private CcuTrackableRowBinding binding;

        private ViewHolder(CcuTrackableRowBinding binding) {
            this.binding = binding;
        }
    }

    @Override
    public int getCount() {
        // One row per element of the shared students list.
        return OnTrackManager.getInstance().getAllStudents().size();
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getAllStudents().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            CcuTrackableRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.ccu_trackable_row, parent, false);
            viewHolder = new ViewHolder(binding);
            viewHolder.binding.getRoot().setTag(viewHolder);
        } else {
            // With a single row layout, every recycled view already carries this holder.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each element is cast to Trackable, so the students list has to hold Trackable instances.
        Trackable trackable = (Trackable) OnTrackManager.getInstance().getAllStudents().get(position);
        viewHolder.binding.setTrackable(trackable);

        return viewHolder.binding.getRoot();
    }
}
