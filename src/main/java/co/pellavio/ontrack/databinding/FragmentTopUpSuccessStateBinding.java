/*
 * Declares the views of the top-up success-state layout together with three bindable inputs: a
 * top-up wallet response, an organization and an int balance. The constructor stores the views it
 * is given, and the abstract setters leave storing and rebinding to an implementing subclass. The
 * getters return whatever was last stored. Static inflate and bind methods build the binding from
 * the success-state layout, so callers create it first and then set the inputs.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.TopUpWalletResponse;
import co.pellavio.ontrack.entities.Organization;

public abstract class FragmentTopUpSuccessStateBinding extends ViewDataBinding {
  @NonNull
  public final Button bReturn;

  @NonNull
  public final ImageView ivStep;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvFee;

  @NonNull
  public final TextView tvLabelCompany;

  @NonNull
  public final TextView tvLabelFee;

  @NonNull
  public final TextView tvLabelMethod;

  @NonNull
  public final TextView tvLabelNewMoney;

  @NonNull
  public final TextView tvLabelPaymentDate;

  @NonNull
  public final TextView tvLabelReference;

  @NonNull
  public final TextView tvLabelState;

  @NonNull
  public final TextView tvLabelTotal;

  @NonNull
  public final TextView tvLabelTotalAmount;

  @NonNull
  public final TextView tvMethod;

  @NonNull
  public final TextView tvNewMoney;

  @NonNull
  public final TextView tvPaymentDate;

  @NonNull
  public final TextView tvReference;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalAmount;

  /**
   * Null until setResponse stores a value; getResponse returns it unchanged.
   */
  @Bindable
  protected TopUpWalletResponse mResponse;

  @Bindable
  protected Organization mOrganization;

  /**
   * A primitive int, so it reads 0 until setBalance runs and, unlike the nullable response and
   * organization, cannot signal that no value was set.
   */
  @Bindable
  protected int mBalance;

  /**
   * Stores each view in parameter order. This layout's list has no background view and adds the
   * tvNewMoney pair.
   */
  protected FragmentTopUpSuccessStateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bReturn, ImageView ivStep, ProgressBar pbLoading,
      TextView tvCompany, TextView tvFee, TextView tvLabelCompany, TextView tvLabelFee,
      TextView tvLabelMethod, TextView tvLabelNewMoney, TextView tvLabelPaymentDate,
      TextView tvLabelReference, TextView tvLabelState, TextView tvLabelTotal,
      TextView tvLabelTotalAmount, TextView tvMethod, TextView tvNewMoney, TextView tvPaymentDate,
      TextView tvReference, TextView tvTotal, TextView tvTotalAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bReturn = bReturn;
    this.ivStep = ivStep;
    this.pbLoading = pbLoading;
    this.tvCompany = tvCompany;
    this.tvFee = tvFee;
    this.tvLabelCompany = tvLabelCompany;
    this.tvLabelFee = tvLabelFee;
    this.tvLabelMethod = tvLabelMethod;
    this.tvLabelNewMoney = tvLabelNewMoney;
    this.tvLabelPaymentDate = tvLabelPaymentDate;
    this.tvLabelReference = tvLabelReference;
    this.tvLabelState = tvLabelState;
    this.tvLabelTotal = tvLabelTotal;
    this.tvLabelTotalAmount = tvLabelTotalAmount;
    this.tvMethod = tvMethod;
    this.tvNewMoney = tvNewMoney;
    this.tvPaymentDate = tvPaymentDate;
    this.tvReference = tvReference;
    this.tvTotal = tvTotal;
    this.tvTotalAmount = tvTotalAmount;
  }

  public abstract void setResponse(@Nullable TopUpWalletResponse response);

  @Nullable
  public TopUpWalletResponse getResponse() {
    return mResponse;
  }

  public abstract void setOrganization(@Nullable Organization organization);

  @Nullable
  public Organization getOrganization() {
    return mOrganization;
  }

  /**
   * Abstract like the other setters, so that storing the balance can be paired with marking the
   * binding for a rebind.
   */
  public abstract void setBalance(int balance);

  public int getBalance() {
    return mBalance;
  }

  @NonNull
  public static FragmentTopUpSuccessStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopUpSuccessStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the success-state layout and returns its binding. When attachToRoot is false, the
    // root only provides layout parameters.
    return ViewDataBinding.<FragmentTopUpSuccessStateBinding>inflateInternal(inflater, R.layout.fragment_top_up_success_state, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTopUpSuccessStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopUpSuccessStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent, so the caller must attach getRoot() itself.
    return ViewDataBinding.<FragmentTopUpSuccessStateBinding>inflateInternal(inflater, R.layout.fragment_top_up_success_state, null, false, component);
  }

  public static FragmentTopUpSuccessStateBinding bind(@NonNull View view) {
    // Wraps a view that already exists instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTopUpSuccessStateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The success-state layout ID selects the binding that is built, so the view must come from
    // that layout.
    return (FragmentTopUpSuccessStateBinding)bind(component, view, R.layout.fragment_top_up_success_state);
  }
}
