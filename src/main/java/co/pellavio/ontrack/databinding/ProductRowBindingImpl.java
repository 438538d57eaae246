/*
 * Copies a Product's image, name, price, quantity text and restricted state into the row. The
 * constructor maps the inflated tree into an array, keeps the views and marks everything for
 * binding. setProduct stores the product and sets its bit, then requestRebind schedules
 * executeBindings. That pass takes and clears the bits under the lock and, when a relevant bit is
 * set, reads the product once and writes every view. The dirty flags are the only state shared
 * between a setter and the binding pass.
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
 * Shows the product's image, name, price, pending quantity and whether it is restricted. Bit 0x1 marks the product and 0x2
 * a full refresh.
 */
public class ProductRowBindingImpl extends ProductRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The buttons have ids but no bound expressions, so they are found by id and put at slots
        // 5 and 6; slots 0 to 4 and 7 hold the views found by their binding tags.
        sViewsWithIds.put(R.id.b_decrease, 5);
        sViewsWithIds.put(R.id.b_increase, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView7;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ProductRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size and must exceed every slot index used below; with a smaller size,
        // slot 7 would be out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ProductRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags removes the markers used to locate views and frees each view's tag;
        // setRootTag then stores this binding on the root so bind(view) finds it again.
        this.civImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so any pending bit is replaced by the full refresh
                // bit, which the 0x3 mask treats like a product change.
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
        // product is the only variable; any other id returns false and changes nothing, while a
        // value of another type fails the cast.
        if (BR.product == variableId) {
            setProduct((co.pellavio.ontrack.entities.market.Product) variable);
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
            // ORed so that a pending full refresh bit survives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.product);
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
            // Taking and clearing under the lock means a setter that runs during the pass sets a
            // fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.pellavio.ontrack.entities.market.Product product = mProduct;
        java.lang.String productImage = null;
        java.lang.String productName = null;
        java.lang.String productFormattedPrice = null;
        java.lang.String productTemporalQuantityString = null;
        // Starts at 0, which is View.VISIBLE, so a null product leaves mboundView7 visible while
        // the image and texts get null.
        int productRestrictedViewVISIBLEViewGONE = 0;

        // Either bit triggers a full re-read. After construction the flags are 0x2, and 0x2 & 0x3
        // = 2, so the first pass binds everything.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null product skips every getter, so the views get the null defaults instead of
                // throwing.
                if (product != null) {
                    // read product.image
                    productImage = product.getImage();
                    // read product.name
                    productName = product.getName();
                    // read product.formattedPrice
                    productFormattedPrice = product.getFormattedPrice();
                    // read product.temporalQuantityString
                    productTemporalQuantityString = product.getTemporalQuantityString();
                    // read product.restricted ? View.VISIBLE : View.GONE
                    productRestrictedViewVISIBLEViewGONE = product.isRestricted() ? View.VISIBLE : View.GONE;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            co.pellavio.ontrack.entities.market.Product.setImageDrawable(this.civImage, productImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, productName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, productFormattedPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, productTemporalQuantityString);
            // GONE takes the label out of the layout, so the row is shorter for unrestricted
            // products.
            this.mboundView7.setVisibility(productRestrictedViewVISIBLEViewGONE);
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
