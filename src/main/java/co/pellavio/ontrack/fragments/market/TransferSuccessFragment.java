/*
 * Shows a finished wallet transfer, using the wallet MarketManager holds as selected. Both the
 * Done button and the system back button lead to the market home destination. onCreate registers a
 * back callback before any view exists. The Done button goes through the activity's back handling,
 * so it ends in that same callback.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.FragmentTransferSuccessBinding;
import co.pellavio.ontrack.managers.MarketManager;

/**
 * A finished transfer: the receiving wallet's new balance and the user's own. Done and back both
 * return to the market home.
 */
public class TransferSuccessFragment extends MarketBaseFragment
{
    private FragmentTransferSuccessBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The fragment is the callback's lifecycle owner, so the callback is only active while
        // this screen is at least started, and it is removed when the screen is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true)
        {
            @Override
            public void handleOnBackPressed()
            {
                // With inclusive set to false, everything above homeFragment is popped but
                // homeFragment itself stays, so the user lands on it.
                NavHostFragment.findNavController(TransferSuccessFragment.this).popBackStack(R.id.homeFragment, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_transfer_success, container, false);
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The host must be an AppCompatActivity with a support action bar set, because the lines
        // below cast to it and style that bar directly.
        super.onViewCreated(view, savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.transfer_success_fragment_title);

        // The layout reads both balances from this wallet object, taken as it is when the view is
        // built.
        binding.setWallet(MarketManager.getInstance().getSelectedWallet());
        // Using the activity's back path means Done and the system back button share the single
        // pop in the callback above.
        binding.bDone.setOnClickListener(v -> getActivity().onBackPressed());
    }
}
