/*
 * Binds the activity_ccu_select_trackable layout, which has no bindable variables; it only exposes
 * the trackables ListView. The inflate and bind overloads route to inflateInternal or bind with
 * that layout, and the short ones supply DataBindingUtil's default component.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

public abstract class ActivityCcuSelectTrackableBinding extends ViewDataBinding {
  @NonNull
  public final ListView lvTrackables;

  /**
   * The list view arrives already found in the inflated layout and is kept in a final field.
   */
  protected ActivityCcuSelectTrackableBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView lvTrackables) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvTrackables = lvTrackables;
  }

  /**
   * root gives the inflated layout its parameters, and becomes its parent only when attachToRoot
   * is true.
   */
  @NonNull
  public static ActivityCcuSelectTrackableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCcuSelectTrackableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCcuSelectTrackableBinding>inflateInternal(inflater, R.layout.activity_ccu_select_trackable, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCcuSelectTrackableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCcuSelectTrackableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCcuSelectTrackableBinding>inflateInternal(inflater, R.layout.activity_ccu_select_trackable, null, false, component);
  }

  /**
   * Wraps a view that was already inflated, using the default component.
   */
  public static ActivityCcuSelectTrackableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the existing view's binding; the view must have been inflated from
   * activity_ccu_select_trackable.
   */
  @Deprecated
  public static ActivityCcuSelectTrackableBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityCcuSelectTrackableBinding)bind(component, view, R.layout.activity_ccu_select_trackable);
  }
}
