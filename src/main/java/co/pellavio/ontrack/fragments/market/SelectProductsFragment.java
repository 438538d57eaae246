/*
 * Lets the user pick product quantities for a market order, building one cart per selected
 * customer in turn. All shared state lives in the MarketManager singleton: the selected customers,
 * the chosen sale point type whose products hold temporary quantities, the list of claim dates and
 * the search filter. The screen binds to the first selected customer without a cart. Pressing add
 * turns the non-zero quantities into that customer's cart. nextStep then either moves to the next
 * customer without a cart, optionally copying the same items, or saves and opens the cart screen
 * once every selected customer has one. Going back discards the carts and quantities.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.market.ProductsAdapter;
import co.pellavio.ontrack.databinding.FragmentSelectProductsBinding;
import co.pellavio.ontrack.entities.market.Cart;
import co.pellavio.ontrack.entities.market.Category;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.Product;
import co.pellavio.ontrack.entities.market.ProductRestriction;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.utils.Dialogs;
import co.pellavio.ontrack.views.market.CategoryView;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class SelectProductsFragment extends Fragment {

    private FragmentSelectProductsBinding binding;
    /**
     * Customer whose cart is being filled; checkRestrictions and the add button read it, so it
     * must be set before either runs.
     */
    private Customer currentCustomer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back navigation throws away the work in progress: quantities are reset, each selected
        // customer's cart is dropped and the cart dates are cleared, so the screen starts fresh
        // when reopened.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                MarketManager.getInstance().getSelectedSalePointType().resetTemporalQuantities();
                for (Customer item : MarketManager.getInstance().getSelectedCustomers()) {
                    MarketManager.getInstance().setCartDates(null);
                    item.setCart(null);
                }
                NavHostFragment.findNavController(SelectProductsFragment.this).popBackStack();

            }
        };
        // Registered with this fragment as lifecycle owner, so the callback only intercepts back
        // presses while the fragment is active and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_products, container, false);
        // Needed so that onOptionsItemSelected receives the action bar's up arrow.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadActionBar();
        loadView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes the up arrow through the back dispatcher, so it runs the same cleanup
                // callback registered in onCreate.
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loadActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.select_products_fragment_title);
    }

    private void loadView() {
        // Picks the first selected customer that has no cart yet; if every selected customer
        // already has one, currentCustomer stays as it was.
        for (Customer item : MarketManager.getInstance().getSelectedCustomers()) {
            if (item.getCart() == null) {
                currentCustomer = item;
                break;
            }
        }
        binding.setCustomer(currentCustomer);
        binding.setSalePointType(MarketManager.getInstance().getSelectedSalePointType());

        // With several claim dates the button shows the total for all of them: a total of 1500
        // with 3 dates passes 4500 to the formatter and appends " x 3".
        if (MarketManager.getInstance().getCartDates() != null && MarketManager.getInstance().getCartDates().size() > 1) {
            binding.setButtonText(getString(R.string.select_products_fragment_add,
                    Operations.getCurrencyFormattedValue(MarketManager.getInstance().getSelectedSalePointType().getTotal() * MarketManager.getInstance().getCartDates().size(), 100.0) + " x " + MarketManager.getInstance().getCartDates().size()));
        } else {
            binding.setButtonText(getString(R.string.select_products_fragment_add, MarketManager.getInstance().getSelectedSalePointType().getFormattedTotal()));
        }

        // Must run after currentCustomer is chosen, because it flags the products restricted for
        // that customer.
        checkRestrictions();

        // No dates yet means a single default claim date is created and stored in MarketManager.
        if (MarketManager.getInstance().getCartDates() == null) {
            MarketManager.getInstance().setCartDates(new ArrayList<>());
            // Midnight of today in LOCAL_TIME_ZONE, taken as UTC wall-clock fields and relabelled
            // in the device's default zone.
            DateTime adjustedDateTime = DateTime.now().withZone(Operations.LOCAL_TIME_ZONE).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).withZone(DateTimeZone.UTC).withZoneRetainFields(DateTimeZone.getDefault());
            // When the sale point type lists any sale points, the default claim date is tomorrow
            // instead of today.
            if (MarketManager.getInstance().getSelectedSalePointType().getSalePoints() != null && !MarketManager.getInstance().getSelectedSalePointType().getSalePoints().isEmpty()) {
                adjustedDateTime = adjustedDateTime.plusDays(1);
            }
            MarketManager.getInstance().getCartDates().add(Operations.dateToString(Operations.SERVER_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, adjustedDateTime));
            binding.tvClaimDateInfo.setText(R.string.select_products_fragment_claim_date);
            binding.tvClaimDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_WEEKDAY_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, adjustedDateTime));
        } else {
            try {
                // Several dates are shown as a count plus a range from the first stored entry to
                // the last one.
                if (MarketManager.getInstance().getCartDates().size() > 1) {
                    binding.tvClaimDateInfo.setText(getString(R.string.select_products_fragment_claim_multiple_dates, MarketManager.getInstance().getCartDates().size()));
                    binding.tvClaimDate.setText(Operations.dateToString(Operations.SERVER_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, MarketManager.getInstance().getCartDates().get(0)))
                            + " -> " + Operations.dateToString(Operations.SERVER_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, MarketManager.getInstance().getCartDates().get(MarketManager.getInstance().getCartDates().size() - 1))));
                } else {
                    binding.tvClaimDateInfo.setText(R.string.select_products_fragment_claim_date);
                    binding.tvClaimDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_WEEKDAY_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, MarketManager.getInstance().getCartDates().get(0))));
                }
            } catch (Exception e) {
                // If the stored dates cannot be parsed or formatted, they are replaced by a single
                // date for the current moment.
                MarketManager.getInstance().setCartDates(new ArrayList<>());
                MarketManager.getInstance().getCartDates().add(Operations.dateToString(Operations.SERVER_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, DateTime.now()));
                binding.tvClaimDateInfo.setText(R.string.select_products_fragment_claim_date);
                binding.tvClaimDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_WEEKDAY_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, DateTime.now()));
            }
        }

        // Changing the date means starting over: after confirmation every cart and selection is
        // dropped and navigation returns to the pick-up dates screen.
        binding.bChange.setOnClickListener(v -> Dialogs.showTwoOptionsInformationDialog(getActivity(),
                getString(R.string.select_products_fragment_change_date_title),
                getString(R.string.select_products_fragment_change_date_message),
                getString(R.string.yes),
                getString(R.string.no), false,
                item -> {
                    if (item) {
                        // Removes the cart kept in shared preferences under a key built from the
                        // selected organization's id.
                        SharedPreferencesManager.removeSharedPrefrence("CART_" + MarketManager.getInstance().getSelectedOrganization().getId());
                        for (Customer customer : MarketManager.getInstance().getAllCustomers()) {
                            customer.setCart(null);
                            customer.setSelectedForMarket(false);
                        }
                        MarketManager.getInstance().setSelectedCustomers(new ArrayList<>());
                        if (MarketManager.getInstance().getSelectedSalePointType() != null) {
                            MarketManager.getInstance().getSelectedSalePointType().resetTemporalQuantities();
                        }
                        MarketManager.getInstance().setFilter(null);
                        MarketManager.getInstance().setSelectedSalePoint(null);

                        // Passing false keeps pickUpDatesFragment on the back stack and pops only
                        // the screens above it.
                        NavHostFragment.findNavController(this).popBackStack(R.id.pickUpDatesFragment, false);


                    }
                }));

        // The saved filter is restored before the watcher is attached, so restoring it does not
        // trigger a filter update.
        binding.etSearch.setText(MarketManager.getInstance().getFilter());
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the adapter exists is ignored; afterwards the filter is stored in
                // MarketManager and the list is redrawn so the adapter can apply it.
                if (binding.lvProducts.getAdapter() != null) {
                    MarketManager.getInstance().setFilter(s.toString());
                    binding.lvProducts.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        for (Category item : MarketManager.getInstance().getSelectedSalePointType().getCategories()) {
            // Each category view gets a callback that redraws the product list when the category
            // changes.
            CategoryView categoryView = new CategoryView(getContext(), item, () -> binding.lvProducts.getAdapter().notifyDataSetChanged());
            binding.llCategories.addView(categoryView);
        }

        binding.lvProducts.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.lvProducts.setLayoutManager(layoutManager);
        binding.lvProducts.setAdapter(new ProductsAdapter(new ProductsAdapter.ProductChangeListener() {
            @Override
            public void onProductSelected(Product product) {
                // The product and its category are stored in MarketManager for the product screen
                // to read after navigation.
                MarketManager.getInstance().setSelectedProduct(product);
                MarketManager.getInstance().setSelectedCategory(
                        MarketManager.getInstance().getCategoryOfProduct(
                                MarketManager.getInstance().getSelectedProduct().getId()));
                NavHostFragment.findNavController(SelectProductsFragment.this).navigate(R.id.action_selectProductsFragment_to_productFragment);
            }

            @Override
            public void onProductQuantityChange() {
                // Rebinding the sale point type refreshes its total in the layout, and the button
                // text is recomputed the same way as in loadView.
                binding.setSalePointType(MarketManager.getInstance().getSelectedSalePointType());

                if (MarketManager.getInstance().getCartDates() != null && MarketManager.getInstance().getCartDates().size() > 1) {
                    binding.setButtonText(getString(R.string.select_products_fragment_add,
                            Operations.getCurrencyFormattedValue(MarketManager.getInstance().getSelectedSalePointType().getTotal() * MarketManager.getInstance().getCartDates().size(), 100.0) + " x " + MarketManager.getInstance().getCartDates().size()));
                } else {
                    binding.setButtonText(getString(R.string.select_products_fragment_add, MarketManager.getInstance().getSelectedSalePointType().getFormattedTotal()));
                }


            }
        }));

        // Assigns the cart to the current customer before nextStep, which looks for customers
        // still without a cart.
        binding.bAdd.setOnClickListener(view -> {
            Cart cart = createCart();
            currentCustomer.setCart(cart);
            nextStep();
        });
    }

    /**
     * Builds a cart for the chosen sale point type and current dates from every product whose
     * temporary quantity is above zero; products at zero are left out.
     */
    private Cart createCart() {
        Cart cart = new Cart(MarketManager.getInstance().getSelectedSalePointType(), MarketManager.getInstance().getCartDates());
        for (Category item : MarketManager.getInstance().getSelectedSalePointType().getCategories()) {
            for (Product product : item.getProducts()) {
                if (product.getTemporalQuantity() > 0) {
                    cart.addItem(product);
                }
            }
        }
        return cart;
    }

    /**
     * Handles the first selected customer without a cart. If that customer has no restriction on
     * any chosen product, a dialog offers to reuse the same items; otherwise the screen is reset
     * for that customer.
     */
    private void checkNextTrackable() {
        for (Customer item : MarketManager.getInstance().getSelectedCustomers()) {
            if (item.getCart() == null) {
                if (canCreateSameCart(item)) {
                    Dialogs.showTwoOptionsInformationDialog(getActivity(),
                            getString(R.string.select_products_fragment_cart),
                            getString(R.string.select_products_fragment_message,
                                    currentCustomer.getName(), item.getName()),
                            getString(R.string.select_products_fragment_another_selection),
                            getString(R.string.select_products_fragment_same_items), false,
                            cancel -> {
                                // A false result copies the current selection into a cart for the
                                // next customer and calls nextStep again, which may repeat the
                                // offer for the customer after that.
                                if (!cancel) {
                                    currentCustomer = item;
                                    item.setCart(createCart());
                                    nextStep();
                                } else {
                                    prepareNextCustomer(item);
                                }
                            });

                } else {
                    // Some chosen product is restricted for this customer, so the same items
                    // cannot be reused.
                    prepareNextCustomer(item);
                }
                // Only one customer is handled per call; the next one is reached through nextStep
                // after this one gets a cart.
                break;
            }
        }
    }

    /**
     * Resets the screen for a new customer: one claim date set to now, all quantities back to
     * zero, rebinding, restrictions recomputed and the list redrawn.
     */
    private void prepareNextCustomer(Customer item) {
        currentCustomer = item;
        MarketManager.getInstance().setCartDates(new ArrayList<>());
        MarketManager.getInstance().getCartDates().add(Operations.dateToString(Operations.SERVER_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, DateTime.now()));
        binding.tvClaimDateInfo.setText(R.string.select_products_fragment_claim_date);
        binding.tvClaimDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_WEEKDAY_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, DateTime.now()));
        MarketManager.getInstance().getSelectedSalePointType().resetTemporalQuantities();
        binding.setCustomer(currentCustomer);
        binding.setSalePointType(MarketManager.getInstance().getSelectedSalePointType());
        // The dates list was just reset to one entry, so the single total is shown here.
        if (MarketManager.getInstance().getCartDates() != null && MarketManager.getInstance().getCartDates().size() > 1) {
            binding.setButtonText(getString(R.string.select_products_fragment_add,
                    Operations.getCurrencyFormattedValue(MarketManager.getInstance().getSelectedSalePointType().getTotal() * MarketManager.getInstance().getCartDates().size(), 100.0) + " x " + MarketManager.getInstance().getCartDates().size()));
        } else {
            binding.setButtonText(getString(R.string.select_products_fragment_add, MarketManager.getInstance().getSelectedSalePointType().getFormattedTotal()));
        }

        checkRestrictions();

        // Redraw so the cleared quantities and the new restriction flags appear in the list.
        binding.lvProducts.getAdapter().notifyDataSetChanged();
    }

    /**
     * Continues with the next customer that has no cart. When every selected customer has one, it
     * clears the dates, saves the carts and opens the cart screen.
     */
    private void nextStep() {
        for (Customer item : MarketManager.getInstance().getSelectedCustomers()) {
            if (item.getCart() == null) {
                checkNextTrackable();
                return;
            }
        }
        MarketManager.getInstance().setCartDates(null);
        MarketManager.getInstance().saveCart();
        NavHostFragment.findNavController(this).navigate(R.id.action_selectProductsFragment_to_cartFragment);
    }

    /**
     * Restriction flags live on the shared product objects, so they are cleared for every product
     * first; otherwise flags from a previous customer would remain.
     */
    private void checkRestrictions() {
        for (Category category : MarketManager.getInstance().getSelectedSalePointType().getCategories()) {
            for (Product product : category.getProducts()) {
                product.setRestricted(false);
            }
        }
        if (currentCustomer.getProductRestrictions() != null) {
            for (ProductRestriction productRestriction : currentCustomer.getProductRestrictions()) {
                for (Category category : MarketManager.getInstance().getSelectedSalePointType().getCategories()) {
                    for (Product product : category.getProducts()) {
                        // Products are matched to restrictions by id.
                        if (productRestriction.getProduct().getId() == product.getId()) {
                            product.setRestricted(true);
                            // Stops searching this category after a match, but the remaining
                            // categories are still checked.
                            break;
                        }
                    }
                }

            }
        }
    }

    private boolean canCreateSameCart(Customer item) {
        // A customer without restrictions can always receive the same items
        if (item.getProductRestrictions() == null) {
            return true;
        }
        // Returns false as soon as any product with a quantity above zero matches one of the
        // customer's restrictions; restricted products at zero quantity do not block the copy.
        for(Category category : MarketManager.getInstance().getSelectedSalePointType().getCategories()){
            for(Product product : category.getProducts()){
                for(ProductRestriction productRestriction : item.getProductRestrictions()){
                    if(product.getId() == productRestriction.getProduct().getId()){
                        if(product.getTemporalQuantity() > 0 ){
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
}
