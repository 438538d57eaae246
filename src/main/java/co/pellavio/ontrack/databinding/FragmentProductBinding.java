/*
 * Exposes the add, decrease and increase buttons of the product layout and holds its two bindable
 * values, a Product and its Category. A subclass implements setProduct and setCategory, and the
 * getters return whatever was last set, or null before that. Every inflate overload leads to
 * ViewDataBinding.inflateInternal with R.layout.fragment_product, and every bind overload leads to
 * ViewDataBinding.bind. The short forms supply DataBindingUtil.getDefaultComponent().
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Category;
import co.pellavio.ontrack.entities.market.Product;

/**
 * Binding for R.layout.fragment_product. ProductFragment sets the product again after each
 * quantity change, which refreshes the quantity and total.
 */
public abstract class FragmentProductBinding extends ViewDataBinding {
  @NonNull
  public final Button bAdd;

  @NonNull
  public final Button bDecrease;

  @NonNull
  public final Button bIncrease;

  /**
   * Assigned by setProduct in the subclass, which also sets the product's dirty bit and schedules
   * a rebind.
   */
  @Bindable
  protected Product mProduct;

  /**
   * Assigned by setCategory, whose dirty bit refreshes only the category name.
   */
  @Bindable
  protected Category mCategory;

  /**
   * Buttons arrive as bAdd, bDecrease, bIncrease, and the subclass passes its array slots in that
   * order; since all three are Buttons, a swap would still compile.
   */
  protected FragmentProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bAdd, Button bDecrease, Button bIncrease) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bAdd = bAdd;
    this.bDecrease = bDecrease;
    this.bIncrease = bIncrease;
  }

  public abstract void setProduct(@Nullable Product product);

  @Nullable
  public Product getProduct() {
    return mProduct;
  }

  public abstract void setCategory(@Nullable Category category);

  @Nullable
  public Category getCategory() {
    return mCategory;
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only lends layout parameters.
    return ViewDataBinding.<FragmentProductBinding>inflateInternal(inflater, R.layout.fragment_product, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<FragmentProductBinding>inflateInternal(inflater, R.layout.fragment_product, null, false, component);
  }

  public static FragmentProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProductBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.fragment_product.
    return (FragmentProductBinding)bind(component, view, R.layout.fragment_product);
  }
}
