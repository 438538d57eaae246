package co.pellavio.ontrack.entities;

import co.pellavio.ontrack.exceptions.OldStatusInRouteException;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entidad que contiene la información del status in route del día del trackable.
 */
public class StatusInRoute {

    private Notification.NotificationType abbreviation;
    private double latitude;
    private double longitude;
    private DateTime date;

    /**
     * Constructor principal de un StatusInRoute.
     * @param jsonObject JSONObject con la información del objeto.
     * @throws WrongEntityFormatException Excepción con el formato de la entidad.
     */
    public StatusInRoute (JSONObject jsonObject) throws WrongEntityFormatException, DateException, OldStatusInRouteException {
        try {
            this.abbreviation = Notification.NotificationType.getNotificationType(Operations.getString(jsonObject, KeyParameters.General.ABBREVIATION_KEY.getValue()));
            this.latitude = jsonObject.getDouble(KeyParameters.General.LATITUDE_KEY.getValue());
            this.longitude = jsonObject.getDouble(KeyParameters.General.LONGITUDE_KEY.getValue());
            // The server date text is parsed with the UTC and local zone constants. A parse
            // failure leaves as DateException, not wrapped.
            this.date = Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.getString(jsonObject, KeyParameters.General.DATE_GENERATED_KEY.getValue()));
            // Only the day of year is compared with DateTime.now(). A status dated on a different
            // day number throws OldStatusInRouteException. It passes through unwrapped because the
            // catch handles only JSONException.
            if (this.date.getDayOfYear() != DateTime.now().getDayOfYear()) {
                throw new OldStatusInRouteException();
            }
        } catch (JSONException je) {
            throw new WrongEntityFormatException(je, WrongEntityFormatException.WrongEntityFormatExceptionTypes.STATUS_IN_ROUTE.getValue());
        }
    }

    /**
     * Constructor secundario de un StatusInRoute.
     * @param abbreviation La notification que está relacionada al trackable.
     * @param latitude El latitude que acompaña el trackable en ese momento.
     * @param longitude El longitude que acompaña el trackable en ese momento.
     * @param date La fecha en que se actualizó el status.
     */
    public StatusInRoute (Notification.NotificationType abbreviation, double latitude, double longitude, DateTime date) {
        // No validation happens here, so null abbreviation or date are accepted. checkAndFix is
        // what reports them.
        this.abbreviation = abbreviation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.date = date;
    }

    /**
     * Método que regresa la notification relacionada al status.
     * @return La notification relacionada al status.
     */
    public Notification.NotificationType getAbbreviation () {
        return this.abbreviation;
    }

    /**
     * Método que regresa el latitude que acompaña al status.
     * @return El latitude que acompaña al status.
     */
    public double getLatitude () {
        return this.latitude;
    }

    /**
     * Método que regresa el longitude que acompaña al status.
     * @return El longitude que acompaña al status.
     */
    public double getLongitude () {
        return this.longitude;
    }

    /**
     * Método que regresa la fecha en que se actualizó la notification.
     * @return La fecha en que se actualizó la notification.
     */
    public DateTime getDate () {
        return this.date;
    }

    /**
     * Método que valida que la información no venga vacía.
     * @return boolean que regresa true si la información está bien escrita y false si no.
     */
    public boolean checkAndFix () {
        // This only reports and changes nothing. Coordinates are not checked, so a status at 0.0,
        // 0.0 still returns true.
        if (this.abbreviation != null && this.date != null) {
            return true;
        }

        return false;
    }

}
