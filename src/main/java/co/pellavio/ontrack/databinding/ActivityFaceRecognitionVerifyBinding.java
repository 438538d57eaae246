/*
 * Typed handle for the verification layout: the camera preview and eight plain View fields, all
 * final and set once in the constructor. The inflate overloads create the views from the layout,
 * and the bind overloads wrap a view already inflated from it. The shorter forms pass
 * DataBindingUtil's default component into the deprecated forms that do the work.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for R.layout.activity_face_recognition_verify: the camera preview and the eight corner
 * bars of the face frame, which the activity colours by result. It has no variables.
 */
public abstract class ActivityFaceRecognitionVerifyBinding extends ViewDataBinding {
  @NonNull
  public final PreviewView pvCamera;

  /**
   * Each corner has an H view and a V view; both are plain Views, so only their layout properties
   * can be changed through these fields.
   */
  @NonNull
  public final View vBottomLeftH;

  @NonNull
  public final View vBottomLeftV;

  @NonNull
  public final View vBottomRightH;

  @NonNull
  public final View vBottomRightV;

  @NonNull
  public final View vTopLeftH;

  @NonNull
  public final View vTopLeftV;

  @NonNull
  public final View vTopRightH;

  @NonNull
  public final View vTopRightV;

  /**
   * Parameters are in alphabetical field order, which differs from the slot order the
   * implementation reads the views from.
   */
  protected ActivityFaceRecognitionVerifyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PreviewView pvCamera, View vBottomLeftH, View vBottomLeftV,
      View vBottomRightH, View vBottomRightV, View vTopLeftH, View vTopLeftV, View vTopRightH,
      View vTopRightV) {
    // _localFieldCount is how many observable fields the subclass watches; the implementation
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.pvCamera = pvCamera;
    this.vBottomLeftH = vBottomLeftH;
    this.vBottomLeftV = vBottomLeftV;
    this.vBottomRightH = vBottomRightH;
    this.vBottomRightV = vBottomRightV;
    this.vTopLeftH = vTopLeftH;
    this.vTopLeftV = vTopLeftV;
    this.vTopRightH = vTopRightH;
    this.vTopRightV = vTopRightV;
  }

  @NonNull
  public static ActivityFaceRecognitionVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // returned view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the layout id so the base class inflates this layout and returns its binding, cast to
    // this type.
    return ViewDataBinding.<ActivityFaceRecognitionVerifyBinding>inflateInternal(inflater, R.layout.activity_face_recognition_verify, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFaceRecognitionVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so container-dependent layout attributes on the root are not
    // applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFaceRecognitionVerifyBinding>inflateInternal(inflater, R.layout.activity_face_recognition_verify, null, false, component);
  }

  public static ActivityFaceRecognitionVerifyBinding bind(@NonNull View view) {
    // Expects a view inflated from activity_face_recognition_verify; the overload below performs
    // the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFaceRecognitionVerifyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base class's bind returns a plain ViewDataBinding.
    return (ActivityFaceRecognitionVerifyBinding)bind(component, view, R.layout.activity_face_recognition_verify);
  }
}
