/*
 * Binds one Order to the order row layout and exposes the row's circular image view, creating
 * instances by inflating the layout or by binding a view that is already inflated. Callers hand
 * over the order through setOrder, which the concrete subclass implements to record it and
 * schedule a rebind, and read it back through getOrder. All inflate and bind overloads go through
 * the data binding library, which builds the subclass registered for this layout; those without a
 * component argument use the default component.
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
import co.pellavio.ontrack.entities.market.Order;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for order_row, one order of the wallet orders list. The picture is set by the adapter.
 */
public abstract class OrderRowBinding extends ViewDataBinding {
    /**
     * The only view exposed publicly; the binding never sets an image in it.
     */
    @NonNull
    public final CircleImageView ivImage;

    /**
     * Marked bindable so a property-change notice for the order id refers to this value; it stays
     * null until setOrder is called.
     */
    @Bindable
    protected Order mOrder;

    /**
     * Called only by the concrete subclass, which passes the image view it found by id.
     */
    protected OrderRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleImageView ivImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
    }

    /**
     * The subclass stores the order, marks it dirty and requests a rebind; null is allowed.
     */
    public abstract void setOrder(@Nullable Order Order);

    @Nullable
    public Order getOrder() {
        // Returns the last order passed to setOrder, or null before the first call.
        return mOrder;
    }

    @NonNull
    public static OrderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // returned root itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static OrderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<OrderRowBinding>inflateInternal(inflater, R.layout.order_row, root, attachToRoot, component);
    }

    @NonNull
    public static OrderRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static OrderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is passed, so the root has no layout parameters until it is added to a
        // container.
        return ViewDataBinding.<OrderRowBinding>inflateInternal(inflater, R.layout.order_row, null, false, component);
    }

    /**
     * The view must be the root of a order_row layout; a view from another layout fails the cast.
     */
    public static OrderRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static OrderRowBinding bind(@NonNull View view, @Nullable Object component) {
        // The library looks up the binding class for this layout id; a view from another layout
        // makes the cast fail.
        return (OrderRowBinding)bind(component, view, R.layout.order_row);
    }
}
