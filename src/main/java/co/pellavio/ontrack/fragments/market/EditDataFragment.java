/*
 * Lets the user correct their personal data for the selected organization and saves it to the
 * server. The form is bound to that organization's User. The city is matched by name against
 * MarketManager's city list, and the ID type and city can be changed through selection dialogs.
 * check runs after every edit or selection and sets the save button's alpha, and the click handler
 * treats full alpha as enabled. updateWS sends the trimmed fields through WebServicesManager.put;
 * only on a 200 reply does it copy the same values into the cached User and go back.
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

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.FragmentEditDataBinding;
import co.pellavio.ontrack.entities.IdentificationType;
import co.pellavio.ontrack.entities.User;
import co.pellavio.ontrack.entities.market.City;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

public class EditDataFragment extends MarketBaseFragment {

    private FragmentEditDataBinding binding;
    /**
     * The chosen ID type. It starts as the user's stored type and is replaced by the selection
     * dialog.
     */
    private IdentificationType identificationType;
    /**
     * The chosen city. It stays null, and saving stays blocked, until the user's stored city name
     * matches a listed city or the user picks one.
     */
    private City city;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_data, container, false);
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the layout the user's current data before loadView attaches the watchers.
        binding.setUser(MarketManager.getInstance().getSelectedOrganization().getUser());
        loadActionBar();
        loadView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    private void loadActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.verify_data_fragment_title);
    }

    private void loadView() {
        User user = MarketManager.getInstance().getSelectedOrganization().getUser();
        // The stored city is only a name, so it is looked up to get a City. An unknown name leaves
        // both the field and city unset.
        if(user.getCity() != null) {
            City city = searchCity(user.getCity());
            if(city != null) {
                binding.tvCity.setText(city.getName());
                this.city = city;
            }
        }

        // All five text fields share one watcher, because each change only needs check to run
        // again.
        TextWatcher textWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                check();
            }
            @Override public void afterTextChanged(Editable s) {}
        };
        binding.etFirstName.addTextChangedListener(textWatcher);
        binding.etLastName.addTextChangedListener(textWatcher);
        binding.etIdNumber.addTextChangedListener(textWatcher);
        binding.etMobilePhone.addTextChangedListener(textWatcher);
        binding.etAddress.addTextChangedListener(textWatcher);

        binding.tvIdType.setOnClickListener(v -> {
            // The dialog's choice replaces the current ID type and the form is checked again.
            Dialogs.showSelectIdentificationTypeDialog(getActivity(), identificationType1 -> {
                identificationType = identificationType1;
                binding.tvIdType.setText(identificationType1.getName());
                check();
            });
        });

        binding.tvCity.setOnClickListener(v -> {
            // The picked city replaces the current one and the form is checked again.
            Dialogs.showSelectCityDialog(getActivity(), city1 -> {
                city = city1;
                binding.tvCity.setText(city1.getName());
                check();
            });
        });

        binding.bSave.setOnClickListener(v -> {
            // The button is never disabled, so its alpha is the gate. check sets it to exactly 1f
            // only when every field is valid.
            if(binding.bSave.getAlpha() == 1f) updateWS();
        });

        // Set after the listeners and before the final check, so that the first check sees the
        // stored ID type.
        identificationType = MarketManager.getInstance().getSelectedOrganization().getUser().getIdentificationType();

        check();
    }

    private void check() {
        // A missing choice, an empty field or a rejected phone number dims the button to 0.3.
        binding.bSave.setAlpha((identificationType == null ||
                city == null ||
                binding.etFirstName.getText().toString().isEmpty() ||
                binding.etLastName.getText().toString().isEmpty() ||
                binding.etIdNumber.getText().toString().isEmpty() ||
                binding.etMobilePhone.getText().toString().isEmpty() ||
                !isMobilePhoneOk() ||
                binding.etAddress.getText().toString().isEmpty()) ? 0.3f : 1f);
    }

    // Accepts a 10-digit local number or a 13-character number starting with "+57"
    private boolean isMobilePhoneOk() {
        // Spaces, dashes and brackets are removed first. "(300) 123-4567" becomes 3001234567,
        // which is ten digits and passes. "+57 300 123 4567" becomes 13 characters and also
        // passes.
        String mobilePhone = binding.etMobilePhone.getText().toString().replaceAll("[^0-9+]", "");
        if(mobilePhone.startsWith("+57") || mobilePhone.length() == 10) {
            if(mobilePhone.startsWith("+57"))
                return mobilePhone.length() == 13;
            else return true;
        } else return false;
    }

    private String getFormattedMobilePhone() {
        String mobilePhone = binding.etMobilePhone.getText().toString().replaceAll("[^0-9+]", "").trim();
        // A number that already starts with +57 is sent as it is. A 10-digit local number gets +57
        // added in front, which gives the same 13-character form.
        if(mobilePhone.startsWith("+57")) return mobilePhone;
        else return "+57" + mobilePhone;
    }

    private City searchCity(String name) {
        // Searches by exact, case-sensitive name. The first match wins, and null means no match.
        for(City city : MarketManager.getCities())
            if(city.getName().equals(name)) return city;
        return null;
    }

    private void updateWS() {
        showLoadingIndicator();

        // The listener runs only after the request ends, and every outcome hides the loading
        // indicator.
        WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.UPDATE_PERSON_INFORMATION), true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                hideLoadingIndicator();

                switch (webServiceResponse.getResponseCode()) {
                    case 200:
                        // The cached User changes only after the server accepts the update. It
                        // gets the same trimmed values that were sent, so the local copy matches
                        // what the server stored.
                        User user = MarketManager.getInstance().getSelectedOrganization().getUser();
                        user.setFirstName(binding.etFirstName.getText().toString().trim());
                        user.setLastName(binding.etLastName.getText().toString().trim());
                        user.setIdentificationType(identificationType);
                        user.setIdNumber(binding.etIdNumber.getText().toString().trim());
                        user.setMobilePhone(getFormattedMobilePhone());
                        user.setAddress(binding.etAddress.getText().toString().trim());
                        user.setCity(city.getName());

                        // Returns to the previous screen after a successful save.
                        NavHostFragment.findNavController(EditDataFragment.this).popBackStack();
                        break;
                    // Any code other than 200 that reaches onResponse is handled as an internal
                    // server error.
                    default: ApplicationManager.onInternalServerError(getActivity()); break;
                }
            }

            @Override
            public void onTimeOutException(Exception exception) {
                hideLoadingIndicator();
                ApplicationManager.onTimeOutException(getActivity());
            }

            @Override
            public void onNetworkException(Exception exception) {
                hideLoadingIndicator();
                ApplicationManager.onNetworkException(getActivity());
            }

            @Override
            public void onInternalServerError(WebServiceResponse webServiceResponse) {
                hideLoadingIndicator();
                ApplicationManager.onInternalServerError(getActivity());
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                hideLoadingIndicator();
                ApplicationManager.onUnauthorizedError(getActivity());
            }

            @Override
            public void onMaintenance(WebServiceResponse webServiceResponse) {
                hideLoadingIndicator();
                ApplicationManager.onMaintenance(getActivity());
            }
        });
        options.context = getActivity();
        options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(MarketManager.getInstance().getSelectedOrganization().getId()));
        options.addKeyValue(KeyParameters.General.FIRST_NAME_KEY.getValue(), binding.etFirstName.getText().toString().trim());
        options.addKeyValue(KeyParameters.General.LAST_NAME_KEY.getValue(), binding.etLastName.getText().toString().trim());
        // identificationType and city are not null here, because the save click calls updateWS
        // only when check has set full alpha.
        options.addKeyValue(KeyParameters.IdentificationType.KEY.getValue(), identificationType.getAbbreviation());
        options.addKeyValue(KeyParameters.Person.ID_NUMBER_KEY.getValue(), binding.etIdNumber.getText().toString().trim());
        options.addKeyValue(KeyParameters.General.MOBILE_PHONE_KEY.getValue(), getFormattedMobilePhone());
        options.addKeyValue(KeyParameters.General.ADDRESS_KEY.getValue(), binding.etAddress.getText().toString().trim());
        options.addKeyValue(KeyParameters.Person.CITY_KEY.getValue(), city.getName());
        // Sends the request as a PUT; the listener above handles the reply.
        WebServicesManager.put(options);
    }
}
