/*
 * Shows the selected organization's wallet orders ten at a time, fetching the next page when the
 * list reaches its end, and opens the order screen when one is tapped. Three pieces of state work
 * together: the orders list that the adapter wraps, the page counter, and the pagination from the
 * latest response. onViewCreated resets the list and the counter before loadView asks for page 1.
 * Each successful response stores its pagination and appends its orders, and onEndReached compares
 * the loaded count with the total to decide whether another page exists.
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
import co.pellavio.ontrack.adapters.market.WalletOrdersAdapter;
import co.pellavio.ontrack.apiResponseEntities.GetWalletOrdersResponse;
import co.pellavio.ontrack.databinding.FragmentWalletOrdersBinding;
import co.pellavio.ontrack.entities.market.Order;
import co.pellavio.ontrack.entities.market.Pagination;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletOrdersFragment extends MarketBaseFragment {

    private FragmentWalletOrdersBinding binding;
    /**
     * Paging info from the latest successful response; it stays null until the first page arrives.
     */
    private Pagination pagination;
    private ArrayList<Order> orders = new ArrayList<>();
    /**
     * Number of the last page requested; it starts at 1 to match the first request in loadView.
     */
    private int page = 1;

    public WalletOrdersFragment() {
        // Required empty public constructor
    }

    // region LIFE-CYCLE

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_wallet_orders, container, false);
        setHasOptionsMenu(true);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and the counter are reset together, so a rebuilt view asks again from page 1
        // into an empty list bound to the new adapter.
        orders = new ArrayList<>();
        page = 1;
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

    private void loadActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.wallet_orders_fragment_title);
    }

    private void loadView() {
        this.binding.lvOrders.setAdapter(new WalletOrdersAdapter(this.orders, new WalletOrdersAdapter.PaginationListener() {
            @Override
            public void onEndReached() {
                // Example: with a total count of 25 and 20 orders loaded, page goes from 2 to 3
                // and the remaining 5 arrive; at 25 loaded the check fails and no more requests
                // are sent.
                if (orders.size() < pagination.getCount()) {
                    page++;
                    getWalletOrdersWS(page);
                }
            }
        }));
        this.binding.lvOrders.setOnItemClickListener((parent, view, position, id) -> {
            Order order = (Order) parent.getItemAtPosition(position);
            MarketManager.getInstance().setSelectedOrder(order);
            // The tapped order is stored in MarketManager first because navigate passes no
            // arguments to the order screen.
            NavHostFragment.findNavController(this).navigate(R.id.action_walletOrdersFragment_to_orderFragment);
        });

        getWalletOrdersWS(1);
    }

    // endregion

    // region WS

    private void getWalletOrdersWS(int pageNumber) {
        showLoadingIndicator();
        ApiInterface api = RetrofitManager.createService(ApiInterface.class, true);
        Call<GetWalletOrdersResponse> call = api.getWalletOrders(
                MarketManager.getInstance().getSelectedOrganization().getId(),
                pageNumber, 10
        );
        call.enqueue(new Callback<GetWalletOrdersResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetWalletOrdersResponse> call, @NonNull Response<GetWalletOrdersResponse> response) {
                hideLoadingIndicator();
                // A response other than 200 goes to the server-error handler, and pagination and
                // orders stay as they were.
                if (response.code() == 200) {
                    pagination = response.body().getPagination();
                    // Appends rather than replaces, so pages build up into one continuous list.
                    orders.addAll(response.body().getOrders());
                    ((WalletOrdersAdapter) binding.lvOrders.getAdapter()).notifyDataSetChanged();
                } else {
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetWalletOrdersResponse> call, @NonNull Throwable t) {
                failed(t);
            }
        });
    }

    // endregion
}
