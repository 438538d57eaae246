/*
 * Concrete binding for fragment_sale_point_type_spending_cap with two independent variables, each
 * tracked by its own dirty bit. Bit 0x1 is the sale point type, 0x2 the customer and 0x4 a full
 * refresh. The setters store a value, set their bit, notify observers under their property id and
 * request a rebind. executeBindings takes a snapshot of the bits and clears them. It refreshes the
 * customer views when the mask 0x6 matches and the sale point type image and name when 0x5
 * matches. So changing one variable leaves the other's views alone.
 */
package co.pellavio.ontrack.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.SalePointType;

public class FragmentSalePointTypeSpendingCapBindingImpl extends FragmentSalePointTypeSpendingCapBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pb_loading, 6);
        sViewsWithIds.put(R.id.et_spending_cap, 7);
        sViewsWithIds.put(R.id.rb_daily, 8);
        sViewsWithIds.put(R.id.rb_weekly, 9);
        sViewsWithIds.put(R.id.rb_monthly, 10);
        sViewsWithIds.put(R.id.b_confirm, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView firstNameView;
    @NonNull
    private final android.widget.TextView lastNameView;
    @NonNull
    private final android.widget.TextView nameView;

    /**
     * -1 sets all three bits, so both groups count as pending before the first pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentSalePointTypeSpendingCapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private FragmentSalePointTypeSpendingCapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.EditText) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[9]
            );
        this.civTrackableImage.setTag(null);
        this.ivSalePointTypeImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstNameView = (android.widget.TextView) bindings[2];
        this.firstNameView.setTag(null);
        this.lastNameView = (android.widget.TextView) bindings[3];
        this.lastNameView.setTag(null);
        this.nameView = (android.widget.TextView) bindings[5];
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both masks, 0x5 and 0x6, so one full refresh rewrites both the
                // customer views and the sale point type views.
                mDirtyFlags = 0x4L;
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
        // 21 is the salePointType variable id, 7 the customer one
        if (21 == variableId) {
            setSalePointType((SalePointType) variable);
        }
        else if (7 == variableId) {
            setCustomer((Customer) variable);
        }
        else {
            // false reports that this layout does not use the id. Only 21 and 7 are accepted.
            variableSet = false;
        }
            return variableSet;
    }

    public void setSalePointType(@Nullable SalePointType SalePointType) {
        this.mSalePointType = SalePointType;
        synchronized(this) {
            // OR keeps any customer or full-refresh bit that is already pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        // The views change only when the scheduled executeBindings runs.
        super.requestRebind();
    }
    public void setCustomer(@Nullable Customer Customer) {
        this.mCustomer = Customer;
        synchronized(this) {
            // Bit 0x2 marks only the customer group, so the sale point type views are not
            // rewritten for this change.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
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
            // Reading and clearing under the lock means a setter called during the pass sets new
            // bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.pellavio.ontrack.entities.market.SalePointType salePointType = mSalePointType;
        java.lang.String salePointTypeImage = null;
        java.lang.String salePointTypeName = null;
        java.lang.String customerFirstName = null;
        java.lang.String customerImage = null;
        co.pellavio.ontrack.entities.market.Customer customer = mCustomer;
        java.lang.String customerLastName = null;

        // For example, after only setCustomer the bits are 0x2. Then 0x2 & 0x5 = 0, so the sale
        // point type values are neither read nor written, while 0x2 & 0x6 = 2 selects the customer
        // group.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null sale point type leaves its image and name null, and those views are then
                // written with null.
                if (salePointType != null) {
                    // read salePointType.image
                    salePointTypeImage = salePointType.getImage();
                    // read salePointType.name
                    salePointTypeName = salePointType.getName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null customer leaves its three strings null, so its image and name views are
                // cleared.
                if (customer != null) {
                    // read customer.lastName
                    customerLastName = customer.getLastName();
                    // read customer.image
                    customerImage = customer.getImage();
                    // read customer.firstName
                    customerFirstName = customer.getFirstName();
                }
        }
        // The same mask as the read step, so each customer view is written exactly in the passes
        // that computed its value.
        if ((dirtyFlags & 0x6L) != 0) {

            co.pellavio.ontrack.entities.Trackable.setImageDrawable(this.civTrackableImage, customerImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameView, customerFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastNameView, customerLastName);
        }
        // The sale point type image goes through SalePointType's own setImageDrawable, not the
        // Trackable helper that the customer image uses.
        if ((dirtyFlags & 0x5L) != 0) {

            co.pellavio.ontrack.entities.market.SalePointType.setImageDrawable(this.ivSalePointTypeImage, salePointTypeImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, salePointTypeName);
        }
    }
}
