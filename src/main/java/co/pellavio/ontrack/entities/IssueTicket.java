/*
 * Builds a support ticket from JSON, converting its server UTC timestamps to local time and
 * mapping its numeric status to an enum. Tickets order themselves newest first by creation date,
 * which Issue relies on when it sorts its ticket list after each addition.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Issue ticket class
 */

public class IssueTicket implements Comparable<IssueTicket>{
    //region Enums
    public enum IssueTicketStatus {
        /**
         * These numbers are the status codes carried in the JSON, and getIssueTicketStatus maps
         * them back to constants.
         */
        PENDING(0),
        SOLVED(1);

        private final int value;

        IssueTicketStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for any code other than 0 or 1 instead of throwing.
         */
        public static IssueTicketStatus getIssueTicketStatus(int value){
            for(IssueTicketStatus status:IssueTicketStatus.values()){
                if(status.getValue() == value)
                    return status;
            }
            return null;
        }
    }
    //endregion

    //region Attributes
    private int id;
    private String detail;
    private String answer;
    /**
     * Null when the JSON status code is neither 0 nor 1.
     */
    private IssueTicketStatus status;
    private DateTime creationDate;
    /**
     * Stays null when the JSON has no answer-date key, so callers must check it before use.
     */
    private DateTime answerDate;
    //endregion

    //region Constructor
    /***
     * Creates issue ticket's object from json
     * @param issueTicket json with issue ticket's data
     * @throws WrongEntityFormatException
     */
    public IssueTicket(JSONObject issueTicket) throws WrongEntityFormatException, DateException {
        try {
            id = issueTicket.getInt(KeyParameters.General.ID_KEY.getValue());
            detail = Operations.getString(issueTicket, KeyParameters.IssueTicket.DETAIL_KEY.getValue());
            answer = Operations.getString(issueTicket, KeyParameters.IssueTicket.ANSWER_KEY.getValue());
            // getInt fails with JSONException for a missing or non-numeric status, but an unknown
            // number passes through as a null status.
            status = IssueTicketStatus.getIssueTicketStatus(issueTicket.getInt(KeyParameters.IssueTicket.STATUS_KEY.getValue()));
            // Parsed with the server format as UTC and shifted to the local zone; DateException is
            // declared by the constructor and not caught here, so it reaches the caller unwrapped.
            creationDate = Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.getString(issueTicket, KeyParameters.IssueTicket.CREATION_DATE_KEY.getValue()));
            // The key is checked first so that a ticket without an answer date parses with a null
            // answerDate instead of failing.
            answerDate = issueTicket.has(KeyParameters.IssueTicket.ANSWER_DATE_KEY.getValue()) ? Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.getString(issueTicket, KeyParameters.IssueTicket.ANSWER_DATE_KEY.getValue())) : null;
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.ISSUE_TICKET.getValue());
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
     * Get detail
     * @return detail
     */
    public String getDetail() {
        return detail;
    }

    /***
     * Get answer
     * @return answer
     */
    public String getAnswer() {
        return answer;
    }

    /***
     * Get status
     * @return status
     */
    public IssueTicketStatus getStatus() {
        return status;
    }

    /***
     * Get creation date
     * @return creation date
     */
    public DateTime getCreationDate() {
        return creationDate;
    }

    /***
     * Get answer date
     * @return answer date
     */
    public DateTime getAnswerDate() {
        return answerDate;
    }
    //endregion

    //region Overrides
    @Override
    public int compareTo(IssueTicket issueTicket) {
        // Compares instants, so time zone differences don't affect the order; this returns -1 when
        // the other ticket is older, which puts this one first. For example, this ticket at 11:00
        // against one at 09:00 gives -1, so sorting yields newest first.
        if(issueTicket.creationDate.toInstant().isBefore(creationDate.toInstant())){
            return -1;
        }else if(issueTicket.creationDate.toInstant().isAfter(creationDate.toInstant())){
            return 1;
        }
        // Equal creation instants compare as 0.
        return 0;
    }
    //endregion
}
