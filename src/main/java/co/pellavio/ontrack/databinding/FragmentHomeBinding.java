/*
 * Defines the view handle for the fragment_home layout and exposes thirty-two of its views as
 * public final fields. These include four buttons, seven LinearLayouts, three RelativeLayouts, ten
 * TextViews, scroll containers, a card, an image, a progress bar, a swipe-refresh container and a
 * pager with an indicator. No bound variable is declared. Instances come from the static inflate
 * and bind overloads, which pass R.layout.fragment_home to the data binding library, and a
 * subclass supplies the located views through the protected constructor.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import co.pellavio.ontrack.R;

import me.relex.circleindicator.CircleIndicator;

public abstract class FragmentHomeBinding extends ViewDataBinding {

    /**
     * Every field here is assigned once in the constructor and holds the view found in the
     * inflated layout.
     */
    @NonNull
    public final Button bCheck;
    @NonNull
    public final Button bMoreMovements;
    @NonNull
    public final Button bMoreRecentOrders;
    @NonNull
    public final Button bRecharge;
    /**
     * This view type comes from a library outside androidx. The layout must declare this same
     * class so that the cast made when the views are located succeeds.
     */
    @NonNull
    public final CircleIndicator ciIndicator;
    @NonNull
    public final CardView cvWallet;
    @NonNull
    public final HorizontalScrollView hsvScroll;
    @NonNull
    public final ImageView ivQr;
    @NonNull
    public final LinearLayout llMovements;
    @NonNull
    public final LinearLayout llMovementsContainer;
    @NonNull
    public final LinearLayout llPendingCart;
    @NonNull
    public final LinearLayout llRecentOrders;
    @NonNull
    public final LinearLayout llSalePointTypes;
    @NonNull
    public final LinearLayout llStores;
    @NonNull
    public final LinearLayout llWallets;
    @NonNull
    public final ProgressBar pbLoading;
    @NonNull
    public final RelativeLayout rlImages;
    @NonNull
    public final RelativeLayout rlRecentImages;
    @NonNull
    public final RelativeLayout rlRecentOrder;
    /**
     * A SwipeRefreshLayout from androidx, exposed directly so callers can control its refresh
     * state.
     */
    @NonNull
    public final SwipeRefreshLayout srfSwipe;
    @NonNull
    public final ScrollView svScroll;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvNames;
    @NonNull
    public final TextView tvRecentDate;
    @NonNull
    public final TextView tvRecentNames;
    @NonNull
    public final TextView tvRecentSalePointType;
    @NonNull
    public final TextView tvRecentStatus;
    @NonNull
    public final TextView tvRecentTotal;
    @NonNull
    public final TextView tvSalePointType;
    @NonNull
    public final TextView tvTotal;
    @NonNull
    public final TextView tvYourBalance;
    /**
     * This is the androidx ViewPager class, so any adapter set on it goes through the PagerAdapter
     * API.
     */
    @NonNull
    public final ViewPager vpPager;

    /**
     * The parameter order must match the subclass's super call exactly. Many parameters share a
     * type, such as seven LinearLayouts and ten TextViews, so a swap compiles and silently binds
     * the wrong view to a field.
     */
    protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button bCheck,
        Button bMoreMovements,
        Button bMoreRecentOrders,
        Button bRecharge,
        CircleIndicator ciIndicator,
        CardView cvWallet,
        HorizontalScrollView hsvScroll,
        ImageView ivQr,
        LinearLayout llMovements,
        LinearLayout llMovementsContainer,
        LinearLayout llPendingCart,
        LinearLayout llRecentOrders,
        LinearLayout llSalePointTypes,
        LinearLayout llStores,
        LinearLayout llWallets,
        ProgressBar pbLoading,
        RelativeLayout rlImages,
        RelativeLayout rlRecentImages,
        RelativeLayout rlRecentOrder,
        SwipeRefreshLayout srfSwipe,
        ScrollView svScroll,
        TextView tvDate,
        TextView tvNames,
        TextView tvRecentDate,
        TextView tvRecentNames,
        TextView tvRecentSalePointType,
        TextView tvRecentStatus,
        TextView tvRecentTotal,
        TextView tvSalePointType,
        TextView tvTotal,
        TextView tvYourBalance,
        ViewPager vpPager) {
        // _localFieldCount sets how many observable fields the base class tracks for this layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.bCheck = bCheck;
        this.bMoreMovements = bMoreMovements;
        this.bMoreRecentOrders = bMoreRecentOrders;
        this.bRecharge = bRecharge;
        this.ciIndicator = ciIndicator;
        this.cvWallet = cvWallet;
        this.hsvScroll = hsvScroll;
        this.ivQr = ivQr;
        this.llMovements = llMovements;
        this.llMovementsContainer = llMovementsContainer;
        this.llPendingCart = llPendingCart;
        this.llRecentOrders = llRecentOrders;
        this.llSalePointTypes = llSalePointTypes;
        this.llStores = llStores;
        this.llWallets = llWallets;
        this.pbLoading = pbLoading;
        this.rlImages = rlImages;
        this.rlRecentImages = rlRecentImages;
        this.rlRecentOrder = rlRecentOrder;
        this.srfSwipe = srfSwipe;
        this.svScroll = svScroll;
        this.tvDate = tvDate;
        this.tvNames = tvNames;
        this.tvRecentDate = tvRecentDate;
        this.tvRecentNames = tvRecentNames;
        this.tvRecentSalePointType = tvRecentSalePointType;
        this.tvRecentStatus = tvRecentStatus;
        this.tvRecentTotal = tvRecentTotal;
        this.tvSalePointType = tvSalePointType;
        this.tvTotal = tvTotal;
        this.tvYourBalance = tvYourBalance;
        this.vpPager = vpPager;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_home under root. When attachToRoot is false, root only supplies layout
        // parameters and the caller adds the returned root view itself.
        return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // The no-parent form, again with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Uses no parent and does not attach, so the caller must place the returned root view.
        return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
    }

    public static FragmentHomeBinding bind(@NonNull View view) {
        // Binds a view that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from fragment_home.
        return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
    }
}
