package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase entidad de un documento de un contrato de transporte de una escuela.
 */
public class SchoolTransportationContractDocument {

    /**
     * Only id is read with jsonObject.getInt, so it must be present and numeric; name and url are
     * read through Operations.getString.
     */
    private int id;
    private String name;
    private String url;

    /**
     * Constructor principal de un SchoolTransportationContractDocument.
     * @param jsonObject JSONObject con la información del SchoolTransportationContractDocument.
     */
    public SchoolTransportationContractDocument (JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            // A missing or non-numeric id throws JSONException from org.json, which the catch
            // rethrows as a WrongEntityFormatException tagged
            // SCHOOL_TRANSPORTATION_CONTRACT_DOCUMENT.
            this.id = jsonObject.getInt(KeyParameters.General.ID_KEY.getValue());
            this.name = Operations.getString(jsonObject, KeyParameters.General.NAME_KEY.getValue());
            this.url = Operations.getString(jsonObject, KeyParameters.SchoolTransportationContractDocument.URL_KEY.getValue());
        } catch (JSONException je) {
            throw new WrongEntityFormatException(je, WrongEntityFormatException.WrongEntityFormatExceptionTypes.SCHOOL_TRANSPORTATION_CONTRACT_DOCUMENT.getValue());
        }
    }

    /**
     * Método que regresa el id del documento.
     * @return int con el id del documento.
     */
    public int getId () {
        return this.id;
    }

    /**
     * Método que regresa el nombre del documento.
     * @return String con el nombre del documento.
     */
    public String getName () {
        return this.name;
    }

    /**
     * Método que regresa la url del documento.
     * @return String con la url del documento.
     */
    public String getUrl () {
        return this.url;
    }
}
