/*
 * Fills a row from its Customer. First and last name go into two TextViews, the image goes into a
 * CircleImageView through Trackable.setImageDrawable, and selectedForMarket sets a CheckBox.
 * setCustomer and invalidateAll each set a dirty bit and request a rebind. executeBindings later
 * takes and clears the flags under the lock, reads the customer once, derives visibility and
 * alpha, and writes all five views. A walletExisted value of 2 dims the row to 0.3 alpha and hides
 * the checkbox; any other value gives full alpha and a visible checkbox.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.entities.market.Customer;

import de.hdodenhof.circleimageview.CircleImageView;

public class AssignTrackableToWalletRowBindingImpl extends AssignTrackableToWalletRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view has an id, so mapBindings places the five tagged views into slots 0 to 4 using
        // their binding tags alone.
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final CheckBox mboundView1;
    @NonNull
    private final CircleImageView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    public AssignTrackableToWalletRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AssignTrackableToWalletRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CheckBox) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (CircleImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L marks a full refresh, while setCustomer sets 0x1L. executeBindings tests
                // the mask 0x3L, so either bit rewrites every view.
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
        // 7 is the binding id of "customer"
        if (7 == variableId) {
            setCustomer((Customer) variable);
        }
        else {
            // Any id other than the customer's returns false and changes nothing, which tells the
            // caller the variable is not declared on this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCustomer(@Nullable Customer customer) {
        // The field is written before the dirty bit is set, so the pass that this change triggers
        // reads the new customer.
        this.mCustomer = customer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that the customer changed. requestRebind only
        // schedules executeBindings; it does not run it here.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int customerWalletExisted = 0;
        String customerImage = null;
        int mboundView1AndroidVisibility = 0;
        boolean customerSelectedForMarket = false;
        float mboundView0AndroidAlpha = 0;
        boolean customerWalletExistedTwo = false;
        String customerFirstName = null;
        String customerLastName = null;

        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setCustomer arriving during
            // this pass sets a fresh bit and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The customer is read once into a local, so every view in this pass comes from the same
        // object even if mCustomer is replaced meanwhile.
        Customer customer = mCustomer;
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null customer the defaults stay in place: null texts and image,
                // walletExisted 0, unchecked. The row is then fully visible with a visible
                // checkbox.
                if (customer != null) {
                    // read customer.lastName
                    customerLastName = customer.getLastName();
                    // read customer.image
                    customerImage = customer.getImage();
                    // read customer.walletExisted
                    customerWalletExisted = customer.getWalletExisted();
                    // read customer.firstName
                    customerFirstName = customer.getFirstName();
                    // read customer.selectedForMarket
                    customerSelectedForMarket = customer.isSelectedForMarket();
                }


                // a wallet state of 2 greys the row out and hides its checkbox
                customerWalletExistedTwo = (customerWalletExisted) == (2);
            // Records in the local flags which side of the wallet-state test was taken. For
            // example, walletExisted 2 adds 0x8L and 0x20L, and any other value adds 0x4L and
            // 0x10L.
            if((dirtyFlags & 0x3L) != 0) {
                if(customerWalletExistedTwo) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // For example, walletExisted 2 gives INVISIBLE, which keeps the checkbox's space
                // in the layout, and alpha 0.3. Values such as 0 or 1 give VISIBLE and 1.0.
                mboundView1AndroidVisibility = ((customerWalletExistedTwo) ? (View.INVISIBLE) : (View.VISIBLE));
                mboundView0AndroidAlpha = ((customerWalletExistedTwo) ? (0.3f) : (1.0f));
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // View.setAlpha exists only from API level 11, so older builds skip dimming.
            if (getBuildSdkInt() >= 11) {

                    mboundView0.setAlpha(mboundView0AndroidAlpha);
            }
            CompoundButtonBindingAdapter.setChecked(this.mboundView1, customerSelectedForMarket);
            this.mboundView1.setVisibility(mboundView1AndroidVisibility);
            // The image string may be null when the customer is null or has no image; it is passed
            // to the static helper unchanged.
            Trackable.setImageDrawable(mboundView2, customerImage);
            TextViewBindingAdapter.setText(this.mboundView3, customerFirstName);
            TextViewBindingAdapter.setText(this.mboundView4, customerLastName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
