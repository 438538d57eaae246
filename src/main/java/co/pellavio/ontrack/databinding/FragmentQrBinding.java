/*
 * Holds the views of the fragment_qr layout, so callers reach the QR image and its code text
 * through typed final fields instead of looking them up by id. Every static inflate and bind
 * overload ends in ViewDataBinding's inflateInternal or bind with the fragment_qr layout id. The
 * shorter overloads only add DataBindingUtil's default component. A caller either inflates a new
 * view tree or wraps a root that is already inflated. After that the fields are fixed for the life
 * of the binding.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentQrBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final TextView tvCode;

  /**
   * Subclasses pass views they have already found in the inflated tree. The fields are final, so a
   * binding cannot be pointed at other views later.
   */
  protected FragmentQrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivQr, TextView tvCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivQr = ivQr;
    this.tvCode = tvCode;
  }

  @NonNull
  public static FragmentQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root. With false, root only supplies layout
    // parameters and the caller attaches the view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} or {@link #bind(View)}
   */
  @NonNull
  @Deprecated
  public static FragmentQrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentQrBinding>inflateInternal(inflater, co.pellavio.ontrack.R.layout.fragment_qr, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} or {@link #bind(View)}
   */
  @NonNull
  @Deprecated
  public static FragmentQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentQrBinding>inflateInternal(inflater, co.pellavio.ontrack.R.layout.fragment_qr, null, false, component);
  }

  @NonNull
  public static FragmentQrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   * @param view the view to be bound to the layout
   * @return the ViewDataBinding for the view
   */
  @Deprecated
  @NonNull
  public static FragmentQrBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_qr tree. The cast relies on the binding that is
    // returned for that layout id.
    return (FragmentQrBinding)bind(component, view, co.pellavio.ontrack.R.layout.fragment_qr);
  }
}
