/*
 * Concrete binding for fragment_pse_webview. On construction it walks the inflated tree once and
 * picks out the web view and progress bar by id. It passes them to the base class and attaches
 * itself to the root. Its only changing state is the dirty-flag word: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it, each under the instance lock.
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
public class FragmentPseWebviewBindingImpl extends FragmentPseWebviewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // The values are indices into the array that mapBindings returns. Slot 0 is the root, 1 is the
    // web view and 2 is the progress bar, so the constructor asks for 3 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.wv_webview, 1);
    sViewsWithIds.put(R.id.pb_loading, 2);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentPseWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentPseWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ProgressBar) bindings[2]
        , (android.webkit.WebView) bindings[1]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Clears the plain tag the root carried while it was being mapped. setRootTag then records
    // this binding on the root, so DataBindingUtil can find it from the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Field initializers run before this body, so the flags already hold all 64 bits set.
    // invalidateAll narrows them to the single 0x1 flag and schedules a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
