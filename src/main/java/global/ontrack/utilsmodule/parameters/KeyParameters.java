/*
 * Holds the wire names of JSON and form keys as enum constants grouped by entity. Each enum keeps
 * its string in a final field set by its constructor and returns it from getValue. Nothing is
 * shared between the enums, so each one repeats the same three members, and a constant of one enum
 * cannot be passed where another enum is expected. The enums, and the constants inside each enum,
 * appear in ASCII order of their names.
 */
package global.ontrack.utilsmodule.parameters;

/**
 * The keys of the JSON bodies and form parameters that the app exchanges with its servers, one
 * enum per entity. getValue() gives the key as it goes over the wire.
 */
public final class KeyParameters {

    /**
     * The private constructor means no instance is ever made; the class only groups the nested
     * enums.
     */
    private KeyParameters() {
    }

    /**
     * toString is not overridden here or in any other enum, so it returns the constant's name,
     * such as MESSAGE_KEY. Only getValue gives the wire string, such as message.
     */
    public enum Announcement {
        ANNOUNCEMENTS_KEY("announcements"),
        ID_ANNOUNCEMENT_KEY("id_announcement"),
        IS_READ_KEY("is_read"),
        /**
         * The string message also belongs to Contact, General and Survey as MESSAGE_KEY, so all
         * four constants read and write the same JSON field.
         */
        MESSAGE_KEY("message"),
        /**
         * The string title also belongs to AttachedFile, NoveltyCategory and Survey as TITLE_KEY.
         */
        TITLE_KEY("title");

        /**
         * Set once per constant by the constructor and never reassigned.
         */
        private final String value;

        Announcement(String value) {
            this.value = value;
        }

        /**
         * Returns the string exactly as it goes over the wire. Editing a value changes the key for
         * every caller of that constant.
         */
        public String getValue() {
            return value;
        }
    }

    /**
     * ROUTES_KEY here and Route.ROUTES_KEY are both routes.
     */
    public enum Area {
        AREAS_KEY("areas"),
        FENCE_IN_KEY("fence_in"),
        FK_AREA_KEY("fk_area"),
        /**
         * IDS_KEY gives ids and ID_AREA_KEY gives id_area. These are two different keys whose
         * names differ by one character.
         */
        IDS_KEY("ids"),
        ID_AREA_KEY("id_area"),
        /**
         * The string name is shared with Contact.NAME_KEY and General.NAME_KEY.
         */
        NAME_KEY("name"),
        RADIUS_KEY("radius"),
        ROUTES_KEY("routes");

        private final String value;

