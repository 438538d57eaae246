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

/**
 * Binding for view_category, one category chip of the product filter. It exposes no views by
 * id.
 */
public abstract class ViewCategoryBinding extends ViewDataBinding {
    @Bindable
    protected Category mCategory;

    protected ViewCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setCategory(@Nullable Category Category);

    @Nullable
    public Category getCategory() {
        return mCategory;
    }

    @NonNull
    public static ViewCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static ViewCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewCategoryBinding>inflateInternal(inflater, R.layout.view_category, root, attachToRoot, component);
    }

    @NonNull
    public static ViewCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static ViewCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ViewCategoryBinding>inflateInternal(inflater, R.layout.view_category, null, false, component);
    }

    /**
     * The view must be the root of a view_category layout; a view from another layout fails the cast.
     */
    public static ViewCategoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ViewCategoryBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewCategoryBinding)bind(component, view, R.layout.view_category);
    }
}
