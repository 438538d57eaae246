/*
 * Typed handle for the caretakers layout, with two final view fields set once by the constructor.
 * inflate creates the views from R.layout.activity_novelty_caretakers, and bind attaches to a view
 * already inflated from it. The overloads without a component argument forward DataBindingUtil's
 * default component.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for R.layout.activity_novelty_caretakers. It has no variables and exposes the caretakers
 * list and the continue button.
 */
public abstract class ActivityNoveltyCaretakersBinding extends ViewDataBinding {
  @NonNull
  public final Button bContinue;

  /**
   * Only the reference is held here; the list shows rows only after the caller gives it an
   * adapter.
   */
  @NonNull
  public final ListView lvCaretakers;

  protected ActivityNoveltyCaretakersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bContinue, ListView lvCaretakers) {
    // _localFieldCount tells the base class how many observable fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.bContinue = bContinue;
    this.lvCaretakers = lvCaretakers;
  }

  @NonNull
  public static ActivityNoveltyCaretakersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNoveltyCaretakersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the layout id so the base class inflates this layout and returns its binding, cast to
    // this type.
    return ViewDataBinding.<ActivityNoveltyCaretakersBinding>inflateInternal(inflater, R.layout.activity_novelty_caretakers, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNoveltyCaretakersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so container-dependent layout attributes on the root are not
    // applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNoveltyCaretakersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNoveltyCaretakersBinding>inflateInternal(inflater, R.layout.activity_novelty_caretakers, null, false, component);
  }

  public static ActivityNoveltyCaretakersBinding bind(@NonNull View view) {
    // Expects a view inflated from this layout; the overload below performs the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNoveltyCaretakersBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base class's bind returns a plain ViewDataBinding.
    return (ActivityNoveltyCaretakersBinding)bind(component, view, R.layout.activity_novelty_caretakers);
  }
}
