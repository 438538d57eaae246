/*
 * Lists the sale points of the sale point type currently selected in MarketManager, one data-bound
 * row each. Every call goes through getSelectedSalePointType, so a selection must be set before
 * the list asks for its count, and a new selection changes the rows once the list is refreshed.
 */
package co.pellavio.ontrack.adapters.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.SalePointRowBinding;
import co.pellavio.ontrack.entities.market.SalePoint;
import co.pellavio.ontrack.managers.MarketManager;

public class SalePointsAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return MarketManager.getInstance().getSelectedSalePointType().getSalePoints().size();
    }

    @Override
    public Object getItem(int i) {
        return MarketManager.getInstance().getSelectedSalePointType().getSalePoints().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions within the selected type's sale points.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // With no recycled view a binding is inflated and its holder kept in the root's tag, so
        // recycled rows skip inflation.
        if (view == null) {
            SalePointRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.sale_point_row, viewGroup, false);
            holder = new ViewHolder(binding);
            binding.getRoot().setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SalePoint salePoint = (SalePoint) MarketManager.getInstance().getSelectedSalePointType().getSalePoints().get(i);
        holder.binding.setSalePoint(salePoint);
        // Returns the binding root, the same view that was passed in when it was recycled.
        return holder.binding.getRoot();
    }

    private static class ViewHolder {

        private SalePointRowBinding binding;

        private ViewHolder(SalePointRowBinding binding) {
            this.binding = binding;
        }
    }
}
