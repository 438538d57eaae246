/*
 * A screen that shows the selected organization's user data, checks it and, once confirmed,
 * creates a wallet and then links trackables to it. loadView fills in the city and wires the
 * buttons, and check dims the confirm button when the data is incomplete. The click handler uses
 * that alpha as its gate. Confirming runs createWalletWS, and only when the reply carries a
 * customer wallet does getCustomersOfWalletWS follow. That second call updates the customer flags
 * held in MarketManager and picks the next screen. All state is read from and written to the
 * MarketManager singleton.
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
import co.pellavio.ontrack.apiResponseEntities.CreateWalletResponse;
import co.pellavio.ontrack.apiResponseEntities.GetTrackablesOfWalletResponse;
import co.pellavio.ontrack.databinding.FragmentVerifyDataBinding;
import co.pellavio.ontrack.entities.User;
import co.pellavio.ontrack.entities.market.City;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyDataFragment extends MarketBaseFragment {

    // Properties
    private FragmentVerifyDataBinding binding;

    // Overrides
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_verify_data,
                container,
                false);

        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout binds directly to the selected organization's user, the same object that
        // check and createWalletWS read.
        binding.setUser(MarketManager.getInstance().getSelectedOrganization().getUser());
        loadActionBar();
        loadView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Private methods
    private void loadActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.verify_data_fragment_title);
    }

    private void loadView() {
        // Verify city
        City verifiedCity = null;
        User user = MarketManager.getInstance().getSelectedOrganization().getUser();
        // A city counts only if it matches a known city name; an empty, null or unmatched name
        // shows the empty-data text.
        if (user.getCity() != null && !user.getCity().isEmpty()) {
            verifiedCity = searchCity(user.getCity());
            if (verifiedCity != null) {
                binding.tvCity.setText(verifiedCity.getName());
            } else {
                binding.tvCity.setText(getString(R.string.verify_data_fragment_empty_data));
            }
        } else {
            binding.tvCity.setText(getString(R.string.verify_data_fragment_empty_data));
        }

        // Data Ok (click)
        binding.bDataOk.setOnClickListener((view) -> {
            // The alpha set by check is the only validity flag, so clicks on the dimmed button do
            // nothing.
            if (binding.bDataOk.getAlpha() == 1) {
                Dialogs.showTwoOptionsInformationDialog(getActivity(),
                        getString(R.string.verify_data_fragment_dialog_title),
                        getString(R.string.verify_data_fragment_dialog_message),
                        getString(R.string.confirm),
                        getString(R.string.cancel),
                        false, result -> {
                            if (result) {
                                // Create wallet
                                createWalletWS();
                            }
                        });
            }
        });

        // Update (click)
        binding.bUpdate.setOnClickListener((view) -> NavHostFragment.findNavController(VerifyDataFragment.this).navigate(R.id.action_verifyDataFragment_to_editDataFragment));

        // Validation runs once, when the view is built.
        check();
    }

    /**
     * A phone passes when it starts with "+57" and is 13 characters long, or lacks that prefix and
     * is 10 characters long. So "+573001234567" and "3001234567" pass, and "+57300" fails.
     */
    private void check() {
        User user = MarketManager.getInstance().getSelectedOrganization().getUser();

        // Validations
        boolean validated = false;
        // Document type & identification number
        if (user.getIdentificationType() != null && user.getIdNumber() != null && !user.getIdNumber().isEmpty()
                // Mobile phone
                && user.getMobilePhone() != null  && !user.getMobilePhone().isEmpty() &&
                ((user.getMobilePhone().startsWith("+57") || user.getMobilePhone().length() == 10) &&
                (!user.getMobilePhone().startsWith("+57") || user.getMobilePhone().length() == 13))
                // Address
                && user.getAddress() != null && !user.getAddress().isEmpty()
                // City
                && user.getCity() != null && !user.getCity().isEmpty() && searchCity(user.getCity()) != null) {
            validated = true;
        }
        binding.bDataOk.setAlpha(validated ? 1 : .3f);
    }

    /**
     * Keeps only digits and '+', then adds "+57" when it is missing; for example, "300 123 4567"
     * becomes "+573001234567". It is reached only through the confirm click, after check has
     * required a non-empty phone.
     */
    private String getFormattedMobilePhone() {
        String validationMobilePhone = MarketManager.getInstance().getSelectedOrganization().getUser().getMobilePhone();
        validationMobilePhone = validationMobilePhone.replaceAll("[^0-9+]", "");
        if (!validationMobilePhone.startsWith("+57")) {
            validationMobilePhone = "+57" + validationMobilePhone;
        }

        return validationMobilePhone;
    }

    /**
     * A linear scan with exact, case-sensitive matching that returns the first city with that
     * name, or null when none matches.
     */
    private City searchCity(String cityName) {
        for (City city : MarketManager.getCities()) {
            if (city.getName().equals(cityName)) {
                return city;
            }
        }

        return null;
    }

    private void createWalletWS() {
        User user = MarketManager.getInstance().getSelectedOrganization().getUser();
        showLoadingIndicator();

        ApiInterface service = RetrofitManager.createService(ApiInterface.class, true);
        service.createWallet(user.getFirstName(),
                user.getLastName(),
                getFormattedMobilePhone(),
                MarketManager.getInstance().getSelectedOrganization().getId(),
                user.getId(),
                user.getIdNumber(),
                user.getAddress(),
                user.getCity(),
                user.getUserTrackable() != null ? (user.getTrackables().size() > 1 ? 2 : 1) : 0).enqueue(new Callback<CreateWalletResponse>() {
            @Override
            public void onResponse(Call<CreateWalletResponse> call,
                                   Response<CreateWalletResponse> response) {
                hideLoadingIndicator();
                if (response.code() == 200) {
                    // A 200 response without a customer wallet is treated like a server error, and
                    // the second request is not sent.
                    if (response.body().getCustomerWallet() != null) {
                        getCustomersOfWalletWS();
                    } else {
                        ApplicationManager.onInternalServerError(getActivity());
                    }
                } else {
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<CreateWalletResponse> call, Throwable t) {
                failed(t);
            }
        });
    }

    private void getCustomersOfWalletWS() {
        JsonObject data = new JsonObject();
        // The request body has the form {"fk_ontrack_organization": id, "trackables":
        // [{"fk_trackable_code": code, "fk_organization": id}, ...]}, with one entry for each
        // first-time student customer.
        data.addProperty("fk_ontrack_organization", MarketManager.getInstance().getSelectedOrganization().getId());
        JsonArray trackables = new JsonArray();
        for (Customer customer : MarketManager.getInstance().getStudentCustomersFirstTime()) {
            JsonObject trackablesObject = new JsonObject();
            trackablesObject.addProperty("fk_trackable_code", customer.getCode());
            trackablesObject.addProperty("fk_organization", MarketManager.getInstance().getSelectedOrganization().getId());
            trackables.add(trackablesObject);
        }
        data.add("trackables", trackables);

        showLoadingIndicator();
        ApiInterface service = RetrofitManager.createService(ApiInterface.class, true);
        service.getTrackablesOfWallet(data).enqueue(new Callback<GetTrackablesOfWalletResponse>() {
            @Override
            public void onResponse(Call<GetTrackablesOfWalletResponse> call, Response<GetTrackablesOfWalletResponse> response) {
                hideLoadingIndicator();

                if (response.code() == 200) {
                    boolean allExisted = true;

                    for (Customer customer : MarketManager.getInstance().getCustomers()) {
                        // Customers with a non-zero role are marked as existing up front; a
                        // matching response entry below overrides this.
                        if (customer.getRole() != 0) {
                            customer.setWalletExisted(1);
                        }

                        for (GetTrackablesOfWalletResponse.WalletTrackable walletTrackable : response.body().getWalletTrackables()) {
                            // allExisted turns false when any scanned entry has existed 0. With an
                            // empty customer list no entry is scanned, so it stays true.
                            if (walletTrackable.getExisted() == 0) {
                                allExisted = false;
                            }

                            // A matching entry sets both the existed flag and market selection,
                            // and the break stops the scan at the first match.
                            if (walletTrackable.getCode().equals(customer.getCode())) {
                                customer.setWalletExisted(walletTrackable.getExisted());
                                customer.setSelectedForMarket(walletTrackable.getExisted() == 1);
                                break;
                            }
                        }
                    }

                    if (!allExisted) {
                        // The trackable-assignment screen opens only when something is missing and
                        // there are first-time student customers to assign; otherwise selections
                        // are cleared and the flow goes to get started.
                        if (MarketManager.getInstance().getStudentCustomersFirstTime().size() > 0) {
                            NavHostFragment.findNavController(VerifyDataFragment.this).navigate(R.id.action_verifyDataFragment_to_assignTrackablesToWalletFragment);
                        } else {
                            for (Customer customer : MarketManager.getInstance().getStudentCustomers()) {
                                customer.setSelectedForMarket(false);
                            }
                            NavHostFragment.findNavController(VerifyDataFragment.this).navigate(R.id.action_verifyDataFragment_to_getStartedFragment);
                        }
                    } else {
                        for (Customer customer : MarketManager.getInstance().getStudentCustomers()) {
                            customer.setSelectedForMarket(false);
                        }
                        NavHostFragment.findNavController(VerifyDataFragment.this).navigate(R.id.action_verifyDataFragment_to_getStartedFragment);
                    }
                } else {
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<GetTrackablesOfWalletResponse> call, Throwable t) {
                failed(t);
            }
        });
    }
}
