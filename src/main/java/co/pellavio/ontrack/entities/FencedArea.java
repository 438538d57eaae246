/*
 * Treats an incident JSON object as a fenced-area incident and pairs it with an Area object the
 * caller passes in.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;

import org.json.JSONObject;

public class FencedArea extends Incident {

    private Area area;

    /**
     * The area is not read from the JSON. The caller supplies it, and it is stored after Incident
     * has parsed the object.
     */
    public FencedArea(JSONObject fencedArea, Area area) throws WrongEntityFormatException, DateException {
        super(fencedArea);
        this.area = area;
    }

    public Area getArea() {
        return area;
    }
}
