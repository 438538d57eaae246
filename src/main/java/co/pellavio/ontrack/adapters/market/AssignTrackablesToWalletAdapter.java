/*
 * Lists the customers returned by MarketManager's getStudentCustomersFirstTime in a ListView, one
 * data-bound assign_trackable_to_wallet_row per customer. The list is read from the singleton on
 * every call. Each row is filled by handing the Customer to its binding, not by setting views one
 * at a time.
 */
package co.pellavio.ontrack.adapters.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.AssignTrackableToWalletRowBinding;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.managers.MarketManager;

public class AssignTrackablesToWalletAdapter extends BaseAdapter
{
    @Override
    public int getCount()
    {
        return MarketManager.getInstance().getStudentCustomersFirstTime().size();
    }

    @Override
    public Object getItem(int position)
    {
        return MarketManager.getInstance().getStudentCustomersFirstTime().get(position);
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

        // Only one row layout is used, so any recycled view already carries a ViewHolder in its
        // tag.
        if(view == null)
        {
            AssignTrackableToWalletRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                    R.layout.assign_trackable_to_wallet_row, viewGroup, false);

            view = binding.getRoot();

            holder = new ViewHolder(binding);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)view.getTag();
        }

        Customer customer = MarketManager.getInstance().getStudentCustomersFirstTime().get(position);

        // Setting the customer variable on the binding is the only per-row step, whether the row
        // is new or reused.
        holder.binding.setCustomer(customer);

        return view;
    }

    private static class ViewHolder
    {
        private AssignTrackableToWalletRowBinding binding;

        private ViewHolder(AssignTrackableToWalletRowBinding binding)
        {
            this.binding = binding;
        }
    }
}
