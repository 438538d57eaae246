/*
 * Shows a completed wallet top-up. It reads a balance argument when its view is created, fetches
 * the status of the top-up whose id MarketManager holds once, and binds the answer and the
 * selected organization to the layout. Unlike the pending screen it does not poll and does not
 * repaint the screen itself. Back, Up and the return button all lead to the screen named by
 * MarketManager's source code, with the same mapping the pending screen uses.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.TopUpWalletResponse;
import co.pellavio.ontrack.databinding.FragmentTopUpSuccessStateBinding;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUpSuccessStateFragment extends MarketBaseFragment {

    private FragmentTopUpSuccessStateBinding binding;
    /**
     * Taken from the navigation arguments; 0 when the caller passed none.
     */
    private int balance;

    public TopUpSuccessStateFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same mapping as the pending screen, with popBackStack and inclusive false keeping the
        // chosen screen on top. Source 1 leads to getStarted, 2 to cart, 3 to pending cart, 4 to
        // settings and 5 to wallet movements; any other value leads to home. A change to these
        // routes belongs in both screens.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                switch (MarketManager.getInstance().getTopUpStateFragmentSource()) {
                    case 1:
                        NavHostFragment
                                .findNavController(TopUpSuccessStateFragment.this)
                                .popBackStack(R.id.getStartedFragment, false);
                        break;
                    case 3:
                        NavHostFragment
                                .findNavController(TopUpSuccessStateFragment.this)
                                .popBackStack(R.id.pendingCartFragment, false);
                        break;
                    case 2:
                        NavHostFragment
                                .findNavController(TopUpSuccessStateFragment.this)
                                .popBackStack(R.id.cartFragment, false);
                        break;
                    case 4:
                        NavHostFragment
                                .findNavController(TopUpSuccessStateFragment.this)
                                .popBackStack(R.id.settingsFragment, false);
                        break;
                    case 5:
                        NavHostFragment
                                .findNavController(TopUpSuccessStateFragment.this)
                                .popBackStack(R.id.walletMovementsFragment, false);
                        break;
                    default:
                        NavHostFragment
                                .findNavController(TopUpSuccessStateFragment.this)
                                .popBackStack(R.id.homeFragment, false);
                        break;
                }
            }
        };

        // Tied to this fragment's lifecycle, so the callback is dropped when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_top_up_success_state, container, false);
        // Lets the Up button reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before loadView runs. fromBundle falls back to 0 when the key is missing.
        balance = TopUpSuccessStateFragmentArgs.fromBundle(getArguments()).getBalance();
        loadActionBar();
        loadView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through the activity's back dispatch, so it follows the source-based
                // route registered in onCreate.
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loadActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.top_up_success_state_fragment_title);
    }

    private void loadView() {
        binding.bReturn.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });
        // The only status request this screen makes.
        getTopUpStatusWS();
    }

    /**
     * Sends a single status request for the current top-up id. Only HTTP 200 updates the binding;
     * other codes only hide the indicator. Network errors go to the base fragment's failed
     * handler.
     */
    private void getTopUpStatusWS() {
        showLoadingIndicator();
        RetrofitManager.createService(ApiInterface.class, true).getTopUpStatus(MarketManager.getInstance().getCurrentTopUpId()).enqueue(new Callback<TopUpWalletResponse>() {
            @Override
            public void onResponse(Call<TopUpWalletResponse> call, Response<TopUpWalletResponse> response) {
                hideLoadingIndicator();
                if (response.code() == 200) {
                    binding.setResponse(response.body());
                    binding.setOrganization(MarketManager.getInstance().getSelectedOrganization());
                }
            }

            @Override
            public void onFailure(Call<TopUpWalletResponse> call, Throwable t) {
                failed(t);
            }
        });
    }
}
