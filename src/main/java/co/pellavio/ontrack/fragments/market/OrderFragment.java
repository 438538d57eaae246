/*
 * Shows the order MarketManager holds as selected, so a list screen must select it before
 * navigating here. The data binding layout fills the fields from that order, and the products list
 * gets its own adapter.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.market.OrderProductsAdapter;
import co.pellavio.ontrack.databinding.FragmentOrderBinding;
import co.pellavio.ontrack.managers.MarketManager;

/**
 * Detail of MarketManager's selected order: title, sale point type, pick-up date, amount, status
 * and its products.
 */
public class OrderFragment extends MarketBaseFragment
{
    private FragmentOrderBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_order, container, false);
        // Without this the fragment gets no onOptionsItemSelected calls, and the up arrow handled
        // in MarketBaseFragment would not go back.
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.order_fragment_title);

        // The order is read once, when the view is built; a later change of the selected order
        // shows only when this view is created again.
        binding.setOrder(MarketManager.getInstance().getSelectedOrder());
        binding.lvProducts.setAdapter(new OrderProductsAdapter());
    }
}
