/*
 * Shows the market cart as one flat ListView built from MarketManager's getCustomersWithItems,
 * where each Customer entry is followed by the Item entries of that customer's cart. Customer rows
 * have an add button forwarded to the ProductChangeListener. Item rows let the user change the
 * quantity, remove the item and write comments. An item's cart is found by walking back up the
 * list to the nearest Customer. Quantity changes are reported to the listener, while comment edits
 * are saved straight through MarketManager.saveCart.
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

public class CartAdapter extends BaseAdapter
{
    /**
     * May be null; every callback checks it before calling.
     */
    private ProductChangeListener listener;

    /**
     * View type codes. Any entry that is not a Customer is treated as an Item and cast to one.
     */
    private static final int TRACKABLE = 1;
    private static final int ITEM = 2;

    /**
     * onAddProduct fires from a customer row's add button. onProductQuantityChange fires after an
     * item's quantity changes or the item is removed.
     */
    public interface ProductChangeListener
    {
        public void onAddProduct(Customer customer);
        public void onProductQuantityChange();
    }

    public CartAdapter(ProductChangeListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position)
    {
        return MarketManager.getInstance().getCustomersWithItems().get(position) instanceof Customer ? TRACKABLE : ITEM;
    }

    @Override
    public int getCount()
    {
        return MarketManager.getInstance().getCustomersWithItems().size();
    }

    @Override
    public Object getItem(int position)
    {
        return MarketManager.getInstance().getCustomersWithItems().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        if(getItemViewType(position) == TRACKABLE)
        {
            TrackableViewHolder holder;

            // getViewTypeCount is not overridden, so the recycled view may be an item row. The
            // tag's class decides whether it can be reused.
            if(view != null && view.getTag() instanceof TrackableViewHolder)
            {
                holder = (TrackableViewHolder)view.getTag();
            }
            else
            {
                CartTrackableRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                        R.layout.cart_trackable_row, viewGroup, false);

                view = binding.getRoot();

                holder = new TrackableViewHolder(binding);

                view.setTag(holder);
            }

            final Customer customer = (Customer) MarketManager.getInstance().getCustomersWithItems().get(position);

            holder.binding.setCustomer(customer);

            // A new click listener is set on each bind and replaces the previous one, so the
            // button always refers to the customer now shown.
            holder.binding.bAdd.setOnClickListener(view1 -> {
                if(listener != null)
                    listener.onAddProduct(customer);
            });
        }
        else
        {
            ItemViewHolder holder;

            if(view != null && view.getTag() instanceof ItemViewHolder)
            {
                holder = (ItemViewHolder)view.getTag();
            }
            else
            {
                CartItemRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                        R.layout.cart_item_row, viewGroup, false);

                view = binding.getRoot();

                holder = new ItemViewHolder(binding);

                view.setTag(holder);
            }

            ItemViewHolder itemHolder = holder;

            Item item = (Item) MarketManager.getInstance().getCustomersWithItems().get(position);

            // An item is the last of its customer when the list ends or the next entry is a customer
            if(MarketManager.getInstance().getCustomersWithItems().size() == (position + 1)
                    || MarketManager.getInstance().getCustomersWithItems().get(position + 1) instanceof Customer)
            {
                // For the list [C1, I1, I2, C2, I3], I1 gets false, I2 gets true because C2
                // follows, and I3 gets true because it ends the list.
                item.setLastItem(true);
            }
            else
            {
                item.setLastItem(false);
            }

            // Stays null when no Customer precedes the item, and the binding then receives a null
            // cart.
            Cart cart = null;

            // The cart belongs to the nearest customer above this item
            for(int cartPosition = position - 1; cartPosition >= 0; cartPosition--)
            {
                if(MarketManager.getInstance().getCustomersWithItems().get(cartPosition) instanceof Customer)
                {
                    cart = ((Customer)MarketManager.getInstance().getCustomersWithItems().get(cartPosition)).getCart();
                    break;
                }
            }

            holder.binding.setItem(item);
            holder.binding.setCart(cart);
            // The selected sale point type is bound into every item row along with its item and
            // cart.
            holder.binding.setSalePointType(MarketManager.getInstance().getSelectedSalePointType());

            itemHolder.binding.bDecrease.setOnClickListener(view1 -> {
                // At a quantity of 1 or less, decreasing means removing the item, which first
                // needs the user's confirmation. Above 1, it just subtracts one.
                if(item.getQuantity() <= 1)
                {
                    // The owning customer comes from getCustomer, which scans upward from this
                    // position. Without one, no dialog is shown.
                    Customer customer = null;

                    for(int cartPosition = position - 1; cartPosition >= 0; cartPosition--)
                    {
                        customer = getCustomer(position);

                        if(customer != null)
                            break;
                    }

                    if(customer != null)
                    {
                        Dialogs.showTwoOptionsInformationDialog(itemHolder.binding.bDecrease.getContext(),
                                ApplicationManager.getContext().getString(R.string.cart_fragment_remove),
                                ApplicationManager.getContext().getString(R.string.cart_fragment_remove_message, customer.getName()),
                                ApplicationManager.getContext().getString(R.string.yes),
                                ApplicationManager.getContext().getString(R.string.no),
                                false, isPositive -> {
                                    // The customer is looked up again on confirmation, so the item
                                    // is removed from whichever customer precedes this position at
                                    // that moment.
                                    if(isPositive)
                                    {
                                        Customer customer1 = null;

                                        for(int cartPosition = position - 1; cartPosition >= 0; cartPosition--)
                                        {
                                            customer1 = getCustomer(position);

                                            if(customer1 != null)
                                                break;
                                        }

                                        if(customer1 != null)
                                        {
                                            customer1.getCart().removeItem(item);

                                            // Removing an item shifts the positions of every entry
                                            // below it, so the whole list is redrawn rather than
                                            // just this row.
                                            notifyDataSetChanged();

                                            if(listener != null)
                                                listener.onProductQuantityChange();
                                        }
                                    }
                                });
                    }
                }
                else
                {
                    item.setQuantity(item.getQuantity() - 1);
                    // Setting the item on the binding again refreshes the shown quantity after the
                    // change.
                    itemHolder.binding.setItem(item);

                    if(listener != null)
                        listener.onProductQuantityChange();
                }
            });

            holder.binding.bIncrease.setOnClickListener(view12 -> {

                // A null stock limit means no limit. With a limit of 3, a quantity of 3 shows the
                // dialog and stays at 3, while a quantity of 2 goes to 3.
                if(item.getProduct().getStockLimit() != null
                        && item.getQuantity() >= item.getProduct().getStockLimit())
                {
                    Dialogs.showInformationDialog(itemHolder.binding.getRoot().getContext(),
                            ApplicationManager.getContext().getString(R.string.product_fragment_stock_limit_title),
                            ApplicationManager.getContext().getString(R.string.product_fragment_stock_limit_message),
                            ApplicationManager.getContext().getString(R.string.accept),
                            true, null);
                    return;
                }

                item.setQuantity(item.getQuantity() + 1);

                itemHolder.binding.setItem(item);

                if(listener != null)
                    listener.onProductQuantityChange();
            });

            // Toggling comments shows or hides the comment field, stores the flag on the item and
            // saves the whole cart at once.
            holder.binding.sComments.setOnCheckedChangeListener((compoundButton, checked) -> {

                System.out.println("YAY VALUE CHANGED: " + checked);

                itemHolder.binding.etComments.setVisibility(checked ? View.VISIBLE : View.GONE);
                item.setAddComments(checked);
                MarketManager.getInstance().saveCart();
            });

            // addTextChangedListener adds a watcher rather than replacing one. Without removing
            // the previous bind's watcher, a reused row would keep writing edits into the item it
            // showed before.
            if(holder.commentsWatcher != null)
                holder.binding.etComments.removeTextChangedListener(holder.commentsWatcher);

            holder.commentsWatcher = new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Every text change updates the item's comments and saves the cart.
                    item.setComments(charSequence.toString());
                    MarketManager.getInstance().saveCart();
                }

                @Override
                public void afterTextChanged(Editable editable) {}
            };
            holder.binding.etComments.addTextChangedListener(holder.commentsWatcher);
        }

        return view;
    }

    /**
     * Walks upward from position - 1 and returns the first Customer found, which owns the item at
     * position. Returns null when the scan passes index 0 without finding one.
     */
    private Customer getCustomer(int position)
    {
        for(int cartPosition = position - 1; cartPosition >= 0; cartPosition--)
        {
            if(MarketManager.getInstance().getCustomersWithItems().get(cartPosition) instanceof Customer)
                return (Customer)MarketManager.getInstance().getCustomersWithItems().get(cartPosition);
        }

        return null;
    }

    private static class TrackableViewHolder
    {
        private CartTrackableRowBinding binding;

        private TrackableViewHolder(CartTrackableRowBinding binding)
        {
            this.binding = binding;
        }
    }

    private static class ItemViewHolder
    {
        private CartItemRowBinding binding;
        /**
         * Kept so that the watcher added on the last bind can be removed before the next one.
         */
        private TextWatcher commentsWatcher;

        private ItemViewHolder(CartItemRowBinding binding)
        {
            this.binding = binding;
        }
    }
}
