/*
 * Typed handle for the take-photo layout. The six views are public final fields, set once by the
 * constructor. The static inflate methods create a binding from the layout, and bind attaches one
 * to an existing view. The shorter overloads fill in DataBindingUtil's default component and
 * forward to the deprecated ones, which pass the layout id to the base class.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for R.layout.activity_face_recognition_take_photo: the camera preview, the shutter
 * button and the review panel (photo, clear and confirm). It has no variables.
 */
public abstract class ActivityFaceRecognitionTakePhotoBinding extends ViewDataBinding {
  @NonNull
  public final Button bClear;

  @NonNull
  public final Button bConfirm;

  @NonNull
  public final Button bTakePhoto;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final PreviewView pvCamera;

  @NonNull
  public final RelativeLayout rlReview;

  /**
   * The views arrive in alphabetical field order, which differs from their slot order in the
   * layout map.
   */
  protected ActivityFaceRecognitionTakePhotoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bClear, Button bConfirm, Button bTakePhoto, ImageView ivPhoto,
      PreviewView pvCamera, RelativeLayout rlReview) {
    // _localFieldCount is the number of observable fields the subclass watches; the implementation
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.bClear = bClear;
    this.bConfirm = bConfirm;
    this.bTakePhoto = bTakePhoto;
    this.ivPhoto = ivPhoto;
    this.pvCamera = pvCamera;
    this.rlReview = rlReview;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters and the caller adds the view.
   */
  @NonNull
  public static ActivityFaceRecognitionTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_face_recognition_take_photo and returns the
    // binding created for it, cast to this type.
    return ViewDataBinding.<ActivityFaceRecognitionTakePhotoBinding>inflateInternal(inflater, R.layout.activity_face_recognition_take_photo, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFaceRecognitionTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes that depend on a container are not applied to
    // the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFaceRecognitionTakePhotoBinding>inflateInternal(inflater, R.layout.activity_face_recognition_take_photo, null, false, component);
  }

  public static ActivityFaceRecognitionTakePhotoBinding bind(@NonNull View view) {
    // Expects a view inflated from this layout; the overload below does the lookup and the cast.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFaceRecognitionTakePhotoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base class's bind returns a plain ViewDataBinding.
    return (ActivityFaceRecognitionTakePhotoBinding)bind(component, view, R.layout.activity_face_recognition_take_photo);
  }
}
