/*
 * Renders the pending carts as one flat list from MarketManager.getCustomersWithItems, where each
 * Customer row is followed by the Item rows of that customer's cart. getView chooses the row kind
 * by instanceof. For an item, it works out from its neighbours whether the item closes its group,
 * and finds its cart by walking back to the nearest Customer. The button handlers change
 * quantities in place, remove items after a confirm dialog, and store comment edits through
 * MarketManager.saveCart. The ProductChangeListener hears when a product should be added or a
 * quantity has changed.
 */
package co.pellavio.ontrack.adapters.market;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.CartItemRowBinding;
import co.pellavio.ontrack.databinding.CartTrackableRowBinding;
import co.pellavio.ontrack.entities.market.Cart;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.Item;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.utils.Dialogs;

public class PendingCartAdapter extends BaseAdapter {

    /**
     * These are the view-type codes from getItemViewType. Any element that is not a Customer is
     * treated as an Item.
     */
    private static final int TRACKABLE = 1;
    private static final int ITEM = 2;

    /**
     * The listener is optional, and every call through it is guarded by a null check.
     */
    private ProductChangeListener listener;

    public PendingCartAdapter(ProductChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return (MarketManager.getInstance().getCustomersWithItems().get(position) instanceof Customer) ? TRACKABLE : ITEM;
    }

    @Override
    public int getCount() {
        return MarketManager.getInstance().getCustomersWithItems().size();
    }

