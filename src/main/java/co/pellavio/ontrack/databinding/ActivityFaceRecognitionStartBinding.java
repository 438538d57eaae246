/*
 * Holds the begin button, the terms checkbox, the terms text and the person variable for the start
 * screen. It offers static factories: inflate builds the views from
 * R.layout.activity_face_recognition_start, and bind wraps a view already inflated from it. The
 * overloads without a component use DataBindingUtil's default component and forward to the
 * deprecated overloads that take it.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.FaceRecognitionPerson;

/**
 * Binding for R.layout.activity_face_recognition_start. The person variable fills the header
 * (photo and full name).
 */
public abstract class ActivityFaceRecognitionStartBinding extends ViewDataBinding {
  @NonNull
  public final Button bBegin;

  @NonNull
  public final CheckBox cbTerms;

  @NonNull
  public final TextView tvTerms;

  /**
   * getPerson returns whatever was last stored here; setPerson is left to the subclass.
   */
  @Bindable
  protected FaceRecognitionPerson mPerson;

  protected ActivityFaceRecognitionStartBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bBegin, CheckBox cbTerms, TextView tvTerms) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.bBegin = bBegin;
    this.cbTerms = cbTerms;
    this.tvTerms = tvTerms;
  }

  public abstract void setPerson(@Nullable FaceRecognitionPerson person);

  @Nullable
  public FaceRecognitionPerson getPerson() {
    return mPerson;
  }

  @NonNull
  public static ActivityFaceRecognitionStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot true, the inflated view is added to root; with
    // attachToRoot false, a non-null root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFaceRecognitionStartBinding>inflateInternal(inflater, R.layout.activity_face_recognition_start, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFaceRecognitionStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: the caller must add getRoot() to a container itself.
    return ViewDataBinding.<ActivityFaceRecognitionStartBinding>inflateInternal(inflater, R.layout.activity_face_recognition_start, null, false, component);
  }

  public static ActivityFaceRecognitionStartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFaceRecognitionStartBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_face_recognition_start.
    return (ActivityFaceRecognitionStartBinding)bind(component, view, R.layout.activity_face_recognition_start);
  }
}