        Area(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Even with a single constant, this enum carries its own field, constructor and getter, like
     * every other enum in the class.
     */
    public enum AreaIncident {
        ROUTE_NAME_KEY("route_name");

        private final String value;

        AreaIncident(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum AttachedFile {
        ATTACHED_FILES_KEY("attached_files"),
        TITLE_KEY("title"),
        /**
         * The string url also belongs to SchoolTransportationContractDocument.URL_KEY and
         * VaccinationCertificate.URL_KEY.
         */
        URL_KEY("url");

        private final String value;

        AttachedFile(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * In every enum here that has a constant named KEY, its value is the enum's own name in snake
     * case. So Caretaker.KEY is caretaker, while CARETAKERS_KEY is the plural caretakers.
     */
    public enum Caretaker {
        CARETAKERS_KEY("caretakers"),
        /**
         * User.CARETAKER_KEY holds this same string.
         */
        KEY("caretaker");

        private final String value;

        Caretaker(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum CompletedHealthForm {
        HISTORY_KEY("history");

        private final String value;

        CompletedHealthForm(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * COUNTRY_KEY and NAME_KEY match their General counterparts, and PHONE_KEY matches
     * PhoneBookContact.PHONE_KEY.
     */
    public enum Contact {
        COUNTRY_KEY("country"),
        MAIL_KEY("mail"),
        MESSAGE_KEY("message"),
        NAME_KEY("name"),
        ORGANIZATION_KEY("organization"),
        PHONE_KEY("phone"),
        PRODUCT_KEY("product"),
        TOPIC_KEY("topic");

        private final String value;

        Contact(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Course {
        NEW_COURSE_KEY("new_course");

        private final String value;

        Course(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * FK_DEPENDENCY_KEY is fk_dependency, the same string as Novelty.FK_DEPENDENCY_KEY.
     */
    public enum Dependency {
        DEPENDENCIES_KEY("dependencies"),
        FK_DEPENDENCY_KEY("fk_dependency"),
        PHONE_NUMBER_KEY("phone_number");

        private final String value;

        Dependency(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * TOKEN_KEY matches User.TOKEN_KEY, and OS_VERSION_KEY matches General.OS_VERSION_KEY. The
     * enum a constant lives in does not change the string that is sent.
     */
    public enum Device {
        BRAND_KEY("brand"),
        DEVICES_KEY("devices"),
        FK_SESSION_TYPE_KEY("fk_session_type"),
        /**
         * Following the KEY rule, this is device.
         */
        KEY("device"),
        MODEL_KEY("model"),
        OS_KEY("os"),
        OS_VERSION_KEY("os_version"),
        REPLACEMENT_IMEI_KEY("replacement_imei"),
        TOKEN_KEY("token");

        private final String value;

        Device(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Keys that are not tied to one entity. It includes seven weekday constants, monday through
     * sunday, each a separate key.
     */
    public enum General {
        ABBREVIATION_KEY("abbreviation"),
        ADDRESS_KEY("address"),
        APP_VERSION_KEY("app_version"),
        COMMENTS_KEY("comments"),
        /**
         * COMMENTS_KEY is comments and COMMENT_KEY is comment; these are two distinct keys that
         * sort next to each other.
         */
        COMMENT_KEY("comment"),
        COUNTRY_KEY("country"),
        DATE_GENERATED_KEY("date_generated"),
        DATE_KEY("date"),
        EMAIL_KEY("email"),
        ENABLED_KEY("enabled"),
        FAC_KEY("fac"),
        FILE_KEY("file"),
        FIRST_NAME_KEY("first_name"),
        FRIDAY_KEY("friday"),
        ID_KEY("id"),
        IMAGE_KEY("image"),
        IMEI_KEY("imei"),
        INFO_KEY("info"),
        KEYWORD_KEY("keyword"),
        LANGUAGE_KEY("language"),
        LAST_NAME_KEY("last_name"),
        LATITUDE_KEY("latitude"),
        LONGITUDE_KEY("longitude"),
        MESSAGE_KEY("message"),
        MOBILE_PHONE_KEY("mobile_phone"),
        MONDAY_KEY("monday"),
        NAME_KEY("name"),
        OLD_PASSWORD_KEY("old_password"),
        OS_VERSION_KEY("os_version"),
        /**
         * PAGESIZE_KEY, PAGE_SIZE_KEY and PAGE_SIZE_OLD_KEY are three different strings: pagesize,
         * page_size and page_size_old. Choosing one over another sends a different key.
         */
        PAGESIZE_KEY("pagesize"),
        PAGE_KEY("page"),
        PAGE_SIZE_KEY("page_size"),
        PAGE_SIZE_OLD_KEY("page_size_old"),
        PASSWORD_KEY("password"),
        RATING_KEY("rating"),
        ROUTES_DATE("routes_date"),
        SATURDAY_KEY("saturday"),
        SUNDAY_KEY("sunday"),
        TAGS_KEY("tags"),
        THURSDAY_KEY("thursday"),
        TUESDAY_KEY("tuesday"),
        TYPE_KEY("type"),
        VALIDATION_KEY("validation"),
        /**
         * The string value is also HealthItem.VALUE_KEY.
         */
        VALUE_KEY("value"),
        WEDNESDAY_KEY("wednesday");

        private final String value;

        General(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * TRACKABLE_CODE_KEY matches Trackable.TRACKABLE_CODE_KEY.
     */
    public enum HealthEmployee {
        EMPLOYEE_KEY("employee"),
        TRACKABLE_CODE_KEY("trackable_code");

        private final String value;

        HealthEmployee(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * FK_FORM_KEY and FORM_KEY match those in RatingForm, and FILLED_KEY matches
     * RatingFilledConsolidated.FILLED_KEY.
     */
    public enum HealthForm {
        DAILY_KEY("daily"),
        FILLED_KEY("filled"),
        FK_FORM_KEY("fk_form"),
        FORM_KEY("form"),
        HEALTH_KEY("health"),
        RISK_KEY("risk"),
        TEMPERATURE_FORM_KEY("temperature_form");

        private final String value;

        HealthForm(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * ITEMS_KEY matches RatingItem.ITEMS_KEY. MODE_KEY matches the MODE_KEY of Poll and of
     * SchoolTransportationContract.
     */
    public enum HealthItem {
        FK_REQUIRED_HEALTH_ITEM_KEY("fk_required_health_item"),
        FK_REQUIRED_HEALTH_OPTION_KEY("fk_required_health_option"),
        HINT_KEY("hint"),
        INPUT_TYPE_KEY("input_type"),
        ITEMS_KEY("items"),
        MAX_VALUE_KEY("max_value"),
        MIN_VALUE_KEY("min_value"),
        MODE_KEY("mode"),
        VALUE_KEY("value");

        private final String value;

        HealthItem(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * FK_OPTION_KEY is fk_option, a different key from HealthItem's fk_required_health_option.
     */
    public enum HealthOption {
        FK_OPTION_KEY("fk_option"),
        OPTIONS_KEY("options");

        private final String value;

        HealthOption(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum HealthReportType {
        FK_REPORT_TYPE_KEY("fk_report_type"),
        HEALTH_REPORT_TYPES_KEY("health_report_types"),
        TARGET_TYPE_KEY("target_type");

        private final String value;

        HealthReportType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum HealthSection {
        SECTIONS_KEY("sections");

        private final String value;

        HealthSection(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The string fk_trackable_code also appears in Novelty, Report and Trackable.
     */
    public enum HealthStudent {
        FK_TRACKABLE_CODE_KEY("fk_trackable_code"),
        STUDENT_KEY("student");

        private final String value;

        HealthStudent(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * KEY is identification_type, the singular of IDENTIFICATION_TYPES_KEY. The FK_ constant adds
     * the fk_ prefix to the same words.
     */
    public enum IdentificationType {
        FK_IDENTIFICATION_TYPE_KEY("fk_identification_type"),
        IDENTIFICATION_TYPES_KEY("identification_types"),
        KEY("identification_type");

        private final String value;

        IdentificationType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Incident {
        EVENT_INCIDENTS_KEY("event_incidents"),
        FENCED_AREA_INCIDENTS_KEY("fenced_area_incidents"),
        INCIDENTS_KEY("incidents"),
        REPORT_INCIDENTS_KEY("report_incidents");

        private final String value;

        Incident(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Issue {
        ID_ISSUE_KEY("id_issue"),
        ISSUES_KEY("issues");

        private final String value;

        Issue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * DETAIL_KEY is detail, the same as Report.DETAIL_KEY.
     */
    public enum IssueTicket {
        ANSWER_DATE_KEY("answer_date"),
        ANSWER_KEY("answer"),
        CREATION_DATE_KEY("creation_date"),
        DETAIL_KEY("detail"),
        FK_ISSUE_KEY("fk_issue"),
        ISSUE_TICKETS_KEY("issue_tickets"),
        STATUS_KEY("status");

        private final String value;

        IssueTicket(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Level {
        NEW_LEVEL_KEY("new_level");

        private final String value;

        Level(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Notification {
        AVAILABLE_NOTIFICATIONS_KEY("available_notifications"),
        FK_INCIDENT_TYPE_KEY("fk_incident_type");

        private final String value;

        Notification(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The largest entity enum, with 25 keys. DEPENDENCY_KEY (dependency) and FK_DEPENDENCY_KEY
     * (fk_dependency) are separate keys.
     */
    public enum Novelty {
        DEPENDENCY_KEY("dependency"),
        DETAILS_KEY("details"),
        FK_DEPENDENCY_KEY("fk_dependency"),
        FK_NOVELTY_SUBTYPE_KEY("fk_novelty_subtype"),
        FK_ROUTE_DESTINATION_KEY("fk_route_destination"),
        FK_ROUTE_ORIGIN_KEY("fk_route_origin"),
        FK_TRACKABLE_CODE_KEY("fk_trackable_code"),
        FK_TRACKABLE_ORGANIZATION_KEY("fk_trackable_organization"),
        FROM_DATE_KEY("from_date"),
        KEY("novelty"),
        MONTH_DAY_KEY("month_day"),
        NOVELTIES_NOT_TODAY_KEY("novelties_not_today"),
        NOVELTIES_TODAY_KEY("novelties_today"),
        NOVELTY_SUBTYPE_KEY("novelty_subtype"),
        PERIODICITY_KEY("periodicity"),
        PICK_UP_TIME_KEY("pick_up_time"),
        REASON_KEY("reason"),
        ROUTE_DESTINATION_KEY("route_destination"),
        /**
         * The string state is shared with Permission.STATE_KEY and ScheduleVisit.STATE_KEY.
         */
        STATE_KEY("state"),
        /**
         * The string stop_address is also Route.STOP_ADDRESS_KEY.
         */
        STOP_ADDRESS_KEY("stop_address"),
        /**
         * The string terms_and_conditions is also TermsAndConditions.KEY.
         */
        TERMS_AND_CONDITIONS_KEY("terms_and_conditions"),
        TERMS_AND_CONDITIONS_TEXT_KEY("terms_and_conditions_text"),
        TO_DATE_KEY("to_date"),
        VALIDITY_KEY("validity"),
        WEEK_INTERMITENCE_KEY("week_intermitence");

        private final String value;

        Novelty(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum NoveltyCaretaker {
        NOVELTY_CARETAKERS_KEY("novelty_caretakers");

        private final String value;

        NoveltyCaretaker(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * NOVELTY_SUBTYPES_KEY and NOVELTY_SUBTYPE_TIME_SLOTS_KEY are different keys. TITLE_KEY is the
     * same title used elsewhere.
     */
    public enum NoveltyCategory {
        ALLOWED_TYPES_KEY("allowed_types"),
        ALLOW_TRANSPORT_KEY("allow_transport"),
        FK_NOVELTY_TYPE_KEY("fk_novelty_type"),
        MINUTES_INTERVAL_KEY("minutes_interval"),
        NOVELTY_SUBTYPES_KEY("novelty_subtypes"),
        NOVELTY_SUBTYPE_TIME_SLOTS_KEY("novelty_subtype_time_slots"),
        PLACEHOLDER_KEY("placeholder"),
        ROUTE_DESTINATION_NOT_REQUIRED_KEY("route_destination_not_required"),
        ROUTE_TYPE_ALLOWED_KEY("route_type_allowed"),
        TITLE_KEY("title");

        private final String value;

        NoveltyCategory(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The strings time_start and time_end differ from the start_time and end_time used by
     * RouteSchedule and Schedule.
     */
    public enum NoveltySubtypeTimeSlot {
        TIME_END_KEY("time_end"),
        TIME_START_KEY("time_start");

        private final String value;

        NoveltySubtypeTimeSlot(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * ORGANIZATION_ID_KEY (organization_id), ID_ORGANIZATION_KEY (id_organization) and
     * FK_ORGANIZATION_KEY (fk_organization) are three different strings.
     */
    public enum Organization {
        APP_IMAGE_KEY("app_image"),
        ENABLED_SCHOOL_TRANSPORTATION_CONTRACT_MODULE_KEY("enabled_school_transportation_contract_module"),
        EXTERNAL_DEVICE_BASED_KEY("external_device_based"),
        FK_ORGANIZATION_KEY("fk_organization"),
        HAS_ROUTE_QR_KEY("has_route_qr"),
        ID_ORGANIZATION_KEY("id_organization"),
        IS_CUSTOMER_KEY("is_customer"),
        ORGANIZATIONS_KEY("organizations"),
        ORGANIZATION_ID_KEY("organization_id"),
        RULES_IMAGE_KEY("rules_image"),
        SHOW_C19_KEY("show_c19"),
        SUPPORT_MOBILE_PHONE_KEY("support_mobile_phone"),
        TIME_ZONE_KEY("time_zone"),
        VIRTUAL_ID_CARD_KEY("virtual_id_card"),
        WITHOUT_SERVICE_KEY("without_service");

        private final String value;

        Organization(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum OrganizationSettings {
        APP_SELF_SERVICE_KEY("app_self_service"),
        EXPRESS_PERMISSIONS_ALL_ROUTES_KEY("express_permissions_all_routes"),
        FACE_RECOGNITION_KEY("face_recognition"),
        HIDE_BAD_GPS_MODULE_KEY("hide_bad_gps_module"),
        /**
         * Following the KEY rule, this is organization_settings.
         */
        KEY("organization_settings"),
        MANDATORY_NOVELTY_CARETAKER_PHOTO_KEY("mandatory_novelty_caretaker_photo"),
        MARKET_ALLOWED_KEY("market_allowed");

        private final String value;

        OrganizationSettings(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Permission {
        ORGANIZATION_ROLE_PERMISSIONS_KEY("organization_role_permissions"),
        STATE_KEY("state");

        private final String value;

        Permission(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * ROLE_KEY is role, the same as User.ROLE_KEY, while CARETAKER_ROLE_KEY is the separate string
     * caretaker_role.
     */
    public enum Person {
        CAN_SCHEDULE_VISITS_KEY("can_schedule_visits"),
        CARETAKER_ROLE_KEY("caretaker_role"),
        CITY_KEY("city"),
        FK_PERSON_KEY("fk_person"),
        ID_NUMBER_KEY("id_number"),
        ID_PERSON_KEY("id_person"),
        KEY("person"),
        PEOPLE_KEY("people"),
        ROLE_KEY("role");

        private final String value;

        Person(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum PersonRole {
        FK_PERSON_ROLE_KEY("fk_person_role"),
        KEY("person_role");

        private final String value;

        PersonRole(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * PHONE_BOOK_KEY (phone_book) and PHONE_KEY (phone) share a prefix but are different keys.
     */
    public enum PhoneBookContact {
        CONTACT_NAME_KEY("contact_name"),
        DEPENDENCY_NAME_KEY("dependency_name"),
        PHONE_BOOK_KEY("phone_book"),
        PHONE_KEY("phone");

        private final String value;

        PhoneBookContact(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Poll {
        FK_POLL_ROLE_KEY("fk_poll_role"),
        FULFILLMENT_KEY("fulfillment"),
        LINK_KEY("link"),
        MODE_KEY("mode"),
        POLLS_KEY("polls");

        private final String value;

        Poll(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The string rating appears as RATING_KEY in General, in this enum and in
     * RatingFilledConsolidated.
     */
    public enum Rating {
        GRADE_KEY("grade"),
        RATING_KEY("rating");

        private final String value;

        Rating(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum RatingFilledConsolidated {
        FILLED_CONSOLIDATED_KEY("filled_consolidated"),
        FILLED_KEY("filled"),
        RATING_KEY("rating");

        private final String value;

        RatingFilledConsolidated(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * These are the same strings as HealthForm.FK_FORM_KEY and HealthForm.FORM_KEY.
     */
    public enum RatingForm {
        FK_FORM_KEY("fk_form"),
        FORM_KEY("form");

        private final String value;

        RatingForm(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum RatingItem {
        FK_ITEM_KEY("fk_item"),
        ITEMS_KEY("items");

        private final String value;

        RatingItem(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum RatingStar {
        STARS_KEY("stars");

        private final String value;

        RatingStar(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Report {
        DETAIL_KEY("detail"),
        FK_TRACKABLE_CODE_KEY("fk_trackable_code");

        private final String value;

        Report(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * ROUTES_KEY matches Area.ROUTES_KEY. STOP_NUMBER_KEY is stop_number, unlike Stop.NUMBER_KEY,
     * which is number.
     */
    public enum Route {
        FK_ROUTE_KEY("fk_route"),
        ID_ROUTE_KEY("id_route"),
        IN_EMERGENCY_MODE_KEY("in_emergency_mode"),
        KEY("route"),
        PANDEMIC_RULE_KEY("pandemic_rule"),
        PUBLIC_KEY("public"),
        ROUTES_KEY("routes"),
        STOP_ADDRESS_KEY("stop_address"),
        STOP_ESTIMATED_TIME_KEY("stop_estimated_time"),
        STOP_NUMBER_KEY("stop_number");

        private final String value;

        Route(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * END_TIME_KEY and START_TIME_KEY match Schedule's constants. ROUTE_SCHEDULE_ID_KEY
     * (route_schedule_id) differs from FK_ROUTE_SCHEDULE_KEY (fk_route_schedule).
     */
    public enum RouteSchedule {
        ASSISTANT_KEY("assistant"),
        DRIVER_KEY("driver"),
        END_TIME_KEY("end_time"),
        FK_ROUTE_SCHEDULE_KEY("fk_route_schedule"),
        KEY("route_schedule"),
        POSSIBLE_ROUTES_KEY("possible_routes"),
        ROUTE_SCHEDULES_KEY("route_schedules"),
        ROUTE_SCHEDULE_ID_KEY("route_schedule_id"),
        ROUTE_SCHEDULE_REQUIRED_KEY("route_schedule_required"),
        START_TIME_KEY("start_time");

        private final String value;

        RouteSchedule(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Schedule {
        END_TIME_KEY("end_time"),
        KEY("schedule"),
        START_TIME_KEY("start_time");

        private final String value;

        Schedule(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * COMMENT_KEY, EMAIL_KEY, FIRST_NAME_KEY, LAST_NAME_KEY and MOBILE_PHONE_KEY match the General
     * constants of the same names.
     */
    public enum ScheduleVisit {
        CITIZEN_CARD_KEY("citizen_card"),
        COMMENT_KEY("comment"),
        EMAIL_KEY("email"),
        FIRST_NAME_KEY("first_name"),
        LAST_NAME_KEY("last_name"),
        MOBILE_PHONE_KEY("mobile_phone"),
        PLACE_KEY("place"),
        SCHEDULE_VISITS_KEY("schedule_visits"),
        STATE_KEY("state"),
        TRIGGER_PERSON_KEY("trigger_person"),
        VISIT_DATE_KEY("visit_date");

        private final String value;

        ScheduleVisit(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Has 18 keys. COMMENTS_KEY is the plural comments, as in General, not the singular comment
     * used by ScheduleVisit.
     */
    public enum SchoolTransportationContract {
        ADDRESS_DELIVERY_KEY("address_delivery"),
        ADDRESS_OPTIONAL_KEY("address_optional"),
        ADDRESS_PICK_UP_KEY("address_pick_up"),
        AGREEMENT_ACCEPTED_KEY("agreement_accepted"),
        CARETAKER_REQUIRED_KEY("caretaker_required"),
        COMMENTS_KEY("comments"),
        CONSECUTIVE_KEY("consecutive"),
        CONTRACT_DATE_KEY("contract_date"),
        CONTRACT_KEY("contract"),
        ID_CONTRACT_KEY("id_contract"),
        JOURNEY_NAME_KEY("journey_name"),
        LOCATION_KEY("location"),
        MODE_KEY("mode"),
        SCHOOL_TRANSPORTATION_CONTRACTS_KEY("school_transportation_contracts"),
        SECTION_KEY("section"),
        SERVICE_TYPE_KEY("service_type"),
        STOP_DELIVERY_KEY("stop_delivery"),
        STOP_PICK_UP_KEY("stop_pick_up");

        private final String value;

        SchoolTransportationContract(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum SchoolTransportationContractDocument {
        DOCUMENTS_KEY("documents"),
        URL_KEY("url");

        private final String value;

        SchoolTransportationContractDocument(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * CODE_KEY is code, the same as Trackable.CODE_KEY.
     */
    public enum SharedVisit {
        CODE_KEY("code"),
        KEY("shared_visit");

        private final String value;

        SharedVisit(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum StatusInRoute {
        KEY("status_in_route");

        private final String value;

        StatusInRoute(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Stop {
        KEY("stop"),
        NUMBER_KEY("number");

        private final String value;

        Stop(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Survey {
        ACKNOWLEDGE_MESSAGE_KEY("acknowledge_message"),
        DENIAL_MESSAGE_KEY("denial_message"),
        MESSAGE_KEY("message"),
        SURVEYS_KEY("surveys"),
        TITLE_KEY("title");

        private final String value;

        Survey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * KEY is terms_and_conditions, and TEXT_KEY is the separate key text.
     */
    public enum TermsAndConditions {
        HEALTH_TERMS_AND_CONDITIONS_KEY("health_terms_and_conditions"),
        ID_TERMS_AND_CONDITIONS_KEY("id_terms_and_conditions"),
        KEY("terms_and_conditions"),
        TEXT_KEY("text");

        private final String value;

        TermsAndConditions(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * CODE_KEY (code) and TRACKABLE_CODE_KEY (trackable_code) are different keys.
     * FK_TRACKABLE_ORGANIZATION_KEY matches Novelty's constant.
     */
    public enum Trackable {
        CODE_KEY("code"),
        FK_TRACKABLE_CODE_KEY("fk_trackable_code"),
        FK_TRACKABLE_ORGANIZATION_KEY("fk_trackable_organization"),
        I_AM_KEY("i_am"),
        TRACKABLES_KEY("trackables"),
        TRACKABLE_CODE_KEY("trackable_code"),
        TRACKABLE_COURSE_KEY("trackable_course");

        private final String value;

        Trackable(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum TrackedPoint {
        BEARING_KEY("bearing");

        private final String value;

        TrackedPoint(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * TOKEN_KEY matches Device.TOKEN_KEY, and ROLE_KEY matches Person.ROLE_KEY.
     */
    public enum User {
        CARETAKER_KEY("caretaker"),
        FK_USER_KEY("fk_user"),
        ROLE_KEY("role"),
        TOKEN_KEY("token"),
        UNREAD_MESSAGES_KEY("unread_messages");

        private final String value;

        User(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * URL_KEY (url) and URL_2_KEY (url_2) are separate keys.
     */
    public enum VaccinationCertificate {
        KEY("vaccination_certificate"),
        URL_2_KEY("url_2"),
        URL_KEY("url");

        private final String value;

        VaccinationCertificate(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * PLATE_KEY (plate) and VEHICLE_PLATE_KEY (vehicle_plate) are separate keys, and KEY is
     * vehicle.
     */
    public enum Vehicle {
        KEY("vehicle"),
        PLATE_KEY("plate"),
        VEHICLE_PLATE_KEY("vehicle_plate");

        private final String value;

        Vehicle(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Version {
        FK_OS_KEY("fk_os"),
        /**
         * Following the KEY rule, this is version.
         */
        KEY("version"),
        MANDATORY_KEY("mandatory"),
        VERSIONS_KEY("versions");

        private final String value;

        Version(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * All three values start with ws_.
     */
    public enum WebServices {
        WS_ERROR_CODE_KEY("ws_error_code"),
        WS_SERVICE_ID_KEY("ws_service_id"),
        WS_USER_FRIENDLY_KEY("ws_user_friendly");

        private final String value;

        WebServices(String value) {
            this.value = value;
        }

        /**
         * Like every getValue in this class, it returns the stored String itself. Strings are
         * immutable, so a caller cannot alter the key.
         */
        public String getValue() {
            return value;
        }
    }
}
