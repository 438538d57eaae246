package co.pellavio.ontrack.entities;

import android.graphics.Bitmap;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A person allowed to pick up a trackable (novelty caretaker). Built locally from the form, or
 * from the server's JSON.
 */
public class PersonInCharge {

    private int id;
    private String firstName;
    private String lastName;
    private IdentificationType identificationType;
    private String identification;
    private String image;
    /**
     * A photo picked on the device; it is sent as Base64 and wins over the image URL when shown.
     */
    private Bitmap bitmap;
    /**
     * Whether the person is stored on the server for later novelties ("enabled" on the wire).
     */
    private boolean save;
    private boolean selected;
    private boolean showError;

    public PersonInCharge(String firstName, String lastName, IdentificationType identificationType, String identification, boolean save) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.identificationType = identificationType;
        this.identification = identification;
        this.save = save;
    }

    public PersonInCharge(JSONObject personJSON) throws WrongEntityFormatException {
        try {
            id = Operations.getInt(personJSON, KeyParameters.General.ID_KEY.getValue());
            firstName = Operations.getString(personJSON, KeyParameters.General.FIRST_NAME_KEY.getValue());
            lastName = Operations.getString(personJSON, KeyParameters.General.LAST_NAME_KEY.getValue());
            identification = Operations.getString(personJSON, KeyParameters.Person.ID_NUMBER_KEY.getValue());
            if (personJSON.has(KeyParameters.General.IMAGE_KEY.getValue())) {
                image = Operations.getString(personJSON, KeyParameters.General.IMAGE_KEY.getValue());
            }
            // People the server returns are stored there, unless it says they are not enabled.
            save = !personJSON.has(KeyParameters.General.ENABLED_KEY.getValue())
                    || personJSON.isNull(KeyParameters.General.ENABLED_KEY.getValue())
                    || Operations.getInt(personJSON, KeyParameters.General.ENABLED_KEY.getValue()) == 1;
            if (personJSON.has(KeyParameters.IdentificationType.KEY.getValue()) && !personJSON.isNull(KeyParameters.IdentificationType.KEY.getValue())) {
                // A malformed identification type is dropped and the field stays null.
                try {
                    identificationType = new IdentificationType(personJSON.getJSONObject(KeyParameters.IdentificationType.KEY.getValue()));
                } catch (WrongEntityFormatException ignore) {}
            }
        }
        catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.PERSON.getValue());
        }
    }

    /**
     * Same parsing as the single-argument constructor, with the selection state given.
     */
    public PersonInCharge(JSONObject personJSON, boolean selected) throws WrongEntityFormatException {
        this(personJSON);
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public IdentificationType getIdentificationType() {
        return identificationType;
    }

    public void setIdentificationType(IdentificationType identificationType) {
        this.identificationType = identificationType;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowError() {
        return showError;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }
}
