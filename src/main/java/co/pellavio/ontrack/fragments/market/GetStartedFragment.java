/*
 * Shows the user's balance with top-up and continue buttons, and refreshes it from the server.
 * onViewCreated first fills the balance from the value MarketManager already holds, then calls
 * loadUserInformationWS. That call stores the new user information in MarketManager and redraws
 * the balance; pull-to-refresh runs the same call. The binding field is set in onCreateView and
 * must exist before onViewCreated and the network callbacks use it.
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
import co.pellavio.ontrack.apiResponseEntities.GetUserInformationResponse;
import co.pellavio.ontrack.databinding.FragmentGetStartedBinding;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;

import global.ontrack.utilsmodule.Operations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shown once the wallet is ready: the balance, a first top-up (state screens come back here,
 * source 1) and continue to the market home.
 */
public class GetStartedFragment extends MarketBaseFragment
{
    private FragmentGetStartedBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated with attachToRoot false; the fragment returns the root and the
        // framework attaches it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_get_started, container, false);
        // Registers the fragment for options-menu callbacks.
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.get_started_fragment_title);

        binding.srfSwipe.setOnRefreshListener(this::loadUserInformationWS);
        binding.bRecharge.setOnClickListener(v ->
        {
            // The source is set before navigating, so the top-up flow finds source 1 in
            // MarketManager when it starts.
            MarketManager.getInstance().setTopUpStateFragmentSource(1);
            NavHostFragment.findNavController(this).navigate(R.id.action_getStartedFragment_to_topUpFragment);
        });
        binding.bContinue.setOnClickListener(v -> NavHostFragment.findNavController(this).navigate(R.id.action_getStartedFragment_to_homeFragment));
        // The cached balance is shown at once, so the field is filled while the request runs.
        binding.tvYourBalance.setText(Operations.getCurrencyFormattedValue(MarketManager.getInstance().getBalance(), 100.0D));

        loadUserInformationWS();
    }

    /**
     * The balance and the settings a top-up reads (payroll deduction, payment redirect, fee).
     */
    private void loadUserInformationWS()
    {
        showLoadingIndicator();
        // The request is built from the selected organization's id and that organization's user
        // image, both read from MarketManager on each call, so a refresh uses the current
        // selection.
        RetrofitManager.createService(ApiInterface.class, true).getUserInformation(MarketManager.getInstance().getSelectedOrganization().getId(), MarketManager.getInstance().getSelectedOrganization().getUser().getImage()).enqueue(new Callback<GetUserInformationResponse>()
        {
            @Override
            public void onResponse(Call<GetUserInformationResponse> call, Response<GetUserInformationResponse> response)
            {
                hideLoadingIndicator();
                // Both spinners stop on any response, whatever its status code.
                binding.srfSwipe.setRefreshing(false);
                // Only status 200 stores the body and redraws the balance; every other code,
                // including other 2xx codes, goes to onInternalServerError.
                if (response.code() == 200)
                {
                    MarketManager.getInstance().setUserInformation(response.body());
                    binding.tvYourBalance.setText(Operations.getCurrencyFormattedValue(MarketManager.getInstance().getBalance(), 100.0D));
                }
                else
                {
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<GetUserInformationResponse> call, Throwable t)
            {
                // On a network failure only the swipe spinner is stopped here, and the throwable
                // is passed to failed.
                binding.srfSwipe.setRefreshing(false);
                failed(t);
            }
        });
    }
}
