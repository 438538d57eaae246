/*
 * Holds the route name and the local-time date of one area incident parsed from JSON.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaIncident {

    private String routeName;
    private DateTime date;

    /**
     * Parse errors are swallowed: a JSON or date failure leaves the remaining fields null, so a
     * bad date can give a route name with a null date.
     */
    public AreaIncident(JSONObject areaIncidentJSON) {
        try {
            routeName = Operations.getString(areaIncidentJSON, KeyParameters.AreaIncident.ROUTE_NAME_KEY.getValue());
            date = Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.getString(areaIncidentJSON, KeyParameters.General.DATE_KEY.getValue()));
        }
        catch (JSONException|DateException e) {
        }
    }

    public String getRouteName() {
        return routeName;
    }

    public DateTime getDate() {
        return date;
    }
}
