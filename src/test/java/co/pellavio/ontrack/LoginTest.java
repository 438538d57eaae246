package co.pellavio.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import co.pellavio.ontrack.activities.HomeActivity;
import co.pellavio.ontrack.activities.LoginActivity;
import co.pellavio.ontrack.activities.StartActivity;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * Logging in from the start screen: wrong credentials keep the user there, right ones store the
 * session and load the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class LoginTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private Activity logIn(String user, String password) {
        Activity start = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        start.findViewById(R.id.b_login).performClick();
        Activity login = AppRunner.follow(start);
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.b_login).performClick();
        return AppRunner.follow(login);
    }

    @Test
    public void wrongCredentialsAreRefused() {
        Activity screen = logIn("parent@example.com", "wrong");
        assertEquals(LoginActivity.class, screen.getClass());
        assertNull(SharedPreferencesManager.getSharedPreference("SESSION_TOKEN"));
    }

    @Test
    public void rightCredentialsLoadTheHomeScreen() {
        Activity screen = logIn("parent@example.com", "parent123");
        System.out.println("Screen reached: " + AppRunner.describe(screen));
        assertEquals(HomeActivity.class, screen.getClass());
        assertTrue(SharedPreferencesManager.getSharedPreference("SESSION_TOKEN") != null);
    }
}
