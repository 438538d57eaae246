/*
 * Feeds a list view with the organizations that OnTrackManager reports as having the market
 * module, one data-bound row each. Nothing is cached: the count, the items and the bound rows are
 * all read from the manager's list on every call. The rows therefore follow that list whenever the
 * view is told to refresh.
 */
package co.pellavio.ontrack.adapters.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.MarketOrganizationRowBinding;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.OnTrackManager;

public class MarketOrganizationsAdapter extends BaseAdapter {

    public MarketOrganizationsAdapter() {
    }

    @Override
    public int getCount() {
        return OnTrackManager.getInstance().getOrganizationsWithMarketModule().size();
    }

    @Override
    public Object getItem(int position) {
        return OnTrackManager.getInstance().getOrganizationsWithMarketModule().get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // On first use of a row, the binding is inflated and its holder is stored in the root's
        // tag. A recycled convertView later hands back that same holder.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
            MarketOrganizationRowBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.market_organization_row, parent, false);
            holder = new ViewHolder(itemBinding);
            itemBinding.getRoot().setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        Organization organization = (Organization) OnTrackManager.getInstance().getOrganizationsWithMarketModule().get(position);
        holder.binding.setOrganization(organization);

        // The binding root is returned in both cases. On reuse it is the convertView itself.
        return holder.binding.getRoot();
    }

    private static class ViewHolder {
        private MarketOrganizationRowBinding binding;

        private ViewHolder(MarketOrganizationRowBinding binding) {
            this.binding = binding;
        }
    }
}
