/*
 * Exposes the progress bar, the message text and the list of sale point types of
 * fragment_select_sale_point_type_restriction as final fields. It also provides the static entry
 * points that produce a binding for that layout. The inflate overloads all end in
 * ViewDataBinding.inflateInternal with this layout id, and the bind overloads end in
 * ViewDataBinding.bind. Overloads without a component fill it with
 * DataBindingUtil.getDefaultComponent(), so a default component registered through DataBindingUtil
 * applies to every binding created here.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for fragment_select_sale_point_type_restriction: the loading indicator, the message
 * above the list and the list of sale point types. It declares no bindable variables.
 */
public abstract class FragmentSelectSalePointTypeRestrictionBinding extends ViewDataBinding {
    @NonNull
    public final ListView lvSalePointTypes;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final TextView tvMessage;

    /**
     * The fields are assigned once here from the views the subclass found. A caller can therefore
     * read them right after inflate without a lookup by id.
     */
    protected FragmentSelectSalePointTypeRestrictionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ListView lvSalePointTypes
        , ProgressBar pbLoading
        , TextView tvMessage) {
        // _localFieldCount is the number of observable fields the subclass watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.lvSalePointTypes = lvSalePointTypes;
        this.pbLoading = pbLoading;
        this.tvMessage = tvMessage;
    }

    @NonNull
    public static FragmentSelectSalePointTypeRestrictionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static FragmentSelectSalePointTypeRestrictionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters. With true, the inflated
        // tree is added to root as a child.
        return ViewDataBinding.<FragmentSelectSalePointTypeRestrictionBinding>inflateInternal(inflater, R.layout.fragment_select_sale_point_type_restriction, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSelectSalePointTypeRestrictionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static FragmentSelectSalePointTypeRestrictionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the layout's root gets no layout parameters until the caller adds
        // getRoot() to a container.
        return ViewDataBinding.<FragmentSelectSalePointTypeRestrictionBinding>inflateInternal(inflater, R.layout.fragment_select_sale_point_type_restriction, null, false, component);
    }

    /**
     * The view must be the root of a fragment_select_sale_point_type_restriction layout; a view from another layout fails the cast.
     */
    public static FragmentSelectSalePointTypeRestrictionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static FragmentSelectSalePointTypeRestrictionBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSelectSalePointTypeRestrictionBinding)bind(component, view, R.layout.fragment_select_sale_point_type_restriction);
    }
}
