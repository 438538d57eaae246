package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.SalePointType;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for fragment_sale_point_type_spending_cap. It has two bindable variables: the
 * SalePointType and the Customer it applies to.
 */
public abstract class FragmentSalePointTypeSpendingCapBinding extends ViewDataBinding {
  @NonNull
  public final Button bConfirm;

  @NonNull
  public final CircleImageView civTrackableImage;

  @NonNull
  public final EditText etSpendingCap;

  @NonNull
  public final ImageView ivSalePointTypeImage;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RadioButton rbDaily;

  @NonNull
  public final RadioButton rbMonthly;

  @NonNull
  public final RadioButton rbWeekly;

  /**
   * Read by executeBindings. Change it only through setSalePointType, so it is marked dirty and
   * rebound.
   */
  @Bindable
  protected SalePointType mSalePointType;

  /**
   * Read by executeBindings. Change it only through setCustomer, so it is marked dirty and
   * rebound.
   */
  @Bindable
  protected Customer mCustomer;

  /**
   * Parameters follow field order, not slot order. The Impl passes rbMonthly from slot 10 and
   * rbWeekly from slot 9.
   */
  protected FragmentSalePointTypeSpendingCapBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bConfirm, CircleImageView civTrackableImage,
      EditText etSpendingCap, ImageView ivSalePointTypeImage, ProgressBar pbLoading,
      RadioButton rbDaily, RadioButton rbMonthly, RadioButton rbWeekly) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bConfirm = bConfirm;
    this.civTrackableImage = civTrackableImage;
    this.etSpendingCap = etSpendingCap;
    this.ivSalePointTypeImage = ivSalePointTypeImage;
    this.pbLoading = pbLoading;
    this.rbDaily = rbDaily;
    this.rbMonthly = rbMonthly;
    this.rbWeekly = rbWeekly;
  }

  /**
   * Implementations flag only the sale point views as dirty, so customer views are not re-read.
   */
  public abstract void setSalePointType(@Nullable SalePointType salePointType);

  /**
   * Implementations flag only the customer views as dirty, so sale point views are not re-read.
   */
  public abstract void setCustomer(@Nullable Customer customer);

  /**
   * Returns the last value set, or null.
   */
  @Nullable
  public SalePointType getSalePointType() {
    return mSalePointType;
  }

  /**
   * Returns the last value set, or null.
   */
  @Nullable
  public Customer getCustomer() {
    return mCustomer;
  }

  /**
   * Attaches to root only when attachToRoot is true. A non-null root still supplies layout params.
   */
  @NonNull
  public static FragmentSalePointTypeSpendingCapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} or {@link #bind(View)}
   */
  @NonNull
  @Deprecated
  public static FragmentSalePointTypeSpendingCapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSalePointTypeSpendingCapBinding>inflateInternal(inflater, co.pellavio.ontrack.R.layout.fragment_sale_point_type_spending_cap, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container layout params apply.
   */
  @NonNull
  public static FragmentSalePointTypeSpendingCapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} or {@link #bind(View)}
   */
  @NonNull
  @Deprecated
  public static FragmentSalePointTypeSpendingCapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSalePointTypeSpendingCapBinding>inflateInternal(inflater, co.pellavio.ontrack.R.layout.fragment_sale_point_type_spending_cap, null, false, component);
  }

  /**
   * view must be the root of an inflated fragment_sale_point_type_spending_cap layout.
   */
  @NonNull
  public static FragmentSalePointTypeSpendingCapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   * @param view the view to be bound to the layout
   * @return the ViewDataBinding for the view
   */
  @Deprecated
  @NonNull
  public static FragmentSalePointTypeSpendingCapBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentSalePointTypeSpendingCapBinding)bind(component, view, co.pellavio.ontrack.R.layout.fragment_sale_point_type_spending_cap);
  }
}
