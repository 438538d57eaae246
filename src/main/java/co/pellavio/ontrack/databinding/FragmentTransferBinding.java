/*
 * Declares the view references and the wallet variable for the transfer screen, along with static
 * ways to create it. inflate builds a view tree from R.layout.fragment_transfer, and bind attaches
 * to a view already inflated from that layout. Both go through ViewDataBinding, which returns the
 * concrete binding for the layout. FragmentTransferBindingImpl fills the final fields and
 * implements setWallet. Callers reach the views through these public fields and supply the wallet,
 * from which two formatted labels and the balance text are built.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Wallet;

public abstract class FragmentTransferBinding extends ViewDataBinding {

    /**
     * Holds the last wallet passed to setWallet. getWallet returns it as is, so it may be null.
     */
    @Bindable
    protected Wallet mWallet;

    @NonNull
    public final Button bConfirm;

    @NonNull
    public final EditText etValue;

    @NonNull
    public final LinearLayout llListAmounts;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final RadioButton rbAmount100k;

    @NonNull
    public final RadioButton rbAmount200k;

    @NonNull
    public final RadioButton rbAmount400k;

    @NonNull
    public final RadioButton rbAmount50k;

    @NonNull
    public final RadioButton rbAmountOther;

    @NonNull
    public final RadioGroup rgPaymentAmount;

    @NonNull
    public final ScrollView svScroll;

    @NonNull
    public final TextView tvBalanceOf;

    @NonNull
    public final TextView tvLabelAmount;

    @NonNull
    public final TextView tvNewBalance;

    @NonNull
    public final TextView tvNewBalanceOf;

    @NonNull
    public final TextView tvYourBalance;

    /**
     * Every view arrives already cast to its type, in this parameter order, and is stored once in
     * a final field. Callers therefore never look the views up again.
     */
    protected FragmentTransferBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button bConfirm, EditText etValue, LinearLayout llListAmounts, ProgressBar pbLoading
        , RadioButton rbAmount100k, RadioButton rbAmount200k, RadioButton rbAmount400k
        , RadioButton rbAmount50k, RadioButton rbAmountOther, RadioGroup rgPaymentAmount
        , ScrollView svScroll, TextView tvBalanceOf, TextView tvLabelAmount, TextView tvNewBalance
        , TextView tvNewBalanceOf, TextView tvYourBalance) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bConfirm = bConfirm;
        this.etValue = etValue;
        this.llListAmounts = llListAmounts;
        this.pbLoading = pbLoading;
        this.rbAmount100k = rbAmount100k;
        this.rbAmount200k = rbAmount200k;
        this.rbAmount400k = rbAmount400k;
        this.rbAmount50k = rbAmount50k;
        this.rbAmountOther = rbAmountOther;
        this.rgPaymentAmount = rgPaymentAmount;
        this.svScroll = svScroll;
        this.tvBalanceOf = tvBalanceOf;
        this.tvLabelAmount = tvLabelAmount;
        this.tvNewBalance = tvNewBalance;
        this.tvNewBalanceOf = tvNewBalanceOf;
        this.tvYourBalance = tvYourBalance;
    }
    /**
     * FragmentTransferBindingImpl stores the wallet, sets its dirty bit, notifies listeners and
     * requests a rebind of the views that depend on it.
     */
    public abstract void setWallet(@Nullable Wallet Wallet);

    @Nullable
    public Wallet getWallet() {
        return mWallet;
    }

    /**
     * Uses DataBindingUtil's default component. When attachToRoot is true and root is non-null,
     * the inflated tree is added to root.
     */
    @NonNull
    public static FragmentTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Prefer Data Binding Component usage.
     */
    @NonNull
    @Deprecated
    public static FragmentTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentTransferBinding>inflateInternal(inflater, R.layout.fragment_transfer, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and does not attach the tree anywhere.
     */
    @NonNull
    public static FragmentTransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Prefer Data Binding Component usage.
     */
    @NonNull
    @Deprecated
    public static FragmentTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentTransferBinding>inflateInternal(inflater, R.layout.fragment_transfer, null, false, component);
    }
    /**
     * The view must be the root of R.layout.fragment_transfer, because the binding is looked up
     * for that layout id and cast to this type.
     */
    @NonNull
    public static FragmentTransferBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Prefer Data Binding Component usage.
     */
    @NonNull
    @Deprecated
    public static FragmentTransferBinding bind(@NonNull View view, @Nullable Object component) {
        // The component is handed to the lookup unchanged and may be null.
        return (FragmentTransferBinding)bind(component, view, R.layout.fragment_transfer);
    }
}
