/*
 * Declares the binding type for one sale point type restriction row. It holds the delete icon and
 * separator and keeps the current restriction for getSalePointTypeRestriction. It leaves
 * setSalePointTypeRestriction to the implementation that writes the views. The static inflate and
 * bind methods create or attach a binding for R.layout.view_sale_point_type_restriction.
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
import co.pellavio.ontrack.entities.market.SalePointTypeRestriction;

/**
 * Binding for view_sale_point_type_restriction, one spending cap on a sale point type with its
 * delete icon and the separator below it.
 */
public abstract class ViewSalePointTypeRestrictionBinding extends ViewDataBinding {
    /**
     * Set once in the constructor from the slot the implementation maps by id; nothing here binds
     * data to it.
     */
    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final View vSeparator;

    /**
     * Written by the implementation's setter; it is null until a value is set.
     */
    @Bindable
    protected SalePointTypeRestriction mSalePointTypeRestriction;

    protected ViewSalePointTypeRestrictionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivDelete
        , View vSeparator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivDelete = ivDelete;
        this.vSeparator = vSeparator;
    }

    public abstract void setSalePointTypeRestriction(@Nullable SalePointTypeRestriction SalePointTypeRestriction);

    @Nullable
    public SalePointTypeRestriction getSalePointTypeRestriction() {
        // Returns the stored reference; the views may still show older values until the pending
        // pass runs.
        return mSalePointTypeRestriction;
    }

    @NonNull
    public static ViewSalePointTypeRestrictionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, then delegates to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static ViewSalePointTypeRestrictionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the new root to the given parent; false only uses the parent for
        // layout parameters.
        return ViewDataBinding.<ViewSalePointTypeRestrictionBinding>inflateInternal(inflater, R.layout.view_sale_point_type_restriction, root, attachToRoot, component);
    }

    @NonNull
    public static ViewSalePointTypeRestrictionBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static ViewSalePointTypeRestrictionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root's layout parameters from the XML are not applied until it is
        // added to one.
        return ViewDataBinding.<ViewSalePointTypeRestrictionBinding>inflateInternal(inflater, R.layout.view_sale_point_type_restriction, null, false, component);
    }

    /**
     * The view must be the root of a view_sale_point_type_restriction layout; a view from another layout fails the cast.
     */
    public static ViewSalePointTypeRestrictionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ViewSalePointTypeRestrictionBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewSalePointTypeRestrictionBinding)bind(component, view, R.layout.view_sale_point_type_restriction);
    }
}
