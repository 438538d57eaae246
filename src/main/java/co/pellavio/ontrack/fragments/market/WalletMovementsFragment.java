/*
 * Shows the selected organization's wallet movements for the date range held in MarketManager,
 * fetched from the web service, and opens a detail screen when one is tapped. onViewCreated resets
 * the list and sets up the action bar, then loadView makes sure a date filter exists before it
 * sends the request, so the request always has start and end dates. The adapter wraps the same
 * list instance that the response callback clears, refills and then notifies. A tapped movement
 * with an order opens the order screen; otherwise one with an idempotence key opens a top-up state
 * screen chosen by its status.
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
import co.pellavio.ontrack.adapters.market.WalletMovementsAdapter;
import co.pellavio.ontrack.apiResponseEntities.GetWalletMovementsResponse;
import co.pellavio.ontrack.databinding.FragmentWalletMovementsBinding;
import co.pellavio.ontrack.entities.market.DateFilter;
import co.pellavio.ontrack.entities.market.WalletMovement;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;

import java.util.ArrayList;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletMovementsFragment extends MarketBaseFragment {

    private FragmentWalletMovementsBinding binding;
    /**
     * Backing list shared by the adapter and the response callback, which is why the callback
     * changes it in place instead of assigning a new list.
     */
    private ArrayList<WalletMovement> walletMovements = new ArrayList<>();

    public WalletMovementsFragment() {
        // Required empty public constructor
    }

    // region LIFE-CYCLE

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_wallet_movements, container, false);
        setHasOptionsMenu(true);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated before loadView builds the adapter over it, so a rebuilt view starts empty and
        // its new adapter and the callback share this instance.
        walletMovements = new ArrayList<>();
        loadActionBar();
        loadView();
    }

    // endregion

    // region VIEW

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated, so the filter that loadView may have just created is already
        // set here.
        this.binding.tvSelectedDateFilter.setText(MarketManager.getInstance().getSelectedDateFilter().getName());
    }

    private void loadActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.wallet_movements_fragment_title);
    }

    private void loadView() {
        // Example: called at 14:30 on some day, endDate is that day at 23:59:59.000 and startDate
        // is the same day one calendar month earlier at 00:00:00.000, so both ends cover whole
        // days.
        DateTime endDate = DateTime.now().withTime(23, 59,59,0);
        DateTime startDate = endDate.minusMonths(1).withTime(0, 0,0,0);

        // The 30-day default is only created when no filter is stored yet; a filter chosen earlier
        // in MarketManager is kept and used for the request.
        if (MarketManager.getInstance().getSelectedDateFilter() == null) {
            DateFilter dateFilter = DateFilter.createDateFilter(getString(R.string.wallet_movements_fragment_filter_30_days), startDate, endDate);
            MarketManager.getInstance().setSelectedDateFilter(dateFilter);
        }

        this.binding.bChangeFilter.setOnClickListener(view -> NavHostFragment.findNavController(this).navigate(R.id.action_walletMovementsFragment_to_selectDatesFilterFragment));

        this.binding.lvMovements.setAdapter(new WalletMovementsAdapter(this.walletMovements));
        this.binding.lvMovements.setOnItemClickListener((parent, view, position, id) -> {
            WalletMovement walletMovement = (WalletMovement) parent.getItemAtPosition(position);
            // An order takes precedence over an idempotence key, and a movement with neither does
            // nothing on tap.
            if (walletMovement.getOrder() != null) {
                MarketManager.getInstance().setSelectedOrder(walletMovement.getOrder());
                NavHostFragment.findNavController(this).navigate(R.id.action_walletMovementsFragment_to_orderFragment);
            } else if (walletMovement.getIdempotenceKey() != null) {
                // navigate is called with only an action id and no arguments, so the top-up state
                // screens have to read the top-up id and source from MarketManager.
                MarketManager.getInstance().setCurrentTopUpId(walletMovement.getIdempotenceKey());
                MarketManager.getInstance().setTopUpStateFragmentSource(5);
                // Only "SUCCESSFUL" and "IN_PROGRESS" get their own screens; every other status
                // leads to the error screen.
                if (walletMovement.getStatus().equals("SUCCESSFUL")) {
                    NavHostFragment.findNavController(this).navigate(R.id.action_walletMovementsFragment_to_topUpSuccessStateFragment);
                } else if (walletMovement.getStatus().equals("IN_PROGRESS")) {
                    NavHostFragment.findNavController(this).navigate(R.id.action_walletMovementsFragment_to_topUpPendingStateFragment);
                } else {
                    NavHostFragment.findNavController(this).navigate(R.id.action_walletMovementsFragment_to_topUpErrorStateFragment);
                }
            }
        });

        getWalletMovementsWS();
    }

    // endregion

    // region WS

    private void getWalletMovementsWS() {
        showLoadingIndicator();
        ApiInterface api = RetrofitManager.createService(ApiInterface.class, true);
        Call<GetWalletMovementsResponse> call = api.getWalletMovementsByDate(
                MarketManager.getInstance().getSelectedOrganization().getId(),
                MarketManager.getInstance().getSelectedDateFilter().getStartDate(),
                MarketManager.getInstance().getSelectedDateFilter().getEndDate()
        );
        call.enqueue(new Callback<GetWalletMovementsResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetWalletMovementsResponse> call, @NonNull Response<GetWalletMovementsResponse> response) {
                hideLoadingIndicator();
                // Only status 200 counts as success; any other code goes to the shared
                // server-error handler and leaves the list as it was.
                if (response.code() == 200) {
                    // Clearing first means a reload replaces the shown movements instead of
                    // appending to them.
                    walletMovements.clear();
                    walletMovements.addAll(response.body().getWalletMovements());
                    ((WalletMovementsAdapter) binding.lvMovements.getAdapter()).notifyDataSetChanged();
                } else {
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetWalletMovementsResponse> call, @NonNull Throwable t) {
                // Transport failures go to the inherited failed handler; hideLoadingIndicator is
                // only called on the onResponse path here.
                failed(t);
            }
        });
    }

    // endregion
}
