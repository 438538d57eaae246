/*
 * Extends Incident with a title and a message, both read from the same JSON object that the
 * superclass parses first.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementIncident extends Incident {

    private String title;
    private String message;

    /**
     * If the superclass constructor throws, these fields are never read; a JSONException while
     * reading the title or message is reported with the announcement error type.
     */
    public AnnouncementIncident(JSONObject jsonObject) throws WrongEntityFormatException, DateException {
        super (jsonObject);
        try {
            title = Operations.getString(jsonObject, KeyParameters.Announcement.TITLE_KEY.getValue());
            message = Operations.getString(jsonObject, KeyParameters.Announcement.MESSAGE_KEY.getValue());
        }
        catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.ANNOUNCEMENT.getValue());
        }
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
