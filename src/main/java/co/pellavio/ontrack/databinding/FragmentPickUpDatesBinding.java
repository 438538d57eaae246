/*
 * Gives typed access to the date row, its text view and the accept button of the pick-up dates
 * layout, plus static factories to inflate or attach a binding. The inflate overloads reach
 * ViewDataBinding.inflateInternal with R.layout.fragment_pick_up_dates, and the bind overloads
 * reach ViewDataBinding.bind. The short forms fill in DataBindingUtil.getDefaultComponent(). A
 * subclass supplies the three views through the protected constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for R.layout.fragment_pick_up_dates: the date row that opens the picker and the accept
 * button. It has no variables.
 */
public abstract class FragmentPickUpDatesBinding extends ViewDataBinding {
  @NonNull
  public final Button bAccept;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final TextView tvDate;

  /**
   * Arguments arrive in the order bAccept, llDate, tvDate, which the subclass must follow when it
   * passes its array slots.
   */
  protected FragmentPickUpDatesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bAccept, LinearLayout llDate, TextView tvDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bAccept = bAccept;
    this.llDate = llDate;
    this.tvDate = tvDate;
  }

  @NonNull
  public static FragmentPickUpDatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPickUpDatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root only lends layout parameters and the view is not added to
    // it.
    return ViewDataBinding.<FragmentPickUpDatesBinding>inflateInternal(inflater, R.layout.fragment_pick_up_dates, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPickUpDatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPickUpDatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<FragmentPickUpDatesBinding>inflateInternal(inflater, R.layout.fragment_pick_up_dates, null, false, component);
  }

  public static FragmentPickUpDatesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPickUpDatesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.fragment_pick_up_dates.
    return (FragmentPickUpDatesBinding)bind(component, view, R.layout.fragment_pick_up_dates);
  }
}
