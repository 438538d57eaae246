package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase entidad de la información de una encuesta.
 */
public class Survey {

    /**
     * Survey is built only from JSON and has no setters, so every value comes from the server.
     */
    private int id;
    private String title;
    private String message;
    private String acknowledgeMessage;
    private String denialMessage;

    /**
     * Constructor principal de una Survey.
     * @param jsonObject JSONObject con la información de la Survey.
     */
    public Survey (JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            // Only id is read with jsonObject.getInt, so it must be present and numeric. The four
            // texts go through Operations.getString. Any JSONException from these reads becomes a
            // WrongEntityFormatException tagged SURVEY.
            this.id = jsonObject.getInt(KeyParameters.General.ID_KEY.getValue());
            this.title = Operations.getString(jsonObject, KeyParameters.Survey.TITLE_KEY.getValue());
            this.message = Operations.getString(jsonObject, KeyParameters.Survey.MESSAGE_KEY.getValue());
            this.acknowledgeMessage = Operations.getString(jsonObject, KeyParameters.Survey.ACKNOWLEDGE_MESSAGE_KEY.getValue());
            this.denialMessage = Operations.getString(jsonObject, KeyParameters.Survey.DENIAL_MESSAGE_KEY.getValue());
        } catch (JSONException je) {
            throw new WrongEntityFormatException(je, WrongEntityFormatException.WrongEntityFormatExceptionTypes.SURVEY.getValue());
        }
    }

    /**
     * Método que regresa el id de la Survey.
     * @return int con el id.
     */
    public int getId () {
        return this.id;
    }

    /**
     * Método que regresa el title de la Survey.
     * @return String con el title.
     */
    public String getTitle () {
        return this.title;
    }

    /**
     * Método que regresa el message de la Survey.
     * @return String con el message.
     */
    public String getMessage () {
        return this.message;
    }

    /**
     * Método que regresa el acknowledge message de la Survey.
     * @return String con el acknowledge message.
     */
    public String getAcknowledgeMessage () {
        return this.acknowledgeMessage;
    }

    /**
     * Método que regresa el denial message de la Survey.
     * @return String con el denial message.
     */
    public String getDenialMessage () {
        return this.denialMessage;
    }

}
