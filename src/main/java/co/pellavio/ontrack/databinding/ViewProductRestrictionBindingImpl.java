/*
 * Fills one product restriction row: a round product picture, the product name and the rule text,
 * plus a delete icon that is only looked up, not bound. setProductRestriction stores the value and
 * sets bit 0x1. executeBindings takes and clears the flags under the lock, walks from restriction
 * to product, and writes the three values. The product is read through the restriction, so either
 * level may be null.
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
 * Shows the restricted product's image and name and the rule of the restriction. Bit 0x1 marks
 * the restriction and 0x2 a full refresh.
 */
public class ViewProductRestrictionBindingImpl extends ViewProductRestrictionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The delete icon has an id but no binding expression, so it is mapped by id into slot 4
        // and handed to the parent constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_delete, 4);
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

    public ViewProductRestrictionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 to 3 for bound views and 4 for the delete icon; the size must stay above
        // the highest index in use.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewProductRestrictionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observed fields; slot 4 is cast to ImageView, so the view under that id
        // must be one.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            );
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
                // Replacing the word with 0x2 discards any pending 0x1, but the 0x3 mask still
                // makes the pass refresh everything.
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
        // Only this id is accepted; others return false and the stored restriction stays as it
        // was.
        if (BR.productRestriction == variableId) {
            setProductRestriction((co.pellavio.ontrack.entities.market.ProductRestriction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProductRestriction(@Nullable co.pellavio.ontrack.entities.market.ProductRestriction ProductRestriction) {
        // This sets 0x1 even for the same object, so a restriction edited in place shows its new
        // values once it is passed in again.
        this.mProductRestriction = ProductRestriction;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.productRestriction);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this returns false for every call.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are zeroed in the same locked step as the read, so any bit set during the
            // pass schedules another one.
            mDirtyFlags = 0;
        }
        co.pellavio.ontrack.entities.market.ProductRestriction productRestriction = mProductRestriction;
        co.pellavio.ontrack.entities.market.Product productRestrictionProduct = null;
        java.lang.String productRestrictionProductImage = null;
        java.lang.String productRestrictionProductName = null;
        java.lang.String productRestrictionRuleData = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // The rule text depends only on the restriction, not on its product.
                if (productRestriction != null) {
                    // read productRestriction.product
                    productRestrictionProduct = productRestriction.getProduct();
                    // read productRestriction.ruleData
                    productRestrictionRuleData = productRestriction.getRuleData();
                }


                // Example: a restriction whose product is null still shows its rule, while the
                // picture and name get null.
                if (productRestrictionProduct != null) {
                    // read productRestriction.product.image
                    productRestrictionProductImage = productRestrictionProduct.getImage();
                    // read productRestriction.product.name
                    productRestrictionProductName = productRestrictionProduct.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            co.pellavio.ontrack.entities.market.Product.setImageDrawable(this.mboundView1, productRestrictionProductImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, productRestrictionProductName);
            // All three views are written for either bit, with no per-view dirty check.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, productRestrictionRuleData);
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): productRestriction
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
