/*
 * Wraps one SharedPreferences handle in static setters and getters, with one overload per stored
 * type. createSharedPreferences must run before any other call. Each setter writes with apply(),
 * so the new value can be read at once while the disk write happens later.
 */
package global.ontrack.utilsmodule.managers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file, opened once by createSharedPreferences. A double is kept as
 * the bits of a long, so an absent double reads as 0.
 */
public abstract class SharedPreferencesManager {

    /**
     * Null until createSharedPreferences runs, so any other method called earlier throws
     * NullPointerException.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Calling this again switches every later read and write to the newly named file.
     */
    public static void createSharedPreferences(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setSharedPreference(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static void setSharedPreference(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static void setSharedPreference(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * The raw bits are stored as a long, so reading this key with getSharedPreferenceInt or
     * getSharedPreference throws ClassCastException. Calling the setter with a float widens it and
     * lands here.
     */
    public static void setSharedPreference(String key, double value) {
        sharedPreferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public static String getSharedPreference(String key) {
        return sharedPreferences.getString(key, null);
    }

    public static boolean getSharedPreferenceBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public static int getSharedPreferenceInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public static double getSharedPreferenceDouble(String key) {
        // An absent key gives the long 0, whose bits decode to 0.0, so a missing value cannot be
        // told from a stored zero without hasSharedPreference.
        return Double.longBitsToDouble(sharedPreferences.getLong(key, 0));
    }

    public static boolean hasSharedPreference(String key) {
        return sharedPreferences.contains(key);
    }

    public static void removeSharedPrefrence(String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
