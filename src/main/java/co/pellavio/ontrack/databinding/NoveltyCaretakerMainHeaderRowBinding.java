package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for novelty_caretaker_main_header_row, the fixed header above the main caretakers. It
 * exposes no views by id.
 */
public abstract class NoveltyCaretakerMainHeaderRowBinding extends ViewDataBinding {
    protected NoveltyCaretakerMainHeaderRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static NoveltyCaretakerMainHeaderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static NoveltyCaretakerMainHeaderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<NoveltyCaretakerMainHeaderRowBinding>inflateInternal(inflater, R.layout.novelty_caretaker_main_header_row, root, attachToRoot, component);
    }

    @NonNull
    public static NoveltyCaretakerMainHeaderRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static NoveltyCaretakerMainHeaderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<NoveltyCaretakerMainHeaderRowBinding>inflateInternal(inflater, R.layout.novelty_caretaker_main_header_row, null, false, component);
    }

    /**
     * The view must be the root of a novelty_caretaker_main_header_row layout; a view from another layout fails the cast.
     */
    public static NoveltyCaretakerMainHeaderRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static NoveltyCaretakerMainHeaderRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (NoveltyCaretakerMainHeaderRowBinding)bind(component, view, R.layout.novelty_caretaker_main_header_row);
    }
}
