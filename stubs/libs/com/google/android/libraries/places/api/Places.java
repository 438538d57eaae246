/*
 * Stand-in for the Google Places SDK entry point (com.google.android.libraries.places), whose
 * served versions no longer have the API this app calls. Only the members the app calls.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    public static boolean isInitialized() {
        return apiKey != null;
    }

    public static void initialize(Context context, String apiKey) {
        Places.apiKey = apiKey;
    }
}
