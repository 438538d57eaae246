/*
 * Binds the activity_ccu layout, exposing its buttons, cards, lists, pager with indicator,
 * progress bar and cover layout as fields. It also holds two bindable values: the whole
 * GetCcuInfoResponse and one Novelty. Subclasses supply setData and setNovelty, and the getters
 * return whatever was last stored. The static inflate and bind methods resolve to inflateInternal
 * or bind with R.layout.activity_ccu, and the shorter forms pass DataBindingUtil's default
 * component.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;

import me.relex.circleindicator.CircleIndicator;

public abstract class ActivityCcuBinding extends ViewDataBinding {
  @NonNull
  public final Button bBack;
  @NonNull
  public final Button bBack2;
  @NonNull
  public final Button bBack3;
  @NonNull
  public final Button bDetails;
  @NonNull
  public final Button bSeeMore;
  @NonNull
  public final CircleIndicator ciIndicator;
  @NonNull
  public final CardView cvBall;
  @NonNull
  public final CardView cvBall2;
  @NonNull
  public final LinearLayout llAccess;
  @NonNull
  public final LinearLayout llCaretakers;
  @NonNull
  public final LinearLayout llMainLayout;
  @NonNull
  public final LinearLayout llNovelties;
  @NonNull
  public final LinearLayout llNoveltyDetails;
  @NonNull
  public final ListView lvAccessLog;
  @NonNull
  public final ListView lvNovelties;
  @NonNull
  public final ProgressBar pbLoading;
  @NonNull
  public final RelativeLayout rlCover;
  @NonNull
  public final ViewPager vpPager;

  /**
   * Holds the response last passed to setData; it stays null until then, and getData returns it
   * unchanged.
   */
  @Bindable
  protected GetCcuInfoResponse mData;

  /**
   * Kept apart from mData, so setting the novelty here leaves the stored response as it is.
   */
  @Bindable
  protected GetCcuInfoResponse.Novelty mNovelty;

  /**
   * The views arrive already located in the inflated layout, in the fixed order of the parameters.
   * Each is stored once in a final field, so it cannot be swapped later.
   */
  protected ActivityCcuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bBack, Button bBack2, Button bBack3, Button bDetails, Button bSeeMore,
      CircleIndicator ciIndicator, CardView cvBall, CardView cvBall2, LinearLayout llAccess,
      LinearLayout llCaretakers, LinearLayout llMainLayout, LinearLayout llNovelties,
      LinearLayout llNoveltyDetails, ListView lvAccessLog, ListView lvNovelties, ProgressBar pbLoading,
      RelativeLayout rlCover, ViewPager vpPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bBack = bBack;
    this.bBack2 = bBack2;
    this.bBack3 = bBack3;
    this.bDetails = bDetails;
    this.bSeeMore = bSeeMore;
    this.ciIndicator = ciIndicator;
    this.cvBall = cvBall;
    this.cvBall2 = cvBall2;
    this.llAccess = llAccess;
    this.llCaretakers = llCaretakers;
    this.llMainLayout = llMainLayout;
    this.llNovelties = llNovelties;
    this.llNoveltyDetails = llNoveltyDetails;
    this.lvAccessLog = lvAccessLog;
    this.lvNovelties = lvNovelties;
    this.pbLoading = pbLoading;
    this.rlCover = rlCover;
    this.vpPager = vpPager;
  }

  public abstract void setData(@Nullable GetCcuInfoResponse data);

  @Nullable
  public GetCcuInfoResponse getData() {
    return mData;
  }

  public abstract void setNovelty(@Nullable GetCcuInfoResponse.Novelty Novelty);

  @Nullable
  public GetCcuInfoResponse.Novelty getNovelty() {
    return mNovelty;
  }

  @NonNull
  public static ActivityCcuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that takes an explicit binding component and hands it to inflateInternal, so
   * binding adapters resolve through it instead of the default.
   */
  @NonNull
  @Deprecated
  public static ActivityCcuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCcuBinding>inflateInternal(inflater, R.layout.activity_ccu, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the layout root gets no parent layout parameters until the
   * caller adds it somewhere.
   */
  @NonNull
  public static ActivityCcuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCcuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCcuBinding>inflateInternal(inflater, R.layout.activity_ccu, null, false, component);
  }

  public static ActivityCcuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of binding an existing view; the view must come from activity_ccu for the
   * cast to hold.
   */
  @Deprecated
  public static ActivityCcuBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCcuBinding)bind(component, view, R.layout.activity_ccu);
  }
}
