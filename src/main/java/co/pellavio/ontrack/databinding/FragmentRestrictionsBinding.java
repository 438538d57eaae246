/*
 * Holds the views of the fragment_restrictions layout as final fields: three buttons, the customer
 * image, the product and sale point type containers and a progress bar. It also holds one bindable
 * Customer. The subclass implements setCustomer and fills the customer's name, image and spending
 * cap text on the next rebind. getCustomer returns the last value set, and null before the first
 * set. The static inflate and bind overloads pass the fragment_restrictions layout id to
 * ViewDataBinding. The shorter overloads use DataBindingUtil's default component.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.entities.market.Customer;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentRestrictionsBinding extends ViewDataBinding {
  @NonNull
  public final Button bAdd;

  @NonNull
  public final Button bAddSalePointType;

  @NonNull
  public final Button bChangeSpendingCap;

  @NonNull
  public final CircleImageView civTrackableImage;

  @NonNull
  public final LinearLayout llProducts;

  @NonNull
  public final LinearLayout llSalePointTypes;

  @NonNull
  public final ProgressBar pbLoading;

  @Bindable
  protected Customer mCustomer;

  /**
   * The views come in already cast by the subclass, in this parameter order. Reordering the
   * parameters here also means reordering the casts in the subclass constructor.
   */
  protected FragmentRestrictionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bAdd, Button bAddSalePointType, Button bChangeSpendingCap,
      CircleImageView civTrackableImage, LinearLayout llProducts, LinearLayout llSalePointTypes,
      ProgressBar pbLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bAdd = bAdd;
    this.bAddSalePointType = bAddSalePointType;
    this.bChangeSpendingCap = bChangeSpendingCap;
    this.civTrackableImage = civTrackableImage;
    this.llProducts = llProducts;
    this.llSalePointTypes = llSalePointTypes;
    this.pbLoading = pbLoading;
  }

  /**
   * null is accepted. The next rebind then writes null into the customer's name, image and summary
   * views instead of keeping the old values.
   */
  public abstract void setCustomer(@Nullable Customer customer);

  @Nullable
  public Customer getCustomer() {
    return mCustomer;
  }

  @NonNull
  public static FragmentRestrictionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root. With false, root is used only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} or {@link #bind(View)}
   */
  @NonNull
  @Deprecated
  public static FragmentRestrictionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRestrictionsBinding>inflateInternal(inflater, co.pellavio.ontrack.R.layout.fragment_restrictions, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRestrictionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the deprecated overload below receives a null root and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} or {@link #bind(View)}
   */
  @NonNull
  @Deprecated
  public static FragmentRestrictionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRestrictionsBinding>inflateInternal(inflater, co.pellavio.ontrack.R.layout.fragment_restrictions, null, false, component);
  }

  @NonNull
  public static FragmentRestrictionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   * @param view the view to be bound to the layout
   * @return the ViewDataBinding for the view
   */
  @Deprecated
  @NonNull
  public static FragmentRestrictionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_restrictions tree for the cast to hold.
    return (FragmentRestrictionsBinding)bind(component, view, co.pellavio.ontrack.R.layout.fragment_restrictions);
  }
}
