/*
 * Concrete binding for the restriction-product layout, which binds only a Customer. setCustomer
 * stores the value, sets bit 0 in mDirtyFlags and requests a rebind. executeBindings snapshots and
 * clears the flags under the lock, then writes the customer's image and first and last names into
 * the avatar and two TextViews. Bit 1 marks a full refresh, and both update blocks test the mask
 * 0x3, so either bit rewrites all three views.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentSelectRestrictionProductsBindingImpl extends FragmentSelectRestrictionProductsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-only views start at slot 4, because slots 0 to 3 hold the root, the avatar and the
        // two name texts that receive bound values; the add button at slot 8 gets no bound value.
        sViewsWithIds.put(R.id.pb_loading, 4);
        sViewsWithIds.put(R.id.et_search, 5);
        sViewsWithIds.put(R.id.ll_categories, 6);
        sViewsWithIds.put(R.id.lv_products, 7);
        sViewsWithIds.put(R.id.b_add, 8);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public FragmentSelectRestrictionProductsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: four bound views plus five registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSelectRestrictionProductsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[8]
            , (CircleImageView) bindings[1]
            , (EditText) bindings[5]
            , (LinearLayout) bindings[6]
            , (RecyclerView) bindings[7]
            , (ProgressBar) bindings[4]
            );
        // Clears the tag on each view that executeBindings writes to, and on the root.
        this.civTrackableImage.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Field initializers run before this body, so invalidateAll replaces the all-ones start
        // value with 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only id 7 is accepted; any other id returns false, and a non-Customer object fails the
        // cast.
        if (7 == variableId) {
            setCustomer((Customer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCustomer(@Nullable Customer Customer) {
        this.mCustomer = Customer;
        // Setting the bit under the lock shared with executeBindings keeps a change that arrives
        // mid-rebind for the following pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Customer customer = mCustomer;

        String customerLastName = null;
        String customerImage = null;
        String customerFirstName = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null customer all three strings stay null, and null is still written to
                // all three views.
                if (customer != null) {
                    // read customer.lastName
                    customerLastName = customer.getLastName();
                    // read customer.image
                    customerImage = customer.getImage();
                    // read customer.firstName
                    customerFirstName = customer.getFirstName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: setCustomer leaves the flags at 0x1, and 0x1 & 0x3 is nonzero, so the image
            // and both names are refreshed together.
            Trackable.setImageDrawable(this.civTrackableImage, customerImage);
            TextViewBindingAdapter.setText(this.mboundView2, customerFirstName);
            TextViewBindingAdapter.setText(this.mboundView3, customerLastName);
        }
    }
    // bit 0: customer, bit 1: everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
