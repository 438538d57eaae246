/*
 * Shows the result screen of a transfer by filling three text views: a label built from the wallet
 * customer's first name, the wallet balance, and a second balance read from the MarketManager
 * singleton. setWallet stores the wallet, raises dirty bit 0x1 and requests a rebind, while the
 * constructor and invalidateAll raise bit 0x2 for a full rebind. executeBindings takes the pending
 * bits under the object's lock and recomputes only the texts whose inputs are marked dirty. The
 * wallet-based texts respond to either bit, but the MarketManager balance is reread only on a full
 * rebind, so setting a new wallet does not refresh it.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.Wallet;
import co.pellavio.ontrack.managers.MarketManager;

import global.ontrack.utilsmodule.Operations;

public class FragmentTransferSuccessBindingImpl extends FragmentTransferSuccessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps layout view ids to slots in the array that mapBindings fills. Slots 0 to 3 hold the
        // views this class writes to, and slots 4 to 7 hold views reached only by id, so the array
        // size of 8 passed below must cover index 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pb_loading, 4);
        sViewsWithIds.put(R.id.iv_step, 5);
        sViewsWithIds.put(R.id.tv_label_state, 6);
        sViewsWithIds.put(R.id.b_done, 7);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView3;

    public FragmentTransferSuccessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree under root and places each tagged or id-listed view
        // into an 8-slot array, which the private constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentTransferSuccessBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, which matches
        // onFieldChange always returning false. Slots 7, 5, 4, 1, 6 and 2 are handed to the base
        // class in the order its constructor declares its views.
        super(bindingComponent, root, 0
                , (Button) bindings[7]
                , (ImageView) bindings[5]
                , (ProgressBar) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[6]
                , (TextView) bindings[2]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the marker tags on the bound views once they are captured, so the tags are free
        // for other code to use.
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvLabelNewMoney.setTag(null);
        this.tvNewMoney.setTag(null);
        setRootTag(root);
        // The first binding pass runs with bit 0x2 set, so every text, including the MarketManager
        // balance, is computed at least once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 replaces a pending 0x1. No wallet update is lost, because the wallet
            // texts are gated on the mask 0x3, which includes 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, whether 0x1 or 0x2, means executeBindings has not yet consumed a
            // change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 27 is the id for the wallet variable. Any other id is left unhandled and reported as
        // false so the caller can tell.
        if (27 == variableId) {
            setWallet((Wallet) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setWallet(@Nullable Wallet wallet) {
        this.mWallet = wallet;
        synchronized (this) {
            // The bit is ORed under the same lock that executeBindings uses to read and clear the
            // flags, so a change made during a rebind is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        // The views are not written here. The rebind request defers the work to executeBindings,
        // so several setter calls before it runs collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the flags in one locked step lets later setters mark fresh work
            // while this pass runs with its own snapshot.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field initialization
        String javaLangStringFormatTvLabelNewMoneyResourcesGetStringTransferFragmentNewBalanceOfTOFirstName
                = null;
        Wallet wallet = mWallet;
        int walletBalance = 0;
        String currencyFormattedValueWalletBalance100 = null;
        int OperationsIntBalance = 0;
        String OperationsCurrencyFormattedValueBalance100;
        Customer walletCustomer = null;
        String walletCustomerFirstName = null;

        // The mask 0x3 is true after setWallet or a full rebind. With a null wallet, the balance
        // stays 0 and the customer stays null, so the amount is formatted from 0.
        if ((dirtyFlags & 0x3L) != 0) {
            if (wallet != null) {
                // read wallet.customer
                walletCustomer = wallet.getCustomer();
                // read wallet.balance
                walletBalance = wallet.getBalance();
            }
            // read Operations.getCurrencyFormattedValue(wallet.balance, 100D)
            currencyFormattedValueWalletBalance100 = Operations.getCurrencyFormattedValue(walletBalance, 100D);
            // A wallet with no customer leaves the first name null, and String.format receives
            // null as its argument instead of failing.
            if (walletCustomer != null) {
                // read wallet.customer.firstName
                walletCustomerFirstName = walletCustomer.getFirstName();
            }
            // read String.format(tv_label_new_money.getResources().getString(R.string.transfer_fragment_new_balance_of), wallet.customer.firstName)
            javaLangStringFormatTvLabelNewMoneyResourcesGetStringTransferFragmentNewBalanceOfTOFirstName = String.format(tvLabelNewMoney.getResources().getString(R.string.transfer_fragment_new_balance_of), walletCustomerFirstName);
        }
        // Only a full rebind (bit 0x2) reads MarketManager. If getInstance returns null, the
        // balance stays 0 and 0 is formatted.
        if ((dirtyFlags & 0x2L) != 0) {
            MarketManager marketManager = MarketManager.getInstance();
            if (marketManager != null) {
                // read market manager balance
                OperationsIntBalance = marketManager.getBalance();
            }
            // read Operations.getCurrencyFormattedValue(marketManager.balance, 100D)
            OperationsCurrencyFormattedValueBalance100 = Operations.getCurrencyFormattedValue(OperationsIntBalance, 100D);
        } else {
            // This null is never shown, because the only write to mboundView3 is gated on the same
            // 0x2 bit.
            OperationsCurrencyFormattedValueBalance100 = null;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, OperationsCurrencyFormattedValueBalance100);
        }
        // The label and the wallet balance are always written together, since both come from the
        // same wallet snapshot.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvLabelNewMoney, javaLangStringFormatTvLabelNewMoneyResourcesGetStringTransferFragmentNewBalanceOfTOFirstName);
            TextViewBindingAdapter.setText(this.tvNewMoney, currencyFormattedValueWalletBalance100);
        }
    }

    // dirty flag: 0x1L wallet, 0x2L full rebind
    private long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
}
