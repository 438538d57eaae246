/*
 * Implements the order-detail binding by mapping a LinearLayout root, five summary text views and
 * the products list from the inflated layout. setOrder and setVariable store the order, set dirty
 * bit 0x1 and request a rebind. executeBindings then swaps the flags out under the instance lock,
 * reads five strings from the order and writes them with TextViewBindingAdapter. The constructor's
 * invalidateAll sets the full-refresh bit, so the texts are written on the first pass even with no
 * order, and in that case each one is set to null.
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
 * Views 1 to 5 show the order's title, sale point type, pickup date, amount and status. Dirty bit
 * 0x1 is order, 0x2 a full refresh.
 */
public class FragmentOrderBindingImpl extends FragmentOrderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the product list is listed here; it takes slot 6, after the root and the five bound
    // text views.
    sViewsWithIds.put(R.id.lv_products, 6);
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
  @NonNull
  private final android.widget.TextView mboundView4;
  @NonNull
  private final android.widget.TextView mboundView5;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root, the five texts and the product list.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ListView) bindings[6]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 alone is enough, because executeBindings tests the mask 0x3 and either bit updates all
      // five texts.
      mDirtyFlags = 0x2L;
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
    // Only the order variable is known; any other id leaves the binding untouched and returns
    // false.
    if (BR.order == variableId) {
      setOrder((co.pellavio.ontrack.entities.market.Order) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setOrder(@Nullable co.pellavio.ontrack.entities.market.Order order) {
    this.mOrder = order;
    synchronized (this) {
      // OR keeps a pending refresh: for example, 0x2 becomes 0x3, and both bits clear together in
      // the next pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.order);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The order is not observed, so changes to its fields appear only after setOrder or
    // invalidateAll is called again.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and zeroing the flags in one locked step means that a setOrder during the pass sets a
    // new bit and gets its own rebind.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The field is read once, so all five texts come from the same order.
    co.pellavio.ontrack.entities.market.Order order = mOrder;
    java.lang.String orderTitle = null;
    java.lang.String orderSalePointTypeName = null;
    java.lang.String orderPickupDate = null;
    java.lang.String orderAmount = null;
    java.lang.String orderStatus = null;

    // With a null order, all five strings stay null and each text view is set to null below.
    if ((dirtyFlags & 0x3L) != 0) {
      if (order != null) {
        // read order.title
        orderTitle = order.getTitle();
        // read order.salePointTypeName
        orderSalePointTypeName = order.getSalePointTypeName();
        // read order.pickupDate
        orderPickupDate = order.getPickupDate();
        // read order.amount
        orderAmount = order.getAmount();
        // read order.status
        orderStatus = order.getStatus();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // setText compares with the current text and leaves the view alone when nothing has changed.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, orderTitle);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, orderSalePointTypeName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, orderPickupDate);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, orderAmount);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, orderStatus);
    }
  }
  /* flag mapping
      flag 0 (0x1L): order
      flag 1 (0x2L): null
    flag mapping end*/
}
