package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.WalletMovement;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for movement_row, one row of the wallet movements list. The picture is set by the
 * adapter; title, type, date and amount come from the movement.
 */
public abstract class MovementRowBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView ivImage;

    @NonNull
    public final TextView tvAmount;

    @Bindable
    protected WalletMovement mMovement;

    protected MovementRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleImageView ivImage
        , TextView tvAmount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.tvAmount = tvAmount;
    }

    public abstract void setMovement(@Nullable WalletMovement Movement);

    @Nullable
    public WalletMovement getMovement() {
        return mMovement;
    }

    @NonNull
    public static MovementRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static MovementRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MovementRowBinding>inflateInternal(inflater, R.layout.movement_row, root, attachToRoot, component);
    }

    @NonNull
    public static MovementRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static MovementRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<MovementRowBinding>inflateInternal(inflater, R.layout.movement_row, null, false, component);
    }

    /**
     * The view must be the root of a movement_row layout; a view from another layout fails the cast.
     */
    public static MovementRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static MovementRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (MovementRowBinding)bind(component, view, R.layout.movement_row);
    }
}
