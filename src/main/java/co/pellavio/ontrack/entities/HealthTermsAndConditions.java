/*
 * Holds one version of the health terms and conditions text, with its id and an integer version,
 * parsed from JSON.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthTermsAndConditions {

    private int id;

    private String text;

    private int version;

    public HealthTermsAndConditions(JSONObject termsAndConditions) throws WrongEntityFormatException {
        try {
            this.id = termsAndConditions.getInt(KeyParameters.General.ID_KEY.getValue());
            this.text = Operations.getString(termsAndConditions, KeyParameters.TermsAndConditions.TEXT_KEY.getValue());
            // The version uses the same key as CurrentVersion, but here it must be an integer. A
            // value such as "1.2.0" would make getInt throw JSONException.
            this.version = termsAndConditions.getInt(KeyParameters.Version.KEY.getValue());
        } catch (JSONException jsonException) {
            throw new WrongEntityFormatException(jsonException, WrongEntityFormatException.WrongEntityFormatExceptionTypes.TERMS_AND_CONDITIONS.getValue());
        }
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getVersion() {
        return version;
    }
}
