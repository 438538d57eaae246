/*
 * Lists the student customers held by MarketManager, binding each Customer to a trackable
 * restrictions row. Rows are recycled through a holder kept in each view's tag, and every call
 * reads the manager's current list.
 */
package co.pellavio.ontrack.adapters.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.TrackableRestrictionsRowBinding;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.managers.MarketManager;

public class TrackableRestrictionsAdapter extends BaseAdapter {


    @Override
    public int getCount() {
        return MarketManager.getInstance().getStudentCustomers().size();
    }

    @Override
    public Object getItem(int i) {
        return MarketManager.getInstance().getStudentCustomers().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions in the student customer list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when no view is offered for reuse, and its holder is stored
        // in the root's tag for later reuse.
        if (view == null) {
            TrackableRestrictionsRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.trackable_restrictions_row, viewGroup, false);
            holder = new ViewHolder(binding);
            binding.getRoot().setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Bound on every call, so a recycled row always shows the customer at this position.
        Customer customer = (Customer) MarketManager.getInstance().getStudentCustomers().get(i);
        holder.binding.setCustomer(customer);
        return holder.binding.getRoot();
    }

    private static class ViewHolder {

        private TrackableRestrictionsRowBinding binding;

        private ViewHolder(TrackableRestrictionsRowBinding binding) {
            this.binding = binding;
        }
    }
}
