package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Wallet;

/**
 * Binding for view_wallet, one wallet card on the market home screen. The card colour and the
 * button label follow the position; the texts, avatar and QR icon follow the wallet.
 */
public abstract class ViewWalletBinding extends ViewDataBinding {
    @NonNull
    public final Button bRecharge;

    @NonNull
    public final ImageView ivQr;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvYourBalance;

    @Bindable
    protected int mPosition;

    @Bindable
    protected Wallet mWallet;

    protected ViewWalletBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button bRecharge
        , ImageView ivQr
        , TextView tvName
        , TextView tvYourBalance) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bRecharge = bRecharge;
        this.ivQr = ivQr;
        this.tvName = tvName;
        this.tvYourBalance = tvYourBalance;
    }

    public abstract void setPosition(int Position);

    public int getPosition() {
        return mPosition;
    }

    public abstract void setWallet(@Nullable Wallet Wallet);

    @Nullable
    public Wallet getWallet() {
        return mWallet;
    }

    @NonNull
    public static ViewWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static ViewWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewWalletBinding>inflateInternal(inflater, R.layout.view_wallet, root, attachToRoot, component);
    }

    @NonNull
    public static ViewWalletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static ViewWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ViewWalletBinding>inflateInternal(inflater, R.layout.view_wallet, null, false, component);
    }

    /**
     * The view must be the root of a view_wallet layout; a view from another layout fails the cast.
     */
    public static ViewWalletBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ViewWalletBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewWalletBinding)bind(component, view, R.layout.view_wallet);
    }
}
