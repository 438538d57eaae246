/*
 * Feeds a list widget with the sale point types that MarketManager returns for the given mode, one
 * data-bound row per type. Count, item and view each query the manager again with the same mode,
 * so they reflect its list at the moment of the call.
 */
package co.pellavio.ontrack.adapters.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.SalePointTypeRowBinding;
import co.pellavio.ontrack.entities.market.SalePointType;
import co.pellavio.ontrack.managers.MarketManager;

public class SalePointTypesAdapter extends BaseAdapter {

    /**
     * Only ever forwarded to getSalePointTypesForRestrictions.
     */
    private int mode;

    public SalePointTypesAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return MarketManager.getInstance().getSalePointTypesForRestrictions(mode).size();
    }

    @Override
    public Object getItem(int i) {
        return MarketManager.getInstance().getSalePointTypesForRestrictions(mode).get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, not anything taken from the item.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row, so a binding is inflated and its holder stored in the
        // root's tag; otherwise the holder is read back from that tag.
        if (view == null) {
            SalePointTypeRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.sale_point_type_row, viewGroup, false);
            holder = new ViewHolder(binding);
            binding.getRoot().setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SalePointType salePointType = (SalePointType) MarketManager.getInstance().getSalePointTypesForRestrictions(mode).get(i);
        holder.binding.setSalePointType(salePointType);
        // The binding root is returned, which is the passed-in view whenever one was recycled.
        return holder.binding.getRoot();
    }

    private static class ViewHolder {

        private SalePointTypeRowBinding binding;

        private ViewHolder(SalePointTypeRowBinding binding) {
            this.binding = binding;
        }
    }
}
