/*
 * Lets the user create, change or delete a spending cap on the customer held by MarketManager as
 * the one selected for restrictions. The amount is typed as whole units and sent in hundredths. A
 * period is chosen with three radio buttons. The screen opens filled from any existing
 * restriction. A text watcher reformats each edit and enables or disables Confirm. Confirm creates
 * or updates the restriction, and Delete removes it after a yes/no dialog. Each web call writes
 * its result back onto that same shared Customer object before popping back, so the previous
 * screen sees the change.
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

import java.net.HttpURLConnection;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.CreateRestrictionResponse;
import co.pellavio.ontrack.databinding.FragmentSpendingCapBinding;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.MoneyRestriction;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.gson.JsonObject;

import global.ontrack.utilsmodule.Operations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpendingCapFragment extends MarketBaseFragment {

    //----------------------------------------------------------------------------------------------
    // binding
    //----------------------------------------------------------------------------------------------
    private FragmentSpendingCapBinding binding;

    //----------------------------------------------------------------------------------------------
    // onCreateView
    //----------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is not attached here (last argument false), because the fragment
        // machinery adds the returned view to the container itself.
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_spending_cap, container,false);
        // Without this the fragment never receives onOptionsItemSelected, so the Up arrow enabled
        // in loadActionBar would do nothing.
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
                // Sends the Up arrow through the activity's normal back handling, so Up and the
                // system back button leave this screen the same way.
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
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.spending_cap_fragment_title);
    }

    //----------------------------------------------------------------------------------------------
    // loadView
    //----------------------------------------------------------------------------------------------
    private void loadView() {
        // The layout reads the customer through data binding, and the listeners below look this
        // same instance up again from MarketManager when they run.
        binding.setCustomer(MarketManager.getInstance().getSelectedCustomerForRestrictions());

        //------------------------------------------------------------------------------------------
        // spending cap input formatting
        //------------------------------------------------------------------------------------------
        binding.etSpendingCap.addTextChangedListener(new TextWatcher() {
            // Holds the last formatted text that was written back. It starts empty, so an
            // out-of-range first entry leaves the field blank.
            private String current = "";

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Drops every non-digit character, including anything added by the previous
                // formatting pass, so the value is rebuilt from digits alone each time.
                String currency = s.toString().replaceAll("[^\\d]", "");
                if (!currency.isEmpty()) {
                    // Input is whole units and the value is kept in hundredths, e.g. "25" gives
                    // 2500. A value past int range keeps the previous text.
                    long typed = currency.length() > 10 ? Long.MAX_VALUE : Long.parseLong(currency) * 100;
                    if (typed <= Integer.MAX_VALUE)
                        current = Operations.getCurrencyFormattedValue((int) typed, 100.0);
                    // The listener is detached around setText because setText would otherwise call
                    // onTextChanged again on its own output, without end.
                    binding.etSpendingCap.removeTextChangedListener(this);
                    binding.etSpendingCap.setText(current);
                    // Keeps the cursor at the end after the whole text is replaced, so further
                    // typing appends digits.
                    binding.etSpendingCap.setSelection(current.length());
                    binding.etSpendingCap.addTextChangedListener(this);
                } else {
                    // Input with no digits at all is cleared, again with the listener detached so
                    // the clear does not re-enter this method.
                    binding.etSpendingCap.removeTextChangedListener(this);
                    binding.etSpendingCap.setText("");
                    binding.etSpendingCap.addTextChangedListener(this);
                }
                // Runs after every edit, including the programmatic ones, so the Confirm state
                // always follows the field's current text.
                checkButton();
            }
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });

        //------------------------------------------------------------------------------------------
        // delete
        //------------------------------------------------------------------------------------------
        binding.bDelete.setOnClickListener(v -> {
            // The restriction is read at click time rather than when the listener was set, so it
            // reflects any change made since the screen loaded.
            MoneyRestriction currentRestriction = MarketManager.getInstance().getSelectedCustomerForRestrictions().getMoneyRestriction();
            if(currentRestriction != null) {
                // Nothing is deleted until the dialog callback reports true, which happens when
                // the user picks the yes option.
                Dialogs.showTwoOptionsInformationDialog(getActivity(), getString(R.string.spending_cap_fragment_delete_title), getString(R.string.spending_cap_fragment_delete_message), getString(R.string.yes), getString(R.string.no), false, aBoolean -> {
                    if(aBoolean) {
                        deleteRestrictionWS(currentRestriction);
                    }
                });
            }
        });

        //------------------------------------------------------------------------------------------
        // confirm
        //------------------------------------------------------------------------------------------
        binding.bConfirm.setOnClickListener(v -> {
            Customer customer = MarketManager.getInstance().getSelectedCustomerForRestrictions();
            // Confirm is disabled while the field is empty (see checkButton), and this test
            // repeats that guard.
            if(!binding.etSpendingCap.getText().toString().isEmpty()) {
                // Strips the formatting and scales to hundredths, e.g. digits "25" become 2500.
                int val = Integer.parseInt(binding.etSpendingCap.getText().toString().replaceAll("[^\\d]", "")) * 100;
                // mode: 0 = daily, 1 = weekly, 2 = monthly
                int mode;
                // If no radio button is checked, the chain falls through to mode 2.
                if(binding.rbDaily.isChecked()) {
                    mode = 0;
                } else if(binding.rbWeekly.isChecked()) {
                    mode = 1;
                } else {
                    mode = 2;
                }
                //----------------------------------------------------------------------------------
                    if(customer.getMoneyRestriction() == null) {
                        // The choice rests only on whether the shared customer already carries a
                        // restriction: none means create, otherwise update the existing one by its
                        // id.
                        createRestrictionWS(customer,mode, val);
                    } else {
                        updateRestrictionWS(customer,mode, val);
                    }
                //----------------------------------------------------------------------------------
            }
        });

        //------------------------------------------------------------------------------------------
        // restriction preview
        //------------------------------------------------------------------------------------------
        if(MarketManager.getInstance().getSelectedCustomerForRestrictions().getMoneyRestriction() != null) {
            binding.bDelete.setVisibility(View.VISIBLE);
            MoneyRestriction restriction = MarketManager.getInstance().getSelectedCustomerForRestrictions().getMoneyRestriction();
            // Integer division turns stored hundredths into whole units, e.g. 2550 shows as "25".
            // Because the text watcher is already attached, this setText is reformatted and runs
            // checkButton.
            binding.etSpendingCap.setText(String.valueOf(restriction.getValue()/100));
            // Uses the same mode numbers as the confirm handler, and any mode other than 0 or 1
            // selects monthly.
            if(restriction.getMode() == 0) {
                binding.rbDaily.setChecked(true);
            } else if(restriction.getMode() == 1) {
                binding.rbWeekly.setChecked(true);
            } else {
                binding.rbMonthly.setChecked(true);
            }
        }

        // Sets the initial Confirm state, which stays dimmed and disabled when no restriction
        // filled the field.
        checkButton();
    }

    //----------------------------------------------------------------------------------------------
    // check
    //----------------------------------------------------------------------------------------------
    private void checkButton() {
        // Dimming and disabling both come from the same empty-text test, so a dimmed Confirm can
        // never be tapped.
        binding.bConfirm.setAlpha(binding.etSpendingCap.getText().toString().isEmpty() ? 0.6F : 1.0F);
        binding.bConfirm.setEnabled(!binding.etSpendingCap.getText().toString().isEmpty());
    }

    //----------------------------------------------------------------------------------------------
    // create restriction WS
    //----------------------------------------------------------------------------------------------
    private void createRestrictionWS(Customer customer, int mode, int value) {
        //------------------------------------------------------------------------------------------
        JsonObject jsonObject = new JsonObject();
        // The create body names the customer and organization, fixes type at 0, and sends mode and
        // the value in hundredths.
        jsonObject.addProperty("fk_trackable_code",customer.getCode());
        jsonObject.addProperty("fk_trackable_organization",MarketManager.getInstance().getSelectedOrganization().getId());
        jsonObject.addProperty("type",0);
        jsonObject.addProperty("mode",mode);
        jsonObject.addProperty("value",value);
        //------------------------------------------------------------------------------------------
        showLoadingIndicator();
        // A service instance is built for each call, and enqueue below runs the request
        // asynchronously.
        ApiInterface webService = RetrofitManager.createService(ApiInterface.class,true);
        Call<CreateRestrictionResponse> call = webService.createRestriction(jsonObject);
        call.enqueue(new Callback<CreateRestrictionResponse>() {
            @Override
            public void onResponse(Call<CreateRestrictionResponse> call, Response<CreateRestrictionResponse> response) {
                // The indicator is hidden before the status check, so it is cleared whatever code
                // comes back.
                hideLoadingIndicator();
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    // Stores the new restriction, with the id returned by the server, on the
                    // shared customer. The screen popped back to can then show it without
                    // reloading.
                    customer.setMoneyRestriction(new MoneyRestriction(response.body().getRestrictionId(),0,mode,value));
                    NavHostFragment.findNavController(SpendingCapFragment.this).popBackStack();
                } else {
                    // Every status other than 200 is reported through the internal-server-error
                    // handler.
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }
            @Override
            public void onFailure(Call<CreateRestrictionResponse> call, Throwable t) {
                // Transport failures go to the base class's failed handler.
                failed(t);
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // update restriction WS
    //----------------------------------------------------------------------------------------------
    private void updateRestrictionWS(Customer customer, int mode, int value) {
        //------------------------------------------------------------------------------------------
        JsonObject jsonObject = new JsonObject();
        // An update names only the restriction id plus the new mode and value. Customer and
        // organization are not resent.
        jsonObject.addProperty("fk_market_customer_restriction",customer.getMoneyRestriction().getId());
        jsonObject.addProperty("mode",mode);
        jsonObject.addProperty("value",value);
        //------------------------------------------------------------------------------------------
        showLoadingIndicator();
        ApiInterface webService = RetrofitManager.createService(ApiInterface.class,true);
        Call<Void> call = webService.updateRestriction(jsonObject);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideLoadingIndicator();
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    // Changes the existing restriction object in place, so its id stays the same
                    // and any holder of that object sees the new values.
                    customer.getMoneyRestriction().setMode(mode);
                    customer.getMoneyRestriction().setValue(value);
                    NavHostFragment.findNavController(SpendingCapFragment.this).popBackStack();
                } else {
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                failed(t);
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // delete restriction WS
    //----------------------------------------------------------------------------------------------
    private void deleteRestrictionWS(MoneyRestriction restriction) {
        //------------------------------------------------------------------------------------------
        JsonObject jsonObject = new JsonObject();
        // The delete body carries only the id of the restriction captured when Delete was tapped.
        jsonObject.addProperty("fk_market_customer_restriction",restriction.getId());
        //------------------------------------------------------------------------------------------
        showLoadingIndicator();
        ApiInterface webService = RetrofitManager.createService(ApiInterface.class,true);
        Call<Void> call = webService.deleteRestriction(jsonObject);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideLoadingIndicator();
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    // Clears the restriction on the customer currently selected in MarketManager,
                    // so the previous screen sees that no cap is set.
                    MarketManager.getInstance().getSelectedCustomerForRestrictions().setMoneyRestriction(null);
                    NavHostFragment.findNavController(SpendingCapFragment.this).popBackStack();
                } else {
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                failed(t);
            }
        });
    }
}
