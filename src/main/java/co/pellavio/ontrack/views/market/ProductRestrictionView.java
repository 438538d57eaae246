/*
 * Shows one product restriction through data binding, with a delete icon. The fields are set
 * before init runs because init binds them. Tapping the delete icon only notifies the listener and
 * removes nothing itself, and a null listener makes the tap do nothing.
 */
package co.pellavio.ontrack.views.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.ViewProductRestrictionBinding;
import co.pellavio.ontrack.entities.market.ProductRestriction;

public class ProductRestrictionView extends LinearLayout {

    private ProductRestriction productRestriction;
    private ViewProductRestrictionBinding binding;
    private ProductRestrictionListener listener;

    public interface ProductRestrictionListener {
        void onRestrictionDeletedListener();
    }

    public ProductRestrictionView(Context context, ProductRestriction productRestriction, ProductRestrictionListener listener) {
        super(context);

        this.productRestriction = productRestriction;
        this.listener = listener;

        init();
    }

    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_product_restriction, this, true);
        binding.setProductRestriction(productRestriction);

        // This class puts a click handler only on the delete icon, not on the row root. The
        // callback takes no argument, so the caller has to keep track of which restriction the
        // view belongs to.
        binding.ivDelete.setOnClickListener(view -> {
            if (listener != null)
                listener.onRestrictionDeletedListener();
        });
    }
}
