/*
 * Fills a customer row from one Customer variable: first name, last name, image and the formatted
 * date of the customer's cart. setCustomer sets dirty bit 0x1 and invalidateAll sets 0x2.
 * executeBindings takes and clears the bits under the lock and, when either is set, reads the
 * customer and writes all four views together.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

public class CartTrackableRowBindingImpl extends CartTrackableRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The add button has no bound expression, so it is found by id and placed in slot 5.
        sViewsWithIds.put(R.id.b_add, 5);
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
    @NonNull
    private final android.widget.TextView mboundView4;

    public CartTrackableRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 to 4 hold views with bound values and 5 holds the add button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CartTrackableRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            );
        // Tags are cleared after mapping so the views keep no binding marker.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Links the root view back to this binding so it can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone forces the full refresh because the single mask 0x3 includes it.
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
            // Id 7 is the only variable this layout accepts; any other id returns false and
            // changes nothing.
            if (7 == variableId) {
                setCustomer((co.pellavio.ontrack.entities.market.Customer) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setCustomer(@Nullable co.pellavio.ontrack.entities.market.Customer Customer) {
        this.mCustomer = Customer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are notified before the rebind is scheduled.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only setCustomer or invalidateAll cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so a setter running during the pass schedules a
            // fresh one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.pellavio.ontrack.entities.market.Customer Customer = mCustomer;
        java.lang.String customerLastName = null;
        java.lang.String customerImage = null;
        co.pellavio.ontrack.entities.market.Cart customerCart = null;
        java.lang.String customerCartDate = null;
        java.lang.String customerFirstName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null customer leaves every text and the image value null, so the row is
                // cleared.
                if (Customer != null) {
                    // read customer.lastName
                    customerLastName = Customer.getLastName();
                    // read customer.image
                    customerImage = Customer.getImage();
                    // read customer.cart
                    customerCart = Customer.getCart();
                    // read customer.firstName
                    customerFirstName = Customer.getFirstName();
                }


                // A customer without a cart shows no date.
                if (customerCart != null) {
                    // read customer.cart.formattedDate
                    customerCartDate = customerCart.getFormattedDate();
                }
        }
        // All four views share one mask, so any change rewrites them all.
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes the image value and the circle view to Trackable.setImageDrawable.
            co.pellavio.ontrack.entities.Trackable.setImageDrawable(this.mboundView1, customerImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, customerFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, customerLastName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, customerCartDate);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
