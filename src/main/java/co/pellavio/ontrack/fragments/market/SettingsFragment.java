/*
 * Settings screen for the market: it shows the wallet balance, a list of trackables with their
 * restrictions, and buttons to top up or assign trackables to the wallet. When the view is created
 * it requests restrictions for all student customers, writes the money, sale point type and
 * product restrictions into the matching Customer objects held by MarketManager, and redraws the
 * list. Tapping a trackable stores it in MarketManager as the customer whose restrictions are to
 * be edited and opens the restrictions screen. Like the trackable selection screen, it depends on
 * MarketManager already holding the organization, the balance and the customer lists.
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
import co.pellavio.ontrack.adapters.market.TrackableRestrictionsAdapter;
import co.pellavio.ontrack.apiResponseEntities.GetRestrictionsResponse;
import co.pellavio.ontrack.databinding.FragmentSettingsBinding;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import global.ontrack.utilsmodule.Operations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends MarketBaseFragment {

    /**
     * Set in onCreateView; the restrictions callback uses it to reach the list adapter, so it must
     * be set before that callback runs.
     */
    private FragmentSettingsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        // Needed so the up arrow reaches onOptionsItemSelected.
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
            // The up arrow is handled as an ordinary back press via the activity.
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.settings_fragment_title);
    }

    private void loadView() {
        binding.bTopUp.setOnClickListener(v -> {
            // The source value is stored in MarketManager before navigating, so the top-up screen
            // is opened with it already set.
            MarketManager.getInstance().setTopUpStateFragmentSource(4);
            NavHostFragment.findNavController(SettingsFragment.this).navigate(R.id.action_settingsFragment_to_topUpFragment);
        });
        // The balance is formatted by the shared currency helper, with 100 passed as its second
        // argument.
        binding.tvYourBalance.setText(Operations.getCurrencyFormattedValue(MarketManager.getInstance().getBalance(), 100));

        binding.lvTrackables.setAdapter(new TrackableRestrictionsAdapter());
        binding.lvTrackables.setOnItemClickListener((parent, view, i, id) -> {
            Customer customer = ((Customer) parent.getItemAtPosition(i));
            // The tapped customer is handed over through MarketManager instead of navigation
            // arguments, so the restrictions screen reads it from there.
            MarketManager.getInstance().setSelectedCustomerForRestrictions(customer);

            NavHostFragment.findNavController(SettingsFragment.this).navigate(R.id.action_settingsFragment_to_restrictionsFragment);
        });

        binding.bAssignTrackables.setOnClickListener(v -> {
            // Every customer is flagged for the market before opening the assign screen, so it
            // starts with all trackables selected.
            for (Customer customer : MarketManager.getInstance().getAllCustomers()) {
                customer.setSelectedForMarket(true);
            }
            NavHostFragment.findNavController(SettingsFragment.this).navigate(R.id.action_settingsFragment_to_assignTrackablesToWalletFragment);
        });

        // Called on every view creation, so returning to this screen fetches restrictions again.
        getRestrictionsWS();
    }

    private void getRestrictionsWS() {
        // With no student customers no request is sent and the list keeps whatever restrictions
        // the customers already hold.
        if (!MarketManager.getInstance().getStudentCustomers().isEmpty()) {
            JsonArray customersArray = new JsonArray();
            for (Customer customer : MarketManager.getInstance().getStudentCustomers()) {
                JsonObject customerJson = new JsonObject();
                customerJson.addProperty("code", customer.getCode());
                customerJson.addProperty("fk_organization", MarketManager.getInstance().getSelectedOrganization().getId());
                customersArray.add(customerJson);
            }
            showLoadingIndicator();

            RetrofitManager.createService(ApiInterface.class, true).getRestrictions(customersArray).enqueue(new Callback<GetRestrictionsResponse>() {
                @Override
                public void onResponse(Call<GetRestrictionsResponse> call, Response<GetRestrictionsResponse> response) {
                    hideLoadingIndicator();

                    if (response.code() == 200) {
                        for (GetRestrictionsResponse.TrackableRestrictions trackableRestriction: response.body().getTrackableRestrictions()) {
                            // Unlike the trackable selection screen, this matches only against
                            // student customers and also copies the sale point type restrictions;
                            // the first customer whose code matches is updated and the search
                            // stops.
                            for (Customer customer : MarketManager.getInstance().getStudentCustomers()) {
                                if (customer.getCode().equals(trackableRestriction.getCode())) {
                                    customer.setMoneyRestriction(trackableRestriction.getRestrictions().getMoneyRestriction());
                                    customer.setSalePointTypeRestrictions(trackableRestriction.getRestrictions().getSalePointTypeRestrictions());
                                    customer.setProductRestrictions(trackableRestriction.getRestrictions().getProductRestrictions());
                                    break;
                                }
                            }
                        }

                        ((TrackableRestrictionsAdapter) binding.lvTrackables.getAdapter()).notifyDataSetChanged();
                    } else {
                        // Any status other than 200 goes to the shared server error handler and
                        // the list is not refreshed.
                        ApplicationManager.onInternalServerError(getActivity());
                    }
                }

                @Override
                public void onFailure(Call<GetRestrictionsResponse> call, Throwable t) {
                    failed(t);
                }
            });
        }
    }
}
