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
import co.pellavio.ontrack.entities.market.SalePoint;

/**
 * Binding for sale_point_row, one sale point of the selected sale point type. It exposes no
 * views by id.
 */
public abstract class SalePointRowBinding extends ViewDataBinding {
    @Bindable
    protected SalePoint mSalePoint;

    protected SalePointRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setSalePoint(@Nullable SalePoint SalePoint);

    @Nullable
    public SalePoint getSalePoint() {
        return mSalePoint;
    }

    @NonNull
    public static SalePointRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static SalePointRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SalePointRowBinding>inflateInternal(inflater, R.layout.sale_point_row, root, attachToRoot, component);
    }

    @NonNull
    public static SalePointRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static SalePointRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<SalePointRowBinding>inflateInternal(inflater, R.layout.sale_point_row, null, false, component);
    }

    /**
     * The view must be the root of a sale_point_row layout; a view from another layout fails the cast.
     */
    public static SalePointRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static SalePointRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (SalePointRowBinding)bind(component, view, R.layout.sale_point_row);
    }
}
