/*
 * Models one novelty request tied to a trackable and one of its routes, and converts it between
 * the server's JSON and the fields that a multi-step form edits. The JSON constructor reads a
 * server record and resolves the trackable and origin route through OnTrackManager. It then fills
 * only the fields that the novelty category's type uses. getJSONNovelty writes the same per-type
 * fields back as a one-element JSON array string. Date and time values cross between UTC and
 * OnTrackManager's last time zone in both directions, and only caretaker entries whose isSelected
 * flag is true are serialized.
 */
package co.pellavio.ontrack.entities;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mutable bean whose state is mostly filled through setters. getJSONNovelty dereferences
 * selectedTrackable, selectedRoute, selectedNoveltyCategory, selectedDependency and
 * selectedDateCategory without checks, so all of them must be set before it is called.
 */
public class Novelty {
    /**
     * Approval state, stored on the server as the int in parentheses and mapped back through
     * getNoveltyState.
     */
    public enum NoveltyState {
        PENDING(0),
        REJECTED(1),
        APPROVED(2),
        PRE_APPROVED(3),
        VOIDED(4);

        private final int value;

        private NoveltyState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear scan over the constants in which an int with no match yields null rather than an
         * exception. For example, 3 gives PRE_APPROVED and 9 gives null, which getStatus later
         * turns into an empty string.
         */
        public static NoveltyState getNoveltyState(int value) {
            for(NoveltyState noveltyState:NoveltyState.values()) {
                if(noveltyState.getValue() == value)
                    return noveltyState;
            }
            return null;
        }
    }

    /**
     * Validity kind written under VALIDITY_KEY. TEMPORAL uses the single date field; anything else
     * uses beginDate, endDate and a periodicity.
     */
    public enum NoveltyDateCategory {
        TEMPORAL(0),
        PERMANENT(1);

        private final int value;

        private NoveltyDateCategory(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Same null-on-miss lookup as getNoveltyState; a null result sends the JSON constructor
         * into its non-TEMPORAL branch.
         */
        public static NoveltyDateCategory getNoveltyDateCategory(int value) {
            for(NoveltyDateCategory noveltyDateCategory:NoveltyDateCategory.values())
                if(noveltyDateCategory.getValue() == value)
                    return noveltyDateCategory;
            return null;
        }
    }

    /**
     * Repeat rule for non-TEMPORAL novelties. WEEKLY stores seven day flags plus a week interval,
     * and any other value stores a day of the month.
     */
    public enum NoveltyPeriodicity {
        WEEKLY(0),
        MONTHLY(1);

        private final int value;

        private NoveltyPeriodicity(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null when the int matches neither constant, and the JSON constructor then takes
         * the same path as for MONTHLY.
         */
        public static NoveltyPeriodicity getNoveltyPeriodicity(int value) {
            for(NoveltyPeriodicity noveltyPeriodicity:NoveltyPeriodicity.values())
                if(noveltyPeriodicity.getValue() == value)
                    return noveltyPeriodicity;
            return null;
        }
    }

    /**
     * Plain constants with no int mapping, so only their names and ordinals identify them;
     * reordering them changes their ordinals.
     */
    public enum NoveltyStep {
        TRACKABLE,
        ROUTE,
        NOVELTY_CATEGORY,
        DEPENDENCY,
        ROUTE_DESTINATION,
        STOP_ADDRESS,
        PERSON_IN_CHARGE,
        PERSON_IN_CHARGE_ID,
        PICK_UP_TIME,
        DATE,
        BEGIN_DATE,
        END_DATE,
        WEEK_DAYS,
        NUMBER_OF_WEEKS,
        DAY,
        DETAIL,
        PASSWORD,
        REASON,
        DATE_CATEGORY
    }

    private boolean acceptedTermsAndConditions;
    private PersonInCharge currentPersonInCharge;
    private boolean editing;
    private boolean editingPersonInCharge;
    /**
     * Option lists for the form's choices. No constructor fills them, so they stay null until
     * their setters run.
     */
    private ArrayList<NoveltyCategory> noveltyCategories;
    private ArrayList<Dependency> noveltyDependencies;
    private ArrayList<RouteSchedule> noveltyRoutes;
    private String termsAndConditions;
    private NoveltyDateCategory selectedDateCategory;
    private NoveltyPeriodicity selectedPeriodicity;
    /**
     * -1 means not chosen yet in the no-argument and JSON constructors, while the five-argument
     * constructor leaves both ints at Java's default of 0.
     */
    private int selectedNumberOfWeeks;
    private int selectedDay;
    /**
     * Only the no-argument constructor creates these two lists, so their getters return null on
     * novelties built by the other constructors.
     */
    private ArrayList<String> peopleInCharge;
    private ArrayList<String> peopleInChargeIds;
    /**
     * Authorized people attached to the novelty; the JSON constructor fills this list from
     * NOVELTY_CARETAKERS_KEY for the caretaker-bearing types.
     */
    private ArrayList<PersonInCharge> newPeopleInCharge;
    /**
     * Regular caretakers, filled from CARETAKERS_KEY. externalCaretakers is created empty by every
     * constructor, and its getter hands out the live list.
     */
    private ArrayList<Caretaker> caretakers;
    private ArrayList<Caretaker> externalCaretakers;

    private Trackable selectedTrackable;
    private Route selectedRoute;
    private NoveltyCategory selectedNoveltyCategory;
    private Dependency selectedDependency;

    private int id;
    private NoveltyState state;

    /**
     * Raw origin route id that checkAndFix uses to resolve the route. The JSON constructor sets it
     * only when the trackable lookup fails, and the five-argument constructor copies it from the
     * given route.
     */
    private int fkRouteOrigin;
    /**
     * Used only when selectedDateCategory is TEMPORAL; beginDate and endDate take its place
     * otherwise.
     */
    private DateTime date;
    private String detail;

    /**
     * Set only by the JSON constructor, so it stays false for novelties built any other way.
     */
    private boolean forToday;

