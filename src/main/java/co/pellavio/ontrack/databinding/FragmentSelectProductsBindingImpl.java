/*
 * Concrete binding for the product-selection layout. Each setter stores its value, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings later snapshots and clears the flags under
 * the lock, then updates only the views whose source bit or the full-refresh bit is set. The sale
 * point type's total enables and fades the add button, the button text labels it, and the customer
 * supplies the avatar image and two name texts. Views that take bound values sit in binding slots
 * 0 to 4, while slots 5 to 12 are found through their ids.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.SalePointType;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentSelectProductsBindingImpl extends FragmentSelectProductsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pb_loading, 5);
        sViewsWithIds.put(R.id.rl_date, 6);
        sViewsWithIds.put(R.id.tv_claim_date_info, 7);
        sViewsWithIds.put(R.id.tv_claim_date, 8);
        sViewsWithIds.put(R.id.b_change, 9);
        sViewsWithIds.put(R.id.et_search, 10);
        sViewsWithIds.put(R.id.ll_categories, 11);
        sViewsWithIds.put(R.id.lv_products, 12);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public FragmentSelectProductsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots cover the five bound views plus the eight ids registered in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentSelectProductsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (Button) bindings[9]
            , (CircleImageView) bindings[1]
            , (EditText) bindings[10]
            , (LinearLayout) bindings[11]
            , (RecyclerView) bindings[12]
            , (ProgressBar) bindings[5]
            , (RelativeLayout) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            );
        this.bAdd.setTag(null);
        this.civTrackableImage.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 stands for a full refresh; every update mask in executeBindings includes
                // it, so all views are rewritten.
                mDirtyFlags = 0x8L;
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
        // Routes a variable id to its typed setter; the cast throws ClassCastException for an
        // object of the wrong type, and an unknown id returns false.
        if (21 == variableId) {
            setSalePointType((SalePointType) variable);
        }
        else if (3 == variableId) {
            setButtonText((String) variable);
        }
        else if (7 == variableId) {
            setCustomer((Customer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSalePointType(@Nullable SalePointType SalePointType) {
        this.mSalePointType = SalePointType;
        // The bit is set under the same lock executeBindings uses, so a change made during a
        // rebind is kept for the next pass instead of being cleared.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of this binding before the view refresh is scheduled.
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setButtonText(@Nullable String ButtonText) {
        this.mButtonText = ButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setCustomer(@Nullable Customer Customer) {
        this.mCustomer = Customer;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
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
            // Copies and zeroes the flags in one locked step, so the rest of the method works from
            // a stable snapshot.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SalePointType salePointType = mSalePointType;
        String buttonText = mButtonText;
        Customer customer = mCustomer;

        int salePointTypeTotal = 0;
        boolean salePointTypeTotalGt0 = false;
        float bAddAlpha = 0f;
        String customerLastName = null;
        String customerImage = null;
        String customerFirstName = null;

        // Runs when the sale point type changed or on a full refresh; 0x9 combines bit 0 and bit
        // 3.
        if ((dirtyFlags & 0x9L) != 0) {

                // A null sale point type leaves the total at 0, which disables the button.
                if (salePointType != null) {
                    // read salePointType.total
                    salePointTypeTotal = salePointType.getTotal();
                }

                // read salePointType.total > 0
                salePointTypeTotalGt0 = (salePointTypeTotal) > (0);
                if(salePointTypeTotalGt0) {
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }

                // read salePointType.total > 0 ? 1.0f : 0.6f
                bAddAlpha = ((salePointTypeTotalGt0) ? (1.0f) : (0.6f));
        }
        // 0xc is bit 2 plus bit 3; a null customer leaves all three strings null, so null is
        // written to the image and both name texts.
        if ((dirtyFlags & 0xcL) != 0) {

                if (customer != null) {
                    // read customer.lastName
                    customerLastName = customer.getLastName();
                    // read customer.image
                    customerImage = customer.getImage();
                    // read customer.firstName
                    customerFirstName = customer.getFirstName();
                }
        }
        // Example: total 3 gives alpha 1.0 and an enabled button; total 0 or a negative total
        // gives alpha 0.6 and a disabled one.
        if ((dirtyFlags & 0x9L) != 0) {
            // View.setAlpha exists only from API 11, so older platforms skip the fade but still
            // get the enabled state.
            if (getBuildSdkInt() >= 11) {
                this.bAdd.setAlpha(bAddAlpha);
            }
            this.bAdd.setEnabled(salePointTypeTotalGt0);
        }
        // Example: after only setButtonText the flags are 0x2; 0x2 & 0x9 and 0x2 & 0xc are both 0,
        // so only this label update runs.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.bAdd, buttonText);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            Trackable.setImageDrawable(this.civTrackableImage, customerImage);
            TextViewBindingAdapter.setText(this.mboundView2, customerFirstName);
            TextViewBindingAdapter.setText(this.mboundView3, customerLastName);
        }
    }
    // bit 0: salePointType, bit 1: buttonText, bit 2: customer, bit 3: everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
