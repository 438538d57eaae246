/*
 * Lists sale points through SalePointsAdapter, which is built here without arguments. A tap stores
 * the tapped item as MarketManager's selected sale point and pops this screen, returning to
 * whichever screen opened it.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.market.SalePointsAdapter;
import co.pellavio.ontrack.databinding.FragmentSelectSalePointBinding;
import co.pellavio.ontrack.entities.market.SalePoint;
import co.pellavio.ontrack.managers.MarketManager;

/**
 * The sale points of the selected sale point type; the one tapped becomes MarketManager's selected
 * sale point and the cart (or pending cart) shows it when it resumes.
 */
public class SelectSalePointFragment extends MarketBaseFragment
{
    private FragmentSelectSalePointBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_sale_point, container, false);
        // Needed so the up arrow, handled in the base class, reaches this fragment.
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.select_sale_point_fragment_title);

        binding.lvSalePoints.setAdapter(new SalePointsAdapter());
        binding.lvSalePoints.setOnItemClickListener((adapterView, v, i, l) ->
        {
            // The item at the tapped position is cast to SalePoint, so the adapter must hold
            // SalePoint items.
            MarketManager.getInstance().setSelectedSalePoint((SalePoint) adapterView.getItemAtPosition(i));
            // The selection is stored before popping, so the previous screen already finds it when
            // it resumes.
            NavHostFragment.findNavController(this).popBackStack();
        });
    }
}
