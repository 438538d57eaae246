package co.pellavio.ontrack.parameters;

import org.jetbrains.annotations.NonNls;

/**
 * This class contains parameters needed in the application
 */
public class GeneralParameters {

    @NonNls
    public static final String OS = "Android";
    @NonNls
    public static final String APP_NAME = "otg_caco";
    @NonNls
    public static final String TOPIC_FIREBASE_BASIC_CARETAKERS = "caretaker";
    @NonNls
    public static final String TOPIC_FIREBASE_BASIC_CARETAKER = "-caretaker";
    @NonNls
    public static final String TOPIC_FIREBASE_BASIC_HEALTH = "health-reminder";
    @NonNls
    public static final String APP_SESSION_TYPE = "MOB-CRTK";
    @NonNls
    public static final String CHANNEL_NOTIFICATION_HEALTH = "notification_health";  // Channel ID
    @NonNls
    public static final String WHATSAPP_NUMBER_ECUADOR = "593000000001";
    @NonNls
    public static final String WHATSAPP_NUMBER_COLOMBIA = "570000000001";

    public static final String LATO_REGULAR_FONT = "fonts/Lato-Regular.ttf";
    public static final String LATO_BOLD_FONT = "fonts/Lato-Bold.ttf";
    public static final String VERVEINE_REGULAR_FONT = "fonts/Verveine-Regular.ttf";

    public static final int ID_NOTIFICATION_HEALTH = 304;  // ID for the health notifications

    public static final int TIME_BETWEEN_NOTIFICATIONS = 200; // Time between notifications (ms)
    public static final int NOTIFICATION_DURATION_TIME = 10000; // Notification duration time (ms)
    public static final int NOTIFICATION_VIBRATION_TIME = 500; // Notification vibration time (ms)

    /**
     * 3600000 ms is one hour.
     */
    public static final int RELOAD_CACO_TIMEOUT = 3600000;  // Time after which the data is reloaded (ms)

    public static final int LOCATION_UPDATE_INTERVAL = 5000;

    public static final int CONVERSION_FACTOR = 100;

    public static final int APP_USER_TYPE = 3; // Caretaker

}
