/*
 * Declares the typed holder for the product-selection layout: ten views fixed at construction plus
 * three bindable values, a Customer, a SalePointType and a button label. The getters return the
 * protected fields directly. The setters are abstract so the concrete subclass can both store the
 * value and mark which views must be refreshed. Static inflate and bind overloads route to
 * ViewDataBinding with the fragment_select_products layout, filling in
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.SalePointType;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentSelectProductsBinding extends ViewDataBinding {
  @NonNull
  public final Button bAdd;

  @NonNull
  public final Button bChange;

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

  @NonNull
  public final RelativeLayout rlDate;

  @NonNull
  public final TextView tvClaimDate;

  @NonNull
  public final TextView tvClaimDateInfo;

  /**
   * Backing value for getCustomer; the subclass setter also marks the avatar and name views dirty,
   * and a null value makes it write null into them.
   */
  @Bindable
  protected Customer mCustomer;

  @Bindable
  protected SalePointType mSalePointType;

  /**
   * Label applied to the add button on the next rebind; it stays null until setButtonText is
   * called.
   */
  @Bindable
  protected String mButtonText;

  protected FragmentSelectProductsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bAdd, Button bChange, CircleImageView civTrackableImage,
      EditText etSearch, LinearLayout llCategories, RecyclerView lvProducts, ProgressBar pbLoading,
      RelativeLayout rlDate, TextView tvClaimDate, TextView tvClaimDateInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bAdd = bAdd;
    this.bChange = bChange;
    this.civTrackableImage = civTrackableImage;
    this.etSearch = etSearch;
    this.llCategories = llCategories;
    this.lvProducts = lvProducts;
    this.pbLoading = pbLoading;
    this.rlDate = rlDate;
    this.tvClaimDate = tvClaimDate;
    this.tvClaimDateInfo = tvClaimDateInfo;
  }

  /**
   * The implementation stores the value and requests a rebind rather than touching the views
   * directly.
   */
  public abstract void setCustomer(@Nullable Customer customer);

  @Nullable
  public Customer getCustomer() {
    return mCustomer;
  }

  public abstract void setSalePointType(@Nullable SalePointType salePointType);

  @Nullable
  public SalePointType getSalePointType() {
    return mSalePointType;
  }

  public abstract void setButtonText(@Nullable String buttonText);

  @Nullable
  public String getButtonText() {
    return mButtonText;
  }

  @NonNull
  public static FragmentSelectProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; attachToRoot decides whether the new view is added to
    // root or root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectProductsBinding>inflateInternal(inflater, R.layout.fragment_select_products, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the caller must attach the returned root itself.
    return ViewDataBinding.<FragmentSelectProductsBinding>inflateInternal(inflater, R.layout.fragment_select_products, null, false, component);
  }

  public static FragmentSelectProductsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectProductsBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding around an existing view of this layout instead of inflating a new one.
    return (FragmentSelectProductsBinding)bind(component, view, R.layout.fragment_select_products);
  }
}
