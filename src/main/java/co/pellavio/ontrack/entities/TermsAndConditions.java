package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entidad de los términos y condiciones de servicio de On Track.
 */
public class TermsAndConditions {

    private int id;
    private String text;

    /**
     * Constructor principal de TermsAndConditions.
     * @param jsonObject JSONObject con la información de los términos.
     */
    public TermsAndConditions(JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            // id must be present and numeric, or the JSONException is rethrown as a
            // WrongEntityFormatException tagged TERMS_AND_CONDITIONS. text goes through
            // Operations.getString.
            this.id = jsonObject.getInt(KeyParameters.General.ID_KEY.getValue());
            this.text = Operations.getString(jsonObject, KeyParameters.TermsAndConditions.TEXT_KEY.getValue());
        } catch (JSONException je) {
            throw new WrongEntityFormatException(je, WrongEntityFormatException.WrongEntityFormatExceptionTypes.TERMS_AND_CONDITIONS.getValue());
        }

    }

    /**
     * Método que regresa el id de los términos.
     * @return int con el id de los términos.
     */
    public int getId () {
        return this.id;
    }

    /**
     * Método que regresa el texto relacionado a los términos.
     * @return String con el texto relacionado a los términos.
     */
    public String getText () {
        return this.text;
    }
}
