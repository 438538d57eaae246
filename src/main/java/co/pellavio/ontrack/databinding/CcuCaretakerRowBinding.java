/*
 * Declares the typed binding for the ccu caretaker row layout, holding one Caretaker value from
 * GetCcuInfoResponse and the static factories that inflate or bind that layout. Each factory
 * without a component argument passes DataBindingUtil's default component to its deprecated twin,
 * which asks ViewDataBinding for the concrete binding of ccu_caretaker_row.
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
import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;

public abstract class CcuCaretakerRowBinding extends ViewDataBinding {
    /**
     * Current caretaker, replaced through setCaretaker.
     */
    @Bindable
    protected GetCcuInfoResponse.Caretaker mCaretaker;

    /**
     * Only forwards to ViewDataBinding; this row exposes no view fields.
     */
    protected CcuCaretakerRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The concrete subclass stores the caretaker and schedules the rebind.
     */
    public abstract void setCaretaker(@Nullable GetCcuInfoResponse.Caretaker Caretaker);
    public GetCcuInfoResponse.Caretaker getCaretaker() {
        return mCaretaker;
    }
    @NonNull
    public static CcuCaretakerRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static CcuCaretakerRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates ccu_caretaker_row; with attachToRoot false the parent only supplies layout
        // parameters.
        return ViewDataBinding.<CcuCaretakerRowBinding>inflateInternal(inflater, R.layout.ccu_caretaker_row, root, attachToRoot, component);
    }
    @NonNull
    public static CcuCaretakerRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static CcuCaretakerRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root view comes back unattached.
        return ViewDataBinding.<CcuCaretakerRowBinding>inflateInternal(inflater, R.layout.ccu_caretaker_row, null, false, component);
    }
    public static CcuCaretakerRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static CcuCaretakerRowBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view; the cast expects a view inflated from ccu_caretaker_row.
        return (CcuCaretakerRowBinding)bind(component, view, R.layout.ccu_caretaker_row);
    }
}
