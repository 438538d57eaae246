/*
 * Gives typed access to the header row of external caretakers and its add button, and creates that
 * binding either by inflating the layout or from a view already inflated. Every inflate and bind
 * overload ends in the data binding library's inflateInternal or bind with this layout. The
 * overloads without a component use the app-wide default from DataBindingUtil.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for novelty_caretaker_external_header_row, the header of the external caretakers with
 * the button that adds one.
 */
public abstract class NoveltyCaretakerExternalHeaderRowBinding extends ViewDataBinding {
    @NonNull
    public final Button bAdd;

    protected NoveltyCaretakerExternalHeaderRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button bAdd) {
        super(_bindingComponent, _root, _localFieldCount);
        // bAdd is final and set only here, from the view the subclass found by id, so it points at
        // the same button for the life of the binding.
        this.bAdd = bAdd;
    }

    @NonNull
    public static NoveltyCaretakerExternalHeaderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static NoveltyCaretakerExternalHeaderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the row is added to root at once. With false, root only supplies
        // layout parameters and may be null, the form a list adapter needs since the list adds the
        // row itself.
        return ViewDataBinding.<NoveltyCaretakerExternalHeaderRowBinding>inflateInternal(inflater, R.layout.novelty_caretaker_external_header_row, root, attachToRoot, component);
    }

    @NonNull
    public static NoveltyCaretakerExternalHeaderRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static NoveltyCaretakerExternalHeaderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent and false, so the row is returned detached and its layout parameters
        // are not taken from any container.
        return ViewDataBinding.<NoveltyCaretakerExternalHeaderRowBinding>inflateInternal(inflater, R.layout.novelty_caretaker_external_header_row, null, false, component);
    }

    /**
     * The view must be the root of a novelty_caretaker_external_header_row layout; a view from another layout fails the cast.
     */
    public static NoveltyCaretakerExternalHeaderRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static NoveltyCaretakerExternalHeaderRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (NoveltyCaretakerExternalHeaderRowBinding)bind(component, view, R.layout.novelty_caretaker_external_header_row);
    }
}
