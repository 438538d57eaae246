/*
 * Robolectric tests that drive the market screens end to end against a stub server, which is
 * started once for the class and shared by every test. Each test logs in through enterMarket, then
 * moves on by clicking views and reading the nav host's primary navigation fragment, letting the
 * main looper run after each step so requests and navigation finish. Outcomes are checked in three
 * places: the widgets on the current screen, the MarketManager singleton's balance and customers,
 * and values in SharedPreferencesManager. Money is kept as whole numbers 100 times the shown
 * amount, so 100 typed moves 10000 off the balance. Some tests also change server state mid-flow
 * with markPaymentPaid or markPaymentFailed before the app polls it.
 */
package co.pellavio.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.activities.MarketActivity;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.DateFilter;
import co.pellavio.ontrack.entities.market.WalletMovement;
import co.pellavio.ontrack.fragments.market.AssignTrackablesToWalletFragment;
import co.pellavio.ontrack.fragments.market.CartFragment;
import co.pellavio.ontrack.fragments.market.EditDataFragment;
import co.pellavio.ontrack.fragments.market.OrderFragment;
import co.pellavio.ontrack.fragments.market.PickUpDatesFragment;
import co.pellavio.ontrack.fragments.market.RestrictionsFragment;
import co.pellavio.ontrack.fragments.market.SalePointTypeSpendingCapFragment;
import co.pellavio.ontrack.fragments.market.SelectDatesFilterFragment;
import co.pellavio.ontrack.fragments.market.SelectProductsFragment;
import co.pellavio.ontrack.fragments.market.SelectSalePointFragment;
import co.pellavio.ontrack.fragments.market.SelectSalePointTypeRestrictionFragment;
import co.pellavio.ontrack.fragments.market.SelectTrackablesFragment;
import co.pellavio.ontrack.fragments.market.SettingsFragment;
import co.pellavio.ontrack.fragments.market.SpendingCapFragment;
import co.pellavio.ontrack.fragments.market.WalletMovementsFragment;
import co.pellavio.ontrack.fragments.market.WalletOrdersFragment;
import co.pellavio.ontrack.fragments.market.CreditCardFragment;
import co.pellavio.ontrack.fragments.market.PseFragment;
import co.pellavio.ontrack.fragments.market.PseWebviewFragment;
import co.pellavio.ontrack.fragments.market.TopUpFragment;
import co.pellavio.ontrack.fragments.market.TopUpPendingStateFragment;
import co.pellavio.ontrack.fragments.market.TopUpSuccessStateFragment;
import co.pellavio.ontrack.fragments.market.TopUpErrorStateFragment;
import co.pellavio.ontrack.fragments.market.TransferFragment;
import co.pellavio.ontrack.fragments.market.TransferSuccessFragment;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.fragments.market.GetStartedFragment;
import co.pellavio.ontrack.fragments.market.HomeFragment;
import co.pellavio.ontrack.fragments.market.QrFragment;
import co.pellavio.ontrack.fragments.market.TermsAndConditionsFragment;
import co.pellavio.ontrack.fragments.market.VerifyDataFragment;
import co.pellavio.ontrack.fragments.market.WelcomeFragment;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import stubs.server.StubServer;

