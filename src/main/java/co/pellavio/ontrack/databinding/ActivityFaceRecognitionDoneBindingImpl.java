/*
 * Binds a result screen to one FaceRecognitionPerson. setPerson stores the person, sets a dirty
 * bit and asks for a rebind. executeBindings later takes and clears the bits under the object
 * lock, then writes the photo and full name into the header views. The constructor finds all six
 * views in one mapBindings pass, passes slots 5, 4 and 3 to the parent and keeps slots 0 to 2. It
 * ends with invalidateAll so the first pass always runs.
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
 * Header views 1 (photo) and 2 (full name) follow the person variable; the other views are
 * only looked up by id. Dirty bit 0x1 is person, 0x2 a full refresh.
 */
public class ActivityFaceRecognitionDoneBindingImpl extends ActivityFaceRecognitionDoneBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each slot number here must match the index the private constructor casts, or the parent
    // receives the wrong view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_date, 3);
    sViewsWithIds.put(R.id.b_verify, 4);
    sViewsWithIds.put(R.id.b_reset, 5);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final de.hdodenhof.circleimageview.CircleImageView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityFaceRecognitionDoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the size of the slot array: header slots 0 to 2 plus the three ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ActivityFaceRecognitionDoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[5]
        , (android.widget.Button) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag that mapBindings used to find this view.
    this.mboundView0.setTag(null);
    this.mboundView1 = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // Replaces the all-ones start value with the full-refresh bit, so the first pass sets the name
    // even if setPerson is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    if (BR.person == variableId) {
      // A value of another type throws ClassCastException; any other id returns false and changes
      // nothing.
      setPerson((co.pellavio.ontrack.entities.FaceRecognitionPerson) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPerson(@Nullable co.pellavio.ontrack.entities.FaceRecognitionPerson person) {
    this.mPerson = person;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.person);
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
      // Taking and clearing the flags under the lock means a setPerson during this pass sets its
      // bit again for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    co.pellavio.ontrack.entities.FaceRecognitionPerson person = mPerson;
    java.lang.String personFullName = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // For first name Ana and last name Li the text is "Ana Li"; string concatenation turns a
      // null part into the word null.
      if (person != null) {
        // read person.firstName + " " + person.lastName
        personFullName = person.getFirstName() + " " + person.getLastName();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The adapter reads the person's image and trackable, so it only runs once a person is set.
      if (person != null) {
        co.pellavio.ontrack.entities.FaceRecognitionPerson.setImageDrawable(this.mboundView1, person);
      }
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, personFullName);
    }
  }
  /* flag mapping
      flag 0 (0x1L): person
      flag 1 (0x2L): null
    flag mapping end*/
}
