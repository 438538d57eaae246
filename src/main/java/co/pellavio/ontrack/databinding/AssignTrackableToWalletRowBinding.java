/*
 * Base binding for a list row built from assign_trackable_to_wallet_row. It carries one bindable
 * Customer and no public view handles. The concrete subclass implements setCustomer to store the
 * value and schedule a rebind. getCustomer returns whatever was last set, or null before any set.
 * The inflate and bind overloads resolve to this layout, using the default component when none is
 * given.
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

public abstract class AssignTrackableToWalletRowBinding extends ViewDataBinding {
    @Bindable
    protected Customer mCustomer;
    protected AssignTrackableToWalletRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
        /**
         * Accepts null. The row then shows empty values rather than failing.
         */
        public abstract void setCustomer(@Nullable Customer customer);

    @Nullable
    public Customer getCustomer() {
        return mCustomer;
    }

    @NonNull
    public static AssignTrackableToWalletRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot chooses whether the row is added to root. In list adapters this is usually
        // false, with root supplying layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AssignTrackableToWalletRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (AssignTrackableToWalletRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.assign_trackable_to_wallet_row, root, attachToRoot, component);
    }
    @NonNull
    public static AssignTrackableToWalletRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AssignTrackableToWalletRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (AssignTrackableToWalletRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.assign_trackable_to_wallet_row, null, false, component);
    }
    public static AssignTrackableToWalletRowBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AssignTrackableToWalletRowBinding bind(@NonNull View view,
        @Nullable Object component) {
      // The cast assumes the view was inflated from assign_trackable_to_wallet_row.
      return (AssignTrackableToWalletRowBinding)bind(component, view, R.layout.assign_trackable_to_wallet_row);
    }
}
