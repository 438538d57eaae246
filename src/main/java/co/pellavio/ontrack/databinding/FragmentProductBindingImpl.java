/*
 * Keeps the product screen's text and image in step with two bindable values. setProduct and
 * setCategory each store their value, OR in their own dirty bit and request a rebind, while
 * invalidateAll sets the full-refresh bit instead. executeBindings snapshots and clears the bits
 * under the binding's lock, calls only the getters of a dirty group, then writes only that group's
 * views. As a result, a category change leaves the product views alone, and the reverse. The
 * constructor maps eleven slots from the layout, passes the three buttons to the parent and starts
 * with a full refresh.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.BR;
import co.pellavio.ontrack.R;

/**
 * Views 1, 2, 4 to 7 follow product (image, name, description, price, quantity, total) and view 3
 * the category name. Dirty bits: 0x1 product, 0x2 category, 0x4 full refresh.
 */
public class FragmentProductBindingImpl extends FragmentProductBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the buttons are found by id, in slots 8 to 10; slots 0 to 7 are the root and the seven
    // bound views.
    sViewsWithIds.put(R.id.b_decrease, 8);
    sViewsWithIds.put(R.id.b_increase, 9);
    sViewsWithIds.put(R.id.b_add, 10);
  }

  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;
  @NonNull
  private final de.hdodenhof.circleimageview.CircleImageView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;
  @NonNull
  private final android.widget.TextView mboundView3;
  @NonNull
  private final android.widget.TextView mboundView4;
  @NonNull
  private final android.widget.TextView mboundView5;
  @NonNull
  private final android.widget.TextView mboundView6;
  @NonNull
  private final android.widget.TextView mboundView7;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 slots, indices 0 to 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FragmentProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 10 (R.id.b_add) becomes bAdd, slot 8 becomes bDecrease and slot 9 becomes bIncrease,
    // matching the parent's parameter order; no fields are observed.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[10]
        , (android.widget.Button) bindings[8]
        , (android.widget.Button) bindings[9]
        );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    // Clears the layout tag on each bound view once the view is held in a field.
    this.mboundView0.setTag(null);
    this.mboundView1 = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (android.widget.TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (android.widget.TextView) bindings[7];
    this.mboundView7.setTag(null);
    setRootTag(root);
    // The first pass writes all seven views, with null strings until a product and a category are
    // set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 alone is enough, because both masks, 0x5 and 0x6, include it.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Dispatches on the BR id; an unknown id changes nothing and returns false.
    if (BR.product == variableId) {
      setProduct((co.pellavio.ontrack.entities.market.Product) variable);
    }
    else if (BR.category == variableId) {
      setCategory((co.pellavio.ontrack.entities.market.Category) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setProduct(@Nullable co.pellavio.ontrack.entities.market.Product product) {
    this.mProduct = product;
    synchronized (this) {
      // OR keeps a pending category or full-refresh bit when the product changes before the pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.product);
    // There is no equality check: passing the same object again still sets 0x1, so the product
    // getters rerun and pick up its current values.
    super.requestRebind();
  }

  public void setCategory(@Nullable co.pellavio.ontrack.entities.market.Category category) {
    this.mCategory = category;
    synchronized (this) {
      // Sets 0x2 alone, so the next pass touches only the category name.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.category);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing observable is tracked, so this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Clearing inside the lock means a setter called during the pass sets its bit again and
      // queues another pass.
      mDirtyFlags = 0;
    }
    co.pellavio.ontrack.entities.market.Product product = mProduct;
    co.pellavio.ontrack.entities.market.Category category = mCategory;
    java.lang.String productName = null;
    java.lang.String productDescription = null;
    java.lang.String productFormattedPrice = null;
    java.lang.String productTemporalQuantityString = null;
    java.lang.String productFormattedTotal = null;
    java.lang.String categoryName = null;

    // 0x5 is product (0x1) or full refresh (0x4). Example: setCategory alone leaves 0x2, and 0x2 &
    // 0x5 = 0, so no product getter runs.
    if ((dirtyFlags & 0x5L) != 0) {
      // With no product, all five strings stay null and are still written, which empties the text
      // views.
      if (product != null) {
        // read product.name
        productName = product.getName();
        // read product.description
        productDescription = product.getDescription();
        // read product.formattedPrice
        productFormattedPrice = product.getFormattedPrice();
        // read product.temporalQuantityString
        productTemporalQuantityString = product.getTemporalQuantityString();
        // read product.formattedTotal
        productFormattedTotal = product.getFormattedTotal();
      }
    }
    // 0x6 is category (0x2) or full refresh (0x4); a product-only change gives 0x1 & 0x6 = 0 and
    // skips this block.
    if ((dirtyFlags & 0x6L) != 0) {
      if (category != null) {
        // read category.name
        categoryName = category.getName();
      }
    }
    // Uses the same mask as the reads, so views are written only when their strings were just
    // recomputed.
    if ((dirtyFlags & 0x5L) != 0) {
      // The Product overload reads the product's fields, so it only runs once a product is set.
      if (product != null) {
        co.pellavio.ontrack.entities.market.Product.setImageDrawable(this.mboundView1, product);
      }
      // setText leaves a view alone when its text already matches, so a rerun redraws only the
      // texts that changed.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, productName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, productDescription);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, productFormattedPrice);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, productTemporalQuantityString);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, productFormattedTotal);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // A null category leaves view 3 empty.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, categoryName);
    }
  }
  /* flag mapping
      flag 0 (0x1L): product
      flag 1 (0x2L): category
      flag 2 (0x4L): null
    flag mapping end*/
}
