/*
 * Writes a product's picture, name and price and shows or hides the quantity field by mode. Each
 * setter sets its own dirty bit and schedules a rebind. executeBindings takes and clears the bits
 * under the lock and refreshes only the views fed by a changed variable. So a mode change leaves
 * the product views untouched, and a product change leaves the field's visibility untouched. The
 * full refresh bit lies in both masks.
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
 * Shows the product's picture (the completed mark when selected), name and price, and the
 * quantity field only in mode 1. Bit 0x1 marks the product, 0x2 the mode and 0x4 a full refresh.
 */
public class RestrictionProductRowBindingImpl extends RestrictionProductRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are found by id; all five are located by their binding tags.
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

    public RestrictionProductRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at 0, the picture, name and price at 1 to 3, and the quantity field at
        // 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RestrictionProductRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            );
        // Clears the locating tags so each view's tag is free, then stores this binding on the
        // root for bind(view).
        this.etQuantity.setTag(null);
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
                // 0x4 alone is enough because it lies in both the 0x5 and the 0x6 mask, so the
                // first pass refreshes every view.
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
        if (BR.product == variableId) {
            setProduct((co.pellavio.ontrack.entities.market.Product) variable);
        }
        else if (BR.mode == variableId) {
            // The cast unboxes an Integer, so a null value throws and mode never holds an unset
            // state.
            setMode((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(@Nullable co.pellavio.ontrack.entities.market.Product Product) {
        this.mProduct = Product;
        synchronized(this) {
            // Separate bits keep product and mode changes apart, and ORing keeps any bit that is
            // still pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.product);
        super.requestRebind();
    }

    @Override
    public void setMode(int Mode) {
        this.mMode = Mode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.mode);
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
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a setter that runs mid-pass schedule a new pass instead
            // of being lost.
            mDirtyFlags = 0;
        }
        co.pellavio.ontrack.entities.market.Product product = mProduct;
        int mode = mMode;
        java.lang.String productName = null;
        java.lang.String productFormattedPrice = null;

        // Product or full refresh. A mode-only change has flags 0x2, and 0x2 & 0x5 = 0, so the
        // product is not read.
        if ((dirtyFlags & 0x5L) != 0) {



                if (product != null) {
                    // read product.name
                    productName = product.getName();
                    // read product.formattedPrice
                    productFormattedPrice = product.getFormattedPrice();
                }
        }
        boolean modeInt1 = false;
        int modeInt1ViewVISIBLEViewGONE = 0;
        // Mode or full refresh. Mode 1 gives VISIBLE, while 0 or 2 gives GONE.
        if ((dirtyFlags & 0x6L) != 0) {

                // read mode == 1
                modeInt1 = (mode) == (1);
                // read mode == 1 ? View.VISIBLE : View.GONE
                modeInt1ViewVISIBLEViewGONE = ((modeInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            co.pellavio.ontrack.entities.market.Product.setImageDrawable(this.mboundView1, product);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, productName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, productFormattedPrice);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.etQuantity.setVisibility(modeInt1ViewVISIBLEViewGONE);
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): product
        flag 1 (0x2L): mode
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
