/*
 * Exercises SharedPreferencesManager's static store through the Robolectric application.
 * createSharedPreferences is called first, and the later calls pass no context. The test expects
 * missing keys to give false, null or 0, values to come back through the getter of the type they
 * were set with, and a removed key to be absent again.
 */
package global.ontrack.utilsmodule.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesManagerTest {

    @Test
    public void valuesKeepTheirTypeUntilRemoved() {
        SharedPreferencesManager.createSharedPreferences(RuntimeEnvironment.getApplication(), "Test");
        assertFalse(SharedPreferencesManager.hasSharedPreference("SESSION_TOKEN"));
        assertNull(SharedPreferencesManager.getSharedPreference("SESSION_TOKEN"));
        // A double that was never stored reads as 0 rather than failing.
        assertEquals(0, SharedPreferencesManager.getSharedPreferenceDouble("northeast_latitude"), 0);

        // The overload picked by each argument's type stores a String, a boolean, an int and a
        // double under separate keys.
        SharedPreferencesManager.setSharedPreference("SESSION_TOKEN", "abc");
        SharedPreferencesManager.setSharedPreference("APP_RATED", true);
        SharedPreferencesManager.setSharedPreference("MARKET_FEE_TYPE", 2);
        SharedPreferencesManager.setSharedPreference("MARKET_FEE_AMOUNT", 1500.75);

        assertEquals("abc", SharedPreferencesManager.getSharedPreference("SESSION_TOKEN"));
        assertTrue(SharedPreferencesManager.getSharedPreferenceBoolean("APP_RATED"));
        assertEquals(2, SharedPreferencesManager.getSharedPreferenceInt("MARKET_FEE_TYPE"));
        assertEquals(1500.75, SharedPreferencesManager.getSharedPreferenceDouble("MARKET_FEE_AMOUNT"), 0);

        SharedPreferencesManager.removeSharedPrefrence("SESSION_TOKEN");
        assertFalse(SharedPreferencesManager.hasSharedPreference("SESSION_TOKEN"));
    }
}
