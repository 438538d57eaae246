package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;

/**
 * Binding for view_ccu_novelty, one novelty of the CCU screen. The caretakers container is
 * filled by CcuNoveltyView; everything else is bound from the novelty.
 */
public abstract class ViewCcuNoveltyBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llCaretakers;

    @Bindable
    protected GetCcuInfoResponse.Novelty mNovelty;

    protected ViewCcuNoveltyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout llCaretakers) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llCaretakers = llCaretakers;
    }

    public abstract void setNovelty(@Nullable GetCcuInfoResponse.Novelty Novelty);

    @Nullable
    public GetCcuInfoResponse.Novelty getNovelty() {
        return mNovelty;
    }

    @NonNull
    public static ViewCcuNoveltyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static ViewCcuNoveltyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewCcuNoveltyBinding>inflateInternal(inflater, R.layout.view_ccu_novelty, root, attachToRoot, component);
    }

    @NonNull
    public static ViewCcuNoveltyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static ViewCcuNoveltyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ViewCcuNoveltyBinding>inflateInternal(inflater, R.layout.view_ccu_novelty, null, false, component);
    }

    /**
     * The view must be the root of a view_ccu_novelty layout; a view from another layout fails the cast.
     */
    public static ViewCcuNoveltyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ViewCcuNoveltyBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewCcuNoveltyBinding)bind(component, view, R.layout.view_ccu_novelty);
    }
}
