/*
 * Extends Incident with a detail text and a trackable code, both read from the same JSON object
 * the superclass parses. The superclass constructor runs first and can throw a format or date
 * exception of its own. Only after it succeeds are the two report fields read, and their JSON
 * errors are wrapped as the report-tagged exception.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class Report extends Incident {

    private String detail;
    private String trackableCode;

    /* region Constructor*/
    public Report(JSONObject jsonObject) throws WrongEntityFormatException, DateException {
        super(jsonObject);

        try {
            detail = Operations.getString(jsonObject, KeyParameters.Report.DETAIL_KEY.getValue());
            trackableCode = Operations.getString(jsonObject, KeyParameters.Report.FK_TRACKABLE_CODE_KEY.getValue());
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.REPORT.getValue());
        }
    }
    /* endregion */

    /* region Getters and Setters */
    public String getDetail() {
        return detail;
    }

    public String getTrackableCode() {
        return trackableCode;
    }
    /* endregion */
}
