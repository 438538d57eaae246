/*
 * Lets the user pick one customer (trackable) from a list before shopping in the market, then
 * loads what the product screen needs and moves there. Shared state lives in the MarketManager
 * singleton: each Customer carries a selected-for-market flag, and the selected customers, the
 * organization, the sale point type and the cart dates are read from or written to it. Tapping the
 * button runs two requests in sequence, categories with products first and then restrictions for
 * student customers, and only then navigates to product selection. Pressing back clears the flags,
 * the selected customers list and the filter before leaving.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.market.MarketTrackablesAdapter;
import co.pellavio.ontrack.apiResponseEntities.GetCategoriesWithProductsResponse;
import co.pellavio.ontrack.apiResponseEntities.GetRestrictionsResponse;
import co.pellavio.ontrack.databinding.FragmentSelectTrackablesBinding;
import co.pellavio.ontrack.entities.market.Category;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.Product;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectTrackablesFragment extends MarketBaseFragment {

    /**
     * Assigned in onCreateView and used by loadView, checkButton and the restrictions callback, so
     * it is only valid once the view has been created.
     */
    private FragmentSelectTrackablesBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing true enables the callback at once; registering it with this fragment as
        // lifecycle owner ties it to the fragment's lifecycle, so the reset below runs only while
        // this screen is active.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Undo every selection made here so the next visit starts with nothing flagged and
                // the product flow sees no leftover customers or filter.
                for (Customer customer : MarketManager.getInstance().getAllCustomers()) {
                    customer.setSelectedForMarket(false);
                }
                MarketManager.getInstance().setSelectedCustomers(new ArrayList<>());
                MarketManager.getInstance().setFilter(null);
                NavHostFragment.findNavController(SelectTrackablesFragment.this).popBackStack();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_trackables,
                container,
                false);
        // Needed so that onOptionsItemSelected receives the action bar's up arrow
        // (android.R.id.home).
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadActionBar();
        loadView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routes the up arrow through the activity's back handling, which reaches the
            // dispatcher callback registered in onCreate and so performs the same reset as the
            // hardware back key.
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The title is formatted with the selected sale point type's name, so a sale point type must
     * already be chosen in MarketManager before this screen opens.
     */
    private void loadActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(
                ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(
                R.string.select_trackables_fragment_title,
                MarketManager.getInstance().getSelectedSalePointType().getName()));
    }

    private void loadView() {
        binding.lvTrackables.setAdapter(new MarketTrackablesAdapter());
        // A tap clears the flag on every customer and then sets it on the tapped one, so the list
        // behaves as a single choice: tapping A and then B leaves only B flagged.
        binding.lvTrackables.setOnItemClickListener((parent, view, position, id) -> {
            for (Customer customer : MarketManager.getInstance().getAllCustomers()) {
                customer.setSelectedForMarket(false);
            }
            ((Customer) parent.getItemAtPosition(position)).setSelectedForMarket(true);
            ((MarketTrackablesAdapter) binding.lvTrackables.getAdapter()).notifyDataSetChanged();

            // Re-evaluated after each tap so the button state follows the new selection.
            checkButton();
        });

        binding.bSelectProducts.setOnClickListener(v -> selectProducts());
        // Run once on load so that, with no customer flagged, the button starts disabled.
        checkButton();
    }

    /**
     * Builds the selected customers list from the flags on all customers rather than from the
     * tapped row, so any customer flagged by other screens is included too.
     */
    private void selectProducts() {
        ArrayList<Customer> selectedCustomers = new ArrayList<>();
        for (Customer customer : MarketManager.getInstance().getAllCustomers()) {
            if (customer.isSelectedForMarket()) {
                selectedCustomers.add(customer);
            }
        }
        MarketManager.getInstance().setSelectedCustomers(selectedCustomers);

        loadCategoriesWithProductsWS();
    }

    /**
     * Enables the button when at least one customer is flagged; otherwise it is disabled and drawn
     * at 60% opacity.
     */
    private void checkButton() {
        boolean isChecked = false;
        for (Customer customer : MarketManager.getInstance().getAllCustomers()) {
            if (customer.isSelectedForMarket()) {
                isChecked = true;
            }
        }
        binding.bSelectProducts.setEnabled(isChecked);
        binding.bSelectProducts.setAlpha(isChecked ? 1f : 0.6f);
    }

    private void loadCategoriesWithProductsWS() {
        showLoadingIndicator();

        // The date argument is the text before the first space of the first cart date, e.g. "abc
        // def" becomes "abc"; getCartDates must be non-empty or get(0) throws.
        RetrofitManager.createService(ApiInterface.class, true).getCategoriesWithProducts(
                MarketManager.getInstance().getSelectedOrganization().getId(),
                MarketManager.getInstance().getSelectedSalePointType().getId(),
                MarketManager.getInstance().getCartDates().get(0).split(" ")[0])
                .enqueue(new Callback<GetCategoriesWithProductsResponse>() {
                    @Override
                    public void onResponse(Call<GetCategoriesWithProductsResponse> call,
                                           Response<GetCategoriesWithProductsResponse> response) {
                        hideLoadingIndicator();
                        // Only HTTP 200 is treated as success; any other status code goes to the
                        // shared server error handler and stops the flow before navigation.
                        if (response.code() == 200) {
                            // Copies each category's id and name onto its products so a product
                            // can be shown or grouped later without its parent category.
                            for (Category category : response.body().getCategories()) {
                                for (Product product : category.getProducts()) {
                                    product.setCategoryId(category.getId());
                                    product.setCategoryName(category.getName());
                                }
                            }
                            // The categories are stored on the selected sale point type, replacing
                            // what it held, for the product screen to read.
                            MarketManager.getInstance().getSelectedSalePointType()
                                    .setCategories(response.body().getCategories());

                            // Chained here so restrictions are fetched only after categories
                            // succeed; navigation happens inside getRestrictionsWS.
                            getRestrictionsWS();
                        } else {
                            ApplicationManager.onInternalServerError(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<GetCategoriesWithProductsResponse> call,
                                          Throwable t) {
                        failed(t);
                    }
                });
    }

    private void getRestrictionsWS() {
        // The restrictions request is sent only when there are student customers; otherwise the
        // else branch navigates straight on.
        if (!MarketManager.getInstance().getStudentCustomers().isEmpty()) {
            JsonArray customersArray = new JsonArray();
            for (Customer customer : MarketManager.getInstance().getStudentCustomers()) {
                JsonObject customerJson = new JsonObject();
                // Each array entry pairs a customer's code with the selected organization's id.
                customerJson.addProperty("code", customer.getCode());
                customerJson.addProperty("fk_organization", MarketManager.getInstance()
                        .getSelectedOrganization().getId());
                customersArray.add(customerJson);
            }
            showLoadingIndicator();

            RetrofitManager.createService(ApiInterface.class, true)
                    .getRestrictions(customersArray).enqueue(
                    new Callback<GetRestrictionsResponse>() {
                        @Override
                        public void onResponse(Call<GetRestrictionsResponse> call,
                                               Response<GetRestrictionsResponse> response) {
                            hideLoadingIndicator();

                            if (response.code() == 200) {
                                for (GetRestrictionsResponse.TrackableRestrictions trackableRestriction : response.body().getTrackableRestrictions()) {
                                    // Matches each returned restriction to a customer by code and
                                    // stops at the first match, so a duplicate code updates only
                                    // the first customer in the list.
                                    for (Customer customer : MarketManager.getInstance()
                                            .getAllCustomers()) {
                                        if (customer.getCode().equals(trackableRestriction.getCode())) {
                                            customer.setMoneyRestriction(
                                                    trackableRestriction.getRestrictions()
                                                            .getMoneyRestriction());
                                            customer.setProductRestrictions(
                                                    trackableRestriction.getRestrictions()
                                                            .getProductRestrictions());
                                            break;
                                        }
                                    }
                                }

                                // Navigation follows the restriction update so the product screen
                                // sees the new money and product limits.
                                NavHostFragment.findNavController(SelectTrackablesFragment.this)
                                        .navigate(R.id.action_selectTrackablesFragment_to_selectProductsFragment);
                            } else {
                                ApplicationManager.onInternalServerError(getActivity());
                            }
                        }

                        @Override
                        public void onFailure(Call<GetRestrictionsResponse> call, Throwable t) {
                            // A failed restrictions request still navigates on, leaving the
                            // customers' restrictions as they were.
                            hideLoadingIndicator();
                            NavHostFragment.findNavController(SelectTrackablesFragment.this)
                                    .navigate(R.id.action_selectTrackablesFragment_to_selectProductsFragment);
                        }
                    });
        } else {
            // With no student customers no request is made, so the screen moves directly to
            // product selection.
            hideLoadingIndicator();
            NavHostFragment.findNavController(SelectTrackablesFragment.this)
                    .navigate(R.id.action_selectTrackablesFragment_to_selectProductsFragment);
        }
    }
}
