/*
 * Binds the access_row layout: it exposes the icon view and two bindable values, a position and a
 * GetCcuInfoResponse.Access, whose setters are supplied by subclasses. The static inflate and bind
 * methods all end in ViewDataBinding.inflateInternal or bind for R.layout.access_row, and the
 * short overloads pass DataBindingUtil's default component.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;

public abstract class AccessRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @Bindable
  protected Integer mPosition;

  @Bindable
  protected GetCcuInfoResponse.Access mAccess;

  /**
   * Takes the icon already located in the inflated layout; _localFieldCount is the number of
   * observable fields the subclass tracks.
   */
  protected AccessRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setAccess(@Nullable GetCcuInfoResponse.Access access);

  @Nullable
  public GetCcuInfoResponse.Access getAccess() {
    return mAccess;
  }

  /**
   * root supplies layout parameters for the inflated row, and becomes its parent only when
   * attachToRoot is true.
   */
  @NonNull
  public static AccessRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccessRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccessRowBinding>inflateInternal(inflater, R.layout.access_row, root, attachToRoot, component);
  }

  @NonNull
  public static AccessRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccessRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccessRowBinding>inflateInternal(inflater, R.layout.access_row, null, false, component);
  }

  /**
   * Wraps an access_row view that was already inflated instead of inflating a new one; the cast
   * holds only for a view from that layout.
   */
  public static AccessRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccessRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (AccessRowBinding)bind(component, view, R.layout.access_row);
  }
}
