/*
 * Binds one OrderProduct to the product row layout and creates instances of the binding, either by
 * inflating the layout or by binding a view that is already inflated. Callers hand over the
 * product through setProduct, which the concrete subclass implements to record the value and
 * schedule a rebind, and read it back through getProduct. All inflate and bind overloads go
 * through the data binding library, which builds the subclass registered for this layout; those
 * without a component argument use the default component.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.OrderProduct;

/**
 * Binding for order_product_row, one product line of the selected order. It exposes no views by
 * id.
 */
public abstract class OrderProductRowBinding extends ViewDataBinding {
    /**
     * Marked bindable so a property-change notice for the product id refers to this value; it
     * stays null until setProduct is called.
     */
    @Bindable
    protected OrderProduct mProduct;

    /**
     * No views are passed in because the layout's text views are private to the subclass.
     */
    protected OrderProductRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The concrete subclass stores the product, marks it dirty and requests a rebind; null is
     * allowed.
     */
    public abstract void setProduct(@Nullable OrderProduct Product);

    @Nullable
    public OrderProduct getProduct() {
        // Returns the last product passed to setProduct, or null before the first call.
        return mProduct;
    }

    @NonNull
    public static OrderProductRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // returned root itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static OrderProductRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<OrderProductRowBinding>inflateInternal(inflater, R.layout.order_product_row, root, attachToRoot, component);
    }

    @NonNull
    public static OrderProductRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static OrderProductRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is passed, so the root has no layout parameters until it is added to a
        // container.
        return ViewDataBinding.<OrderProductRowBinding>inflateInternal(inflater, R.layout.order_product_row, null, false, component);
    }

    /**
     * The view must be the root of a order_product_row layout; a view from another layout fails the cast.
     */
    public static OrderProductRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static OrderProductRowBinding bind(@NonNull View view, @Nullable Object component) {
        // The library looks up the binding class for this layout id; a view from another layout
        // makes the cast fail.
        return (OrderProductRowBinding)bind(component, view, R.layout.order_product_row);
    }
}
