/*
 * Declares the view references and the wallet variable for the transfer success screen, plus
 * static inflate and bind methods tied to R.layout.fragment_transfer_success. The overloads
 * without a component use DataBindingUtil's default component. Every path goes through
 * ViewDataBinding, which returns the concrete binding for that layout. Subclasses fill the final
 * fields through the constructor and implement setWallet.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Wallet;

public abstract class FragmentTransferSuccessBinding extends ViewDataBinding {

    /**
     * The last wallet handed to setWallet, returned as is by getWallet, so it may be null.
     */
    @Bindable
    protected Wallet mWallet;

    @NonNull
    public final Button bDone;

    @NonNull
    public final ImageView ivStep;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final TextView tvLabelNewMoney;

    @NonNull
    public final TextView tvLabelState;

    @NonNull
    public final TextView tvNewMoney;

    /**
     * Each view arrives already cast, in this parameter order, and is stored once in a final
     * field.
     */
    protected FragmentTransferSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button bDone, ImageView ivStep, ProgressBar pbLoading, TextView tvLabelNewMoney
        , TextView tvLabelState, TextView tvNewMoney) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bDone = bDone;
        this.ivStep = ivStep;
        this.pbLoading = pbLoading;
        this.tvLabelNewMoney = tvLabelNewMoney;
        this.tvLabelState = tvLabelState;
        this.tvNewMoney = tvNewMoney;
    }
    public abstract void setWallet(@Nullable Wallet Wallet);

    @Nullable
    public Wallet getWallet() {
        return mWallet;
    }

    /**
     * When attachToRoot is true and root is non-null, the new tree is added to root.
     */
    @NonNull
    public static FragmentTransferSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Prefer Data Binding Component usage.
     */
    @NonNull
    @Deprecated
    public static FragmentTransferSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentTransferSuccessBinding>inflateInternal(inflater, R.layout.fragment_transfer_success, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and does not attach the tree anywhere.
     */
    @NonNull
    public static FragmentTransferSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Prefer Data Binding Component usage.
     */
    @NonNull
    @Deprecated
    public static FragmentTransferSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentTransferSuccessBinding>inflateInternal(inflater, R.layout.fragment_transfer_success, null, false, component);
    }
    /**
     * The view must be the root of R.layout.fragment_transfer_success, because the lookup uses
     * that layout id and casts the result to this type.
     */
    @NonNull
    public static FragmentTransferSuccessBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Prefer Data Binding Component usage.
     */
    @NonNull
    @Deprecated
    public static FragmentTransferSuccessBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentTransferSuccessBinding)bind(component, view, R.layout.fragment_transfer_success);
    }
}
