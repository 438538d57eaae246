/*
 * Abstract binding for ccu_novelty_string_row, holding a single title string. Its static inflate
 * and bind factories return the concrete binding created for that layout. A caller inflates or
 * binds the row and then calls setTitle, and the implementing class writes the title into the
 * row's text view.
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

public abstract class CcuNoveltyStringRowBinding extends ViewDataBinding {
  /**
   * Bindable, so a change announced for the title property reaches observers; getTitle returns the
   * last value set, null until then.
   */
  @Bindable
  protected String mTitle;

  protected CcuNoveltyStringRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * Delegates to the four-argument overload with DataBindingUtil's default component.
   */
  @NonNull
  public static CcuNoveltyStringRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CcuNoveltyStringRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CcuNoveltyStringRowBinding>inflateInternal(inflater, R.layout.ccu_novelty_string_row, root, attachToRoot, component);
  }

  @NonNull
  public static CcuNoveltyStringRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CcuNoveltyStringRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller adds the returned root view
    // itself.
    return ViewDataBinding.<CcuNoveltyStringRowBinding>inflateInternal(inflater, R.layout.ccu_novelty_string_row, null, false, component);
  }

  @NonNull
  public static CcuNoveltyStringRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CcuNoveltyStringRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from ccu_novelty_string_row.
    return (CcuNoveltyStringRowBinding)bind(component, view, R.layout.ccu_novelty_string_row);
  }
}
