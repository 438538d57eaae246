/*
 * Holds an employee record parsed from JSON for health features: code, first and last names, an
 * optional role, a person-role number and a person foreign key. Parse failures are reported with
 * the TRACKABLE exception type.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthEmployee {

    private String code;

    private String firstName;

    private String lastName;

    private String role;

    private int personRole;

    private int fkPerson;

    public HealthEmployee(JSONObject trackable) throws WrongEntityFormatException {
        try {
            this.code = Operations.getString(trackable, KeyParameters.HealthEmployee.TRACKABLE_CODE_KEY.getValue());
            this.firstName = Operations.getString(trackable, KeyParameters.General.FIRST_NAME_KEY.getValue());
            this.lastName = Operations.getString(trackable, KeyParameters.General.LAST_NAME_KEY.getValue());
            // The role key is optional. When it is absent, role stays null, so callers of getRole
            // must handle null.
            if(trackable.has(KeyParameters.Person.ROLE_KEY.getValue()))
            this.role = Operations.getString(trackable, KeyParameters.Person.ROLE_KEY.getValue());
            // Both integers are read through Operations.getInt, unlike the other entity classes,
            // which call JSONObject.getInt directly.
            this.personRole = Operations.getInt(trackable, KeyParameters.PersonRole.KEY.getValue());
            this.fkPerson = Operations.getInt(trackable, KeyParameters.Person.FK_PERSON_KEY.getValue());
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.TRACKABLE.getValue());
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


    public String getRole() {
        return role;
    }

    public int getPersonRole() {
        return personRole;
    }

    public int getFkPerson() {
        return fkPerson;
    }
}
