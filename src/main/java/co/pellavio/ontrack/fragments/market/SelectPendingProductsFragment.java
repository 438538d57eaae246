/*
 * Lets the user pick products for the first selected customer that has no cart yet, then stores
 * the chosen quantities as that customer's cart. State lives in the MarketManager singleton. The
 * selected sale point type supplies categories and products whose temporal quantities and
 * restriction flags are changed in place. The cart dates list, search filter and selections are
 * also read and written there. onViewCreated sets up the toolbar and then loadView, which chooses
 * the customer, flags restricted products, fills in the claim dates, and wires the search box,
 * category views, product list and buttons. Adding saves the cart and pops back, back replaces the
 * customer's cart with MarketManager's previous cart, and changing the date wipes all carts and
 * returns home.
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

public class SelectPendingProductsFragment extends Fragment {
    /**
     * Set in onCreateView and used by loadView and by every listener it registers.
     */
    private FragmentSelectProductsBinding binding;
    /**
     * Chosen in loadView; the back callback, checkRestrictions and the add button all read it, so
     * they rely on loadView having run first.
     */
    private Customer currentCustomer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled from creation, so both system back and the toolbar up arrow end up here. Before
        // popping, it replaces the current customer's cart with MarketManager.getPreviousCart().
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                currentCustomer.setCart(MarketManager.getInstance().getPreviousCart());
                NavHostFragment.findNavController(SelectPendingProductsFragment.this).popBackStack();
            }
        };
        // Passing this fragment as lifecycle owner ties the callback to the fragment's lifecycle,
        // so it is dropped when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated through data binding so loadView can set the customer, sale point type and
        // button text as layout variables.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_products, container, false);
        // Needed for onOptionsItemSelected to receive the up-arrow click.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Sending the up arrow through the activity's back handling makes it run the same
            // callback as the system back button, restoring the previous cart.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // actions

    private void loadActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.select_products_fragment_title);
    }

    private void loadView() {
        //determine current customer
        for (Customer customer : MarketManager.getInstance().getSelectedCustomers()) {
            // The first selected customer whose cart is still null is the one being served;
            // customers handled earlier already carry carts set by the add button.
            if (customer.getCart() == null) {
                currentCustomer = customer;
                break;
            }
        }
        binding.setCustomer(currentCustomer);

        binding.setSalePointType(MarketManager.getInstance().getSelectedSalePointType());
        // With zero or one cart date the button shows the sale point type's formatted total. With
        // more dates it shows the total times the date count, followed by the count. For example,
        // a total of 1500 over 3 dates passes 4500 and 100.0 to the formatter and appends " x 3".
        if (MarketManager.getInstance().getCartDates() == null ||
                MarketManager.getInstance().getCartDates().size() <= 1) {
            binding.setButtonText(getString(R.string.select_products_fragment_add, MarketManager.getInstance().getSelectedSalePointType().getFormattedTotal()));
        } else {
            binding.setButtonText(getString(R.string.select_products_fragment_add,
                    Operations.getCurrencyFormattedValue(MarketManager.getInstance().getSelectedSalePointType().getTotal() *
                            MarketManager.getInstance().getCartDates().size(), 100.0) + " x " +
                            MarketManager.getInstance().getCartDates().size()));
        }
        // Runs before the product list is built, so restriction flags match this customer when
        // rows bind.
        checkRestrictions();

        //cart date
        if (MarketManager.getInstance().getCartDates() == null) {
            MarketManager.getInstance().setCartDates(new ArrayList<>());
            // Takes local midnight today and moves it to UTC. It then keeps those UTC field values
            // but reinterprets them in the device's default zone, and formats the result in the
            // server date-time pattern.
            MarketManager.getInstance().getCartDates().add(Operations.dateToString(
                    Operations.SERVER_DATE_TIME_FORMAT,
                    Operations.LOCAL_TIME_ZONE,
                    Operations.LOCAL_TIME_ZONE,
                    DateTime.now().withZone(Operations.LOCAL_TIME_ZONE)
                            .withHourOfDay(0)
                            .withMinuteOfHour(0)
                            .withSecondOfMinute(0)
                            .withMillisOfSecond(0)
                            .withZone(DateTimeZone.UTC)
                            .withZoneRetainFields(DateTimeZone.getDefault())));
            // The visible date comes from the current moment, not from the stored midnight value.
            binding.tvClaimDateInfo.setText(R.string.select_products_fragment_claim_date);
            binding.tvClaimDate.setText(Operations.dateToString(
                    Operations.FRIENDLY_DATE_WEEKDAY_FORMAT,
                    Operations.LOCAL_TIME_ZONE,
                    Operations.LOCAL_TIME_ZONE,
                    DateTime.now()));
        } else {
            try {
                // With several dates, the info line shows the count and the date line shows entry
                // 0 and the last entry as "first -> last".
                if (MarketManager.getInstance().getCartDates().size() > 1) {
                    binding.tvClaimDateInfo.setText(getString(R.string.select_products_fragment_claim_multiple_dates, MarketManager.getInstance().getCartDates().size()));
                    binding.tvClaimDate.setText(Operations.dateToString(
                            Operations.SERVER_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT,
                                    Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, MarketManager.getInstance().getCartDates().get(0))) + " -> " +
                                    Operations.dateToString(
                                            Operations.SERVER_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT,
                                                    Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, MarketManager.getInstance().getCartDates().get(MarketManager.getInstance().getCartDates().size() - 1))));
                } else {
                    binding.tvClaimDateInfo.setText(R.string.select_products_fragment_claim_date);
                    binding.tvClaimDate.setText(Operations.dateToString(
                            Operations.FRIENDLY_DATE_WEEKDAY_FORMAT,
                            Operations.LOCAL_TIME_ZONE,
                            Operations.LOCAL_TIME_ZONE,
                            Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT,
                                    Operations.LOCAL_TIME_ZONE,
                                    Operations.LOCAL_TIME_ZONE,
                                    MarketManager.getInstance().getCartDates().get(0))));
                }
            } catch (Exception e) {
                // Any failure while parsing or formatting the stored dates discards them and falls
                // back to one entry for the current moment, without the midnight normalisation
                // used above. An empty but non-null list also lands here, because get(0) throws.
                MarketManager.getInstance().setCartDates(new ArrayList<>());
                MarketManager.getInstance().getCartDates().add(Operations.dateToString(
                        Operations.SERVER_DATE_TIME_FORMAT,
                        Operations.LOCAL_TIME_ZONE,
                        Operations.LOCAL_TIME_ZONE,
                        DateTime.now()));
                binding.tvClaimDateInfo.setText(R.string.select_products_fragment_claim_date);
                binding.tvClaimDate.setText(Operations.dateToString(
                        Operations.FRIENDLY_DATE_WEEKDAY_FORMAT,
                        Operations.LOCAL_TIME_ZONE,
                        Operations.LOCAL_TIME_ZONE,
                        DateTime.now()));
            }
        }
        // Changing the date asks for confirmation first. On yes, it deletes the saved preference
        // "CART_" plus the organization id and clears every customer's cart and market selection.
        // It also resets temporary quantities, the filter and the sale point, then pops back to
        // homeFragment while keeping homeFragment itself on the stack.
        binding.bChange.setOnClickListener(view -> Dialogs.showTwoOptionsInformationDialog(getActivity(), getString(R.string.select_products_fragment_change_date_title),
                getString(R.string.select_products_fragment_change_date_message), getString(R.string.yes), getString(R.string.no), false, confirmChange -> {
            if (confirmChange) {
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
                NavHostFragment.findNavController(SelectPendingProductsFragment.this).popBackStack(R.id.homeFragment, false);
            }
        }));

        //search
        binding.etSearch.setText(MarketManager.getInstance().getFilter());
        // The listener is attached after the saved filter is put into the field, so restoring the
        // text does not trigger a refresh.
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until the adapter is attached, edits are not stored as the filter; once it is,
                // each edit is saved in MarketManager and the list is redrawn.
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

        //categories
        for (Category category : MarketManager.getInstance().getSelectedSalePointType().getCategories()) {
            // Each category view redraws the product list when it reports a change; the adapter is
            // set later in this method, before the view can be tapped.
            CategoryView categoryView = new CategoryView(getContext(), category, () -> {
                binding.lvProducts.getAdapter().notifyDataSetChanged();
            });
            binding.llCategories.addView(categoryView);
        }

        //products
        binding.lvProducts.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.lvProducts.setLayoutManager(layoutManager);
        binding.lvProducts.setAdapter(new ProductsAdapter(new ProductsAdapter.ProductChangeListener() {
            @Override
            public void onProductSelected(Product product) {
                // Stores the tapped product and the category found for its id, then opens the
                // product screen.
                MarketManager.getInstance().setSelectedProduct(product);
                MarketManager.getInstance().setSelectedCategory(MarketManager.getInstance().getCategoryOfProduct(MarketManager.getInstance().getSelectedProduct().getId()));
                NavHostFragment.findNavController(SelectPendingProductsFragment.this).navigate(R.id.action_selectPendingProductsFragment_to_productFragment);
            }

            @Override
            public void onProductQuantityChange() {
                // Recomputes the button text with the same rule used when the view loads, so the
                // shown total follows quantity edits.
                binding.setSalePointType(MarketManager.getInstance().getSelectedSalePointType());
                if (MarketManager.getInstance().getCartDates() == null ||
                        MarketManager.getInstance().getCartDates().size() <= 1) {
                    binding.setButtonText(getString(R.string.select_products_fragment_add, MarketManager.getInstance().getSelectedSalePointType().getFormattedTotal()));
                } else {
                    binding.setButtonText(getString(R.string.select_products_fragment_add,
                            Operations.getCurrencyFormattedValue(MarketManager.getInstance().getSelectedSalePointType().getTotal() *
                                    MarketManager.getInstance().getCartDates().size(), 100.0) + " x " +
                                    MarketManager.getInstance().getCartDates().size()));
                }
            }
        }));
        binding.bAdd.setOnClickListener(v -> {
            Cart cart = createCart();
            currentCustomer.setCart(cart);
            // Dates are cleared once they are handed to the cart, so the next customer's visit
            // starts again from today's single date.
            MarketManager.getInstance().setCartDates(null);
            MarketManager.getInstance().saveCart();
            NavHostFragment.findNavController(SelectPendingProductsFragment.this).popBackStack();
        });
    }

    /**
     * Builds a cart over the current sale point type and cart dates, adding every product in every
     * category whose temporal quantity is above zero. A product at 0 is left out, and the cart has
     * no items if nothing was picked.
     */
    private Cart createCart() {
        Cart cart = new Cart(MarketManager.getInstance().getSelectedSalePointType(), MarketManager.getInstance().getCartDates());
        Iterator<Category> iterator = MarketManager.getInstance().getSelectedSalePointType().getCategories().iterator();
        while (iterator.hasNext()) {
            for (Product product : iterator.next().getProducts()) {
                if (product.getTemporalQuantity() > 0) {
                    cart.addItem(product);
                }
            }
        }
        return cart;
    }

    /**
     * Products are shared objects on the sale point type, so every flag is cleared first to drop
     * restrictions left from a previously served customer. Each restriction then marks the product
     * with the matching id.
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
                        if (productRestriction.getProduct().getId() == product.getId()) {
                            product.setRestricted(true);
                            // The break ends only the scan of the current category; the remaining
                            // categories are still searched for the same id.
                            break;
                        }
                    }
                }
            }
        }
    }
}
