/*
 * Connects the verify layout to its binding. The constructor fills a ten-slot array, passes the
 * preview and the eight corner views to the parent, and queues one rebind. No variables or fields
 * are bound, so every rebind only clears mDirtyFlags, which is read and written only under
 * synchronized (this) after construction.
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
public class ActivityFaceRecognitionVerifyBindingImpl extends ActivityFaceRecognitionVerifyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pv_camera, 1);
    // Corner views take slots 2 to 9 in the order top-left, top-right, bottom-left, bottom-right,
    // with each V view before its H view.
    sViewsWithIds.put(R.id.v_top_left_v, 2);
    sViewsWithIds.put(R.id.v_top_left_h, 3);
    sViewsWithIds.put(R.id.v_top_right_v, 4);
    sViewsWithIds.put(R.id.v_top_right_h, 5);
    sViewsWithIds.put(R.id.v_bottom_left_v, 6);
    sViewsWithIds.put(R.id.v_bottom_left_h, 7);
    sViewsWithIds.put(R.id.v_bottom_right_v, 8);
    sViewsWithIds.put(R.id.v_bottom_right_h, 9);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityFaceRecognitionVerifyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root at 0, the preview at 1 and the eight corner views at 2 to 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ActivityFaceRecognitionVerifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent expects H before V for each corner, so the casts swap each pair: vBottomLeftH is
    // slot 7 and vBottomLeftV is slot 6, vTopLeftH is slot 3 and vTopLeftV is slot 2.
    super(bindingComponent, root, 0
        , (androidx.camera.view.PreviewView) bindings[1]
        , (android.view.View) bindings[7]
        , (android.view.View) bindings[6]
        , (android.view.View) bindings[9]
        , (android.view.View) bindings[8]
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[4]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Removes the binding marker from the root once it has been located.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // One bit suffices; it keeps hasPendingBindings true until executeBindings clears it.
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
    // Returns true for any id without storing anything, as there are no variables.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so this never requests a rebind.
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
