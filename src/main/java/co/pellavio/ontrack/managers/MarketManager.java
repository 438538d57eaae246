/*
 * Holds, as one shared instance, the market state that screens pass between them. This includes
 * the selected organization, sale point type, customers, product, order, wallet and top-up data,
 * and the market settings from a user-information answer. setSelectedOrganization has to run
 * before the customer queries, because it fills the customer list they filter, and
 * setUserInformation also writes into that organization. The category, cart and restriction
 * helpers read selections set earlier, so each one needs its selection in place first. Carts are
 * kept as JSON in shared preferences under a key per organization, and getCartJson turns the
 * current carts into a request body with one transaction per cart date.
 */
package co.pellavio.ontrack.managers;

import co.pellavio.ontrack.apiResponseEntities.GetUserInformationResponse;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.entities.User;
import co.pellavio.ontrack.entities.market.Cart;
import co.pellavio.ontrack.entities.market.Category;
import co.pellavio.ontrack.entities.market.City;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.DateFilter;
import co.pellavio.ontrack.entities.market.Item;
import co.pellavio.ontrack.entities.market.MarketTrackable;
import co.pellavio.ontrack.entities.market.Order;
import co.pellavio.ontrack.entities.market.PendingCart;
import co.pellavio.ontrack.entities.market.Product;
import co.pellavio.ontrack.entities.market.SalePoint;
import co.pellavio.ontrack.entities.market.SalePointType;
import co.pellavio.ontrack.entities.market.SalePointTypeRestriction;
import co.pellavio.ontrack.entities.market.TopUpHolder;
import co.pellavio.ontrack.entities.market.Wallet;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.DateTime;

public class MarketManager {

    /**
     * Created eagerly when the class loads, so every caller of getInstance shares this object and
     * every selection below.
     */
    private static final MarketManager instance = new MarketManager();
    /**
     * Set through setSelectedOrganization, which also replaces customers; most queries below
     * dereference it without a null check, so it has to be set before them.
     */
    private Organization selectedOrganization;
    private SalePointType selectedSalePointType;
    /**
     * Filled only by setSelectedOrganization; the filtering getters below loop over it, so they
     * need an organization selected first.
     */
    private ArrayList<Customer> customers;
    /**
     * Starts as an empty list, unlike the other selections, so readers get an empty list rather
     * than null before any setter runs.
     */
    private ArrayList<Customer> selectedCustomers = new ArrayList<>();
    private Wallet selectedWallet;
    private int topUpStateFragmentSource;
    private Product selectedProduct;
    private Category selectedCategory;
    private Customer selectedCustomerForRestrictions;
    private String filter;
    private ArrayList<String> cartDates;
    private Cart previousCart;
    private TopUpHolder currentTopUpHolder;
    private Order selectedOrder;
    private String currentTopUpId;
    private SalePoint selectedSalePoint;
    private DateFilter selectedDateFilter;
    private String termsAndConditions;
    private boolean payrollDeduction;
    private boolean presales;
    private boolean totalRestriction;
    private boolean paymentRedirect;
    /**
     * Overwritten by setUserInformation from each user-information answer; it stays zero until the
     * first one arrives.
     */
    private int balance = 0;
    /**
     * Fixed here, and the class has no setter for it, so getMinTopUpValue always returns this
     * value.
     */
    private int minTopUpValue = 500000;
    //Private constructor to avoid client applications to use constructor
    private MarketManager() {
    }

