/*
 * Shows the state of the wallet top-up whose id MarketManager holds, and keeps asking the server
 * for it until it ends. The status is fetched once when the view is created, then every ten
 * seconds while the fragment is resumed. Each 200 answer is bound to the layout, and a SUCCESSFUL
 * or FAILED status repaints the screen and stops polling. When the answer carries a bank URL not
 * yet tried, polling stops. A chain of dialogs then records the attempt with the server and opens
 * the URL in an in-app web view or on the device. Back and Up both return to the screen named by
 * MarketManager's source code.
 */
package co.pellavio.ontrack.fragments.market;

import android.content.Intent;
import android.net.Uri;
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
import co.pellavio.ontrack.databinding.FragmentTopUpPendingStateBinding;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.utils.Dialogs;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUpPendingStateFragment extends MarketBaseFragment {

    private FragmentTopUpPendingStateBinding binding;
    /**
     * Drives polling. It is replaced by a new Timer on each onResume and cancelled on pause or on
     * a final status. When a bank URL is offered it is cancelled and also set to null.
     */
    private Timer timer;
    /** Set once the successful top-up is added to the balance, so a later answer adds nothing. */
    private boolean credited;

    public TopUpPendingStateFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back returns to the screen that opened the top-up flow. popBackStack with inclusive
        // false removes every destination above the chosen one and leaves that one on top. Source
        // 1 returns to getStartedFragment, 2 to cartFragment, 3 to pendingCartFragment, 4 to
        // settingsFragment and 5 to walletMovementsFragment. Any other value returns to
        // homeFragment.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                switch (MarketManager.getInstance().getTopUpStateFragmentSource()) {
                    case 1:
                        NavHostFragment
                                .findNavController(TopUpPendingStateFragment.this)
                                .popBackStack(R.id.getStartedFragment, false);
                        break;
                    case 3:
                        NavHostFragment
                                .findNavController(TopUpPendingStateFragment.this)
                                .popBackStack(R.id.pendingCartFragment, false);
                        break;
                    case 2:
                        NavHostFragment
                                .findNavController(TopUpPendingStateFragment.this)
                                .popBackStack(R.id.cartFragment, false);
                        break;
                    case 4:
                        NavHostFragment
                                .findNavController(TopUpPendingStateFragment.this)
                                .popBackStack(R.id.settingsFragment, false);
                        break;
                    case 5:
                        NavHostFragment
                                .findNavController(TopUpPendingStateFragment.this)
                                .popBackStack(R.id.walletMovementsFragment, false);
                        break;
                    default:
                        NavHostFragment
                                .findNavController(TopUpPendingStateFragment.this)
                                .popBackStack(R.id.homeFragment, false);
                        break;
                }
            }
        };

        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is at least started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_top_up_pending_state, container, false);
        // Needed for onOptionsItemSelected to receive the Up button press.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadActionBar();
        loadView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through the activity's back dispatch, so it reaches the callback from
                // onCreate and follows the same source-based route.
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
            // The return button takes the same route as Back.
            getActivity().onBackPressed();
        });
        // First status request, made at once. The Timer's first poll only comes ten seconds after
        // onResume.
        getTopUpStatusWS();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh Timer on every resume, because a cancelled Timer cannot accept new tasks. The
        // first poll fires 10000 ms after resuming and then every 10000 ms. Each poll starts its
        // request on the UI thread.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(() -> getTopUpStatusWS());
            }
        }, 10000L, 10000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops whenever the fragment pauses. onResume starts it again with a new Timer.
        if (timer != null ) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Navigates to the in-app web view with the page title and the bank URL as arguments. Both
     * must be non-null, or the Directions setters throw IllegalArgumentException.
     */
    private void openPseWebView(String title, final String url) {
        TopUpPendingStateFragmentDirections.ActionTopUpPendingStateFragmentToPseWebviewFragment action = TopUpPendingStateFragmentDirections.actionTopUpPendingStateFragmentToPseWebviewFragment();
        action.setTitle(title);
        action.setUrl(url);
        NavHostFragment.findNavController(this).navigate(action);
    }

    /**
     * Requests the status of the current top-up id and shows the loading indicator until the
     * answer arrives. Only an HTTP 200 answer changes the screen; other codes only hide the
     * indicator. Network errors go to the base fragment's failed handler.
     */
    private void getTopUpStatusWS() {
        showLoadingIndicator();
        RetrofitManager.createService(ApiInterface.class, true).getTopUpStatus(MarketManager.getInstance().getCurrentTopUpId()).enqueue(new Callback<TopUpWalletResponse>() {
            @Override
            public void onResponse(Call<TopUpWalletResponse> call, Response<TopUpWalletResponse> response) {
                hideLoadingIndicator();
                // Nothing is shown once the screen has left its activity.
                if (getActivity() == null) {
                    return;
                }
                if (response.code() == 200) {
                    // The body is bound before the status checks, so every 200 answer refreshes
                    // the shown details, whatever its status.
                    binding.setResponse(response.body());
                    binding.setOrganization(MarketManager.getInstance().getSelectedOrganization());

                    final String urlBank = response.body().getResponse().getUrlBank();
                    // A bank URL that is present, not empty and not yet marked as tried means the
                    // user still has to pay at the bank. Polling is stopped and the Timer nulled
                    // so later polls stack no second dialog. Polling starts again on the next
                    // onResume, for example after coming back from the bank page.
                    if (urlBank != null && !urlBank.isEmpty() && !response.body().getResponse().isPseTried()) {
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                        }
                        // A type of exactly "PSE" picks the PSE title and message; any other type
                        // picks the credit card ones.
                        final String title = getString(response.body().getResponse().getType().equals("PSE") ? R.string.top_up_pending_state_fragment_pse_title : R.string.top_up_pending_state_fragment_credit_card_title);
                        String message = getString(response.body().getResponse().getType().equals("PSE") ? R.string.top_up_pending_state_fragment_pse_message : R.string.top_up_pending_state_fragment_credit_card_message);
                        Dialogs.showTwoOptionsInformationDialog(getActivity(), title, message, getString(R.string.accept), getString(R.string.cancel), false, accepted -> {
                            if (accepted) {
                                // Only Accept goes on, passing the idempotence key so the server
                                // can mark this attempt as tried. Cancel leaves the screen with
                                // polling stopped.
                                updatePseStatusWS(response.body().getResponse().getIdempotenceKey(), title, urlBank);
                            }
                        });
                    }
                    // Checked after the URL branch, so one answer can both offer the bank URL and
                    // carry a final status.
                    if (response.body().getResponse().getStatus().equals("SUCCESSFUL")) {
                        // Adds the top-up amount to the balance held in MarketManager once, e.g.
                        // 50000 + 20000 = 70000.
                        if (!credited) {
                            credited = true;
                            MarketManager.getInstance().setBalance(MarketManager.getInstance().getBalance() + response.body().getResponse().getAmountInt());
                        }
                        // Runs on every SUCCESSFUL answer, while the balance change above runs
                        // only once.
                        successfulTransaction();
                    } else if (response.body().getResponse().getStatus().equals("FAILED")) {
                        failedTransaction();
                    }
                }
            }

            @Override
            public void onFailure(Call<TopUpWalletResponse> call, Throwable t) {
                failed(t);
            }
        });
    }

    /**
     * Tells the server the bank payment was tried for this key, then offers the URL whatever the
     * outcome. Success and failure both hide the indicator and open the same choice dialog, so a
     * failed update does not stop the user from reaching the bank page.
     */
    private void updatePseStatusWS(final String transactionId, final String title, final String urlBank) {
        showLoadingIndicator();
        RetrofitManager.createService(ApiInterface.class, true).updatePseStatus(transactionId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideLoadingIndicator();
                showPseUrlChoiceDialog(title, urlBank);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                hideLoadingIndicator();
                showPseUrlChoiceDialog(title, urlBank);
            }
        });
    }

    /**
     * Asks where to open the bank URL. The in-app option navigates to the web view inside the
     * navigation graph. The other option hands an ACTION_VIEW intent for the URL to whatever app
     * on the device handles it.
     */
    private void showPseUrlChoiceDialog(String title, String urlBank) {
        Dialogs.showTwoOptionsInformationDialog(getActivity(), getString(R.string.top_up_pending_state_fragment_browser_title),
                getString(R.string.top_up_pending_state_fragment_browser_message), getString(R.string.top_up_pending_state_fragment_browser_in_app),
                getString(R.string.top_up_pending_state_fragment_browser_device), false, inApp -> {
                    if (inApp) {
                        openPseWebView(title, urlBank);
                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBank));
                        startActivity(i);
                    }
                });
    }

    /**
     * Marks the screen as successful with the logo-blue background, the completed icon and the
     * success text, and hides the error line.
     */
    private void successfulTransaction() {
        binding.vBackground.setBackgroundTintList(getContext().getResources().getColorStateList(R.color.blue_light_logo));
        binding.ivStep.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_completed));
        binding.tvLabelState.setText(getString(R.string.top_up_success_state_fragment_state));
        binding.tvLabelError.setVisibility(View.GONE);
        // A final state ends polling. The field keeps the cancelled Timer, and cancelling it again
        // in onPause has no effect.
        if (timer != null ) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Marks the screen as failed with the alternate color, the failed icon and the error texts,
     * then stops polling the same way as a success.
     */
    private void failedTransaction() {
        binding.vBackground.setBackgroundTintList(getContext().getResources().getColorStateList(R.color.ontrack_alternate_third_color));
        binding.ivStep.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_failed));
        binding.tvLabelState.setText(getString(R.string.top_up_error_state_fragment_state));
        binding.tvLabelError.setText(getString(R.string.top_up_error_state_fragment_message));
        if (timer != null ) {
            timer.cancel();
            timer.purge();
        }
    }
}
