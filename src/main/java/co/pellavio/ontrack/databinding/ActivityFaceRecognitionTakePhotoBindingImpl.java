/*
 * Connects the take-photo layout to its binding. The constructor lets mapBindings fill a
 * seven-slot array, hands six views to the parent by slot and invalidates once. With no variables
 * and no watched fields, the only state is mDirtyFlags, which invalidateAll sets and
 * executeBindings clears.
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
public class ActivityFaceRecognitionTakePhotoBindingImpl extends ActivityFaceRecognitionTakePhotoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 6 follow the order of these puts; slot 0 is the root RelativeLayout, which gives
    // the count of 7 passed to mapBindings.
    sViewsWithIds.put(R.id.pv_camera, 1);
    sViewsWithIds.put(R.id.b_take_photo, 2);
    sViewsWithIds.put(R.id.rl_review, 3);
    sViewsWithIds.put(R.id.iv_photo, 4);
    sViewsWithIds.put(R.id.b_clear, 5);
    sViewsWithIds.put(R.id.b_confirm, 6);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityFaceRecognitionTakePhotoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivityFaceRecognitionTakePhotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent's parameters run alphabetically, not by slot, so each cast picks the slot
    // registered for that id: bClear comes from slot 5 (b_clear) and bTakePhoto from slot 2
    // (b_take_photo).
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[5]
        , (android.widget.Button) bindings[6]
        , (android.widget.Button) bindings[2]
        , (android.widget.ImageView) bindings[4]
        , (androidx.camera.view.PreviewView) bindings[1]
        , (android.widget.RelativeLayout) bindings[3]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Removes the binding marker from the root once it has been found.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // One bit is enough because there is no variable to track; hasPendingBindings reports true
      // until executeBindings zeroes it.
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
    // Reports every variable id as accepted, though nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed (the count passed to the parent is 0), so no field change can request
    // a rebind.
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
