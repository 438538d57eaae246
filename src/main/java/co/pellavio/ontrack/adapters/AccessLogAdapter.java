/*
 * Shows a list of access entries as rows built from a data-bound layout, binding each row's
 * position and entry into it. The adapter keeps the list reference passed to its constructor
 * rather than a copy. getView inflates a row only when no view is offered for reuse and stores the
 * holder in the row's root tag so later calls can rebind it.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;
import co.pellavio.ontrack.databinding.AccessRowBinding;

import java.util.ArrayList;

public class AccessLogAdapter extends BaseAdapter {
    /**
     * Shared with the caller, so count and items reflect that list's current contents whenever the
     * list view asks.
     */
    private ArrayList<GetCcuInfoResponse.Access> accessLog;

    public AccessLogAdapter(ArrayList<GetCcuInfoResponse.Access> accessLog) {
        this.accessLog = accessLog;
    }

    @Override
    public int getCount() {
        return accessLog.size();
    }

    @Override
    public Object getItem(int position) {
        return accessLog.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // This adapter has a single row type, so any recycled view came from this method and
        // carries a ViewHolder tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            AccessRowBinding accessRowBinding = DataBindingUtil.inflate(layoutInflater, R.layout.access_row, parent, false);

            holder = new ViewHolder(accessRowBinding);
            accessRowBinding.getRoot().setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GetCcuInfoResponse.Access access = accessLog.get(position);
        // Both variables are set on every call because a reused binding still holds the previous
        // row's values.
        holder.binding.setPosition(position);
        holder.binding.setAccess(access);

        return holder.binding.getRoot();
    }

    public static class ViewHolder {
        private AccessRowBinding binding;

        private ViewHolder(AccessRowBinding accessRowBinding) {
            this.binding = accessRowBinding;
        }
    }
}
