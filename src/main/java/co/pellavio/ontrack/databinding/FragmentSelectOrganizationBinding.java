/*
 * Declares the typed view holder for the organization-selection layout: a ListView and a
 * ProgressBar captured once, plus static factories that create or attach the holder. Every factory
 * funnels into inflateInternal or bind on ViewDataBinding with the same layout resource, so
 * callers receive the concrete subclass the data binding library pairs with that layout. The
 * overloads without a component argument fill it in with DataBindingUtil.getDefaultComponent().
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

public abstract class FragmentSelectOrganizationBinding extends ViewDataBinding {
  @NonNull
  public final ListView lvOrganizations;

  @NonNull
  public final ProgressBar pbLoading;

  protected FragmentSelectOrganizationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView lvOrganizations, ProgressBar pbLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvOrganizations = lvOrganizations;
    this.pbLoading = pbLoading;
  }

  @NonNull
  public static FragmentSelectOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the root only supplies layout parameters; with true the new view is
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectOrganizationBinding>inflateInternal(inflater, R.layout.fragment_select_organization, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the caller must add the returned root view to a container
    // itself.
    return ViewDataBinding.<FragmentSelectOrganizationBinding>inflateInternal(inflater, R.layout.fragment_select_organization, null, false, component);
  }

  public static FragmentSelectOrganizationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectOrganizationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that is already inflated instead of creating a new one; the layout id tells
    // ViewDataBinding which binding type to build.
    return (FragmentSelectOrganizationBinding)bind(component, view, R.layout.fragment_select_organization);
  }
}
