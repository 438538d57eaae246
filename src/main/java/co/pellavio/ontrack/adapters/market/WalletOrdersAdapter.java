/*
 * Shows a list of wallet orders with each customer's image and requests more data as the user
 * nears the end. While rendering rows it calls PaginationListener.onEndReached when the third row
 * from the end is drawn, letting the caller append orders to this same list and refresh the
 * adapter.
 */
package co.pellavio.ontrack.adapters.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.OrderRowBinding;
import co.pellavio.ontrack.entities.market.Order;
import co.pellavio.ontrack.managers.ApplicationManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WalletOrdersAdapter extends BaseAdapter {

    public interface PaginationListener {
        void onEndReached();
    }

    /**
     * Held by reference, so orders appended by the owner show up after a refresh.
     */
    private ArrayList<Order> orders;
    private PaginationListener listener;

    public WalletOrdersAdapter(ArrayList<Order> orders, PaginationListener listener) {
        this.orders = orders;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // New rows are inflated only without a recycled view; the holder is kept in the root's
        // tag.
        if (view == null) {
            OrderRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.order_row, viewGroup, false);
            holder = new ViewHolder(binding);
            binding.getRoot().setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Order order = orders.get(i);
        holder.binding.setOrder(order);

        // A null, empty or literal "null" image string shows the placeholder instead of loading an
        // image.
        if (order.getCustomer().getImage() != null && !order.getCustomer().getImage().isEmpty() && !order.getCustomer().getImage().equals("null")) {
            ImageLoader.getInstance().displayImage(order.getCustomer().getImage(), holder.binding.ivImage);
        } else {
            holder.binding.ivImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));
        }

        // With 20 orders this fires when row 17 is drawn, and again each time that row is redrawn;
        // with fewer than 3 orders the index is negative and it never fires.
        if (i == orders.size() - 3) {
            listener.onEndReached();
        }
        return holder.binding.getRoot();
    }

    private static class ViewHolder {

        private OrderRowBinding binding;

        private ViewHolder(OrderRowBinding binding) {
            this.binding = binding;
        }
    }
}
