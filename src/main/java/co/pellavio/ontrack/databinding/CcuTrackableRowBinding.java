/*
 * Abstract row binding with one variable, mTrackable. Subclasses store it through setTrackable,
 * and callers read it back with getTrackable. Rows come from inflate, which creates them from
 * R.layout.ccu_trackable_row, or from bind on an existing row view. The shorter overloads pass
 * DataBindingUtil's default component.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Trackable;

/**
 * Row binding for one trackable in the CCU trackable list.
 */
public abstract class CcuTrackableRowBinding extends ViewDataBinding {
  @Bindable
  protected Trackable mTrackable;

  protected CcuTrackableRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract so the implementation can also mark the row dirty and schedule a rebind after storing
   * the value.
   */
  public abstract void setTrackable(@Nullable Trackable trackable);

  @Nullable
  public Trackable getTrackable() {
    // Returns the last stored value, which is null until a trackable is set.
    return mTrackable;
  }

  @NonNull
  public static CcuTrackableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters; the caller adds the returned
    // row.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CcuTrackableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CcuTrackableRowBinding>inflateInternal(inflater, R.layout.ccu_trackable_row, root, attachToRoot, component);
  }

  @NonNull
  public static CcuTrackableRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so container-dependent layout attributes on the row root are not
    // applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CcuTrackableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CcuTrackableRowBinding>inflateInternal(inflater, R.layout.ccu_trackable_row, null, false, component);
  }

  public static CcuTrackableRowBinding bind(@NonNull View view) {
    // Expects a view inflated from ccu_trackable_row; the overload below does the lookup and the
    // cast.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CcuTrackableRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (CcuTrackableRowBinding)bind(component, view, R.layout.ccu_trackable_row);
  }
}
