/*
 * Holds the title and URL of an attachment read from a JSON object; the class has no setters.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachedFile {

    private String title;
    private String url;

    /**
     * A JSONException while reading either key is rethrown as a WrongEntityFormatException tagged
     * as an attached file, so no half-built instance is returned.
     */
    public AttachedFile(JSONObject fileJSON) throws WrongEntityFormatException {
        try {
            title = Operations.getString(fileJSON, KeyParameters.AttachedFile.TITLE_KEY.getValue());
            url = Operations.getString(fileJSON, KeyParameters.AttachedFile.URL_KEY.getValue());
        }
        catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.ATTACHED_FILE.getValue());
        }
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
