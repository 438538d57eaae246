/*
 * Resolves the credit card layout into a ScrollView root plus ten views with ids, and hands those
 * ten to the base class. With no variables or observed fields, rebinding does no view work. The
 * single dirty bit set by invalidateAll only keeps hasPendingBindings true until executeBindings
 * clears it.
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
public class FragmentCreditCardBindingImpl extends FragmentCreditCardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each id maps to a slot from 1 to 10 in the bindings array; slot 0 is kept for the root.
    sViewsWithIds.put(R.id.et_card_number, 1);
    sViewsWithIds.put(R.id.et_cart_holder, 2);
    sViewsWithIds.put(R.id.et_card_date, 3);
    sViewsWithIds.put(R.id.et_card_cvv, 4);
    sViewsWithIds.put(R.id.ll_commission, 5);
    sViewsWithIds.put(R.id.tv_commission_info, 6);
    sViewsWithIds.put(R.id.tv_commission, 7);
    sViewsWithIds.put(R.id.tv_total, 8);
    sViewsWithIds.put(R.id.tv_new_balance, 9);
    sViewsWithIds.put(R.id.b_top_up, 10);
  }

  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentCreditCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eleven slots: the root plus the ten ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FragmentCreditCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view's type in the layout: for example, slot 10 is the Button and
    // slot 5 the LinearLayout, and a mismatch throws ClassCastException here.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[10]
        , (android.widget.EditText) bindings[4]
        , (android.widget.EditText) bindings[3]
        , (android.widget.EditText) bindings[1]
        , (android.widget.EditText) bindings[2]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Setting bit 0x1 is enough to make hasPendingBindings true and to let the requested pass
      // run.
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
    // No local fields are observed, so field changes never trigger a rebind.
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