    @Override
    public Object getItem(int position) {
        return MarketManager.getInstance().getCustomersWithItems().get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        Cart cart = null;
        TrackableViewHolder tvHolder;
        ItemViewHolder ivHolder;

        if (type == TRACKABLE) {

            // Checking the tag's class, not just null, means a recycled item row is dropped and a
            // fresh trackable row is inflated in its place.
            if (convertView != null && convertView.getTag() instanceof TrackableViewHolder) {
                tvHolder = (TrackableViewHolder) convertView.getTag();
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                CartTrackableRowBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.cart_trackable_row, parent, false);
                tvHolder =  new TrackableViewHolder(itemBinding);
                itemBinding.getRoot().setTag(tvHolder);
            }

            // binding the customer
            Customer customer = (Customer) MarketManager.getInstance().getCustomersWithItems().get(position);
            tvHolder.binding.setCustomer(customer);
            // The click handler is replaced on every bind, so a recycled row always reports the
            // customer it now shows.
            tvHolder.binding.bAdd.setOnClickListener(v -> {
                if (listener != null)
                    listener.onAddProduct(customer);
            });

            return tvHolder.binding.getRoot();

        } else {

            // The same tag check applies here: a recycled trackable row is not reused for an item.
            if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
                ivHolder = (ItemViewHolder) convertView.getTag();
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                CartItemRowBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.cart_item_row, parent, false);
                ivHolder = new ItemViewHolder(itemBinding);
                itemBinding.getRoot().setTag(ivHolder);
            }

            // binding the item
            Item item = (Item) MarketManager.getInstance().getCustomersWithItems().get(position);

            // set last item as true if it is the last one in the list
            if (MarketManager.getInstance().getCustomersWithItems().size() == (position + 1)) {
                // For example, in [C1, I1, I2, C2, I3], I3 at position 4 is the end of the list
                // and I2 at position 2 is followed by C2, so both are marked last. I1 at position
                // 1 is followed by I2 and gets false.
                item.setLastItem(true);
            } else if(MarketManager.getInstance().getCustomersWithItems().get(position + 1) instanceof  Customer) {
                item.setLastItem(true);
            } else {
                item.setLastItem(false);
            }

            // This walks back to the nearest Customer above the item. In the example above, I2 at
            // position 2 reaches C1 at position 0 and binds C1's cart.
            for (int next = position - 1; next >= 0; next--) {
                if (MarketManager.getInstance().getCustomersWithItems().get(next) instanceof Customer) {
                    Customer customer = (Customer) MarketManager.getInstance().getCustomersWithItems().get(next);
                    cart = customer.getCart();
                    break;
                }
            }

            ivHolder.binding.setItem(item);
            ivHolder.binding.setCart(cart);
            // The sale point type is read from that cart, so an item row needs a Customer
            // somewhere above it.
            ivHolder.binding.setSalePointType(cart.getSalePointType());

            ivHolder.binding.bDecrease.setOnClickListener(v -> {

                // At a quantity of one, decreasing means removing the item, so the user is asked
                // first instead of the quantity reaching zero.
                if (item.getQuantity() <= 1) {

                    Customer customer = null;

                    // search trackable
                    for (int pre = position - 1; pre >= 0; pre--) {
                        if (MarketManager.getInstance().getCustomersWithItems().get(pre) instanceof Customer) {
                            customer = (Customer) MarketManager.getInstance().getCustomersWithItems().get(pre);
                            break;
                        }
                    }

                    if (customer != null) {
                        Dialogs.showTwoOptionsInformationDialog(ivHolder.binding.bDecrease.getContext(),
                                ApplicationManager.getContext().getString(R.string.cart_fragment_remove),
                                ApplicationManager.getContext().getString(R.string.cart_fragment_remove_message, customer.getName()),
                                ApplicationManager.getContext().getString(R.string.yes),
                                ApplicationManager.getContext().getString(R.string.no),
                                false, aBoolean -> {
                                    if (aBoolean) {

                                        // The owning customer is looked up again when the user
                                        // answers, from the list as it stands at that moment.
                                        Customer customer2 = null;

                                        // search trackable
                                        for (int pre = position - 1; pre >= 0; pre--) {
                                            if (MarketManager.getInstance().getCustomersWithItems().get(pre) instanceof Customer) {
                                                customer2 = (Customer) MarketManager.getInstance().getCustomersWithItems().get(pre);
                                                break;
                                            }
                                        }

                                        if (customer2 != null) {
                                            customer2.getCart().removeItem(item);
                                            // A removal changes the layout of the flat list, so
                                            // the whole adapter is refreshed rather than this row
                                            // alone.
                                            notifyDataSetChanged();
                                            if (listener != null)
                                                listener.onProductQuantityChange();
                                        }
                                    }
                                });
                    }
                } else {
                    // Above one, the quantity simply drops by one and the row is rebound. No
                    // saveCart call is made here, unlike for comment changes.
                    item.setQuantity(item.getQuantity() - 1);
                    ivHolder.binding.setItem(item);
                    if (listener != null)
                        listener.onProductQuantityChange();
                }
            });

            ivHolder.binding.bIncrease.setOnClickListener(v -> {

                // A null stock limit means no cap. Otherwise, with a limit of 5 and a quantity of
                // 5, the press shows the stock dialog and the quantity stays at 5.
                if (item.getProduct().getStockLimit() != null && item.getQuantity() >= item.getProduct().getStockLimit()) {
                    Dialogs.showInformationDialog(ivHolder.binding.getRoot().getContext(), ApplicationManager.getContext().getString(R.string.product_fragment_stock_limit_title),
                            ApplicationManager.getContext().getString(R.string.product_fragment_stock_limit_message), ApplicationManager.getContext().getString(R.string.accept), true, null);
                } else {
                    item.setQuantity(item.getQuantity() + 1);
                    ivHolder.binding.setItem(item);
                    if (listener != null)
                        listener.onProductQuantityChange();
                }
            });

            ivHolder.binding.sComments.setOnCheckedChangeListener((buttonView, isChecked) -> {

                System.out.println("YAY VALUE CHANGED: " + isChecked);

                // The comments box is shown only while the switch is on, and the flag is saved
                // with the cart right away.
                ivHolder.binding.etComments.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                item.setAddComments(isChecked);
                MarketManager.getInstance().saveCart();
            });

            // A recycled row keeps its EditText, so the watcher from the previous bind is removed
            // first. Without this, typing would also write into the item that row showed before.
            if (ivHolder.commentsWatcher != null)
                ivHolder.binding.etComments.removeTextChangedListener(ivHolder.commentsWatcher);
            ivHolder.commentsWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke stores the whole text and saves the cart.
                    item.setComments(s.toString());
                    MarketManager.getInstance().saveCart();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            ivHolder.binding.etComments.addTextChangedListener(ivHolder.commentsWatcher);

            return ivHolder.binding.getRoot();
        }
    }

    /**
     * Returns the nearest Customer above position, or null when no Customer precedes it. The
     * search is the same backward scan used inside getView.
     */
    private Customer getCustomer(int position) {

        Customer customer = null;

        // search trackable
        for (int pre = position - 1; pre >= 0; pre--) {
            if (MarketManager.getInstance().getCustomersWithItems().get(pre) instanceof Customer) {
                customer = (Customer) MarketManager.getInstance().getCustomersWithItems().get(pre);
                break;
            }
        }

        return customer;
    }

    private static class ItemViewHolder {
        private CartItemRowBinding binding;
        /**
         * The watcher is kept so the next bind can detach it before attaching its own.
         */
        private TextWatcher commentsWatcher;

        private ItemViewHolder(CartItemRowBinding binding) {
            this.binding = binding;
        }
    }

    private static class TrackableViewHolder {
        private CartTrackableRowBinding binding;

        private TrackableViewHolder(CartTrackableRowBinding binding) {
            this.binding = binding;
        }
    }

    /**
     * Callback for the host screen. onAddProduct fires from a customer row's add button, and
     * onProductQuantityChange fires after any quantity change or removal.
     */
    public interface ProductChangeListener {

        void onAddProduct(Customer customer);

        void onProductQuantityChange();
    }
}
