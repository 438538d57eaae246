package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *  Incident class
 */
public abstract class Incident implements Comparable<Incident>{
    //region Enums
    public enum IncidentType {
        /**
         * The values are 0, 2, 4 and 6. getType matches only these exact ints, so 1, 3 or any
         * other int yields null.
         */
        EVENT(0),
        FENCED_AREA(2),
        REPORT(4),
        ANNOUNCEMENT(6);

        private final int value;

        IncidentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear scan over values(). Callers must handle the null returned for unmatched ints.
         */
        public static IncidentType getType(int value){
            for(IncidentType type:IncidentType.values()){
                if(type.getValue() == value)
                    return type;
            }
            return null;
        }
    }
    //endregion

    //region Attributes
    protected Notification.NotificationType abbreviation;
    protected DateTime date;
    protected double latitude;
    protected double longitude;
    protected String image;
    protected boolean showable;
    //endregion

    //region Constructors

    public Incident() {
    }

    /***
     * Creates incident's object
     * @param abbreviation Incident notification type
     * @param date Incident date
     * @param latitude Incident latitude
     * @param longitude Incident longitude
     * @param image Incident image
     */
    public Incident(Notification.NotificationType abbreviation, DateTime date,
                    double latitude, double longitude, String image) {
        // This constructor leaves showable false. The boolean overload below leaves image null.
        this.abbreviation = abbreviation;
        this.date = date;
        this.latitude = latitude;
        this.longitude = longitude;
        this.image = image;
    }

    /***
     * Creates incident's object from JSON
     * @param incident JSON with incident's data
     * @throws WrongEntityFormatException
     * @throws DateException
     */
    public Incident(JSONObject incident) throws WrongEntityFormatException, DateException {
        // showable is not read from JSON, so incidents built here keep the default false.
        try {
            // getNotificationType returns null for an unknown abbreviation string, so abbreviation
            // can end up null here without any exception.
            abbreviation = Notification.NotificationType.getNotificationType(Operations.getString(incident, KeyParameters.General.ABBREVIATION_KEY.getValue()));
            // A DateException from stringToDate is not caught here and reaches the caller
            // unchanged. Only JSONException is wrapped.
            date = Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.getString(incident, KeyParameters.General.DATE_KEY.getValue()));
            // getDouble throws JSONException when the key is missing or not numeric, which becomes
            // WrongEntityFormatException tagged INCIDENT.
            latitude = incident.getDouble(KeyParameters.General.LATITUDE_KEY.getValue());
            longitude = incident.getDouble(KeyParameters.General.LONGITUDE_KEY.getValue());
            image = Operations.getString(incident, KeyParameters.General.IMAGE_KEY.getValue());
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.INCIDENT.getValue());
        }
    }

    /***
     * Creates incident's object
     * @param abbreviation Incident notification type
     * @param date Incident date
     * @param latitude Incident latitude
     * @param longitude Incident longitude
     * @param showable indicate if the incident is showable
     */
    public Incident(Notification.NotificationType abbreviation, DateTime date,
                    double latitude, double longitude, boolean showable) {
        this.abbreviation = abbreviation;
        this.date = date;
        this.latitude = latitude;
        this.longitude = longitude;
        this.showable = showable;
    }
    //endregion

    //region getters
    /***
     * Get abbreviation
     * @return abbreviation
     */
    public Notification.NotificationType getAbbreviation() {
        return abbreviation;
    }

    /***
     * Get date
     * @return date
     */
    public DateTime getDate() {
        return date;
    }

    /***
     * Get latitude
     * @return latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /***
     * Get longitude
     * @return longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /***
     * Get image
     * @return image
     */
    public String getImage() {
        return image;
    }

    /***
     * Get showable
     * @return showable
     */
    public boolean isShowable(){return showable;}
    //endregion

    //region Overrides
    @Override
    public int compareTo(Incident event) {
        // Reverse chronological order: an incident with a later date compares as smaller, so
        // sorting puts the newest first. Equal instants give 0. Both dates must be non-null.
        if(event.getDate().toInstant().isBefore(date.toInstant())){
            return -1;
        }else if(event.getDate().toInstant().isAfter(date.toInstant())){
            return 1;
        }
        return 0;
    }
    //endregion

}
