/*
 * Binds the activity_face_recognition_done layout, exposing the reset and verify buttons and a
 * date text view. It also holds a bindable FaceRecognitionPerson, which subclasses set through
 * setPerson. The static inflate and bind overloads lead to inflateInternal or bind with that
 * layout, and the shorter ones supply DataBindingUtil's default component.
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

public abstract class ActivityFaceRecognitionDoneBinding extends ViewDataBinding {
  @NonNull
  public final Button bReset;
  @NonNull
  public final Button bVerify;
  @NonNull
  public final TextView tvDate;

  /**
   * Null until setPerson runs; getPerson returns the stored value as it is.
   */
  @Bindable
  protected FaceRecognitionPerson mPerson;

  /**
   * The three views come already located in the inflated layout, in parameter order, and stay
   * fixed in final fields.
   */
  protected ActivityFaceRecognitionDoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bReset, Button bVerify, TextView tvDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bReset = bReset;
    this.bVerify = bVerify;
    this.tvDate = tvDate;
  }

  public abstract void setPerson(@Nullable FaceRecognitionPerson Person);

  @Nullable
  public FaceRecognitionPerson getPerson() {
    return mPerson;
  }

  @NonNull
  public static ActivityFaceRecognitionDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload with an explicit binding component, which is forwarded to inflateInternal
   * so binding adapters use it instead of the default.
   */
  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFaceRecognitionDoneBinding>inflateInternal(inflater, R.layout.activity_face_recognition_done, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFaceRecognitionDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so nothing supplies layout parameters until the caller attaches the
   * root.
   */
  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFaceRecognitionDoneBinding>inflateInternal(inflater, R.layout.activity_face_recognition_done, null, false, component);
  }

  public static ActivityFaceRecognitionDoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only for a view inflated from activity_face_recognition_done.
   */
  @Deprecated
  public static ActivityFaceRecognitionDoneBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityFaceRecognitionDoneBinding)bind(component, view, R.layout.activity_face_recognition_done);
  }
}
