/*
 * Collects card details for a wallet top-up, checks them as they are typed, and sends the top-up
 * once the user confirms. Fee settings, the wallet balance and the current top-up holder all live
 * on the MarketManager singleton. loadView reads the fee and the holder's amount to fill the
 * breakdown, the pay button stores a CreditCard on the holder, and topUpWalletWS sends the
 * holder's JSON. check decides whether the pay button is enabled, and topUpWalletWS disables it
 * while its request runs. The status in the server's reply picks the success, pending or error
 * screen.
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
import co.pellavio.ontrack.apiResponseEntities.TopUpWalletResponse;
import co.pellavio.ontrack.databinding.FragmentCreditCardBinding;
import co.pellavio.ontrack.entities.market.CreditCard;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditCardFragment extends MarketBaseFragment {

    /**
     * Holds the inflated layout's views. It is set in onCreateView, and every listener below reads
     * it.
     */
    private FragmentCreditCardBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_credit_card, container, false);
        // Needed so that the action bar's up arrow reaches onOptionsItemSelected.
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
        // The up arrow turned on in loadActionBar acts like the system back button.
        if(item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    private void loadActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.credit_card_fragment_title);
    }

    private void loadView() {
        // The commission row is shown only when a fee is enabled and positive. The next line
        // repeats the same test to pick the label, so the row and the label always agree.
        binding.llCommission.setVisibility((MarketManager.getInstance().getFeeEnabled() && MarketManager.getInstance().getFeeAmount() > 0d) ? View.VISIBLE : View.GONE);
        if(MarketManager.getInstance().getFeeEnabled() && MarketManager.getInstance().getFeeAmount() > 0d) {
            // A fee type of 0 gets the fixed-fee label. Any other type treats the amount as a
            // fraction, so 0.035 is shown as 3.5%.
            if(MarketManager.getInstance().getFeeType() == 0) binding.tvCommissionInfo.setText(getString(R.string.top_up_fragment_label_commission_fixed));
            else binding.tvCommissionInfo.setText(getString(R.string.top_up_fragment_label_commission, String.format("%.1f%%", ((MarketManager.getInstance().getFeeAmount()) * 100d))));
        } else binding.tvCommissionInfo.setText("");

        // Fills in the new balance, commission and total from the amount already chosen on the
        // shared top-up holder.
        updateValues(MarketManager.getInstance().getCurrentTopUpHolder().getValue());

        binding.etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                check();
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        binding.etCartHolder.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                check();
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // Inserts the "/" separator after the month while typing (MM/YY)
        binding.etCardDate.addTextChangedListener(new TextWatcher() {
            // Set while this watcher rewrites the field, so the onTextChanged call that setText
            // triggers does not format the text a second time. check still runs in that nested
            // call.
            private boolean formatting;

            @Override public void beforeTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0 && !formatting) {
                    formatting = true;

                    // Slashes are stripped and added back, so the field is rebuilt from the digits
                    // on every edit.
                    String text = s.toString().replaceAll("/", "");
                    // A slash goes after the first two characters once more than two are present,
                    // or when exactly two are present and the edit added text. Typing 1 then 2
                    // gives count 1 and before 0, so "12" becomes "12/". Deleting the slash from
                    // "12/" gives count 0 and before 1, so the field stays "12" and the backspace
                    // is not undone.
                    if (text.length() > 2 || (text.length() == 2 && count > before)) {
                        if (s.charAt(s.length() - 1) != '/') {
                            text = text.substring(0, 2) +
                                    '/' +
                                    text.substring(2);
                        }
                    }
                    // Rewriting the text moves the cursor, so it is put back at the end. An edit
                    // in the middle of the date therefore leaves the cursor at the end.
                    binding.etCardDate.setText(text);
                    binding.etCardDate.setSelection(text.length());
                    formatting = false;
                }

                check();
            }

            @Override public void afterTextChanged(Editable s) {}
        });

        binding.etCardCvv.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                check();
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // The button is enabled only after check has accepted the date as MM/YY, so both parts of
        // the split exist here.
        binding.bTopUp.setOnClickListener(v -> {
            String month = binding.etCardDate.getText().toString().split("/")[0];
            // The two-digit year gets a 20 prefix, so YY becomes 20YY, the same reading that
            // checkCreditCardDate uses.
            String year = "20" + binding.etCardDate.getText().toString().split("/")[1];
            // The card is stored on the shared top-up holder before the confirmation dialog opens.
            // topUpWalletWS later sends that holder's JSON.
            MarketManager.getInstance().getCurrentTopUpHolder().setCreditCard(new CreditCard(binding.etCardNumber.getText().toString(), binding.etCartHolder.getText().toString(), month, year, binding.etCardCvv.getText().toString()));
            Dialogs.showTwoOptionsInformationDialog(getActivity(),
                    getString(R.string.top_up_fragment_confirmation_title),
                    getString(R.string.top_up_fragment_confirmation_message,
                            MarketManager.getInstance().getCurrentTopUpHolder().getPaymentMethodAsString(),
                            Operations.getCurrencyFormattedValue(MarketManager.getInstance().getCurrentTopUpHolder().getValue(), 100d)),
                    getString(R.string.accept),
                    getString(R.string.cancel),
                    false,
                    result -> {
                        // Cancelling the dialog sends nothing, but the card stays on the holder.
                        if(result) topUpWalletWS();
                    });
        });

        // Runs once so that the button starts disabled while the fields are empty.
        check();
    }

    /**
     * The pay button is enabled only when the number passes the Luhn check, the holder name and
     * CVV are not empty, and the expiry is a current or future MM/YY. The 0.3 alpha is the
     * disabled look this fragment also uses during a request.
     */
    private void check() {
        boolean enable = true;
        if(binding.etCardNumber.getText().toString().isEmpty() || !checkCreditCardNumber(binding.etCardNumber.getText().toString())) enable = false;
        if(binding.etCartHolder.getText().toString().isEmpty()) enable = false;
        if(binding.etCardDate.getText().toString().isEmpty() || !checkCreditCardDate(binding.etCardDate.getText().toString())) enable = false;
        if(binding.etCardCvv.getText().toString().isEmpty()) enable = false;

        binding.bTopUp.setEnabled(enable);
        binding.bTopUp.setAlpha(enable ? 1f : 0.3f);
    }

    // Luhn checksum
    private boolean checkCreditCardNumber(String cNo) {
        // Walks from the rightmost digit and doubles every second one. Adding d / 10 and d % 10
        // sums the digits of a doubled value, so 7 doubled to 14 adds 5. For "59", 9 plus 5
        // doubled (10, whose digits give 1) makes 10, which is divisible by 10, so the number
        // passes.
        int nDigits = cNo.length();
        int nSum = 0;
        boolean isSecond = false;
        for (int i = nDigits - 1; i >= 0; i--) {
            int d = Integer.parseInt(cNo.substring(i, i + 1));
            if (isSecond)
                d = d * 2;
            nSum += d / 10;
            nSum += d % 10;
            isSecond = !isSecond;
        }
        return (nSum % 10 == 0);
    }

    private boolean checkCreditCardDate(String date) {
        // The pattern admits only months 01 to 12 and a two-digit year, so the month range test
        // below always holds for matching input. Any other text, including text without a slash,
        // returns false.
        if (date.matches("^(0[1-9]|1[0-2])/\\d{2}$")) {
            int month = Integer.parseInt(date.split("/")[0]);
            int year = 2000 + Integer.parseInt(date.split("/")[1]);
            int currentMonth = DateTime.now().getMonthOfYear();
            int currentYear = DateTime.now().getYear();
            // A card stays valid through its expiry month. The current month of the current year
            // passes, and any earlier month fails.
            return (month >= 1 && month <= 12) && (year > currentYear || (year == currentYear && month >= currentMonth));
        } else return false;
    }

    private String getFormattedValue(double value) {
        return Operations.getCurrencyFormattedValue(value, 100d);
    }

    /**
     * value is the top-up amount from the holder. The new balance adds only this amount, while the
     * total also adds the fee. With a fixed fee of 500 and a value of 10000, the total is 10500.
     * With a fractional fee of 0.03, the commission is 300 and the total is 10300.
     */
    private void updateValues(int value) {
        binding.tvNewBalance.setText(getFormattedValue(MarketManager.getInstance().getBalance() + value));
        if(MarketManager.getInstance().getFeeEnabled() && MarketManager.getInstance().getFeeAmount() > 0d) {
            if(MarketManager.getInstance().getFeeType() == 0) {
                binding.tvCommission.setText(getFormattedValue(MarketManager.getInstance().getFeeAmount()));
                binding.tvTotal.setText(getFormattedValue(value + MarketManager.getInstance().getFeeAmount()));
            } else {
                binding.tvCommission.setText(getFormattedValue(value * MarketManager.getInstance().getFeeAmount()));
                binding.tvTotal.setText(getFormattedValue(((double)value) * (1d + MarketManager.getInstance().getFeeAmount())));
            }
        } else {
            binding.tvCommission.setText(getFormattedValue(0d));
            binding.tvTotal.setText(getFormattedValue(value));
        }
    }

    private void topUpWalletWS() {
        showLoadingIndicator();

        // The button stays disabled for the life of the request, so a second tap cannot send
        // another top-up. Both callbacks turn it back on.
        binding.bTopUp.setEnabled(false);
        binding.bTopUp.setAlpha(0.3f);

        Call<TopUpWalletResponse> call = RetrofitManager.createService(ApiInterface.class, true).topUpWallet(MarketManager.getInstance().getCurrentTopUpHolder().getJson());
        call.enqueue(new Callback<TopUpWalletResponse>() {
            @Override
            public void onResponse(Call<TopUpWalletResponse> call, Response<TopUpWalletResponse> response) {
                hideLoadingIndicator();

                binding.bTopUp.setEnabled(true);
                binding.bTopUp.setAlpha(1f);

                // Only HTTP 200 is read. Any other code goes to the shared internal-server-error
                // handling.
                if(response.code() == 200) {
                    TopUpWalletResponse topUpWalletResponse = response.body();
                    // The idempotence key is stored on every 200 response, whatever the status.
                    MarketManager.getInstance().setCurrentTopUpId(topUpWalletResponse.getResponse().getIdempotenceKey());
                    if(topUpWalletResponse.getResponse().getStatus().equals("SUCCESSFUL")) {
                        // Only a SUCCESSFUL status adds the returned amount to the cached balance.
                        // That new balance is then passed to the success screen.
                        MarketManager.getInstance().setBalance(MarketManager.getInstance().getBalance() + response.body().getResponse().getAmountInt());
                        CreditCardFragmentDirections.ActionCreditCardFragmentToTopUpSuccessStateFragment action = CreditCardFragmentDirections.actionCreditCardFragmentToTopUpSuccessStateFragment();
                        action.setBalance(MarketManager.getInstance().getBalance());
                        NavHostFragment.findNavController(CreditCardFragment.this).navigate(action);
                    } else if(topUpWalletResponse.getResponse().getStatus().equals("IN_PROGRESS"))
                        NavHostFragment.findNavController(CreditCardFragment.this).navigate(R.id.action_creditCardFragment_to_topUpPendingStateFragment);
                    else NavHostFragment.findNavController(CreditCardFragment.this).navigate(R.id.action_creditCardFragment_to_topUpErrorStateFragment);
                } else ApplicationManager.onInternalServerError(getActivity());
            }

            @Override
            public void onFailure(Call<TopUpWalletResponse> call, Throwable t) {
                binding.bTopUp.setEnabled(true);
                binding.bTopUp.setAlpha(1f);

                // Hands the error to failed, which comes from MarketBaseFragment.
                failed(t);
            }
        });
    }
}
