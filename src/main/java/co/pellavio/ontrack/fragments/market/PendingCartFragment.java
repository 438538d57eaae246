/*
 * Shows the pending carts of all customers for the selected organization, keeps the total and the
 * projected balance up to date, and lets the user choose a sale point, reopen one customer's cart
 * for editing, or place the order. All shared state lives in the MarketManager singleton. loadView
 * reads the first customer with items to decide whether a sale point is needed, and update
 * recomputes the totals and saves the cart after every change. The order button either calls
 * createSaleWS or sends the user to top-up when the balance would go negative. Editing a cart runs
 * loadCategoriesWithProductsWS and then getRestrictionsWS before moving to product selection.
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.market.PendingCartAdapter;
import co.pellavio.ontrack.apiResponseEntities.CreateSaleResponse;
import co.pellavio.ontrack.apiResponseEntities.GetCategoriesWithProductsResponse;
import co.pellavio.ontrack.apiResponseEntities.GetRestrictionsResponse;
import co.pellavio.ontrack.databinding.FragmentCartBinding;
import co.pellavio.ontrack.entities.market.Category;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.Item;
import co.pellavio.ontrack.entities.market.Product;
import co.pellavio.ontrack.entities.market.SalePointType;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingCartFragment extends MarketBaseFragment {
    /**
     * Inflated in onCreateView. update, the adapter callbacks and the network callbacks all write
     * through it, so they rely on the view having been created.
     */
    private FragmentCartBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back clears the selected customers and the selected sale point so the next screen starts
        // with no selection, then pops only this fragment. The callback is registered with this
        // fragment as lifecycle owner, so it is active only while the fragment is started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                MarketManager.getInstance().getSelectedCustomers().clear();
                MarketManager.getInstance().setSelectedSalePoint(null);
                NavHostFragment.findNavController(PendingCartFragment.this).popBackStack();
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cart, container, false);
        // Needed so the cart menu, with its clear cart item, is inflated in onCreateOptionsMenu.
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_cart, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow goes through the activity's back handling, so the callback registered
            // in onCreate also runs its cleanup here.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            case R.id.i_clear_cart:
                Dialogs.showTwoOptionsInformationDialog(
                        getActivity(),
                        getString(R.string.cart_fragment_delete_cart_title),
                        getString(R.string.cart_fragment_delete_cart_message),
                        getString(R.string.yes),
                        getString(R.string.no),
                        true,
                        shouldDeleteCart -> {
                            // On yes, this deletes the stored cart kept under "CART_" plus the
                            // organization id, sets every customer's in-memory cart to null,
                            // clears the sale point and leaves through back, which also clears the
                            // selected customers.
                            if (shouldDeleteCart) {
                                SharedPreferencesManager.removeSharedPrefrence("CART_" + MarketManager.getInstance().getSelectedOrganization().getId());

                                for (Customer customer : MarketManager.getInstance().getAllCustomers()) {
                                    customer.setCart(null);
                                }

                                MarketManager.getInstance().setSelectedSalePoint(null);

                                getActivity().onBackPressed();


                                SharedPreferencesManager.removeSharedPrefrence("CART_" + MarketManager.getInstance().getSelectedOrganization().getId());

                                for (Customer customer : MarketManager.getInstance().getAllCustomers()) {
                                    customer.setCart(null);
                                }

                                MarketManager.getInstance().setSelectedSalePoint(null);

                                getActivity().onBackPressed();
                            }
                        }
                );
                // The dialog answers asynchronously, so this returns at once with the superclass
                // result and does not wait for the user's choice.
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The sale point may have been chosen on the sale point selection screen opened from
        // bSelectSalePoint, so the label is refreshed on every resume. update then recomputes the
        // totals, because carts may have changed while away.
        if (MarketManager.getInstance().getSelectedSalePoint() != null) {
            binding.tvSelectedSalePoint.setText(MarketManager.getInstance().getSelectedSalePoint().getName());
        }

        update();
    }

    private void loadActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.cart_fragment_title);
    }

    private void loadView() {
        // Assumes at least one customer has items, since get(0) on an empty list throws. The null
        // check only covers a null entry. This customer's cart also decides the sale point type
        // used by the buttons below.
        Customer customer = (Customer) MarketManager.getInstance().getCustomersWithItems().get(0);
        if (customer != null) {
            // The sale point card appears only when the cart's sale point type offers sale points.
            // If the cart already holds a sale point, it becomes the global selection, so the
            // order check passes without a new pick.
            if (customer.getCart().getSalePointType().getSalePoints() != null && !customer.getCart().getSalePointType().getSalePoints().isEmpty()) {
                binding.cvSalePoint.setVisibility(View.VISIBLE);

                if (customer.getCart().getSalePoint() != null) {
                    MarketManager.getInstance().setSelectedSalePoint(customer.getCart().getSalePoint());
                    binding.tvSelectedSalePoint.setText(customer.getCart().getSalePoint().getName());
                }
            }
        }

        // Quantity changes rerun update, which recomputes the totals and saves the cart.
        // onAddProduct reopens one customer's cart for editing.
        binding.lvCart.setAdapter(new PendingCartAdapter(new PendingCartAdapter.ProductChangeListener() {
            @Override
            public void onProductQuantityChange() {
                update();
            }

            @Override
            public void onAddProduct(Customer customer) {
                // Makes this customer the only selected one and its cart's sale point type the
                // selected type. It also keeps the cart as the previous cart, then loads the
                // products for the cart's first date.
                MarketManager.getInstance().setSelectedSalePointType(customer.getCart().getSalePointType());

                MarketManager.getInstance().getSelectedCustomers().clear();
                MarketManager.getInstance().getSelectedCustomers().add(customer);

                MarketManager.getInstance().setPreviousCart(customer.getCart());

                loadCategoriesWithProductsWS(customer);
            }
        }));

        // Uses the customer read at the top of loadView, not a per-row customer, so the sale point
        // type always comes from the first customer with items.
        binding.bSelectSalePoint.setOnClickListener(v -> {
            MarketManager.getInstance().setSelectedSalePointType(customer.getCart().getSalePointType());
            NavHostFragment.findNavController(this).navigate(R.id.action_pendingCartFragment_to_selectSalePointFragment);
        });

        binding.bOrder.setOnClickListener(v -> {
            MarketManager.getInstance().setSelectedSalePointType(customer.getCart().getSalePointType());

            // The order is blocked with a dialog only when the type has sale points and none is
            // selected. Types without sale points skip the check entirely.
            if (MarketManager.getInstance().getSelectedSalePointType().getSalePoints() != null && !MarketManager.getInstance().getSelectedSalePointType().getSalePoints().isEmpty()) {
                if (MarketManager.getInstance().getSelectedSalePointType().getSalePoints().isEmpty() || MarketManager.getInstance().getSelectedSalePoint() == null) {
                    Dialogs.showInformationDialog(getContext(), getString(R.string.cart_fragment_no_sale_point_title), getString(R.string.cart_fragment_no_sale_point_message), getString(R.string.accept), true, null);
                    return;
                }
            }

            // Adds up each cart's total once and copies the selected sale point into every cart
            // before the sale JSON is built. Example: carts of 1500 and 2500 make 4000. With a
            // balance of 3000 the difference is -1000, so the user goes to top-up instead of
            // ordering.
            int total = 0;
            for (Customer cartCustomer : MarketManager.getInstance().getAllCustomers()) {
                if (cartCustomer.getCart() != null) {
                    total += cartCustomer.getCart().getTotal();

                    if (MarketManager.getInstance().getSelectedSalePoint() != null) {
                        cartCustomer.getCart().setSalePoint(MarketManager.getInstance().getSelectedSalePoint());
                    }
                }
            }

            // A result of exactly zero still counts as enough balance.
            if (MarketManager.getInstance().getBalance() - total >= 0) {
                createSaleWS();
            } else {
                // Records this screen as the top-up source before navigating there.
                MarketManager.getInstance().setTopUpStateFragmentSource(3);
                NavHostFragment.findNavController(this).navigate(R.id.action_pendingCartFragment_to_topUpFragment);
            }
        });

        update();
    }

    /**
     * Each cart counts as its total times its number of dates, summed over every customer that has
     * a cart. Example: a cart of 1250 over 2 dates contributes 2500. The amounts go to the
     * formatter together with 100.0.
     */
    private void update() {
        int total = 0;
        for (Customer customer : MarketManager.getInstance().getAllCustomers()) {
            if (customer.getCart() != null) {
                total += customer.getCart().getTotal() * customer.getCart().getDates().size();
            }
        }

        binding.tvTotal.setText(Operations.getCurrencyFormattedValue(total, 100.0));
        binding.tvNewBalance.setText(Operations.getCurrencyFormattedValue(MarketManager.getInstance().getBalance() - total, 100.0));
        // A zero total disables the order button and dims it to 0.6 alpha. A negative projected
        // balance switches the balance colour and relabels the button as top-up.
        binding.bOrder.setEnabled(total > 0);
        binding.bOrder.setAlpha((total > 0) ? 1.0f : 0.6f);
        binding.tvNewBalance.setTextColor(ContextCompat.getColor(getContext(), (MarketManager.getInstance().getBalance() - total >= 0) ? R.color.blue_dark_logo : R.color.ontrack_alternate_third_color));
        binding.bOrder.setText(getString((MarketManager.getInstance().getBalance() - total >= 0) ? R.string.cart_fragment_order : R.string.cart_fragment_topup));

        // Runs on every recompute, so every quantity change reported by the adapter is saved at
        // once.
        MarketManager.getInstance().saveCart();
    }

    private void showSuccessMessage() {
        // Uses the same total as update, each cart's total times its date count. It deducts that
        // total from the stored balance before the message is built, so newBalance shows the
        // balance after the sale.
        int total = 0;
        int trackedUsersWithItems = 0;
        for (Customer customer : MarketManager.getInstance().getAllCustomers()) {
            if (customer.getCart() != null) {
                trackedUsersWithItems++;
                total += customer.getCart().getTotal() * customer.getCart().getDates().size();
            }
        }

        String newBalance = Operations.getCurrencyFormattedValue(MarketManager.getInstance().getBalance() - total, 100.0);
        MarketManager.getInstance().setBalance(MarketManager.getInstance().getBalance() - total);

        String message = null;
        // Several buyers: names are joined in list order. Index 0 gets the plain name, the index
        // one below the selected customers' count gets the "and" form, and any other index gets
        // the comma form. The selected sale point type ends as the last cart's type, and its name
        // goes into the plural message.
        if (trackedUsersWithItems > 1) {
            String names = "";
            for (int i = 0; i < MarketManager.getInstance().getAllCustomers().size(); i++) {
                Customer customer = MarketManager.getInstance().getAllCustomers().get(i);
                if (customer.getCart() != null) {
                    SalePointType cartSalePointType = customer.getCart().getSalePointType();
                    MarketManager.getInstance().setSelectedSalePointType(cartSalePointType);

                    if (i == 0) {
                        names += customer.getName();
                    } else if (i + 1 == MarketManager.getInstance().getSelectedCustomers().size()) {
                        names += getString(R.string.cart_fragment_purchase_and, customer.getName());
                    } else {
                        names += getString(R.string.cart_fragment_purchase_comma, customer.getName());
                    }
                }
            }
            message = getResources().getQuantityString(R.plurals.cart_fragment_purchase_made_message, MarketManager.getInstance().getSelectedCustomers().size(), names, MarketManager.getInstance().getSelectedSalePointType().getName(), newBalance);
        } else if (trackedUsersWithItems == 1) {
            // Exactly one customer has a cart, so the first non-null cart found is that
            // customer's.
            Customer customer = null;
            for (Customer c : MarketManager.getInstance().getAllCustomers()) {
                if (c.getCart() != null) {
                    customer = c;
                    break;
                }
            }

            SalePointType cartSalePointType = customer.getCart().getSalePointType();
            MarketManager.getInstance().setSelectedSalePointType(cartSalePointType);

            message = getResources().getQuantityString(R.plurals.cart_fragment_purchase_made_message, 1, customer.getName(), MarketManager.getInstance().getSelectedSalePointType().getName(), newBalance);
        }

        // message stays null when no customer has a cart. No dialog is then shown and nothing is
        // cleared.
        if (message != null) {
            Dialogs.showInformationDialog(
                    getActivity(),
                    getString(R.string.cart_fragment_purchase_made),
                    message,
                    getString(R.string.accept),
                    false,
                    () -> {
                        // On accept, every cart and market flag is cleared, the list is redrawn
                        // and the now empty cart is saved. The selections are then reset.
                        // Temporary quantities are reset before the sale point type is set to
                        // null, since that call needs the type to still be selected. Finally it
                        // pops back to home and keeps home on the stack.
                        for (Customer customer : MarketManager.getInstance().getAllCustomers()) {
                            if (customer.getCart() != null) {
                                customer.setCart(null);
                                customer.setSelectedForMarket(false);
                            }
                        }

                        ((PendingCartAdapter) binding.lvCart.getAdapter()).notifyDataSetChanged();

                        MarketManager.getInstance().saveCart();
                        MarketManager.getInstance().setSelectedCustomers(new ArrayList<>());
                        MarketManager.getInstance().getSelectedSalePointType().resetTemporalQuantities();
                        MarketManager.getInstance().setSelectedSalePointType(null);
                        MarketManager.getInstance().setFilter(null);
                        MarketManager.getInstance().setSelectedSalePoint(null);

                        // Go back to the home fragment
                        NavHostFragment.findNavController(this).popBackStack(R.id.homeFragment, false);
                    }
            );
        }
    }

    /**
     * Requests categories for the organization, the selected type and the cart's first date.
     * split(" ")[0] keeps the text before the first space, the date part of a date-time string, so
     * the cart needs at least one date.
     */
    private void loadCategoriesWithProductsWS(Customer customer) {
        showLoadingIndicator();
        ApiInterface api = RetrofitManager.createService(ApiInterface.class, true);
        Call<GetCategoriesWithProductsResponse> call = api.getCategoriesWithProducts(
                MarketManager.getInstance().getSelectedOrganization().getId(),
                MarketManager.getInstance().getSelectedSalePointType().getId(),
                customer.getCart().getDates().get(0).split(" ")[0]
        );

        call.enqueue(new Callback<GetCategoriesWithProductsResponse>() {
            @Override
            public void onResponse(Call<GetCategoriesWithProductsResponse> call, Response<GetCategoriesWithProductsResponse> response) {
                hideLoadingIndicator();
                // Any non-200 status goes to the server error handler. Transport errors go to
                // failed.
                if (response.code() == 200) {
                    // The fresh categories replace the old ones and their temporary quantities are
                    // reset. Each product whose id matches a cart item then takes that item's
                    // quantity, so the selection screen opens with the cart's amounts.
                    MarketManager.getInstance().getSelectedSalePointType().setCategories(response.body().getCategories());
                    MarketManager.getInstance().getSelectedSalePointType().resetTemporalQuantities();

                    for (Category category : MarketManager.getInstance().getSelectedSalePointType().getCategories()) {
                        for (Product product : category.getProducts()) {
                            for (Item item : customer.getCart().getItems()) {
                                if (product.getId() == item.getProduct().getId()) {
                                    product.setTemporalQuantity(item.getQuantity());
                                }
                            }
                        }
                    }

                    // The dates move to the market state and the customer's cart is dropped, so
                    // the cart is rebuilt from the selection screen.
                    MarketManager.getInstance().setCartDates(customer.getCart().getDates());
                    customer.setCart(null);

                    getRestrictionsWS();
                } else {
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<GetCategoriesWithProductsResponse> call, Throwable t) {
                failed(t);
            }
        });
    }

    /**
     * Sends one object per student customer, holding its code and the organization id. Each
     * returned restriction set goes to the first customer with the same code. Navigation to
     * product selection happens on success, on transport failure and when there are no student
     * customers. A non-200 response shows the server error instead.
     */
    private void getRestrictionsWS() {
        if (!MarketManager.getInstance().getStudentCustomers().isEmpty()) {
            JsonArray trackables = new JsonArray();

            for (Customer customer : MarketManager.getInstance().getStudentCustomers()) {
                JsonObject object = new JsonObject();
                object.addProperty("code", customer.getCode());
                object.addProperty("fk_organization", MarketManager.getInstance().getSelectedOrganization().getId());

                trackables.add(object);
            }

            showLoadingIndicator();
            ApiInterface api = RetrofitManager.createService(ApiInterface.class, true);
            Call<GetRestrictionsResponse> call = api.getRestrictions(
                    trackables
            );

            call.enqueue(new Callback<GetRestrictionsResponse>() {
                @Override
                public void onResponse(Call<GetRestrictionsResponse> call, Response<GetRestrictionsResponse> response) {
                    hideLoadingIndicator();

                    if (response.code() == 200) {
                        for (GetRestrictionsResponse.TrackableRestrictions trackableRestrictions : response.body().getTrackableRestrictions()) {
                            for (Customer customer : MarketManager.getInstance().getAllCustomers()) {
                                if (customer.getCode().equals(trackableRestrictions.getCode())) {
                                    customer.setMoneyRestriction(trackableRestrictions.getRestrictions().getMoneyRestriction());
                                    customer.setProductRestrictions(trackableRestrictions.getRestrictions().getProductRestrictions());
                                    break;
                                }
                            }
                        }

                        NavHostFragment.findNavController(PendingCartFragment.this).navigate(R.id.action_pendingCartFragment_to_selectPendingProductsFragment);
                    } else {
                        ApplicationManager.onInternalServerError(getActivity());
                    }
                }

                @Override
                public void onFailure(Call<GetRestrictionsResponse> call, Throwable t) {
                    hideLoadingIndicator();
                    NavHostFragment.findNavController(PendingCartFragment.this).navigate(R.id.action_pendingCartFragment_to_selectPendingProductsFragment);
                }
            });
        } else {
            hideLoadingIndicator();
            NavHostFragment.findNavController(PendingCartFragment.this).navigate(R.id.action_pendingCartFragment_to_selectPendingProductsFragment);
        }
    }

    /**
     * Posts the cart JSON built by MarketManager, so the order click must first copy the sale
     * point into each cart. Success needs both HTTP 200 and a true success flag; anything else
     * goes to the server error handler.
     */
    private void createSaleWS() {
        showLoadingIndicator();
        ApiInterface api = RetrofitManager.createService(ApiInterface.class, true);
        Call<CreateSaleResponse> call = api.createSale(
                MarketManager.getInstance().getCartJson()
        );

        call.enqueue(new Callback<CreateSaleResponse>() {
            @Override
            public void onResponse(Call<CreateSaleResponse> call, Response<CreateSaleResponse> response) {
                hideLoadingIndicator();
                if (response.code() == 200) {
                    if (response.body().getResponse().isSuccess()) {
                        showSuccessMessage();
                    } else {
                        ApplicationManager.onInternalServerError(getActivity());
                    }
                } else {
                    ApplicationManager.onInternalServerError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<CreateSaleResponse> call, Throwable t) {
                failed(t);
            }
        });
    }
}
