/*
 * Declares the order-detail binding: the products list view as a public field, and the bindable
 * order that the subclass writes into the summary views. setOrder is left to the subclass, which
 * stores the value and schedules a rebind, and getOrder returns whatever was last stored. The
 * inflate and bind overloads without a component pass DataBindingUtil's default component to those
 * that use the fixed layout id.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Order;

/**
 * Binding for R.layout.fragment_order, the detail of one order: its summary from the order
 * variable and the list of its products.
 */
public abstract class FragmentOrderBinding extends ViewDataBinding {
  @NonNull
  public final ListView lvProducts;

  /**
   * Null until setOrder is called; the subclass reads it when it rebinds.
   */
  @Bindable
  protected Order mOrder;

  protected FragmentOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView lvProducts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvProducts = lvProducts;
  }

  /**
   * An implementation must store into mOrder, since getOrder reads only that field.
   */
  public abstract void setOrder(@Nullable Order order);

  @Nullable
  public Order getOrder() {
    return mOrder;
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOrderBinding>inflateInternal(inflater, R.layout.fragment_order, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Not attached to any parent, so the caller adds the returned root.
    return ViewDataBinding.<FragmentOrderBinding>inflateInternal(inflater, R.layout.fragment_order, null, false, component);
  }

  public static FragmentOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to be the root of this layout.
    return (FragmentOrderBinding)bind(component, view, R.layout.fragment_order);
  }
}
