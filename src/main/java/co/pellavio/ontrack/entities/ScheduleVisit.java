/*
 * Models one visit appointment: the visitor's name, identity document, contact details, visit
 * date, place, comment and state, plus an optional identification type and trigger person. One
 * constructor parses a server record. The other builds a new pending request from form data,
 * filling the fields the form lacks with fixed defaults. Both constructors turn a JSONException
 * into a SCHEDULE_VISIT-type WrongEntityFormatException. The State enum maps server integer codes
 * to constants, and getStateString turns a state into a localized label through
 * ApplicationManager's context.
 */
package co.pellavio.ontrack.entities;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleVisit {

    private int id;
    private String firstName;
    private String lastName;
    private IdentificationType identificationType;
    private String citizenCard;
    private String mobilePhone;
    private String email;
    private DateTime visitDate;
    private String place;
    private String comment;
    /**
     * Can be null when the server code matches no State constant, because getState returns null
     * rather than throwing.
     */
    private State state;
    /**
     * Stays null unless the server record contains the trigger-person key. The form-data
     * constructor never sets it.
     */
    private TriggerPerson triggerPerson;

    /**
     * ScheduleVisit object constructor
     *
     * @param scheduleVisitJSON JSON Object with data
     * @throws WrongEntityFormatException if the data is malformed
     */
    public ScheduleVisit(JSONObject scheduleVisitJSON) throws WrongEntityFormatException, DateException {
        try {
            // getInt throws when the id is missing or not numeric, and the catch below turns that
            // into WrongEntityFormatException.
            this.id = scheduleVisitJSON.getInt(KeyParameters.General.ID_KEY.getValue());
            this.firstName = Operations.getString(scheduleVisitJSON, KeyParameters.ScheduleVisit.FIRST_NAME_KEY.getValue());
            this.lastName = Operations.getString(scheduleVisitJSON, KeyParameters.ScheduleVisit.LAST_NAME_KEY.getValue());
            this.citizenCard = Operations.getString(scheduleVisitJSON, KeyParameters.ScheduleVisit.CITIZEN_CARD_KEY.getValue());
            this.mobilePhone = Operations.getString(scheduleVisitJSON, KeyParameters.ScheduleVisit.MOBILE_PHONE_KEY.getValue());
            this.email = Operations.getString(scheduleVisitJSON, KeyParameters.ScheduleVisit.EMAIL_KEY.getValue());
            // The visit date is read as UTC in SERVER_DATE_TIME_FORMAT and converted to the local
            // zone. Schedule's times, by contrast, are read and kept in the local zone.
            this.visitDate = Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.getString(scheduleVisitJSON, KeyParameters.ScheduleVisit.VISIT_DATE_KEY.getValue()));
            this.place = Operations.getString(scheduleVisitJSON, KeyParameters.ScheduleVisit.PLACE_KEY.getValue());
            this.comment = Operations.getString(scheduleVisitJSON, KeyParameters.ScheduleVisit.COMMENT_KEY.getValue());
            // An unknown code, for example 5, gives a null state instead of an exception.
            // getStateString then returns "" for that visit.
            this.state = ScheduleVisit.State.getState(scheduleVisitJSON.getInt(KeyParameters.ScheduleVisit.STATE_KEY.getValue()));
            // The identification type is parsed only when the key exists and is not JSON null.
            // Otherwise the field stays null.
            if (scheduleVisitJSON.has(KeyParameters.IdentificationType.KEY.getValue()) && !scheduleVisitJSON.isNull(KeyParameters.IdentificationType.KEY.getValue())) {
                this.identificationType = new IdentificationType(scheduleVisitJSON.getJSONObject(KeyParameters.IdentificationType.KEY.getValue()));
            }
            // Only the key's presence is checked here. If the key holds JSON null, getJSONObject
            // throws a JSONException, and the whole record is rejected as
            // WrongEntityFormatException.
            if(scheduleVisitJSON.has(KeyParameters.ScheduleVisit.TRIGGER_PERSON_KEY.getValue())){
                this.triggerPerson = new TriggerPerson(scheduleVisitJSON.getJSONObject(KeyParameters.ScheduleVisit.TRIGGER_PERSON_KEY.getValue()));
            }
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.SCHEDULE_VISIT.getValue());
        }
    }

    /**
     * Constructor for new visit request
     *
     * @param requestFormData request form data
     */
    public ScheduleVisit(JSONObject requestFormData, boolean hasIdentificationType) throws WrongEntityFormatException, DateException {
        try {
            // Fields the form doesn't supply get fixed values: id 0, the current moment as the
            // visit date, empty place and comment, and PENDING state.
            this.id = 0;
            this.firstName = Operations.getString(requestFormData, KeyParameters.ScheduleVisit.FIRST_NAME_KEY.getValue());
            this.lastName = Operations.getString(requestFormData, KeyParameters.ScheduleVisit.LAST_NAME_KEY.getValue());
            this.citizenCard = Operations.getString(requestFormData, KeyParameters.ScheduleVisit.CITIZEN_CARD_KEY.getValue());
            this.mobilePhone = Operations.getString(requestFormData, KeyParameters.ScheduleVisit.MOBILE_PHONE_KEY.getValue());
            this.email = Operations.getString(requestFormData, KeyParameters.ScheduleVisit.EMAIL_KEY.getValue());
            // DateTime.now() uses the JVM's default time zone, not a zone taken from the form
            // data.
            this.visitDate = DateTime.now();
            this.place = "";
            this.comment = "";
            this.state = State.PENDING;
            // Same present-and-not-null rule as the server constructor. No trigger person is read
            // on this path.
            if (requestFormData.has(KeyParameters.IdentificationType.KEY.getValue()) && !requestFormData.isNull(KeyParameters.IdentificationType.KEY.getValue())) {
                this.identificationType = new IdentificationType(requestFormData.getJSONObject(KeyParameters.IdentificationType.KEY.getValue()));
            }
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.SCHEDULE_VISIT.getValue());
        }
    }

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public IdentificationType getIdentificationType() {
        return identificationType;
    }

    public String getCitizenCard() {
        return citizenCard;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public DateTime getVisitDate() {
        return visitDate;
    }

    public String getPlace() {
        return place;
    }

    public String getComment() {
        return comment;
    }

    public State getState() {
        return state;
    }

    public TriggerPerson getTriggerPerson(){
        return triggerPerson;
    }

    /**
     * Returns "" when the state is null. Each of the six constants maps to its own string
     * resource, so adding a constant without adding a case here also yields "".
     */
    public String getStateString() {
        if (this.state != null) {
            switch (this.state) {
                case PENDING:
                    return ApplicationManager.getContext().getString(R.string.schedule_visit_pending);
                case DENIED:
                    return ApplicationManager.getContext().getString(R.string.schedule_visit_denied);
                case APPROVED:
                    return ApplicationManager.getContext().getString(R.string.schedule_visit_approved);
                case REGISTERED_EXIT:
                    return ApplicationManager.getContext().getString(R.string.schedule_visit_exit_registered);
                case REGISTERED_ENTRY:
                    return ApplicationManager.getContext().getString(R.string.schedule_visit_entry_registered);
                case OWN_GUEST:
                    return ApplicationManager.getContext().getString(R.string.schedule_visit_own_guest);
            }
        }
        return "";
    }

    /**
     * Pairs each state with its server code. The codes are not contiguous (0, 1, 2, 97, 98, 99),
     * so lookup must go by code and not by ordinal.
     */
    public enum State {
        PENDING(0), DENIED(1), APPROVED(2), REGISTERED_EXIT(97), REGISTERED_ENTRY(98), OWN_GUEST(99);

        private final int value;

        private State(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Linear search over values(). A code with no match, such as 3, returns null.
         */
        public static State getState(int value) {
            for (State s : State.values()) {
                if (s.getValue() == value) {
                    return s;
                }
            }
            return null;
        }
    }
}
