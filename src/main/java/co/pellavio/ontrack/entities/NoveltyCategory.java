/*
 * Parses one novelty category from a server JSON object into a sortable value object, along with
 * the time slots that belong to it. The two nested enums turn the stored codes, a string for the
 * novelty type and an integer for the allowed route type, into constants, and each returns null
 * for a code it does not know. Optional keys fall back to null, false or 0. A time slot that
 * cannot be parsed is logged and skipped, so it does not reject the category. Any other
 * JSONException during parsing becomes a WrongEntityFormatException.
 */
package co.pellavio.ontrack.entities;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoveltyCategory implements Comparable<NoveltyCategory> {


    // =================================================================================================================
    // Constants and variables
    // =================================================================================================================

    private int id;
    private String name;
    private NoveltyCategoryType noveltyType;
    private NoveltyCategoryRouteType allowedRouteTypes;
    private boolean hasTransportDependency;
    private boolean hasPermanentNovelties;
    private String title;
    private String placeholder;
    private boolean destinationRouteNotRequired;
    private int minutesInterval;
    private ArrayList<NoveltySubtypeTimeSlot> timeSlots;

    /**
     * Each novelty type carries the short code the server sends, and getNoveltyCategoryType
     * matches against that code.
     */
    public enum NoveltyCategoryType {

        ABSENCE ("NT-AB"),
        REGULAR_ROUTE ("NT-AN"),
        ROUTE_CHANGE ("NT-RC"),
        STOP_CHANGE ("NT-SC"),
        PICKED_UP ("NT-PG"),
        GUARDIAN_CHANGED ("NT-GC"),
        ROUTE_CHANGE_WITH_GUARDIAN ("NT-RCA"),
        STOP_CHANGE_WITH_GUARDIAN ("NT-SCA"),
        ROUTE_CHANGE_AS_ABSENCE ("NT-RCE"),
        DUAL_ROUTE ("NT-DR"),
        BLOCKED ("NT-BLK");


        private final String value;
        NoveltyCategoryType(String abbreviation) {
            this.value = abbreviation;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Scans the constants in declaration order and calls equals on the constant's code, so a
         * null argument just returns null. An unknown code such as "NT-XX" also returns null,
         * which leaves noveltyType null in the JSON constructor.
         */
        public static NoveltyCategoryType getNoveltyCategoryType(String value) {
            for (NoveltyCategoryType noveltyCategoryType:values()) {
                if (noveltyCategoryType.getValue().equals(value)) {
                    return noveltyCategoryType;
                }
            }
            return null;
        }
    }

    /**
     * Route restriction codes: 0 allows every route, 1 allows only pick-up routes and 2 allows
     * only delivery routes.
     */
    public enum NoveltyCategoryRouteType {

        ALL (0),
        PICK_UP (1),
        DELIVERY (2);

        private final int value;
        NoveltyCategoryRouteType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Linear lookup by integer code. A value outside 0 to 2, for example 3, returns null.
         */
        public static NoveltyCategoryRouteType getNoveltyCategoryRouteType(int value) {

            for (NoveltyCategoryRouteType noveltyCategoryRouteType:values()) {
                if (noveltyCategoryRouteType.getValue() == value) {
                    return noveltyCategoryRouteType;
                }
            }

            return null;
        }

    }


    // =================================================================================================================
    // Constructor
    // =================================================================================================================

    public NoveltyCategory(JSONObject noveltyCategoryObject) throws WrongEntityFormatException {

        // Try to parse the novelty category
        try {

            // Id
            this.id = Operations.getInt(noveltyCategoryObject, KeyParameters.General.ID_KEY.getValue());

            // Name
            this.name = Operations.getString(noveltyCategoryObject, KeyParameters.General.NAME_KEY.getValue());

            // Novelty Type
            this.noveltyType = NoveltyCategoryType.getNoveltyCategoryType(Operations.getString(noveltyCategoryObject, KeyParameters.NoveltyCategory.FK_NOVELTY_TYPE_KEY.getValue()));

            // Allowed Route Types
            this.allowedRouteTypes = NoveltyCategoryRouteType.getNoveltyCategoryRouteType(Operations.getInt(noveltyCategoryObject,
                    KeyParameters.NoveltyCategory.ROUTE_TYPE_ALLOWED_KEY.getValue()));

            // Transport dependency
            this.hasTransportDependency = Operations.getInt(noveltyCategoryObject, KeyParameters.NoveltyCategory.ALLOW_TRANSPORT_KEY.getValue()) != 0;

            // Permanent Novelties
            this.hasPermanentNovelties = Operations.getInt(noveltyCategoryObject, KeyParameters.NoveltyCategory.ALLOWED_TYPES_KEY.getValue()) != 0;

            // Allow destination route
            if (noveltyCategoryObject.has(KeyParameters.NoveltyCategory.ROUTE_DESTINATION_NOT_REQUIRED_KEY.getValue())) {
                // The check is == 1 here, while the transport and permanent flags above use != 0.
                // A stored 2 therefore makes those flags true but leaves this one false. When the
                // key is absent the field keeps its default of false.
                this.destinationRouteNotRequired = Operations.getInt(noveltyCategoryObject, KeyParameters.NoveltyCategory.ROUTE_DESTINATION_NOT_REQUIRED_KEY.getValue()) == 1;
            }

            // Title
            if (noveltyCategoryObject.has(KeyParameters.NoveltyCategory.TITLE_KEY.getValue())) {
                // Title and placeholder are optional and are null when their key is absent.
                this.title = Operations.getString(noveltyCategoryObject,
                        KeyParameters.NoveltyCategory.TITLE_KEY.getValue());
            } else {
                this.title = null;
            }

            // Placeholder
            if (noveltyCategoryObject.has(KeyParameters.NoveltyCategory.PLACEHOLDER_KEY.getValue())) {
                this.placeholder = Operations.getString(noveltyCategoryObject,
                        KeyParameters.NoveltyCategory.PLACEHOLDER_KEY.getValue());
            } else {
                this.placeholder = null;
            }

            // Minutes interval
            if (noveltyCategoryObject.has(KeyParameters.NoveltyCategory.MINUTES_INTERVAL_KEY.getValue())) {
                // When the key is absent, minutesInterval keeps its default of 0.
                this.minutesInterval = Operations.getInt(noveltyCategoryObject, KeyParameters.NoveltyCategory.MINUTES_INTERVAL_KEY.getValue());
            }

            // Time slots
            this.timeSlots = new ArrayList<>();
            // Without this key the category keeps an empty time slot list rather than null.
            if (noveltyCategoryObject.has(KeyParameters.NoveltyCategory.NOVELTY_SUBTYPE_TIME_SLOTS_KEY.getValue())) {
                JSONArray timeSlotsObjects = noveltyCategoryObject.getJSONArray(KeyParameters.NoveltyCategory.NOVELTY_SUBTYPE_TIME_SLOTS_KEY.getValue());
                for (int t = 0; t < timeSlotsObjects.length(); t++) {
                    JSONObject timeSlotObject = timeSlotsObjects.getJSONObject(t);
                    // A slot that fails to parse is sent to Crashlytics and skipped, so the slots
                    // that did parse are kept and the category is still built.
                    try {
                        this.timeSlots.add(new NoveltySubtypeTimeSlot(timeSlotObject));
                    } catch (WrongEntityFormatException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }

        } catch (JSONException e) {

            // Throw a wrong entity format exception if there is a problem with the novelty category format
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.NOVELTY_CATEGORY.getValue());
        }
    }

    /**
     * Builds a category locally from a name alone: id -1, ABSENCE type, all route types, with
     * transport dependency. The destination flag and minutes interval keep their field defaults of
     * false and 0.
     */
    public NoveltyCategory(String name){
        this.id = -1;
        this.name = name;
        this.noveltyType = NoveltyCategoryType.ABSENCE;
        this.allowedRouteTypes = NoveltyCategoryRouteType.ALL;
        this.hasTransportDependency = true;
        this.hasPermanentNovelties = false;
        this.title = null;
        this.placeholder = null;
    }

    // =================================================================================================================
    // Getters and setters
    // =================================================================================================================

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public NoveltyCategoryType getNoveltyType() {
        return noveltyType;
    }

    public NoveltyCategoryRouteType getAllowedRouteTypes() { return allowedRouteTypes; }

    public boolean hasTransportDependency() {
        return hasTransportDependency;
    }

    public boolean hasPermanentNovelties() {
        return hasPermanentNovelties;
    }

    public String getTitle() {
        return title;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public boolean isDestinationRouteNotRequired() {
        return destinationRouteNotRequired;
    }

    public int getMinutesInterval() {
        return minutesInterval;
    }

    /**
     * Returns the internal list itself, so any change a caller makes to it changes this category.
     */
    public ArrayList<NoveltySubtypeTimeSlot> getTimeSlots() {
        return timeSlots;
    }

    @Override
    public int compareTo(NoveltyCategory noveltyCategory) {
        // Orders categories by name only, using case-sensitive lexicographic String order, so
        // "Zeta" sorts before "alpha". Both names must be non-null.
        return this.name.compareTo(noveltyCategory.name);
    }
}
