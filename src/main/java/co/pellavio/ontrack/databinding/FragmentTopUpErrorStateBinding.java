/*
 * Exposes the views of the top-up error-state layout: a return button, a step image, a loading
 * indicator, and label and value texts for company, fee, method, payment date, reference and
 * totals, plus state and error labels. It also carries two bindable inputs, a TopUpWalletResponse
 * and an Organization. Callers pass data through the abstract setters, which a concrete subclass
 * implements, and read it back through getters that return the protected fields. The static
 * factories inflate or bind R.layout.fragment_top_up_error_state and leave the choice of concrete
 * class to the library.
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

public abstract class FragmentTopUpErrorStateBinding extends ViewDataBinding {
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
  public final TextView tvLabelError;

  @NonNull
  public final TextView tvLabelFee;

  @NonNull
  public final TextView tvLabelMethod;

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
  public final TextView tvPaymentDate;

  @NonNull
  public final TextView tvReference;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalAmount;

  /**
   * Protected so a subclass setter can store into it. The getter reads it directly, so it stays
   * null until a value is set.
   */
  @Bindable
  protected Organization mOrganization;

  /**
   * Holds the response the subclass setter receives; getResponse returns it as stored, and it is
   * null before any set.
   */
  @Bindable
  protected TopUpWalletResponse mResponse;

  /**
   * The two bindable inputs are not constructor parameters, so both start null.
   */
  protected FragmentTopUpErrorStateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bReturn, ImageView ivStep, ProgressBar pbLoading,
      TextView tvCompany, TextView tvFee, TextView tvLabelCompany, TextView tvLabelError,
      TextView tvLabelFee, TextView tvLabelMethod, TextView tvLabelPaymentDate,
      TextView tvLabelReference, TextView tvLabelState, TextView tvLabelTotal,
      TextView tvLabelTotalAmount, TextView tvMethod, TextView tvPaymentDate, TextView tvReference,
      TextView tvTotal, TextView tvTotalAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bReturn = bReturn;
    this.ivStep = ivStep;
    this.pbLoading = pbLoading;
    this.tvCompany = tvCompany;
    this.tvFee = tvFee;
    this.tvLabelCompany = tvLabelCompany;
    this.tvLabelError = tvLabelError;
    this.tvLabelFee = tvLabelFee;
    this.tvLabelMethod = tvLabelMethod;
    this.tvLabelPaymentDate = tvLabelPaymentDate;
    this.tvLabelReference = tvLabelReference;
    this.tvLabelState = tvLabelState;
    this.tvLabelTotal = tvLabelTotal;
    this.tvLabelTotalAmount = tvLabelTotalAmount;
    this.tvMethod = tvMethod;
    this.tvPaymentDate = tvPaymentDate;
    this.tvReference = tvReference;
    this.tvTotal = tvTotal;
    this.tvTotalAmount = tvTotalAmount;
  }

  /**
   * Abstract, so storing the response and scheduling any view update are left to the subclass;
   * null is accepted.
   */
  public abstract void setResponse(@Nullable TopUpWalletResponse response);

  @Nullable
  public TopUpWalletResponse getResponse() {
    return mResponse;
  }

  /**
   * Abstract like setResponse; null is accepted, and the subclass decides how the value reaches
   * the views.
   */
  public abstract void setOrganization(@Nullable Organization organization);

  @Nullable
  public Organization getOrganization() {
    return mOrganization;
  }

  @NonNull
  public static FragmentTopUpErrorStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the library's default binding component, and the deprecated overload below performs the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTopUpErrorStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTopUpErrorStateBinding>inflateInternal(inflater, R.layout.fragment_top_up_error_state, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTopUpErrorStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTopUpErrorStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<FragmentTopUpErrorStateBinding>inflateInternal(inflater, R.layout.fragment_top_up_error_state, null, false, component);
  }

  public static FragmentTopUpErrorStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTopUpErrorStateBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding class from the layout id, so the cast relies on that id
    // mapping to a subclass of this type.
    return (FragmentTopUpErrorStateBinding)bind(component, view, R.layout.fragment_top_up_error_state);
  }
}
