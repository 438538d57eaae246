/*
 * Holds a certificate record made of an id and up to two URLs. It can be built empty, or from a
 * JSON object, in which case any JSONException is rethrown as a WrongEntityFormatException tagged
 * with the vaccination-certificate type.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class VaccinationCertificate {

    private int id;
    private String url;
    private String url2;

    /**
     * The empty form uses id -1 and an empty url, and leaves url2 null.
     */
    public VaccinationCertificate() {
        id = -1;
        url = "";
    }

    public VaccinationCertificate(JSONObject json) throws WrongEntityFormatException {
        try {
            this.id = Operations.getInt(json, KeyParameters.General.ID_KEY.getValue());
            this.url = Operations.getString(json, KeyParameters.VaccinationCertificate.URL_KEY.getValue());
            // The second URL is read only when its key is present, so url2 stays null otherwise.
            if (json.has(KeyParameters.VaccinationCertificate.URL_2_KEY.getValue())) {
                this.url2 = Operations.getString(json, KeyParameters.VaccinationCertificate.URL_2_KEY.getValue());
            }
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.VACCINATION_CERTIFICATE.getValue());
        }
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }
}
