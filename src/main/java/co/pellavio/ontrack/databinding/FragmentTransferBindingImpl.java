/*
 * Implements the transfer screen's binding around one wallet variable. setWallet stores the
 * wallet, sets bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2 instead.
 * executeBindings runs its single block when either bit is set. That block reads the customer's
 * first name and the balance text from the wallet, formats two resource strings with the first
 * name, and writes the results into two unnamed text views and tvBalanceOf. No fields are
 * observed, so changes made inside a wallet object appear only after setWallet or invalidateAll is
 * called again.
 */
package co.pellavio.ontrack.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Wallet;

public class FragmentTransferBindingImpl extends FragmentTransferBinding  {

    /**
     * No layouts are included, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no bound value take slots 4 to 18. Slots 0 to 3 hold the root
        // layout, the two formatted labels and tvBalanceOf.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pb_loading, 4);
        sViewsWithIds.put(R.id.sv_scroll, 5);
        sViewsWithIds.put(R.id.tv_your_balance, 6);
        sViewsWithIds.put(R.id.tv_label_amount, 7);
        sViewsWithIds.put(R.id.ll_list_amounts, 8);
        sViewsWithIds.put(R.id.rg_payment_amount, 9);
        sViewsWithIds.put(R.id.rb_amount_50k, 10);
        sViewsWithIds.put(R.id.rb_amount_100k, 11);
        sViewsWithIds.put(R.id.rb_amount_200k, 12);
        sViewsWithIds.put(R.id.rb_amount_400k, 13);
        sViewsWithIds.put(R.id.rb_amount_other, 14);
        sViewsWithIds.put(R.id.et_value, 15);
        sViewsWithIds.put(R.id.tv_new_balance_of, 16);
        sViewsWithIds.put(R.id.tv_new_balance, 17);
        sViewsWithIds.put(R.id.b_confirm, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;

    /**
     * The 19 slots cover indices 0 to 18, so the size must stay above the largest index used.
     */
    public FragmentTransferBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Views are passed in the base constructor's parameter order. The 0 means no observed fields,
     * which matches onFieldChange returning false.
     */
    private FragmentTransferBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[18]
            , (android.widget.EditText) bindings[15]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioGroup) bindings[9]
            , (android.widget.ScrollView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            );
        // mboundView1 and mboundView3 are kept only here, as the targets of the two formatted
        // strings. Their tags are cleared once located, and the root is tagged with this binding
        // before the first pass is queued.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvBalanceOf.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x2, which the mask 0x3 includes, so the next pass
     * refreshes every bound view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while a bit set since the last executeBindings pass is still waiting.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 27 is accepted. Any other id returns false and changes nothing, and a value that is
     * not a Wallet fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (27 == variableId) {
            setWallet((Wallet) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The wallet is stored before the bit is set, and listeners for id 27 are notified before the
     * rebind is requested.
     */
    @Override
    public void setWallet(@Nullable Wallet Wallet) {
        this.mWallet = Wallet;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so there is no field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags in one locked step means a setWallet call during this
        // pass sets a new bit and gets a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The wallet is read once so that all three texts come from the same object.
        co.pellavio.ontrack.entities.market.Wallet wallet = mWallet;
        java.lang.String walletCustomerFirstName = null;
        java.lang.String walletStrBalance = null;
        java.lang.String javaLangStringFormatMboundView1AndroidResourcesGetStringRClassStringTransferFragmentBalanceOfWalletCustomerFirstName = null;
        java.lang.String javaLangStringFormatMboundView3AndroidResourcesGetStringRClassStringTransferFragmentNewBalanceOfWalletCustomerFirstName = null;
        java.lang.String androidResourcesGetStringRClassStringTransferFragmentBalanceOf = null;
        android.content.res.Resources mboundView3AndroidResourcesResources = null;
        java.lang.String androidResourcesGetStringRClassStringTransferFragmentNewBalanceOf = null;
        android.content.res.Resources mboundView1AndroidResourcesResources = null;
        co.pellavio.ontrack.entities.market.Customer walletCustomer = null;

        // A null wallet, or a wallet with no customer, leaves the first name null, and
        // String.format still receives that null. A null wallet also leaves walletStrBalance null,
        // which clears tvBalanceOf.
        if ((dirtyFlags & 0x3L) != 0) {



                if (wallet != null) {
                    // read wallet.customer
                    walletCustomer = wallet.getCustomer();
                    // read wallet.strBalance
                    walletStrBalance = wallet.getStrBalance();
                }


                if (walletCustomer != null) {
                    // read wallet.customer.firstName
                    walletCustomerFirstName = walletCustomer.getFirstName();
                }
                // read mboundView1.getResources()
                mboundView1AndroidResourcesResources = mboundView1.getResources();
                // read mboundView1.getResources().getString(R.string.transfer_fragment_balance_of)
                androidResourcesGetStringRClassStringTransferFragmentBalanceOf = mboundView1AndroidResourcesResources.getString(co.pellavio.ontrack.R.string.transfer_fragment_balance_of);
                // The format string is read from mboundView1's own resources on every pass and
                // filled with the first name as its only argument.
                javaLangStringFormatMboundView1AndroidResourcesGetStringRClassStringTransferFragmentBalanceOfWalletCustomerFirstName = java.lang.String.format(androidResourcesGetStringRClassStringTransferFragmentBalanceOf, walletCustomerFirstName);
                // read mboundView3.getResources()
                mboundView3AndroidResourcesResources = mboundView3.getResources();
                // read mboundView3.getResources().getString(R.string.transfer_fragment_new_balance_of)
                androidResourcesGetStringRClassStringTransferFragmentNewBalanceOf = mboundView3AndroidResourcesResources.getString(co.pellavio.ontrack.R.string.transfer_fragment_new_balance_of);
                // Same steps for the second label, using mboundView3's resources and its own
                // format string.
                javaLangStringFormatMboundView3AndroidResourcesGetStringRClassStringTransferFragmentNewBalanceOfWalletCustomerFirstName = java.lang.String.format(androidResourcesGetStringRClassStringTransferFragmentNewBalanceOf, walletCustomerFirstName);
        }
        // Both blocks share mask 0x3, so the three texts are always written together.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, javaLangStringFormatMboundView1AndroidResourcesGetStringRClassStringTransferFragmentBalanceOfWalletCustomerFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, javaLangStringFormatMboundView3AndroidResourcesGetStringRClassStringTransferFragmentNewBalanceOfWalletCustomerFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBalanceOf, walletStrBalance);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): wallet
        flag 1 (0x2L): null
    flag mapping end*/
}
