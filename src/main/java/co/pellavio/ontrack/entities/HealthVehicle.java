/*
 * Holds a vehicle's plate parsed from JSON.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthVehicle {

    private String plate;

    public HealthVehicle(JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            // A missing plate key is rethrown as WrongEntityFormatException tagged VEHICLE.
            this.plate = Operations.getString(jsonObject, KeyParameters.Vehicle.PLATE_KEY.getValue());
        } catch (JSONException jsonException) {
            throw new WrongEntityFormatException(jsonException, WrongEntityFormatException.WrongEntityFormatExceptionTypes.VEHICLE.getValue());
        }
    }

    public String getPlate() {
        return plate;
    }
}
