package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entidad de una persona que disparó un schedule visit.
 */
public class TriggerPerson {

    private String firstName;
    private String lastName;
    private String email;

    /**
     * Constructor principal de una TriggerPerson.
     * @param jsonObject JSONObject con la información de la TriggerPerson.
     */
    public TriggerPerson (JSONObject jsonObject) throws WrongEntityFormatException, DateException {
        try {
            // All three fields use the ScheduleVisit keys and go through Operations.getString.
            this.firstName = Operations.getString(jsonObject, KeyParameters.ScheduleVisit.FIRST_NAME_KEY.getValue());
            this.lastName = Operations.getString(jsonObject, KeyParameters.ScheduleVisit.LAST_NAME_KEY.getValue());
            this.email = Operations.getString(jsonObject, KeyParameters.ScheduleVisit.EMAIL_KEY.getValue());
        } catch (JSONException je) {
            // Format errors are tagged SCHEDULE_VISIT, so they are reported under the schedule
            // visit type rather than a TriggerPerson type.
            throw new WrongEntityFormatException(je, WrongEntityFormatException.WrongEntityFormatExceptionTypes.SCHEDULE_VISIT.getValue());
        }
    }

    /**
     * Método que regresa el nombre de la TriggerPerson.
     * @return String con el nombre de la TriggerPerson.
     */
    public String getFirstName () {
        return this.firstName;
    }

    /**
     * Método que regresa el apellido de la TriggerPerson.
     * @return String con el apellido de la TriggerPerson.
     */
    public String getLastName () {
        return this.lastName;
    }

    /**
     * Método que regresa el email de la TriggerPerson.
     * @return String con el email de la TriggerPerson.
     */
    public String getEmail () {
        return this.email;
    }
}
