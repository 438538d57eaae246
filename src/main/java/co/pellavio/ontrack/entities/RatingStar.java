/*
 * Holds one star level of a rating form, made of an id, a numeric value and a name parsed from
 * JSON. JSON errors are wrapped as the entity-format exception tagged for rating stars. It has no
 * setters.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingStar {

    private int id;
    private int value;
    private String name;

    /* region Constructor */
    public RatingStar(JSONObject jsonObject) throws WrongEntityFormatException {
        // All three keys are required, and a failed read on any of them aborts construction.
        try {
            this.id = Operations.getInt(jsonObject, KeyParameters.General.ID_KEY.getValue());
            this.value = Operations.getInt(jsonObject, KeyParameters.General.VALUE_KEY.getValue());
            this.name = Operations.getString(jsonObject, KeyParameters.General.NAME_KEY.getValue());
        }
        catch (JSONException e){
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.RATING_STAR.getValue());
        }
    }
    /* endregion */

    /* region Getters and Setters */
    public int getId() {
        return id;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
    /* endregion */
}
