/*
 * Fills a top-up result screen from three inputs: a top-up wallet response, an organization and an
 * integer balance. Each setter stores its value, sets one bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits under the object's lock and recomputes
 * only the views that depend on a changed input. Bit 0x8 means a full refresh and is part of every
 * mask, so invalidateAll, which the constructor calls, makes every view update on the first pass.
 * Views keep the text from the last pass until one of their inputs is set again.
 */
package co.pellavio.ontrack.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.TopUpWalletResponse;
import co.pellavio.ontrack.entities.Organization;

import global.ontrack.utilsmodule.Operations;

public class FragmentTopUpSuccessStateBindingImpl extends FragmentTopUpSuccessStateBinding  {

    /**
     * No layouts are included, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no bound value take slots 11 to 22 of the bindings array.
        // Slots 0 to 10 hold the three unnamed layouts and the eight text views that
        // executeBindings writes to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pb_loading, 11);
        sViewsWithIds.put(R.id.iv_step, 12);
        sViewsWithIds.put(R.id.tv_label_state, 13);
        sViewsWithIds.put(R.id.tv_label_new_money, 14);
        sViewsWithIds.put(R.id.tv_label_company, 15);
        sViewsWithIds.put(R.id.tv_label_payment_date, 16);
        sViewsWithIds.put(R.id.tv_label_reference, 17);
        sViewsWithIds.put(R.id.tv_label_method, 18);
        sViewsWithIds.put(R.id.tv_label_total, 19);
        sViewsWithIds.put(R.id.tv_label_fee, 20);
        sViewsWithIds.put(R.id.tv_label_total_amount, 21);
        sViewsWithIds.put(R.id.b_return, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Its visibility follows the balance: shown only when the balance is above zero.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Its visibility follows the response fee: shown only when feeInt is above zero.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView8;

    /**
     * The array size of 23 covers slots 0 to 22, so it must stay above the largest index used in
     * sViewsWithIds and in the casts below.
     */
    public FragmentTopUpSuccessStateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to its widget type and passed in the order the base constructor declares.
     * The 0 is the count of observed local fields, which is why onFieldChange has nothing to
     * handle.
     */
    private FragmentTopUpSuccessStateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[22]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            );
        // Once each view has been located, its tag is cleared and the root is tagged with this
        // binding. Only then does invalidateAll queue the first full pass.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.tvCompany.setTag(null);
        this.tvFee.setTag(null);
        this.tvMethod.setTag(null);
        this.tvNewMoney.setTag(null);
        this.tvPaymentDate.setTag(null);
        this.tvReference.setTag(null);
        this.tvTotal.setTag(null);
        this.tvTotalAmount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces rather than merges the pending bits, leaving only 0x8, which every mask in
     * executeBindings includes.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit set since the last executeBindings pass is still waiting.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter and returns false for an id this layout does not
     * use. A value of the wrong type throws ClassCastException. For id 2 a null value cannot be
     * unboxed into setBalance's int parameter and throws NullPointerException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setResponse((TopUpWalletResponse) variable);
        }
        else if (14 == variableId) {
            setOrganization((Organization) variable);
        }
        else if (2 == variableId) {
            setBalance((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setResponse(@Nullable TopUpWalletResponse Response) {
        this.mResponse = Response;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Bit 0x2 refreshes only tvCompany on the next pass.
     */
    @Override
    public void setOrganization(@Nullable Organization Organization) {
        this.mOrganization = Organization;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    /**
     * Bit 0x4 refreshes only tvNewMoney and mboundView1's visibility.
     */
    @Override
    public void setBalance(int Balance) {
        this.mBalance = Balance;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so no field change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one locked step means a setter that runs during this
        // pass sets a fresh bit and gets its own pass, instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once so that every view written in this pass sees the same values.
        co.pellavio.ontrack.apiResponseEntities.TopUpWalletResponse response = mResponse;
        co.pellavio.ontrack.entities.Organization organization = mOrganization;
        int balance = mBalance;
        TopUpWalletResponse.Response responseResponse = null;
        java.lang.String responseResponsePaymentMethod = null;
        int responseResponseFeeInt = 0;
        java.lang.String responseResponseCreateTime = null;
        java.lang.String responseResponseAmount = null;
        java.lang.String responseResponseFee = null;
        java.lang.String responseResponseTotalAmount = null;
        java.lang.String responseResponseIdempotenceKey = null;
        boolean booleanResponseResponseFeeIntResponseResponse0 = false;
        int responseResponseFeeIntResponseResponse0ViewVISIBLEViewGONE = 0;
        java.lang.String organizationName = null;
        boolean booleanBalance0 = false;
        java.lang.String stringCoPellavioOntrackOperationsGetCurrencyFormattedValueBalance = null;
        int balanceBalance0ViewVISIBLEViewGONE = 0;

        // Mask 0x9 matches a changed response or a full refresh.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null response, or a null inner response, every text below stays null and
                // feeInt stays 0, which hides the fee row.
                if (response != null) {
                    // read response.response
                    responseResponse = response.getResponse();
                }


                if (responseResponse != null) {
                    // read response.response.paymentMethod
                    responseResponsePaymentMethod = responseResponse.getPaymentMethod();
                    // read response.response.feeInt
                    responseResponseFeeInt = responseResponse.getFeeInt();
                    // read response.response.createTime
                    responseResponseCreateTime = responseResponse.getCreateTime();
                    // read response.response.amount
                    responseResponseAmount = responseResponse.getAmount();
                    // read response.response.fee
                    responseResponseFee = responseResponse.getFee();
                    // read response.response.totalAmount
                    responseResponseTotalAmount = responseResponse.getTotalAmount();
                    // read response.response.idempotenceKey
                    responseResponseIdempotenceKey = responseResponse.getIdempotenceKey();
                }


                // read response.response.feeInt > 0
                booleanResponseResponseFeeIntResponseResponse0 = (responseResponseFeeInt) > (0);
            if((dirtyFlags & 0x9L) != 0) {
                if(booleanResponseResponseFeeIntResponseResponse0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read response.response.feeInt > 0 ? View.VISIBLE : View.GONE
                responseResponseFeeIntResponseResponse0ViewVISIBLEViewGONE = ((booleanResponseResponseFeeIntResponseResponse0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0xa matches a changed organization or a full refresh. A null organization clears
        // the company text.
        if ((dirtyFlags & 0xaL) != 0) {


                if (organization != null) {
                    // read organization.name
                    organizationName = organization.getName();
                }
        }
        // Mask 0xc matches a changed balance or a full refresh. Example: a balance of 0 gives GONE
        // for mboundView1, yet tvNewMoney still receives the text that
        // Operations.getCurrencyFormattedValue returns for 0. A balance of 2500 gives VISIBLE.
        if ((dirtyFlags & 0xcL) != 0) {



                // read balance > 0
                booleanBalance0 = (balance) > (0);
            if((dirtyFlags & 0xcL) != 0) {
                if(booleanBalance0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read Operations.getCurrencyFormattedValue(balance, 100.0)
                stringCoPellavioOntrackOperationsGetCurrencyFormattedValueBalance = Operations.getCurrencyFormattedValue(balance, 100.0);


                // read balance > 0 ? View.VISIBLE : View.GONE
                balanceBalance0ViewVISIBLEViewGONE = ((booleanBalance0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Views are written only after all values are computed. Each view is written only when its
        // mask matches, so setting the organization alone leaves the balance and response views
        // untouched.
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView1.setVisibility(balanceBalance0ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNewMoney, stringCoPellavioOntrackOperationsGetCurrencyFormattedValueBalance);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Example: feeInt 150 shows mboundView8, while feeInt 0 or a negative value hides it.
            // tvFee still receives the fee string either way.
            this.mboundView8.setVisibility(responseResponseFeeIntResponseResponse0ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFee, responseResponseFee);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMethod, responseResponsePaymentMethod);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPaymentDate, responseResponseCreateTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReference, responseResponseIdempotenceKey);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotal, responseResponseAmount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalAmount, responseResponseTotalAmount);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCompany, organizationName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): response
        flag 1 (0x2L): organization
        flag 2 (0x4L): balance
        flag 3 (0x8L): null
        flag 4 (0x10L): response.response.feeInt > 0 ? View.VISIBLE : View.GONE
        flag 5 (0x20L): response.response.feeInt > 0 ? View.VISIBLE : View.GONE
        flag 6 (0x40L): balance > 0 ? View.VISIBLE : View.GONE
        flag 7 (0x80L): balance > 0 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
