/*
 * Declares the typed binding for the cart trackable row layout. It holds the add button and the
 * customer variable, and offers static factories that either inflate the layout or attach to an
 * existing view and return this type. Each factory without a component argument passes
 * DataBindingUtil's default component to its deprecated twin, which does the work.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Customer;

public abstract class CartTrackableRowBinding extends ViewDataBinding {
    /**
     * Found by id in the layout; it carries no bound expression.
     */
    @NonNull
    public final Button bAdd;
    /**
     * Current customer, updated through setCustomer, which also schedules the rebind.
     */
    @Bindable
    protected Customer mCustomer;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; this row's subclass
     * passes 0.
     */
    protected CartTrackableRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button bAdd) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bAdd = bAdd;
    }
    public abstract void setCustomer(@Nullable Customer Customer);
    public Customer getCustomer() {
        return mCustomer;
    }
    @NonNull
    public static CartTrackableRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static CartTrackableRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates cart_trackable_row and returns its binding; with attachToRoot false the parent
        // only supplies layout parameters.
        return ViewDataBinding.<CartTrackableRowBinding>inflateInternal(inflater, R.layout.cart_trackable_row, root, attachToRoot, component);
    }
    @NonNull
    public static CartTrackableRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static CartTrackableRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the returned root view is unattached.
        return ViewDataBinding.<CartTrackableRowBinding>inflateInternal(inflater, R.layout.cart_trackable_row, null, false, component);
    }
    public static CartTrackableRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static CartTrackableRowBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view; the cast expects that view to come from
        // cart_trackable_row.
        return (CartTrackableRowBinding)bind(component, view, R.layout.cart_trackable_row);
    }
}
