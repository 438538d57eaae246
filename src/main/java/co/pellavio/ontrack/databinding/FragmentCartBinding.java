/*
 * Holds the cart layout's seven views as public fields and provides the inflate and bind factories
 * that create the binding. The constructor only stores the views it is given, and there is no
 * variable setter or getter. Each factory without a component argument passes DataBindingUtil's
 * default component to the matching overload, which hands the fixed layout id to ViewDataBinding.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for R.layout.fragment_cart, shared by CartFragment and PendingCartFragment. It has no
 * variables; the fragments fill the totals and the sale point card themselves.
 */
public abstract class FragmentCartBinding extends ViewDataBinding {
  @NonNull
  public final Button bOrder;

  @NonNull
  public final Button bSelectSalePoint;

  @NonNull
  public final CardView cvSalePoint;

  @NonNull
  public final ListView lvCart;

  @NonNull
  public final TextView tvNewBalance;

  @NonNull
  public final TextView tvSelectedSalePoint;

  @NonNull
  public final TextView tvTotal;

  /**
   * The subclass passes the views already cast from its bindings array, in this parameter order,
   * which is alphabetical by field name and not by position in the layout.
   */
  protected FragmentCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bOrder, Button bSelectSalePoint, CardView cvSalePoint, ListView lvCart,
      TextView tvNewBalance, TextView tvSelectedSalePoint, TextView tvTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bOrder = bOrder;
    this.bSelectSalePoint = bSelectSalePoint;
    this.cvSalePoint = cvSalePoint;
    this.lvCart = lvCart;
    this.tvNewBalance = tvNewBalance;
    this.tvSelectedSalePoint = tvSelectedSalePoint;
    this.tvTotal = tvTotal;
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates, so every inflation path goes through the overload that takes a component and the
    // single layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCartBinding>inflateInternal(inflater, R.layout.fragment_cart, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the returned root is not yet in any view
    // hierarchy.
    return ViewDataBinding.<FragmentCartBinding>inflateInternal(inflater, R.layout.fragment_cart, null, false, component);
  }

  public static FragmentCartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCartBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout, or the cast fails.
    return (FragmentCartBinding)bind(component, view, R.layout.fragment_cart);
  }
}
