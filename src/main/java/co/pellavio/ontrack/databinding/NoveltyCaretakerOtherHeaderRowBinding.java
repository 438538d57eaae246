/*
 * Gives typed access to the search button of the other caretakers' header row and creates
 * instances of the binding, by inflating the layout or by binding a view that is already inflated.
 * All inflate and bind overloads go through the data binding library, which builds the concrete
 * subclass registered for this layout. Overloads without a component argument use the default
 * component from DataBindingUtil.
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
 * Binding for novelty_caretaker_other_header_row, the header of the other caretakers with the
 * button that opens the caretaker search.
 */
public abstract class NoveltyCaretakerOtherHeaderRowBinding extends ViewDataBinding {
    /**
     * Exposed so callers can attach a click listener; the concrete binding sets none on it.
     */
    @NonNull
    public final Button bSearch;

    /**
     * Called only by the concrete subclass, which passes the button it found by id.
     */
    protected NoveltyCaretakerOtherHeaderRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button bSearch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bSearch = bSearch;
    }

    @NonNull
    public static NoveltyCaretakerOtherHeaderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // returned root itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static NoveltyCaretakerOtherHeaderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding the library built for it,
        // cast to this type.
        return ViewDataBinding.<NoveltyCaretakerOtherHeaderRowBinding>inflateInternal(inflater, R.layout.novelty_caretaker_other_header_row, root, attachToRoot, component);
    }

    @NonNull
    public static NoveltyCaretakerOtherHeaderRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static NoveltyCaretakerOtherHeaderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is passed, so the root gets no layout parameters until it is added to a
        // container.
        return ViewDataBinding.<NoveltyCaretakerOtherHeaderRowBinding>inflateInternal(inflater, R.layout.novelty_caretaker_other_header_row, null, false, component);
    }

    /**
     * The view must be the root of a novelty_caretaker_other_header_row layout; a view from another layout fails the cast.
     */
    public static NoveltyCaretakerOtherHeaderRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static NoveltyCaretakerOtherHeaderRowBinding bind(@NonNull View view, @Nullable Object component) {
        // The library looks up the binding class for this layout id; a view from another layout
        // makes the cast fail.
        return (NoveltyCaretakerOtherHeaderRowBinding)bind(component, view, R.layout.novelty_caretaker_other_header_row);
    }
}
