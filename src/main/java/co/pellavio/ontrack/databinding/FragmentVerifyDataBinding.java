/*
 * Base binding for the verify-data layout. It holds the four views reached by id and a bindable
 * User, and offers static factories that all inflate or bind R.layout.fragment_verify_data. The
 * overloads without a component pass DataBindingUtil's default component to the deprecated ones,
 * which call ViewDataBinding.inflateInternal or bind. A subclass must implement setUser and the
 * view updates.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.User;

public abstract class FragmentVerifyDataBinding extends ViewDataBinding {
  @NonNull
  public final Button bDataOk;

  @NonNull
  public final Button bUpdate;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvCity;

  @Bindable
  protected User mUser;

  /**
   * localFieldCount tells ViewDataBinding how many observable fields the subclass tracks. The four
   * views are fixed here and never reassigned.
   */
  protected FragmentVerifyDataBinding(@Nullable Object bindingComponent,
      View root, int localFieldCount, Button bDataOk, Button bUpdate, ProgressBar pbLoading,
      TextView tvCity) {
    super(bindingComponent, root, localFieldCount);
    this.bDataOk = bDataOk;
    this.bUpdate = bUpdate;
    this.pbLoading = pbLoading;
    this.tvCity = tvCity;
  }

  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  @NonNull
  public static FragmentVerifyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component so callers do not need to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // attachToRoot decides whether the inflated tree is added to root immediately or only uses
    // root for layout parameters.
    return (FragmentVerifyDataBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_verify_data, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentVerifyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // There is no parent and attachToRoot is false, so the returned binding's root view is
    // detached and the caller must add it to a hierarchy.
    return (FragmentVerifyDataBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_verify_data, null, false, bindingComponent);
  }

  public static FragmentVerifyDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVerifyDataBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds a view tree that was already inflated from fragment_verify_data rather than inflating
    // a new one.
    return (FragmentVerifyDataBinding)bind(bindingComponent, view, R.layout.fragment_verify_data);
  }
}