    public static MarketManager getInstance() {
        return instance;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public boolean hasPayrollDeduction() {
        return payrollDeduction;
    }

    public void setPayrollDeduction(boolean payrollDeduction) {
        this.payrollDeduction = payrollDeduction;
    }

    public boolean hasPresales() {
        return presales;
    }

    public void setPresales(boolean presales) {
        this.presales = presales;
    }

    public boolean hasTotalRestriction() {
        return totalRestriction;
    }

    public void setTotalRestriction(boolean totalRestriction) {
        this.totalRestriction = totalRestriction;
    }

    public boolean hasPaymentRedirect() {
        return paymentRedirect;
    }

    public void setPaymentRedirect(boolean paymentRedirect) {
        this.paymentRedirect = paymentRedirect;
    }

    /**
     * Fee settings are not fields: they are read back from shared preferences, where
     * setUserInformation last stored them.
     */
    public boolean getFeeEnabled() {
        return SharedPreferencesManager.getSharedPreferenceBoolean("MARKET_FEE_ENABLED");
    }

    public int getFeeType() {
        return SharedPreferencesManager.getSharedPreferenceInt("MARKET_FEE_TYPE");
    }

    public double getFeeAmount() {
        return SharedPreferencesManager.getSharedPreferenceDouble("MARKET_FEE_AMOUNT");
    }

    /**
     * Keeps a user-information answer: the balance, the market settings, the selected
     * organization's sale point types and, in shared preferences, the fee settings.
     */
    public void setUserInformation(GetUserInformationResponse userInformation) {
        setBalance(userInformation.getBalance());
        setPayrollDeduction(userInformation.hasPayrollDeduction());
        setPresales(userInformation.hasPresales());
        setTotalRestriction(userInformation.hasTotalRestriction());
        setPaymentRedirect(userInformation.hasPaymentRedirect());
        // Needs a selected organization first; this replaces its sale point types, which
        // getCategoryOfProduct and getSalePointTypesForRestrictions later read.
        getSelectedOrganization().setSalePointTypes(userInformation.getSalePointTypes());
        SharedPreferencesManager.setSharedPreference("MARKET_FEE_ENABLED", userInformation.hasFeeEnabled());
        SharedPreferencesManager.setSharedPreference("MARKET_FEE_TYPE", userInformation.getFeeType());
        SharedPreferencesManager.setSharedPreference("MARKET_FEE_AMOUNT", userInformation.getFeeAmount());
    }

    public int getMinTopUpValue() {
        return minTopUpValue;
    }

    public Organization getSelectedOrganization() {
        return selectedOrganization;
    }

    public void setSelectedOrganization(Organization selectedOrganization) {
        this.selectedOrganization = selectedOrganization;
        // Dereferences the argument, so a null organization cannot be passed; the customer list is
        // swapped in the same call, so it always belongs to the organization set here.
        customers = selectedOrganization.getCustomers();
    }

    public SalePointType getSelectedSalePointType() {
        return selectedSalePointType;
    }

    public ArrayList<Customer> getSelectedCustomers() {
        return selectedCustomers;
    }

    public void setSelectedCustomers(ArrayList<Customer> selectedCustomers) {
        this.selectedCustomers = selectedCustomers;
    }

    public void setSelectedSalePointType(SalePointType selectedSalePointType) {
        this.selectedSalePointType = selectedSalePointType;
    }

    public Wallet getSelectedWallet() {
        return selectedWallet;
    }

    public void setSelectedWallet(Wallet wallet) {
        this.selectedWallet = wallet;
    }

    public ArrayList<Customer> getCustomers() {
        return customers;
    }

    public int getTopUpStateFragmentSource() {
        return topUpStateFragmentSource;
    }

    public void setTopUpStateFragmentSource(int source) {
        this.topUpStateFragmentSource = source;
    }

    public SalePoint getSelectedSalePoint() {
        return selectedSalePoint;
    }

    public void setSelectedSalePoint(SalePoint selectedSalePoint) {
        this.selectedSalePoint = selectedSalePoint;
    }

    public DateFilter getSelectedDateFilter() {
        return selectedDateFilter;
    }

    public void setSelectedDateFilter(DateFilter selectedDateFilter) {
        this.selectedDateFilter = selectedDateFilter;
    }

    /**
     * Keeps only customers whose wallet flag equals 1, in list order; getCustomersWithItems,
     * saveCart and getCartJson all start from this list, so customers without that flag never
     * reach a cart.
     */
    public ArrayList<Customer> getAllCustomers() {
        ArrayList<Customer> customers = new ArrayList<>();
        for (Customer customer : this.customers) {
            if (customer.getWalletExisted() == 1) {
                customers.add(customer);
            }
        }
        return customers;
    }

    /**
     * Role 0 only, with no wallet check, unlike getStudentCustomers; a role-0 customer with wallet
     * flag 0 appears here but not there.
     */
    public ArrayList<Customer> getStudentCustomersFirstTime() {
        ArrayList<Customer> customers = new ArrayList<>();
        for (Customer customer : this.customers) {
            if (customer.getRole() == 0) {
                customers.add(customer);
            }
        }
        return customers;
    }

    public ArrayList<Customer> getStudentCustomers() {
        ArrayList<Customer> customers = new ArrayList<>();
        for (Customer customer : this.customers) {
            if (customer.getRole() == 0 && customer.getWalletExisted() == 1) {
                customers.add(customer);
            }
        }
        return customers;
    }

    public Product getSelectedProduct() {
        return selectedProduct;
    }

    public void setSelectedProduct(Product selectedProduct) {
        this.selectedProduct = selectedProduct;
    }

    public Category getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(Category selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    public Customer getSelectedCustomerForRestrictions() {
        return selectedCustomerForRestrictions;
    }

    public void setSelectedCustomerForRestrictions(Customer selectedCustomerForRestrictions) {
        this.selectedCustomerForRestrictions = selectedCustomerForRestrictions;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public ArrayList<String> getCartDates() {
        return cartDates;
    }

    public void setCartDates(ArrayList<String> cartDate) {
        this.cartDates = cartDate;
    }

    public Cart getPreviousCart() {
        return previousCart;
    }

    public void setPreviousCart(Cart previousCart) {
        this.previousCart = previousCart;
    }

    public TopUpHolder getCurrentTopUpHolder() {
        return currentTopUpHolder;
    }

    public void setCurrentTopUpHolder(TopUpHolder currentTopUpHolder) {
        this.currentTopUpHolder = currentTopUpHolder;
    }

    public Order getSelectedOrder() {
        return selectedOrder;
    }

    public void setSelectedOrder(Order selectedOrder) {
        this.selectedOrder = selectedOrder;
    }

    public String getCurrentTopUpId() {
        return currentTopUpId;
    }

    public void setCurrentTopUpId(String currentTopUpId) {
        this.currentTopUpId = currentTopUpId;
    }

    /**
     * Builds a flat list for a sectioned view in which each category object is followed by its
     * products. With a non-empty filter, a product matches when its name contains the filter,
     * ignoring case. Each category is added once, just before its first match, so categories
     * without matches are left out. Needs selectedSalePointType set.
     */
    public ArrayList<Object> getCategoriesWithProductsByFilter() {
        ArrayList<Object> objects = new ArrayList<>();
        // Set on every pass whether or not the category is selected, so it ends true exactly when
        // the sale point type has at least one category.
        boolean hasCategories = false;
        for (Category category : selectedSalePointType.getCategories()) {
            boolean categoryAdded = false;
            if (category.isSelected()) {
                // A null or empty filter shows the whole category with all its products.
                if (filter != null && !filter.equals("")) {
                    for (Product product : category.getProducts()) {
                        if (product.getName().toLowerCase().contains(filter.toLowerCase())) {
                            // Example: filter "ju" over products Juice, Milk and Jumbo gives the
                            // category, then Juice, then Jumbo.
                            if (!categoryAdded) {
                                objects.add(category);
                                categoryAdded = true;
                            }
                            objects.add(product);
                        }
                    }
                } else {
                    objects.add(category);
                    objects.addAll(category.getProducts());
                }
            }
            hasCategories = true;
        }
        // Nothing matched among the selected categories: fall back to all categories
        if (objects.isEmpty() && hasCategories) {
            // Same matching as above but without the isSelected check; with an empty filter this
            // lists every category, and a filter that matches nothing anywhere still leaves the
            // result empty.
            for (Category category : selectedSalePointType.getCategories()) {
                boolean categoryAdded = false;
                if (filter != null && !filter.equals("")) {
                    for (Product product : category.getProducts()) {
                        if (product.getName().toLowerCase().contains(filter.toLowerCase())) {
                            if (!categoryAdded) {
                                objects.add(category);
                                categoryAdded = true;
                            }
                            objects.add(product);
                        }
                    }
                } else {
                    objects.add(category);
                    objects.addAll(category.getProducts());
                }
            }
        }
        return objects;
    }

    /**
     * Searches every sale point type of the selected organization, not just the selected one, and
     * returns the first category that holds a product with this id. Types with null categories are
     * skipped, and null comes back when no product matches.
     */
    public Category getCategoryOfProduct(int productId) {
        for (SalePointType salePointType : selectedOrganization.getSalePointTypes()) {
            if (salePointType.getCategories() != null) {
                for (Category category : salePointType.getCategories()) {
                    for (Product product : category.getProducts()) {
                        if (product.getId() == productId) {
                            return category;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Flat list for display: each customer that has a cart, followed by that cart's items;
     * customers without a cart are left out.
     */
    public ArrayList<Object> getCustomersWithItems() {
        ArrayList<Object> objects = new ArrayList<>();
        for (Customer customer : getAllCustomers()) {
            if (customer.getCart() != null) {
                objects.add(customer);
                objects.addAll(customer.getCart().getItems());
            }
        }
        return objects;
    }

    /**
     * Status 0 returns the organization's own list as is. Any other value returns a new list of
     * the types for which the customer selected for restrictions has no restriction yet, matched
     * by sale point type id; that customer must be set first.
     */
    public ArrayList<SalePointType> getSalePointTypesForRestrictions(int restrictableStatus) {
        if (restrictableStatus == 0) {
            return selectedOrganization.getSalePointTypes();
        }
        ArrayList<SalePointType> salePointTypes = new ArrayList<>();
        for (SalePointType salePointType : selectedOrganization.getSalePointTypes()) {
            boolean found = false;
            // The inner scan stops at the first id match; for example, types 1, 2 and 3 with a
            // restriction on 2 give 1 and 3.
            for (SalePointTypeRestriction salePointTypeRestriction : selectedCustomerForRestrictions.getSalePointTypeRestrictions()) {
                if (salePointTypeRestriction.getSalePointType().getId() == salePointType.getId()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                salePointTypes.add(salePointType);
            }
        }
        return salePointTypes;
    }

    /**
     * Stores the carts of all wallet-holding customers as one pending cart under "CART_" plus the
     * organization id, stamped with the local time; when no customer has a cart, the key is set to
     * null instead.
     */
    public void saveCart() {
        ArrayList<MarketTrackable> marketTrackables = new ArrayList<>();
        for (Customer customer : getAllCustomers()) {
            if (customer.getCart() != null) {
                marketTrackables.add(new MarketTrackable(customer.getCode(), customer.getCart()));
                // Attaches the selected sale point, if any, to each live cart, which later lets
                // getCartJson add fk_sale_point for it.
                if (selectedSalePoint != null) {
                    customer.getCart().setSalePoint(selectedSalePoint);
                }
            }
        }
        if (!marketTrackables.isEmpty()) {
            String lastModify = Operations.dateToString(Operations.SERVER_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, DateTime.now());
            PendingCart pendingCart = new PendingCart(lastModify, marketTrackables);
            // Field names are written in lower case with underscores, so the stored JSON should be
            // read back with the same naming policy for its fields to map.
            Gson gson = new GsonBuilder().setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            String jsonCart = gson.toJson(pendingCart, PendingCart.class);
            SharedPreferencesManager.setSharedPreference("CART_" + selectedOrganization.getId(), jsonCart);
        } else {
            SharedPreferencesManager.setSharedPreference("CART_" + selectedOrganization.getId(), null);
        }
    }

    /**
     * Builds the request body: the organization id, one transaction per date of each
     * wallet-holding customer's cart, and the sum of those transactions. Needs a selected
     * organization with a user.
     */
    public JsonObject getCartJson() {
        Organization organization = selectedOrganization;
        User user = organization.getUser();
        JsonObject root = new JsonObject();
        root.addProperty("fk_ontrack_organization", organization.getId());
        JsonArray transactions = new JsonArray();
        double totalValue = 0;
        for (Customer customer : getAllCustomers()) {
            if (customer.getCart() != null) {
                for (String date : customer.getCart().getDates()) {
                    // Added once per date, so a cart with total 12000 and three dates adds 36000
                    // to total_value and yields three transactions of 12000 each.
                    totalValue += customer.getCart().getTotal();
                    JsonObject transaction = new JsonObject();
                    transaction.addProperty("datetime", date);
                    transaction.addProperty("fk_ontrack_organization", organization.getId());
                    transaction.addProperty("transaction_value", customer.getCart().getTotal());
                    String comment = customer.getCart().getComments();
                    SalePointType salePointType;
                    // A selected sale point type overrides the cart's own type, both for the
                    // comment check and for the sale_point_type block below; with no selection,
                    // each cart has to carry its own type.
                    if (selectedSalePointType != null) {
                        salePointType = selectedSalePointType;
                    } else {
                        salePointType = customer.getCart().getSalePointType();
                    }
                    // The comment is sent only when the type enables comments and the cart has a
                    // non-null comment.
                    if (salePointType.isCommentEnabled()) {
                        if (comment != null) {
                            transaction.addProperty("comment", comment);
                        }
                    }
                    JsonObject customerContainer = new JsonObject();
                    customerContainer.addProperty("name", customer.getName());
                    customerContainer.addProperty("role", customer.getRole());
                    customerContainer.addProperty("image", customer.getImage());
                    JsonObject additionalInformationContainer = new JsonObject();
                    additionalInformationContainer.addProperty("id_number", customer.getCode());
                    // Owner details come from the organization's user, not from the customer;
                    // address fields are sent as explicit JSON nulls rather than left out, and the
                    // email is the login saved in shared preferences.
                    JsonObject walletOwnerInfoContainer = new JsonObject();
                    walletOwnerInfoContainer.add("additionalAccountID", JsonNull.INSTANCE);
                    walletOwnerInfoContainer.addProperty("name", user.getFullName());
                    walletOwnerInfoContainer.add("countryName", JsonNull.INSTANCE);
                    walletOwnerInfoContainer.add("countryCode", JsonNull.INSTANCE);
                    walletOwnerInfoContainer.add("city", JsonNull.INSTANCE);
                    walletOwnerInfoContainer.add("countryEntity", JsonNull.INSTANCE);
                    walletOwnerInfoContainer.add("countrySubentity", JsonNull.INSTANCE);
                    walletOwnerInfoContainer.add("addressLine", JsonNull.INSTANCE);
                    walletOwnerInfoContainer.addProperty("documentType", user.getIdentificationType().getAbbreviation());
                    walletOwnerInfoContainer.addProperty("documentNumber", user.getIdNumber());
                    walletOwnerInfoContainer.addProperty("telephone", user.getMobilePhone());
                    walletOwnerInfoContainer.addProperty("email", SharedPreferencesManager.getSharedPreference("USER_LOGIN"));
                    walletOwnerInfoContainer.addProperty("fk_parent", user.getId());
                    additionalInformationContainer.add("wallet_owner_info", walletOwnerInfoContainer);
                    customerContainer.add("additional_information", additionalInformationContainer);
                    transaction.add("customer", customerContainer);
                    JsonArray products = new JsonArray();
                    for (Item item : customer.getCart().getItems()) {
                        Product product = item.getProduct();
                        JsonObject productJsonObject = new JsonObject();
                        productJsonObject.addProperty("fk_product", product.getId());
                        productJsonObject.addProperty("name", product.getName());
                        productJsonObject.addProperty("quantity", item.getQuantity());
                        productJsonObject.addProperty("sell_price", product.getPrice());
                        productJsonObject.addProperty("image_url", product.getImage());
                        productJsonObject.addProperty("fk_product", product.getId());
                        // Each product's delivery date is the transaction's date, so the same
                        // items repeat once per date.
                        JsonObject status = new JsonObject();
                        status.addProperty("type", 1);
                        status.addProperty("date_to_deliver", date);
                        productJsonObject.add("status", status);
                        JsonObject category = new JsonObject();
                        category.addProperty("id", product.getCategoryId());
                        category.addProperty("name", product.getCategoryName());
                        productJsonObject.add("category", category);
                        products.add(productJsonObject);
                    }
                    transaction.add("products", products);
                    JsonObject saleInformation = new JsonObject();
                    saleInformation.addProperty("sale_type", 1);
                    saleInformation.addProperty("sale_status", 0);
                    // Both stamps come from the current time, converted from local time to UTC,
                    // and are computed again for each transaction.
                    saleInformation.addProperty("last_modify", Operations.dateToString(Operations.SERVER_DATE_TIME_NODE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.UTC_TIME_ZONE, DateTime.now()));
                    saleInformation.addProperty("created_date", Operations.dateToString(Operations.SERVER_DATE_TIME_NODE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.UTC_TIME_ZONE, DateTime.now()));
                    transaction.add("sale_information", saleInformation);
                    JsonObject salePointTypeJsonObject = new JsonObject();
                    salePointTypeJsonObject.addProperty("fk_sale_point_type", selectedSalePointType != null ? selectedSalePointType.getId() : customer.getCart().getSalePointType().getId());
                    salePointTypeJsonObject.addProperty("name", selectedSalePointType != null ? selectedSalePointType.getName() : customer.getCart().getSalePointType().getName());
                    // fk_sale_point is included only when the cart carries a sale point, as
                    // saveCart attaches one.
                    if (customer.getCart().getSalePoint() != null) {
                        salePointTypeJsonObject.addProperty("fk_sale_point", customer.getCart().getSalePoint().getId());
                    }
                    transaction.add("sale_point_type", salePointTypeJsonObject);
                    transactions.add(transaction);
                }
            }
        }
        root.addProperty("total_value", totalValue);
        root.add("transactions", transactions);
        return root;
    }

    /**
     * Reads the city list from the cities.json asset with Gson and sorts it by City's natural
     * order; exceptions while opening or parsing are caught and ignored.
     */
    public static ArrayList<City> getCities() {
        ArrayList<City> cities = null;
        //READING FROM ASSET JSON FILE
        try {
            InputStream inputStream = ApplicationManager.getContext().getAssets().open("cities.json");
            Reader reader = new InputStreamReader(inputStream);
            cities = new Gson().fromJson(reader, new TypeToken<ArrayList<City>>() {
            }.getType());
            reader.close();
        } catch (Exception ex) { }
        Collections.sort(cities);
        return cities;
    }
}
