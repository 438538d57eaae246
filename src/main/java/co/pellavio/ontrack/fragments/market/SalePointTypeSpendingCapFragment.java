/*
 * Binds the customer and sale point type that MarketManager holds as selected, so both must be
 * chosen before this screen opens. A text watcher keeps the amount field as a formatted currency
 * string and enables the confirm button only when the field has text. Confirm turns the digits
 * into hundredths and the checked period into a mode, then calls createRestrictionWS. On a 200
 * reply the new restriction, with the server's id, is appended to the customer's list and
 * navigation returns to the restrictions screen, which lists it when it rebuilds.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.CreateRestrictionResponse;
import co.pellavio.ontrack.databinding.FragmentSalePointTypeSpendingCapBinding;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.SalePointType;
import co.pellavio.ontrack.entities.market.SalePointTypeRestriction;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;

import com.google.gson.JsonObject;

import global.ontrack.utilsmodule.Operations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A spending cap on one sale point type (restriction type 2) for the customer selected in settings:
 * the amount in whole units (kept in hundredths) and the period (0 daily, 1 weekly, 2 monthly).
 */
public class SalePointTypeSpendingCapFragment extends MarketBaseFragment
{
    private FragmentSalePointTypeSpendingCapBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sale_point_type_spending_cap, container, false);
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.spending_cap_fragment_title);

        binding.setCustomer(MarketManager.getInstance().getSelectedCustomerForRestrictions());
        binding.setSalePointType(MarketManager.getInstance().getSelectedSalePointType());
        // Daily is preselected so confirm has a period without the user choosing one.
        binding.rbDaily.setChecked(true);

        binding.etSpendingCap.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Keeps only the digits, so separators put in by the previous formatting are
                // dropped before the value is read again.
                String currency = s.toString().replaceAll("[^\\d]", "");
                // An amount past int range drops its last digits.
                while (currency.length() > 10 || !currency.isEmpty() && Long.parseLong(currency) * 100 > Integer.MAX_VALUE) currency = currency.substring(0, currency.length() - 1);
                // The loop above trims from the right: typing 30000000 would give 3,000,000,000
                // hundredths, past Integer.MAX_VALUE, so it is cut to 3000000. The length test
                // runs first, so Long.parseLong never sees more than ten digits. The formatter
                // gets the value in hundredths with a scale of 100.
                String formatted = currency.isEmpty() ? "" : Operations.getCurrencyFormattedValue(Integer.parseInt(currency) * 100, 100.0);
                // setText would fire this watcher again, so it is detached while the field is
                // rewritten and attached once more afterwards.
                binding.etSpendingCap.removeTextChangedListener(this);
                binding.etSpendingCap.setText(formatted);
                // Puts the cursor after the last character, since setText would otherwise leave it
                // at the start.
                binding.etSpendingCap.setSelection(formatted.length());
                binding.etSpendingCap.addTextChangedListener(this);
                checkButton();
            }

            public void afterTextChanged(Editable s) { }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        });

        binding.bConfirm.setOnClickListener(v ->
        {
            if (!binding.etSpendingCap.getText().toString().isEmpty())
            {
                // Strips the formatting again and scales the whole units to hundredths, e.g.
                // 150000 becomes 15,000,000.
                int value = Integer.parseInt(binding.etSpendingCap.getText().toString().replaceAll("[^\\d]", "")) * 100;
                // Daily gives 0 and weekly 1; any other state, including neither checked, gives 2.
                int mode = binding.rbDaily.isChecked() ? 0 : binding.rbWeekly.isChecked() ? 1 : 2;
                createRestrictionWS(MarketManager.getInstance().getSelectedCustomerForRestrictions(), MarketManager.getInstance().getSelectedSalePointType(), mode, value);
            }
        });
        checkButton();
    }

    private void checkButton()
    {
        // An empty field dims the button to 60 % opacity and disables it.
        binding.bConfirm.setAlpha(binding.etSpendingCap.getText().toString().isEmpty() ? 0.6F : 1.0F);
        binding.bConfirm.setEnabled(!binding.etSpendingCap.getText().toString().isEmpty());
    }

    private void createRestrictionWS(Customer customer, SalePointType salePointType, int mode, int value)
    {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fk_trackable_code", customer.getCode());
        jsonObject.addProperty("fk_trackable_organization", MarketManager.getInstance().getSelectedOrganization().getId());
        jsonObject.addProperty("type", 2);
        jsonObject.addProperty("fk_sale_point_type", salePointType.getId());
        jsonObject.addProperty("mode", mode);
        jsonObject.addProperty("value", value);

        showLoadingIndicator();
        RetrofitManager.createService(ApiInterface.class, true).createRestriction(jsonObject).enqueue(new Callback<CreateRestrictionResponse>()
        {
            @Override
            public void onResponse(Call<CreateRestrictionResponse> call, Response<CreateRestrictionResponse> response)
            {
                hideLoadingIndicator();
                if (response.code() == 200)
                {
                    // The local list gets the new entry right away, with the id from the reply, so
                    // the restrictions screen can list it and later delete it without reloading
                    // from the server.
                    customer.getSalePointTypeRestrictions().add(new SalePointTypeRestriction(response.body().getRestrictionId(), 2, mode, value, salePointType));
                    // Pops whatever screens lie above the restrictions screen and keeps the
                    // restrictions screen itself, since inclusive is false.
                    NavHostFragment.findNavController(SalePointTypeSpendingCapFragment.this).popBackStack(R.id.restrictionsFragment, false);
                }
                else
                {
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<CreateRestrictionResponse> call, Throwable t)
            {
                failed(t);
            }
        });
    }
}
