/*
 * Decides where the market flow goes once an organization is chosen: with several market-enabled
 * organizations it shows a list, with one it selects it immediately. next() checks the locally
 * stored terms acceptance. When acceptance is missing it fetches the terms and opens the welcome
 * screen if some are returned; otherwise it asks whether a wallet exists and goes to data
 * verification when none does. With a wallet, it posts the first-time student customers to learn
 * which are linked, updates the customers' wallet flags and opens either the assign-trackables
 * screen or home. Every step reads the selected organization from MarketManager and uses the base
 * class's loading indicator.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.market.MarketOrganizationsAdapter;
import co.pellavio.ontrack.apiResponseEntities.GetTrackablesOfWalletResponse;
import co.pellavio.ontrack.apiResponseEntities.HasWalletResponse;
import co.pellavio.ontrack.databinding.FragmentSelectOrganizationBinding;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.managers.URLManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectOrganizationFragment extends MarketBaseFragment
{
    private FragmentSelectOrganizationBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_organization, container, false);
        // Lets onOptionsItemSelected receive the up-arrow tap.
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        loadActionBar();
        loadView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow leaves this screen exactly as the system back button does.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The title starts empty, and loadView sets one only when the list is shown, so with a single
     * organization the bar stays untitled while the requests run.
     */
    private void loadActionBar()
    {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
    }

    private void loadView()
    {
        // More than one organization shows the list and waits for a tap; otherwise the first entry
        // is selected and next() runs at once, before the user can choose anything.
        if (OnTrackManager.getInstance().getOrganizationsWithMarketModule().size() > 1)
        {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.select_organization_fragment_title);

            binding.lvOrganizations.setAdapter(new MarketOrganizationsAdapter());
            binding.lvOrganizations.setOnItemClickListener((adapterView, view, i, l) ->
            {
                Organization organization = (Organization) adapterView.getItemAtPosition(i);
                // The selection has to be stored before next(), because every later request reads
                // the organization id from MarketManager.
                MarketManager.getInstance().setSelectedOrganization(organization);
                next();
            });
        }
        else
        {
            MarketManager.getInstance().setSelectedOrganization(OnTrackManager.getInstance().getOrganizationsWithMarketModule().get(0));
            next();
        }
    }

    // Ids of organizations whose terms were accepted are stored joined by "&"
    private boolean hasAcceptedTermsAndConditions()
    {
        // Returns true when the selected organization's id is among the stored pieces, e.g. a
        // stored value of 3&7&12 with organization 7 gives true; a missing preference gives false.
        String acceptedTermsAndConditions = SharedPreferencesManager.getSharedPreference("ACCEPTED_MARKET_TERMS_AND_CONDITIONS");
        if (acceptedTermsAndConditions != null)
        {
            String[] acceptedTermsAndConditionsArray = acceptedTermsAndConditions.split("&");
            for (String value : acceptedTermsAndConditionsArray)
            {
                int idOrganization = Integer.parseInt(value);
                if (idOrganization == MarketManager.getInstance().getSelectedOrganization().getId()) { return true; }
            }
        }
        return false;
    }

    /**
     * Appends the selected organization's id to the stored value, or writes it alone when none is
     * stored: 3&7 with organization 12 becomes 3&7&12, and an empty or missing value becomes 12.
     * There is no check for an existing entry, so a second call adds the id again.
     */
    private void addTermsAndConditions()
    {
        String acceptedTermsAndConditions = SharedPreferencesManager.getSharedPreference("ACCEPTED_MARKET_TERMS_AND_CONDITIONS");
        if (acceptedTermsAndConditions == null || acceptedTermsAndConditions.isEmpty())
        {
            SharedPreferencesManager.setSharedPreference("ACCEPTED_MARKET_TERMS_AND_CONDITIONS", String.valueOf(MarketManager.getInstance().getSelectedOrganization().getId()));
        }
        else
        {
            String[] acceptedTermsAndConditionsArray = acceptedTermsAndConditions.split("&");
            if (acceptedTermsAndConditionsArray.length > 0)
            {
                SharedPreferencesManager.setSharedPreference("ACCEPTED_MARKET_TERMS_AND_CONDITIONS", acceptedTermsAndConditions + "&" + MarketManager.getInstance().getSelectedOrganization().getId());
            }
        }
    }

    /**
     * When acceptance is already recorded locally, the terms request is skipped entirely.
     */
    private void next()
    {
        if (hasAcceptedTermsAndConditions())
        {
            hasWalletWS();
        }
        else
        {
            showLoadingIndicator();

            WebServicesOptions webServicesOptions;
            // The request is sent by post() only after the context and organization id are set
            // below.
            webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_MARKET_TERMS_AND_CONDITIONS), true, new WebServicesManager.WebServiceResponseListener()
            {
                @Override
                public void onResponse(WebServiceResponse response)
                {
                    hideLoadingIndicator();
                    try
                    {
                        // The body is parsed before the status is checked, so a body that is not
                        // JSON ends in onJsonError even for a non-200 reply.
                        JSONObject jsonObject = new JSONObject(response.getData());
                        if (response.getResponseCode() == 200)
                        {
                            // A terms object in the reply means the user still has to accept it:
                            // its text is stored in MarketManager and the welcome screen opens.
                            // Without it, acceptance is recorded locally so later visits skip this
                            // request, and the flow moves on to the wallet check.
                            if(jsonObject.has(KeyParameters.TermsAndConditions.KEY.getValue()))
                            {
                                JSONObject jsonObjectTermsAndConditions = jsonObject.getJSONObject(KeyParameters.TermsAndConditions.KEY.getValue()) ;
                                String termsAndConditions = Operations.getString(jsonObjectTermsAndConditions, KeyParameters.TermsAndConditions.TEXT_KEY.getValue());

                                MarketManager.getInstance().setTermsAndConditions(termsAndConditions);
                                NavHostFragment.findNavController(SelectOrganizationFragment.this).navigate(R.id.action_selectOrganizationFragment_to_welcomeFragment);
                            }
                            else
                            {
                                addTermsAndConditions();
                                hasWalletWS();
                            }
                        }
                        else
                        {
                            ApplicationManager.onInternalServerError(getActivity());
                        }
                    }
                    catch (JSONException e)
                    {
                        ApplicationManager.onJsonError(getActivity(), e);
                    }
                }

                // Every error path hides the indicator first, then hands off to the matching
                // ApplicationManager handler.
                @Override
                public void onTimeOutException(Exception e)
                {
                    hideLoadingIndicator();
                    ApplicationManager.onTimeOutException(getActivity());
                }

                @Override
                public void onNetworkException(Exception e)
                {
                    hideLoadingIndicator();
                    ApplicationManager.onNetworkException(getActivity());
                }

                @Override
                public void onInternalServerError(WebServiceResponse webServiceResponse)
                {
                    hideLoadingIndicator();
                    ApplicationManager.onInternalServerError(getActivity());
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse webServiceResponse)
                {
                    hideLoadingIndicator();
                    ApplicationManager.onUnauthorizedError(getActivity());
                }

                @Override
                public void onMaintenance(WebServiceResponse webServiceResponse)
                {
                    hideLoadingIndicator();
                    ApplicationManager.onMaintenance(getActivity());
                }
            });
            // Both must be set on the options before post(), since the server picks the terms by
            // this organization id.
            webServicesOptions.context = getActivity();
            webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(MarketManager.getInstance().getSelectedOrganization().getId()));
            WebServicesManager.post(webServicesOptions);
        }
    }

    /**
     * Asks the server whether a wallet exists for the selected organization.
     */
    private void hasWalletWS()
    {
        showLoadingIndicator();
        Call<HasWalletResponse> hasWalletWS = RetrofitManager.createService(ApiInterface.class, true).hasWallet(MarketManager.getInstance().getSelectedOrganization().getId());
        hasWalletWS.enqueue(new Callback<HasWalletResponse>()
        {
            @Override
            public void onResponse(Call<HasWalletResponse> call, Response<HasWalletResponse> response)
            {
                hideLoadingIndicator();
                if (response.code() == 200)
                {
                    // A non-null success field means a wallet exists, and its linked customers are
                    // fetched next; a null field sends the user to the data verification screen.
                    if (response.body().getSuccess() != null)
                    {
                        getCustomersOfWalletWS();
                    }
                    else
                    {
                        NavHostFragment.findNavController(SelectOrganizationFragment.this).navigate(R.id.action_selectOrganizationFragment_to_verifyDataFragment);
                    }
                }
                else
                {
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<HasWalletResponse> call, Throwable t)
            {
                // Failures go to the base class's shared handler.
                failed(t);
            }
        });
    }

    private void getCustomersOfWalletWS()
    {
        // Builds {fk_ontrack_organization: id, trackables: [{fk_trackable_code, fk_organization},
        // ...]} with one trackable per first-time student customer; with no such customers the
        // array is empty but the call is still made.
        JsonObject trackablesRequestObject = new JsonObject();
        trackablesRequestObject.addProperty("fk_ontrack_organization", MarketManager.getInstance().getSelectedOrganization().getId());

        JsonArray trackablesArray = new JsonArray();

        for (Customer customer : MarketManager.getInstance().getStudentCustomersFirstTime())
        {
            JsonObject trackableObject = new JsonObject();
            trackableObject.addProperty("fk_trackable_code", customer.getCode());
            trackableObject.addProperty("fk_organization", MarketManager.getInstance().getSelectedOrganization().getId());

            trackablesArray.add(trackableObject);
        }

        trackablesRequestObject.add("trackables", trackablesArray);

        showLoadingIndicator();
        Call<GetTrackablesOfWalletResponse> getTrackablesOfWalletWS = RetrofitManager.createService(ApiInterface.class, true).getTrackablesOfWallet(trackablesRequestObject);
        getTrackablesOfWalletWS.enqueue(new Callback<GetTrackablesOfWalletResponse>()
        {
            @Override
            public void onResponse(Call<GetTrackablesOfWalletResponse> call, Response<GetTrackablesOfWalletResponse> response)
            {
                hideLoadingIndicator();
                if (response.code() == 200)
                {
                    // Becomes true if any trackable examined in the reply has existed equal to 1.
                    boolean assignedToWallet = false;
                    for (Customer customer : MarketManager.getInstance().getCustomers())
                    {
                        // Customers with a nonzero role are marked as having a wallet by default;
                        // a matching trackable below replaces that value.
                        if (customer.getRole() != 0)
                        {
                            customer.setWalletExisted(1);
                        }

                        // The scan stops at the entry whose code matches the customer, so for each
                        // customer only the entries up to that match are checked for the existed
                        // flag. When getCustomers() is empty, no entry is checked and the flag
                        // stays false.
                        for (GetTrackablesOfWalletResponse.WalletTrackable walletTrackable : response.body().getWalletTrackables())
                        {
                            if (walletTrackable.getExisted() == 1)
                            {
                                assignedToWallet = true;
                            }

                            if (walletTrackable.getCode().equals(customer.getCode()))
                            {
                                // The match copies the server's existed value and preselects the
                                // customer for the market only when that value is 1.
                                customer.setWalletExisted(walletTrackable.getExisted());
                                customer.setSelectedForMarket(walletTrackable.getExisted() == 1);
                                break;
                            }
                        }
                    }

                    // With no linked trackable and at least one first-time student, the user goes
                    // on to assign trackables to the wallet, keeping the preselection set above.
                    // In every other case, all customers from getAllCustomers() are deselected and
                    // home opens.
                    if (!assignedToWallet)
                    {
                        if (MarketManager.getInstance().getStudentCustomersFirstTime().size() > 0)
                        {
                            NavHostFragment.findNavController(SelectOrganizationFragment.this).navigate(R.id.action_selectOrganizationFragment_to_assignTrackablesToWalletFragment);
                        }
                        else
                        {
                            for (Customer customer : MarketManager.getInstance().getAllCustomers())
                            {
                                customer.setSelectedForMarket(false);
                            }
                            NavHostFragment.findNavController(SelectOrganizationFragment.this).navigate(R.id.action_selectOrganizationFragment_to_homeFragment);
                        }
                    }
                    else
                    {
                        for (Customer customer : MarketManager.getInstance().getAllCustomers())
                        {
                            customer.setSelectedForMarket(false);
                        }
                        NavHostFragment.findNavController(SelectOrganizationFragment.this).navigate(R.id.action_selectOrganizationFragment_to_homeFragment);
                    }
                }
                else
                {
                    // Any status other than 200 is reported as a server error and no navigation
                    // happens.
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<GetTrackablesOfWalletResponse> call, Throwable t)
            {
                failed(t);
            }
        });
    }
}
