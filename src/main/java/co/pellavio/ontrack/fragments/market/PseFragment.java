/*
 * Runs a wallet top-up through PSE for the amount held in MarketManager's current top-up holder.
 * The user picks a bank from a dialog and a person type from radio buttons. The screen shows the
 * resulting balance, the fee and the total, with the fee line shown only when fees are enabled and
 * positive. The top-up button stays disabled until a bank is chosen. Pressing it stores the PSE
 * data on the holder, asks for confirmation, and then posts the holder's JSON. The response status
 * decides whether the user goes to the success screen (with the new balance), the pending screen
 * or the error screen.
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
import co.pellavio.ontrack.apiResponseEntities.TopUpWalletResponse;
import co.pellavio.ontrack.databinding.FragmentPseBinding;
import co.pellavio.ontrack.entities.market.Bank;
import co.pellavio.ontrack.entities.market.Pse;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PseFragment extends MarketBaseFragment {

    /**
     * Null until the user picks a bank; check() uses it to enable the top-up button.
     */
    private Bank bank;
    private FragmentPseBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pse, container, false);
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
    public boolean onOptionsItemSelected(@NonNull MenuItem item){
        if(item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.pse_fragment_title);
    }

    private void loadView() {
        binding.rlBank.setOnClickListener(v -> {
            // The chosen bank is stored, shown by name, and the button state is checked again.
            Dialogs.showSelectBankDialog(getActivity(), bank -> {
                this.bank = bank;
                binding.tvBank.setText(bank.getBankName());
                check();
            });
        });

        // The same condition, fees enabled and an amount above zero, controls the commission text
        // below and the fee maths in updateValues.
        binding.llCommission.setVisibility(MarketManager.getInstance().getFeeEnabled() && MarketManager.getInstance().getFeeAmount() > 0 ? View.VISIBLE : View.GONE);

        if(MarketManager.getInstance().getFeeEnabled() && MarketManager.getInstance().getFeeAmount() > 0) {
            // Fee type 0 is a fixed amount; any other type is a fraction of the value.
            if(MarketManager.getInstance().getFeeType() == 0){
                binding.tvCommissionInfo.setText(getString(R.string.top_up_fragment_label_commission_fixed));
            }
            else{
                // The fraction is shown as a percentage with one decimal, so 0.05 is shown as
                // "5.0%".
                binding.tvCommissionInfo.setText(getString(R.string.top_up_fragment_label_commission, String.format("%.1f%%", MarketManager.getInstance().getFeeAmount() * 100)));
            }
        }
        else{
            binding.tvCommissionInfo.setText("");
        }

        // All displayed amounts come from the holder's value and are computed once, when the view
        // loads.
        updateValues(MarketManager.getInstance().getCurrentTopUpHolder().getValue());

        binding.bTopUp.setOnClickListener(v -> {
            // rb_natural gives NATURAL and any other checked id gives LEGAL, including -1 when
            // nothing is checked. The Pse is stored before the dialog, so it stays on the holder
            // even if the user cancels.
            MarketManager.getInstance().getCurrentTopUpHolder().setPse(new Pse(binding.rgPersonType.getCheckedRadioButtonId() == R.id.rb_natural ? Pse.PersonType.NATURAL : Pse.PersonType.LEGAL, bank));
            Dialogs.showTwoOptionsInformationDialog(getActivity(), getString(R.string.top_up_fragment_confirmation_title), getString(R.string.top_up_fragment_confirmation_message, MarketManager.getInstance().getCurrentTopUpHolder().getPaymentMethodAsString(), Operations.getCurrencyFormattedValue(MarketManager.getInstance().getCurrentTopUpHolder().getValue(), 100)), getString(R.string.accept), getString(R.string.cancel), false, response -> {
                // Only a positive answer sends the request.
                if(response) {
                    topUpWalletWS();
                }
            });
        });

        binding.setUser(MarketManager.getInstance().getSelectedOrganization().getUser());
        // While no bank is chosen, this starts the button disabled and dimmed.
        check();
    }

    private void check() {
        binding.bTopUp.setEnabled(bank != null);
        binding.bTopUp.setAlpha(bank != null ? 1f : 0.3f);
    }

    private String getFormattedValue(double value){
        return Operations.getCurrencyFormattedValue(value, 100);
    }

    /**
     * The new balance leaves out the fee. With a balance of 1000 and a value of 500, a fixed fee
     * of 20 gives a commission of 20 and a total of 520. A fractional fee of 0.05 gives a
     * commission of 25 and a total of 525. In both cases the new balance is 1500.
     */
    private void updateValues(int value){
        binding.tvNewBalance.setText(getFormattedValue(MarketManager.getInstance().getBalance() + value));
        if(MarketManager.getInstance().getFeeEnabled() && MarketManager.getInstance().getFeeAmount() > 0){
            if(MarketManager.getInstance().getFeeType() == 0){
                binding.tvCommission.setText(getFormattedValue(MarketManager.getInstance().getFeeAmount()));
                binding.tvTotal.setText(getFormattedValue(value + MarketManager.getInstance().getFeeAmount()));
            }
            else{
                binding.tvCommission.setText(getFormattedValue(value * MarketManager.getInstance().getFeeAmount()));
                binding.tvTotal.setText(getFormattedValue(value * (1 + MarketManager.getInstance().getFeeAmount())));
            }
        }
        else{
            binding.tvCommission.setText(getFormattedValue(0));
            binding.tvTotal.setText(getFormattedValue(value));
        }
    }

    private void topUpWalletWS() {
        showLoadingIndicator();
        // The button is disabled during the request so it can't be sent twice; both callbacks
        // enable it again.
        binding.bTopUp.setEnabled(false);
        binding.bTopUp.setAlpha(0.3f);
        Call<TopUpWalletResponse> call = RetrofitManager.createService(ApiInterface.class, true).topUpWallet(MarketManager.getInstance().getCurrentTopUpHolder().getJson());

        call.enqueue(new Callback<TopUpWalletResponse>() {
            @Override
            public void onResponse(Call<TopUpWalletResponse> call, Response<TopUpWalletResponse> response) {
                hideLoadingIndicator();

                binding.bTopUp.setEnabled(true);
                binding.bTopUp.setAlpha(1f);
                if(response.code() == 200){
                    TopUpWalletResponse r = response.body();
                    // The idempotence key is saved for every 200 response, before the status is
                    // looked at.
                    MarketManager.getInstance().setCurrentTopUpId(r.getResponse().getIdempotenceKey());
                    // Only the exact strings "SUCCESSFUL" and "IN_PROGRESS" are recognized; any
                    // other status goes to the error screen.
                    if(r.getResponse().getStatus().equals("SUCCESSFUL")){
                        // The local balance grows by the amount in the response, not by the
                        // requested value, and that new balance is passed to the success screen.
                        MarketManager.getInstance().setBalance(MarketManager.getInstance().getBalance() + response.body().getResponse().getAmountInt());
                        PseFragmentDirections.ActionPseFragmentToTopUpSuccessStateFragment action = PseFragmentDirections.actionPseFragmentToTopUpSuccessStateFragment();
                        action.setBalance(MarketManager.getInstance().getBalance());
                        NavHostFragment.findNavController(PseFragment.this).navigate(action);
                    }
                    else if(r.getResponse().getStatus().equals("IN_PROGRESS")){
                        NavHostFragment.findNavController(PseFragment.this).navigate(R.id.action_pseFragment_to_topUpPendingStateFragment);
                    }
                    else{
                        NavHostFragment.findNavController(PseFragment.this).navigate(R.id.action_pseFragment_to_topUpErrorStateFragment);
                    }

                }
                else{
                    // Non-200 responses leave the screen in place and go to the shared
                    // server-error handler.
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<TopUpWalletResponse> call, Throwable t) {
                // This restores the same button state as onResponse before handing the throwable
                // to the inherited failure handler.
                hideLoadingIndicator();
                binding.bTopUp.setEnabled(true);
                binding.bTopUp.setAlpha(1f);
                failed(t);
            }
        });
    }
}
