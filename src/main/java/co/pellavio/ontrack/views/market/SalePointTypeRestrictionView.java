/*
 * Displays one sale-point-type restriction as a bound row with a delete icon and a separator line.
 * The caller says whether this row is the last in its list, and init uses that flag to hide the
 * separator so none trails after the final row. Delete taps go to the optional listener, which
 * handles any removal.
 */
package co.pellavio.ontrack.views.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.ViewSalePointTypeRestrictionBinding;
import co.pellavio.ontrack.entities.market.SalePointTypeRestriction;

public class SalePointTypeRestrictionView extends LinearLayout {

    /**
     * This is true for the final row of a list. It is read only once, in init, so changing it
     * later would not update the separator.
     */
    private boolean last;
    private SalePointTypeRestriction salePointTypeRestriction;
    private ViewSalePointTypeRestrictionBinding binding;
    private SalePointTypeRestrictionListener listener;

    public interface SalePointTypeRestrictionListener {
        void onRestrictionDeletedListener();
    }

    public SalePointTypeRestrictionView(Context context, SalePointTypeRestriction salePointTypeRestriction, boolean last, SalePointTypeRestrictionListener listener) {
        super(context);

        this.salePointTypeRestriction = salePointTypeRestriction;
        this.last = last;
        this.listener = listener;

        init();
    }

    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_sale_point_type_restriction, this, true);
        binding.setSalePointTypeRestriction(salePointTypeRestriction);

        binding.ivDelete.setOnClickListener(view -> {
            if (listener != null)
                listener.onRestrictionDeletedListener();
        });

        // The separator is set to GONE rather than INVISIBLE, so the last row keeps no empty space
        // for it.
        binding.vSeparator.setVisibility(last ? View.GONE : View.VISIBLE);
    }
}
