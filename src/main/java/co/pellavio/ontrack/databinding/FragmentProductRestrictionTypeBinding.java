/*
 * Gives typed access to the two LinearLayout options of the product restriction type layout, total
 * and partial, with static factories to inflate or attach a binding. The inflate overloads reach
 * ViewDataBinding.inflateInternal with R.layout.fragment_product_restriction_type, and the bind
 * overloads reach ViewDataBinding.bind. The short forms fill in
 * DataBindingUtil.getDefaultComponent(). The subclass passes both options through the protected
 * constructor.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for R.layout.fragment_product_restriction_type: the total and partial restriction
 * options. It has no variables.
 */
public abstract class FragmentProductRestrictionTypeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llPartial;

  @NonNull
  public final LinearLayout llTotal;

  /**
   * The layouts arrive as llPartial then llTotal, and the subclass must keep that order when
   * passing its array slots; since both share a type, a swap would still compile.
   */
  protected FragmentProductRestrictionTypeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llPartial, LinearLayout llTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llPartial = llPartial;
    this.llTotal = llTotal;
  }

  @NonNull
  public static FragmentProductRestrictionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductRestrictionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root only lends layout parameters and the view is not added to
    // it.
    return ViewDataBinding.<FragmentProductRestrictionTypeBinding>inflateInternal(inflater, R.layout.fragment_product_restriction_type, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductRestrictionTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductRestrictionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<FragmentProductRestrictionTypeBinding>inflateInternal(inflater, R.layout.fragment_product_restriction_type, null, false, component);
  }

  public static FragmentProductRestrictionTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProductRestrictionTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.fragment_product_restriction_type.
    return (FragmentProductRestrictionTypeBinding)bind(component, view, R.layout.fragment_product_restriction_type);
  }
}
