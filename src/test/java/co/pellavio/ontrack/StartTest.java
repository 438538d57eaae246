/*
 * Boots the app at the splash activity through AppRunner and checks which activity it settles on.
 * A single stub server serves the whole class: it is started once before any test and stopped once
 * after all of them.
 */
package co.pellavio.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import co.pellavio.ontrack.activities.SplashScreenActivity;
import co.pellavio.ontrack.activities.StartActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * The app's start: the splash, with no stored session, opens the start screen. Run alone, it is
 * the start command and prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class StartTest {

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
    public void withoutASessionTheSplashOpensTheStartScreen() {
        // The intent targets the splash activity in Robolectric's application context, and the
        // activity returned is the one the checks below inspect.
        Activity screen = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
        // Printed before the asserts, so the screen reached shows in the output even when a check
        // fails.
        System.out.println("Screen reached: " + AppRunner.describe(screen));
        assertEquals(StartActivity.class, screen.getClass());
        assertNotNull(screen.findViewById(R.id.b_login));
        assertNotNull(screen.findViewById(R.id.b_register));
    }
}
