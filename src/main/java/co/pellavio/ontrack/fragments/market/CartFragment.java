/*
 * Shows the carts of the customers selected for the market, totals them against the account
 * balance and places the order. The selected customers, sale point type, sale point, filter,
 * balance and carts all live in the MarketManager singleton; this screen reads them, saves the
 * cart after each recalculation and resets them on back, clear or success. A cart costs its total
 * times its number of dates, summed over the selected customers. When the balance covers that sum
 * the sale is sent; otherwise the user goes to top-up. After a successful sale the stored balance
 * is reduced, a summary dialog appears, and dismissing it returns to the home screen.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.market.CartAdapter;
import co.pellavio.ontrack.apiResponseEntities.CreateSaleResponse;
import co.pellavio.ontrack.databinding.FragmentCartBinding;
import co.pellavio.ontrack.entities.market.Category;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.Item;
import co.pellavio.ontrack.entities.market.Product;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartFragment extends MarketBaseFragment {
    private FragmentCartBinding binding;

    public CartFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back leaves the whole purchase flow. The selected customers lose their carts and
        // selection; temporary product quantities, the sale point type, the filter and the sale
        // point are cleared; and the stack pops to the home screen rather than one step.
        // Registered with this fragment as lifecycle owner, so it intercepts back only while the
        // fragment is started and is removed when the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                for (Customer customer : MarketManager.getInstance().getSelectedCustomers()) {
                    customer.setCart(null);
                    customer.setSelectedForMarket(false);
                }
                MarketManager.getInstance().setSelectedCustomers(new ArrayList<>());
                if (MarketManager.getInstance().getSelectedSalePointType() != null) {
                    MarketManager.getInstance().getSelectedSalePointType().resetTemporalQuantities();
                    MarketManager.getInstance().setSelectedSalePointType(null);
                }
                MarketManager.getInstance().setFilter(null);
                MarketManager.getInstance().setSelectedSalePoint(null);
                // Navigate back to home
                NavHostFragment.findNavController(CartFragment.this).popBackStack(R.id.homeFragment, false);
            }
        };
        // Register the callback to handle back button presses
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cart, container, false);
        setHasOptionsMenu(true);
        return binding.getRoot();
    }
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadActionBar();
        loadView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_cart, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Goes through the activity's back dispatcher, so the up arrow runs the same reset
                // as the callback registered in onCreate.
                getActivity().onBackPressed();
                return true;
            case R.id.i_clear_cart:
                Dialogs.showTwoOptionsInformationDialog(getActivity(), getString(R.string.cart_fragment_delete_cart_title), getString(R.string.cart_fragment_delete_cart_message), getString(R.string.yes), getString(R.string.no), true, confirmed -> {
                    if(confirmed) {
                        // Deletes the persisted cart for this organization and empties every
                        // customer's cart, then triggers back, which also clears selections and
                        // pops to home.
                        SharedPreferencesManager.removeSharedPrefrence("CART_"+MarketManager.getInstance().getSelectedOrganization().getId());
                        for (Customer customer : MarketManager.getInstance().getAllCustomers()) {
                            customer.setCart(null);
                        }
                        getActivity().onBackPressed();
                    }
                });
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time this screen returns to the front, for instance after the sale point
        // picker, so the chosen name and the totals are refreshed.
        if(MarketManager.getInstance().getSelectedSalePoint() != null){
            binding.tvSelectedSalePoint.setText(MarketManager.getInstance().getSelectedSalePoint().getName());
        }
        update();
    }

    private void loadActionBar(){
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.cart_fragment_title);
    }

    private void loadView(){
        // A sale point type must already be selected when this screen opens, since it is
        // dereferenced without a check; the sale point card shows only if that type has at least
        // one sale point.
        if(MarketManager.getInstance().getSelectedSalePointType().getSalePoints() != null && !MarketManager.getInstance().getSelectedSalePointType().getSalePoints().isEmpty()){
            binding.cvSalePoint.setVisibility(View.VISIBLE);
        }
        binding.lvCart.setAdapter(new CartAdapter(new CartAdapter.ProductChangeListener() {
            @Override
            public void onProductQuantityChange() {
                update();
            }

            @Override
            public void onAddProduct(Customer customer) {
                // Rebuilds the temporary quantities from this customer's cart: each product whose
                // id matches a cart item takes that item's quantity, so a cart holding 2 of
                // product 7 sets product 7's temporary quantity to 2. The cart's dates are handed
                // to MarketManager and the cart is dropped before popping back one screen.
                MarketManager.getInstance().getSelectedSalePointType().resetTemporalQuantities();
                for (Category category : MarketManager.getInstance().getSelectedSalePointType().getCategories()) {
                    for (Product product : category.getProducts()) {
                        for (Item item : customer.getCart().getItems()) {
                            if(product.getId() == item.getProduct().getId()){
                                product.setTemporalQuantity(item.getQuantity());
                            }
                        }
                    }
                }
                MarketManager.getInstance().setCartDates(customer.getCart().getDates());
                customer.setCart(null);
                NavHostFragment.findNavController(CartFragment.this).popBackStack();
            }
        }));
        binding.bSelectSalePoint.setOnClickListener(view -> NavHostFragment.findNavController(this).navigate(R.id.action_cartFragment_to_selectSalePointFragment));
        binding.bOrder.setOnClickListener(view -> {
            // The condition reduces to: the type has sale points and none has been chosen yet.
            // Types without sale points never reach this dialog.
            if(MarketManager.getInstance().getSelectedSalePointType().getSalePoints() != null && !MarketManager.getInstance().getSelectedSalePointType().getSalePoints().isEmpty() && (MarketManager.getInstance().getSelectedSalePointType().getSalePoints().isEmpty() || MarketManager.getInstance().getSelectedSalePoint() == null)){
                Dialogs.showInformationDialog(getContext(), getString(R.string.cart_fragment_no_sale_point_title), getString(R.string.cart_fragment_no_sale_point_message), getString(R.string.accept), true, null);
            }
            else {
                int totalCards = 0;
                for(Customer customer : MarketManager.getInstance().getSelectedCustomers()){
                    // Each cart counts once per date; for example, a total of 250 over 3 dates
                    // adds 750. The chosen sale point, if any, is attached to every cart before
                    // the sale request is built.
                    totalCards += customer.getCart().getTotal() * customer.getCart().getDates().size();
                    if (MarketManager.getInstance().getSelectedSalePoint() != null) {
                        customer.getCart().setSalePoint(MarketManager.getInstance().getSelectedSalePoint());
                    }
                }
                // A balance exactly equal to the total is enough: with a balance of 1000 and a
                // total of 750 the sale is sent, while with 700 the top-up screen opens instead.
                if(MarketManager.getInstance().getBalance() - totalCards >= 0){
                    createSaleWS();
                }
                else{
                    MarketManager.getInstance().setTopUpStateFragmentSource(2);
                    NavHostFragment.findNavController(this).navigate(R.id.action_cartFragment_to_topUpFragment);
                }
            }
        });
        update();
    }

    /**
     * Recomputes the same per-date total as the order button; for example, carts of 300 over 2
     * dates and 150 over 1 date give 750. The button is disabled and dimmed at 0. Its label and
     * the new-balance colour switch on whether the balance covers the total. The cart is saved on
     * every call, including each quantity change reported by the adapter.
     */
    private void update(){
        int total = 0;
        for(Customer customer : MarketManager.getInstance().getSelectedCustomers()){
            total += customer.getCart().getTotal() * customer.getCart().getDates().size();
        }
        binding.tvTotal.setText(Operations.getCurrencyFormattedValue(total, 100.0));
        binding.tvNewBalance.setText(Operations.getCurrencyFormattedValue(MarketManager.getInstance().getBalance() - total, 100.0));
        binding.bOrder.setEnabled(total > 0);
        binding.bOrder.setAlpha(total > 0 ? 1f : 0.6f);
        binding.tvNewBalance.setTextColor(ContextCompat.getColor(getContext(), (MarketManager.getInstance().getBalance() - total >= 0) ? R.color.blue_dark_logo : R.color.ontrack_alternate_third_color));
        binding.bOrder.setText(getString((MarketManager.getInstance().getBalance() - total >= 0) ? R.string.cart_fragment_order :  R.string.cart_fragment_topup));
        MarketManager.getInstance().saveCart();
    }

    /**
     * Must run before the carts are cleared, since the total is recomputed from them; the balance
     * stored in MarketManager is reduced here rather than fetched again.
     */
    private void showSuccessMessage(){
        int total = 0;
        for(Customer customer : MarketManager.getInstance().getSelectedCustomers()){
            total += customer.getCart().getTotal() * customer.getCart().getDates().size();
        }
        String balance = Operations.getCurrencyFormattedValue(MarketManager.getInstance().getBalance() - total, 100.0);
        MarketManager.getInstance().setBalance(MarketManager.getInstance().getBalance() - total);
        String message = null;
        if(MarketManager.getInstance().getSelectedCustomers().size() > 1){
            String customers = "";
            // Joins the names with resource strings: the first name stays bare, the last goes
            // through the "and" string and the others through the comma string, so A, B and C
            // become A + comma(B) + and(C).
            for(int i = 0; i < MarketManager.getInstance().getSelectedCustomers().size(); i++){
                Customer customer = MarketManager.getInstance().getSelectedCustomers().get(i);
                if(i == 0)
                    customers += customer.getName();
                else if(i + 1 == MarketManager.getInstance().getSelectedCustomers().size())
                    customers += getString(R.string.cart_fragment_purchase_and, customer.getName());
                else
                    customers += getString(R.string.cart_fragment_purchase_comma, customer.getName());
            }
            // The customer count picks the plural form; the joined names, the sale point type's
            // name and the new balance fill its placeholders.
            message = getResources().getQuantityString(R.plurals.cart_fragment_purchase_made_message, MarketManager.getInstance().getSelectedCustomers().size(), customers, MarketManager.getInstance().getSelectedSalePointType().getName(), balance );
        }
        else if(MarketManager.getInstance().getSelectedCustomers().size() == 1){
            message = getResources().getQuantityString(R.plurals.cart_fragment_purchase_made_message, 1, MarketManager.getInstance().getSelectedCustomers().get(0).getName(), MarketManager.getInstance().getSelectedSalePointType().getName(), balance);
        }
        // With no selected customers no message is built, so no dialog appears and the reset below
        // never runs.
        if(message != null) {
            Dialogs.showInformationDialog(getActivity(), getString(R.string.cart_fragment_purchase_made), message, getString(R.string.accept), false, () -> {
                // Only customers holding a cart are reset. The cleared cart is saved before the
                // selection, sale point type, filter and sale point are dropped and the stack
                // returns home.
                for(Customer customer : MarketManager.getInstance().getAllCustomers()){
                    if(customer.getCart() != null) {
                        customer.setCart(null);
                        customer.setSelectedForMarket(false);
                    }
                }
                ((CartAdapter) binding.lvCart.getAdapter()).notifyDataSetChanged();
                MarketManager.getInstance().saveCart();

                MarketManager.getInstance().setSelectedCustomers(new ArrayList<>());
                MarketManager.getInstance().getSelectedSalePointType().resetTemporalQuantities();
                MarketManager.getInstance().setSelectedSalePointType(null);
                MarketManager.getInstance().setFilter(null);
                MarketManager.getInstance().setSelectedSalePoint(null);
                NavHostFragment.findNavController(CartFragment.this).popBackStack(R.id.homeFragment, false);
            });
        }
    }

    private void createSaleWS(){
        showLoadingIndicator();
        RetrofitManager.createService(ApiInterface.class, true).createSale(MarketManager.getInstance().getCartJson()).enqueue(new Callback<CreateSaleResponse>() {
            @Override
            public void onResponse(Call<CreateSaleResponse> call, Response<CreateSaleResponse> response) {
                hideLoadingIndicator();
                // A sale counts only when the code is 200 and the body reports success; both other
                // outcomes go to the internal server error handler, and transport failures go to
                // the base class's failed().
                if(response.code() == 200) {
                    if (response.body().getResponse().isSuccess())
                        showSuccessMessage();
                    else
                        ApplicationManager.onInternalServerError(getActivity());
                }
                else
                    ApplicationManager.onInternalServerError(getActivity());
            }

            @Override
            public void onFailure(Call<CreateSaleResponse> call, Throwable t) {
                failed(t);
            }
        });
    }
}
