/*
 * Lets the user pick products of the sale point type chosen earlier and turn them into
 * restrictions for the chosen customer; both the type and the customer are read from the
 * MarketManager singleton. The mode argument decides whether a product counts as chosen by its
 * selected flag or by a restricted quantity above zero. That same test appears in the button
 * counter and in both loops of the request method. Pressing the button sends one create request
 * per chosen product and returns to the restrictions screen once every request has come back with
 * 200.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.LinearLayoutManager;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.market.RestrictionProductsAdapter;
import co.pellavio.ontrack.apiResponseEntities.CreateRestrictionResponse;
import co.pellavio.ontrack.databinding.FragmentSelectRestrictionProductsBinding;
import co.pellavio.ontrack.entities.market.Category;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.Product;
import co.pellavio.ontrack.entities.market.ProductRestriction;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.views.market.CategoryView;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectRestrictionProductsFragment extends MarketBaseFragment
{
	// 0: products are selected, 1: a maximum quantity is set per product
	private int mode;
	/**
	 * Set in onCreateView and used by every other method, so none of them may run before the view
	 * exists.
	 */
	private FragmentSelectRestrictionProductsBinding binding;

	/**
	 * Number of restriction requests sent by the last button press, counted before any request is
	 * queued.
	 */
	private int total = 0;
	/**
	 * Number of those requests answered with 200 so far; the screen is left only when this equals
	 * total.
	 */
	private int checked = 0;

	/*
	 *
	 * INHERITED METHODS
	 *
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_restriction_products, container, false);
        // Needed so the action bar home button reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
	    return binding.getRoot();
    }

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		mode = SelectRestrictionProductsFragmentArgs.fromBundle(getArguments()).getMode();

		// Products are objects kept in MarketManager, so flags from an earlier visit would
		// otherwise still show as chosen and be counted by updateButtonText, which loadView calls
		// right after.
		for(Category category : MarketManager.getInstance().getSelectedSalePointType().getCategories())
        {
            for(Product p : category.getProducts())
            {
                p.setSelected(false);
                p.setRestrictedQuantity(0);
            }
        }

        loadActionBar();
        loadView();
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item)
	{
		int id = item.getItemId();

		if(id == android.R.id.home)
		{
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
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.select_restriction_products_fragment_title);
	}

	/**
	 * Load the view
	 */
	private void loadView()
	{
		binding.setCustomer(MarketManager.getInstance().getSelectedCustomerForRestrictions());

		// The filter text lives in MarketManager, so the box shows the last filter; setText runs
		// before the watcher is added, so restoring it does not write the filter back.
		binding.etSearch.setText(MarketManager.getInstance().getFilter());
		binding.etSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
				// The watcher is attached before the adapter is set further down, so changes made
				// before then only skip the refresh.
				if(binding.lvProducts.getAdapter() != null)
                {
                	MarketManager.getInstance().setFilter(s.toString());
                    ((RestrictionProductsAdapter) binding.lvProducts.getAdapter()).notifyDataSetChanged();
				}
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        for(Category category : MarketManager.getInstance().getSelectedSalePointType().getCategories())
        {
            // The callback looks up the adapter when it runs, not now, so it relies on the list
            // adapter set below being in place before a category view calls it.
            CategoryView view = new CategoryView(getContext(), category, () -> ((RestrictionProductsAdapter) binding.lvProducts.getAdapter()).notifyDataSetChanged());
			binding.llCategories.addView(view);
        }

		binding.lvProducts.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		binding.lvProducts.setLayoutManager(layoutManager);
		// The adapter reports quantity edits per product; they are stored only in mode 1, where
		// the quantity is what makes a product count as chosen.
		RestrictionProductsAdapter adapter = new RestrictionProductsAdapter(mode, (product, quantity) ->
        {
            if(mode == 1)
            {
                product.setRestrictedQuantity(quantity);
                updateButtonText();
            }
        });
		binding.lvProducts.setAdapter(adapter);
		adapter.setOnItemClickListener((v, obj, position) ->
		{
			// Taps toggle selection only in mode 0, and items that are not a Product are ignored;
			// after a toggle the list is redrawn and the button count refreshed.
			if(mode == 0 && obj instanceof Product)
			{
				Product p = (Product) obj;
				p.setSelected(!p.isSelected());
				((RestrictionProductsAdapter) binding.lvProducts.getAdapter()).notifyDataSetChanged();
				updateButtonText();
			}
		});

        binding.bAdd.setOnClickListener((v) ->
        {
			Customer customer = MarketManager.getInstance().getSelectedCustomerForRestrictions();
			createRestrictionsWS(customer);
        });

        updateButtonText();
	}

	/**
	 * Counts chosen products across all categories with the mode test: with 3 chosen the button is
	 * enabled, fully opaque and reads the confirm text plus " (3)"; with none it is disabled,
	 * dimmed to 0.6 alpha and shows the plain text.
	 */
	private void updateButtonText()
    {
        int selected = 0;

        for(Category category : MarketManager.getInstance().getSelectedSalePointType().getCategories())
        {
            for(Product p : category.getProducts())
            {
                if(mode == 0 ? p.isSelected() : p.getRestrictedQuantity() > 0)
                    selected++;

            }
        }

        binding.bAdd.setEnabled(selected > 0);
        binding.bAdd.setAlpha(selected > 0 ? 1.0f : 0.6f);
		binding.bAdd.setText(getString(R.string.select_restriction_products_fragment_confirm) + (selected > 0 ? " (" + selected + ")" : ""));
    }

	/*
	 *
	 * WS
	 *
	 */

	private void createRestrictionsWS(Customer customer)
    {
	    // Both counters restart on each press; total must be final before the first callback
	    // compares checked against it.
	    total = 0;
	    checked = 0;
	    // This pass only counts, using the same test as the sending loop below, so total equals
	    // the number of requests actually sent.
	    for(Category category : MarketManager.getInstance().getSelectedSalePointType().getCategories())
	    {
	        for(Product product : category.getProducts())
            {
	            if((mode == 0 && product.isSelected()) ||
                        (mode == 1 && product.getRestrictedQuantity() > 0))
                    total++;
            }
        }

        for(Category category : MarketManager.getInstance().getSelectedSalePointType().getCategories())
        {
            for(Product product : category.getProducts())
            {
                if((mode == 0 && product.isSelected()) ||
                        (mode == 1 && product.getRestrictedQuantity() > 0))
                {
                    JsonObject restriction = new JsonObject();
                    restriction.addProperty("fk_trackable_code", customer.getCode());
                    restriction.addProperty("fk_trackable_organization", MarketManager.getInstance().getSelectedOrganization().getId());
                    // Type 1 is sent for plain selection and 3 for a quantity limit; only the
                    // quantity kind carries a value.
                    restriction.addProperty("type", mode == 0 ? 1 : 3);
                    restriction.addProperty("fk_product", product.getId());

                    if(mode == 1)
                        restriction.addProperty("value", product.getRestrictedQuantity());

                    showLoadingIndicator();

                    RetrofitManager.createService(ApiInterface.class, true)
                            .createRestriction(restriction)
                            .enqueue(new Callback<CreateRestrictionResponse>()
                            {
                                @Override
                                public void onResponse(Call<CreateRestrictionResponse> call, Response<CreateRestrictionResponse> response)
                                {
                                    hideLoadingIndicator();
                                    // Only a 200 adds to checked; other codes go to the server
                                    // error handler and failures to failed(t), so in those cases
                                    // checked stays below total and the screen is not left.
                                    if(response.code() == 200)
                                    {
                                        checked++;
                                        product.setSalePointType(MarketManager.getInstance().getSelectedSalePointType());

                                        if(mode == 0)
                                        {
                                            customer.getProductRestrictions().add(new ProductRestriction(response.body().getRestrictionId(), 1, product));
                                            product.setSelected(false);
                                        }
                                        else
										{
                                            // The record is built with the quantity before it is
                                            // reset to 0, so the stored restriction keeps the
                                            // limit.
                                            customer.getProductRestrictions().add(new ProductRestriction(response.body().getRestrictionId(), 3, product, product.getRestrictedQuantity()));
                                            product.setRestrictedQuantity(0);
										}

                                        // With 3 chosen products the pop happens on the third 200
                                        // response; inclusive false leaves restrictionsFragment on
                                        // top, and the getActivity check skips navigation if the
                                        // fragment has been detached by then.
                                        if(checked == total && getActivity() != null)
                                            NavHostFragment.findNavController(SelectRestrictionProductsFragment.this).popBackStack(R.id.restrictionsFragment, false);
                                    }
                                    else if(getActivity() != null)
                                        ApplicationManager.onInternalServerError(getActivity());
                                }

                                @Override
                                public void onFailure(Call<CreateRestrictionResponse> call, Throwable t) { failed(t); }
                            });
                }
            }
        }
    }

}
