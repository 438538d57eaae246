/*
 * Holds typed references to the views of the payroll deduction layout together with the User it
 * displays, and offers static ways to obtain a binding. The inflate overloads all end in
 * ViewDataBinding.inflateInternal with R.layout.fragment_payroll_deduction, and the bind overloads
 * end in ViewDataBinding.bind on a view inflated earlier. The short forms pass
 * DataBindingUtil.getDefaultComponent() as the component. A subclass fills the final view fields
 * through the protected constructor and implements setUser, so the user goes in through setUser
 * and comes back out through getUser.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.User;

/**
 * Binding for R.layout.fragment_payroll_deduction: the user header, the deduction message, the
 * commission block and the totals.
 */
public abstract class FragmentPayrollDeductionBinding extends ViewDataBinding {
  @NonNull
  public final Button bTopUp;

  @NonNull
  public final LinearLayout llCommission;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvCommissionInfo;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNewBalance;

  @NonNull
  public final TextView tvTotal;

  /**
   * Assigned by the subclass's setUser, which also marks it dirty and schedules a rebind; null
   * until a user is set.
   */
  @Bindable
  protected User mUser;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track; each view argument
   * goes into the public field of the same name.
   */
  protected FragmentPayrollDeductionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bTopUp, LinearLayout llCommission, TextView tvCommission,
      TextView tvCommissionInfo, TextView tvMessage, TextView tvNewBalance, TextView tvTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bTopUp = bTopUp;
    this.llCommission = llCommission;
    this.tvCommission = tvCommission;
    this.tvCommissionInfo = tvCommissionInfo;
    this.tvMessage = tvMessage;
    this.tvNewBalance = tvNewBalance;
    this.tvTotal = tvTotal;
  }

  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  @NonNull
  public static FragmentPayrollDeductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPayrollDeductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout parameters and the view is not
    // added to it.
    return ViewDataBinding.<FragmentPayrollDeductionBinding>inflateInternal(inflater, R.layout.fragment_payroll_deduction, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPayrollDeductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPayrollDeductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<FragmentPayrollDeductionBinding>inflateInternal(inflater, R.layout.fragment_payroll_deduction, null, false, component);
  }

  public static FragmentPayrollDeductionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPayrollDeductionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.fragment_payroll_deduction.
    return (FragmentPayrollDeductionBinding)bind(component, view, R.layout.fragment_payroll_deduction);
  }
}
