/*
 * Lists every customer from MarketManager.getAllCustomers as a data-bound row to pick from. The
 * count, the items and each bind go back to the manager's list on every call with no local copy,
 * so the rows match that list as of the last refresh.
 */
package co.pellavio.ontrack.adapters.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.MarketSelectTrackableRowBinding;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.managers.MarketManager;

public class MarketTrackablesAdapter extends BaseAdapter {

    public MarketTrackablesAdapter() {
    }

    @Override
    public int getCount() {
        return MarketManager.getInstance().getAllCustomers().size();
    }

    @Override
    public Object getItem(int position) {
        return MarketManager.getInstance().getAllCustomers().get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // The binding is inflated once per row and its holder is kept in the root's tag. Recycled
        // rows reuse the holder and only rebind the Customer.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
            MarketSelectTrackableRowBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.market_select_trackable_row, parent, false);
            holder = new ViewHolder(itemBinding);
            itemBinding.getRoot().setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The cast matches what getItem returns. The layout's data binding displays the Customer
        // set here.
        Customer customer= (Customer) MarketManager.getInstance().getAllCustomers().get(position);
        holder.binding.setCustomer(customer);

        return holder.binding.getRoot();
    }

    private static class ViewHolder {
        private MarketSelectTrackableRowBinding binding;

        private ViewHolder(MarketSelectTrackableRowBinding binding) {
            this.binding = binding;
        }
    }
}
