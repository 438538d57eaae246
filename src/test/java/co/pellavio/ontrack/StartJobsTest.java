/*
 * Drives the app under Robolectric from its splash, start and login screens against a StubServer
 * and checks where each flow lands and what it stores. The flows covered are launch routing,
 * password reset, Google and MSAL sign-in, the registration request, account loading with a cached
 * fallback, home modules, analytics, logout, maintenance and session expiry. Tests move between
 * screens through AppRunner and the polling helpers reach, until and clickInDialog, because server
 * answers arrive asynchronously. One server serves the whole class, so its records persist from
 * test to test, and every outage a test sets is cleared in a finally block. A nested shadow hands
 * the app an MSAL client proxy that completes sign-in with a token from the same server.
 */
package co.pellavio.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import co.pellavio.ontrack.activities.ContactFormActivity;
import co.pellavio.ontrack.activities.ContactOptionsActivity;
import co.pellavio.ontrack.activities.ContactTypeActivity;
import co.pellavio.ontrack.activities.HomeActivity;
import co.pellavio.ontrack.activities.LoadingActivity;
import co.pellavio.ontrack.activities.LoginActivity;
import co.pellavio.ontrack.activities.MaintenanceActivity;
import co.pellavio.ontrack.activities.NoveltiesActivity;
import co.pellavio.ontrack.activities.SplashScreenActivity;
import co.pellavio.ontrack.activities.StartActivity;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTimeUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import stubs.server.StubServer;

