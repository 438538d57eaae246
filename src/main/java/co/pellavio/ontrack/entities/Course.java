/*
 * Holds a course id and name read from a JSON object.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class Course {

    private int id;
    private String name;

    /**
     * A JSONException on either key is rethrown as a course-format WrongEntityFormatException, so
     * no instance with partial data is created.
     */
    public Course(JSONObject courseJSONObject) throws WrongEntityFormatException {
        try {
            id = Operations.getInt(courseJSONObject, KeyParameters.General.ID_KEY.getValue());
            name = Operations.getString(courseJSONObject, KeyParameters.General.NAME_KEY.getValue());
        }
        catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.COURSE.getValue());
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
