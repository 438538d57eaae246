/*
 * Writes a sale point's name into the single text view of sale_point_row. setSalePoint stores the
 * value and schedules a rebind, and invalidateAll forces one. executeBindings takes and clears the
 * pending bits under the lock and rewrites the text when either bit is set. The pending bits are
 * the only state shared between the setters and the binding pass.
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
 * Shows the sale point's name. Bit 0x1 marks the sale point and 0x2 a full refresh.
 */
public class SalePointRowBindingImpl extends SalePointRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Nothing is included or found by id; both views are located by their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public SalePointRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the root at 0 and the name text at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SalePointRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root so bind(view) on the same root returns it.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bit, and the 0x3 mask treats it like a new sale point.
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
        // salePoint is the only variable; other ids return false and leave the binding unchanged.
        if (BR.salePoint == variableId) {
            setSalePoint((co.pellavio.ontrack.entities.market.SalePoint) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSalePoint(@Nullable co.pellavio.ontrack.entities.market.SalePoint SalePoint) {
        this.mSalePoint = SalePoint;
        synchronized(this) {
            // ORed so that a pending full refresh survives until the pass runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.salePoint);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing under the lock lets a setter that runs mid-pass schedule another
            // pass instead of losing its bit.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.pellavio.ontrack.entities.market.SalePoint salePoint = mSalePoint;
        // Stays null for a null sale point, so the text is cleared rather than left stale.
        java.lang.String salePointName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (salePoint != null) {
                    // read salePoint.name
                    salePointName = salePoint.getName();
                }
        }
        // Either bit rewrites the text; for example, flags 0x1 after setSalePoint give 0x1 & 0x3 =
        // 1.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, salePointName);
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): salePoint
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
