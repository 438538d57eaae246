/*
 * Gives the trackables screen typed access to its progress bar, its list and its button, and
 * creates instances for the fragment_select_trackables layout. Inflating goes through
 * ViewDataBinding.inflateInternal and binding an existing view goes through ViewDataBinding.bind,
 * both keyed by that layout id. The returned object is a subclass that fills the three final
 * fields through the protected constructor. Overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent().
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for fragment_select_trackables: the trackables list and the button that goes on to
 * product selection. It declares no bindable variables.
 */
public abstract class FragmentSelectTrackablesBinding extends ViewDataBinding {
    @NonNull
    public final Button bSelectProducts;

    @NonNull
    public final ListView lvTrackables;

    @NonNull
    public final ProgressBar pbLoading;

    /**
     * The three views arrive from the subclass already cast. They are stored here before any
     * caller can see the binding.
     */
    protected FragmentSelectTrackablesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button bSelectProducts
        , ListView lvTrackables
        , ProgressBar pbLoading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bSelectProducts = bSelectProducts;
        this.lvTrackables = lvTrackables;
        this.pbLoading = pbLoading;
    }

    @NonNull
    public static FragmentSelectTrackablesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static FragmentSelectTrackablesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated tree is added to root, or whether root only
        // supplies layout parameters.
        return ViewDataBinding.<FragmentSelectTrackablesBinding>inflateInternal(inflater, R.layout.fragment_select_trackables, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSelectTrackablesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static FragmentSelectTrackablesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the caller must add getRoot() to a container itself.
        return ViewDataBinding.<FragmentSelectTrackablesBinding>inflateInternal(inflater, R.layout.fragment_select_trackables, null, false, component);
    }

    /**
     * The view must be the root of a fragment_select_trackables layout; a view from another layout fails the cast.
     */
    public static FragmentSelectTrackablesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static FragmentSelectTrackablesBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSelectTrackablesBinding)bind(component, view, R.layout.fragment_select_trackables);
    }
}
