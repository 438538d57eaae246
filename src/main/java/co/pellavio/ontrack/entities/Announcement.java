/*
 * Builds an announcement from a server JSON object. It keeps the id, title, message and
 * organization key, plus a date converted from the server's UTC format into the local zone. The
 * read and expanded flags are the only mutable state: the read flag starts from the JSON and can
 * be changed, while the expanded flag always starts false.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class Announcement {

    private int id;
    private String title;
    private String message;
    private DateTime date;
    private int fkOrganization;
    private boolean isRead;
    private boolean isExpanded;

    /**
     * A JSONException while reading is rethrown as a WrongEntityFormatException tagged as an
     * announcement; a date that fails to parse comes out as a DateException instead.
     */
    public Announcement(JSONObject announcementJSON) throws WrongEntityFormatException, DateException {
        try {
           id = announcementJSON.getInt(KeyParameters.General.ID_KEY.getValue());
           title = Operations.getString(announcementJSON, KeyParameters.Announcement.TITLE_KEY.getValue());
           message = Operations.getString(announcementJSON, KeyParameters.Announcement.MESSAGE_KEY.getValue());
           date = Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.getString(announcementJSON, KeyParameters.General.DATE_KEY.getValue()));
           fkOrganization = Operations.getInt(announcementJSON, KeyParameters.Organization.FK_ORGANIZATION_KEY.getValue());
            // Only the value 1 counts as read; 0, 2 or any other integer leaves the announcement
            // unread.
            int isReadInt = announcementJSON.getInt(KeyParameters.Announcement.IS_READ_KEY.getValue());
            if (isReadInt == 1) {
                isRead = true;
            }
            else {
                isRead = false;
            }
        }
        catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.ANNOUNCEMENT.getValue());
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public DateTime getDate() {
        return date;
    }

    public int getFkOrganization() {
        return fkOrganization;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
