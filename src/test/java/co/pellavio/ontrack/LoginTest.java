/*
 * Robolectric tests that log in through AppRunner against a StubServer and check both the screen
 * reached and whether a SESSION_TOKEN preference was stored. The server is started once before
 * both tests and stopped after them, so both tests share it.
 */
package co.pellavio.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import co.pellavio.ontrack.activities.HomeActivity;
import co.pellavio.ontrack.activities.LoginActivity;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * Logging in from the start screen: wrong credentials keep the user there, right ones store the
 * session and load the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class LoginTest {

    /**
     * Shared by both tests; it stays null until startServer runs.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void wrongCredentialsAreRefused() {
        Activity screen = AppRunner.logIn("parent@example.com", "wrong");
        assertEquals(LoginActivity.class, screen.getClass());
        // A refused login must leave no token behind, so reading SESSION_TOKEN afterwards gives
        // null.
        assertNull(SharedPreferencesManager.getSharedPreference("SESSION_TOKEN"));
    }

    @Test
    public void rightCredentialsLoadTheHomeScreen() {
        Activity screen = AppRunner.logIn("parent@example.com", "parent123");
        // Prints where the app ended up, which helps explain a failure of the class check below.
        System.out.println("Screen reached: " + AppRunner.describe(screen));
        assertEquals(HomeActivity.class, screen.getClass());
        assertTrue(SharedPreferencesManager.getSharedPreference("SESSION_TOKEN") != null);
    }
}
