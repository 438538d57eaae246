/*
 * Gives typed access to the sale_point_type_row layout and its one sale point type variable. The
 * static inflate and bind methods create or attach an instance through the data binding library.
 * Callers pass a type to setSalePointType, which the subclass turns into view updates on a later
 * pass.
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
import co.pellavio.ontrack.entities.market.SalePointType;

/**
 * Binding for sale_point_type_row, one sale point type to restrict. It exposes no views by id.
 */
public abstract class SalePointTypeRowBinding extends ViewDataBinding {
    /**
     * Last value set; getSalePointType returns it as is, which is null before the first set or
     * after null is passed.
     */
    @Bindable
    protected SalePointType mSalePointType;

    protected SalePointTypeRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        // The subclass passes 0 observable fields, so changes inside a type are not seen until it
        // is set again.
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Abstract so the subclass can mark the value dirty and schedule a rebind as well as store it.
     */
    public abstract void setSalePointType(@Nullable SalePointType SalePointType);

    @Nullable
    public SalePointType getSalePointType() {
        return mSalePointType;
    }

    @NonNull
    public static SalePointTypeRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static SalePointTypeRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // row.
        return ViewDataBinding.<SalePointTypeRowBinding>inflateInternal(inflater, R.layout.sale_point_type_row, root, attachToRoot, component);
    }

    @NonNull
    public static SalePointTypeRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static SalePointTypeRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<SalePointTypeRowBinding>inflateInternal(inflater, R.layout.sale_point_type_row, null, false, component);
    }

    /**
     * The view must be the root of a sale_point_type_row layout; a view from another layout fails the cast.
     */
    public static SalePointTypeRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static SalePointTypeRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (SalePointTypeRowBinding)bind(component, view, R.layout.sale_point_type_row);
    }
}
