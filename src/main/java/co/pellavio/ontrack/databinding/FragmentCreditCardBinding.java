/*
 * Gives typed access to the credit card layout: four input fields, the commission block and its
 * two texts, the total and new balance texts, and the top-up button. The layout declares no
 * variables, so the binding only carries views, and callers read the card input and write the
 * totals through these fields directly. The inflate and bind overloads without a component pass
 * DataBindingUtil's default component to the ones that name the fixed layout id.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for R.layout.fragment_credit_card: the card form, the commission block and the totals.
 * It has no variables.
 */
public abstract class FragmentCreditCardBinding extends ViewDataBinding {
  @NonNull
  public final Button bTopUp;

  @NonNull
  public final EditText etCardCvv;

  @NonNull
  public final EditText etCardDate;

  @NonNull
  public final EditText etCardNumber;

  @NonNull
  public final EditText etCartHolder;

  @NonNull
  public final LinearLayout llCommission;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvCommissionInfo;

  @NonNull
  public final TextView tvNewBalance;

  @NonNull
  public final TextView tvTotal;

  /**
   * The subclass supplies each view from its mapped bindings array in this parameter order, which
   * is alphabetical by field name and not by position in the layout.
   */
  protected FragmentCreditCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bTopUp, EditText etCardCvv, EditText etCardDate, EditText etCardNumber,
      EditText etCartHolder, LinearLayout llCommission, TextView tvCommission,
      TextView tvCommissionInfo, TextView tvNewBalance, TextView tvTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bTopUp = bTopUp;
    this.etCardCvv = etCardCvv;
    this.etCardDate = etCardDate;
    this.etCardNumber = etCardNumber;
    this.etCartHolder = etCartHolder;
    this.llCommission = llCommission;
    this.tvCommission = tvCommission;
    this.tvCommissionInfo = tvCommissionInfo;
    this.tvNewBalance = tvNewBalance;
    this.tvTotal = tvTotal;
  }

  @NonNull
  public static FragmentCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass through unchanged; with attachToRoot false, the caller adds the
    // returned view.
    return ViewDataBinding.<FragmentCreditCardBinding>inflateInternal(inflater, R.layout.fragment_credit_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout's root params are not resolved against any container.
    return ViewDataBinding.<FragmentCreditCardBinding>inflateInternal(inflater, R.layout.fragment_credit_card, null, false, component);
  }

  public static FragmentCreditCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCreditCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be this layout's root; a view from another layout makes the cast fail.
    return (FragmentCreditCardBinding)bind(component, view, R.layout.fragment_credit_card);
  }
}
