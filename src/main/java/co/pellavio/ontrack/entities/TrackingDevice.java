package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entidad que contiene la información de un tracking device.
 */
public class TrackingDevice {

    private String imei;
    private ArrayList<TrackedPoint> trackedPoints;
    private TrackedPoint lastTrackedPoint;

    /**
     * Constructor principal de la entidad TrackingDevice.
     * @param jsonObject JSONObject con la información del tracking device.
     * @throws WrongEntityFormatException Excepción del formato de la entidad.
     */
    public TrackingDevice (JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            // Only the IMEI comes from the JSON. The point history is never filled from the
            // payload.
            this.imei = Operations.getString(jsonObject, KeyParameters.General.IMEI_KEY.getValue());
        } catch (JSONException je) {
            throw new WrongEntityFormatException(je, WrongEntityFormatException.WrongEntityFormatExceptionTypes.TRACKING_DEVICE.getValue());
        }

        // Reached only when the IMEI read succeeds, so a built device always has a non-null,
        // initially empty list.
        this.trackedPoints = new ArrayList();
    }

    /**
     * Método que regresa el IMEI del tracking device.
     * @return String con el IMEI del tracking device.
     */
    public String getImei () {
        return this.imei;
    }

    /**
     * Método que setea el IMEI del tracking device.
     * @param imei IMEI del tracking device.
     */
    public void setImei (String imei) {
        this.imei = imei;
    }

    /**
     * Método que regresa el último TrackedPoint.
     * @return Último TrackedPoint.
     */
    public TrackedPoint getLastTrackedPoint () {
        return this.lastTrackedPoint;
    }

    /**
     * Método que regresa la lista de TrackedPoint.
     * @return ArrayList de TrackedPoint.
     */
    public ArrayList<TrackedPoint> getTrackedPoints () {
        return this.trackedPoints;
    }

    /**
     * Método que actualiza la lista de TrackedPoint.
     * @param trackedPoints ArrayList de TrackedPoint.
     */
    public void setTrackedPoints (ArrayList<TrackedPoint> trackedPoints) {
        // lastTrackedPoint is not updated here, so it can point to a point that is not in the new
        // list.
        this.trackedPoints = trackedPoints;
    }

    /**
     * Método que agrega un TrackedPoint a la lista.
     * @param trackedPoint TrackedPoint para agregar a la lista.
     */
    public void addTrackedPoint (TrackedPoint trackedPoint) {
        // lastTrackedPoint always tracks the newest point, even after older ones are dropped.
        this.lastTrackedPoint = trackedPoint;
        this.trackedPoints.add(trackedPoint);
        // Caps the history at 150 points. When the 151st is added, index 0, the oldest, is
        // removed, and every remaining element shifts down by one.
        if (this.trackedPoints.size() > 150) {
            this.trackedPoints.remove(0);
        }
    }

    /**
     * Método que valida que la información no venga vacía.
     * @return boolean que regresa true si la información está bien escrita y false si no.
     */
    public boolean checkAndFix () {
        // Only the IMEI is checked; an empty point list still counts as valid.
        if (this.imei != null) {
            return true;
        }

        return false;
    }

}
