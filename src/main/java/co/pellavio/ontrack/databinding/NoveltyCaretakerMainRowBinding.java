/*
 * Holds the picture, name and id number views of a main caretaker row as public final fields. The
 * binding is created by inflating that layout or from a view already inflated. Every overload ends
 * in the data binding library with this layout, and the ones without a component use the default
 * from DataBindingUtil.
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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for novelty_caretaker_main_row, one main caretaker with picture, name and id number.
 */
public abstract class NoveltyCaretakerMainRowBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView civImage;

    @NonNull
    public final TextView tvId;

    @NonNull
    public final TextView tvName;

    protected NoveltyCaretakerMainRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleImageView civImage
        , TextView tvId
        , TextView tvName) {
        // The subclass supplies these views in the order civImage, tvId, tvName, while their slots
        // run 1, 3, 2. The parameter order and that call must change together.
        super(_bindingComponent, _root, _localFieldCount);
        this.civImage = civImage;
        this.tvId = tvId;
        this.tvName = tvName;
    }

    @NonNull
    public static NoveltyCaretakerMainRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static NoveltyCaretakerMainRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the row is added to root. With false, root only supplies layout
        // parameters, which suits a list adapter that adds the row itself.
        return ViewDataBinding.<NoveltyCaretakerMainRowBinding>inflateInternal(inflater, R.layout.novelty_caretaker_main_row, root, attachToRoot, component);
    }

    @NonNull
    public static NoveltyCaretakerMainRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static NoveltyCaretakerMainRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and attachToRoot false, so the row comes back detached.
        return ViewDataBinding.<NoveltyCaretakerMainRowBinding>inflateInternal(inflater, R.layout.novelty_caretaker_main_row, null, false, component);
    }

    /**
     * The view must be the root of a novelty_caretaker_main_row layout; a view from another layout fails the cast.
     */
    public static NoveltyCaretakerMainRowBinding bind(@NonNull View view) {
        // Uses the default component, the same one the shorter inflate overloads use.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static NoveltyCaretakerMainRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (NoveltyCaretakerMainRowBinding)bind(component, view, R.layout.novelty_caretaker_main_row);
    }
}
