/*
 * Builds absolute web service URLs by joining a server base, the ws repository segment and a path
 * taken from WebServiceEnum. getURL picks the base from the ontrack.server system property when
 * set, else from the PRODUCTION flag; getMaintenanceURL differs only in its fixed fallback host;
 * getCustomURL joins caller-given parts unchanged. The class is abstract and holds only static
 * members and the nested enum, so it is used without instances.
 */
package co.pellavio.ontrack.managers;

public abstract class URLManager {

    /**
     * Separate from the private flag in RetrofitManager; changing one does not affect the other.
     */
    public static final boolean PRODUCTION = true;
    /**
     * Has no slashes because every enum path begins with one and the bases end with one.
     */
    private static final String REPOSITORY = "ws";

    public static final String PRODUCTION_BASE = "https://web.school-tracker.example/";
    public static final String DEVELOPMENT_BASE = "https://test.school-tracker.example/";

    public static String getURL(final URLManager.WebServiceEnum webService) {
        String server = System.getProperty("ontrack.server");
        // The property value is read once into server and goes in verbatim after the scheme, so it
        // may carry a port but must not carry its own scheme.
        if (server != null) return "http://" + server + "/" + REPOSITORY + webService.getValue();
        return PRODUCTION ? PRODUCTION_BASE + REPOSITORY + webService.getValue() : DEVELOPMENT_BASE + REPOSITORY + webService.getValue();
    }

    /**
     * Ignores PRODUCTION: without the property it always targets the maintenance host, so
     * production and development builds reach the same maintenance server.
     */
    public static String getMaintenanceURL(final URLManager.WebServiceEnum webService) {
        String server = System.getProperty("ontrack.server");
        if (server != null) return "http://" + server + "/" + REPOSITORY + webService.getValue();
        return "https://maintenance.school-tracker.example/" + REPOSITORY + webService.getValue();
    }

    /**
     * Plain concatenation with no separators added; base must end with a slash and repository must
     * not, for example a base ending in a slash plus ws, since each path already starts with a
     * slash.
     */
    public static String getCustomURL(final String base, final String repository, final URLManager.WebServiceEnum webService) {
        return base + repository + webService.getValue();
    }

