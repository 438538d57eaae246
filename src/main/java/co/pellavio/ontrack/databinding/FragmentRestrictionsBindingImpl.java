/*
 * Concrete binding for fragment_restrictions. It copies fields of the bound Customer into four
 * views that have no ids: the image, first name, last name and spending cap summary. setCustomer
 * stores the customer, sets dirty bit 0x1, notifies observers and requests a rebind. invalidateAll
 * sets bit 0x2. executeBindings takes a snapshot of the bits under the lock and clears them. It
 * reads the customer's getters only when bit 0x1 or 0x2 is set, then writes the four views from
 * those values.
 */
package co.pellavio.ontrack.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Customer;

public class FragmentRestrictionsBindingImpl extends FragmentRestrictionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pb_loading, 5);
        sViewsWithIds.put(R.id.b_change_spending_cap, 6);
        sViewsWithIds.put(R.id.b_add_sale_point_type, 7);
        sViewsWithIds.put(R.id.ll_sale_point_types, 8);
        sViewsWithIds.put(R.id.b_add, 9);
        sViewsWithIds.put(R.id.ll_products, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView firstNameView;
    @NonNull
    private final android.widget.TextView lastNameView;
    @NonNull
    private final android.widget.TextView spendingCapView;

    /**
     * Bit 0x1 means the customer changed and bit 0x2 means a full refresh. -1 sets both, so the
     * binding starts out pending.
     */
    private long mDirtyFlags = -1L;

    public FragmentRestrictionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private FragmentRestrictionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[6]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ProgressBar) bindings[5]
            );
        this.civTrackableImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstNameView = (android.widget.TextView) bindings[2];
        this.firstNameView.setTag(null);
        this.lastNameView = (android.widget.TextView) bindings[3];
        this.lastNameView.setTag(null);
        this.spendingCapView = (android.widget.TextView) bindings[4];
        this.spendingCapView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing still triggers a full pass. executeBindings tests
                // the mask 0x3, so bit 0x2 alone is enough to reread and rewrite every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the customer variable id
        if (7 == variableId) {
            setCustomer((Customer) variable);
        }
        else {
            // false tells the caller that this layout does not use the id.
            variableSet = false;
        }
            return variableSet;
    }

    public void setCustomer(@Nullable Customer Customer) {
        this.mCustomer = Customer;
        synchronized(this) {
            // OR keeps a full-refresh bit that is already pending, so both causes are handled in
            // one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        // Only a rebind is scheduled here. The views change later, when executeBindings runs, not
        // during this call.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the bits in one locked step means a setCustomer that arrives
            // during the pass sets fresh bits and schedules another pass. That change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String customerFirstName = null;
        java.lang.String customerImage = null;
        // The field is read once, so all four values in this pass come from the same Customer
        // object.
        co.pellavio.ontrack.entities.market.Customer customer = mCustomer;
        java.lang.String customerLastName = null;
        java.lang.String customerSpendingCapSummary = null;

        // For example, after setCustomer the bits are 0x1, and 0x1 & 0x3 = 1, so the getters run.
        // After only invalidateAll the bits are 0x2, and 0x2 & 0x3 = 2, so they run too.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null customer the four strings stay null, and the views below are cleared
                // with null values.
                if (customer != null) {
                    // read customer.lastName
                    customerLastName = customer.getLastName();
                    // read customer.getSpendingCapSummary(true)
                    customerSpendingCapSummary = customer.getSpendingCapSummary(true);
                    // read customer.image
                    customerImage = customer.getImage();
                    // read customer.firstName
                    customerFirstName = customer.getFirstName();
                }
        }
        // The same mask as above, so the views are written exactly in the passes that computed the
        // values.
        if ((dirtyFlags & 0x3L) != 0) {

            co.pellavio.ontrack.entities.Trackable.setImageDrawable(this.civTrackableImage, customerImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameView, customerFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastNameView, customerLastName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.spendingCapView, customerSpendingCapSummary);
        }
    }
}
