/*
 * First step of a restriction flow: lists sale point types, stores the tapped one in MarketManager
 * and moves on either to choosing a product restriction type when mode is 0 or to the spending cap
 * screen for any other mode. The mode, read once from the arguments, also picks the action bar
 * title and the prompt text, and is handed to the list adapter.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.market.SalePointTypesAdapter;
import co.pellavio.ontrack.databinding.FragmentSelectSalePointTypeRestrictionBinding;
import co.pellavio.ontrack.entities.market.SalePointType;
import co.pellavio.ontrack.managers.MarketManager;

public class SelectSalePointTypeRestrictionFragment extends MarketBaseFragment
{
	// 0: go on to product restrictions, otherwise to the spending cap
	private int mode;
	private FragmentSelectSalePointTypeRestrictionBinding binding;

	/*
	 *
	 * INHERITED METHODS
	 *
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_sale_point_type_restriction, container, false);
		// Lets onOptionsItemSelected receive the action bar home button.
		setHasOptionsMenu(true);
	    return binding.getRoot();
    }

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Read before loadActionBar and loadView, since both branch on it.
		mode = SelectSalePointTypeRestrictionFragmentArgs.fromBundle(getArguments()).getMode();

		loadActionBar();
		loadView();
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item)
	{
		int id = item.getItemId();

		if(id == android.R.id.home)
		{
			// Home behaves like the back key and leaves without storing a selection.
			getActivity().onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/*
	 *
	 * METHODS
	 *
	 */

	/**
	 * Load the action bar elements
	 */
	private void loadActionBar()
	{
		((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mode == 0 ?
				R.string.select_sale_point_type_restriction_fragment_title :
				R.string.select_sale_point_type_restriction_fragment_add);
	}

	/**
	 * Load the view
	 */
	private void loadView()
	{
		// Mode 0 shows the "where" prompt and any other value the "select" prompt, matching the
		// title split in loadActionBar.
		binding.tvMessage.setText(getString(mode == 0 ? R.string.select_sale_point_type_restriction_fragment_where : R.string.select_sale_point_type_restriction_fragment_select));
		binding.lvSalePointTypes.setAdapter(new SalePointTypesAdapter(mode));
		binding.lvSalePointTypes.setOnItemClickListener((parent, view, position, id) ->
		{
			// The selection is stored before navigating, so the next screen can read it from
			// MarketManager.
			SalePointType type = (SalePointType) parent.getItemAtPosition(position);
			MarketManager.getInstance().setSelectedSalePointType(type);
			if(mode == 0)
				NavHostFragment.findNavController(this).navigate(R.id.action_selectSalePointTypeRestrictionFragment_to_productRestrictionTypeFragment);
			else
				NavHostFragment.findNavController(this).navigate(R.id.action_selectSalePointTypeRestrictionFragment_to_salePointTypeSpendingCapFragment);
		});
	}

}
