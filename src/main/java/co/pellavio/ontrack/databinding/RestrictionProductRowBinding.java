/*
 * Gives typed access to the restriction_product_row layout: the quantity field and two variables,
 * a product and an integer mode. The static inflate and bind methods create or attach an instance
 * through the data binding library. Callers then set the product and the mode, and the subclass
 * maps both onto the views. Only the quantity field is exposed, so the other views are reached
 * through the bound values alone.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Product;

/**
 * Binding for restriction_product_row, one product to restrict. In mode 0 (total restriction)
 * the picture marks the selection; in mode 1 (partial) the quantity field is shown.
 */
public abstract class RestrictionProductRowBinding extends ViewDataBinding {
    /**
     * Set once at construction. The subclass shows it only when mode is 1, and hiding it does not
     * clear the typed text.
     */
    @NonNull
    public final EditText etQuantity;

    @Bindable
    protected Product mProduct;

    /**
     * Starts at 0 until setMode is called, so the first binding pass keeps the quantity field
     * hidden.
     */
    @Bindable
    protected int mMode;

    protected RestrictionProductRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText etQuantity) {
        // The subclass passes 0 observable fields, so edits inside a product are not seen until
        // setProduct is called again.
        super(_bindingComponent, _root, _localFieldCount);
        this.etQuantity = etQuantity;
    }

    public abstract void setProduct(@Nullable Product Product);

    @Nullable
    public Product getProduct() {
        return mProduct;
    }

    /**
     * Accepts any int; only 1 changes what the row shows, and every other value behaves like 0.
     */
    public abstract void setMode(int Mode);

    public int getMode() {
        return mMode;
    }

    @NonNull
    public static RestrictionProductRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static RestrictionProductRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RestrictionProductRowBinding>inflateInternal(inflater, R.layout.restriction_product_row, root, attachToRoot, component);
    }

    @NonNull
    public static RestrictionProductRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static RestrictionProductRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<RestrictionProductRowBinding>inflateInternal(inflater, R.layout.restriction_product_row, null, false, component);
    }

    /**
     * The view must be the root of a restriction_product_row layout; a view from another layout fails the cast.
     */
    public static RestrictionProductRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static RestrictionProductRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (RestrictionProductRowBinding)bind(component, view, R.layout.restriction_product_row);
    }
}
