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
 * Binding for home_movement_row, one recent wallet movement on the market home screen. The
 * picture is set by the caller; title, date and amount come from the movement.
 */
public abstract class HomeMovementRowBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView ivImage;

    @NonNull
    public final TextView tvAmount;

    @Bindable
    protected WalletMovement mMovement;

    protected HomeMovementRowBinding(Object _bindingComponent, View _root, int _localFieldCount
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
    public static HomeMovementRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static HomeMovementRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<HomeMovementRowBinding>inflateInternal(inflater, R.layout.home_movement_row, root, attachToRoot, component);
    }

    @NonNull
    public static HomeMovementRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static HomeMovementRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<HomeMovementRowBinding>inflateInternal(inflater, R.layout.home_movement_row, null, false, component);
    }

    /**
     * The view must be the root of a home_movement_row layout; a view from another layout fails the cast.
     */
    public static HomeMovementRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static HomeMovementRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (HomeMovementRowBinding)bind(component, view, R.layout.home_movement_row);
    }
}
