/*
 * Rebuilds its lists from the customer object MarketManager holds for restrictions:
 * loadRestrictions binds the customer and adds one row view per sale point type restriction and
 * one per product restriction. Each row's delete callback goes to deleteRestrictionWS, which calls
 * the server. Only on a 200 reply does it run the removal from the customer's list and call
 * loadRestrictions again to redraw. The add buttons navigate away, and a new restriction appears
 * when this screen's view is created again and loads the lists anew.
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
import co.pellavio.ontrack.databinding.FragmentRestrictionsBinding;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.ProductRestriction;
import co.pellavio.ontrack.entities.market.SalePointTypeRestriction;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.views.market.ProductRestrictionView;
import co.pellavio.ontrack.views.market.SalePointTypeRestrictionView;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The restrictions of the customer selected in settings: the spending cap, the caps per sale point
 * type (mode 1 of the sale point type screen) and the product restrictions (mode 0). A row's delete
 * icon removes its restriction on the server and then from the customer.
 */
public class RestrictionsFragment extends MarketBaseFragment
{
    private FragmentRestrictionsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_restrictions, container, false);
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.restrictions_fragment_title);

        // The spending cap screen is reached directly, while the two add buttons both go through
        // the sale point type picker, told by mode which kind of restriction follows.
        binding.bChangeSpendingCap.setOnClickListener(v -> NavHostFragment.findNavController(this).navigate(R.id.action_restrictionsFragment_to_spendingCapFragment));
        binding.bAddSalePointType.setOnClickListener(v -> selectSalePointType(1));
        binding.bAdd.setOnClickListener(v -> selectSalePointType(0));

        loadRestrictions();
    }

    private void selectSalePointType(int mode)
    {
        // The mode travels in the generated Args bundle, where the picker screen reads it.
        NavHostFragment.findNavController(this).navigate(R.id.action_restrictionsFragment_to_selectSalePointTypeRestrictionFragment,
                new SelectSalePointTypeRestrictionFragmentArgs.Builder().setMode(mode).build().toBundle());
    }

    private void loadRestrictions()
    {
        Customer customer = MarketManager.getInstance().getSelectedCustomerForRestrictions();
        // Null lists are replaced with empty ones on the customer itself, so the loops below and
        // later add or remove calls always have a list.
        if (customer.getSalePointTypeRestrictions() == null) customer.setSalePointTypeRestrictions(new ArrayList<>());
        if (customer.getProductRestrictions() == null) customer.setProductRestrictions(new ArrayList<>());
        binding.setCustomer(customer);
        // Applies the binding at once instead of on the next frame, so the bound fields are
        // current before the rows are rebuilt.
        binding.executePendingBindings();

        // Old rows are cleared first, because loadRestrictions runs again after each delete and
        // would otherwise append duplicates.
        binding.llSalePointTypes.removeAllViews();
        for (int i = 0; i < customer.getSalePointTypeRestrictions().size(); i++)
        {
            SalePointTypeRestriction restriction = customer.getSalePointTypeRestrictions().get(i);
            // The third argument is true only for the last row, e.g. the third of three.
            binding.llSalePointTypes.addView(new SalePointTypeRestrictionView(getContext(), restriction, i == customer.getSalePointTypeRestrictions().size() - 1,
                    () -> deleteRestrictionWS(restriction.getId(), () -> customer.getSalePointTypeRestrictions().remove(restriction))));
        }
        binding.llProducts.removeAllViews();
        for (ProductRestriction restriction : customer.getProductRestrictions())
        {
            // The removal captures the restriction object and removes it from the list by object,
            // not by index, so it still finds the right entry after earlier rows were deleted.
            binding.llProducts.addView(new ProductRestrictionView(getContext(), restriction,
                    () -> deleteRestrictionWS(restriction.getId(), () -> customer.getProductRestrictions().remove(restriction))));
        }
    }

    private void deleteRestrictionWS(int restrictionId, Runnable onDeleted)
    {
        JsonObject jsonObject = new JsonObject();
        // The server identifies the restriction by this key, which carries the restriction's own
        // id.
        jsonObject.addProperty("fk_market_customer_restriction", restrictionId);

        showLoadingIndicator();
        RetrofitManager.createService(ApiInterface.class, true).deleteRestriction(jsonObject).enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response)
            {
                hideLoadingIndicator();
                // Any status other than 200 leaves the local list unchanged and shows the server
                // error dialog.
                if (response.code() == 200)
                {
                    onDeleted.run();
                    loadRestrictions();
                }
                else
                {
                    if (getActivity() != null) ApplicationManager.onInternalServerError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t)
            {
                failed(t);
            }
        });
    }
}
