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
 * Binding for trackable_restrictions_row, one trackable in the settings list with a summary of
 * its spending cap. It exposes no views by id.
 */
public abstract class TrackableRestrictionsRowBinding extends ViewDataBinding {
    @Bindable
    protected Customer mCustomer;

    protected TrackableRestrictionsRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setCustomer(@Nullable Customer Customer);

    @Nullable
    public Customer getCustomer() {
        return mCustomer;
    }

    @NonNull
    public static TrackableRestrictionsRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static TrackableRestrictionsRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TrackableRestrictionsRowBinding>inflateInternal(inflater, R.layout.trackable_restrictions_row, root, attachToRoot, component);
    }

    @NonNull
    public static TrackableRestrictionsRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static TrackableRestrictionsRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<TrackableRestrictionsRowBinding>inflateInternal(inflater, R.layout.trackable_restrictions_row, null, false, component);
    }

    /**
     * The view must be the root of a trackable_restrictions_row layout; a view from another layout fails the cast.
     */
    public static TrackableRestrictionsRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static TrackableRestrictionsRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (TrackableRestrictionsRowBinding)bind(component, view, R.layout.trackable_restrictions_row);
    }
}
