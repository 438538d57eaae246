/*
 * Fills one sale point type restriction row: the type's picture, its name and the formatted cap,
 * with a delete icon and separator found by id but left unbound. setSalePointTypeRestriction
 * stores the value and sets bit 0x1. executeBindings takes and clears the flags under the lock,
 * reads the type through the restriction and writes the three values. Between those calls the flag
 * word is the only state the two share.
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
 * Shows the sale point type's image and name and the formatted cap. Bit 0x1 marks the
 * restriction and 0x2 a full refresh.
 */
public class ViewSalePointTypeRestrictionBindingImpl extends ViewSalePointTypeRestrictionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no expression get fixed slots after the bound ones: 4 for the delete
        // icon and 5 for the separator.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_delete, 4);
        sViewsWithIds.put(R.id.v_separator, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ViewSalePointTypeRestrictionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 to 5; adding a mapped view means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewSalePointTypeRestrictionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4 and 5 go to the parent constructor as its delete icon and separator; no field of
        // this row is observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Cast to a plain ImageView, so the view in slot 1 must be one.
        this.mboundView1 = (android.widget.ImageView) bindings[1];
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
                // Only 0x2 is kept, yet it passes the 0x3 mask, so the next pass rewrites all
                // views even with no restriction set.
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
        // Other ids return false; a value of another type fails the cast below.
        if (BR.salePointTypeRestriction == variableId) {
            setSalePointTypeRestriction((co.pellavio.ontrack.entities.market.SalePointTypeRestriction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSalePointTypeRestriction(@Nullable co.pellavio.ontrack.entities.market.SalePointTypeRestriction SalePointTypeRestriction) {
        // There is no equality check: passing the same restriction again sets 0x1 and rewrites the
        // row, which is how in-place edits reach the screen.
        this.mSalePointTypeRestriction = SalePointTypeRestriction;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.salePointTypeRestriction);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: nothing is observed, so edits inside the restriction do not rebind on
        // their own.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and cleared in one locked step, so a bit set while the views are written starts
            // a further pass.
            mDirtyFlags = 0;
        }
        co.pellavio.ontrack.entities.market.SalePointTypeRestriction salePointTypeRestriction = mSalePointTypeRestriction;
        co.pellavio.ontrack.entities.market.SalePointType salePointTypeRestrictionSalePointType = null;
        java.lang.String salePointTypeRestrictionSalePointTypeImage = null;
        java.lang.String salePointTypeRestrictionSalePointTypeName = null;
        java.lang.String salePointTypeRestrictionFormattedValue = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // The formatted cap comes from the restriction itself and survives a missing sale
                // point type.
                if (salePointTypeRestriction != null) {
                    // read salePointTypeRestriction.salePointType
                    salePointTypeRestrictionSalePointType = salePointTypeRestriction.getSalePointType();
                    // read salePointTypeRestriction.formattedValue
                    salePointTypeRestrictionFormattedValue = salePointTypeRestriction.getFormattedValue();
                }


                // Example: a restriction with a null sale point type shows its cap, but the
                // picture and name are null.
                if (salePointTypeRestrictionSalePointType != null) {
                    // read salePointTypeRestriction.salePointType.image
                    salePointTypeRestrictionSalePointTypeImage = salePointTypeRestrictionSalePointType.getImage();
                    // read salePointTypeRestriction.salePointType.name
                    salePointTypeRestrictionSalePointTypeName = salePointTypeRestrictionSalePointType.getName();
                }
        }
        // Both bits fall under 0x3, so every dirty pass writes all three views.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            co.pellavio.ontrack.entities.market.SalePointType.setImageDrawable(this.mboundView1, salePointTypeRestrictionSalePointTypeImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, salePointTypeRestrictionSalePointTypeName);
            // The cap text is shown as the restriction formats it; no further formatting happens
            // here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, salePointTypeRestrictionFormattedValue);
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): salePointTypeRestriction
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
