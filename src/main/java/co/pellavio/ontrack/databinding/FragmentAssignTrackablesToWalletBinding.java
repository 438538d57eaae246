/*
 * Declares the typed handle to the assign-trackables layout: the confirm button, the trackables
 * list and the bindable organization value, plus static factories that inflate the layout or wrap
 * a view that is already inflated. Each inflate overload without a component argument passes
 * DataBindingUtil's default component to the overload that takes one, and that overload calls
 * ViewDataBinding.inflateInternal with the fixed layout resource. The bind pair works the same way
 * through ViewDataBinding.bind. The concrete subclass supplies setOrganization and the rebind
 * logic.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Organization;

/**
 * Binding for R.layout.fragment_assign_trackables_to_wallet: the organization header, the
 * trackables list and the confirm button.
 */
public abstract class FragmentAssignTrackablesToWalletBinding extends ViewDataBinding {
  @NonNull
  public final Button bConfirm;

  @NonNull
  public final ListView lvTrackables;

  /**
   * The subclass setter stores the value here and getOrganization reads it back, so it stays null
   * until a setter call.
   */
  @Bindable
  protected Organization mOrganization;

  /**
   * The subclass resolves these views from its mapped bindings array, and the field count is
   * passed through to ViewDataBinding.
   */
  protected FragmentAssignTrackablesToWalletBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bConfirm, ListView lvTrackables) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bConfirm = bConfirm;
    this.lvTrackables = lvTrackables;
  }

  public abstract void setOrganization(@Nullable Organization organization);

  @Nullable
  public Organization getOrganization() {
    return mOrganization;
  }

  @NonNull
  public static FragmentAssignTrackablesToWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAssignTrackablesToWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot on unchanged, so LayoutInflater's usual rules for a parent and
    // for attaching apply.
    return ViewDataBinding.<FragmentAssignTrackablesToWalletBinding>inflateInternal(inflater, R.layout.fragment_assign_trackables_to_wallet, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAssignTrackablesToWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAssignTrackablesToWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<FragmentAssignTrackablesToWalletBinding>inflateInternal(inflater, R.layout.fragment_assign_trackables_to_wallet, null, false, component);
  }

  public static FragmentAssignTrackablesToWalletBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAssignTrackablesToWalletBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result to this type, so the view passed in must be the root of this same layout.
    return (FragmentAssignTrackablesToWalletBinding)bind(component, view, R.layout.fragment_assign_trackables_to_wallet);
  }
}
