/*
 * Holds the continue and reset buttons, the progress text view and the person variable for the
 * progress screen. It offers static factories: inflate builds the views from
 * R.layout.activity_face_recognition_progress, and bind wraps an already inflated view. Overloads
 * without a component pass DataBindingUtil's default component to the deprecated overloads that
 * accept one.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.FaceRecognitionPerson;

/**
 * Binding for R.layout.activity_face_recognition_progress. The person variable fills the header
 * (photo and full name).
 */
public abstract class ActivityFaceRecognitionProgressBinding extends ViewDataBinding {
  @NonNull
  public final Button bContinue;

  @NonNull
  public final Button bReset;

  /**
   * The subclass assigns this once from its slot 3, and no binding writes to it, so the screen's
   * code sets its text.
   */
  @NonNull
  public final TextView tvProgress;

  /**
   * getPerson returns this; only the subclass's setPerson also schedules the header refresh.
   */
  @Bindable
  protected FaceRecognitionPerson mPerson;

  protected ActivityFaceRecognitionProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bContinue, Button bReset, TextView tvProgress) {
    // The subclass passes 0 here because it tracks no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.bContinue = bContinue;
    this.bReset = bReset;
    this.tvProgress = tvProgress;
  }

  public abstract void setPerson(@Nullable FaceRecognitionPerson person);

  @Nullable
  public FaceRecognitionPerson getPerson() {
    return mPerson;
  }

  @NonNull
  public static ActivityFaceRecognitionProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is non-null and attachToRoot is true, the new view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFaceRecognitionProgressBinding>inflateInternal(inflater, R.layout.activity_face_recognition_progress, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFaceRecognitionProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns an unattached view tree; the caller adds getRoot() to a container.
    return ViewDataBinding.<ActivityFaceRecognitionProgressBinding>inflateInternal(inflater, R.layout.activity_face_recognition_progress, null, false, component);
  }

  public static ActivityFaceRecognitionProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFaceRecognitionProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this layout.
    return (ActivityFaceRecognitionProgressBinding)bind(component, view, R.layout.activity_face_recognition_progress);
  }
}
