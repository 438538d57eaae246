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
 * Binding for view_store, one store (sale point type) on the market home screen. It exposes no
 * views by id.
 */
public abstract class ViewStoreBinding extends ViewDataBinding {
    @Bindable
    protected SalePointType mStore;

    protected ViewStoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setStore(@Nullable SalePointType Store);

    @Nullable
    public SalePointType getStore() {
        return mStore;
    }

    @NonNull
    public static ViewStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static ViewStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewStoreBinding>inflateInternal(inflater, R.layout.view_store, root, attachToRoot, component);
    }

    @NonNull
    public static ViewStoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static ViewStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ViewStoreBinding>inflateInternal(inflater, R.layout.view_store, null, false, component);
    }

    /**
     * The view must be the root of a view_store layout; a view from another layout fails the cast.
     */
    public static ViewStoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ViewStoreBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewStoreBinding)bind(component, view, R.layout.view_store);
    }
}
