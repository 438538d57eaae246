/*
 * Represents a caretaker, built either from values or from server JSON. It also carries two local
 * flags, selected and external, that the server data does not fill in. The two JSON constructors
 * read the same fields and differ only in whether they also set the selected flag.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class Caretaker {
    private int id;
    private String firstName;
    private String lastName;
    private String idNumber;
    private String image;
    private String email;
    /**
     * Set only by the second JSON constructor or by setSelected; otherwise it stays false.
     */
    private boolean selected;
    /**
     * No constructor sets this flag, so it starts false and changes only through setExternal.
     */
    private boolean external;

    /**
     * The value constructor leaves both flags false.
     */
    public Caretaker(int id, String firstName, String lastName, String idNumber, String image, String email) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.idNumber = idNumber;
        this.image = image;
        this.email = email;
    }

    /**
     * Any JSONException while reading fields is rethrown as a person-format error, so callers
     * never receive a partly parsed caretaker.
     */
    public Caretaker(JSONObject caretakerJSON) throws WrongEntityFormatException {
        try {
            id = Operations.getInt(caretakerJSON, KeyParameters.General.ID_KEY.getValue());
            firstName = Operations.getString(caretakerJSON, KeyParameters.General.FIRST_NAME_KEY.getValue());
            lastName = Operations.getString(caretakerJSON, KeyParameters.General.LAST_NAME_KEY.getValue());
            idNumber = Operations.getString(caretakerJSON, KeyParameters.Person.ID_NUMBER_KEY.getValue());
            image = Operations.getString(caretakerJSON, KeyParameters.General.IMAGE_KEY.getValue());
            // Email is optional: when the key is absent, the field stays null instead of failing
            // the parse.
            if (caretakerJSON.has(KeyParameters.General.EMAIL_KEY.getValue())) {
                email = Operations.getString(caretakerJSON, KeyParameters.General.EMAIL_KEY.getValue());
            }
        }
        catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.PERSON.getValue());
        }
    }

    /**
     * Parses the same way as the one-argument constructor. The selected flag is applied only after
     * every field has been read, so a failing parse never reaches it.
     */
    public Caretaker(JSONObject caretakerJSON, boolean selected) throws WrongEntityFormatException {
        try {
            id = Operations.getInt(caretakerJSON, KeyParameters.General.ID_KEY.getValue());
            firstName = Operations.getString(caretakerJSON, KeyParameters.General.FIRST_NAME_KEY.getValue());
            lastName = Operations.getString(caretakerJSON, KeyParameters.General.LAST_NAME_KEY.getValue());
            idNumber = Operations.getString(caretakerJSON, KeyParameters.Person.ID_NUMBER_KEY.getValue());
            image = Operations.getString(caretakerJSON, KeyParameters.General.IMAGE_KEY.getValue());
            if (caretakerJSON.has(KeyParameters.General.EMAIL_KEY.getValue())) {
                email = Operations.getString(caretakerJSON, KeyParameters.General.EMAIL_KEY.getValue());
            }
            this.selected = selected;
        }
        catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.PERSON.getValue());
        }
    }

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getImage() {
        return image;
    }

    public String getEmail() {
        return email;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }
}
