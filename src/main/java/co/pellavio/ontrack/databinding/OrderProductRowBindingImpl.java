/*
 * Concrete binding for the product row: it pulls the root and three text views from a four-slot
 * array, then keeps a dirty bitmask that setProduct and invalidateAll write and executeBindings
 * reads. On each pass the bits are copied and cleared under the lock, the product's quantity, name
 * and formatted total are read once, and each string is written to its text view through
 * TextViewBindingAdapter. setVariable routes the product variable id to setProduct, so generic
 * callers and typed callers end up on the same path.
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
 * Shows the product's quantity, name and line total. Bit 0x1 marks the product and 0x2 a full
 * refresh.
 */
public class OrderProductRowBindingImpl extends OrderProductRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; mapBindings places the three text views by their binding
        // tags into slots 1 to 3.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public OrderProductRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the quantity, name and total views at 1, 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OrderProductRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is cleared after mapping so only the root keeps a tag, the binding
        // stored by setRootTag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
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
                // Sets only the full-refresh bit 0x2 and overwrites any pending 0x1, which is fine
                // because the 0x3 mask below treats either bit alike.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while either bit is set, e.g. 0x1 after setProduct until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The product variable id is the only one matched; any other id returns false without
        // changing state.
        if (BR.product == variableId) {
            setProduct((co.pellavio.ontrack.entities.market.OrderProduct) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(@Nullable co.pellavio.ontrack.entities.market.OrderProduct Product) {
        // The field is written before the flag so the pass that follows reads the new product.
        this.mProduct = Product;
        synchronized(this) {
            // OR keeps a pending full refresh: flags of 0x2 become 0x3 rather than being replaced.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells listeners on this binding about the product id, then
        // requestRebind schedules executeBindings.
        notifyPropertyChanged(BR.product);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // With no observed fields, a field change never causes a rebind and the result is always
        // false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear happen together under the lock, so a setProduct arriving during the
            // pass sets a fresh bit and triggers another pass.
            mDirtyFlags = 0;
        }
        co.pellavio.ontrack.entities.market.OrderProduct product = mProduct;
        java.lang.String productQuantityString = null;
        java.lang.String productName = null;
        java.lang.String productFormattedTotal = null;

        // Both bits share one mask, so a product change and a full refresh run the same reads; for
        // flags 0x1, 0x1 & 0x3 is 1 and the getters are called.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null product leaves all three strings null, so the views below are given null
                // text and show nothing.
                if (product != null) {
                    // read product.quantityString
                    productQuantityString = product.getQuantityString();
                    // read product.name
                    productName = product.getName();
                    // read product.formattedTotal
                    productFormattedTotal = product.getFormattedTotal();
                }
        }
        // The same mask guards the writes, so the views are only touched when the strings were
        // just recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, productQuantityString);
            // TextViewBindingAdapter.setText skips the call when the text is unchanged, which
            // avoids needless relayout on refresh.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, productName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, productFormattedTotal);
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): product
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
