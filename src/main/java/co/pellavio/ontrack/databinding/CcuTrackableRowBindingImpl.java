/*
 * Binds one Trackable to a list row. setTrackable stores the value, sets bit 0x1 and asks for a
 * rebind. executeBindings then pushes the image value, the joined first and last name and the
 * course into three child views. The constructor maps four tagged views without any id lookups,
 * and invalidates so the first pass runs even if no trackable is ever set.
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
 * Shows the trackable's photo, full name and course. Dirty bit 0x1 is trackable, 0x2 a full
 * refresh.
 */
public class CcuTrackableRowBindingImpl extends CcuTrackableRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No view is found by id; all four come from their layout tags, so this map stays null.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final de.hdodenhof.circleimageview.CircleImageView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;
  @NonNull
  private final android.widget.TextView mboundView3;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public CcuTrackableRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the row root at 0, the photo at 1, the name at 2 and the course at 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private CcuTrackableRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent takes no views and no fields are observed, hence the bare count of 0.
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Removes the binding marker from each view once it has been located.
    this.mboundView0.setTag(null);
    this.mboundView1 = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites rather than ORs; the 0x3 test in executeBindings still covers a pending
      // trackable bit.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit, including the all-ones start value, counts as pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.trackable == variableId) {
      // A value of the wrong type throws ClassCastException; null is accepted and blanks the row's
      // text.
      setTrackable((co.pellavio.ontrack.entities.Trackable) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setTrackable(@Nullable co.pellavio.ontrack.entities.Trackable trackable) {
    this.mTrackable = trackable;
    synchronized (this) {
      // OR-ing keeps a full refresh that is already pending.
      mDirtyFlags |= 0x1L;
    }
    // Listeners learn of the change at once; the views change only when the scheduled pass runs.
    notifyPropertyChanged(BR.trackable);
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
      // Taking and zeroing the flags together means a set during this pass is queued for the next
      // one.
      mDirtyFlags = 0;
    }
    co.pellavio.ontrack.entities.Trackable trackable = mTrackable;
    java.lang.String trackableImage = null;
    java.lang.String trackableFullName = null;
    java.lang.String trackableCourse = null;

    // Example: first name A, last name B and course C give "A B" and "C". A null first name still
    // concatenates, giving "null B". A null trackable leaves all three locals null.
    if ((dirtyFlags & 0x3L) != 0) {
      if (trackable != null) {
        // read trackable.image
        trackableImage = trackable.getImage();
        // read trackable.firstName + " " + trackable.lastName
        trackableFullName = trackable.getFirstName() + " " + trackable.getLastName();
        // read trackable.course
        trackableCourse = trackable.getCourse();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Called even when the trackable or its image is null, so the adapter receives null in that
      // case.
      co.pellavio.ontrack.entities.Trackable.setImageDrawable(this.mboundView1, trackableImage);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, trackableFullName);
      // With no trackable both texts are set to null, clearing the earlier name and course.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, trackableCourse);
    }
  }
  /* flag mapping
      flag 0 (0x1L): trackable
      flag 1 (0x2L): null
    flag mapping end*/
}
