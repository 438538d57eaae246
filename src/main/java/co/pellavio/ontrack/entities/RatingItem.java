package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One checkable aspect of a route rating form. Only checked items are sent back.
 */
public class RatingItem {

    private int id;
    private String name;
    /**
     * Never read from JSON; set from the row's checkbox.
     */
    private boolean checked;

    /* region Constructor */
    public RatingItem(JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            this.id = Operations.getInt(jsonObject, KeyParameters.General.ID_KEY.getValue());
            this.name = Operations.getString(jsonObject, KeyParameters.General.NAME_KEY.getValue());
        }
        catch (JSONException e){
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.RATING_ITEM.getValue());
        }
    }
    /* endregion */

    /* region Getters and Setters */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    /* endregion */
}
