/*
 * Declares the binding contract for a customer row in the market selection list. It keeps the
 * Customer variable that a subclass writes and each binding pass reads, and it creates instances
 * by inflating or binding market_select_trackable_row. Each factory variant resolves to that
 * layout id.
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
import co.pellavio.ontrack.entities.market.Customer;

/**
 * Binding for market_select_trackable_row, one customer that can be picked for a purchase. It
 * exposes no views by id.
 */
public abstract class MarketSelectTrackableRowBinding extends ViewDataBinding {
    /**
     * The last customer passed to setCustomer; it is null until one is set.
     */
    @Bindable
    protected Customer mCustomer;

    /**
     * No view fields are passed because this layout exposes none by id.
     */
    protected MarketSelectTrackableRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implementations must store the value, mark it dirty and request a rebind.
     */
    public abstract void setCustomer(@Nullable Customer Customer);

    /**
     * Returns whatever was last stored, without copying it.
     */
    @Nullable
    public Customer getCustomer() {
        return mCustomer;
    }

    /**
     * Uses the default binding component.
     */
    @NonNull
    public static MarketSelectTrackableRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static MarketSelectTrackableRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id selects which binding class is built.
        return ViewDataBinding.<MarketSelectTrackableRowBinding>inflateInternal(inflater, R.layout.market_select_trackable_row, root, attachToRoot, component);
    }

    @NonNull
    public static MarketSelectTrackableRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static MarketSelectTrackableRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent the view is not attached, and the root's XML layout parameters are
        // not applied.
        return ViewDataBinding.<MarketSelectTrackableRowBinding>inflateInternal(inflater, R.layout.market_select_trackable_row, null, false, component);
    }

    /**
     * The view must be the root of a market_select_trackable_row layout; a view from another layout fails the cast.
     */
    public static MarketSelectTrackableRowBinding bind(@NonNull View view) {
        // Delegates with the default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static MarketSelectTrackableRowBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the looked-up binding for this layout to this type.
        return (MarketSelectTrackableRowBinding)bind(component, view, R.layout.market_select_trackable_row);
    }
}
