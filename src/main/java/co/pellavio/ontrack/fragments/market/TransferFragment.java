/*
 * A screen for moving money from the market balance into the selected wallet. The amount comes
 * from four preset radio options or from a typed "other" amount. Every amount is held in
 * hundredths and passed to the currency formatter with the factor 100.0. Each change calls
 * updateValues, which previews both resulting balances and enables confirm only while the market
 * balance stays non-negative. Confirming opens a dialog, then transferWS sends the request; on
 * success it updates the balances cached in MarketManager and navigates to the success screen.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.FragmentTransferBinding;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferFragment extends MarketBaseFragment {

    // Properties
    private FragmentTransferBinding binding;
    /**
     * Last accepted typed amount, in hundredths; it is 0 while the field is empty and is reused
     * when the "other" option is picked again.
     */
    private int value = 0;

    // Overrides
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_transfer,
                container,
                false);

        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The wallet is bound before loadActionBar and loadView run, so the layout and the title
        // read the same MarketManager selection.
        binding.setWallet(MarketManager.getInstance().getSelectedWallet());
        loadActionBar();
        loadView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the system back button.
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
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.transfer_fragment_title, MarketManager.getInstance().getSelectedWallet().getCustomer().getFirstName()));
    }

    private void loadView() {
        // Set balance
        binding.tvYourBalance.setText(getFormattedValue(MarketManager.getInstance().getBalance()));

        // Update values
        updateValues(5000000);

        // Normal amount (changes)
        binding.etValue.addTextChangedListener(new TextWatcher() {
            // --- Overrides ---
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // To string & keep only digits
                String cleanString = s.toString().replaceAll("[^\\d]", "");

                // The watcher strips everything but digits, so pasted symbols or the formatter's
                // own separators never reach the parse.
                if (!cleanString.isEmpty()) {
                    // Sent Value
                    long typedValue = cleanString.length() > 10 ? Long.MAX_VALUE : Long.parseLong(cleanString) * 100;
                    // An amount that does not fit keeps the previous value and its text.
                    if (typedValue <= Integer.MAX_VALUE) {
                        value = (int) typedValue;
                    }
                    // The preview uses the field, so rejected input still previews the last amount
                    // that fit.
                    updateValues(value);

                    // Get view formatted value
                    String formattedValue = Operations.getCurrencyFormattedValue(value, 100.0);
                    // Remove text change listener
                    binding.etValue.removeTextChangedListener(this);
                    // Set formatted value into text view
                    binding.etValue.setText(formattedValue);
                    // Set selection
                    binding.etValue.setSelection(formattedValue.length());
                    // Re-add text change listener
                    binding.etValue.addTextChangedListener(this);
                } else {
                    // Sent Value
                    value = 0;
                    updateValues(value);

                    // Remove text change listener
                    binding.etValue.removeTextChangedListener(this);
                    // The field is cleared with the listener detached for the same reason as
                    // above, so no re-entry happens.
                    binding.etValue.setText("");
                    // Re-add text change listener
                    binding.etValue.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Payment amount (changes)
        binding.rgPaymentAmount.setOnCheckedChangeListener((group, checkedId) -> {
            // Set a visibility
            binding.etValue.setVisibility(group.getCheckedRadioButtonId() == R.id.rb_amount_other ? View.VISIBLE : View.GONE);

            // Define value
            switch (binding.rgPaymentAmount.getCheckedRadioButtonId()) {
                case R.id.rb_amount_50k:
                    updateValues(5000000);
                    break;
                case R.id.rb_amount_100k:
                    updateValues(10000000);
                    break;
                case R.id.rb_amount_200k:
                    updateValues(20000000);
                    break;
                case R.id.rb_amount_400k:
                    updateValues(40000000);
                    break;
                case R.id.rb_amount_other:
                    updateValues(value);
                    // The scroll is posted so it runs after the field's visibility change is laid
                    // out, keeping the newly shown input in view.
                    binding.svScroll.post(() -> binding.svScroll.fullScroll(ScrollView.FOCUS_DOWN));
                    break;
            }
        });

        // Confirm (click)
        binding.bConfirm.setOnClickListener((view) -> {
            // Check value
            if (!(binding.rgPaymentAmount.getCheckedRadioButtonId() == R.id.rb_amount_other && binding.etValue.getText().toString().isEmpty())) {
                // Define value
                int value = 0;
                // The local value shadows the field, and the "other" amount is re-read from the
                // displayed text rather than taken from the field.
                switch (binding.rgPaymentAmount.getCheckedRadioButtonId()) {
                    case R.id.rb_amount_50k:
                        value = 5000000;
                        break;
                    case R.id.rb_amount_100k:
                        value = 10000000;
                        break;
                    case R.id.rb_amount_200k:
                        value = 20000000;
                        break;
                    case R.id.rb_amount_400k:
                        value = 40000000;
                        break;
                    case R.id.rb_amount_other:
                        // The text is reduced to digits and scaled to hundredths the same way as
                        // in the watcher.
                        value = (int) Double.parseDouble(binding.etValue.getText().toString().replaceAll("[^\\d]", "")) * 100;
                        break;
                }
                // The dialog callback is a lambda, so it needs an effectively final copy of the
                // amount.
                int finalValue = value;
                Dialogs.showTwoOptionsInformationDialog(getActivity(),
                        getString(R.string.transfer_fragment_confirmation_title),
                        getString(R.string.transfer_fragment_confirmation_message, Operations.getCurrencyFormattedValue(value, 100.0), MarketManager.getInstance().getSelectedWallet().getCustomer().getFirstName()),
                        getString(R.string.accept),
                        getString(R.string.cancel),
                        false, result -> {
                            if (result) {
                                transferWS(finalValue);
                            }
                        });
            }
        });
    }

    /**
     * Amounts are always formatted with the factor 100.0, matching the hundredths kept everywhere
     * else.
     */
    private String getFormattedValue(int value) {
        return Operations.getCurrencyFormattedValue(value, 100.0);
    }

    /**
     * For example, a market balance of 6000000 and a value of 5000000 show 1000000 as the new
     * balance and leave confirm enabled; a value of 7000000 gives -1000000, which disables it and
     * dims it to 0.3.
     */
    private void updateValues(int value) {
        binding.tvNewBalance.setText(getFormattedValue(MarketManager.getInstance().getBalance() - value));
        binding.tvNewBalanceOf.setText(getFormattedValue(MarketManager.getInstance().getSelectedWallet().getBalance() + value));

        // Button confirm
        binding.bConfirm.setEnabled(MarketManager.getInstance().getBalance() - value >= 0);
        binding.bConfirm.setAlpha(MarketManager.getInstance().getBalance() - value >= 0 ? 1 : .3f);
    }

    private void transferWS(int value) {
        showLoadingIndicator();
        // Confirm stays disabled while the request is in flight so it cannot be sent twice; both
        // callbacks turn it back on.
        binding.bConfirm.setEnabled(false);
        binding.bConfirm.setAlpha(.3f);
        ApiInterface apiInterface = RetrofitManager.createService(ApiInterface.class, true);

        apiInterface.transfer(MarketManager.getInstance().getSelectedWallet().getCode(),
                MarketManager.getInstance().getSelectedOrganization().getId(),
                value).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideLoadingIndicator();
                binding.bConfirm.setEnabled(true);
                binding.bConfirm.setAlpha(1f);
                // Only a 200 response counts as success. The local balances are then moved by the
                // same amount the preview showed, so later screens see the new figures without
                // reloading.
                if (response.code() == 200) {
                    MarketManager.getInstance().setBalance(MarketManager.getInstance().getBalance() - value);
                    MarketManager.getInstance().getSelectedWallet().setBalance(MarketManager.getInstance().getSelectedWallet().getBalance() + value);
                    NavHostFragment.findNavController(TransferFragment.this).navigate(R.id.action_transferFragment_to_transferSuccessFragment);
                } else {
                    // Any other status code goes to the shared server-error handling.
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                hideLoadingIndicator();
                binding.bConfirm.setEnabled(true);
                binding.bConfirm.setAlpha(1f);
                failed(t);
            }
        });
    }
}
