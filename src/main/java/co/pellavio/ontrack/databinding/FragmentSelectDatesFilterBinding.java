/*
 * Holds the views of the fragment_select_dates_filter layout, a list of filters and a loading
 * indicator, as final fields set once by the constructor. The layout has no bindable variables, so
 * this class only gives typed access to the views. Every inflate and bind overload ends in
 * ViewDataBinding with the fragment_select_dates_filter layout id. The shorter overloads add
 * DataBindingUtil's default component. Callers fill the list themselves, for example by setting an
 * adapter on lvFilters.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSelectDatesFilterBinding extends ViewDataBinding {
  @NonNull
  public final ListView lvFilters;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * The subclass passes the list view and progress bar it found in the mapped tree. Being final,
   * they cannot be replaced after construction.
   */
  protected FragmentSelectDatesFilterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView lvFilters, ProgressBar pbLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvFilters = lvFilters;
    this.pbLoading = pbLoading;
  }

  @NonNull
  public static FragmentSelectDatesFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root. With false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} or {@link #bind(View)}
   */
  @NonNull
  @Deprecated
  public static FragmentSelectDatesFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectDatesFilterBinding>inflateInternal(inflater, co.pellavio.ontrack.R.layout.fragment_select_dates_filter, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectDatesFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the deprecated overload below receives a null root and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} or {@link #bind(View)}
   */
  @NonNull
  @Deprecated
  public static FragmentSelectDatesFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectDatesFilterBinding>inflateInternal(inflater, co.pellavio.ontrack.R.layout.fragment_select_dates_filter, null, false, component);
  }

  @NonNull
  public static FragmentSelectDatesFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   * @param view the view to be bound to the layout
   * @return the ViewDataBinding for the view
   */
  @Deprecated
  @NonNull
  public static FragmentSelectDatesFilterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a fragment_select_dates_filter tree for the cast to hold.
    return (FragmentSelectDatesFilterBinding)bind(component, view, co.pellavio.ontrack.R.layout.fragment_select_dates_filter);
  }
}
