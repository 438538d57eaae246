package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase entidad de una parada de una ruta.
 */
public class Stop {

    /**
     * Stop has no checkAndFix, so every field is fixed at construction and there are no setters.
     */
    private int id;
    private int number;
    private double latitude;
    private double longitude;
    private String address;

    /**
     * Constructor principal de un Stop.
     * @param jsonObject JSONObject con la información del Stop.
     */
    public Stop(JSONObject jsonObject)  throws WrongEntityFormatException {
        try {
            // id, number, latitude and longitude are all required. Any missing or non-numeric
            // value throws JSONException, and the catch turns it into a STOP-tagged
            // WrongEntityFormatException. Coordinates are not range-checked, and address goes
            // through Operations.getString.
            this.id = jsonObject.getInt(KeyParameters.General.ID_KEY.getValue());
            this.number = jsonObject.getInt(KeyParameters.Stop.NUMBER_KEY.getValue());
            this.latitude = jsonObject.getDouble(KeyParameters.General.LATITUDE_KEY.getValue());
            this.longitude = jsonObject.getDouble(KeyParameters.General.LONGITUDE_KEY.getValue());
            this.address = Operations.getString(jsonObject, KeyParameters.General.ADDRESS_KEY.getValue());
        } catch (JSONException je) {
            throw new WrongEntityFormatException(je, WrongEntityFormatException.WrongEntityFormatExceptionTypes.STOP.getValue());
        }
    }

    /**
     * Método que regresa el id de la parada.
     * @return int con el id de la parada.
     */
    public int getId () {
        return this.id;
    }

    /**
     * Método que regresa el número de la parada.
     * @return int con el número de la parada.
     */
    public int getNumber () {
        return this.number;
    }

    /**
     * Método que regresa el latitude de la parada.
     * @return double con el latitude de la parada.
     */
    public double getLatitude () {
        return this.latitude;
    }

    /**
     * Método que regresa el longitude de la parada.
     * @return double con el longitude de la parada.
     */
    public double getLongitude () {
        return this.longitude;
    }

    /**
     * Método que regresa la dirección de la parada.
     * @return String con la dirección de la parada.
     */
    public String getAddress () {
        return this.address;
    }

}
