/*
 * Declares the typed holder for the sale-point selection layout, exposing its list and progress
 * bar as final fields set once in the constructor. Every static factory routes to ViewDataBinding
 * with the fragment_select_sale_point layout, so callers get the concrete subclass the data
 * binding library pairs with it. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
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

public abstract class FragmentSelectSalePointBinding extends ViewDataBinding {
  @NonNull
  public final ListView lvSalePoints;

  @NonNull
  public final ProgressBar pbLoading;

  protected FragmentSelectSalePointBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView lvSalePoints, ProgressBar pbLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvSalePoints = lvSalePoints;
    this.pbLoading = pbLoading;
  }

  @NonNull
  public static FragmentSelectSalePointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new view to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectSalePointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectSalePointBinding>inflateInternal(inflater, R.layout.fragment_select_sale_point, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectSalePointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectSalePointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the returned root to a container.
    return ViewDataBinding.<FragmentSelectSalePointBinding>inflateInternal(inflater, R.layout.fragment_select_sale_point, null, false, component);
  }

  public static FragmentSelectSalePointBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectSalePointBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Builds the binding around a view already inflated from this layout instead of inflating one.
    return (FragmentSelectSalePointBinding)bind(component, view, R.layout.fragment_select_sale_point);
  }
}
