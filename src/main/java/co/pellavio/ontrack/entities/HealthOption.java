/*
 * Parses one option object: the id is required through getInt, and the name is read through
 * Operations.getString.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer option of a radio health item. Its id becomes the radio button's view id.
 */
public class HealthOption {

    private Integer id;

    private String name;

    public HealthOption(JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            // A missing or non-integer id makes getInt throw; the JSONException is wrapped as a
            // health-option WrongEntityFormatException, so callers handle one exception type.
            this.id = jsonObject.getInt(KeyParameters.General.ID_KEY.getValue());
            this.name = Operations.getString(jsonObject, KeyParameters.General.NAME_KEY.getValue());
        } catch (JSONException jsonException) {
            throw new WrongEntityFormatException(jsonException, WrongEntityFormatException.WrongEntityFormatExceptionTypes.HEALTH_OPTION.getValue());
        }
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
