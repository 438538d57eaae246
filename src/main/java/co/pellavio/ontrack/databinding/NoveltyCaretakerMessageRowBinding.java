/*
 * Gives typed access to the message row's single text view and creates instances of the binding,
 * either by inflating the layout or by attaching to a view that is already inflated. Every inflate
 * and bind overload ends in the data binding library, which builds the concrete subclass
 * registered for this layout, so callers get this abstract type and never construct it themselves.
 * The overloads without a component argument pass in the default component from DataBindingUtil.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for novelty_caretaker_message_row, a row that only shows a message text.
 */
public abstract class NoveltyCaretakerMessageRowBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor from the view the subclass found by id, so callers write
     * the message straight into it.
     */
    @NonNull
    public final TextView tvMessage;

    /**
     * Called only by the concrete subclass; the local field count tells the base class how many
     * observable fields it must track.
     */
    protected NoveltyCaretakerMessageRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvMessage = tvMessage;
    }

    @NonNull
    public static NoveltyCaretakerMessageRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // returned root view itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static NoveltyCaretakerMessageRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<NoveltyCaretakerMessageRowBinding>inflateInternal(inflater, R.layout.novelty_caretaker_message_row, root, attachToRoot, component);
    }

    @NonNull
    public static NoveltyCaretakerMessageRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static NoveltyCaretakerMessageRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is passed, so the inflated root gets no layout parameters from a container
        // until it is added to one.
        return ViewDataBinding.<NoveltyCaretakerMessageRowBinding>inflateInternal(inflater, R.layout.novelty_caretaker_message_row, null, false, component);
    }

    /**
     * The view must be the root of a novelty_caretaker_message_row layout; a view from another layout fails the cast.
     */
    public static NoveltyCaretakerMessageRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static NoveltyCaretakerMessageRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (NoveltyCaretakerMessageRowBinding)bind(component, view, R.layout.novelty_caretaker_message_row);
    }
}
