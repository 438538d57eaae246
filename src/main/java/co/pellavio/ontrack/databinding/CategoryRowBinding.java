/*
 * Declares the typed binding for the category row layout, holding one Category variable and the
 * static factories that inflate or bind that layout. Factories without a component argument pass
 * DataBindingUtil's default component to their deprecated twins, which call into ViewDataBinding
 * to build the concrete binding.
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
import co.pellavio.ontrack.entities.market.Category;

public abstract class CategoryRowBinding extends ViewDataBinding {
    /**
     * Current category, replaced through setCategory.
     */
    @Bindable
    protected Category mCategory;

    /**
     * Only forwards to ViewDataBinding, since this row exposes no view fields.
     */
    protected CategoryRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setCategory(@Nullable Category Category);
    public Category getCategory() {
        return mCategory;
    }
    @NonNull
    public static CategoryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static CategoryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates category_row and returns its binding; with attachToRoot false the parent only
        // supplies layout parameters.
        return ViewDataBinding.<CategoryRowBinding>inflateInternal(inflater, R.layout.category_row, root, attachToRoot, component);
    }
    @NonNull
    public static CategoryRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static CategoryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root view comes back unattached.
        return ViewDataBinding.<CategoryRowBinding>inflateInternal(inflater, R.layout.category_row, null, false, component);
    }
    public static CategoryRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static CategoryRowBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view; the cast expects a view inflated from category_row.
        return (CategoryRowBinding)bind(component, view, R.layout.category_row);
    }
}
