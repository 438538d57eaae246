/*
 * Signals that an entity could not be built from its source data, by wrapping another exception
 * under a message that names the entity. The nested enum lists the entity kinds, each with a
 * readable label from getValue(). The constructor accepts any string as the entity name, so labels
 * from the enum are one option among others.
 */
package global.ontrack.utilsmodule.exceptions;

public class WrongEntityFormatException extends Exception
{

    /**
     * Types of entity
     */
    public enum WrongEntityFormatExceptionTypes
    {
        /**
         * Each constant keeps its readable label in the value field; for example, ROUTE_SCHEDULE
         * yields "Route Schedule" rather than its constant name.
         */
        USER("User"),
        TRACKABLE("Trackable"),
        ORGANIZATION("Organization"),
        ROUTE_SCHEDULE("Route Schedule"),
        ROUTE("Route"),
        SCHEDULE("Schedule"),
        VEHICLE("Vehicle"),
        TRACKING_DEVICE("Tracking Device"),
        TRACKED_POINT("Tracked Point"),
        STATUS_IN_ROUTE("Status in Route"),
        NOVELTY("Novelty"),
        NOVELTY_CATEGORY("Novelty Category"),
        DEPENDENCY("Dependency"),
        NOTIFICATION("Notification"),
        INCIDENT("Incident"),
        REPORT("Report"),
        ANNOUNCEMENT("Announcement"),
        AREA("Area"),
        STATUS("Status"),
        DEVICE("Device"),
        DEVICE_NOVELTY("Device Novelty"),
        CURRENT_VERSION("Current version"),
        PERMISSION("Permission"),
        STOP("Stop"),
        TERMS_AND_CONDITIONS("Terms and Conditions"),
        PERSON("Person"),
        CHAT("Chat"),
        MESSAGE("Message"),
        ISSUE("Issue"),
        ISSUE_TICKET("Issue ticket"),
        GROUP("Group"),
        SECONDARY_CARETAKER("Secondary Caretaker"),
        SURVEY("Survey"),
        HEALTH_FORM("Health Form"),
        HEALTH_SECTION("Health Section"),
        HEALTH_ITEM("Health Item"),
        HEALTH_OPTION("Health Option"),
        HEALTH_REPORT_TYPE("Health Report Type"),
        COMPLETED_HEALTH_FORM("Completed Health Form"),
        ATTACHED_FILE("Attached File"),
        SCHOOL_TRANSPORTATION_CONTRACT("School Transportation Contract"),
        SCHOOL_TRANSPORTATION_CONTRACT_DOCUMENT("School Transportation Contract Document"),
        SCHEDULE_VISIT("Schedule Visit"),
        VACCINATION_CERTIFICATE("Vaccination Certificate"),
        PHONE_BOOK_CONTACT("Phone Book Contact"),
        IDENTIFICATION_TYPE("Identification Type"),
        RATING("Rating"),
        RATING_FORM("Rating Form"),
        RATING_FILLED_CONSOLIDATED("Rating Filled Consolidated"),
        RATING_ITEM("Rating Item"),
        RATING_STAR("Rating Star"),
        ORGANIZATION_SETTINGS("Organization Settings"),
        COURSE("Course"),
        LEVEL("Level"),
        NOVELTY_SUBTYPE_TIME_SLOT("Novelty Subtype Time Slot"),
        POLL("Poll");

        /**
         * Fixed per constant by the constructor below, and read only through getValue().
         */
        private final String value;

        WrongEntityFormatExceptionTypes(String value)
        {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * With entity "Tracked Point", the message becomes "Error entidad: Tracked Point". The stack
     * trace is copied from e, so the report shows where the original failure happened. e is not
     * attached as the cause, so getCause() stays null. A null e throws NullPointerException.
     */
    public WrongEntityFormatException(Exception e, String entity)
    {
        super("Error entidad: " + entity);
        setStackTrace(e.getStackTrace());
    }

}
