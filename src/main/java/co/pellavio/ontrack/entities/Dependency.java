/*
 * Describes a dependency with an id, a name and a phone number. It can be built directly, parsed
 * from JSON, or created as a fixed default entry through the no-argument constructor.
 */
package co.pellavio.ontrack.entities;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class Dependency {

    private int id;

    private String name;

    private String phoneNumber;

    public Dependency(int id, String name, String phoneNumber) {
        this.id = id;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    /**
     * A missing or non-integer id raises JSONException, which is rethrown as
     * WrongEntityFormatException tagged DEPENDENCY.
     */
    public Dependency(JSONObject dependency) throws WrongEntityFormatException {
        try {
            this.id = dependency.getInt(KeyParameters.General.ID_KEY.getValue());
            this.name = Operations.getString(dependency, KeyParameters.General.NAME_KEY.getValue());
            this.phoneNumber = Operations.getString(dependency, KeyParameters.Dependency.PHONE_NUMBER_KEY.getValue());
        } catch (JSONException jsonException) {
            throw new WrongEntityFormatException(jsonException, WrongEntityFormatException.WrongEntityFormatExceptionTypes.DEPENDENCY.getValue());
        }
    }

    /**
     * Builds the default entry: id -1, a name taken from string resources, and an empty phone
     * number. This needs the application context to be available when the constructor runs.
     */
    public Dependency() {
        this.id = -1;
        this.name = ApplicationManager.getContext().getString(R.string.novelty_transport_dependency);
        this.phoneNumber = "";
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
