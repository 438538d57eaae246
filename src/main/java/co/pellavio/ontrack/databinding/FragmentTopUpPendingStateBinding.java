/*
 * Declares the view references and the two bindable inputs, a top-up wallet response and an
 * organization, for the top-up pending-state layout. It also offers the static inflate and bind
 * entry points that build a binding for that layout. The constructor only stores the views it is
 * handed, and filling them with data is left to the subclass that implements setResponse and
 * setOrganization. Callers inflate or bind first, then set the inputs, and can read them back
 * through the getters.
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

public abstract class FragmentTopUpPendingStateBinding extends ViewDataBinding {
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
   * Held only as a reference, since no bound value is written to this view.
   */
  @NonNull
  public final View vBackground;

  /**
   * Holds the last value passed to setResponse and stays null until one is set. The getter returns
   * it as is.
   */
  @Bindable
  protected TopUpWalletResponse mResponse;

  /**
   * Holds the last organization set, null until setOrganization runs, and read back by
   * getOrganization.
   */
  @Bindable
  protected Organization mOrganization;

  /**
   * Stores each view exactly as passed, in parameter order. _localFieldCount goes to
   * ViewDataBinding and sets how many observable fields it tracks.
   */
  protected FragmentTopUpPendingStateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bReturn, ImageView ivStep, ProgressBar pbLoading,
      TextView tvCompany, TextView tvFee, TextView tvLabelCompany, TextView tvLabelError,
      TextView tvLabelFee, TextView tvLabelMethod, TextView tvLabelPaymentDate,
      TextView tvLabelReference, TextView tvLabelState, TextView tvLabelTotal,
      TextView tvLabelTotalAmount, TextView tvMethod, TextView tvPaymentDate, TextView tvReference,
      TextView tvTotal, TextView tvTotalAmount, View vBackground) {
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
    this.vBackground = vBackground;
  }

  /**
   * Abstract so that the implementation can mark its dirty bit and request a rebind as well as
   * storing the value.
   */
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
   * Uses the default binding component held by DataBindingUtil, which may be null.
   */
  @NonNull
  public static FragmentTopUpPendingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopUpPendingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the pending-state layout and returns its binding. With attachToRoot false, the root
    // only supplies layout parameters and the view is not added to it.
    return ViewDataBinding.<FragmentTopUpPendingStateBinding>inflateInternal(inflater, R.layout.fragment_top_up_pending_state, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTopUpPendingStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopUpPendingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is inflated detached, so the caller must add getRoot() to a
    // container.
    return ViewDataBinding.<FragmentTopUpPendingStateBinding>inflateInternal(inflater, R.layout.fragment_top_up_pending_state, null, false, component);
  }

  public static FragmentTopUpPendingStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTopUpPendingStateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout ID tells the library which binding to build, so the view passed in must come from
    // the pending-state layout.
    return (FragmentTopUpPendingStateBinding)bind(component, view, R.layout.fragment_top_up_pending_state);
  }
}
