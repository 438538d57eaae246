package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entidad que contiene la información de un TrackedPoint.
 */
public class TrackedPoint {

    private double latitude;
    private double longitude;
    private DateTime date;
    private int bearing;

    /**
     * Constructor principal de la entidad TrackedPoint.
     * @param jsonObject JSONObject con la información del TrackedPoint.
     * @throws WrongEntityFormatException Excepción con el formato de la entidad.
     */
    public TrackedPoint (JSONObject jsonObject) throws WrongEntityFormatException, DateException {
        try {
            // All four fields are required. A missing or non-numeric coordinate or bearing throws
            // JSONException, which is wrapped with the TRACKED_POINT type.
            this.latitude = jsonObject.getDouble(KeyParameters.General.LATITUDE_KEY.getValue());
            this.longitude = jsonObject.getDouble(KeyParameters.General.LONGITUDE_KEY.getValue());
            // A badly formatted date throws DateException, which is not wrapped and reaches the
            // caller directly.
            this.date = Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.getString(jsonObject, KeyParameters.General.DATE_KEY.getValue()));
            // org.json getInt truncates fractional numbers, so a bearing of 359.9 is stored as
            // 359.
            this.bearing = jsonObject.getInt(KeyParameters.TrackedPoint.BEARING_KEY.getValue());
        } catch (JSONException je) {
            throw new WrongEntityFormatException(je, WrongEntityFormatException.WrongEntityFormatExceptionTypes.TRACKED_POINT.getValue());
        }
    }

    /**
     * Método que regresa el latitude del TrackedPoint.
     * @return double con el latitude del TrackedPoint.
     */
    public double getLatitude () {
        return this.latitude;
    }

    /**
     * Método que regresa el longitude del TrackedPoint.
     * @return double con el longitude del TrackedPoint.
     */
    public double getLongitude () {
        return this.longitude;
    }

    /**
     * Método que regresa la date del TrackedPoint.
     * @return DateTime con la date del TrackedPoint.
     */
    public DateTime getDate () {
        return this.date;
    }

    /**
     * Método que regresa el bearing del TrackedPoint.
     * @return int con el bearing del TrackedPoint.
     */
    public int getBearing () {
        return this.bearing;
    }

}
