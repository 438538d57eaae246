/*
 * Keeps the payroll deduction header in step with the bound User: setUser stores it, sets dirty
 * bit 0x1 and requests a rebind, and executeBindings later copies the user's image and full name
 * into views 1 and 2. The constructor pulls ten views out of the inflated tree with mapBindings,
 * hands the seven with ids to the parent and ends with invalidateAll, so a first pass is queued.
 * mDirtyFlags is the shared state, and after construction each read and write of it is
 * synchronized on the binding.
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
 * Views 1 (photo) and 2 (full name) follow the user variable. Dirty bit 0x1 is user, 0x2 a full
 * refresh.
 */
public class FragmentPayrollDeductionBindingImpl extends FragmentPayrollDeductionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slots 3 to 9 are found by id, while
    // slots 0 to 2 are the root and the two user views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_message, 3);
    sViewsWithIds.put(R.id.ll_commission, 4);
    sViewsWithIds.put(R.id.tv_commission_info, 5);
    sViewsWithIds.put(R.id.tv_commission, 6);
    sViewsWithIds.put(R.id.tv_total, 7);
    sViewsWithIds.put(R.id.tv_new_balance, 8);
    sViewsWithIds.put(R.id.b_top_up, 9);
  }

  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;
  @NonNull
  private final de.hdodenhof.circleimageview.CircleImageView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentPayrollDeductionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 is the array size, one slot for each index 0 to 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private FragmentPayrollDeductionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No fields are observed, which is why onFieldChange returns false. Slot 9 (R.id.b_top_up)
    // becomes bTopUp, and the other slots follow the parent's parameter order.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[9]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[7]
        );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // Queues the first pass even if setUser is never called; a null user then sends a null image
    // and a null name to views 1 and 2.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assignment rather than OR is enough here, because 0x2 passes the same 0x3 mask as the user
      // bit.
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
    if (BR.user == variableId) {
      setUser((co.pellavio.ontrack.entities.User) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setUser(@Nullable co.pellavio.ontrack.entities.User user) {
    this.mUser = user;
    // OR keeps a pending full refresh from being lost when the user changes before the pass runs.
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.user);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Clearing inside the lock means a setUser during the pass sets its bit again and queues
      // another pass.
      mDirtyFlags = 0;
    }
    co.pellavio.ontrack.entities.User user = mUser;
    java.lang.String userImage = null;
    java.lang.String userFullName = null;

    // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 0x2, so the user is read.
    if ((dirtyFlags & 0x3L) != 0) {
      if (user != null) {
        // read user.image
        userImage = user.getImage();
        // read user.fullName
        userFullName = user.getFullName();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      co.pellavio.ontrack.entities.Person.setImageDrawable(this.mboundView1, userImage);
      // setText leaves the view alone when its text already matches; a null name empties it.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, userFullName);
    }
  }
  /* flag mapping
      flag 0 (0x1L): user
      flag 1 (0x2L): null
    flag mapping end*/
}
