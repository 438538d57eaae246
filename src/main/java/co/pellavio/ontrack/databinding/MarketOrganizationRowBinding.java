/*
 * Declares the binding contract for one organization row. It holds the Organization variable that
 * a subclass writes and a rebind reads, and it builds instances by inflating or binding the
 * market_organization_row layout. Each inflate and bind variant ends up passing that layout's
 * resource id.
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
import co.pellavio.ontrack.entities.Organization;

/**
 * Binding for market_organization_row, one organization with a market module. It exposes no
 * views by id.
 */
public abstract class MarketOrganizationRowBinding extends ViewDataBinding {
    /**
     * The last organization given to setOrganization, read by the binding pass; it is null until
     * one is set.
     */
    @Bindable
    protected Organization mOrganization;

    /**
     * The row exposes no views by id, so only the component, the root and the field count are
     * passed to the base class.
     */
    protected MarketOrganizationRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implementations must store the value, mark it dirty and schedule a rebind.
     */
    public abstract void setOrganization(@Nullable Organization Organization);

    /**
     * Returns the stored value as it is, so it is null before the first set.
     */
    @Nullable
    public Organization getOrganization() {
        return mOrganization;
    }

    /**
     * Uses the default binding component.
     */
    @NonNull
    public static MarketOrganizationRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static MarketOrganizationRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout's resource id decides which binding class is created.
        return ViewDataBinding.<MarketOrganizationRowBinding>inflateInternal(inflater, R.layout.market_organization_row, root, attachToRoot, component);
    }

    @NonNull
    public static MarketOrganizationRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static MarketOrganizationRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root's layout parameters from the XML are not applied, and the view
        // is returned unattached.
        return ViewDataBinding.<MarketOrganizationRowBinding>inflateInternal(inflater, R.layout.market_organization_row, null, false, component);
    }

    /**
     * The view must be the root of a market_organization_row layout; a view from another layout fails the cast.
     */
    public static MarketOrganizationRowBinding bind(@NonNull View view) {
        // Delegates with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static MarketOrganizationRowBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind looks up the binding for this layout id, and the cast narrows it to this
        // type.
        return (MarketOrganizationRowBinding)bind(component, view, R.layout.market_organization_row);
    }
}
