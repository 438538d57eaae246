/*
 * Typed access to the terms-and-conditions layout through one public field, tvTerms, set once in
 * the constructor. inflate creates the views from the layout, and bind attaches to a view already
 * inflated from it. The overloads without a component argument supply DataBindingUtil's default
 * component.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for R.layout.activity_face_recognition_terms_and_conditions. The activity writes the
 * downloaded terms into tvTerms; there are no variables.
 */
public abstract class ActivityFaceRecognitionTermsAndConditionsBinding extends ViewDataBinding {
  /**
   * Final and assigned only in the constructor, so the reference stays fixed for the binding's
   * life.
   */
  @NonNull
  public final TextView tvTerms;

  protected ActivityFaceRecognitionTermsAndConditionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvTerms) {
    // _localFieldCount tells the base class how many observable fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTerms = tvTerms;
  }

  @NonNull
  public static ActivityFaceRecognitionTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // returned view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the layout id so the base class inflates this layout and returns its binding, cast to
    // this type.
    return ViewDataBinding.<ActivityFaceRecognitionTermsAndConditionsBinding>inflateInternal(inflater, R.layout.activity_face_recognition_terms_and_conditions, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFaceRecognitionTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so container-dependent layout attributes on the root are not
    // applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceRecognitionTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFaceRecognitionTermsAndConditionsBinding>inflateInternal(inflater, R.layout.activity_face_recognition_terms_and_conditions, null, false, component);
  }

  public static ActivityFaceRecognitionTermsAndConditionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFaceRecognitionTermsAndConditionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base class's bind returns a plain ViewDataBinding.
    return (ActivityFaceRecognitionTermsAndConditionsBinding)bind(component, view, R.layout.activity_face_recognition_terms_and_conditions);
  }
}
