package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identification type class
 *
 */
public class IdentificationType {
    //region Atributes
    private String abbreviation;
    private String name;
    //endregion

    //region Constructor
    /***
     * Creates identification type's object from json
     * @param identificationType json with identification type's data
     * @throws WrongEntityFormatException
     */
    public IdentificationType(JSONObject identificationType) throws WrongEntityFormatException {
        // Any JSONException from reading either key is rethrown as WrongEntityFormatException
        // tagged IDENTIFICATION_TYPE. Callers then handle one exception type for every malformed
        // identification type. Both fields are read before the object is usable, so a partial
        // object never escapes.
        try {
            abbreviation = Operations.getString(identificationType, KeyParameters.General.ABBREVIATION_KEY.getValue());
            name = Operations.getString(identificationType, KeyParameters.General.NAME_KEY.getValue());
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.IDENTIFICATION_TYPE.getValue());
        }
    }
    //endregion

    //region Getters
    /***
     * Get abbreviation
     * @return abbreviation
     */
    public String getAbbreviation() {
        return abbreviation;
    }

    /***
     * Get name
     * @return name
     */
    public String getName() {
        return name;
    }
    //endregion
}
