/*
 * Builds the market home screen for the selected organization: a wallet pager, a pending-cart
 * summary restored from shared preferences, the most recent order, the latest wallet movements and
 * one button per store. When the view is created, the saved cart is restored, the action bar and
 * click listeners are set up, and placeholder wallets are shown. The user-information request then
 * runs, and only its success starts the last-order-and-movements request, so the two calls always
 * run one after the other. Data passes between screens through the MarketManager singleton: this
 * class reads the organization, customers and balance from it and writes the selected order,
 * wallet, sale point type or top-up before each navigation. Pull-to-refresh repeats the whole
 * request chain.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.market.WalletsPagerAdapter;
import co.pellavio.ontrack.apiResponseEntities.GetLastOrderAndMovementsResponse;
import co.pellavio.ontrack.apiResponseEntities.GetUserInformationResponse;
import co.pellavio.ontrack.databinding.FragmentHomeBinding;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.MarketTrackable;
import co.pellavio.ontrack.entities.market.Order;
import co.pellavio.ontrack.entities.market.PendingCart;
import co.pellavio.ontrack.entities.market.SalePointType;
import co.pellavio.ontrack.entities.market.Wallet;
import co.pellavio.ontrack.entities.market.WalletMovement;
import co.pellavio.ontrack.interfaces.ApiInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.views.market.MovementView;
import co.pellavio.ontrack.views.market.StoreView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import java.util.ArrayList;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen controller that fills its views from MarketManager state and the two web-service
 * responses.
 */
public class HomeFragment extends MarketBaseFragment {

