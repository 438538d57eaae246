/*
 * Fetches and shows the status of the current top-up, whose id comes from MarketManager, after a
 * top-up ends in error. A back callback registered in onCreate decides where leaving goes. It
 * reads MarketManager's top-up source code and pops the back stack to the matching screen, falling
 * back to home. The Up arrow and the Return button both call the activity's onBackPressed, so
 * every exit goes through that callback. On HTTP 200 the status reply and the selected
 * organization are bound to the layout.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import java.net.HttpURLConnection;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.TopUpWalletResponse;
import co.pellavio.ontrack.databinding.FragmentTopUpErrorStateBinding;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//------------------------------------------------------------------------------------------------
// topup error state fragment
//------------------------------------------------------------------------------------------------
public class TopUpErrorStateFragment extends MarketBaseFragment {

    //----------------------------------------------------------------------------------------------
    // binding
    //----------------------------------------------------------------------------------------------
    private FragmentTopUpErrorStateBinding binding;

    //----------------------------------------------------------------------------------------------
    // onCreate
    //----------------------------------------------------------------------------------------------
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled from creation, so the callback replaces the default back behaviour for as long
        // as it is registered.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Codes 1 to 5 pick the screen to return to, e.g. 2 pops back to the cart.
                switch (MarketManager.getInstance().getTopUpStateFragmentSource()) {
                    //----------------------------------------------------------------------------------
                    // HOME
                    //----------------------------------------------------------------------------------
                    case 1:
                        // Passing false keeps the target screen on the stack, so only the screens
                        // above it are removed. If the target is not on the stack, popBackStack
                        // returns false and nothing is popped.
                        NavHostFragment.findNavController(TopUpErrorStateFragment.this).popBackStack(R.id.getStartedFragment,false);
                    break;
                    //----------------------------------------------------------------------------------
                    // CART SUMMARY
                    //----------------------------------------------------------------------------------
                    case 2:
                        NavHostFragment.findNavController(TopUpErrorStateFragment.this).popBackStack(R.id.cartFragment,false);
                    break;
                    //----------------------------------------------------------------------------------
                    // ORDERS
                    //----------------------------------------------------------------------------------
                    case 3:
                        NavHostFragment.findNavController(TopUpErrorStateFragment.this).popBackStack(R.id.pendingCartFragment,false);
                    break;
                    //----------------------------------------------------------------------------------
                    // SETTINGS
                    //----------------------------------------------------------------------------------
                    case 4:
                        NavHostFragment.findNavController(TopUpErrorStateFragment.this).popBackStack(R.id.settingsFragment,false);
                    break;
                    //----------------------------------------------------------------------------------
                    // WALLET MOVEMENTS
                    //----------------------------------------------------------------------------------
                    case 5:
                        NavHostFragment.findNavController(TopUpErrorStateFragment.this).popBackStack(R.id.walletMovementsFragment,false);
                    break;
                    //----------------------------------------------------------------------------------
                    default:
                        // Any code outside 1 to 5, including 0, returns to the home screen.
                        NavHostFragment.findNavController(TopUpErrorStateFragment.this).popBackStack(R.id.homeFragment,false);
                }
            }
        };
        // Registering with this fragment as lifecycle owner means the callback only runs while the
        // fragment is started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    //----------------------------------------------------------------------------------------------
    // onCreateView
    //----------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is not attached here, because the fragment machinery adds the returned
        // view to the container itself.
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_top_up_error_state, container,false);
        // This is needed for onOptionsItemSelected to receive the Up arrow enabled in
        // loadActionBar.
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
                // The activity's onBackPressed goes through its back dispatcher, so Up lands in
                // the source-based callback from onCreate.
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
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.top_up_success_state_fragment_title);
    }

    //----------------------------------------------------------------------------------------------
    // loadView
    //----------------------------------------------------------------------------------------------
    private void loadView() {
        //------------------------------------------------------------------------------------------
        binding.bReturn.setOnClickListener(v -> getActivity().onBackPressed());
        //------------------------------------------------------------------------------------------
        getTopUpStatusWS();
        //------------------------------------------------------------------------------------------
    }

    //----------------------------------------------------------------------------------------------
    // getTopUpStatusWS
    //----------------------------------------------------------------------------------------------
    private void getTopUpStatusWS() {
        //------------------------------------------------------------------------------------------
        showLoadingIndicator();
        //------------------------------------------------------------------------------------------
        ApiInterface webService = RetrofitManager.createService(ApiInterface.class,true);
        // The status is looked up by the top-up id stored in MarketManager.
        Call<TopUpWalletResponse> call = webService.getTopUpStatus(MarketManager.getInstance().getCurrentTopUpId());
        call.enqueue(new Callback<TopUpWalletResponse>() {
            @Override
            public void onResponse(Call<TopUpWalletResponse> call, Response<TopUpWalletResponse> response) {
                hideLoadingIndicator();
                // Any code other than 200 only hides the indicator, leaving the response and
                // organization unbound and showing no message.
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    // The layout's binding expressions read the top-up status from this reply, and
                    // the organization is bound only on this success path.
                    binding.setResponse(response.body());
                    //----------------------------------------------------------------------------------
                    binding.setOrganization(MarketManager.getInstance().getSelectedOrganization());
                    //----------------------------------------------------------------------------------
                }
            }
            @Override
            public void onFailure(Call<TopUpWalletResponse> call, Throwable t) {
                // Transport failures go to the base class's failed handler.
                failed(t);
            }
        });
        //------------------------------------------------------------------------------------------
    }
}
