/*
 * Base binding for the wallet-orders layout, exposing its orders list and progress bar. Static
 * factories inflate or bind R.layout.fragment_wallet_orders, and the overloads without a component
 * delegate to the deprecated ones with DataBindingUtil's default component. No bindable variables
 * are declared, so callers work with the two views directly.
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

public abstract class FragmentWalletOrdersBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor. Both fields point into the bound layout.
   */
  @NonNull
  public final ListView lvOrders;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * localFieldCount tells ViewDataBinding how many observable fields the subclass tracks. The list
   * and progress bar come from the subclass's bindings array.
   */
  protected FragmentWalletOrdersBinding(@Nullable Object bindingComponent,
      View root, int localFieldCount, ListView lvOrders, ProgressBar pbLoading) {
    super(bindingComponent, root, localFieldCount);
    this.lvOrders = lvOrders;
    this.pbLoading = pbLoading;
  }

  @NonNull
  public static FragmentWalletOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWalletOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot decides whether the new tree is added to root right away.
    return (FragmentWalletOrdersBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wallet_orders, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentWalletOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWalletOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // There is no parent and attachToRoot is false, so the caller must attach the returned root
    // view.
    return (FragmentWalletOrdersBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wallet_orders, null, false, bindingComponent);
  }

  public static FragmentWalletOrdersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWalletOrdersBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds a view tree already inflated from fragment_wallet_orders.
    return (FragmentWalletOrdersBinding)bind(bindingComponent, view, R.layout.fragment_wallet_orders);
  }
}
