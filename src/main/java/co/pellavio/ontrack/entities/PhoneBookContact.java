/*
 * Holds one phone book entry parsed from JSON: contact name, dependency name, type and phone, all
 * read as strings through the shared getString helper. Any JSON error is wrapped as the
 * entity-format exception tagged for phone book contacts. The entry has no setters, so it stays as
 * parsed.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBookContact {
    private String contactName;
    private String dependencyName;
    private String type;
    private String phone;

    /* region Constructor */
    public PhoneBookContact(JSONObject jsonObject) throws WrongEntityFormatException {
        // All four keys are read before the constructor returns. If any read throws, the error is
        // wrapped and no instance is produced.
        try {
            contactName = Operations.getString(jsonObject, KeyParameters.PhoneBookContact.CONTACT_NAME_KEY.getValue());
            dependencyName = Operations.getString(jsonObject, KeyParameters.PhoneBookContact.DEPENDENCY_NAME_KEY.getValue());
            type = Operations.getString(jsonObject, KeyParameters.General.TYPE_KEY.getValue());
            phone = Operations.getString(jsonObject, KeyParameters.PhoneBookContact.PHONE_KEY.getValue());
        }
        catch (JSONException e){
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.PHONE_BOOK_CONTACT.getValue());
        }
    }
    /* endregion */

    /* region Getters and Setters */
    public String getContactName() {
        return contactName;
    }

    public String getDependencyName() {
        return dependencyName;
    }

    public String getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }
    /* endregion */
}
