/*
 * Holds the verify button, the result image view and the person variable for the last-step screen.
 * It offers static factories: inflate builds the views from
 * R.layout.activity_face_recognition_last_step, and bind wraps views already inflated from it.
 * Overloads without a component look up DataBindingUtil's default component and forward to the
 * deprecated overloads that take it as a plain Object.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.FaceRecognitionPerson;

/**
 * Binding for R.layout.activity_face_recognition_last_step. The person variable fills the header
 * (photo and full name), above the captured photo.
 */
public abstract class ActivityFaceRecognitionLastStepBinding extends ViewDataBinding {
  @NonNull
  public final Button bVerify;

  /**
   * The subclass supplies this from its slot 3, and no binding expression writes to it, so callers
   * set its image themselves.
   */
  @NonNull
  public final ImageView ivResult;

  /**
   * The subclass's setPerson writes this and schedules the header update; getPerson only reads it.
   */
  @Bindable
  protected FaceRecognitionPerson mPerson;

  protected ActivityFaceRecognitionLastStepBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bVerify, ImageView ivResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bVerify = bVerify;
    this.ivResult = ivResult;
  }

  public abstract void setPerson(@Nullable FaceRecognitionPerson person);

  @Nullable
  public FaceRecognitionPerson getPerson() {
    return mPerson;
  }

  @NonNull
  public static ActivityFaceRecognitionLastStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new view to root; false still lets a non-null root supply layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionLastStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFaceRecognitionLastStepBinding>inflateInternal(inflater, R.layout.activity_face_recognition_last_step, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFaceRecognitionLastStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionLastStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the returned root view has to be added to a container by the
    // caller.
    return ViewDataBinding.<ActivityFaceRecognitionLastStepBinding>inflateInternal(inflater, R.layout.activity_face_recognition_last_step, null, false, component);
  }

  public static ActivityFaceRecognitionLastStepBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFaceRecognitionLastStepBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from this layout.
    return (ActivityFaceRecognitionLastStepBinding)bind(component, view, R.layout.activity_face_recognition_last_step);
  }
}
