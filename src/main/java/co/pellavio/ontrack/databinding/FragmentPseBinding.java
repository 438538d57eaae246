/*
 * Holds typed references to the views of the fragment_pse layout, among them the person-type radio
 * group, the bank row and the totals, together with the User it displays. The inflate overloads
 * end in ViewDataBinding.inflateInternal with R.layout.fragment_pse, and the bind overloads end in
 * ViewDataBinding.bind. The short forms pass DataBindingUtil.getDefaultComponent(). A subclass
 * fills the eleven final view fields through the protected constructor and implements setUser;
 * getUser returns the last user set, or null before that.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.User;

/**
 * Binding for R.layout.fragment_pse: the user header, person type, bank selector, commission
 * block and totals.
 */
public abstract class FragmentPseBinding extends ViewDataBinding {
  @NonNull
  public final Button bTopUp;

  @NonNull
  public final LinearLayout llCommission;

  @NonNull
  public final RadioButton rbLegal;

  @NonNull
  public final RadioButton rbNatural;

  @NonNull
  public final RadioGroup rgPersonType;

  @NonNull
  public final RelativeLayout rlBank;

  @NonNull
  public final TextView tvBank;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvCommissionInfo;

  @NonNull
  public final TextView tvNewBalance;

  @NonNull
  public final TextView tvTotal;

  /**
   * Assigned by the subclass's setUser, which also marks it dirty and schedules a rebind.
   */
  @Bindable
  protected User mUser;

  /**
   * Eleven views arrive in parameter order, bTopUp to tvTotal, and the subclass must pass its
   * array slots in the same order. Several parameters share a type, so a swap would still compile.
   */
  protected FragmentPseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bTopUp, LinearLayout llCommission, RadioButton rbLegal, RadioButton rbNatural,
      RadioGroup rgPersonType, RelativeLayout rlBank, TextView tvBank, TextView tvCommission,
      TextView tvCommissionInfo, TextView tvNewBalance, TextView tvTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bTopUp = bTopUp;
    this.llCommission = llCommission;
    this.rbLegal = rbLegal;
    this.rbNatural = rbNatural;
    this.rgPersonType = rgPersonType;
    this.rlBank = rlBank;
    this.tvBank = tvBank;
    this.tvCommission = tvCommission;
    this.tvCommissionInfo = tvCommissionInfo;
    this.tvNewBalance = tvNewBalance;
    this.tvTotal = tvTotal;
  }

  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  @NonNull
  public static FragmentPseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only lends layout parameters and the view is not
    // added to it.
    return ViewDataBinding.<FragmentPseBinding>inflateInternal(inflater, R.layout.fragment_pse, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<FragmentPseBinding>inflateInternal(inflater, R.layout.fragment_pse, null, false, component);
  }

  public static FragmentPseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.fragment_pse.
    return (FragmentPseBinding)bind(component, view, R.layout.fragment_pse);
  }
}
