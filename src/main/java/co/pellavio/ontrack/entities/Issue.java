/*
 * Turns one JSON object into an issue whose code picks a localized title and message, and which
 * gathers its tickets in a list kept newest first. The constructor reads the id and code and
 * starts with an empty ticket list. Tickets then arrive one at a time through addIssueTicket,
 * which re-sorts the list using the ticket's own creation-date ordering. getTitle and getMessage
 * look up Android string resources through the application context on each call, so that context
 * must be available whenever they run.
 */
package co.pellavio.ontrack.entities;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Issue class
 */

public class Issue {
    //region Enums
    public enum IssueType {
        /**
         * Each constant carries the exact code string found in the JSON abbreviation field;
         * getIssueType matches on that string, so a constant's value must stay identical to the
         * code sent in the data.
         */
        MP("MP"),
        EP("EP"),
        WR("WR"),
        OI("OI"),
        MR("MR"),
        AB("AB"),
        DB("DB"),
        RP("RP"),
        VS("VS"),
        M("M"),
        PI("PI"),
        RC("RC"),
        CC("CC"),
        O("O"),
        /**
         * The ALC_ constants form a second group with their own title and message resources,
         * except ALC_O, which reuses the generic "other" texts of O.
         */
        ALC_FO("ALC_FO"),
        ALC_H("ALC_H"),
        ALC_SP("ALC_SP"),
        ALC_PQRSN("ALC_PQRSN"),
        ALC_O("ALC_O");

        private final String value;

        IssueType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Scans the constants in declaration order and returns the first whose value equals the
         * input; matching is case-sensitive, so "mp" finds nothing.
         */
        public static IssueType getIssueType(String value){
            for(IssueType type:IssueType.values()){
                if(type.getValue().equals(value))
                    return type;
            }
            // Unknown codes and a null input both end here, because equals against null is false,
            // so callers receive null instead of an exception.
            return null;
        }
    }
    //endregion

    //region Attributes
    private int id;
    /**
     * May be null when the JSON code matched no constant, since the constructor stores the lookup
     * result without checking it.
     */
    private IssueType abbreviation;
    /**
     * Kept in descending creation-date order by addIssueTicket, and never null after construction.
     */
    private ArrayList<IssueTicket> issueTickets;
    //endregion

