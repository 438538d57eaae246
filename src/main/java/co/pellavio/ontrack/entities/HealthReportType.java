/*
 * Holds a health report type, made of an id, a name and a target-type number, parsed from one JSON
 * object. Any JSON error is rethrown as WrongEntityFormatException tagged HEALTH_REPORT_TYPE.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthReportType {

    private Integer id;

    private String name;

    private int targetType;

    public HealthReportType(JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            // The id is read with JSONObject.getInt, which throws JSONException when the key is
            // missing.
            this.id = jsonObject.getInt(KeyParameters.General.ID_KEY.getValue());
            this.name = Operations.getString(jsonObject, KeyParameters.General.NAME_KEY.getValue());
            // The target type is read through Operations.getInt, a different path from the id.
            this.targetType = Operations.getInt(jsonObject, KeyParameters.HealthReportType.TARGET_TYPE_KEY.getValue());
        } catch (JSONException jsonException) {
            throw new WrongEntityFormatException(jsonException, WrongEntityFormatException.WrongEntityFormatExceptionTypes.HEALTH_REPORT_TYPE.getValue());
        }
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTargetType() {
        return targetType;
    }
}
