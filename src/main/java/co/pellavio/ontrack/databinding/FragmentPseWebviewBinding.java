/*
 * Holds final references to the web view and progress bar of the fragment_pse_webview layout, and
 * provides static factories that either inflate that layout or attach to a root that is already
 * inflated. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout id,
 * and every bind overload ends in ViewDataBinding.bind. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The object returned is the concrete subclass, whose
 * constructor hands the two views to the protected constructor here.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

/**
 * Binding for R.layout.fragment_pse_webview: the web view that shows the bank's PSE page and its
 * loading indicator. It has no variables.
 */
public abstract class FragmentPseWebviewBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final WebView wvWebview;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The two views are
   * stored here once, before any caller can reach the binding.
   */
  protected FragmentPseWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar pbLoading, WebView wvWebview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbLoading = pbLoading;
    this.wvWebview = wvWebview;
  }

  @NonNull
  public static FragmentPseWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPseWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root. When it is false, root only
    // supplies layout parameters, and a null root supplies none.
    return ViewDataBinding.<FragmentPseWebviewBinding>inflateInternal(inflater, R.layout.fragment_pse_webview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPseWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPseWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false are passed, so the caller must add getRoot() to a container itself.
    return ViewDataBinding.<FragmentPseWebviewBinding>inflateInternal(inflater, R.layout.fragment_pse_webview, null, false, component);
  }

  public static FragmentPseWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPseWebviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, so the view must come from this
    // layout.
    return (FragmentPseWebviewBinding)bind(component, view, R.layout.fragment_pse_webview);
  }
}
