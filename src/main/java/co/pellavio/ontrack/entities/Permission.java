/*
 * Builds a permission from a JSON object by mapping its abbreviation string to one of a fixed set
 * of permission codes and turning its integer state into a boolean. The lookup is a linear scan
 * over the enum constants. Any JSON error during parsing is printed, then rethrown as the
 * entity-format exception tagged for permissions, so callers never get a half-read instance.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class Permission {

    /* region Permission Types */
    public enum PermissionType {
        TRACK_ROUTE("PE-TR"), CREATE_NOVELTY("PE-CN"), SHOW_ASSISTANT_INFORMATION("PE-SA"),
        SEE_END_OF_ROUTE("PE-SER"), CREATE_EXPRESS_NOVELTY("PE-EN");

        private final String value;

        PermissionType(String value)
        {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Compares the given code with each constant's value in declaration order and returns the
         * first match. For example, "PE-TR" gives TRACK_ROUTE. An unknown code or a null argument
         * matches nothing and returns null, because String.equals against null is false.
         */
        public static PermissionType getPermissionType(String value){
            for (PermissionType type: PermissionType.values())
            {
                if (type.getValue().equals(value))
                    return type;
            }
            return null;
        }
    }
    /* endregion */

    private PermissionType abbreviation;
    private boolean active;

    /* region Constructor */
    public Permission(JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            // An unrecognised abbreviation does not fail parsing; it leaves this field null, so
            // callers of getAbbreviation must expect null.
            abbreviation = PermissionType.getPermissionType(Operations.getString(jsonObject, KeyParameters.General.ABBREVIATION_KEY.getValue()));
            // Any nonzero state counts as active: 2 or 1 give true, and only 0 gives false. A
            // missing key makes getInt throw, which is then wrapped below.
            active = jsonObject.getInt(KeyParameters.Permission.STATE_KEY.getValue()) != 0;
        }
        catch (JSONException e){
            e.printStackTrace();
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.PERMISSION.getValue());
        }
    }
    /* endregion */

    /* region Getters and Setters */
    public PermissionType getAbbreviation() {
        return abbreviation;
    }

    public boolean isActive() {
        return active;
    }
    /* endregion */
}
