/*
 * Base binding for a cart item row. It exposes final handles for decrease and increase buttons, a
 * comments switch, a comments container and a comments field. It also declares three independent
 * bindable variables: Item, Cart and SalePointType. The concrete subclass implements the three
 * setters; each getter returns the last value set, or null before any set. Every inflate and bind
 * overload ends in the library with the cart_item_row layout and casts the result to this type,
 * using the default component when none is given.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Cart;
import co.pellavio.ontrack.entities.market.Item;
import co.pellavio.ontrack.entities.market.SalePointType;

public abstract class CartItemRowBinding extends ViewDataBinding {
    @NonNull
    public final Button bDecrease;
    @NonNull
    public final Button bIncrease;
    @NonNull
    public final EditText etComments;
    @NonNull
    public final LinearLayout llComments;
    @NonNull
    public final SwitchCompat sComments;
    /**
     * Each of these three may be set in any order and may stay null. Each carries its own binding
     * id for notifyPropertyChanged.
     */
    @Bindable
    protected Item mItem;
    @Bindable
    protected Cart mCart;
    @Bindable
    protected SalePointType mSalePointType;
    /**
     * The subclass must pass the five views in exactly this order, because the fields are assigned
     * positionally and cannot change later.
     */
    protected CartItemRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button bDecrease, Button bIncrease, EditText etComments, LinearLayout llComments,
        SwitchCompat sComments) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bDecrease = bDecrease;
        this.bIncrease = bIncrease;
        this.etComments = etComments;
        this.llComments = llComments;
        this.sComments = sComments;
    }
        /**
         * Declared abstract so that the subclass can pair storing the item with marking it dirty
         * and requesting a rebind.
         */
        public abstract void setItem(@Nullable Item item);

    @Nullable
    public Item getItem() {
        return mItem;
    }

        public abstract void setCart(@Nullable Cart cart);

    @Nullable
    public Cart getCart() {
        return mCart;
    }

        /**
         * Accepts null, like the item and cart setters, and getSalePointType returns whatever was
         * last passed.
         */
        public abstract void setSalePointType(@Nullable SalePointType salePointType);

    @Nullable
    public SalePointType getSalePointType() {
        return mSalePointType;
    }

    @NonNull
    public static CartItemRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CartItemRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters, which suits rows
        // created inside a list adapter.
        return (CartItemRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.cart_item_row, root, attachToRoot, component);
    }
    @NonNull
    public static CartItemRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CartItemRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent, so the caller must attach the returned root view itself.
        return (CartItemRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.cart_item_row, null, false, component);
    }
    public static CartItemRowBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CartItemRowBinding bind(@NonNull View view, @Nullable Object component) {
      // Wraps a view already inflated from cart_item_row. The cast assumes that layout.
      return (CartItemRowBinding)bind(component, view, R.layout.cart_item_row);
    }
}
