/*
 * Turns one Customer into a row of four views: the root layout, a round picture and two texts. The
 * constructor collects the views and marks everything dirty. setCustomer stores the value and sets
 * bit 0x1. executeBindings later takes and clears the flags under the object's lock, reads
 * picture, name and cap summary, and writes them. The flag word is the only state shared between
 * the setters and that pass.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.BR;
import co.pellavio.ontrack.R;

/**
 * Shows the customer's picture, name and spending cap in the settings wording. Bit 0x1 marks
 * the customer and 0x2 a full refresh.
 */
public class TrackableRestrictionsRowBindingImpl extends TrackableRestrictionsRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final de.hdodenhof.circleimageview.CircleImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public TrackableRestrictionsRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 must exceed the highest slot used below, 3, or that view would not fit the
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TrackableRestrictionsRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending 0x1 is dropped; 0x2 alone passes
                // the 0x3 mask and rewrites every view, even with no customer set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The word is non-zero from any setter or invalidateAll until the next executeBindings
            // zeroes it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other ids return false, so callers that set variables by id learn that this layout lacks
        // them.
        if (BR.customer == variableId) {
            setCustomer((co.pellavio.ontrack.entities.market.Customer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCustomer(@Nullable co.pellavio.ontrack.entities.market.Customer Customer) {
        // There is no comparison with the old value: setting the same customer again still sets
        // 0x1 and rebinds.
        this.mCustomer = Customer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.customer);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so changes made inside the customer stay off screen until
        // setCustomer or invalidateAll runs again.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing happen in one locked step, so a setter that runs during the pass
            // sets its bit anew and earns a further pass.
            mDirtyFlags = 0;
        }
        co.pellavio.ontrack.entities.market.Customer customer = mCustomer;
        java.lang.String customerImage = null;
        java.lang.String customerName = null;
        java.lang.String customerSpendingCapSummary = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null customer leaves all three values null, and the texts are then set to
                // null.
                if (customer != null) {
                    // read customer.image
                    customerImage = customer.getImage();
                    // read customer.name
                    customerName = customer.getName();
                    // read customer.getSpendingCapSummary(false)
                    customerSpendingCapSummary = customer.getSpendingCapSummary(false);
                }
        }
        // Every value depends only on the customer, so either bit rewrites all three views.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            co.pellavio.ontrack.entities.Trackable.setImageDrawable(this.mboundView1, customerImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, customerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, customerSpendingCapSummary);
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customer
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
