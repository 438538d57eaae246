/*
 * Declares the typed holder for the restriction-product layout: six views fixed at construction
 * and one bindable Customer. getCustomer reads the protected field directly, while setCustomer is
 * abstract so the concrete subclass can store the value and flag the avatar and name views for
 * refresh. Every inflate and bind overload resolves to ViewDataBinding with the
 * fragment_select_restriction_products layout; the ones without a component supply
 * DataBindingUtil.getDefaultComponent().
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Customer;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentSelectRestrictionProductsBinding extends ViewDataBinding {
  /**
   * Add button; on this screen the concrete binding gives it no bound label or enabled state.
   */
  @NonNull
  public final Button bAdd;

  @NonNull
  public final CircleImageView civTrackableImage;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout llCategories;

  @NonNull
  public final RecyclerView lvProducts;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Backing value for getCustomer; null is permitted and makes the subclass write null into the
   * image and name views.
   */
  @Bindable
  protected Customer mCustomer;

  protected FragmentSelectRestrictionProductsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bAdd, CircleImageView civTrackableImage, EditText etSearch,
      LinearLayout llCategories, RecyclerView lvProducts, ProgressBar pbLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bAdd = bAdd;
    this.civTrackableImage = civTrackableImage;
    this.etSearch = etSearch;
    this.llCategories = llCategories;
    this.lvProducts = lvProducts;
    this.pbLoading = pbLoading;
  }

  public abstract void setCustomer(@Nullable Customer customer);

  @Nullable
  public Customer getCustomer() {
    return mCustomer;
  }

  @NonNull
  public static FragmentSelectRestrictionProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new view to root; false only uses root for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectRestrictionProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectRestrictionProductsBinding>inflateInternal(inflater, R.layout.fragment_select_restriction_products, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectRestrictionProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectRestrictionProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the returned root to a container.
    return ViewDataBinding.<FragmentSelectRestrictionProductsBinding>inflateInternal(inflater, R.layout.fragment_select_restriction_products, null, false, component);
  }

  public static FragmentSelectRestrictionProductsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectRestrictionProductsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout rather than creating one.
    return (FragmentSelectRestrictionProductsBinding)bind(component, view, R.layout.fragment_select_restriction_products);
  }
}
