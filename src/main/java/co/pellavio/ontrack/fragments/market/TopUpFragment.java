/*
 * Sets up the whole screen in loadView: the current balance, the fee notice, the preset amounts
 * and an optional typed amount. Every change of amount goes through updateValues, which redraws
 * the new balance, the fee and the total. getValue turns the checked amount button into
 * hundredths, reading the value field for the typed case. next checks for a method and the
 * minimum, then stores a TopUpHolder in MarketManager and navigates to the method's screen.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.FragmentTopUpBinding;
import co.pellavio.ontrack.entities.market.TopUpHolder;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;

/**
 * First step of a wallet top-up: payment method and amount (in hundredths, as the balance). The
 * amount must reach MarketManager's minimum; the chosen method's screen then sends the top-up kept
 * in the current top-up holder. Callers set the state screens' source before coming here.
 */
public class TopUpFragment extends MarketBaseFragment
{
    private FragmentTopUpBinding binding;
    /**
     * Amount typed in the "other" field, in hundredths.
     */
    private int value = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_top_up, container, false);
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.top_up_fragment_title);

        loadView();
    }

    private void loadView()
    {
        // The balance and every amount on this screen are in hundredths and are formatted with a
        // scale of 100.
        binding.tvBalance.setText(Operations.getCurrencyFormattedValue(MarketManager.getInstance().getBalance(), 100.0));
        // Only PSE, card and payroll deduction have a payment screen.
        binding.rbMethodCash.setVisibility(View.GONE);
        binding.rbMethodNequi.setVisibility(View.GONE);
        binding.rbMethodBancolombia.setVisibility(View.GONE);

        // The fee row shows only when fees are enabled with a positive amount, the same test
        // updateValues uses before charging one.
        binding.llCommission.setVisibility(MarketManager.getInstance().getFeeEnabled() && MarketManager.getInstance().getFeeAmount() > 0d ? View.VISIBLE : View.GONE);
        if (MarketManager.getInstance().getFeeEnabled() && MarketManager.getInstance().getFeeAmount() > 0d)
        {
            // Fee type 0 is a fixed amount. Any other type treats the fee as a fraction of the
            // top-up, shown as a percentage, e.g. 0.025 becomes 2.5%.
            if (MarketManager.getInstance().getFeeType() == 0) binding.tvCommissionInfo.setText(getString(R.string.top_up_fragment_label_commission_fixed));
            else binding.tvCommissionInfo.setText(getString(R.string.top_up_fragment_label_commission, String.format("%.1f%%", MarketManager.getInstance().getFeeAmount() * 100d)));
        }

        binding.bInformation.setOnClickListener(v -> Dialogs.showInformationDialog(getActivity(), getString(R.string.top_up_fragment_title), getString(R.string.top_up_fragment_information), getString(R.string.accept), true, null));

        // The typed amount field stays hidden until the other-amount button is checked.
        binding.etValue.setVisibility(View.GONE);
        binding.etValue.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String cleanString = s.toString().replaceAll("[^\\d]", "");
                // An amount past int range drops its last digits.
                while (cleanString.length() > 10 || !cleanString.isEmpty() && Long.parseLong(cleanString) * 100 > Integer.MAX_VALUE) cleanString = cleanString.substring(0, cleanString.length() - 1);
                // Whole units become hundredths, e.g. typing 75000 stores 7,500,000, and an empty
                // field stores 0. The trimming above keeps the product within int range, as on the
                // cap screen: 30000000 is cut to 3000000.
                value = cleanString.isEmpty() ? 0 : Integer.parseInt(cleanString) * 100;
                String formattedValue = cleanString.isEmpty() ? "" : Operations.getCurrencyFormattedValue(value, 100.0);
                // Detached while rewriting, because setText would trigger this watcher again.
                binding.etValue.removeTextChangedListener(this);
                binding.etValue.setText(formattedValue);
                binding.etValue.setSelection(formattedValue.length());
                binding.etValue.addTextChangedListener(this);
                // The totals follow the typed amount as it changes; the field is only visible
                // while the other-amount button is checked.
                updateValues(value);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        binding.rgPaymentAmount.setOnCheckedChangeListener((group, checkedId) ->
        {
            // Switching presets keeps the typed value, and returning to the other-amount button
            // brings it back through getValue.
            binding.etValue.setVisibility(checkedId == R.id.rb_amount_other ? View.VISIBLE : View.GONE);
            updateValues(getValue());
            // The scroll is posted so it runs after the newly shown field has been laid out,
            // reaching the real bottom.
            if (checkedId == R.id.rb_amount_other) binding.svScroll.post(() -> binding.svScroll.fullScroll(ScrollView.FOCUS_DOWN));
        });
        // Checking the first preset fires the listener above, so the totals are filled before the
        // user touches anything.
        binding.rgPaymentAmount.check(R.id.rb_amount_50k);

        binding.bContinue.setOnClickListener(v -> next());
    }

    private int getValue()
    {
        switch (binding.rgPaymentAmount.getCheckedRadioButtonId())
        {
            // Presets are in hundredths: 5000000 is 50,000 whole units.
            case R.id.rb_amount_50k: return 5000000;
            case R.id.rb_amount_100k: return 10000000;
            case R.id.rb_amount_200k: return 20000000;
            case R.id.rb_amount_400k: return 40000000;
            case R.id.rb_amount_other: return value;
            default: return 0;
        }
    }

    /**
     * Same figures as the payment screens: the new balance excludes the fee, the total includes it.
     */
    private void updateValues(int value)
    {
        binding.tvNewBalance.setText(Operations.getCurrencyFormattedValue(MarketManager.getInstance().getBalance() + value, 100.0));
        double commission = 0d;
        // For example, a 5,000,000 top-up with a fee fraction of 0.02 gives 100,000 in fee and a
        // 5,100,000 total. A fixed fee is added unchanged, whatever the amount.
        if (MarketManager.getInstance().getFeeEnabled() && MarketManager.getInstance().getFeeAmount() > 0d)
            commission = MarketManager.getInstance().getFeeType() == 0 ? MarketManager.getInstance().getFeeAmount() : value * MarketManager.getInstance().getFeeAmount();
        binding.tvCommission.setText(Operations.getCurrencyFormattedValue(commission, 100.0));
        binding.tvTotal.setText(Operations.getCurrencyFormattedValue(value + commission, 100.0));
    }

    private void next()
    {
        int checkedMethod = binding.rgPaymentMethod.getCheckedRadioButtonId();
        // RadioGroup reports -1 when no button is checked.
        if (checkedMethod == -1)
        {
            Dialogs.showInformationDialog(getActivity(), getString(R.string.top_up_fragment_title), getString(R.string.top_up_fragment_no_method), getString(R.string.accept), true, null);
            return;
        }
        int value = getValue();
        // The minimum is compared in hundredths, the unit getValue returns.
        if (value < MarketManager.getInstance().getMinTopUpValue())
        {
            Dialogs.showInformationDialog(getActivity(), getString(R.string.top_up_fragment_title), getString(R.string.top_up_fragment_min_value, Operations.getCurrencyFormattedValue(MarketManager.getInstance().getMinTopUpValue(), 100.0)), getString(R.string.accept), true, null);
            return;
        }
        // Each attempt builds a new holder that replaces any earlier one. It is stored in
        // MarketManager before navigating, since the payment screens take the top-up from there.
        TopUpHolder topUpHolder = new TopUpHolder();
        topUpHolder.setValue(value);
        MarketManager.getInstance().setCurrentTopUpHolder(topUpHolder);
        if (checkedMethod == R.id.rb_method_pse)
        {
            topUpHolder.setPaymentMethod(TopUpHolder.PaymentMethod.PSE);
            NavHostFragment.findNavController(this).navigate(R.id.action_topUpFragment_to_pseFragment);
        }
        else if (checkedMethod == R.id.rb_method_credit_card)
        {
            topUpHolder.setPaymentMethod(TopUpHolder.PaymentMethod.CREDIT_CARD);
            NavHostFragment.findNavController(this).navigate(R.id.action_topUpFragment_to_creditCardFragment);
        }
        else if (checkedMethod == R.id.rb_method_payroll_deduction)
        {
            topUpHolder.setPaymentMethod(TopUpHolder.PaymentMethod.PAYROLL_DEDUCTION);
            NavHostFragment.findNavController(this).navigate(R.id.action_topUpFragment_to_payrollDeductionFragment);
        }
    }
}
