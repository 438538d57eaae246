/*
 * Declares the binding type for the view_product_restriction layout. It exposes the delete
 * ImageView and holds a bindable ProductRestriction. Every static inflate or bind method ends in
 * ViewDataBinding with this layout id, and uses DataBindingUtil's default component when none is
 * passed.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.ProductRestriction;

public abstract class ViewProductRestrictionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivDelete;

    /**
     * Returned by the getter, and null until assigned; no code here assigns it.
     */
    @Bindable
    protected ProductRestriction mProductRestriction;

    protected ViewProductRestrictionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            ImageView ivDelete) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivDelete = ivDelete;
    }

    /**
     * Concrete subclasses decide how the new value reaches the views.
     */
    public abstract void setProductRestriction(@Nullable ProductRestriction productRestriction);

    @Nullable
    public ProductRestriction getProductRestriction() {
        return mProductRestriction;
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static ViewProductRestrictionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewProductRestrictionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ViewProductRestrictionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_product_restriction, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewProductRestrictionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so no layout parameters from a parent are
     * generated.
     */
    @NonNull
    @Deprecated
    public static ViewProductRestrictionBinding inflate(LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ViewProductRestrictionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_product_restriction, null, false, bindingComponent);
    }

    @NonNull
    public static ViewProductRestrictionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from this layout instead of inflating a new one.
     */
    @Deprecated
    public static ViewProductRestrictionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ViewProductRestrictionBinding)bind(bindingComponent, view, R.layout.view_product_restriction);
    }
}
