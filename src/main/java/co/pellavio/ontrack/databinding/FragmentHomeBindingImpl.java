/*
 * Turns the home layout into a binding by mapping a RelativeLayout root and 32 views with ids,
 * then passing those 32 to the base constructor in its parameter order. The layout declares no
 * variables and no observed fields, so requestRebind only schedules a pass that clears the dirty
 * flag, and no view is written here. hasPendingBindings is true from construction until that pass
 * has run, and again after each invalidateAll.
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
 * The market home has no variables; HomeFragment fills every view itself, so a rebind only
 * clears the pending flag.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The ids map to slots 1 to 32 of the bindings array, and slot 0 is the root; the array size
    // passed to mapBindings must stay one more than the highest slot.
    sViewsWithIds.put(R.id.srf_swipe, 1);
    sViewsWithIds.put(R.id.sv_scroll, 2);
    sViewsWithIds.put(R.id.tv_your_balance, 3);
    sViewsWithIds.put(R.id.iv_qr, 4);
    sViewsWithIds.put(R.id.cv_wallet, 5);
    sViewsWithIds.put(R.id.b_recharge, 6);
    sViewsWithIds.put(R.id.ll_wallets, 7);
    sViewsWithIds.put(R.id.vp_pager, 8);
    sViewsWithIds.put(R.id.ci_indicator, 9);
    sViewsWithIds.put(R.id.ll_sale_point_types, 10);
    sViewsWithIds.put(R.id.hsv_scroll, 11);
    sViewsWithIds.put(R.id.ll_stores, 12);
    sViewsWithIds.put(R.id.ll_pending_cart, 13);
    sViewsWithIds.put(R.id.rl_images, 14);
    sViewsWithIds.put(R.id.tv_names, 15);
    sViewsWithIds.put(R.id.tv_sale_point_type, 16);
    sViewsWithIds.put(R.id.tv_date, 17);
    sViewsWithIds.put(R.id.tv_total, 18);
    sViewsWithIds.put(R.id.b_check, 19);
    sViewsWithIds.put(R.id.ll_recent_orders, 20);
    sViewsWithIds.put(R.id.rl_recent_order, 21);
    sViewsWithIds.put(R.id.rl_recent_images, 22);
    sViewsWithIds.put(R.id.tv_recent_names, 23);
    sViewsWithIds.put(R.id.tv_recent_sale_point_type, 24);
    sViewsWithIds.put(R.id.tv_recent_date, 25);
    sViewsWithIds.put(R.id.tv_recent_total, 26);
    sViewsWithIds.put(R.id.tv_recent_status, 27);
    sViewsWithIds.put(R.id.b_more_recent_orders, 28);
    sViewsWithIds.put(R.id.ll_movements_container, 29);
    sViewsWithIds.put(R.id.ll_movements, 30);
    sViewsWithIds.put(R.id.b_more_movements, 31);
    sViewsWithIds.put(R.id.pb_loading, 32);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 33 slots: the root in slot 0 and the 32 ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
  }

  private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed local fields; then the views, each cast from its slot, from slot 19 (b_check)
    // first to slot 8 (vp_pager) last. A slot whose view has a type other than its cast throws
    // ClassCastException when the binding is created.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[19]
        , (android.widget.Button) bindings[31]
        , (android.widget.Button) bindings[28]
        , (android.widget.Button) bindings[6]
        , (me.relex.circleindicator.CircleIndicator) bindings[9]
        , (androidx.cardview.widget.CardView) bindings[5]
        , (android.widget.HorizontalScrollView) bindings[11]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.LinearLayout) bindings[30]
        , (android.widget.LinearLayout) bindings[29]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[20]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.ProgressBar) bindings[32]
        , (android.widget.RelativeLayout) bindings[14]
        , (android.widget.RelativeLayout) bindings[22]
        , (android.widget.RelativeLayout) bindings[21]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
        , (android.widget.ScrollView) bindings[2]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[27]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[3]
        , (androidx.viewpager.widget.ViewPager) bindings[8]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding pending at once, so the first frame runs executeBindings even though it
    // has nothing to write.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The single bit carries no variable meaning, only that a pass is due.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any non-zero value means pending, including the all-ones start value.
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
    // Returns false for every field change because nothing is observed, so no rebind follows.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so this only clears the pending flag.
    synchronized (this) {
      // Resets to zero under the lock, so hasPendingBindings reads false once the pass is done.
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
