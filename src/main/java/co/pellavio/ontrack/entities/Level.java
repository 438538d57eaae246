package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Level class
 */
public class Level {
    //region Attributes
    private int id;
    private String name;
    //endregion

    //region Constructors
    /***
     * Creates level's object from json
     * @param level json with level's data
     * @throws WrongEntityFormatException
     */
    public Level(JSONObject level) throws WrongEntityFormatException {
        // The id is read through Operations.getInt rather than JSONObject.getInt. A JSONException
        // from either read is rethrown as WrongEntityFormatException tagged LEVEL, so callers see
        // one exception type.
        try{
            id = Operations.getInt(level, KeyParameters.General.ID_KEY.getValue());
            name = Operations.getString(level, KeyParameters.General.NAME_KEY.getValue());
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.LEVEL.getValue());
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
     * Get name
     * @return name
     */
    public String getName() {
        return name;
    }
    //endregion
}