/**
 * Start, sign-in, registration request, loading and session jobs, run from the app's start against
 * the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesShadow.class, StartJobsTest.MicrosoftSignInShadow.class})
public class StartJobsTest {

    // Shared by every test in the class. Records written by one test, such as contacts or
    // analytics, are still there in later tests, so assertions compare or search them rather than
    // expect them to be empty.
    private static StubServer server;

    // Runs once before any test, so the server address used by call and the MSAL proxy is known
    // before the app makes requests.
    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server only after every test, including those that fail.
        server.stop();
    }

    // ---------------------------------------------------------------- launch, sign-in

    @Test
    public void launchWithoutSessionShowsStart() {
        // A fresh Robolectric application has no stored session, so the splash screen routes
        // straight to StartActivity, where the register button must show.
        Activity screen = AppRunner.start(new Intent(app(), SplashScreenActivity.class));
        assertEquals(StartActivity.class, screen.getClass());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.b_register).getVisibility());
    }

    @Test
    public void launchWithSessionFromNoveltiesNotificationOpensNovelties() {
        // Logging in first stores a session, so the splash screen then goes on through loading
        // instead of stopping at the start screen.
        logIn("parent@example.com", "parent123");
        // The go_to_novelties extra set to 1 sends the app to NoveltiesActivity once loading
        // finishes. reach follows up to ten screen changes to get there.
        Activity screen = reach(AppRunner.start(new Intent(app(), SplashScreenActivity.class).putExtra("go_to_novelties", "1")), NoveltiesActivity.class);
        assertEquals(NoveltiesActivity.class, screen.getClass());
    }

    @Test
    public void forgotPasswordShowsTheServerAnswer() {
        // The same login screen is used twice: the known account must get the reset message and
        // the unknown one the failure message.
        Activity login = openLogin();
        ((EditText) login.findViewById(R.id.et_username)).setText("parent@example.com");
        login.findViewById(R.id.tv_forgot_password).performClick();
        // until returns without failing when time runs out, so the assertion after it gives the
        // real verdict.
        until(() -> AppRunner.describe(login).contains(login.getString(R.string.login_activity_password_reseted)));
        assertTrue(AppRunner.describe(login).contains(login.getString(R.string.login_activity_password_reseted)));
        ((EditText) login.findViewById(R.id.et_username)).setText("nobody@example.com");
        login.findViewById(R.id.tv_forgot_password).performClick();
        until(() -> AppRunner.describe(login).contains(login.getString(R.string.login_activity_password_not_reseted)));
        assertTrue(AppRunner.describe(login).contains(login.getString(R.string.login_activity_password_not_reseted)));
    }

    @Test
    public void googleSignInLogsInWithTheFastAccessCode() {
        Activity login = openLogin();
        // The Google button opens a dialog first, and its first option starts Google's sign-in
        // activity, whose intent is read back next.
        login.findViewById(R.id.rl_google).performClick();
        clickInDialog(login, R.id.b_first_option);
        Intent signIn = shadowOf(app()).getNextStartedActivity();
        assertNotNull(signIn);
        // Google's sign-in screen (not rebuilt) answers with the account the user picked.
        Intent picked = new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.fromAccount(new Account("parent2@example.com", "com.google")));
        // Feeds the picked account back to the login screen as that sign-in activity's result, the
        // way the platform would deliver it.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, picked);
        Activity screen = reach(login, HomeActivity.class);
        assertEquals(HomeActivity.class, screen.getClass());
        // The stored login must be the account returned by sign-in, not one typed into the form.
        assertEquals("parent2@example.com", SharedPreferencesManager.getSharedPreference("USER_LOGIN"));
    }

    @Test
    public void microsoftSignInLogsInWithTheFastAccessCode() {
        Activity login = openLogin();
        // No activity intent is read here, because the MSAL shadow completes sign-in synchronously
        // with a token the server issues for the teacher account.
        login.findViewById(R.id.rl_microsoft).performClick();
        clickInDialog(login, R.id.b_first_option);
        Activity screen = reach(login, HomeActivity.class);
        assertEquals(HomeActivity.class, screen.getClass());
        assertEquals("teacher@example.com", SharedPreferencesManager.getSharedPreference("USER_LOGIN"));
    }

    // ---------------------------------------------------------------- registration request

    @Test
    public void registrationRequestIsSentAndReturnsToStart() {
        // openContactForm goes through the country, options and type screens before this form can
        // be filled.
        ContactFormActivity form = openContactForm();
        fillContactForm(form, "Ana Ruiz", "Colegio Sur");
        form.findViewById(R.id.b_send).performClick();
        // The send button leads to a confirmation dialog, and accepting it submits the request and
        // returns to the start screen.
        clickInDialog(form, R.id.b_accept);
        Activity screen = reach(form, StartActivity.class);
        assertEquals(StartActivity.class, screen.getClass());
        // The server keeps every received contact request as text, so the name typed into the form
        // must appear in it.
        assertTrue(server.records("contacts").contains("Ana Ruiz"));
    }

    @Test
    public void registrationWithAnEmptyRequiredFieldIsRefused() {
        ContactFormActivity form = openContactForm();
        // Taken before any send, so the check below can see whether either refused attempt reached
        // the server.
        String before = server.records("contacts");
        // The first send is made with the form still empty, and the second with only the name left
        // blank.
        form.findViewById(R.id.b_send).performClick();
        fillContactForm(form, "", "Colegio Norte");
        form.findViewById(R.id.b_send).performClick();
        // One follow step is enough to see whether the form moved on, and it must not.
        Activity screen = AppRunner.follow(form);
        assertEquals(ContactFormActivity.class, screen.getClass());
        assertEquals(before, server.records("contacts"));
    }

    // ---------------------------------------------------------------- loading, home, analytics

    @Test
    public void loadingParsesTheAccountData() {
        logIn("parent@example.com", "parent123");
        // The parent account's first organization and its two trackables come from the server's
        // loading answer. The LAST_CACO preference holds the cached copy that the outage tests
        // replay.
        assertEquals("Colegio Los Andes", OnTrackManager.getInstance().getOrganizations().get(0).getName());
        assertEquals(2, OnTrackManager.getInstance().getAllTrackables().size());
        assertNotNull(SharedPreferencesManager.getSharedPreference("LAST_CACO"));
    }

    @Test
    public void serverErrorReplaysTheCachedDataInCatastropheMode() {
        logIn("parent@example.com", "parent123");
        // An outage makes the server answer this status. The try/finally clears it even if an
        // assertion fails, so later tests see a working server.
        server.setOutage(500);
        Activity loading;
        try {
            loading = reach(AppRunner.start(new Intent(app(), SplashScreenActivity.class)), LoadingActivity.class);
            assertEquals(LoadingActivity.class, loading.getClass());
            // In the error dialog, the first option chooses to go on with the cached data.
            clickInDialog(loading, R.id.b_first_option);
        } finally {
            server.setOutage(0);
        }
        // The outage has already been cleared, yet home must still run in catastrophe mode with
        // the cached two trackables.
        Activity screen = reach(loading, HomeActivity.class);
        assertEquals(HomeActivity.class, screen.getClass());
        assertTrue(OnTrackManager.getInstance().isCatastropheMode());
        assertEquals(2, OnTrackManager.getInstance().getAllTrackables().size());
    }

    @Test
    public void serverErrorWithoutCacheOffersLogout() {
        logIn("parent@example.com", "parent123");
        // Removing the cached loading data leaves the app nothing to replay, so it can only show
        // the internal error with a logout button.
        SharedPreferencesManager.removeSharedPrefrence("LAST_CACO");
        server.setOutage(503);
        Activity loading;
        try {
            loading = reach(AppRunner.start(new Intent(app(), SplashScreenActivity.class)), LoadingActivity.class);
            Activity shown = loading;
            until(() -> AppRunner.describe(shown).contains(shown.getString(R.string.loading_activity_internal_error)));
        } finally {
            server.setOutage(0);
        }
        assertTrue(AppRunner.describe(loading).contains(loading.getString(R.string.loading_activity_internal_error)));
        loading.findViewById(R.id.b_logout).performClick();
        Activity screen = reach(loading, StartActivity.class);
        assertEquals(StartActivity.class, screen.getClass());
        // Logging out from the error screen must also clear the stored session token.
        assertNull(SharedPreferencesManager.getSharedPreference("SESSION_TOKEN"));
    }

    @Test
    public void homeShowsOnlyTheModulesTheOrganizationsOffer() {
        // The second parent account's organizations offer only routes and the phone book, so every
        // other module entry listed here must stay hidden.
        Activity home = logIn("parent2@example.com", "parent456");
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_my_routes).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_phone_book).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_face_recognition).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_health).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_digital_id).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_polls).getVisibility());
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        Activity home = logIn("parent@example.com", "parent123");
        // Each row pairs a home entry's view id with the simple name of the activity it must open,
        // in the app's activities package.
        Object[][] entries = {{R.id.tv_my_routes, "MainActivity"}, {R.id.tv_areas, "AreasActivity"},
                {R.id.tv_novelties, "NoveltiesActivity"}, {R.id.tv_face_recognition, "SelectFaceRecognitionOrganizationActivity"},
                {R.id.tv_schedule_visits, "SelectScheduleVisitsOrganizationActivity"}, {R.id.tv_profile, "SelectProfileOrganizationActivity"},
                {R.id.tv_devices, "DevicesActivity"}, {R.id.tv_change_password, "ChangePasswordActivity"},
                {R.id.tv_notifications, "SelectNotificationsOrganizationActivity"}, {R.id.tv_contracts, "SelectContractOrganizationActivity"},
                {R.id.tv_phone_book, "SelectPhoneBookOrganizationActivity"}, {R.id.tv_help, "SelectHelpOrganizationActivity"},
                {R.id.tv_digital_id, "SelectDigitalIdOrganizationActivity"}, {R.id.tv_polls, "SelectPollActivity"},
                {R.id.tv_share, "ShareActivity"}};
        // Robolectric only records the intents passed to startActivity, so home stays the current
        // screen and every entry is clicked on it.
        for (Object[] entry : entries) {
            View view = home.findViewById((Integer) entry[0]);
            assertEquals(entry[1] + " entry shown", View.VISIBLE, view.getVisibility());
            view.performClick();
            // Takes the intent just recorded off the queue, so each loop round sees only the
            // activity its own click started.
            Intent opened = shadowOf(app()).getNextStartedActivity();
            assertEquals("co.pellavio.ontrack.activities." + entry[1], opened.getComponent().getClassName());
        }
    }

    @Test
    public void loginAndHomeAreRecordedInAnalytics() {
        logIn("teacher@example.com", "teacher123");
        // The home entry is sent after the login entry, so waiting for an organization 1 entry
        // means both have arrived.
        until(() -> server.records("analytics").contains("\"fk_user\":\"teacher@example.com\",\"fk_organization\":1,"));
        String entries = server.records("analytics");
        // The login event is sent with organization 0 and an empty role.
        assertTrue(entries.contains("\"fk_user\":\"teacher@example.com\",\"fk_organization\":0,\"role\":\"\",\"action\":\"ss-login\""));
        // The class [^}]* keeps the match inside one JSON object, so the home tag must belong to
        // the same entry as this user and organization 1.
        assertTrue(entries.matches(".*\"fk_user\":\"teacher@example.com\",\"fk_organization\":1,[^}]*\"m_tag\":\"home\".*"));
    }

    // ---------------------------------------------------------------- logout, maintenance, return

    @Test
    public void logoutClearsTheSessionAndShowsStart() {
        Activity home = logIn("parent@example.com", "parent123");
        // Kept so that after logout it can be checked against the server, which must no longer
        // accept it.
        String token = SharedPreferencesManager.getSharedPreference("SESSION_TOKEN");
        // A per-organization cart preference that logout is expected to remove along with the
        // session.
        SharedPreferencesManager.setSharedPreference("CART_1", "[]");
        home.findViewById(R.id.tv_logout).performClick();
        clickInDialog(home, R.id.b_first_option);
        Activity screen = reach(home, StartActivity.class);
        assertEquals(StartActivity.class, screen.getClass());
        assertNull(SharedPreferencesManager.getSharedPreference("SESSION_TOKEN"));
        assertNull(SharedPreferencesManager.getSharedPreference("CART_1"));
        assertTrue(OnTrackManager.getInstance().getOrganizations().isEmpty());
        // The old token must be rejected with 401, which shows the server session was ended and
        // not only the local copy.
        assertEquals(401, call("GET", "w-s-profile/caco-status", token));
    }

    @Test
    public void maintenanceScreenReturnsToTheAppWhenTheServiceIsBack() {
        logIn("parent@example.com", "parent123");
        // With this outage status in place, the app shows the maintenance screen, as the assertion
        // below checks.
        server.setOutage(203);
        Activity screen;
        try {
            screen = reach(AppRunner.start(new Intent(app(), SplashScreenActivity.class)), MaintenanceActivity.class);
            assertEquals(MaintenanceActivity.class, screen.getClass());
            // Retrying while the outage is still active must leave the app on the maintenance
            // screen.
            screen.findViewById(R.id.b_retry).performClick();
            screen = AppRunner.follow(screen);
            assertEquals(MaintenanceActivity.class, screen.getClass());
        } finally {
            server.setOutage(0);
        }
        // The outage is now cleared, so this retry must load the account and reach home.
        screen.findViewById(R.id.b_retry).performClick();
        assertEquals(HomeActivity.class, reach(screen, HomeActivity.class).getClass());
    }

    @Test
    public void returningAfterTenSecondsRefreshesTheAccountData() {
        Activity home = logIn("parent@example.com", "parent123");
        // The parent account's first organization starts with two unread announcements.
        assertEquals(2, OnTrackManager.getInstance().getOrganizations().get(0).getUser().getUnreadAnnouncements());
        // Read on another device meanwhile.
        assertEquals(201, call("POST", "w-s-announcement/mark-announcement-as-read?id_announcement=1",
                SharedPreferencesManager.getSharedPreference("SESSION_TOKEN")));
        // Returning after more than ten seconds by the app's clock makes it reload the account
        // data. The until below waits for the count to drop to one.
        leaveAndReturn(home);
        until(() -> OnTrackManager.getInstance().getOrganizations().get(0).getUser().getUnreadAnnouncements() == 1);
        assertEquals(1, OnTrackManager.getInstance().getOrganizations().get(0).getUser().getUnreadAnnouncements());
    }

    @Test
    public void sessionClosedElsewhereEndsInTheInvalidSessionDialog() {
        Activity home = logIn("parent@example.com", "parent123");
        // Ends the session on the server, with the token in the query and no Authorization header,
        // as another device logging out would.
        assertEquals(200, call("DELETE", "w-s-authentication/logout?token="
                + SharedPreferencesManager.getSharedPreference("SESSION_TOKEN"), null));
        leaveAndReturn(home);
        until(() -> AppRunner.describe(home).contains(home.getString(R.string.ws_invalid_session_message)));
        assertTrue(AppRunner.describe(home).contains(home.getString(R.string.ws_invalid_session_message)));
        // Accepting the invalid-session dialog must take the user to the start screen and clear
        // the stored token.
        clickInDialog(home, R.id.b_accept);
        assertEquals(StartActivity.class, reach(home, StartActivity.class).getClass());
        assertNull(SharedPreferencesManager.getSharedPreference("SESSION_TOKEN"));
    }

    // ---------------------------------------------------------------- helpers

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // Opens the login screen from the start screen, as a user would, so the start screen's own
    // button handling is covered too.
    private static Activity openLogin() {
        Activity start = AppRunner.start(new Intent(app(), StartActivity.class));
        start.findViewById(R.id.b_login).performClick();
        return reach(start, LoginActivity.class);
    }

    private static ContactFormActivity openContactForm() {
        Activity start = AppRunner.start(new Intent(app(), StartActivity.class));
        start.findViewById(R.id.b_register).performClick();
        // The register button opens a country dialog. Choosing Colombia and continuing leads to
        // the options screen.
        clickInDialog(start, R.id.b_colombia);
        clickInDialog(start, R.id.b_continue);
        Activity options = reach(start, ContactOptionsActivity.class);
        options.findViewById(R.id.b_activate).performClick();
        options.findViewById(R.id.b_continue).performClick();
        Activity type = reach(options, ContactTypeActivity.class);
        type.findViewById(R.id.b_school_routes).performClick();
        type.findViewById(R.id.b_continue).performClick();
        return (ContactFormActivity) reach(type, ContactFormActivity.class);
    }

    // Only the name and organization vary between tests. The other fields are always filled, so
    // the empty name alone can make the form refuse.
    private static void fillContactForm(Activity form, String name, String organization) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_organization)).setText(organization);
        ((EditText) form.findViewById(R.id.et_email)).setText("ana@colegiosur.example");
        ((EditText) form.findViewById(R.id.et_phone)).setText("+573001112233");
        ((EditText) form.findViewById(R.id.et_details)).setText("Forty students, two routes.");
    }

    // Signs in through AppRunner and follows the screens towards home. The screen reached after
    // ten steps is returned either way, so callers that depend on home check its class.
    private static Activity logIn(String user, String password) {
        return reach(AppRunner.logIn(user, password), HomeActivity.class);
    }

    /** Follows the screens until one of this type shows (answers may take a while on a busy machine). */
    private static Activity reach(Activity screen, Class<?> type) {
        // Stops at ten follow steps even if the type is never reached, and returns the last
        // screen, so callers compare its class instead of looping forever.
        for (int i = 0; i < 10 && screen.getClass() != type; i++) {
            screen = AppRunner.follow(screen);
        }
        return screen;
    }

    /** Lets requests and answers run until the condition holds (10 s at most). */
    private static void until(BooleanSupplier condition) {
        // Up to 50 rounds of settle(200). When time runs out it returns without failing, so the
        // calling test must assert the condition afterwards.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            AppRunner.settle(200);
        }
    }

    /** Clicks the view with this id on the first shown dialog that has it (waits for it up to 10 s). */
    private static void clickInDialog(Activity activity, int id) {
        // Polls with the same 50-round budget as until, but fails with the activity's description
        // if no shown dialog ever has the view.
        for (int i = 0; i < 50; i++) {
            if (clickShownDialogView(activity, id)) {
                return;
            }
            AppRunner.settle(200);
        }
        throw new AssertionError("no dialog shows view " + id + " on " + AppRunner.describe(activity));
    }

    // The activity must be a FragmentActivity, or the cast throws. Only DialogFragments whose
    // dialog exists are searched, and the first one holding the id is clicked.
    private static boolean clickShownDialogView(Activity activity, int id) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                View view = ((DialogFragment) fragment).getDialog().findViewById(id);
                if (view != null) {
                    view.performClick();
                    // Lets the click's effects, such as dismissal or a started request, run before
                    // the caller goes on.
                    AppRunner.settle(300);
                    return true;
                }
            }
        }
        return false;
    }

    /** The user leaves the app for a while (more than 10 s by the app's clock) and comes back. */
    private static void leaveAndReturn(Activity activity) {
        // Pausing through the instrumentation runs the activity's onPause as leaving the app
        // would.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Shifts Joda's clock 11 s ahead, so the app measures more than ten seconds away when it
        // resumes.
        DateTimeUtils.setCurrentMillisOffset(11000);
        try {
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
            // Resume gives the app its chance to refresh. Settling lets the refresh requests and
            // their answers run while the clock is still shifted.
            AppRunner.settle(1000);
        } finally {
            // Puts the system clock back even if resume fails, so later tests are not run with the
            // shifted time.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    /** A call to the legacy API as another device of the user makes it; returns the status. */
    private static int call(String method, String pathAndQuery, String token) {
        try {
            // Builds the URL from the StubServer's address and the v1 web API path, then appends
            // the caller's path and query as given.
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.getAddress() + "/ws/api/web/v1/" + pathAndQuery).openConnection();
            c.setRequestMethod(method);
            // With no token, the request is sent unauthenticated, as the remote logout call does.
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            if (method.equals("POST")) {
                // A POST is sent with an empty body written through the output stream, since the
                // endpoint takes its argument from the query.
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(new byte[0]);
                }
            }
            // Only the status is returned and the body is never read, so callers assert on codes
            // such as 200, 201 and 401.
            return c.getResponseCode();
        } catch (java.io.IOException e) {
            // Wraps the checked IOException, so a network failure fails the calling test with its
            // cause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Microsoft's sign-in (its browser page and servers) is not rebuilt: MSAL creates its client as
     * on a device (checking the manifest), and this stand-in of that client signs in the teacher's
     * account and hands over the Graph access token that the server replacement issues.
     */
    @Implements(PublicClientApplication.class)
    public static class MicrosoftSignInShadow {

        @ForType(PublicClientApplication.class)
        interface Msal {
            @Static
            @Direct
            void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
                    IPublicClientApplication.ISingleAccountApplicationCreatedListener listener);
        }

        /**
         * Replaces the app's call to create the single-account client. The real creation still
         * runs, and only its listener is wrapped.
         */
        @Implementation
        protected static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
                IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
            reflector(Msal.class).createSingleAccountPublicClientApplication(context, configFileResourceId,
                    new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                        @Override
                        public void onCreated(ISingleAccountPublicClientApplication application) {
                            // The created client is dropped and the proxy from signInStandIn goes
                            // to the app in its place.
                            listener.onCreated(signInStandIn());
                        }

                        @Override
                        public void onError(com.microsoft.identity.client.exception.MsalException exception) {
                            // Creation errors reach the app unchanged.
                            listener.onError(exception);
                        }
                    });
        }

        /**
         * Builds a dynamic proxy for the single-account client interface. Only the four-argument
         * signIn does anything, and every other call does nothing.
         */
        private static ISingleAccountPublicClientApplication signInStandIn() {
            return (ISingleAccountPublicClientApplication) Proxy.newProxyInstance(
                    StartJobsTest.class.getClassLoader(), new Class<?>[]{ISingleAccountPublicClientApplication.class},
                    (proxy, method, args) -> {
                        // The fourth argument of signIn is the AuthenticationCallback. It is
                        // called back before signIn returns, so sign-in completes synchronously.
                        if (method.getName().equals("signIn") && args.length == 4) {
                            // Asks the server for the token it issues for the teacher account, so
                            // the app's later server calls with it resolve to that user.
                            String token = server.microsoftToken("teacher@example.com");
                            ((AuthenticationCallback) args[3]).onSuccess((IAuthenticationResult) Proxy.newProxyInstance(
                                    StartJobsTest.class.getClassLoader(), new Class<?>[]{IAuthenticationResult.class},
                                    (p, m, a) -> m.getName().equals("getAccessToken") ? token : null));
                        }
                        // Methods declared to return boolean answer false, and all others,
                        // including signIn, return null.
                        return method.getReturnType() == boolean.class ? false : null;
                    });
        }
    }
}
