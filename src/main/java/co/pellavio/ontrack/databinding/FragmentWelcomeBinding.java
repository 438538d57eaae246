package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for fragment_welcome, the market welcome screen: the loading indicator and the
 * continue button that leads on to the terms and conditions.
 */
public abstract class FragmentWelcomeBinding extends ViewDataBinding {
    @NonNull
    public final Button bContinue;

    @NonNull
    public final ProgressBar pbLoading;

    protected FragmentWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button bContinue
        , ProgressBar pbLoading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bContinue = bContinue;
        this.pbLoading = pbLoading;
    }

    @NonNull
    public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentWelcomeBinding>inflateInternal(inflater, R.layout.fragment_welcome, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentWelcomeBinding>inflateInternal(inflater, R.layout.fragment_welcome, null, false, component);
    }

    /**
     * The view must be the root of a fragment_welcome layout; a view from another layout fails the cast.
     */
    public static FragmentWelcomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static FragmentWelcomeBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentWelcomeBinding)bind(component, view, R.layout.fragment_welcome);
    }
}
