/*
 * Binds a top-up wallet response and an organization onto the views of the top-up pending-state
 * layout. The setters, reached directly or through setVariable by variable ID, store the value, OR
 * a dirty bit into mDirtyFlags under the instance lock and ask for a rebind. executeBindings later
 * swaps the bits out and writes only the views tied to the inputs that changed. Response fields go
 * to the method, date, reference, total, fee and total-amount texts and control the fee row's
 * visibility, while the organization supplies the company name. invalidateAll at the end of
 * construction forces the first pass to write every bound view.
 */
package co.pellavio.ontrack.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.pellavio.ontrack.R;

public class FragmentTopUpPendingStateBindingImpl extends FragmentTopUpPendingStateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each ID maps to a slot in the bindings array. Slots 0 to 8 come from the layout's
        // binding tags, so this table runs from 9 to 21, with the background view at 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pb_loading, 9);
        sViewsWithIds.put(R.id.v_background, 10);
        sViewsWithIds.put(R.id.iv_step, 11);
        sViewsWithIds.put(R.id.tv_label_state, 12);
        sViewsWithIds.put(R.id.tv_label_error, 13);
        sViewsWithIds.put(R.id.tv_label_company, 14);
        sViewsWithIds.put(R.id.tv_label_payment_date, 15);
        sViewsWithIds.put(R.id.tv_label_reference, 16);
        sViewsWithIds.put(R.id.tv_label_method, 17);
        sViewsWithIds.put(R.id.tv_label_total, 18);
        sViewsWithIds.put(R.id.tv_label_fee, 19);
        sViewsWithIds.put(R.id.tv_label_total_amount, 20);
        sViewsWithIds.put(R.id.b_return, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Row container at slot 6; it is shown only when the response carries a positive fee.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView6;

    // 0x1: response, 0x2: organization, 0x4: full rebind
    private long mDirtyFlags = -1L;

    public FragmentTopUpPendingStateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 22 is one past index 21, the return button's slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentTopUpPendingStateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor order, not slot order, which is why the
        // background view from slot 10 is passed last. The local field count of 0 agrees with
        // onFieldChange, which never observes a field.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[21]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each captured view's tag is cleared so that the locating markers do not stay on it.
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.tvCompany.setTag(null);
        this.tvFee.setTag(null);
        this.tvMethod.setTag(null);
        this.tvPaymentDate.setTag(null);
        this.tvReference.setTag(null);
        this.tvTotal.setTag(null);
        this.tvTotalAmount.setTag(null);
        // Lets a later binding lookup on this root find this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x4 is enough, because it passes both the 0x5 and the 0x6 checks in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero flags, including the -1 start value before the first invalidateAll, mean a
            // pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The IDs 19 and 14 match those passed to notifyPropertyChanged in the two setters. Any
        // other ID returns false, and a wrongly typed value throws on the cast.
        if (19 == variableId) {
            setResponse((co.pellavio.ontrack.apiResponseEntities.TopUpWalletResponse) variable);
        }
        else if (14 == variableId) {
            setOrganization((co.pellavio.ontrack.entities.Organization) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setResponse(@Nullable co.pellavio.ontrack.apiResponseEntities.TopUpWalletResponse Response) {
        this.mResponse = Response;
        synchronized(this) {
            // The bit is ORed, not assigned, so a pending organization or full-rebind bit survives
            // until the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        // Only schedules work. Repeated sets before the pass collapse into one executeBindings
        // that uses the latest field values.
        super.requestRebind();
    }
    @Override
    public void setOrganization(@Nullable co.pellavio.ontrack.entities.Organization Organization) {
        this.mOrganization = Organization;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so a change is never reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping under the lock hands this pass a fixed set of bits, while setters running
            // meanwhile mark fresh ones for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // dereference response
        co.pellavio.ontrack.apiResponseEntities.TopUpWalletResponse localResponse = mResponse;
        // dereference organization
        co.pellavio.ontrack.entities.Organization localOrganization = mOrganization;
        // response localResponse.getResponse()
        co.pellavio.ontrack.apiResponseEntities.TopUpWalletResponse.Response responseResponse = null;
        java.lang.String responsePaymentMethod = null;
        boolean responseHasFee = false;
        int responseFeeInt = 0;
        java.lang.String responseTotalAmount = null;
        java.lang.String organizationName = null;
        java.lang.String responseCreateTime = null;
        java.lang.String responseAmount = null;
        java.lang.String responseFee = null;
        java.lang.String responseIdempotenceKey = null;

        int viewResponseVisible = 0;

        // Runs for a new response or a full rebind. Example: after setResponse alone the flags are
        // 0x1, so 0x1 & 0x5 is non-zero and this block runs, while 0x1 & 0x6 is 0 and the company
        // text is left alone.
        if ((dirtyFlags & 0x5L) != 0) {



                if (localResponse != null) {
                    // read localResponse.getResponse()
                    responseResponse = localResponse.getResponse();
                }


                // If either the response or its inner response is null, every text below becomes
                // null and the fee int stays 0.
                if (responseResponse != null) {
                    // read localResponse.getResponse().getPaymentMethod()
                    responsePaymentMethod = responseResponse.getPaymentMethod();
                    // read localResponse.getResponse().getFeeInt()
                    responseFeeInt = responseResponse.getFeeInt();
                    // read localResponse.getResponse().getCreateTime()
                    responseCreateTime = responseResponse.getCreateTime();
                    // read localResponse.getResponse().getAmount()
                    responseAmount = responseResponse.getAmount();
                    // read localResponse.getResponse().getFee()
                    responseFee = responseResponse.getFee();
                    // read localResponse.getResponse().getTotalAmount()
                    responseTotalAmount = responseResponse.getTotalAmount();
                    // read localResponse.getResponse().getIdempotenceKey()
                    responseIdempotenceKey = responseResponse.getIdempotenceKey();
                }


                // The fee row depends only on this test. A fee int of 0 hides it with GONE, and a
                // positive value such as 250 shows it.
                responseHasFee = responseFeeInt > 0;
            if((dirtyFlags & 0x5L) != 0) {
                if(responseHasFee) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                if (responseHasFee) {
                    viewResponseVisible = View.VISIBLE;
                } else {
                    viewResponseVisible = View.GONE;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A missing organization leaves the name null, which empties the company text.
                if (localOrganization != null) {
                    // read localOrganization.getName()
                    organizationName = localOrganization.getName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Views are written only after every getter has been read, so one pass reflects one
            // response snapshot.
            this.mboundView6.setVisibility(viewResponseVisible);
            TextViewBindingAdapter.setText(this.tvFee, responseFee);
            TextViewBindingAdapter.setText(this.tvMethod, responsePaymentMethod);
            TextViewBindingAdapter.setText(this.tvPaymentDate, responseCreateTime);
            TextViewBindingAdapter.setText(this.tvReference, responseIdempotenceKey);
            TextViewBindingAdapter.setText(this.tvTotal, responseAmount);
            TextViewBindingAdapter.setText(this.tvTotalAmount, responseTotalAmount);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.tvCompany, organizationName);
        }
    }
}
