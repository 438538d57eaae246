/*
 * Builds the cart binding by finding the root and seven views with ids in the inflated layout and
 * passing the seven to the base constructor. With no variables and no observed fields, the dirty
 * flag only records that a rebind was requested, and executeBindings clears it. hasPendingBindings
 * reports true from construction until that first pass runs, and again after each invalidateAll.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Nothing is bound, so a rebind only clears the pending flag.
 */
public class FragmentCartBindingImpl extends FragmentCartBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The numbers are slots in the bindings array; slot 0 holds the root, so the ids start at 1.
    sViewsWithIds.put(R.id.lv_cart, 1);
    sViewsWithIds.put(R.id.cv_sale_point, 2);
    sViewsWithIds.put(R.id.tv_selected_sale_point, 3);
    sViewsWithIds.put(R.id.b_select_sale_point, 4);
    sViewsWithIds.put(R.id.tv_total, 5);
    sViewsWithIds.put(R.id.tv_new_balance, 6);
    sViewsWithIds.put(R.id.b_order, 7);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentCartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: the root plus the seven views with ids listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FragmentCartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are cast in base-constructor order: for example, slot 7 (b_order) comes first and slot
    // 1 (lv_cart) fourth; a slot whose view has another type throws ClassCastException here.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[7]
        , (android.widget.Button) bindings[4]
        , (androidx.cardview.widget.CardView) bindings[2]
        , (android.widget.ListView) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The single bit carries no variable meaning; it only marks that a pass is due.
      mDirtyFlags = 0x1L;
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
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so this returns false and no rebind follows a field change.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so this only clears the pending flag.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
