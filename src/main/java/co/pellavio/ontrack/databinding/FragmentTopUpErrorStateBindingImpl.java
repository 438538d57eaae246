/*
 * Keeps the views of the top-up error-state layout in step with two bindable inputs, a top-up
 * wallet response and an organization. setResponse and setOrganization, reached directly or
 * through setVariable by variable ID, store the value, set a dirty bit and request a rebind.
 * executeBindings later takes and clears those bits under the instance lock and rewrites only the
 * views whose input changed. The response fills the method, date, reference and amount texts and
 * decides whether the fee row is shown, while the organization fills only the company name. The
 * constructor ends with invalidateAll, so the first pass writes every bound view.
 */
package co.pellavio.ontrack.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.pellavio.ontrack.R;

public class FragmentTopUpErrorStateBindingImpl extends FragmentTopUpErrorStateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each layout ID maps to its slot in the bindings array. Slots 0 to 8 are filled from the
        // layout's own binding tags, so this table starts at 9 and ends at 20.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pb_loading, 9);
        sViewsWithIds.put(R.id.iv_step, 10);
        sViewsWithIds.put(R.id.tv_label_state, 11);
        sViewsWithIds.put(R.id.tv_label_error, 12);
        sViewsWithIds.put(R.id.tv_label_company, 13);
        sViewsWithIds.put(R.id.tv_label_payment_date, 14);
        sViewsWithIds.put(R.id.tv_label_reference, 15);
        sViewsWithIds.put(R.id.tv_label_method, 16);
        sViewsWithIds.put(R.id.tv_label_total, 17);
        sViewsWithIds.put(R.id.tv_label_fee, 18);
        sViewsWithIds.put(R.id.tv_label_total_amount, 19);
        sViewsWithIds.put(R.id.b_return, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Container at slot 6 whose visibility executeBindings switches between VISIBLE and GONE
     * according to the response's fee.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView6;

    // 0x1: response, 0x2: organization, 0x4: full rebind
    private long mDirtyFlags = -1L;

    public FragmentTopUpErrorStateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 21 is one past the highest index, 20, so every ID in the table above has
        // a slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentTopUpErrorStateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 matches onFieldChange, which never observes anything. The casts must
        // follow the superclass parameter order rather than slot order, so moving an index means
        // updating both the table above and this list.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[20]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared once each view is held in the bindings array, so the markers used to
        // locate views do not remain on them.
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
        // Attaches this binding to the root view, so a later lookup of the binding for that view
        // finds this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is overwritten rather than ORed, because the full-rebind bit 0x4 alone
                // matches both masks, 0x5 and 0x6, in executeBindings, which makes any pending
                // partial bits redundant.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means work is pending, including the -1 start value that remains until
            // the constructor's invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other ID returns false, telling the caller this layout has no such variable. A value
        // of the wrong type under a known ID fails the cast with ClassCastException.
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
        // The field is written before the dirty bit is set. A rebind is only requested, so several
        // setter calls before the next pass are handled by one executeBindings.
        this.mResponse = Response;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners under the same variable ID that setVariable uses to route to this
        // setter.
        notifyPropertyChanged(19);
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
        // No observable fields are registered (local field count 0), so there is never a change to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a setter called during this pass
            // marks bits for the next pass, and those bits are not lost.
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

        // Mask 0x5 is true for a new response or a full rebind. Example: after only
        // setOrganization the flags are 0x2, and 0x2 & 0x5 is 0, so the response views keep their
        // text.
        if ((dirtyFlags & 0x5L) != 0) {



                if (localResponse != null) {
                    // read localResponse.getResponse()
                    responseResponse = localResponse.getResponse();
                }


                // A null response or null inner response leaves every string null and the fee int
                // at 0, which clears the texts and hides the fee row.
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


                // Only a strictly positive fee shows the row. A fee int of 150 gives VISIBLE,
                // while 0 or any negative value gives GONE.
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
        // Mask 0x6 covers a new organization or a full rebind. A null organization writes a null
        // company name.
        if ((dirtyFlags & 0x6L) != 0) {



                if (localOrganization != null) {
                    // read localOrganization.getName()
                    organizationName = localOrganization.getName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // All reads finish before any view is written, so every text comes from the single
            // response reference taken at the start of the pass.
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
