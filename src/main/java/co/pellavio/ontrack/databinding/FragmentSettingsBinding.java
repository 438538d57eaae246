/*
 * Keeps typed, final references to the views of fragment_settings and supplies the static
 * factories for that layout. Every inflate overload reaches ViewDataBinding.inflateInternal with
 * R.layout.fragment_settings, and every bind overload reaches ViewDataBinding.bind with the same
 * id. The object returned is therefore the concrete subclass that set these fields through the
 * protected constructor. Overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for fragment_settings: the balance with its top-up button, the list of trackables
 * with their restrictions and the button that assigns trackables to the wallet.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
    @NonNull
    public final Button bAssignTrackables;

    @NonNull
    public final Button bTopUp;

    @NonNull
    public final ListView lvTrackables;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final TextView tvYourBalance;

    /**
     * Parameters follow the alphabetical order of the field names, not the order of the views in
     * the layout. The subclass must pass its mapped views in this same order.
     */
    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button bAssignTrackables
        , Button bTopUp
        , ListView lvTrackables
        , ProgressBar pbLoading
        , TextView tvYourBalance) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bAssignTrackables = bAssignTrackables;
        this.bTopUp = bTopUp;
        this.lvTrackables = lvTrackables;
        this.pbLoading = pbLoading;
        this.tvYourBalance = tvYourBalance;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so any component set through
        // DataBindingUtil.setDefaultComponent is used.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated tree is added to root. With false, root only
        // supplies layout parameters, and a null root supplies none.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false are passed, so the caller adds getRoot() to a container itself.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
    }

    /**
     * The view must be the root of a fragment_settings layout; a view from another layout fails the cast.
     */
    public static FragmentSettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
    }
}
