/*
 * Presents a SalePointType as a tappable store row through data binding and passes taps on the
 * whole row to an optional listener. Unlike CategoryView, it keeps no selection state: the store
 * object is bound once and never changed here.
 */
package co.pellavio.ontrack.views.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.ViewStoreBinding;
import co.pellavio.ontrack.entities.market.SalePointType;

public class StoreView extends LinearLayout {

    private SalePointType store;
    private ViewStoreBinding binding;
    private StoreListener listener;

    public interface StoreListener {
        void onStoreSelectedListener();
    }

    public StoreView(Context context, SalePointType store, StoreListener listener) {
        super(context);

        this.store = store;
        this.listener = listener;

        init();
    }

    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_store, this, true);
        binding.setStore(store);

        // The listener gets no argument, so a caller that needs to know which store was tapped
        // must keep that link itself.
        binding.getRoot().setOnClickListener(view -> {
            if (listener != null)
                listener.onStoreSelectedListener();
        });
    }
}
