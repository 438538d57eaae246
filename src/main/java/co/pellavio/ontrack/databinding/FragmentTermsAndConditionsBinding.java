/*
 * Exposes the four views of the terms-and-conditions layout as final fields, and offers static
 * factories that either inflate that layout or bind a view already inflated from it. Every factory
 * ends in the library's inflateInternal or bind with R.layout.fragment_terms_and_conditions, and
 * the library picks the concrete subclass that fills the fields from that layout id. Callers
 * always get the abstract type back. The protected constructor only assigns fields, so instances
 * come from these factories.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

public abstract class FragmentTermsAndConditionsBinding extends ViewDataBinding {
  @NonNull
  public final Button bContinue;

  @NonNull
  public final CheckBox cbAccept;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvTermsAndConditions;

  /**
   * The local field count goes straight to the base class, and the four views are stored exactly
   * as passed, with no null checks.
   */
  protected FragmentTermsAndConditionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bContinue, CheckBox cbAccept, ProgressBar pbLoading,
      TextView tvTermsAndConditions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bContinue = bContinue;
    this.cbAccept = cbAccept;
    this.pbLoading = pbLoading;
    this.tvTermsAndConditions = tvTermsAndConditions;
  }

  @NonNull
  public static FragmentTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the library's default binding component, and the deprecated overload below does the
    // actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTermsAndConditionsBinding>inflateInternal(inflater, R.layout.fragment_terms_and_conditions, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view in a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTermsAndConditionsBinding>inflateInternal(inflater, R.layout.fragment_terms_and_conditions, null, false, component);
  }

  public static FragmentTermsAndConditionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTermsAndConditionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library chooses the binding class from the layout id, so this cast relies on that id
    // mapping to a subclass of this type.
    return (FragmentTermsAndConditionsBinding)bind(component, view, R.layout.fragment_terms_and_conditions);
  }
}
