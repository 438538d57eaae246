/*
 * Shows the market terms text held by MarketManager and asks the user to accept it before
 * continuing. Ticking the checkbox only changes the Continue button's alpha, and that alpha is
 * also what decides whether a tap sends the acceptance. On an HTTP 201 reply, the selected
 * organization's id is added to an "&"-separated list in shared preferences. The screen then moves
 * to the data verification screen. Other outcomes are handed to ApplicationManager's error
 * handlers.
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

import java.net.HttpURLConnection;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.FragmentTermsAndConditionsBinding;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.URLManager;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

//------------------------------------------------------------------------------------------------
// TermsAndConditionsFragment
//------------------------------------------------------------------------------------------------
public class TermsAndConditionsFragment extends MarketBaseFragment {

    //----------------------------------------------------------------------------------------------
    // binding
    //----------------------------------------------------------------------------------------------
    private FragmentTermsAndConditionsBinding binding;

    //----------------------------------------------------------------------------------------------
    // onCreateView
    //----------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is not attached here, because the fragment machinery adds the returned
        // view to the container itself.
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_terms_and_conditions, container,false);
        // This is needed for onOptionsItemSelected to receive the Up arrow enabled in
        // loadActionBar.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    //----------------------------------------------------------------------------------------------
    // onViewCreated
    //----------------------------------------------------------------------------------------------
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadActionBar();
        loadView();
    }

    //----------------------------------------------------------------------------------------------
    // onOptionsItemSelected
    //----------------------------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through the activity's back handling, so it behaves the same as the
                // system back button.
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //----------------------------------------------------------------------------------------------
    // loadActionBar
    //----------------------------------------------------------------------------------------------
    private void loadActionBar() {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.color.blue_light_logo));
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.terms_and_conditions_fragment_title);
    }

    //----------------------------------------------------------------------------------------------
    // loadView
    //----------------------------------------------------------------------------------------------
    private void loadView() {
        //------------------------------------------------------------------------------------------
        binding.tvTermsAndConditions.setText(MarketManager.getInstance().getTermsAndConditions());

        // Each toggle sets Continue to full alpha when checked and 0.3 when not. Only the alpha
        // changes, so the button stays clickable either way.
        binding.cbAccept.setOnCheckedChangeListener((buttonView, isChecked) -> check());

        // Every tap reaches the method below, which sends nothing unless the alpha is exactly 1.0,
        // the value check sets when the box is ticked. Changing that value in check would stop
        // acceptance from ever being sent.
        binding.bContinue.setOnClickListener(v -> acceptTermsAndConditionsWS());

        // Sets the initial dimmed state, since the checkbox starts unticked unless the layout says
        // otherwise.
        check();
        //------------------------------------------------------------------------------------------
    }

    //----------------------------------------------------------------------------------------------
    // check
    //----------------------------------------------------------------------------------------------
    private void check() {
        //------------------------------------------------------------------------------------------
        binding.bContinue.setAlpha(binding.cbAccept.isChecked() ? 1.0F : 0.3F);
        //------------------------------------------------------------------------------------------
    }

    //----------------------------------------------------------------------------------------------
    // addTermsAndConditions
    //----------------------------------------------------------------------------------------------
    private void addTermsAndConditions() {
        //------------------------------------------------------------------------------------------
        String termsAndConditionsIds = SharedPreferencesManager.getSharedPreference("ACCEPTED_MARKET_TERMS_AND_CONDITIONS");
        // A null value means no organization has been recorded yet, so the list starts with this
        // id alone.
        if(termsAndConditionsIds == null) {
            SharedPreferencesManager.setSharedPreference("ACCEPTED_MARKET_TERMS_AND_CONDITIONS",String.valueOf(MarketManager.getInstance().getSelectedOrganization().getId()));
        } else {
            if(!termsAndConditionsIds.isEmpty()) {
                // For a non-empty value this is true unless the value is made only of "&"
                // characters, because split drops trailing empty strings. In that case nothing is
                // written.
                if(termsAndConditionsIds.split("&").length > 0) {
                    // Appends with "&", e.g. a stored "12" and organization 7 give "12&7". There
                    // is no check for an id already in the list, so accepting again adds it again.
                    SharedPreferencesManager.setSharedPreference("ACCEPTED_MARKET_TERMS_AND_CONDITIONS",termsAndConditionsIds + "&" + MarketManager.getInstance().getSelectedOrganization().getId());
                }
            } else {
                // An empty stored value is replaced by this id alone rather than getting a leading
                // "&".
                SharedPreferencesManager.setSharedPreference("ACCEPTED_MARKET_TERMS_AND_CONDITIONS",String.valueOf(MarketManager.getInstance().getSelectedOrganization().getId()));
            }
        }
        //------------------------------------------------------------------------------------------
    }

    //----------------------------------------------------------------------------------------------
    // Accept Terms and Conditions WS
    //----------------------------------------------------------------------------------------------
    private void acceptTermsAndConditionsWS() {
        //------------------------------------------------------------------------------------------
        if(binding.bContinue.getAlpha() == 1.0F) {
            //--------------------------------------------------------------------------------------
            showLoadingIndicator();
            //--------------------------------------------------------------------------------------
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.ACCEPT_MARKET_TERMS_AND_CONDITIONS), true, new WebServicesManager.WebServiceResponseListener() {
                // Only HTTP 201 counts as a successful acceptance, and the local record is written
                // before navigating.
                @Override
                public void onResponse(WebServiceResponse response) {
                    //------------------------------------------------------------------------------
                    hideLoadingIndicator();
                    //------------------------------------------------------------------------------
                    if (response.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                        //add terms and conditions and go next fragment
                        addTermsAndConditions();
                        // Goes to the data verification screen, unless the user has left this screen
                        // meanwhile; back from there returns here.
                        if (getActivity() != null)
                            NavHostFragment.findNavController(TermsAndConditionsFragment.this).navigate(R.id.action_termsAndConditionsFragment_to_verifyDataFragment);
                    } else if (getActivity() != null) {
                        // Any other code that reaches onResponse is reported as an internal server
                        // error, and only while the fragment still has an activity.
                        ApplicationManager.onInternalServerError(getActivity());
                    }
                }

                // Every error path hides the loading indicator before delegating, so the indicator
                // never stays on screen, and shows nothing once the screen has left its activity.
                @Override
                public void onTimeOutException(Exception exception) {
                    hideLoadingIndicator();
                    if (getActivity() != null)
                        ApplicationManager.onTimeOutException(getActivity());
                }

                @Override
                public void onNetworkException(Exception exception) {
                    hideLoadingIndicator();
                    if (getActivity() != null)
                        ApplicationManager.onNetworkException(getActivity());
                }

                @Override
                public void onInternalServerError(WebServiceResponse response) {
                    hideLoadingIndicator();
                    if (getActivity() != null)
                        ApplicationManager.onInternalServerError(getActivity());
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse response) {
                    hideLoadingIndicator();
                    if (getActivity() != null)
                        ApplicationManager.onUnauthorizedError(getActivity());
                }

                @Override
                public void onMaintenance(WebServiceResponse response) {
                    hideLoadingIndicator();
                    if (getActivity() != null)
                        ApplicationManager.onMaintenance(getActivity());
                }
            });
            // The context is set on the options after they are built and before post is called.
            webServicesOptions.context = getActivity();
            //--------------------------------------------------------------------------------------
            webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(),String.valueOf(MarketManager.getInstance().getSelectedOrganization().getId()));
            //--------------------------------------------------------------------------------------
            WebServicesManager.post(webServicesOptions);
            //--------------------------------------------------------------------------------------
        }
    }
}