    /**
     * Each constant holds a path beginning with a slash, relative to the repository segment.
     */
    public enum WebServiceEnum {
        LOAD_USER_INFORMATION("/api/web/v1/w-s-profile/new-caco-information"),
        GET_INCIDENTS("/api/web/v1/w-s-events/get-incidents-mobile"),
        NEW_GET_INCIDENTS("/api/web/v1/incidents/caretaker-history"),
        NEW_GET_LAST_INCIDENTS("/api/web/v1/incidents/last-caretaker-history"),
        /**
         * GET_LAST_POINT, REFRESH_LAST_POINT and GET_ROUTE_POINTS map to the same path, so they
         * resolve to identical URLs.
         */
        GET_LAST_POINT("/api/web/v1/w-s-location/last-points"),
        ADD_NOTIFICATION("/api/web/v1/w-s-notifications/associate-person-notification"),
        REMOVE_NOTIFICATION("/api/web/v1/w-s-notifications/disassociate-person-notification"),
        GET_DEVICES("/api/web/v1/user-session/get-user-sessions"),
        LOGOUT_DEVICE("/api/web/v1/w-s-authentication/logout-device"),
        CREATE_AREA("/api/web/v1/w-s-fence/new-circular-area-association"),
        EDIT_AREA("/api/web/v1/w-s-fence/update-circular-area-association"),
        DELETE_AREA("/api/web/v1/w-s-fence/delete-area"),
        CHANGE_PASSWORD("/api/web/v1/w-s-profile/change-user-password"),
        REFRESH_LAST_POINT("/api/web/v1/w-s-location/last-points"),
        LOGIN("/api/web/v1/w-s-authentication/login"),
        LOGOUT("/api/web/v1/w-s-authentication/logout"),
        ACCEPT_TERMS_AND_CONDITIONS("/api/web/v1/terms-and-conditions-user/accept-terms-and-conditions"),
        UPLOAD_IMAGE("/api/web/v1/w-s-profile/upload-image"),
        CHANGE_USER_NAME("/api/web/v1/caretaker/change-email"),
        /**
         * This path and those of EDIT_NOVELTY_CARETAKER and DELETE_NOVELTY end with a slash, so
         * anything appended after getURL joins without another separator.
         */
        UPDATE_USER_INFORMATION("/api/web/v1/person/"),
        GET_ROUTE_POINTS("/api/web/v1/w-s-location/last-points"),
        GET_ISSUES("/api/web/v1/issue/get-issues-and-tickets-for-person-and-role"),
        CREATE_ISSUE_TICKET("/api/web/v1/issue-ticket/create-issue-ticket"),
        GET_NOVELTY_CATEGORIES("/api/web/v1/novelty-subtype/get-mobile-allowed"),
        GET_DEPENDENCIES("/api/web/v1/trackable/trackable-dependencies-mobile"),
        GET_ROUTES_OF_ORGANIZATION("/api/web/v1/route/novelty-subtype-allowed-routes"),
        GET_NOVELTY_TERMS_AND_CONDITIONS("/api/web/v1/terms-and-conditions/get-information"),
        CHECK_PASSWORD("/api/web/v1/w-s-profile/check-correct-password"),
        CREATE_NOVELTY("/api/web/v1/novelty/create-novelty-mobile"),
        CREATE_HEALTH_FORM("/api/web/v1/completed-health-form"),
        CREATE_HEALTH_REPORT("/api/web/v1/health-report"),
        OMIT_HEALTH_FORM("/api/web/v1/completed-health-form/omit"),
        GET_NOVELTIES("/api/web/v1/novelty/get-full-novelties-of-caretaker"),
        GET_ANNOUNCEMENTS("/api/web/v1/w-s-announcement/get-announcements-for-caretaker"),
        GET_ANNOUNCEMENTS_NEW("/api/web/v1/w-s-announcement/get-announcements-for-caretaker-n-days-all-orgs"),
        MARK_ANNOUNCEMENT_AS_READ("/api/web/v1/w-s-announcement/mark-announcement-as-read"),
        CREATE_THREE_AREAS("/api/web/v1/w-s-fence/three-areas"),
        FORGOT_PASSWORD("/api/web/v1/w-s-authentication/forgot-password-email"),
        SYNC_USER_INFORMATION("/api/web/v1/w-s-profile/caco-status"),
        UPDATE_DEVICE_TOKEN("/api/web/v1/w-s-profile/firebase-token"),
        CONTACT("/api/web/v1/w-s-operations/send-commercial-mail"),
        SEND_REVIEW("/api/web/v1/reviews"),
        GET_AREA_INCIDENTS("/api/web/v1/w-s-fence/area-incidents"),
        UPDATE_USER_PROFILE("/api/web/v1/w-s-profile/user-info"),
        CREATE_EXPRESS_NOVELTY("/api/web/v1/novelty/create-special-novelty"),
        GET_NOVELTY_CARETAKERS("/api/web/v1/novelty-caretaker/like"),
        GET_NOVELTY_CARETAKERS_NEW("/api/web/v1/novelty-caretaker/like-caretaker"),
        CREATE_NOVELTY_CARETAKER("/api/web/v1/novelty-caretaker"),
        EDIT_NOVELTY_CARETAKER("/api/web/v1/novelty-caretaker/"),
        DELETE_NOVELTY("/api/web/v1/novelty/void/"),
        ADD_RESPONDANT("/api/web/v1/survey/respondant"),
        GET_QR_CODE("/api/web/v1/scanner/code"),
        SCHEDULE_VISIT("/api/web/v1/health-report/schedule-visit"),
        GET_HEALTH_REPORT_STUDENTS("/api/web/v1/health-report/students"),
        GET_HEALTH_REPORT_EMPLOYEES("/api/web/v1/health-report/employees"),
        GET_HEALTH_REPORT_EMPLOYEES_DRIVERS_ASSISTANS("/api/web/v1/health-report/employees-drivers-assistants"),
        GET_HEALTH_REPORT_VEHICLES("/api/web/v1/health-report/vehicles"),
        GET_CONTRACT_DETAILS("/api/web/v1/school-transportation-contract/contract"),
        GET_SCHEDULE_VISITS("/api/web/v1/assistance-device/get-schedule-visits-from-organization"),
        UPLOAD_VACCINATION_CERTIFICATE("/api/web/v1/assistance-device/upload-vaccination-certificate"),
        DELETE_VACCINATION_CERTIFICATE("/api/web/v1/assistance-device/delete-url-for-vaccination-certificate"),
        GET_IDENTIFICATION_TYPES("/api/web/v1/assistance-device/identification-type-list"),
        SEND_ROUTE_EVENT("/api/web/v1/w-s-events/employee-route-qr-event"),
        SEND_RATING("/api/web/v1/completed-grade-form"),
        SEND_BAD_GPS_REPORT("/api/web/v1/device/route-with-problems"),
        SEARCH_SCHEDULE_VISITS("/api/web/v1/schedule-visit/previous-visits"),
        GET_SHARED_VISIT_LINK("/api/web/v1/shared-visit/create"),
        GET_MARKET_TERMS_AND_CONDITIONS("/api/web/v1/terms-and-conditions-user/terms-and-conditions-market"),
        ACCEPT_MARKET_TERMS_AND_CONDITIONS("/api/web/v1/terms-and-conditions-user/accept-terms-and-conditions-market"),
        UPDATE_PERSON_INFORMATION("/api/web/v1/person/update-person"),
        GET_FAST_ACCESS_CODE("/api/web/v1/w-s-authentication/auth-mobile-auth2"),
        SEND_EVENT("/api/web/v1/w-s-events/new-event"),
        GET_AVAILABLE_SEATS("/api/web/v1/w-s-route/routes-capacity-real-time"),
        GET_CARETAKER("/api/web/v1/novelty-caretaker/get-caretaker-by-email"),
        CLICK_POLL("/api/web/v1/poll/create-poll-fullfillment");

        private final String value;

        WebServiceEnum(final String value) {
            this.value = value;
        }

        /**
         * Returns the path exactly as declared; callers build full URLs through getURL,
         * getMaintenanceURL or getCustomURL.
         */
        public String getValue() {
            return value;
        }
    }
}
