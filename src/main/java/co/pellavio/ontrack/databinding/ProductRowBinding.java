/*
 * Gives typed access to the product_row layout: four views fixed at construction and one product
 * variable. The static inflate and bind methods create or attach an instance through the data
 * binding library, which supplies the concrete subclass for the layout id. Callers then pass a
 * product to setProduct, and the subclass writes its values into the views on a later pass.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Product;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for product_row, one product of the catalogue with buttons to change the quantity in
 * the cart.
 */
public abstract class ProductRowBinding extends ViewDataBinding {
    /**
     * Set once by the subclass constructor and never reassigned, so listeners attached after
     * inflation stay on the same buttons.
     */
    @NonNull
    public final Button bDecrease;

    @NonNull
    public final Button bIncrease;

    @NonNull
    public final CircleImageView civImage;

    @NonNull
    public final TextView tvName;

    /**
     * Last product given to setProduct; getProduct returns it as is, which is null before the
     * first call or after null is passed.
     */
    @Bindable
    protected Product mProduct;

    protected ProductRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button bDecrease
        , Button bIncrease
        , CircleImageView civImage
        , TextView tvName) {
        // The local field count tells the base class how many observable fields to watch; the
        // subclass passes 0, so edits inside a product do not refresh the row until setProduct is
        // called again.
        super(_bindingComponent, _root, _localFieldCount);
        this.bDecrease = bDecrease;
        this.bIncrease = bIncrease;
        this.civImage = civImage;
        this.tvName = tvName;
    }

    public abstract void setProduct(@Nullable Product Product);

    @Nullable
    public Product getProduct() {
        return mProduct;
    }

    @NonNull
    public static ProductRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static ProductRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // row, as a list adapter does.
        return ViewDataBinding.<ProductRowBinding>inflateInternal(inflater, R.layout.product_row, root, attachToRoot, component);
    }

    @NonNull
    public static ProductRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static ProductRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ProductRowBinding>inflateInternal(inflater, R.layout.product_row, null, false, component);
    }

    /**
     * The view must be the root of a product_row layout; a view from another layout fails the cast.
     */
    public static ProductRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ProductRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (ProductRowBinding)bind(component, view, R.layout.product_row);
    }
}
