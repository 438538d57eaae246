/*
 * Shows the payroll-deduction top-up confirmation screen and submits the top-up. It reads the
 * top-up value, fee settings, balance and selected organization from the MarketManager singleton,
 * then fills in the fee breakdown and a consent message. When the user taps the button and accepts
 * the dialog, the top-up JSON is posted through Retrofit. The response status then moves the user
 * to the success, pending or error screen. onCreateView must run first, because every other method
 * reads the binding it creates.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.TopUpWalletResponse;
import co.pellavio.ontrack.databinding.FragmentPayrollDeductionBinding;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Calls showLoadingIndicator, hideLoadingIndicator and failed, which are not declared here and
 * come from MarketBaseFragment.
 */
public class PayrollDeductionFragment extends MarketBaseFragment {

    /**
     * Assigned in onCreateView; read by the view, action-bar, network-callback and menu paths, so
     * these assume the view exists.
     */
    private FragmentPayrollDeductionBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_payroll_deduction, container, false);
        // Without this call the fragment would not receive the up-arrow press in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Casts the host activity to AppCompatActivity, so this screen needs that kind of host
        // with a support action bar.
        loadActionBar();
        loadView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The up arrow that loadActionBar turns on is handled like the system back button.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadActionBar()
    {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.payroll_deduction_fragment_title);
    }

    private void loadView()
    {
        // Enabled alone is not enough: a fee amount of 0 hides the commission row, clears its
        // label and leaves totals equal to the top-up.
        binding.llCommission.setVisibility(MarketManager.getInstance().getFeeEnabled() && MarketManager.getInstance().getFeeAmount() > 0 ? View.VISIBLE : View.GONE);
        if (MarketManager.getInstance().getFeeEnabled() && MarketManager.getInstance().getFeeAmount() > 0)
        {
            // Fee type 0 is a fixed amount; any other type treats getFeeAmount as a fraction, so
            // 0.05 becomes the label "5.0%".
            if (MarketManager.getInstance().getFeeType() == 0)
                binding.tvCommissionInfo.setText(getString(R.string.top_up_fragment_label_commission_fixed));
            else
                binding.tvCommissionInfo.setText(getString(R.string.top_up_fragment_label_commission, String.format("%.1f%%", MarketManager.getInstance().getFeeAmount()*100)));
        }
        else binding.tvCommissionInfo.setText("");

        // Fills the new balance, commission and total labels from the held top-up value.
        updateValues(MarketManager.getInstance().getCurrentTopUpHolder().getValue());

        Organization mOrganization = MarketManager.getInstance().getSelectedOrganization();

        String fullName = mOrganization.getUser().getFullName();
        String identification = mOrganization.getUser().getIdNumber();
        String organizationName = mOrganization.getName();
        String amount;

        // Uses the same total formulas as updateValues: a 10000 top-up with a fixed fee of 300
        // gives 10300, and with a fraction of 0.05 gives 10500.
        if (MarketManager.getInstance().getFeeEnabled() && MarketManager.getInstance().getFeeAmount() > 0)
        {
            if (MarketManager.getInstance().getFeeType() == 0)
                amount = Operations.getCurrencyFormattedValue((MarketManager.getInstance().getCurrentTopUpHolder().getValue() + MarketManager.getInstance().getFeeAmount()), 100);
            else
                amount = Operations.getCurrencyFormattedValue((MarketManager.getInstance().getCurrentTopUpHolder().getValue() * (MarketManager.getInstance().getFeeAmount() + 1)), 100);
        }
        else amount =  Operations.getCurrencyFormattedValue(MarketManager.getInstance().getCurrentTopUpHolder().getValue(), 100);

        // The string resource's arguments are filled in order, so amount and organizationName are
        // each passed twice.
        binding.tvMessage.setText(getString(R.string.payroll_deduction_fragment_message, fullName, identification, organizationName, amount, amount, organizationName));

        binding.bTopUp.setOnClickListener(v -> {
            // The confirmation text shows the payment method and the top-up value without the fee;
            // only accepting (r true) sends the request.
            Dialogs.showTwoOptionsInformationDialog(getActivity(), getString(R.string.top_up_fragment_confirmation_title),
                    getString(R.string.top_up_fragment_confirmation_message,
                            MarketManager.getInstance().getCurrentTopUpHolder().getPaymentMethodAsString(),
                            Operations.getCurrencyFormattedValue(MarketManager.getInstance().getCurrentTopUpHolder().getValue(), 100)), getString(R.string.accept), getString(R.string.cancel), false, r -> {

                        if (r)
                        {
                            // top up wallet.
                            topUpWalletWS();
                        }
                    });
        });

        // Gives the layout's data-binding user variable the selected organization's user.
        binding.setUser(MarketManager.getInstance().getSelectedOrganization().getUser());
        check();
    }

    private void check()
    {
        // Unconditionally enables the button and sets full opacity, undoing the dimmed state that
        // topUpWalletWS applies.
        binding.bTopUp.setEnabled(true);
        binding.bTopUp.setAlpha(1f);
    }

    private String getFormattedValue(double value)
    {
        return Operations.getCurrencyFormattedValue(value, 100);
    }

    /**
     * The new balance adds only the top-up to the current balance; the fee affects only the
     * commission and total labels.
     */
    private void updateValues(int topUp)
    {
        binding.tvNewBalance.setText(getFormattedValue(MarketManager.getInstance().getBalance() + topUp));

        if (MarketManager.getInstance().getFeeEnabled() && MarketManager.getInstance().getFeeAmount() > 0)
        {
            if (MarketManager.getInstance().getFeeType() == 0)
            {
                // Formula: topup + commission.
                binding.tvCommission.setText(getFormattedValue(MarketManager.getInstance().getFeeAmount()));
                binding.tvTotal.setText(getFormattedValue(topUp + MarketManager.getInstance().getFeeAmount()));
            }
            else
            {
                // Formula: topup + (topup * commission).
                binding.tvCommission.setText(getFormattedValue(topUp * MarketManager.getInstance().getFeeAmount()));
                binding.tvTotal.setText(getFormattedValue(topUp * (MarketManager.getInstance().getFeeAmount() + 1)));
            }
        }
        else
        {
            // Formula: topup.
            binding.tvCommission.setText(getFormattedValue(0));
            binding.tvTotal.setText(getFormattedValue(topUp));
        }
    }

    private void topUpWalletWS()
    {
        showLoadingIndicator();
        // Disabled and dimmed while the request is in flight, so repeated taps cannot send a
        // second top-up.
        binding.bTopUp.setEnabled(false);
        binding.bTopUp.setAlpha(0.3f);

        ApiInterface service = RetrofitManager.createService(ApiInterface.class, true);
        // The request body is whatever JSON the current top-up holder builds.
        final Call<TopUpWalletResponse> call = service.topUpWallet(MarketManager.getInstance().getCurrentTopUpHolder().getJson());
        call.enqueue(new Callback<TopUpWalletResponse>() {

            @Override
            public void onResponse(Call<TopUpWalletResponse> call, Response<TopUpWalletResponse> response) {
                hideLoadingIndicator();
                binding.bTopUp.setEnabled(true);
                binding.bTopUp.setAlpha(1f);
                // Only a 200 body is read; any other HTTP code goes to
                // ApplicationManager.onInternalServerError.
                if (response.code() == 200) {

                    TopUpWalletResponse wallet = response.body();
                    // The idempotence key is stored before the status check, so it is kept for
                    // successful, pending and failed outcomes alike.
                    MarketManager.getInstance().setCurrentTopUpId(wallet.getResponse().getIdempotenceKey());
                    if (wallet.getResponse().getStatus().equals("SUCCESSFUL"))
                    {
                        // The balance grows by the amount the server returns, not the requested
                        // value, and that new balance is passed as the success screen's argument.
                        MarketManager.getInstance().setBalance(MarketManager.getInstance().getBalance() + response.body().getResponse().getAmountInt());
                        PayrollDeductionFragmentDirections.ActionPayrollDeductionFragmentToTopUpSuccessStateFragment action = PayrollDeductionFragmentDirections.actionPayrollDeductionFragmentToTopUpSuccessStateFragment();
                        action.setBalance(MarketManager.getInstance().getBalance());
                        NavHostFragment.findNavController(PayrollDeductionFragment.this).navigate(action);
                    }
                    else if (wallet.getResponse().getStatus().equals("IN_PROGRESS")) NavHostFragment.findNavController(PayrollDeductionFragment.this).navigate(R.id.action_payrollDeductionFragment_to_topUpPendingStateFragment);
                    else NavHostFragment.findNavController(PayrollDeductionFragment.this).navigate(R.id.action_payrollDeductionFragment_to_topUpErrorStateFragment);
                } else ApplicationManager.onInternalServerError(getActivity());
            }

            @Override
            public void onFailure(Call<TopUpWalletResponse> call, Throwable t) {
                // Transport failures re-enable the button and hand the Throwable to failed.
                binding.bTopUp.setEnabled(true);
                binding.bTopUp.setAlpha(1f);
                failed(t);
            }
        });
    }

}
