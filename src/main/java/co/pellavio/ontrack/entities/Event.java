/*
 * Treats an incident JSON object as an event, with all parsing left to Incident.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;

import org.json.JSONObject;

public class Event extends Incident {

    public Event(JSONObject incident) throws WrongEntityFormatException, DateException {
        super(incident);
    }
}
