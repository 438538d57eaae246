/*
 * Base binding for the wallet-movements layout. It exposes a filter button, the movements list, a
 * progress bar and a selected-date text view, and offers static factories that inflate or bind
 * R.layout.fragment_wallet_movements. The overloads without a component delegate to the deprecated
 * ones with DataBindingUtil's default component. It declares no bindable variables, so callers
 * drive these views directly.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

public abstract class FragmentWalletMovementsBinding extends ViewDataBinding {
  /**
   * These four fields are assigned once in the constructor and point at views inside the bound
   * layout.
   */
  @NonNull
  public final Button bChangeFilter;

  @NonNull
  public final ListView lvMovements;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvSelectedDateFilter;

  /**
   * localFieldCount tells ViewDataBinding how many observable fields the subclass tracks. The
   * views arrive already resolved from the subclass's bindings array.
   */
  protected FragmentWalletMovementsBinding(@Nullable Object bindingComponent,
      View root, int localFieldCount, Button bChangeFilter, ListView lvMovements,
      ProgressBar pbLoading, TextView tvSelectedDateFilter) {
    super(bindingComponent, root, localFieldCount);
    this.bChangeFilter = bChangeFilter;
    this.lvMovements = lvMovements;
    this.pbLoading = pbLoading;
    this.tvSelectedDateFilter = tvSelectedDateFilter;
  }

  @NonNull
  public static FragmentWalletMovementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWalletMovementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot decides whether the new tree is added to root right away or root only supplies
    // layout parameters.
    return (FragmentWalletMovementsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wallet_movements, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentWalletMovementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWalletMovementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // There is no parent and attachToRoot is false, so the caller must attach the returned root
    // view.
    return (FragmentWalletMovementsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wallet_movements, null, false, bindingComponent);
  }

  public static FragmentWalletMovementsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWalletMovementsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds a view tree already inflated from fragment_wallet_movements instead of inflating a new
    // one.
    return (FragmentWalletMovementsBinding)bind(bindingComponent, view, R.layout.fragment_wallet_movements);
  }
}