    //region Constructors
    /***
     * Creates issue's object from json
     * @param issue json with issue's data
     * @throws WrongEntityFormatException
     */
    public Issue(JSONObject issue) throws WrongEntityFormatException {
        try {
            // getInt throws JSONException when the id is missing or not numeric, and the catch
            // below turns that into WrongEntityFormatException.
            id = issue.getInt(KeyParameters.General.ID_KEY.getValue());
            abbreviation = IssueType.getIssueType((Operations.getString(issue, KeyParameters.General.ABBREVIATION_KEY.getValue())));
            // No tickets are read from the JSON; the list starts empty and is filled only through
            // addIssueTicket.
            issueTickets = new ArrayList<>();
        } catch (JSONException e) {
            // The ISSUE type value tags the wrapped exception with the kind of entity that failed
            // to parse.
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.ISSUE.getValue());
        }
    }
    //endregion

    //region Getters
    /***
     * Get id
     * @return id
     */
    public int getId() {
        return id;
    }

    /***
     * Get title
     * @return title
     */
    public String getTitle(){
        // Switching on a null abbreviation throws NullPointerException before any case is checked,
        // so an issue built from an unrecognized code fails here rather than reaching default.
        switch (abbreviation){
            case MP:
                return ApplicationManager.getContext().getString(R.string.help_activity_missing_passenger_title);
            case EP:
                return ApplicationManager.getContext().getString(R.string.help_activity_extra_passenger_title);
            case WR:
                return ApplicationManager.getContext().getString(R.string.help_activity_wrong_route_title);
            case OI:
                return ApplicationManager.getContext().getString(R.string.help_activity_outdated_information_title);
            case MR:
                return ApplicationManager.getContext().getString(R.string.help_activity_missing_route_title);
            case AB:
                return ApplicationManager.getContext().getString(R.string.help_activity_assistant_behaviour_title);
            case DB:
                return ApplicationManager.getContext().getString(R.string.help_activity_driver_behaviour_title);
            case RP:
                return ApplicationManager.getContext().getString(R.string.help_activity_route_path_title);
            case VS:
                return ApplicationManager.getContext().getString(R.string.help_activity_vehicle_status_title);
            case M:
                return ApplicationManager.getContext().getString(R.string.help_activity_route_monitoring_title);
            case PI:
                return ApplicationManager.getContext().getString(R.string.help_activity_payment_issue_title);
            case RC:
                return ApplicationManager.getContext().getString(R.string.help_activity_route_change_title);
            case CC:
                return ApplicationManager.getContext().getString(R.string.help_activity_contract_cancelled_title);
            case O:
                return ApplicationManager.getContext().getString(R.string.help_activity_other_title);
            case ALC_FO:
                return ApplicationManager.getContext().getString(R.string.help_activity_alc_fo_title);
            case ALC_H:
                return ApplicationManager.getContext().getString(R.string.help_activity_alc_h_title);
            case ALC_SP:
                return ApplicationManager.getContext().getString(R.string.help_activity_alc_sp_title);
            case ALC_PQRSN:
                return ApplicationManager.getContext().getString(R.string.help_activity_alc_pqrsn_title);
            // ALC_O shares the title resource of O, so both codes show the same heading.
            case ALC_O:
                return ApplicationManager.getContext().getString(R.string.help_activity_other_title);
            // Every constant has a case above, so default is reached only if a constant is added
            // to IssueType without a matching case here.
            default:return null;
        }
    }

    /***
     * Get message
     * @return message
     */
    public String getMessage(){
        // Mirrors getTitle case for case with the message resources; a new IssueType constant
        // needs an entry in both switches to avoid returning null.
        switch (abbreviation){
            case MP:
                return ApplicationManager.getContext().getString(R.string.help_activity_missing_passenger_message);
            case EP:
                return ApplicationManager.getContext().getString(R.string.help_activity_extra_passenger_message);
            case WR:
                return ApplicationManager.getContext().getString(R.string.help_activity_wrong_route_message);
            case OI:
                return ApplicationManager.getContext().getString(R.string.help_activity_outdated_information_message);
            case MR:
                return ApplicationManager.getContext().getString(R.string.help_activity_missing_route_message);
            case AB:
                return ApplicationManager.getContext().getString(R.string.help_activity_assistant_behaviour_message);
            case DB:
                return ApplicationManager.getContext().getString(R.string.help_activity_driver_behaviour_message);
            case RP:
                return ApplicationManager.getContext().getString(R.string.help_activity_route_path_message);
            case VS:
                return ApplicationManager.getContext().getString(R.string.help_activity_vehicle_status_message);
            case M:
                return ApplicationManager.getContext().getString(R.string.help_activity_route_monitoring_message);
            case PI:
                return ApplicationManager.getContext().getString(R.string.help_activity_payment_issue_message);
            case RC:
                return ApplicationManager.getContext().getString(R.string.help_activity_route_change_message);
            case CC:
                return ApplicationManager.getContext().getString(R.string.help_activity_contract_cancelled_message);
            case O:
                return ApplicationManager.getContext().getString(R.string.help_activity_other_message);
            case ALC_FO:
                return ApplicationManager.getContext().getString(R.string.help_activity_alc_fo_message);
            case ALC_H:
                return ApplicationManager.getContext().getString(R.string.help_activity_alc_h_message);
            case ALC_SP:
                return ApplicationManager.getContext().getString(R.string.help_activity_alc_sp_message);
            case ALC_PQRSN:
                return ApplicationManager.getContext().getString(R.string.help_activity_alc_pqrsn_message);
            // As in getTitle, ALC_O uses the generic "other" message shared with O.
            case ALC_O:
                return ApplicationManager.getContext().getString(R.string.help_activity_other_message);
            default:return null;
        }
    }

    /***
     * Get issue tickets
     * @return issue tickets
     */
    public ArrayList<IssueTicket> getIssueTickets(){
        // Returns the live list, not a copy, so additions made by callers skip the sort that
        // addIssueTicket performs.
        return issueTickets;
    }
    //endregion

    //region Methods
    /***
     * Add an issue ticket to the issue's tickets list
     * @param issueTicket Issue ticket to be added
     */
    public void addIssueTicket(IssueTicket issueTicket){
        // Duplicates are not filtered, so adding the same ticket twice stores it twice.
        issueTickets.add(issueTicket);
        // Sorting after every insertion keeps the list ordered by IssueTicket.compareTo, newest
        // creation date first; for example, tickets created at 09:00 and then 11:00 end up as
        // [11:00, 09:00]. Collections.sort is stable, so tickets with equal dates keep their
        // insertion order.
        Collections.sort(issueTickets);
    }
    //endregion
}
