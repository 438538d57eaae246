/*
 * Holds a student's code and names parsed from JSON for health features. Errors are reported under
 * the TRACKABLE exception type.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthStudent {

    private String code;

    private String firstName;

    private String lastName;

    public HealthStudent(JSONObject student) throws WrongEntityFormatException {
        try {
            // The code is taken from the trackable-code foreign key field of the student object.
            this.code = Operations.getString(student, KeyParameters.HealthStudent.FK_TRACKABLE_CODE_KEY.getValue());
            this.firstName = Operations.getString(student, KeyParameters.General.FIRST_NAME_KEY.getValue());
            this.lastName = Operations.getString(student, KeyParameters.General.LAST_NAME_KEY.getValue());
        } catch (JSONException jsonException) {
            throw new WrongEntityFormatException(jsonException, WrongEntityFormatException.WrongEntityFormatExceptionTypes.TRACKABLE.getValue());
        }
    }

    public String getCode() {
        return code;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }


}
