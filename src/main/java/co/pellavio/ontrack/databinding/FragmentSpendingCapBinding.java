/*
 * Holds final references to the eight views of fragment_spending_cap and one bindable property, a
 * Customer. It also provides the static factories for that layout. The views are set once by the
 * protected constructor from the concrete subclass. The customer lives in mCustomer and is read
 * back by getCustomer, while setCustomer is left to the subclass. Inflate overloads end in
 * ViewDataBinding.inflateInternal and bind overloads end in ViewDataBinding.bind, both with
 * R.layout.fragment_spending_cap. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Customer;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for fragment_spending_cap. It shows the customer whose spending cap is edited and holds
 * the amount field, the daily / weekly / monthly choice and the delete and confirm buttons.
 */
public abstract class FragmentSpendingCapBinding extends ViewDataBinding {
    @NonNull
    public final Button bConfirm;

    @NonNull
    public final Button bDelete;

    @NonNull
    public final CircleImageView civTrackableImage;

    @NonNull
    public final EditText etSpendingCap;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final RadioButton rbDaily;

    @NonNull
    public final RadioButton rbMonthly;

    @NonNull
    public final RadioButton rbWeekly;

    @Bindable
    protected Customer mCustomer;

    /**
     * Parameters are in the alphabetical order of the field names, and the subclass passes its
     * mapped views in that order.
     */
    protected FragmentSpendingCapBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button bConfirm
        , Button bDelete
        , CircleImageView civTrackableImage
        , EditText etSpendingCap
        , ProgressBar pbLoading
        , RadioButton rbDaily
        , RadioButton rbMonthly
        , RadioButton rbWeekly) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bConfirm = bConfirm;
        this.bDelete = bDelete;
        this.civTrackableImage = civTrackableImage;
        this.etSpendingCap = etSpendingCap;
        this.pbLoading = pbLoading;
        this.rbDaily = rbDaily;
        this.rbMonthly = rbMonthly;
        this.rbWeekly = rbWeekly;
    }

    /**
     * Abstract here. How a new value is stored and which views it refreshes is up to the concrete
     * subclass.
     */
    public abstract void setCustomer(@Nullable Customer Customer);

    @Nullable
    public Customer getCustomer() {
        // Returns whatever mCustomer holds. It is null until something assigns it, since Java
        // leaves object fields null.
        return mCustomer;
    }

    @NonNull
    public static FragmentSpendingCapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static FragmentSpendingCapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the inflated tree to root; false uses root only for layout
        // parameters.
        return ViewDataBinding.<FragmentSpendingCapBinding>inflateInternal(inflater, R.layout.fragment_spending_cap, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSpendingCapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static FragmentSpendingCapBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false are passed, so the caller must add getRoot() to a container
        // itself.
        return ViewDataBinding.<FragmentSpendingCapBinding>inflateInternal(inflater, R.layout.fragment_spending_cap, null, false, component);
    }

    /**
     * The view must be the root of a fragment_spending_cap layout; a view from another layout fails the cast.
     */
    public static FragmentSpendingCapBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static FragmentSpendingCapBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSpendingCapBinding)bind(component, view, R.layout.fragment_spending_cap);
    }
}
