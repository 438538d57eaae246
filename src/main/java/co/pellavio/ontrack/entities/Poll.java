/*
 * Parses a poll from JSON by reading id, name, link and poll role key as required values and
 * fulfillment as an optional value. JSON errors become the entity-format exception tagged for
 * polls. Once built, the poll exposes only getters.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class Poll {
    private int id;
    private String name;
    private String link;
    private int fkPollRole;
    /**
     * Boxed so that null can stand for "no fulfillment in the JSON", which stays distinct from a
     * reported 0.
     */
    private Integer fulfillment;

    /* region Constructor */
    public Poll(JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            this.id = Operations.getInt(jsonObject, KeyParameters.General.ID_KEY.getValue());
            this.name = Operations.getString(jsonObject, KeyParameters.General.NAME_KEY.getValue());
            this.link = Operations.getString(jsonObject, KeyParameters.Poll.LINK_KEY.getValue());
            this.fkPollRole = Operations.getInt(jsonObject, KeyParameters.Poll.FK_POLL_ROLE_KEY.getValue());

            // org.json's isNull is true both for a missing key and for an explicit JSON null. In
            // either case fulfillment stays null and the int read is skipped.
            if (!jsonObject.isNull(KeyParameters.Poll.FULFILLMENT_KEY.getValue()))
                this.fulfillment = Operations.getInt(jsonObject, KeyParameters.Poll.FULFILLMENT_KEY.getValue());
        }
        catch (JSONException e){
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.POLL.getValue());
        }
    }
    /* endregion */

    /* region Getters and Setters */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public Integer getFulfillment() {
        return fulfillment;
    }

    public int getFkPollRole() {
        return fkPollRole;
    }
    /* endregion */
}
