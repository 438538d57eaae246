/*
 * Abstract binding for the ccu_novelty_row layout, holding the GetCcuInfoResponse.Novelty shown in
 * one row. Its static inflate and bind factories return the concrete binding ViewDataBinding
 * creates for that layout. A caller inflates or binds the row, then calls setNovelty, which the
 * implementing class uses to refresh the views.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;

public abstract class CcuNoveltyRowBinding extends ViewDataBinding {
  /**
   * Bindable so a change announced for the novelty property reaches observers; subclasses write it
   * in setNovelty and getNovelty reads it back, null until set.
   */
  @Bindable
  protected GetCcuInfoResponse.Novelty mNovelty;

  protected CcuNoveltyRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setNovelty(@Nullable GetCcuInfoResponse.Novelty novelty);

  @Nullable
  public GetCcuInfoResponse.Novelty getNovelty() {
    return mNovelty;
  }

  /**
   * Delegates with DataBindingUtil's default component; attachToRoot follows LayoutInflater rules,
   * so with a null root nothing is attached.
   */
  @NonNull
  public static CcuNoveltyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CcuNoveltyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CcuNoveltyRowBinding>inflateInternal(inflater, R.layout.ccu_novelty_row, root, attachToRoot, component);
  }

  @NonNull
  public static CcuNoveltyRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CcuNoveltyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving the caller to add the returned root
    // view.
    return ViewDataBinding.<CcuNoveltyRowBinding>inflateInternal(inflater, R.layout.ccu_novelty_row, null, false, component);
  }

  @NonNull
  public static CcuNoveltyRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CcuNoveltyRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from ccu_novelty_row.
    return (CcuNoveltyRowBinding)bind(component, view, R.layout.ccu_novelty_row);
  }
}