/**
 * The market, entered from the home screen's market entry as the parent of Colegio Los Andes (a
 * wallet of $500 with ST-001 and ST-002).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class MarketTest {

    /**
     * One stub server for the whole class. It must exist before any test logs in, and tests call
     * it directly to settle payments by their top-up id.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Runs once before the first test, so login and market requests have something to answer
        // them.
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test. Tests share the server's state, so data one test creates
        // can still be there in a later one.
        server.stop();
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in, taps the market entry and returns the market host; terms accepted unless asked. */
    private static Activity enterMarket(boolean termsAccepted) {
        // Each test gets a new home activity from a fresh login. The market is always opened from
        // the home screen's market entry.
        Activity home = AppRunner.logIn("parent@example.com", "parent123");
        // The flag is written before the market entry is clicked, so the market sees it when it
        // opens. A value of "1" leads straight to the market home. The tests that pass false start
        // on the welcome screen instead.
        SharedPreferencesManager.setSharedPreference("ACCEPTED_MARKET_TERMS_AND_CONDITIONS", termsAccepted ? "1" : null);
        home.findViewById(R.id.tv_market).performClick();
        // Picks up the activity the click started. The class check that follows fails the test if
        // the click opened anything else.
        Activity market = AppRunner.follow(home);
        assertEquals(MarketActivity.class, market.getClass());
        return market;
    }

    private static Fragment screen(Activity activity) {
        // Half a second of looper time lets queued fragment transactions run first, so the
        // fragment read here is the screen just navigated to.
        AppRunner.settle(500);
        NavHostFragment host = (NavHostFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment of the nav host's child manager is the destination now
        // shown. It can be null, and the typed overload turns that into a failure with a
        // description of the activity.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static <T extends Fragment> T screen(Activity activity, Class<T> type) {
        Fragment fragment = screen(activity);
        // Both failure messages carry AppRunner's description of the activity, so a wrong screen
        // shows where the flow actually landed.
        assertNotNull("no screen; " + AppRunner.describe(activity), fragment);
        assertEquals(AppRunner.describe(activity), type, fragment.getClass());
        // The class is compared exactly with assertEquals, so a subclass of the expected fragment
        // fails the check before this cast.
        return type.cast(fragment);
    }

    private static void click(Fragment fragment, int id) {
        // requireView throws if the fragment has no view. That is why the screen helpers run first
        // to confirm the fragment is current.
        fragment.requireView().findViewById(id).performClick();
        // 1.5 s of looper time after each click covers the stub server's answer and any navigation
        // that follows it.
        AppRunner.settle(1500);
    }

    /** The dialog shown last, or null. */
    private static DialogFragment dialog(Activity activity) {
        // Every fragment of the activity's own manager is scanned and the last showing dialog in
        // list order is kept. Dialogs held by nested fragment managers are not seen here.
        DialogFragment last = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // A dialog fragment whose dialog has been dismissed, or not yet created, is skipped,
            // so a closed dialog is never returned.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                last = (DialogFragment) f;
            }
        }
        return last;
    }

    private static String dialogText(Activity activity) {
        DialogFragment d = dialog(activity);
        assertNotNull("no dialog; " + AppRunner.describe(activity), d);
        // Assumes the dialog's layout has a tv_message TextView. Dialogs without one cause a null
        // dereference here rather than a clean assertion failure.
        return ((TextView) d.getDialog().findViewById(R.id.tv_message)).getText().toString();
    }

    private static void clickDialog(Activity activity, int id) {
        DialogFragment d = dialog(activity);
        assertNotNull("no dialog; " + AppRunner.describe(activity), d);
        // Clicks a button inside the dialog by id, then allows 1.5 s for the dismissal and
        // whatever the choice triggers.
        d.getDialog().findViewById(id).performClick();
        AppRunner.settle(1500);
    }

    private static String text(Fragment fragment, int id) {
        // EditText extends TextView, so this reads typed inputs as well as labels.
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void enterAcceptTermsVerifyDataAndCreateWallet() {
        // With the terms flag unset, the market opens on the welcome screen, and the flow runs
        // through terms, data check and wallet creation.
        Activity market = enterMarket(false);
        WelcomeFragment welcome = screen(market, WelcomeFragment.class);
        click(welcome, R.id.b_continue);
        TermsAndConditionsFragment terms = screen(market, TermsAndConditionsFragment.class);
        assertEquals("Market terms: top-ups are not refundable.", text(terms, R.id.tv_terms_and_conditions));
        ((CheckBox) terms.requireView().findViewById(R.id.cb_accept)).setChecked(true);
        click(terms, R.id.b_continue);
        // Continuing with the box ticked stores the acceptance as "1", the same value
        // enterMarket(true) writes.
        assertEquals("1", SharedPreferencesManager.getSharedPreference("ACCEPTED_MARKET_TERMS_AND_CONDITIONS"));

        VerifyDataFragment verify = screen(market, VerifyDataFragment.class);
        click(verify, R.id.b_data_ok);
        // Confirming the data opens a dialog, and its first option leads on to the get-started
        // screen.
        clickDialog(market, R.id.b_first_option);
        GetStartedFragment started = screen(market, GetStartedFragment.class);
        // Only the leading currency sign is checked, because the new wallet's balance comes from
        // the server.
        assertTrue(text(started, R.id.tv_your_balance).startsWith("$"));
        click(started, R.id.b_continue);
        screen(market, HomeFragment.class);
    }

    @Test
    public void marketHomeShowsBalanceAndQr() {
        // Terms already accepted, so the market opens directly on its home.
        Activity market = enterMarket(true);
        HomeFragment home = screen(market, HomeFragment.class);
        System.out.println("Market home: " + AppRunner.describe(market));
        // The shown balance must equal the manager's balance formatted with the same divisor of
        // 100 used for every amount in these tests.
        assertEquals(Operations.getCurrencyFormattedValue(MarketManager.getInstance().getBalance(), 100), text(home, R.id.tv_your_balance));
        assertNotNull(findText(home.requireView(), "Balance of Sofia"));
        // The QR icon opens a screen that shows the wallet's code as text.
        click(home, R.id.iv_qr);
        QrFragment qr = screen(market, QrFragment.class);
        assertEquals("52000111", text(qr, R.id.tv_code));
    }

    /**
     * setText replaces the field's whole content and runs any text watchers attached to it.
     * Validation that enables or disables buttons therefore reacts at once.
     */
    private static void type(Fragment fragment, int id, String value) {
        ((EditText) fragment.requireView().findViewById(id)).setText(value);
    }

    /**
     * Checking a radio button this way fires its checked-change listeners. It does not click the
     * button.
     */
    private static void check(Fragment fragment, int id) {
        ((RadioButton) fragment.requireView().findViewById(id)).setChecked(true);
    }

    /** From the market home's top-up button to the payment screen of the method, for $50.000. */
    private static Fragment topUp(Activity market, int method) {
        HomeFragment home = screen(market, HomeFragment.class);
        click(home, R.id.b_recharge);
        TopUpFragment topUp = screen(market, TopUpFragment.class);
        check(topUp, method);
        // The 50k option is the $50.000 top-up, which the tests see as 5000000 on the balance.
        check(topUp, R.id.rb_amount_50k);
        click(topUp, R.id.b_continue);
        return screen(market);
    }

    @Test
    public void topUpByCardStaysPendingUntilPaid() {
        Activity market = enterMarket(true);
        CreditCardFragment card = (CreditCardFragment) topUp(market, R.id.rb_method_credit_card);
        type(card, R.id.et_card_number, "4111111111111111");
        type(card, R.id.et_cart_holder, "Laura Gomez");
        type(card, R.id.et_card_cvv, "123");
        // An expiry of "0120" is in the past, so the top-up button must stay disabled until the
        // date is replaced.
        type(card, R.id.et_card_date, "0120");
        assertFalse("a past expiry is refused", card.requireView().findViewById(R.id.b_top_up).isEnabled());
        type(card, R.id.et_card_date, "1240");
        click(card, R.id.b_top_up);
        // The confirmation dialog names the amount being charged: 5000000 formatted with the
        // divisor 100.
        assertTrue(dialogText(market).contains(Operations.getCurrencyFormattedValue(5000000, 100)));
        clickDialog(market, R.id.b_first_option);

        TopUpPendingStateFragment pending = screen(market, TopUpPendingStateFragment.class);
        // The current top-up id is the key the stub server uses to find the payment, so it must
        // exist before markPaymentPaid is called.
        String key = MarketManager.getInstance().getCurrentTopUpId();
        assertNotNull(key);
        int before = MarketManager.getInstance().getBalance();
        // While the payment is unpaid, the state label must not yet show the success text.
        assertFalse(market.getString(R.string.top_up_success_state_fragment_state).equals(text(pending, R.id.tv_label_state)));
        // the card's bank page, opened in the app, where the user pays
        clickDialog(market, R.id.b_first_option);
        clickDialog(market, R.id.b_first_option);
        screen(market, PseWebviewFragment.class);
        // The payment is marked paid while the web view is open, so the change can only be noticed
        // once the pending screen checks again.
        server.markPaymentPaid(key);
        // Going back returns to the pending screen. The fragment is looked up again because the
        // old reference may no longer be the displayed one.
        market.onBackPressed();
        pending = screen(market, TopUpPendingStateFragment.class);
        // Extra looper time for the pending screen's status request to return and update its
        // labels.
        AppRunner.settle(1500);
        assertEquals(market.getString(R.string.top_up_success_state_fragment_state), text(pending, R.id.tv_label_state));
        // Paid once, the balance rises by exactly 5000000, the $50.000 chosen in topUp.
        assertEquals(before + 5000000, MarketManager.getInstance().getBalance());
    }

    @Test
    public void topUpUnderTheMinimumIsRefused() {
        Activity market = enterMarket(true);
        HomeFragment home = screen(market, HomeFragment.class);
        click(home, R.id.b_recharge);
        TopUpFragment topUp = screen(market, TopUpFragment.class);
        check(topUp, R.id.rb_method_pse);
        check(topUp, R.id.rb_amount_other);
        // 1000 is below the configured minimum. The refusal dialog names that minimum, and the
        // flow stays on the top-up screen.
        type(topUp, R.id.et_value, "1000");
        click(topUp, R.id.b_continue);
        assertTrue(dialogText(market).contains(Operations.getCurrencyFormattedValue(MarketManager.getInstance().getMinTopUpValue(), 100)));
        screen(market, TopUpFragment.class);
    }

    @Test
    public void topUpByPseOpensTheBankPage() {
        Activity market = enterMarket(true);
        PseFragment pse = (PseFragment) topUp(market, R.id.rb_method_pse);
        // Top-up stays disabled until a bank has been chosen.
        assertFalse(pse.requireView().findViewById(R.id.b_top_up).isEnabled());
        click(pse, R.id.rl_bank);
        // The bank list lives in a dialog, and the stub server offers exactly two banks.
        ListView banks = dialog(market).getDialog().findViewById(R.id.lv_banks);
        assertEquals(2, banks.getAdapter().getCount());
        // performItemClick at position 1 with id 1 picks the second row, which is expected to be
        // "Banco Dos".
        banks.performItemClick(banks.getAdapter().getView(1, null, banks), 1, 1);
        AppRunner.settle(500);
        assertEquals("Banco Dos", text(pse, R.id.tv_bank));
        click(pse, R.id.b_top_up);
        clickDialog(market, R.id.b_first_option);
        screen(market, TopUpPendingStateFragment.class);
        // open the bank page, inside the app
        clickDialog(market, R.id.b_first_option);
        clickDialog(market, R.id.b_first_option);
        PseWebviewFragment web = screen(market, PseWebviewFragment.class);
        // The web view must have loaded the gateway's pay page for this top-up, identified by the
        // id at the end of the URL.
        assertTrue(((android.webkit.WebView) web.requireView().findViewById(R.id.wv_webview)).getUrl().endsWith("/gateway/pay/" + MarketManager.getInstance().getCurrentTopUpId()));
    }

    /** Offered as the wallet allows it; no bank page: the pending screen's poll shows it paid. */
    @Test
    public void topUpByPayrollDeductionStaysPendingUntilPaid() {
        Activity market = enterMarket(true);
        click(screen(market, HomeFragment.class), R.id.b_recharge);
        TopUpFragment topUp = screen(market, TopUpFragment.class);
        // The payroll deduction method is visible only when the wallet allows it, and this wallet
        // does.
        assertEquals(View.VISIBLE, topUp.requireView().findViewById(R.id.rb_method_payroll_deduction).getVisibility());
        check(topUp, R.id.rb_method_payroll_deduction);
        click(topUp, R.id.b_continue);
        co.pellavio.ontrack.fragments.market.PayrollDeductionFragment payroll = screen(market, co.pellavio.ontrack.fragments.market.PayrollDeductionFragment.class);
        // the organization's fixed fee of $500 is deducted on top
        assertTrue(text(payroll, R.id.tv_message).contains(Operations.getCurrencyFormattedValue(5000000 + 50000, 100)));
        click(payroll, R.id.b_top_up);
        clickDialog(market, R.id.b_first_option);
        TopUpPendingStateFragment pending = screen(market, TopUpPendingStateFragment.class);
        // Unlike card and PSE, no dialog follows here. The pending screen is reached with no bank
        // page to open.
        org.junit.Assert.assertNull("no bank page for a deduction", dialog(market));
        assertEquals(market.getString(R.string.payment_type_payroll_deduction), text(pending, R.id.tv_method));
        int before = MarketManager.getInstance().getBalance();
        // a pause without a stop leaves one poll running
        long timers = MainScreenTest.timerThreads();
        AppRunner.pauseAndResume(market);
        assertEquals(timers, MainScreenTest.timerThreads());
        server.markPaymentPaid(MarketManager.getInstance().getCurrentTopUpId());
        // 11 s of looper time is more than the 10 s poll interval, so at least one poll sees the
        // paid state.
        AppRunner.settle(11000); // the pending screen polls every 10 s
        assertEquals(market.getString(R.string.top_up_success_state_fragment_state), text(pending, R.id.tv_label_state));
        assertEquals(before + 5000000, MarketManager.getInstance().getBalance());
        // back on the screen after the success, the next poll adds nothing
        AppRunner.pauseAndResume(market);
        AppRunner.settle(11000);
        assertEquals(before + 5000000, MarketManager.getInstance().getBalance());
    }

    /** The gateway refuses the card payment: back from the bank page, the poll shows the error. */
    @Test
    public void topUpByCardShowsTheErrorWhenThePaymentFails() {
        Activity market = enterMarket(true);
        CreditCardFragment card = (CreditCardFragment) topUp(market, R.id.rb_method_credit_card);
        type(card, R.id.et_card_number, "4111111111111111");
        type(card, R.id.et_cart_holder, "Laura Gomez");
        type(card, R.id.et_card_cvv, "123");
        type(card, R.id.et_card_date, "1240");
        click(card, R.id.b_top_up);
        clickDialog(market, R.id.b_first_option);
        screen(market, TopUpPendingStateFragment.class);
        int before = MarketManager.getInstance().getBalance();
        clickDialog(market, R.id.b_first_option);
        clickDialog(market, R.id.b_first_option);
        screen(market, PseWebviewFragment.class);
        // The server marks the payment failed, so the next status check after going back reports
        // an error.
        server.markPaymentFailed(MarketManager.getInstance().getCurrentTopUpId());
        market.onBackPressed();
        TopUpPendingStateFragment pending = screen(market, TopUpPendingStateFragment.class);
        AppRunner.settle(1500);
        // Both the state label and the error message switch to the error texts.
        assertEquals(market.getString(R.string.top_up_error_state_fragment_state), text(pending, R.id.tv_label_state));
        assertEquals(market.getString(R.string.top_up_error_state_fragment_message), text(pending, R.id.tv_label_error));
        // A failed payment leaves the balance exactly as it was before the top-up.
        assertEquals(before, MarketManager.getInstance().getBalance());
    }

    @Test
    public void transferToATrackablesWallet() {
        Activity market = enterMarket(true);
        HomeFragment home = screen(market, HomeFragment.class);
        int before = MarketManager.getInstance().getBalance();
        // The transfer entry is found by its text inside the pager, not by id. The description is
        // printed if it is missing.
        View transfer = findText(home.requireView().findViewById(R.id.vp_pager), market.getString(R.string.home_fragment_transfer));
        assertNotNull(AppRunner.describe(market), transfer);
        transfer.performClick();
        AppRunner.settle(1000);
        TransferFragment fragment = screen(market, TransferFragment.class);
        check(fragment, R.id.rb_amount_other);
        // before / 100 + 1 is one whole unit more than the balance. A balance of 50000, for
        // example, gives "501", that is 50100, which is above 50000, so confirm must be disabled.
        type(fragment, R.id.et_value, String.valueOf(before / 100 + 1));
        assertFalse("more than the balance is refused", fragment.requireView().findViewById(R.id.b_confirm).isEnabled());
        // "100" is a valid amount. Its exact text is saved so the next check can compare against
        // it.
        type(fragment, R.id.et_value, "100");
        String hundred = text(fragment, R.id.et_value);
        // 30000000 fits an int by itself, but 100 times it, 3000000000, is past 2147483647. The
        // field refuses the edit and keeps the previous text.
        type(fragment, R.id.et_value, "30000000");
        assertEquals("an amount past int range keeps the previous one", hundred, text(fragment, R.id.et_value));
        click(fragment, R.id.b_confirm);
        clickDialog(market, R.id.b_first_option);
        TransferSuccessFragment done = screen(market, TransferSuccessFragment.class);
        assertEquals("$300", text(done, R.id.tv_new_money));
        // The kept "100" is the amount sent, so 10000 leaves the wallet.
        assertEquals(before - 10000, MarketManager.getInstance().getBalance());
    }

    /** Clicks the row of a list view whose item satisfies the test. */
    private static void clickRow(Fragment fragment, int listId, java.util.function.Predicate<Object> which) {
        ListView list = fragment.requireView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The predicate receives the adapter's raw item. Lambdas that cast it to an entity
            // type throw ClassCastException if the list holds other types.
            if (which.test(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppRunner.settle(1500);
                return;
            }
        }
        throw new AssertionError("no such row in " + fragment);
    }

    private static boolean isSofia(Object item) {
        // The instanceof check makes non-customer rows count as no match, instead of throwing.
        return item instanceof Customer && "ST-001".equals(((Customer) item).getCode());
    }

    /** From the market home's first store (the cafeteria), its first pick-up date, to Sofia's products. */
    private static SelectProductsFragment sofiasProducts(Activity market) {
        android.view.ViewGroup stores = screen(market, HomeFragment.class).requireView().findViewById(R.id.ll_stores);
        ((android.view.ViewGroup) stores.getChildAt(0)).getChildAt(0).performClick();
        AppRunner.settle(1000);
        // Accepting without choosing a date keeps the pick-up date the screen shows first.
        click(screen(market, PickUpDatesFragment.class), R.id.b_accept);
        SelectTrackablesFragment trackables = screen(market, SelectTrackablesFragment.class);
        // The ST-001 trackable is selected before products are opened, so the order is placed for
        // it.
        clickRow(trackables, R.id.lv_trackables, MarketTest::isSofia);
        click(trackables, R.id.b_select_products);
        return screen(market, SelectProductsFragment.class);
    }

    /** Buys one lunch menu ($120) for Sofia at the cafeteria, from the market home back to it. */
    private static void buyLunch(Activity market) {
        SelectProductsFragment products = sofiasProducts(market);
        // The row label marking a restricted product must be found and actually shown. A label
        // that is present but hidden fails.
        View restricted = findText(products.requireView().findViewById(R.id.lv_products), market.getString(R.string.product_row_restricted));
        assertTrue("Sofia's seeded limit on lunches is shown", restricted != null && restricted.isShown());
        // One tap on + puts one lunch menu in the cart.
        increase(products, "Lunch menu");
        click(products, R.id.b_add);

        CartFragment cart = screen(market, CartFragment.class);
        click(cart, R.id.b_order);
        // Ordering before a sale point is chosen is refused with a message. Accepting it only
        // closes the dialog.
        assertEquals(market.getString(R.string.cart_fragment_no_sale_point_message), dialogText(market));
        clickDialog(market, R.id.b_accept);
        click(cart, R.id.b_select_sale_point);
        // Any sale point will do, so the first row is taken.
        clickRow(screen(market, SelectSalePointFragment.class), R.id.lv_sale_points, item -> true);
        cart = screen(market, CartFragment.class);
        assertEquals("Main cafeteria", text(cart, R.id.tv_selected_sale_point));
        click(cart, R.id.b_order);
        // The order needs a final confirmation before it is placed and the flow returns to the
        // market home.
        clickDialog(market, R.id.b_accept);
        screen(market, HomeFragment.class);
    }

    @Test
    public void buyForATrackable() {
        Activity market = enterMarket(true);
        int before = MarketManager.getInstance().getBalance();
        buyLunch(market);
        // One lunch at $120 is 12000 in the balance's units.
        assertEquals(before - 12000, MarketManager.getInstance().getBalance());
    }

    @Test
    public void anEmptyCartCannotBeOrdered() {
        Activity market = enterMarket(true);
        // Adding with nothing chosen still opens the cart, but an empty cart's order button stays
        // disabled.
        click(sofiasProducts(market), R.id.b_add);
        assertFalse(screen(market, CartFragment.class).requireView().findViewById(R.id.b_order).isEnabled());
    }

    @Test
    public void walletOrdersAndAnOrdersDetail() {
        Activity market = enterMarket(true);
        // A purchase is made first, so the orders list has at least one row to open.
        buyLunch(market);
        HomeFragment home = screen(market, HomeFragment.class);
        click(home, R.id.b_more_recent_orders);
        WalletOrdersFragment orders = screen(market, WalletOrdersFragment.class);
        clickRow(orders, R.id.lv_orders, item -> true);
        OrderFragment order = screen(market, OrderFragment.class);
        ListView products = order.requireView().findViewById(R.id.lv_products);
        assertTrue(products.getAdapter().getCount() >= 1);
        // The order detail names the store type the lunch was bought from.
        assertNotNull(AppRunner.describe(market), findText(order.requireView(), "Cafeteria"));
    }

    @Test
    public void movementsWithTheDateFilter() {
        Activity market = enterMarket(true);
        click(screen(market, HomeFragment.class), R.id.b_more_movements);
        WalletMovementsFragment movements = screen(market, WalletMovementsFragment.class);
        click(movements, R.id.b_change_filter);
        // Filters are matched by their exact name. The first filter chosen lists no movements, and
        // the second lists at least one.
        clickRow(screen(market, SelectDatesFilterFragment.class), R.id.lv_filters, item -> "2025".equals(((DateFilter) item).getName()));
        movements = screen(market, WalletMovementsFragment.class);
        assertEquals("2025", text(movements, R.id.tv_selected_date_filter));
        assertEquals(0, ((ListView) movements.requireView().findViewById(R.id.lv_movements)).getAdapter().getCount());
        click(movements, R.id.b_change_filter);
        clickRow(screen(market, SelectDatesFilterFragment.class), R.id.lv_filters, item -> "2026".equals(((DateFilter) item).getName()));
        movements = screen(market, WalletMovementsFragment.class);
        assertTrue(((ListView) movements.requireView().findViewById(R.id.lv_movements)).getAdapter().getCount() >= 1);
        // a seeded top-up of each outcome opens its state screen, which says the outcome
        clickRow(movements, R.id.lv_movements, item -> "TU-SEED-1".equals(((WalletMovement) item).getIdempotenceKey()));
        assertEquals(market.getString(R.string.top_up_success_state_fragment_state), text(screen(market, TopUpSuccessStateFragment.class), R.id.tv_label_state));
        // Back returns to the movements list, which is looked up again before the failed top-up's
        // row is clicked.
        market.onBackPressed();
        clickRow(screen(market, WalletMovementsFragment.class), R.id.lv_movements, item -> "TU-SEED-2".equals(((WalletMovement) item).getIdempotenceKey()));
        assertEquals(market.getString(R.string.top_up_error_state_fragment_state), text(screen(market, TopUpErrorStateFragment.class), R.id.tv_label_state));
    }

    private static RestrictionsFragment openRestrictionsOfSofia(Activity market) {
        HomeFragment home = screen(market, HomeFragment.class);
        // Settings are opened by passing a Robolectric menu item straight to the options handler,
        // not through a toolbar click.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.i_settings));
        SettingsFragment settings = screen(market, SettingsFragment.class);
        // Choosing the ST-001 row in settings opens that trackable's restrictions.
        clickRow(settings, R.id.lv_trackables, MarketTest::isSofia);
        return screen(market, RestrictionsFragment.class);
    }

    @Test
    public void spendingCapBySalePointTypeIsCreatedAndDeleted() {
        Activity market = enterMarket(true);
        RestrictionsFragment restrictions = openRestrictionsOfSofia(market);
        // The count of cap rows is read first, so the test also works when earlier tests left caps
        // on the server.
        int before = ((android.view.ViewGroup) restrictions.requireView().findViewById(R.id.ll_sale_point_types)).getChildCount();
        click(restrictions, R.id.b_add_sale_point_type);
        clickRow(screen(market, SelectSalePointTypeRestrictionFragment.class), R.id.lv_sale_point_types, item -> true);
        SalePointTypeSpendingCapFragment cap = screen(market, SalePointTypeSpendingCapFragment.class);
        // A weekly cap of 20, on the first sale point type offered.
        type(cap, R.id.et_spending_cap, "20");
        check(cap, R.id.rb_weekly);
        click(cap, R.id.b_confirm);
        restrictions = screen(market, RestrictionsFragment.class);
        android.view.ViewGroup types = restrictions.requireView().findViewById(R.id.ll_sale_point_types);
        assertEquals(before + 1, types.getChildCount());
        // The new cap is expected to be the last row, and its delete icon removes it.
        types.getChildAt(types.getChildCount() - 1).findViewById(R.id.iv_delete).performClick();
        AppRunner.settle(1500);
        // The row count is read again from the fragment's current view after the deletion settles.
        assertEquals(before, ((android.view.ViewGroup) restrictions.requireView().findViewById(R.id.ll_sale_point_types)).getChildCount());
    }

    @Test
    public void spendingCapIsUpdated() {
        Activity market = enterMarket(true);
        RestrictionsFragment restrictions = openRestrictionsOfSofia(market);
        click(restrictions, R.id.b_change_spending_cap);
        SpendingCapFragment cap = screen(market, SpendingCapFragment.class);
        type(cap, R.id.et_spending_cap, "200");
        String twoHundred = text(cap, R.id.et_spending_cap);
        // 99999999999 is itself past 2147483647, so the field keeps "200".
        type(cap, R.id.et_spending_cap, "99999999999");
        assertEquals("a cap past int range keeps the previous one", twoHundred, text(cap, R.id.et_spending_cap));
        check(cap, R.id.rb_monthly);
        click(cap, R.id.b_confirm);
        restrictions = screen(market, RestrictionsFragment.class);
        // The summary must show 200 as 20000 formatted with the divisor 100, together with the
        // monthly period text.
        assertNotNull(AppRunner.describe(market), findText(restrictions.requireView(), market.getString(R.string.restrictions_fragment_spending_cap_summary,
                Operations.getCurrencyFormattedValue(20000, 100), market.getString(R.string.settings_fragment_spending_cap_month))));
    }

    /** Taps the + of the product row named so in a products list. */
    private static void increase(Fragment products, String name) {
        // findText returns the name's TextView. The loop then climbs parents to the first ancestor
        // holding a + button, which is that product's row.
        View row = findText(products.requireView().findViewById(R.id.lv_products), name);
        assertNotNull(name, row);
        while (row.findViewById(R.id.b_increase) == null) row = (View) row.getParent();
        row.findViewById(R.id.b_increase).performClick();
    }

    /** Resume a saved cart: a lunch left in the cart stays on the market home, is resumed, one more added there, and ordered. */
    @Test
    public void resumeASavedCart() {
        Activity market = enterMarket(true);
        int before = MarketManager.getInstance().getBalance();
        SelectProductsFragment products = sofiasProducts(market);
        increase(products, "Lunch menu");
        click(products, R.id.b_add);
        screen(market, CartFragment.class);
        // Going back from the cart without ordering leaves the cart saved for the organization.
        market.onBackPressed(); // left unordered: the cart stays saved

        HomeFragment home = screen(market, HomeFragment.class);
        assertEquals(View.VISIBLE, home.requireView().findViewById(R.id.ll_pending_cart).getVisibility());
        // The pending cart's total is shown as a negative amount, -12000, the money it would take.
        assertEquals(Operations.getCurrencyFormattedValue(-12000, 100), text(home, R.id.tv_total));
        click(home, R.id.b_check);
        co.pellavio.ontrack.fragments.market.PendingCartFragment cart = screen(market, co.pellavio.ontrack.fragments.market.PendingCartFragment.class);
        ListView lines = cart.requireView().findViewById(R.id.lv_cart);
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.b_add).performClick();
        AppRunner.settle(1500);
        Fragment more = screen(market, co.pellavio.ontrack.fragments.market.SelectPendingProductsFragment.class);
        increase(more, "Lunch menu");
        click(more, R.id.b_add);
        cart = screen(market, co.pellavio.ontrack.fragments.market.PendingCartFragment.class);
        // A second lunch doubles the total to 24000.
        assertEquals(Operations.getCurrencyFormattedValue(24000, 100), text(cart, R.id.tv_total));
        click(cart, R.id.b_select_sale_point);
        clickRow(screen(market, SelectSalePointFragment.class), R.id.lv_sale_points, item -> true);
        cart = screen(market, co.pellavio.ontrack.fragments.market.PendingCartFragment.class);
        click(cart, R.id.b_order);
        clickDialog(market, R.id.b_accept);
        home = screen(market, HomeFragment.class);
        AppRunner.settle(1500);
        assertEquals(before - 24000, MarketManager.getInstance().getBalance());
        // Ordering removes the saved cart, which is stored under "CART_" plus the selected
        // organization's id.
        assertFalse(SharedPreferencesManager.hasSharedPreference("CART_" + MarketManager.getInstance().getSelectedOrganization().getId()));
        // With no saved cart left, the pending cart panel on home is gone.
        assertEquals(View.GONE, home.requireView().findViewById(R.id.ll_pending_cart).getVisibility());
    }

    /** Restrictions, products: at most one fruit salad at the cafeteria for Sofia (partial), kept by the server, then deleted. */
    @Test
    public void productRestrictionIsCreatedAndDeleted() {
        Activity market = enterMarket(true);
        RestrictionsFragment restrictions = openRestrictionsOfSofia(market);
        int before = ((android.view.ViewGroup) restrictions.requireView().findViewById(R.id.ll_products)).getChildCount();
        click(restrictions, R.id.b_add);
        clickRow(screen(market, SelectSalePointTypeRestrictionFragment.class), R.id.lv_sale_point_types,
                item -> "Cafeteria".equals(((co.pellavio.ontrack.entities.market.SalePointType) item).getName()));
        // The partial choice limits quantities, which leads to picking products and amounts.
        click(screen(market, co.pellavio.ontrack.fragments.market.ProductRestrictionTypeFragment.class), R.id.ll_partial);
        Fragment products = screen(market, co.pellavio.ontrack.fragments.market.SelectRestrictionProductsFragment.class);
        // Adding stays disabled until a product has been given a quantity.
        assertFalse(products.requireView().findViewById(R.id.b_add).isEnabled());
        View snacks = findText(products.requireView().findViewById(R.id.ll_categories), "Snacks");
        while (!snacks.hasOnClickListeners()) snacks = (View) snacks.getParent();
        snacks.performClick();
        AppRunner.settle(500);
        View row = findText(products.requireView().findViewById(R.id.lv_products), "Fruit salad");
        assertNotNull(AppRunner.describe(market), row);
        while (row.findViewById(R.id.et_quantity) == null) row = (View) row.getParent();
        ((EditText) row.findViewById(R.id.et_quantity)).setText("1");
        click(products, R.id.b_add);
        screen(market, RestrictionsFragment.class);
        // Leaving and reopening the restrictions from settings checks that the server kept the new
        // restriction, not only the local screen.
        market.onBackPressed(); // settings reload the restrictions from the server
        clickRow(screen(market, SettingsFragment.class), R.id.lv_trackables, MarketTest::isSofia);
        android.view.ViewGroup list = screen(market, RestrictionsFragment.class).requireView().findViewById(R.id.ll_products);
        assertEquals(before + 1, list.getChildCount());
        View salad = findText(list, "Fruit salad");
        assertNotNull(AppRunner.describe(market), salad);
        while (salad.getParent() != list) salad = (View) salad.getParent();
        salad.findViewById(R.id.iv_delete).performClick();
        AppRunner.settle(1500);
        // The restrictions screen is read untyped, and its product rows must be back to the
        // starting count.
        assertEquals(before, ((android.view.ViewGroup) screen(market).requireView().findViewById(R.id.ll_products)).getChildCount());
    }

    /** Settings, assign trackables: ST-002 taken out of the wallet and put back. */
    @Test
    public void assignTrackablesToTheWallet() {
        Activity market = enterMarket(true);
        screen(market, HomeFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.i_settings));
        // The same steps run twice. The first pass takes ST-002 out of the wallet, and the second
        // puts it back, so it is expected in the wallet only when add is 1.
        for (int add = 0; add < 2; add++) {
            click(screen(market, SettingsFragment.class), R.id.b_assign_trackables);
            AssignTrackablesToWalletFragment assign = screen(market, AssignTrackablesToWalletFragment.class);
            clickRow(assign, R.id.lv_trackables, item -> "ST-002".equals(((Customer) item).getCode()));
            click(assign, R.id.b_confirm);
            screen(market, SettingsFragment.class);
            boolean inWallet = false;
            for (Customer customer : MarketManager.getInstance().getAllCustomers()) {
                // The |= keeps inWallet true once any customer with code ST-002 is seen.
                inWallet |= "ST-002".equals(customer.getCode());
            }
            assertEquals(add == 1, inWallet);
        }
    }

    /** Verify data, update: identification type and city chosen in their dialogs, then saved. */
    @Test
    public void editPersonalDataWithTheCityAndIdentificationDialogs() {
        Activity market = enterMarket(false);
        click(screen(market, WelcomeFragment.class), R.id.b_continue);
        TermsAndConditionsFragment terms = screen(market, TermsAndConditionsFragment.class);
        ((CheckBox) terms.requireView().findViewById(R.id.cb_accept)).setChecked(true);
        // a rotation while the acceptance is sent: its answer is kept, and the rebuilt screen is accepted again
        terms.requireView().findViewById(R.id.b_continue).performClick();
        market = AppRunner.recreate(market);
        // The acceptance sent before the rotation is still stored, even though the screen was
        // rebuilt.
        assertEquals("1", SharedPreferencesManager.getSharedPreference("ACCEPTED_MARKET_TERMS_AND_CONDITIONS"));
        // The rebuilt terms screen is a new instance with the box unticked, so it is ticked and
        // continued again.
        terms = screen(market, TermsAndConditionsFragment.class);
        ((CheckBox) terms.requireView().findViewById(R.id.cb_accept)).setChecked(true);
        click(terms, R.id.b_continue);
        click(screen(market, VerifyDataFragment.class), R.id.b_update);
        EditDataFragment edit = screen(market, EditDataFragment.class);
        click(edit, R.id.tv_id_type);
        // The identification types are offered in a dialog, and the first one is picked.
        ListView types = dialog(market).getDialog().findViewById(R.id.lv_id_types);
        assertTrue(types.getAdapter().getCount() > 0);
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        AppRunner.settle(500);
        click(edit, R.id.tv_city);
        ListView cities = dialog(market).getDialog().findViewById(R.id.lv_cities);
        // The scan does not stop after a match. Every row named Medellin gets clicked.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if ("Medellin".equals(((co.pellavio.ontrack.entities.market.City) cities.getAdapter().getItem(i)).getName())) {
                cities.performItemClick(cities.getAdapter().getView(i, null, cities), i, i);
            }
        }
        AppRunner.settle(500);
        assertEquals("Medellin", text(edit, R.id.tv_city));
        type(edit, R.id.et_address, "Carrera 43A # 1-50");
        click(edit, R.id.b_save);
        VerifyDataFragment verify = screen(market, VerifyDataFragment.class);
        assertEquals("Medellin", text(verify, R.id.tv_city));
        // Saving updates the address on the user of the manager's selected organization, not only
        // on the screen.
        assertEquals("Carrera 43A # 1-50", MarketManager.getInstance().getSelectedOrganization().getUser().getAddress());
    }

    /**
     * Depth-first search in tree order that returns the first TextView whose whole text equals the
     * given string, or null. A substring or a different case does not match.
     */
    private static View findText(View view, String text) {
        // contentEquals compares characters only, so styled text with the same letters still
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