    private Route selectedDestinationRoute;
    private String stopAddress;
    private DateTime pickUpTime;
    private String reason;

    private DateTime beginDate;
    private DateTime endDate;
    /**
     * Weekday flags used only for WEEKLY periodicity. They are serialized as 1 or 0 and read back
     * as true only for exactly 1.
     */
    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;
    private boolean saturday;
    private boolean sunday;
    
    /**
     * Blank novelty for the creation form, in which choices start unset and every list starts
     * empty.
     */
    public Novelty() {
        selectedDateCategory = null;
        selectedPeriodicity = null;
        selectedNumberOfWeeks = -1;
        selectedDay = -1;

        peopleInCharge = new ArrayList<>();
        peopleInChargeIds = new ArrayList<>();
        newPeopleInCharge = new ArrayList<>();
        caretakers = new ArrayList<>();
        externalCaretakers = new ArrayList<>();
    }

    /**
     * Parses one server record. Any JSONException, such as a missing required key or a value of
     * the wrong type, is rethrown as a WrongEntityFormatException of the NOVELTY type.
     * DateException is not caught here and passes straight to the caller.
     */
    public Novelty(JSONObject noveltyJSON, boolean forToday) throws WrongEntityFormatException, DateException {
        selectedDateCategory = null;
        selectedPeriodicity = null;
        selectedNumberOfWeeks = -1;
        selectedDay = -1;

        newPeopleInCharge = new ArrayList<>();
        caretakers = new ArrayList<>();
        externalCaretakers = new ArrayList<>();

        this.forToday = forToday;

        try {
            this.id = noveltyJSON.getInt(KeyParameters.General.ID_KEY.getValue());
            // An unknown state int leaves state null instead of failing.
            this.state = NoveltyState.getNoveltyState(noveltyJSON.getInt(KeyParameters.Novelty.STATE_KEY.getValue()));

            // Looks the trackable up by organization id and code through OnTrackManager, and the
            // result may be null.
            selectedTrackable = OnTrackManager.getInstance().getTrackableByOrganizationIdAndCode(noveltyJSON.getInt(KeyParameters.Novelty.FK_TRACKABLE_ORGANIZATION_KEY.getValue()), Operations.getString(noveltyJSON, KeyParameters.Novelty.FK_TRACKABLE_CODE_KEY.getValue()));
            // If the trackable is unknown, only the raw route id is kept in fkRouteOrigin, and
            // selectedTrackable and selectedRoute stay null until checkAndFix resolves them.
            if(selectedTrackable != null) {
                // When the trackable is known, the origin route must still be one of its
                // schedules; otherwise construction fails with a NOVELTY format exception.
                RouteSchedule routeSchedule = selectedTrackable.getRouteScheduleByRouteId(noveltyJSON.getInt(KeyParameters.Novelty.FK_ROUTE_ORIGIN_KEY.getValue()));
                if(routeSchedule != null)
                    selectedRoute = routeSchedule.getRoute();
                else
                    throw new WrongEntityFormatException(new Exception("La ruta ya no está asociada al estudiante"), WrongEntityFormatException.WrongEntityFormatExceptionTypes.NOVELTY.getValue());
            }
            else
                fkRouteOrigin = noveltyJSON.getInt(KeyParameters.Novelty.FK_ROUTE_ORIGIN_KEY.getValue());


            // The subtype object is required, and its type decides which branch below reads the
            // extra fields.
            selectedNoveltyCategory = new NoveltyCategory(noveltyJSON.getJSONObject(KeyParameters.Novelty.NOVELTY_SUBTYPE_KEY.getValue()));

            // A missing dependency is replaced by a placeholder with id 0 and a localized name.
            // getJSONNovelty skips id 0, so a round trip leaves the key out again.
            if(noveltyJSON.has(KeyParameters.Novelty.DEPENDENCY_KEY.getValue()))
                selectedDependency = new Dependency(noveltyJSON.getJSONObject(KeyParameters.Novelty.DEPENDENCY_KEY.getValue()));
            else
                selectedDependency = new Dependency(0, ApplicationManager.getContext().getString(R.string.novelty_transport_dependency), "0");

            // Each type reads its own keys. The destination route is optional. Where the stop
            // address, the caretaker arrays and the day flags are read, they are required, because
            // JSONObject.getString, getJSONArray and getInt throw JSONException on a missing key.
            if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE) {
                if(noveltyJSON.has(KeyParameters.Novelty.ROUTE_DESTINATION_KEY.getValue()))
                    selectedDestinationRoute = new Route(noveltyJSON.getJSONObject(KeyParameters.Novelty.ROUTE_DESTINATION_KEY.getValue()));
                stopAddress = noveltyJSON.getString(KeyParameters.Novelty.STOP_ADDRESS_KEY.getValue());
            }
            else if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.STOP_CHANGE)
                stopAddress = noveltyJSON.getString(KeyParameters.Novelty.STOP_ADDRESS_KEY.getValue());
            else if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.PICKED_UP) {
                // Caretakers come from CARETAKERS_KEY and authorized people from
                // NOVELTY_CARETAKERS_KEY. Both are built with true as the second argument, and the
                // same two loops repeat in every caretaker-bearing branch.
                JSONArray caretakersJSONArray = noveltyJSON.getJSONArray(KeyParameters.Caretaker.CARETAKERS_KEY.getValue());

                for(int i = 0; i < caretakersJSONArray.length(); i++)
                    caretakers.add(new Caretaker(caretakersJSONArray.getJSONObject(i), true));

                caretakersJSONArray = noveltyJSON.getJSONArray(KeyParameters.NoveltyCaretaker.NOVELTY_CARETAKERS_KEY.getValue());

                for(int i = 0; i < caretakersJSONArray.length(); i++)
                    newPeopleInCharge.add(new PersonInCharge(caretakersJSONArray.getJSONObject(i), true));

                // The pick-up time is parsed with SERVER_TIME_FORMAT, passing UTC and then
                // OnTrackManager's last time zone. getJSONNovelty passes these two zones in the
                // opposite order when writing the time back.
                pickUpTime = Operations.stringToDate(Operations.SERVER_TIME_FORMAT, Operations.UTC_TIME_ZONE, OnTrackManager.getInstance().getLastTimeZone(), Operations.getString(noveltyJSON, KeyParameters.Novelty.PICK_UP_TIME_KEY.getValue()));
            }
            else if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.GUARDIAN_CHANGED) {
                // Same two caretaker arrays as PICKED_UP, but without a pick-up time.
                JSONArray caretakersJSONArray = noveltyJSON.getJSONArray(KeyParameters.Caretaker.CARETAKERS_KEY.getValue());

                for(int i = 0; i < caretakersJSONArray.length(); i++)
                    caretakers.add(new Caretaker(caretakersJSONArray.getJSONObject(i), true));

                caretakersJSONArray = noveltyJSON.getJSONArray(KeyParameters.NoveltyCaretaker.NOVELTY_CARETAKERS_KEY.getValue());

                for(int i = 0; i < caretakersJSONArray.length(); i++)
                    newPeopleInCharge.add(new PersonInCharge(caretakersJSONArray.getJSONObject(i), true));
            }
            else if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_WITH_GUARDIAN) {
                // Combines ROUTE_CHANGE's optional destination and required stop address with both
                // caretaker arrays and a reason.
                if(noveltyJSON.has(KeyParameters.Novelty.ROUTE_DESTINATION_KEY.getValue()))
                    selectedDestinationRoute = new Route(noveltyJSON.getJSONObject(KeyParameters.Novelty.ROUTE_DESTINATION_KEY.getValue()));
                stopAddress = noveltyJSON.getString(KeyParameters.Novelty.STOP_ADDRESS_KEY.getValue());

                JSONArray caretakersJSONArray = noveltyJSON.getJSONArray(KeyParameters.Caretaker.CARETAKERS_KEY.getValue());

                for(int i = 0; i < caretakersJSONArray.length(); i++)
                    caretakers.add(new Caretaker(caretakersJSONArray.getJSONObject(i), true));

                caretakersJSONArray = noveltyJSON.getJSONArray(KeyParameters.NoveltyCaretaker.NOVELTY_CARETAKERS_KEY.getValue());

                for(int i = 0; i < caretakersJSONArray.length(); i++)
                    newPeopleInCharge.add(new PersonInCharge(caretakersJSONArray.getJSONObject(i), true));

                reason = Operations.getString(noveltyJSON, KeyParameters.Novelty.REASON_KEY.getValue());
            }
            else if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_AS_ABSENCE) {
                // Optional destination without a stop address, plus both caretaker arrays, a
                // reason and a pick-up time.
                if(noveltyJSON.has(KeyParameters.Novelty.ROUTE_DESTINATION_KEY.getValue()))
                    selectedDestinationRoute = new Route(noveltyJSON.getJSONObject(KeyParameters.Novelty.ROUTE_DESTINATION_KEY.getValue()));

                JSONArray caretakersJSONArray = noveltyJSON.getJSONArray(KeyParameters.Caretaker.CARETAKERS_KEY.getValue());

                for(int i = 0; i < caretakersJSONArray.length(); i++)
                    caretakers.add(new Caretaker(caretakersJSONArray.getJSONObject(i), true));

                caretakersJSONArray = noveltyJSON.getJSONArray(KeyParameters.NoveltyCaretaker.NOVELTY_CARETAKERS_KEY.getValue());

                for(int i = 0; i < caretakersJSONArray.length(); i++)
                    newPeopleInCharge.add(new PersonInCharge(caretakersJSONArray.getJSONObject(i), true));

                reason = Operations.getString(noveltyJSON, KeyParameters.Novelty.REASON_KEY.getValue());

                pickUpTime = Operations.stringToDate(Operations.SERVER_TIME_FORMAT, Operations.UTC_TIME_ZONE, OnTrackManager.getInstance().getLastTimeZone(), Operations.getString(noveltyJSON, KeyParameters.Novelty.PICK_UP_TIME_KEY.getValue()));
            }
            else if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.STOP_CHANGE_WITH_GUARDIAN) {
                // Stop address with both caretaker arrays and a reason, but no destination route.
                stopAddress = noveltyJSON.getString(KeyParameters.Novelty.STOP_ADDRESS_KEY.getValue());

                JSONArray caretakersJSONArray = noveltyJSON.getJSONArray(KeyParameters.Caretaker.CARETAKERS_KEY.getValue());

                for(int i = 0; i < caretakersJSONArray.length(); i++)
                    caretakers.add(new Caretaker(caretakersJSONArray.getJSONObject(i), true));

                caretakersJSONArray = noveltyJSON.getJSONArray(KeyParameters.NoveltyCaretaker.NOVELTY_CARETAKERS_KEY.getValue());

                for(int i = 0; i < caretakersJSONArray.length(); i++)
                    newPeopleInCharge.add(new PersonInCharge(caretakersJSONArray.getJSONObject(i), true));

                reason = Operations.getString(noveltyJSON, KeyParameters.Novelty.REASON_KEY.getValue());
            }
            else if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.DUAL_ROUTE) {
                // Reads only the optional destination route. Any type not listed in these branches
                // reads no extra fields.
                if (noveltyJSON.has(KeyParameters.Novelty.ROUTE_DESTINATION_KEY.getValue()))
                    selectedDestinationRoute = new Route(noveltyJSON.getJSONObject(KeyParameters.Novelty.ROUTE_DESTINATION_KEY.getValue()));
            }

            // Any value other than TEMPORAL takes the range branch, including an unknown validity
            // that maps to null.
            selectedDateCategory = NoveltyDateCategory.getNoveltyDateCategory(noveltyJSON.getInt(KeyParameters.Novelty.VALIDITY_KEY.getValue()));

            // TEMPORAL novelties keep a single day in date, read from FROM_DATE_KEY.
            if(selectedDateCategory == NoveltyDateCategory.TEMPORAL)
                date = Operations.stringToDate(Operations.SERVER_DATE_FORMAT, Operations.UTC_TIME_ZONE, OnTrackManager.getInstance().getLastTimeZone(), Operations.getString(noveltyJSON, KeyParameters.Novelty.FROM_DATE_KEY.getValue()));
            else {
                // Ranged novelties read FROM_DATE_KEY and TO_DATE_KEY with the same format and
                // zone arguments as the single date.
                beginDate = Operations.stringToDate(Operations.SERVER_DATE_FORMAT, Operations.UTC_TIME_ZONE, OnTrackManager.getInstance().getLastTimeZone(), Operations.getString(noveltyJSON, KeyParameters.Novelty.FROM_DATE_KEY.getValue()));
                endDate = Operations.stringToDate(Operations.SERVER_DATE_FORMAT, Operations.UTC_TIME_ZONE, OnTrackManager.getInstance().getLastTimeZone(), Operations.getString(noveltyJSON, KeyParameters.Novelty.TO_DATE_KEY.getValue()));

                selectedPeriodicity = NoveltyPeriodicity.getNoveltyPeriodicity(noveltyJSON.getInt(KeyParameters.Novelty.PERIODICITY_KEY.getValue()));

                // WEEKLY reads all seven day keys and the week interval. Every other periodicity
                // value, null included, reads only MONTH_DAY_KEY and leaves selectedNumberOfWeeks
                // at -1.
                if(selectedPeriodicity == NoveltyPeriodicity.WEEKLY) {
                    // Only an int of exactly 1 counts as selected, so 0, 2 or -1 all read as
                    // false.
                    monday = noveltyJSON.getInt(KeyParameters.General.MONDAY_KEY.getValue()) == 1;
                    tuesday = noveltyJSON.getInt(KeyParameters.General.TUESDAY_KEY.getValue()) == 1;
                    wednesday = noveltyJSON.getInt(KeyParameters.General.WEDNESDAY_KEY.getValue()) == 1;
                    thursday = noveltyJSON.getInt(KeyParameters.General.THURSDAY_KEY.getValue()) == 1;
                    friday = noveltyJSON.getInt(KeyParameters.General.FRIDAY_KEY.getValue()) == 1;
                    saturday = noveltyJSON.getInt(KeyParameters.General.SATURDAY_KEY.getValue()) == 1;
                    sunday = noveltyJSON.getInt(KeyParameters.General.SUNDAY_KEY.getValue()) == 1;

                    selectedNumberOfWeeks = noveltyJSON.getInt(KeyParameters.Novelty.WEEK_INTERMITENCE_KEY.getValue());
                }
                else
                    selectedDay = noveltyJSON.getInt(KeyParameters.Novelty.MONTH_DAY_KEY.getValue());
            }

            // Read after all type branches, so every type gets a detail value.
            detail = Operations.getString(noveltyJSON, KeyParameters.Novelty.DETAILS_KEY.getValue());
        }
        catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.NOVELTY.getValue());
        }
    }
    
    /**
     * Builds an approved TEMPORAL novelty dated now, with empty detail, from objects the caller
     * already holds. selectedRoute must be non-null because its id is copied into fkRouteOrigin.
     * No destination, date range or caretaker choice is set.
     */
    public Novelty(int id, Trackable selectedTrackable, Route selectedRoute, NoveltyCategory selectedNoveltyCategory, Dependency selectedDependency) {
        this.selectedTrackable = selectedTrackable;
        this.selectedRoute = selectedRoute;
        this.selectedNoveltyCategory = selectedNoveltyCategory;
        this.selectedDependency = selectedDependency;
        newPeopleInCharge = new ArrayList<>();
        caretakers = new ArrayList<>();
        externalCaretakers = new ArrayList<>();

        this.id = id;
        this.state = NoveltyState.APPROVED;
        this.fkRouteOrigin = selectedRoute.getId();
        selectedDateCategory = NoveltyDateCategory.TEMPORAL;
        // Current instant shown in LOCAL_TIME_ZONE; getJSONNovelty later relabels its fields with
        // OnTrackManager's last time zone before formatting.
        date = DateTime.now().withZone(Operations.LOCAL_TIME_ZONE);
        detail = "";
    }

    /**
     * Serializes the novelty as a JSON array string holding one object, and writes the per-type
     * fields that the JSON constructor reads. JSONException is rethrown as a NOVELTY
     * WrongEntityFormatException.
     */
    public String getJSONNovelty() throws WrongEntityFormatException {
        try {
            JSONArray novelty = new JSONArray();

            JSONObject noveltyJSON = new JSONObject();

            // The person id comes from the user of the trackable's organization, and the role is
            // always the CARETAKER_KEY constant.
            noveltyJSON.put(KeyParameters.Person.ID_PERSON_KEY.getValue(), selectedTrackable.getOrganization().getUser().getId());
            noveltyJSON.put(KeyParameters.User.ROLE_KEY.getValue(), KeyParameters.User.CARETAKER_KEY.getValue());
            noveltyJSON.put(KeyParameters.Novelty.FK_TRACKABLE_CODE_KEY.getValue(), selectedTrackable.getCode());
            noveltyJSON.put(KeyParameters.Novelty.FK_TRACKABLE_ORGANIZATION_KEY.getValue(), selectedTrackable.getOrganization().getId());
            noveltyJSON.put(KeyParameters.Novelty.FK_ROUTE_ORIGIN_KEY.getValue(), selectedRoute.getId());
            noveltyJSON.put(KeyParameters.Novelty.FK_NOVELTY_SUBTYPE_KEY.getValue(), selectedNoveltyCategory.getId());

            // Id 0 marks the placeholder dependency that the JSON constructor creates when none is
            // given, so it is left out of the request.
            if(selectedDependency.getId() != 0)
                noveltyJSON.put(KeyParameters.Novelty.FK_DEPENDENCY_KEY.getValue(), selectedDependency.getId());

            // The destination is written as an id under FK_ROUTE_DESTINATION_KEY, and only when
            // one is set. The constructor instead reads a nested object under
            // ROUTE_DESTINATION_KEY.
            if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE) {
                if(selectedDestinationRoute != null)
                    noveltyJSON.put(KeyParameters.Novelty.FK_ROUTE_DESTINATION_KEY.getValue(), selectedDestinationRoute.getId());
                noveltyJSON.put(KeyParameters.Novelty.STOP_ADDRESS_KEY.getValue(), stopAddress);
            }
            else if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.STOP_CHANGE)
                noveltyJSON.put(KeyParameters.Novelty.STOP_ADDRESS_KEY.getValue(), stopAddress);
            else if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.PICKED_UP) {
                // Only entries whose isSelected is true are sent, as ids: regular and then
                // external caretakers in one array, and the selected authorized people in a second
                // array. PICKED_UP and GUARDIAN_CHANGED write both arrays even when they are
                // empty.
                JSONArray caretakersJSONArray = new JSONArray();

                for(Caretaker caretaker : getSelectedCaretakers())
                    caretakersJSONArray.put(caretaker.getId());

                noveltyJSON.put(KeyParameters.Caretaker.CARETAKERS_KEY.getValue(), caretakersJSONArray);

                caretakersJSONArray = new JSONArray();

                for(PersonInCharge caretaker : getSelectedPeopleInCharge())
                    caretakersJSONArray.put(caretaker.getId());

                noveltyJSON.put(KeyParameters.NoveltyCaretaker.NOVELTY_CARETAKERS_KEY.getValue(), caretakersJSONArray);

                // withZoneRetainFields keeps the wall-clock fields and relabels them with
                // OnTrackManager's last time zone, so a 07:30 pick-up stays 07:30 in that zone.
                // dateToString then receives that zone followed by UTC.
                DateTime auxiliaryDate = pickUpTime.withZoneRetainFields(OnTrackManager.getInstance().getLastTimeZone());
                noveltyJSON.put(KeyParameters.Novelty.PICK_UP_TIME_KEY.getValue(), Operations.dateToString(Operations.SERVER_TIME_FORMAT, OnTrackManager.getInstance().getLastTimeZone(), Operations.UTC_TIME_ZONE, auxiliaryDate));
            }
            else if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.GUARDIAN_CHANGED) {
                JSONArray caretakersJSONArray = new JSONArray();

                for(Caretaker caretaker : getSelectedCaretakers())
                    caretakersJSONArray.put(caretaker.getId());

                noveltyJSON.put(KeyParameters.Caretaker.CARETAKERS_KEY.getValue(), caretakersJSONArray);

                caretakersJSONArray = new JSONArray();

                for(PersonInCharge caretaker : getSelectedPeopleInCharge())
                    caretakersJSONArray.put(caretaker.getId());

                noveltyJSON.put(KeyParameters.NoveltyCaretaker.NOVELTY_CARETAKERS_KEY.getValue(), caretakersJSONArray);
            }
            else if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_WITH_GUARDIAN) {
                if (selectedDestinationRoute != null)
                    noveltyJSON.put(KeyParameters.Novelty.FK_ROUTE_DESTINATION_KEY.getValue(), selectedDestinationRoute.getId());
                noveltyJSON.put(KeyParameters.Novelty.STOP_ADDRESS_KEY.getValue(), stopAddress);

                JSONArray caretakersJSONArray = new JSONArray();

                for(Caretaker caretaker : getSelectedCaretakers())
                    caretakersJSONArray.put(caretaker.getId());

                noveltyJSON.put(KeyParameters.Caretaker.CARETAKERS_KEY.getValue(), caretakersJSONArray);

                // Unlike PICKED_UP and GUARDIAN_CHANGED, this branch leaves NOVELTY_CARETAKERS_KEY
                // out entirely when no authorized person is selected, while the caretaker array is
                // always written.
                if(!getSelectedPeopleInCharge().isEmpty()) {
                    caretakersJSONArray = new JSONArray();

                    for (PersonInCharge caretaker : getSelectedPeopleInCharge())
                        caretakersJSONArray.put(caretaker.getId());

                    noveltyJSON.put(KeyParameters.NoveltyCaretaker.NOVELTY_CARETAKERS_KEY.getValue(), caretakersJSONArray);
                }

                // reason is put as it is, and org.json removes the key when the value is null.
                noveltyJSON.put(KeyParameters.Novelty.REASON_KEY.getValue(), reason);
            }
            else if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_AS_ABSENCE) {
                if(selectedDestinationRoute != null)
                    noveltyJSON.put(KeyParameters.Novelty.FK_ROUTE_DESTINATION_KEY.getValue(), selectedDestinationRoute.getId());

                JSONArray caretakersJSONArray = new JSONArray();

                for(Caretaker caretaker : getSelectedCaretakers())
                    caretakersJSONArray.put(caretaker.getId());

                noveltyJSON.put(KeyParameters.Caretaker.CARETAKERS_KEY.getValue(), caretakersJSONArray);

                // Same optional authorized-people array as in ROUTE_CHANGE_WITH_GUARDIAN.
                if(!getSelectedPeopleInCharge().isEmpty()) {
                    caretakersJSONArray = new JSONArray();

                    for (PersonInCharge caretaker : getSelectedPeopleInCharge())
                        caretakersJSONArray.put(caretaker.getId());

                    noveltyJSON.put(KeyParameters.NoveltyCaretaker.NOVELTY_CARETAKERS_KEY.getValue(), caretakersJSONArray);
                }

                noveltyJSON.put(KeyParameters.Novelty.REASON_KEY.getValue(), reason);

                // Relabeled and formatted the same way as in the PICKED_UP branch; pickUpTime must
                // be set for this type.
                DateTime auxiliaryDate = pickUpTime.withZoneRetainFields(OnTrackManager.getInstance().getLastTimeZone());
                noveltyJSON.put(KeyParameters.Novelty.PICK_UP_TIME_KEY.getValue(), Operations.dateToString(Operations.SERVER_TIME_FORMAT, OnTrackManager.getInstance().getLastTimeZone(), Operations.UTC_TIME_ZONE, auxiliaryDate));
            }
            else if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.STOP_CHANGE_WITH_GUARDIAN) {
                noveltyJSON.put(KeyParameters.Novelty.STOP_ADDRESS_KEY.getValue(), stopAddress);

                JSONArray caretakersJSONArray = new JSONArray();

                for(Caretaker caretaker : getSelectedCaretakers())
                    caretakersJSONArray.put(caretaker.getId());

                noveltyJSON.put(KeyParameters.Caretaker.CARETAKERS_KEY.getValue(), caretakersJSONArray);

                if(!getSelectedPeopleInCharge().isEmpty()) {
                    caretakersJSONArray = new JSONArray();

                    for (PersonInCharge caretaker : getSelectedPeopleInCharge())
                        caretakersJSONArray.put(caretaker.getId());

                    noveltyJSON.put(KeyParameters.NoveltyCaretaker.NOVELTY_CARETAKERS_KEY.getValue(), caretakersJSONArray);
                }

                noveltyJSON.put(KeyParameters.Novelty.REASON_KEY.getValue(), reason);
            }
            else if(selectedNoveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.DUAL_ROUTE) {
                // DUAL_ROUTE sends only the optional destination id, and any type not listed adds
                // no extra fields.
                if (selectedDestinationRoute != null)
                    noveltyJSON.put(KeyParameters.Novelty.FK_ROUTE_DESTINATION_KEY.getValue(), selectedDestinationRoute.getId());
            }

            // The validity int is written for every type, ahead of the date fields it governs.
            noveltyJSON.put(KeyParameters.Novelty.VALIDITY_KEY.getValue(), selectedDateCategory.getValue());

            if(selectedDateCategory == NoveltyDateCategory.TEMPORAL) {
                // Same relabel-then-format step as for the pick-up time, but with
                // SERVER_DATE_FORMAT.
                DateTime auxiliaryDate = date.withZoneRetainFields(OnTrackManager.getInstance().getLastTimeZone());
                noveltyJSON.put(KeyParameters.Novelty.FROM_DATE_KEY.getValue(), Operations.dateToString(Operations.SERVER_DATE_FORMAT, OnTrackManager.getInstance().getLastTimeZone(), Operations.UTC_TIME_ZONE, auxiliaryDate));
            }
            else {
                // Ranged novelties need beginDate, endDate and selectedPeriodicity set, because
                // each of them is dereferenced here.
                DateTime auxiliaryDate = beginDate.withZoneRetainFields(OnTrackManager.getInstance().getLastTimeZone());
                noveltyJSON.put(KeyParameters.Novelty.FROM_DATE_KEY.getValue(), Operations.dateToString(Operations.SERVER_DATE_FORMAT, OnTrackManager.getInstance().getLastTimeZone(), Operations.UTC_TIME_ZONE, auxiliaryDate));

                auxiliaryDate = endDate.withZoneRetainFields(OnTrackManager.getInstance().getLastTimeZone());
                noveltyJSON.put(KeyParameters.Novelty.TO_DATE_KEY.getValue(), Operations.dateToString(Operations.SERVER_DATE_FORMAT, OnTrackManager.getInstance().getLastTimeZone(), Operations.UTC_TIME_ZONE, auxiliaryDate));

                noveltyJSON.put(KeyParameters.Novelty.PERIODICITY_KEY.getValue(), selectedPeriodicity.getValue());

                // WEEKLY writes the day flags as 1 or 0 plus selectedNumberOfWeeks. Any other
                // periodicity writes selectedDay, which is still -1 if no day was ever chosen.
                if(selectedPeriodicity == NoveltyPeriodicity.WEEKLY) {
                    noveltyJSON.put(KeyParameters.General.MONDAY_KEY.getValue(), monday ? 1 : 0);
                    noveltyJSON.put(KeyParameters.General.TUESDAY_KEY.getValue(), tuesday ? 1 : 0);
                    noveltyJSON.put(KeyParameters.General.WEDNESDAY_KEY.getValue(), wednesday ? 1 : 0);
                    noveltyJSON.put(KeyParameters.General.THURSDAY_KEY.getValue(), thursday ? 1 : 0);
                    noveltyJSON.put(KeyParameters.General.FRIDAY_KEY.getValue(), friday ? 1 : 0);
                    noveltyJSON.put(KeyParameters.General.SATURDAY_KEY.getValue(), saturday ? 1 : 0);
                    noveltyJSON.put(KeyParameters.General.SUNDAY_KEY.getValue(), sunday ? 1 : 0);
                    noveltyJSON.put(KeyParameters.Novelty.WEEK_INTERMITENCE_KEY.getValue(), selectedNumberOfWeeks);
                }
                else
                    noveltyJSON.put(KeyParameters.Novelty.MONTH_DAY_KEY.getValue(), selectedDay);
            }

            // A null detail is sent as an empty string, so the key is always present.
            noveltyJSON.put(KeyParameters.Novelty.DETAILS_KEY.getValue(), detail != null ? detail : "");

            // The payload is an array even for one novelty, so the object is wrapped before
            // toString.
            novelty.put(noveltyJSON);

            return novelty.toString();
        }
        catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.NOVELTY.getValue());
        }
    }

    public int getId() {
        return id;
    }

    public boolean isAcceptedTermsAndConditions() {
        return acceptedTermsAndConditions;
    }

    public void setAcceptedTermsAndConditions(boolean acceptedTermsAndConditions) {
        this.acceptedTermsAndConditions = acceptedTermsAndConditions;
    }

    public DateTime getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(DateTime beginDate) {
        this.beginDate = beginDate;
    }

    public DateTime getDate() {
        return date;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public boolean isMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    /**
     * Returns the field itself rather than a copy, as do the other plain list getters here, so
     * changes made by the caller change this novelty.
     */
    public ArrayList<NoveltyCategory> getNoveltyCategories() {
        return noveltyCategories;
    }

    public void setNoveltyCategories(ArrayList<NoveltyCategory> noveltyCategories) {
        this.noveltyCategories = noveltyCategories;
    }

    public ArrayList<Dependency> getNoveltyDependencies() {
        return noveltyDependencies;
    }

    public void setNoveltyDependencies(ArrayList<Dependency> noveltyDependencies) {
        this.noveltyDependencies = noveltyDependencies;
    }

    public ArrayList<RouteSchedule> getNoveltyRoutes() {
        return noveltyRoutes;
    }

    public void setNoveltyRoutes(ArrayList<RouteSchedule> noveltyRoutes) {
        this.noveltyRoutes = noveltyRoutes;
    }

    public DateTime getPickUpTime() {
        return pickUpTime;
    }

    public void setPickUpTime(DateTime pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public NoveltyDateCategory getSelectedDateCategory() {
        return selectedDateCategory;
    }

    public void setSelectedDateCategory(NoveltyDateCategory selectedDateCategory) {
        this.selectedDateCategory = selectedDateCategory;
    }

    /**
     * -1 until a month day is chosen, for novelties from the no-argument and JSON constructors.
     */
    public int getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    public Dependency getSelectedDependency() {
        return selectedDependency;
    }

    public void setSelectedDependency(Dependency selectedDependency) {
        this.selectedDependency = selectedDependency;
    }

    public Route getSelectedDestinationRoute() {
        return selectedDestinationRoute;
    }

    public void setSelectedDestinationRoute(Route selectedDestinationRoute) {
        this.selectedDestinationRoute = selectedDestinationRoute;
    }

    public NoveltyCategory getSelectedNoveltyCategory() {
        return selectedNoveltyCategory;
    }

    public void setSelectedNoveltyCategory(NoveltyCategory selectedNoveltyCategory) {
        this.selectedNoveltyCategory = selectedNoveltyCategory;
    }

    public int getSelectedNumberOfWeeks() {
        return selectedNumberOfWeeks;
    }

    public void setSelectedNumberOfWeeks(int selectedNumberOfWeeks) {
        this.selectedNumberOfWeeks = selectedNumberOfWeeks;
    }

    public NoveltyPeriodicity getSelectedPeriodicity() {
        return selectedPeriodicity;
    }

    public void setSelectedPeriodicity(NoveltyPeriodicity selectedPeriodicity) {
        this.selectedPeriodicity = selectedPeriodicity;
    }

    public Route getSelectedRoute() {
        return selectedRoute;
    }

    public void setSelectedRoute(Route selectedRoute) {
        this.selectedRoute = selectedRoute;
    }

    public Trackable getSelectedTrackable() {
        return selectedTrackable;
    }

    public void setSelectedTrackable(Trackable selectedTrackable) {
        this.selectedTrackable = selectedTrackable;
    }

    public String getStopAddress() {
        return stopAddress;
    }

    public void setStopAddress(String stopAddress) {
        this.stopAddress = stopAddress;
    }

    public boolean isSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public boolean isThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    /**
     * Null for novelties not built by the no-argument constructor.
     */
    public ArrayList<String> getPeopleInCharge() {
        return peopleInCharge;
    }

    public ArrayList<String> getPeopleInChargeIds() {
        return peopleInChargeIds;
    }

    public NoveltyState getState() {
        return state;
    }

    public void setState(NoveltyState state) {
        this.state = state;
    }

    public boolean isForToday() {
        return forToday;
    }

    /**
     * True when at least one of the seven weekday flags is set. For example, only saturday set
     * gives true, and all flags cleared gives false.
     */
    public boolean hasWeekDaySelected() {
        return monday || tuesday || wednesday || thursday || friday || saturday || sunday;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isEditingPersonInCharge() {
        return editingPersonInCharge;
    }

    public void setEditingPersonInCharge(boolean editingPersonInCharge) {
        this.editingPersonInCharge = editingPersonInCharge;
    }

    /**
     * Live list that serialization filters through getSelectedPeopleInCharge.
     */
    public ArrayList<PersonInCharge> getNewPeopleInCharge() {
        return newPeopleInCharge;
    }

    public ArrayList<Caretaker> getCaretakers() {
        return caretakers;
    }

    public ArrayList<Caretaker> getExternalCaretakers() {
        return externalCaretakers;
    }

    public PersonInCharge getCurrentPersonInCharge() {
        return currentPersonInCharge;
    }

    public void setCurrentPersonInCharge(PersonInCharge currentPersonInCharge) {
        this.currentPersonInCharge = currentPersonInCharge;
    }

    /**
     * Splits a comma-separated string under key into entries. A missing key, an empty string or
     * the literal text null all give an empty list. Pieces are kept exactly as split, so "a, b"
     * yields "a" and " b".
     */
    private ArrayList<String> getPeopleInChargeFromJSON(JSONObject noveltyJSON, String key) throws JSONException {
        ArrayList<String> peopleInCharge = new ArrayList<>();


        if(noveltyJSON.has(key)) {
            String peopleInChargeString = noveltyJSON.getString(key);

            if(peopleInChargeString != null && !peopleInChargeString.equals("") && !peopleInChargeString.equals("null")) {
                String[] peopleInChargeArray = peopleInChargeString.split(",");

                for(String personInCharge : peopleInChargeArray)
                    peopleInCharge.add(personInCharge);
            }
        }

        return peopleInCharge;
    }

    /**
     * Splits ids the same way as getPeopleInChargeFromJSON. When the key is absent or blank, it
     * adds one empty string per entry already in the peopleInCharge field instead, giving a list
     * of that field's length. For example, two stored names and no key yield two empty strings.
     */
    private ArrayList<String> getPeopleInChargeIdsFromJSON(JSONObject noveltyJSON, String key) throws JSONException {
        ArrayList<String> peopleInChargeIds = new ArrayList<>();

        if(noveltyJSON.has(key)) {
            String peopleInChargeIdsString = noveltyJSON.getString(key);

            if(peopleInChargeIdsString != null && !peopleInChargeIdsString.equals("") && !peopleInChargeIdsString.equals("null")) {
                String[] peopleInChargeIdsArray = peopleInChargeIdsString.split(",");

                for(String personInCharge : peopleInChargeIdsArray)
                    peopleInChargeIds.add(personInCharge);

            }
            else
                for(String personInCharge : peopleInCharge)
                    peopleInChargeIds.add("");
        }
        else
            for(String personInCharge : peopleInCharge)
                peopleInChargeIds.add("");
        return peopleInChargeIds;
    }

    /**
     * Scans every route schedule of every trackable of each organization's user for a schedule
     * whose attached novelty has this id. When that trackable also has a schedule for
     * fkRouteOrigin, it takes that trackable and route, and a later match overwrites an earlier
     * one. Returns false only when the category's type is null, and true otherwise, whether or not
     * anything matched.
     */
    public boolean checkAndFix() {
        if(getSelectedNoveltyCategory().getNoveltyType() == null) {
            return false;
        }

        ArrayList<Organization> organizations = OnTrackManager.getInstance().getOrganizations();

        for(Organization organization:organizations) {
            ArrayList<Trackable> trackables = organization.getUser().getTrackables();

            for(Trackable trackable:trackables) {
                ArrayList<RouteSchedule> routeSchedules = trackable.getRouteSchedules();

                for(RouteSchedule routeSchedule:routeSchedules) {
                    // Checking getNovelty() for null first keeps schedules without a novelty from
                    // throwing.
                    if (routeSchedule.getNovelty() != null && routeSchedule.getNovelty().getId() == id) {
                        // After the no-argument constructor, fkRouteOrigin is 0, so a match needs
                        // a schedule for route id 0.
                        if(trackable.getRouteScheduleByRouteId(fkRouteOrigin) != null) {
                            selectedTrackable = trackable;
                            selectedRoute = trackable.getRouteScheduleByRouteId(fkRouteOrigin).getRoute();
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Builds a new list on each call, holding the authorized people whose isSelected is true, in
     * list order.
     */
    public ArrayList<PersonInCharge> getSelectedPeopleInCharge() {
        ArrayList<PersonInCharge> selectedPeopleInCharge = new ArrayList<>();

        for(PersonInCharge personInCharge : newPeopleInCharge)
            if(personInCharge.isSelected())
                selectedPeopleInCharge.add(personInCharge);

        return selectedPeopleInCharge;
    }

    /**
     * New list of selected entries, with regular caretakers first and then external ones, each in
     * list order; getJSONNovelty sends the ids in this order.
     */
    public ArrayList<Caretaker> getSelectedCaretakers() {
        ArrayList<Caretaker> selectedCaretakers = new ArrayList<>();

        for(Caretaker caretaker : caretakers)
            if(caretaker.isSelected())
                selectedCaretakers.add(caretaker);

        for(Caretaker caretaker : externalCaretakers)
            if(caretaker.isSelected())
                selectedCaretakers.add(caretaker);

        return selectedCaretakers;
    }

    /**
     * Display list that mixes String headers with entity objects: a caretakers header and all
     * caretakers, then an authorized header and the authorized people only when there are any.
     * With no caretakers and no authorized people it holds just the first header.
     */
    public ArrayList<Object> getAllCaretakers() {
        ArrayList<Object> allCaretakers = new ArrayList<>();

        allCaretakers.add(ApplicationManager.getContext().getString(R.string.novelty_people_in_charge_activity_caretakers));
        allCaretakers.addAll(caretakers);

        if(!newPeopleInCharge.isEmpty()) {
            allCaretakers.add(ApplicationManager.getContext().getString(R.string.novelty_people_in_charge_activity_authorized));
            allCaretakers.addAll(newPeopleInCharge);
        }

        return allCaretakers;
    }

    /**
     * Display list that mixes a String message, the Integers 1, 3 and 5, and entity objects, so
     * readers must check each element's type. Empty sections get a String placeholder in place of
     * entries; for example, two caretakers, no external caretakers and one authorized person give
     * [message, 1, c1, c2, 3, placeholder, 5, p1]. selectedTrackable must be set for its name.
     */
    public ArrayList<Object> getNewAllCaretakers() {
        ArrayList<Object> allCaretakers = new ArrayList<>();

        allCaretakers.add(ApplicationManager.getContext().getString(R.string.novelty_caretakers_activity_message, selectedTrackable.getName()));
        allCaretakers.add(1);
        allCaretakers.addAll(caretakers);

        allCaretakers.add(3);
        if(externalCaretakers.isEmpty()) {
            allCaretakers.add(ApplicationManager.getContext().getString(R.string.novelty_caretakers_activity_no_external_caretakers));
        }
        else
            allCaretakers.addAll(externalCaretakers);

        allCaretakers.add(5);
        if(newPeopleInCharge.isEmpty()) {
            allCaretakers.add(ApplicationManager.getContext().getString(R.string.novelty_caretakers_activity_new_no_people_in_charge));
        }
        else
            allCaretakers.addAll(newPeopleInCharge);

        return allCaretakers;
    }

    /**
     * Selected regular and external caretakers, followed by the selected authorized people, as one
     * untyped list.
     */
    public ArrayList<Object> getAllSelectedCaretakers() {
        ArrayList<Object> selectedCaretakers = new ArrayList<>();

        selectedCaretakers.addAll(getSelectedCaretakers());
        selectedCaretakers.addAll(getSelectedPeopleInCharge());

        return selectedCaretakers;
    }

    /**
     * Maps state to a localized label; a null state, as left by an unknown state int, gives an
     * empty string.
     */
    public String getStatus() {
        if (state == null)
            return "";

        switch (state) {
            case PENDING:
                return ApplicationManager.getContext().getString(R.string.novelty_pending);
            case REJECTED:
                return ApplicationManager.getContext().getString(R.string.novelty_rejected);
            case APPROVED:
                return ApplicationManager.getContext().getString(R.string.novelty_approved);
            case PRE_APPROVED:
                return ApplicationManager.getContext().getString(R.string.novelty_preapproved);
            case VOIDED:
                return ApplicationManager.getContext().getString(R.string.novelty_voided);
        }

        return "";
    }
}
