/*
 * Displays the products of the order that MarketManager currently has selected, each through an
 * OrderProductRowBinding. Every call resolves getSelectedOrder() afresh, so switching the selected
 * order changes the list at the next refresh. A selected order must exist whenever the list asks
 * for its count or its rows.
 */
package co.pellavio.ontrack.adapters.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.OrderProductRowBinding;
import co.pellavio.ontrack.entities.market.OrderProduct;
import co.pellavio.ontrack.managers.MarketManager;

public class OrderProductsAdapter extends BaseAdapter {

    public OrderProductsAdapter() {
    }

    @Override
    public int getCount() {
        return MarketManager.getInstance().getSelectedOrder().getProducts().size();
    }

    @Override
    public Object getItem(int position) {
        return MarketManager.getInstance().getSelectedOrder().getProducts().get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // The binding is inflated only for a new row, and its holder rides in the root's tag so a
        // recycled row skips inflation.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            OrderProductRowBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.order_product_row, parent, false);
            holder = new ViewHolder(itemBinding);
            itemBinding.getRoot().setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The element is cast to OrderProduct, so the selected order's product list must hold only
        // OrderProduct objects.
        OrderProduct orderProduct = (OrderProduct) MarketManager.getInstance().getSelectedOrder().getProducts().get(position);
        holder.binding.setProduct(orderProduct);

        return holder.binding.getRoot();
    }

    private static class ViewHolder {
        private OrderProductRowBinding binding;

        private ViewHolder(OrderProductRowBinding binding) {
            this.binding = binding;
        }
    }
}