    /**
     * Set in onCreateView before any other method runs; every helper below reads and writes views
     * through it.
     */
    private FragmentHomeBinding binding;
    /**
     * X coordinate of the last ACTION_DOWN, shared by the pager and store-strip touch listeners to
     * measure horizontal drag distance.
     */
    private float                initialX = 0.0f;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated first because checkCart, two lines below, already writes to views inside this
        // binding.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        // Without this flag onCreateOptionsMenu would never be called and neither menu item would
        // appear.
        this.setHasOptionsMenu(true);
        // Copies the saved cart onto the customers and fills the summary before the view is
        // returned.
        this.checkCart();
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.loadActionBar();
        this.loadView();
        // Only the first request is started here; the second is started from its success callback.
        this.loadUserInformationWS();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
        // The cart item is visible only when MarketManager reports at least one customer with
        // items.
        menu.findItem(R.id.i_cart).setVisible(!MarketManager.getInstance().getCustomersWithItems().isEmpty());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.i_settings:
                NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_settingsFragment);
                return true;
            case R.id.i_cart:
                NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_pendingCartFragment);
                return true;
            case android.R.id.home:
                // The up arrow enabled in loadActionBar acts as the back button.
                this.getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Assumes the host is an AppCompatActivity that has a support action bar; sets its color, up
     * arrow and title.
     */
    private void loadActionBar(){
        ((AppCompatActivity) this.getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this.getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) this.getActivity()).getSupportActionBar().setTitle(R.string.home_activities_market);
    }

    private void loadView(){
        this.binding.srfSwipe.setColorSchemeColors(ContextCompat.getColor(this.getActivity(), R.color.ontrack_alternate_third_color));
        // A pull reruns the full request chain; the spinner is stopped in both callbacks of the
        // user-information call.
        this.binding.srfSwipe.setOnRefreshListener(this::loadUserInformationWS);

        this.binding.bRecharge.setOnClickListener(view -> {
            // Marks the top-up flow with source 0, the same value set when a top-up movement is
            // opened from this screen.
            MarketManager.getInstance().setTopUpStateFragmentSource(0);
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_topUpFragment);
        });

        this.binding.bCheck.setOnClickListener(view -> NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_pendingCartFragment));

        this.binding.bMoreRecentOrders.setOnClickListener(view -> NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_walletOrdersFragment));

        this.binding.bMoreMovements.setOnClickListener(view -> NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_walletMovementsFragment));

        this.binding.rlRecentOrder.setOnClickListener(view -> NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_orderFragment));

        // The QR screen receives the user's id number and full name, e.g. "Ana" and "Ruiz" give
        // "Ana Ruiz".
        this.binding.ivQr.setOnClickListener(view -> this.showQrFragment(MarketManager.getInstance().getSelectedOrganization().getUser().getIdNumber(),
                                                                         MarketManager.getInstance().getSelectedOrganization().getUser().getFirstName() + " " + MarketManager.getInstance().getSelectedOrganization().getUser().getLastName()));

        // Passing null builds one placeholder wallet per customer until the server answers.
        this.setWallets(null);
    }

    private void checkCart(){
        // The cart is stored per organization under "CART_" plus the organization id, e.g. id 7
        // uses key "CART_7".
        if(SharedPreferencesManager.hasSharedPreference("CART_" + MarketManager.getInstance().getSelectedOrganization().getId())) {
            // Parsed with lower-case-with-underscores naming, so camelCase fields are matched to
            // snake_case JSON keys.
            PendingCart cart = new GsonBuilder().setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().fromJson(SharedPreferencesManager.getSharedPreference("CART_" + MarketManager.getInstance().getSelectedOrganization().getId()), PendingCart.class);
            // Matching is by code: each saved trackable cart is copied onto every customer with
            // the same code, and trackables with no matching customer are dropped.
            for(MarketTrackable trackable : cart.getMarketTrackables()){
                for(Customer customer : MarketManager.getInstance().getAllCustomers()){
                    if(customer.getCode().equals(trackable.getCode()))
                        customer.setCart(trackable.getCart());
                }
            }
            // The summary is built from the customers' carts, so only carts that matched a
            // customer are counted.
            this.setCartSummary(cart.getDate());
        }
        else{
            // Without a saved cart the pending-cart block stays hidden.
            this.binding.llPendingCart.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the pending-cart block with the cart date, the names of customers holding a cart,
     * their images, a sale point type name and the negated total.
     */
    private void setCartSummary(final String date){
        String names = "";
        ArrayList<String> images = new ArrayList<>();
        String displayDate = "";
        try{
            // The server string is parsed in the local zone; if parsing throws, the empty catch
            // leaves displayDate as an empty string.
            DateTime dateTime = Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, date);
            // Today and yesterday show the localized word plus the time only; any older date shows
            // the full date and time.
            if(Operations.isToday(dateTime))
                displayDate = this.getString(R.string.today) + " - " + Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, dateTime);
            else if(Operations.isYesterday(dateTime))
                displayDate = this.getString(R.string.yesterday) + " - " + Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, dateTime);
            else
                displayDate = Operations.dateToString(Operations.FRIENDLY_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, dateTime);
        }
        catch (Exception e){
        }
        String salePointTypeName = "";
        int total = 0;
        for(Customer customer : MarketManager.getInstance().getAllCustomers()){
            if(customer.getCart() != null){
                names = names + customer.getName() + " / ";
                // Overwritten on each pass, so the name shown is the one from the last customer
                // holding a cart.
                salePointTypeName = customer.getCart().getSalePointType().getName();
                // Each cart counts once per pickup date, e.g. a cart total of 1500 with 3 dates
                // adds 4500.
                total += customer.getCart().getTotal() * customer.getCart().getDates().size();
                images.add(customer.getImage());
            }
        }
        // Drops the trailing " / " left by the loop; names stays empty when no customer holds a
        // cart.
        if(!names.isEmpty())
            names = names.substring(0, names.length() - 3);
        final String fNames = names;
        // The sum is negated to show a charge and passed with a divisor of 100.0, e.g. 4500 goes
        // in as -4500.
        final String fTotal = Operations.getCurrencyFormattedValue(total * -1, 100.0D);
        this.setImages(images);
        this.binding.tvDate.setText(displayDate);
        // The sale point types block is hidden while a cart is pending; loadUserInformationWS also
        // leaves it alone when the cart key exists.
        this.binding.llSalePointTypes.setVisibility(View.GONE);
        this.binding.llPendingCart.setVisibility(View.VISIBLE);
        this.binding.tvNames.setText(fNames);
        this.binding.tvSalePointType.setText(salePointTypeName);
        this.binding.tvTotal.setText(fTotal);
    }

    /**
     * A single image is drawn at 48dp. Otherwise each image is drawn at 32dp and placed in a
     * corner of rlImages: first top-start, second bottom-end, third top-end, fourth bottom-start.
     * Any fifth or later image is centered. An empty list adds nothing.
     */
    private void setImages(final ArrayList<String> images){
        if(images.size() == 1){
            final String image = images.get(0);
            ViewGroup.LayoutParams layoutParams;

            // Converts 48dp to pixels with the screen density, e.g. 96 px at density 2.0.
            final int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0F, this.getResources().getDisplayMetrics());

            final CircleImageView civImage = new CircleImageView(this.getContext());

            layoutParams = new ViewGroup.LayoutParams(imageSize, imageSize);
            civImage.setLayoutParams(layoutParams);

            // A null URL falls back to the placeholder drawable instead of a network load.
            if(image != null)
                ImageLoader.getInstance().displayImage(image, civImage);
            else
                civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));

            this.binding.rlImages.addView(civImage);
        }
        else{
            for(int i = 0; i < images.size(); i++){
                final String image = images.get(i);
                RelativeLayout.LayoutParams layoutParams;

                final int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0F, this.getResources().getDisplayMetrics());

                layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);

                // The first and second images go on opposite corners, so two images sit
                // diagonally.
                if(i == 0){
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                }
                else if(i == 1){
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                }
                else if(i == 2){
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                }
                else if(i == 3){
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                }
                else{
                    // Every image from index 4 onward gets the same centered rule, so these images
                    // overlap each other.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }


                CircleImageView civImage = new CircleImageView(this.getContext());
                civImage.setLayoutParams(layoutParams);

                if(image != null)
                    ImageLoader.getInstance().displayImage(image, civImage);
                else
                    civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));

                this.binding.rlImages.addView(civImage);
            }
        }
    }

    /**
     * Stores the order as the selected one, which is what the rlRecentOrder click opens in the
     * order screen.
     */
    private void setLastOrder(final Order order){
        String displayDate = order.getDatetime();
        MarketManager.getInstance().setSelectedOrder(order);
        this.binding.llRecentOrders.setVisibility(View.VISIBLE);
        this.binding.tvRecentDate.setText(displayDate);
        this.binding.tvRecentNames.setText(order.getTitle());
        this.binding.tvRecentTotal.setText(order.getAmount());
        this.binding.tvRecentSalePointType.setText(order.getSalePointTypeName());
        this.binding.tvRecentStatus.setText(order.getStatus());
        // Sale status 3 gets the blue status color; every other status gets the alternate color.
        if(order.getSaleInformation().getSaleStatus() == 3)
            this.binding.tvRecentStatus.setTextColor(ContextCompat.getColor(this.getContext(), R.color.blue_light_logo));
        else
            this.binding.tvRecentStatus.setTextColor(ContextCompat.getColor(this.getContext(), R.color.ontrack_alternate_third_color));
        final int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0F, this.getResources().getDisplayMetrics());
        CircleImageView civImage = new CircleImageView(this.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imageSize, imageSize);
        civImage.setLayoutParams(layoutParams);
        // The image counts as missing when it is null, empty or the literal text "null".
        if(order.getCustomer().getImage() != null && !order.getCustomer().getImage().isEmpty() && !order.getCustomer().getImage().equals("null"))
            ImageLoader.getInstance().displayImage(order.getCustomer().getImage(), civImage);
        else
            civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));
        // Cleared first so that a refresh replaces the image instead of stacking a second one.
        this.binding.rlRecentImages.removeAllViews();
        this.binding.rlRecentImages.addView(civImage);
    }

    private void setLastMovements(ArrayList<WalletMovement> walletMovements){
        this.binding.llMovementsContainer.setVisibility(View.VISIBLE);
        // Cleared first so that a refresh does not append a duplicate list of movements.
        this.binding.llMovements.removeAllViews();
        for(WalletMovement walletMovement : walletMovements){
            // A click on a movement linked to an order opens that order. Otherwise, a movement
            // with an idempotence key opens a top-up state screen chosen by its status. A movement
            // with neither does nothing.
            MovementView mvMovement = new MovementView(this.getContext(), walletMovement, () -> {
                if(walletMovement.getOrder() != null){
                    MarketManager.getInstance().setSelectedOrder(walletMovement.getOrder());
                    NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_orderFragment);
                }
                else if(walletMovement.getIdempotenceKey() != null){
                    // The key becomes the current top-up id that the chosen state screen reads.
                    MarketManager.getInstance().setCurrentTopUpId(walletMovement.getIdempotenceKey());
                    MarketManager.getInstance().setTopUpStateFragmentSource(0);
                    // "SUCCESSFUL" and "IN_PROGRESS" have their own screens; any other status
                    // opens the error screen.
                    if(walletMovement.getStatus().equals("SUCCESSFUL"))
                        NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_topUpSuccessStateFragment);
                    else if(walletMovement.getStatus().equals("IN_PROGRESS"))
                        NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_topUpPendingStateFragment);
                    else
                        NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_topUpErrorStateFragment);
                }
            });
            this.binding.llMovements.addView(mvMovement);
        }
    }

    private void showQrFragment(final String code, final String name){
        // The generated directions class carries code and name as arguments to the QR destination.
        final HomeFragmentDirections.ActionHomeFragmentToQrFragment action = HomeFragmentDirections.actionHomeFragmentToQrFragment();
        action.setCode(code);
        action.setName(name);
        NavHostFragment.findNavController(this).navigate(action);
    }

    /**
     * With null, shows one placeholder per customer. With server wallets, first adds a wallet
     * holding the shared balance for each customer whose role is not 0, then appends each server
     * wallet whose code matches a customer. Example: customers A (role 1) and B (role 0) with
     * server wallets [B, X] give [A with balance, B], and X is dropped.
     */
    private void setWallets(ArrayList<Wallet> wallets){
        ArrayList<Wallet> fWallets = new ArrayList<>();
        if(wallets == null) {
            for(Customer customer : MarketManager.getInstance().getAllCustomers()){
                // A balance of -1 marks a wallet whose real balance has not been loaded yet.
                fWallets.add(new Wallet(customer.getCode(), -1));
            }

        }
        else{
            for(Customer customer : MarketManager.getInstance().getAllCustomers()){
                if(customer.getRole() != 0)
                    fWallets.add(new Wallet(customer.getCode(), MarketManager.getInstance().getBalance()));
            }
            for(Wallet wallet : wallets){
                for(Customer customer : MarketManager.getInstance().getAllCustomers()) {
                    if (wallet.getCode().equals(customer.getCode())) {
                        fWallets.add(wallet);
                        // Stops at the first matching customer, so a wallet is added at most once.
                        break;
                    }
                }
            }
        }
        this.binding.vpPager.setAdapter(new WalletsPagerAdapter(this.getContext(), fWallets, new WalletsPagerAdapter.WalletTopUpListener() {
            @Override
            public void onTopUp(Wallet wallet) {
                // Role-0 customer wallets open a transfer with that wallet selected; every other
                // wallet, including one with no customer, opens the top-up screen.
                if(wallet.getCustomer() != null && wallet.getCustomer().getRole() == 0) {
                    MarketManager.getInstance().setSelectedWallet(wallet);
                    NavHostFragment.findNavController(HomeFragment.this).navigate(R.id.action_homeFragment_to_transferFragment);
                }
                else {
                    NavHostFragment.findNavController(HomeFragment.this).navigate(R.id.action_homeFragment_to_topUpFragment);
                }
            }

            @Override
            public void onShowQr(Wallet wallet) {
                // A wallet with no customer has no code or name to show, so its QR request is
                // ignored.
                if(wallet.getCustomer() != null)
                    HomeFragment.this.showQrFragment(wallet.getCustomer().getCode(), wallet.getCustomer().getName());
            }
        }));
        // setWallets runs again on every refresh, so the old page-change listeners are removed
        // before the indicator and the new listener are attached.
        this.binding.vpPager.clearOnPageChangeListeners();
        this.binding.ciIndicator.setViewPager(this.binding.vpPager);
        // A clear horizontal drag keeps the outer scroll and pull-to-refresh from taking the gesture
        this.binding.vpPager.setOnTouchListener((view, event) -> {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:{
                    this.initialX = event.getX();
                    break;
                }
                case MotionEvent.ACTION_MOVE:{
                    // The threshold is in raw pixels: a drag of 120 px blocks the outer scroll and
                    // disables pull-to-refresh until the finger lifts or the gesture is cancelled.
                    if(Math.abs(event.getX() - this.initialX) > 100){
                        this.binding.svScroll.requestDisallowInterceptTouchEvent(true);
                        this.binding.srfSwipe.setEnabled(false);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:{
                    this.binding.svScroll.requestDisallowInterceptTouchEvent(false);
                    this.binding.srfSwipe.setEnabled(true);
                    break;
                }
            }
            // Returning false lets the pager still receive and handle the event itself.
            return false;
        });
        this.binding.vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the last position reported by onPageScrolled; onPageSelected restores
            // scrolling and refreshing only when the selected page differs from it.
            int initialPosition = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(position != this.initialPosition)
                    this.initialPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                if(this.initialPosition != position) {
                    HomeFragment.this.binding.svScroll.requestDisallowInterceptTouchEvent(false);
                    HomeFragment.this.binding.srfSwipe.setEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows the loader and requests the user information with the organization id and the user
     * image. A 200 response updates the balance, wallets, stores and sale point types, then chains
     * the next request. Any other code goes to the shared server-error handler. A transport
     * failure stops the refresh spinner and is passed to failed.
     */
    private void loadUserInformationWS(){
        this.showLoadingIndicator();
        final Call<GetUserInformationResponse> call = RetrofitManager.createService(ApiInterface.class, true).getUserInformation(MarketManager.getInstance().getSelectedOrganization().getId(), MarketManager.getInstance().getSelectedOrganization().getUser().getImage());
        call.enqueue(new Callback<GetUserInformationResponse>() {
            @Override
            public void onResponse(@NonNull final Call<GetUserInformationResponse> call, @NonNull final Response<GetUserInformationResponse> response) {
                HomeFragment.this.hideLoadingIndicator();
                HomeFragment.this.binding.srfSwipe.setRefreshing(false);
                if(response.code() == 200){
                    // The sale point types are stored on the organization before the store list
                    // below is rebuilt from them.
                    MarketManager.getInstance().setUserInformation(response.body());
                    // The balance is formatted with the same divisor of 100.0 that the cart total
                    // uses.
                    HomeFragment.this.binding.tvYourBalance.setText(Operations.getCurrencyFormattedValue(MarketManager.getInstance().getBalance(), 100.0D));
                    // Server wallets replace the single balance card with the pager; with no
                    // wallets only the card is shown.
                    if(response.body().getWallets() != null && !response.body().getWallets().isEmpty()) {
                        HomeFragment.this.binding.cvWallet.setVisibility(View.GONE);
                        HomeFragment.this.binding.llWallets.setVisibility(View.VISIBLE);
                        HomeFragment.this.setWallets(response.body().getWallets());
                    }
                    else{
                        HomeFragment.this.binding.cvWallet.setVisibility(View.VISIBLE);
                        HomeFragment.this.binding.llWallets.setVisibility(View.GONE);
                    }
                    // Emptied first so that each refresh rebuilds the store row from the current
                    // sale point types.
                    HomeFragment.this.binding.llStores.removeAllViews();
                    // One store view is added per sale point type; its click stores that type and
                    // opens the pickup-dates screen.
                    for(final SalePointType salePointType : MarketManager.getInstance().getSelectedOrganization().getSalePointTypes()){
                        StoreView storeView = new StoreView(HomeFragment.this.getContext(), salePointType, () -> {
                            MarketManager.getInstance().setSelectedSalePointType(salePointType);
                            NavHostFragment.findNavController(HomeFragment.this).navigate(R.id.action_homeFragment_to_pickUpDatesFragment);
                        });
                        HomeFragment.this.binding.llStores.addView(storeView);
                    }
                    // Applies the same 100 px horizontal-drag rule to the store strip, sharing
                    // initialX with the pager listener.
                    HomeFragment.this.binding.hsvScroll.setOnTouchListener((view, event) -> {
                        switch(event.getAction()){
                            case MotionEvent.ACTION_DOWN:{
                                HomeFragment.this.initialX = event.getX();
                                break;
                            }
                            case MotionEvent.ACTION_MOVE:{
                                if(Math.abs(event.getX() - HomeFragment.this.initialX) > 100){
                                    HomeFragment.this.binding.svScroll.requestDisallowInterceptTouchEvent(true);
                                    HomeFragment.this.binding.srfSwipe.setEnabled(false);
                                }
                                break;
                            }
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:{
                                HomeFragment.this.binding.svScroll.requestDisallowInterceptTouchEvent(false);
                                HomeFragment.this.binding.srfSwipe.setEnabled(true);
                                break;
                            }
                        }
                        return false;
                    });
                    // The sale point types block shows only when no cart is saved and
                    // MarketManager reports presales.
                    if(!SharedPreferencesManager.hasSharedPreference("CART_" + MarketManager.getInstance().getSelectedOrganization().getId()))
                        HomeFragment.this.binding.llSalePointTypes.setVisibility(MarketManager.getInstance().hasPresales() ? View.VISIBLE : View.GONE);
                    // Started only after a successful user-information response, so the two
                    // requests never overlap.
                    HomeFragment.this.getLastOrderAndMovementsWS();
                }
                else{
                    ApplicationManager.onInternalServerError(HomeFragment.this.getActivity());
                }
            }

            @Override
            public void onFailure(@NonNull final Call<GetUserInformationResponse> call, @NonNull final Throwable t) {
                HomeFragment.this.binding.srfSwipe.setRefreshing(false);
                HomeFragment.this.failed(t);
            }
        });
    }

    /**
     * Requests the latest order and wallet movements for the organization and shows whichever of
     * them are present.
     */
    private void getLastOrderAndMovementsWS(){
        this.showLoadingIndicator();
        final Call<GetLastOrderAndMovementsResponse> call = RetrofitManager.createService(ApiInterface.class, true).getLastOrderAndMovements(MarketManager.getInstance().getSelectedOrganization().getId());
        call.enqueue(new Callback<GetLastOrderAndMovementsResponse>() {
            @Override
            public void onResponse(@NonNull final Call<GetLastOrderAndMovementsResponse> call, @NonNull final Response<GetLastOrderAndMovementsResponse> response) {
                HomeFragment.this.hideLoadingIndicator();
                if(response.code() == 200){
                    // An order is shown only if it has a customer, because setLastOrder reads that
                    // customer's image.
                    if(response.body().getLastOrder() != null && response.body().getLastOrder().getCustomer() != null)
                        HomeFragment.this.setLastOrder(response.body().getLastOrder());
                    // With no movements, the container keeps whatever visibility and content it
                    // already had.
                    if(response.body().getWalletMovements() != null && !response.body().getWalletMovements().isEmpty())
                        HomeFragment.this.setLastMovements(response.body().getWalletMovements());
                }
                else{
                    ApplicationManager.onInternalServerError(HomeFragment.this.getActivity());
                }
            }

            @Override
            public void onFailure(@NonNull final Call<GetLastOrderAndMovementsResponse> call, @NonNull final Throwable t) {
                HomeFragment.this.failed(t);
            }
        });
    }
}
