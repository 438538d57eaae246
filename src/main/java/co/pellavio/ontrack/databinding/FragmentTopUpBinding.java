/*
 * Holds typed references to every named view of the top-up layout: amount and payment-method radio
 * groups and buttons, a value entry field, balance and commission texts, label containers, a
 * scroll container, a loading indicator and two buttons. It also offers static factories that
 * inflate that layout or bind a view already made from it. All factories resolve through the
 * library with R.layout.fragment_top_up, which selects the concrete subclass that supplies the
 * views. This parent declares no bindable state; its protected constructor only stores what it
 * receives.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

public abstract class FragmentTopUpBinding extends ViewDataBinding {
  @NonNull
  public final Button bContinue;

  @NonNull
  public final Button bInformation;

  @NonNull
  public final EditText etValue;

  @NonNull
  public final LinearLayout llCommission;

  @NonNull
  public final LinearLayout llLabelMethods;

  @NonNull
  public final LinearLayout llLabelYourMoney;

  @NonNull
  public final LinearLayout llListAmounts;

  @NonNull
  public final LinearLayout llListMethods;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RadioButton rbAmount100k;

  @NonNull
  public final RadioButton rbAmount200k;

  @NonNull
  public final RadioButton rbAmount400k;

  @NonNull
  public final RadioButton rbAmount50k;

  @NonNull
  public final RadioButton rbAmountOther;

  @NonNull
  public final RadioButton rbMethodBancolombia;

  @NonNull
  public final RadioButton rbMethodCash;

  @NonNull
  public final RadioButton rbMethodCreditCard;

  @NonNull
  public final RadioButton rbMethodNequi;

  /**
   * Unlike the other method buttons, this one has its visibility set by the subclass's binding
   * pass instead of being left to callers.
   */
  @NonNull
  public final RadioButton rbMethodPayrollDeduction;

  @NonNull
  public final RadioButton rbMethodPse;

  @NonNull
  public final RadioGroup rgPaymentAmount;

  @NonNull
  public final RadioGroup rgPaymentMethod;

  @NonNull
  public final ScrollView svScroll;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvCommissionInfo;

  @NonNull
  public final TextView tvLabelAmount;

  @NonNull
  public final TextView tvLabelMethod;

  @NonNull
  public final TextView tvNewBalance;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvYourBalance;

  /**
   * Parameters follow the field names in text order, so rbAmount50k comes after rbAmount400k
   * because "5" sorts after "4". Many parameters share a type, so swapping two of the same type
   * would still compile and point a field at the wrong view. The subclass's argument order must
   * match this list exactly.
   */
  protected FragmentTopUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bContinue, Button bInformation, EditText etValue, LinearLayout llCommission,
      LinearLayout llLabelMethods, LinearLayout llLabelYourMoney, LinearLayout llListAmounts,
      LinearLayout llListMethods, ProgressBar pbLoading, RadioButton rbAmount100k,
      RadioButton rbAmount200k, RadioButton rbAmount400k, RadioButton rbAmount50k,
      RadioButton rbAmountOther, RadioButton rbMethodBancolombia, RadioButton rbMethodCash,
      RadioButton rbMethodCreditCard, RadioButton rbMethodNequi,
      RadioButton rbMethodPayrollDeduction, RadioButton rbMethodPse, RadioGroup rgPaymentAmount,
      RadioGroup rgPaymentMethod, ScrollView svScroll, TextView tvBalance, TextView tvCommission,
      TextView tvCommissionInfo, TextView tvLabelAmount, TextView tvLabelMethod,
      TextView tvNewBalance, TextView tvTotal, TextView tvYourBalance) {
    // The local field count is forwarded unchanged, and every view is stored as passed, without
    // null checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.bContinue = bContinue;
    this.bInformation = bInformation;
    this.etValue = etValue;
    this.llCommission = llCommission;
    this.llLabelMethods = llLabelMethods;
    this.llLabelYourMoney = llLabelYourMoney;
    this.llListAmounts = llListAmounts;
    this.llListMethods = llListMethods;
    this.pbLoading = pbLoading;
    this.rbAmount100k = rbAmount100k;
    this.rbAmount200k = rbAmount200k;
    this.rbAmount400k = rbAmount400k;
    this.rbAmount50k = rbAmount50k;
    this.rbAmountOther = rbAmountOther;
    this.rbMethodBancolombia = rbMethodBancolombia;
    this.rbMethodCash = rbMethodCash;
    this.rbMethodCreditCard = rbMethodCreditCard;
    this.rbMethodNequi = rbMethodNequi;
    this.rbMethodPayrollDeduction = rbMethodPayrollDeduction;
    this.rbMethodPse = rbMethodPse;
    this.rgPaymentAmount = rgPaymentAmount;
    this.rgPaymentMethod = rgPaymentMethod;
    this.svScroll = svScroll;
    this.tvBalance = tvBalance;
    this.tvCommission = tvCommission;
    this.tvCommissionInfo = tvCommissionInfo;
    this.tvLabelAmount = tvLabelAmount;
    this.tvLabelMethod = tvLabelMethod;
    this.tvNewBalance = tvNewBalance;
    this.tvTotal = tvTotal;
    this.tvYourBalance = tvYourBalance;
  }

  @NonNull
  public static FragmentTopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the library's default binding component, and the deprecated overload below performs the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through to inflation unchanged, together with this layout's
    // id.
    return ViewDataBinding.<FragmentTopUpBinding>inflateInternal(inflater, R.layout.fragment_top_up, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTopUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<FragmentTopUpBinding>inflateInternal(inflater, R.layout.fragment_top_up, null, false, component);
  }

  public static FragmentTopUpBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from the top-up layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTopUpBinding bind(@NonNull View view, @Nullable Object component) {
    // The library chooses the binding class from the layout id, so the cast relies on that id
    // mapping to a subclass of this type.
    return (FragmentTopUpBinding)bind(component, view, R.layout.fragment_top_up);
  }
}
