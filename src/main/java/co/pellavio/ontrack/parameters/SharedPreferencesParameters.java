/*
 * Holds the key strings under which the app saves and reads preference values, plus ID, which
 * names the store itself. Callers pass these constants to SharedPreferencesManager. The message
 * service does so with DEVICE_TOKEN and SESSION_TOKEN, and the demo view with DEMO_VIEWED. The
 * string value, not the constant name, is what ends up saved on the device.
 */
package co.pellavio.ontrack.parameters;

public class SharedPreferencesParameters {

    /**
     * Changing ID or any key string below leaves values saved under the old string behind, where
     * later reads no longer find them.
     */
    public static final String ID = "OnTrack";

    public static final String LAST_LATITUDE = "last_latitude";
    public static final String LAST_LONGITUDE = "last_longitude";
    public static final String NORTHEAST_LATITUDE = "northeast_latitude";
    public static final String NORTHEAST_LONGITUDE = "northeast_longitude";
    public static final String SOUTHWEST_LATITUDE = "soutwest_latitude";
    public static final String SOUTHWEST_LONGITUDE = "soutwest_longitude";
    public static final String CITY = "city";
    public static final String COUNTRY_CODE = "country_code";

    public static final String CART = "CART";

    public static final String APP_INSTALLED = "APP_INSTALLED";

    public static final String GET_DEVICE_PHOTOS_DENIED = "GET_DEVICE_PHOTOS_DENIED";
    public static final String ACCESS_DEVICE_CAMERA_DENIED = "ACCESS_DEVICE_CAMERA_DENIED";
    public static final String CAMERA_ACCESS_REQUESTED = "CAMERA_ACCESS_REQUESTED";
    public static final String GET_USER_LOCATION_DENIED = "GET_USER_LOCATION_DENIED";
    public static final String MAKE_PHONE_CALLS_DENIED = "MAKE_PHONE_CALLS_DENIED";

    /**
     * The message service treats a stored SESSION_TOKEN as a signed-in user, and in that case
     * sends a changed DEVICE_TOKEN on instead of storing it.
     */
    public static final String SESSION_TOKEN = "SESSION_TOKEN";
    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";
    public static final String LAST_CACO = "LAST_CACO";

    public static final String RECEIVE_HEALTH_NOTIFICATIONS = "RECEIVE_HEALTH_NOTIFICATIONS";
    public static final String USER_LOGIN = "USER_LOGIN";
    public static final String ORGANIZATION_TOPICS = "ORGANIZATION_TOPICS";
    public static final String ORGANIZATION_LOGOS = "ORGANIZATION_LOGOS";
    public static final String MARKET_FEE_ENABLED = "MARKET_FEE_ENABLED";
    public static final String MARKET_FEE_AMOUNT = "MARKET_FEE_AMOUNT";
    public static final String MARKET_FEE_TYPE = "MARKET_FEE_TYPE";
    public static final String ACCEPTED_MARKET_TERMS_AND_CONDITIONS = "ACCEPTED_MARKET_TERMS_AND_CONDITIONS";

    public static final String CREATE_NOVELTIES_WITHOUT_PASSWORD = "request_password_for_novelties";
    public static final String CREATE_AREAS_SUGGESTION = "create_areas_suggestion:";

    public static final String APP_RATED = "APP_RATED";
    public static final String LAST_DATE_TRACKED_ROUTE = "LAST_DATE_TRACKED_ROUTE";

    public static final String UUID = "UUID";

    /**
     * DemoView writes true here once its done text is tapped.
     */
    public static final String DEMO_VIEWED = "DEMO_VIEWED_2";

}
