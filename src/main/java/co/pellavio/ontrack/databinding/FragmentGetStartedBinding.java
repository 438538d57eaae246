/*
 * Defines the view handle for the fragment_get_started layout and exposes its two buttons,
 * progress bar, swipe-refresh container and balance text as final fields. No data variable is
 * declared here. Instances come from the static inflate and bind methods, which hand the layout id
 * to the data binding library, and the concrete subclass locates the views and passes them to the
 * constructor.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.pellavio.ontrack.R;

public abstract class FragmentGetStartedBinding extends ViewDataBinding {

    @NonNull
    public final Button bContinue;
    @NonNull
    public final Button bRecharge;
    @NonNull
    public final ProgressBar pbLoading;
    @NonNull
    public final SwipeRefreshLayout srfSwipe;
    @NonNull
    public final TextView tvYourBalance;

    /**
     * Stores each located view. The subclass passes them in this exact order, and the two Button
     * arguments could be swapped silently because they share a type.
     */
    protected FragmentGetStartedBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button bContinue,
        Button bRecharge,
        ProgressBar pbLoading,
        SwipeRefreshLayout srfSwipe,
        TextView tvYourBalance) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bContinue = bContinue;
        this.bRecharge = bRecharge;
        this.pbLoading = pbLoading;
        this.srfSwipe = srfSwipe;
        this.tvYourBalance = tvYourBalance;
    }

    @NonNull
    public static FragmentGetStartedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component from DataBindingUtil. The four-argument overload it calls
        // is deprecated in favour of this form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentGetStartedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters and the caller adds the
        // returned root view.
        return ViewDataBinding.<FragmentGetStartedBinding>inflateInternal(inflater, R.layout.fragment_get_started, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentGetStartedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentGetStartedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Uses no parent and does not attach, so the caller adds the returned root view itself.
        return ViewDataBinding.<FragmentGetStartedBinding>inflateInternal(inflater, R.layout.fragment_get_started, null, false, component);
    }

    public static FragmentGetStartedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentGetStartedBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from fragment_get_started.
        return (FragmentGetStartedBinding)bind(component, view, R.layout.fragment_get_started);
    }
}
