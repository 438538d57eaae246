/*
 * Holds a registered device parsed from one server JSON object: id, IMEI, brand, model, name and a
 * timestamp. All fields are set once in the constructor and only exposed through getters.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class Device {

    private int id;

    private String imei;

    private String brand;

    private String model;

    private String name;

    private DateTime date;

    public Device(JSONObject jsonObject) throws WrongEntityFormatException, DateException {
        try {
            // Any JSONException from the reads below is rethrown as WrongEntityFormatException
            // tagged DEVICE.
            this.id = jsonObject.getInt(KeyParameters.General.ID_KEY.getValue());
            this.imei = Operations.getString(jsonObject, KeyParameters.General.IMEI_KEY.getValue());
            this.brand = Operations.getString(jsonObject, KeyParameters.Device.BRAND_KEY.getValue());
            this.model = Operations.getString(jsonObject, KeyParameters.Device.MODEL_KEY.getValue());
            this.name = Operations.getString(jsonObject, KeyParameters.General.NAME_KEY.getValue());
            // The date string is parsed with the server date-time format, read as UTC and
            // converted to the local time zone. A DateException from this parse is not caught here
            // and reaches the caller unchanged.
            this.date = Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.getString(jsonObject, KeyParameters.General.DATE_KEY.getValue()));
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.DEVICE.getValue());
        }
    }

    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public DateTime getDate() {
        return date;
    }
}
