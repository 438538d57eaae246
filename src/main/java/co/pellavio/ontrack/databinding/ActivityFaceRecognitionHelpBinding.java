/*
 * Holds the take-photo button and the person variable for the help screen, and offers static ways
 * to create a binding. inflate builds the view tree from the layout resource, and bind attaches to
 * a view already inflated from it. The overloads without a component fetch DataBindingUtil's
 * default component and pass it on to the deprecated overloads that take one.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.FaceRecognitionPerson;

/**
 * Binding for R.layout.activity_face_recognition_help. The person variable fills the header
 * (photo and full name).
 */
public abstract class ActivityFaceRecognitionHelpBinding extends ViewDataBinding {
  @NonNull
  public final Button bTakePhoto;

  /**
   * getPerson returns this field, while the subclass's setPerson writes it and schedules the
   * header rebind.
   */
  @Bindable
  protected FaceRecognitionPerson mPerson;

  protected ActivityFaceRecognitionHelpBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bTakePhoto) {
    // _localFieldCount is the number of observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.bTakePhoto = bTakePhoto;
  }

  public abstract void setPerson(@Nullable FaceRecognitionPerson person);

  @Nullable
  public FaceRecognitionPerson getPerson() {
    return mPerson;
  }

  @NonNull
  public static ActivityFaceRecognitionHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFaceRecognitionHelpBinding>inflateInternal(inflater, R.layout.activity_face_recognition_help, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFaceRecognitionHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the view tree comes back unattached and the
    // caller must add it to a container.
    return ViewDataBinding.<ActivityFaceRecognitionHelpBinding>inflateInternal(inflater, R.layout.activity_face_recognition_help, null, false, component);
  }

  public static ActivityFaceRecognitionHelpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFaceRecognitionHelpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this layout.
    return (ActivityFaceRecognitionHelpBinding)bind(component, view, R.layout.activity_face_recognition_help);
  }
}
