/*
 * Holds the version the server reports for the app and whether updating to it is mandatory, built
 * from a JSON object. isVersionOutdated compares the installed app version from DeviceManager with
 * the version held by OnTrackManager. It does not use this instance's own fields.
 */
package co.pellavio.ontrack.entities;

import co.pellavio.ontrack.managers.DeviceManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentVersion {

    private String version;

    private boolean mandatory;

    public CurrentVersion(JSONObject currentVersion) throws WrongEntityFormatException {
        try {
            this.version = Operations.getString(currentVersion, KeyParameters.Version.KEY.getValue());
            // The flag is true only when the integer equals 1. Any other number gives false, and a
            // missing or non-numeric key raises JSONException.
            this.mandatory = currentVersion.getInt(KeyParameters.Version.MANDATORY_KEY.getValue()) == 1;
        } catch (JSONException jsonException) {
            throw new WrongEntityFormatException(jsonException, WrongEntityFormatException.WrongEntityFormatExceptionTypes.CURRENT_VERSION.getValue());
        }
    }

    public String getVersion() {
        return version;
    }

    public boolean isMandatory() {
        return mandatory;
    }


    /**
     * Compares major, then minor, then patch numbers. For example, app 1.2.3 against server 1.3.0
     * has equal majors and 2 < 3, so it returns true. App 2.0.0 against 1.9.9 returns false. Both
     * strings need at least three numeric dot-separated parts, and any parts after the third are
     * ignored.
     */
    public boolean isVersionOutdated() {
        String[] appArray = DeviceManager.getInstance().getAppVersion().split("\\.");
        String[] onTrackServerArray = OnTrackManager.getInstance().getCurrentVersion().getVersion().split("\\.");

        if (Integer.parseInt(appArray[0]) == Integer.parseInt(onTrackServerArray[0])) {
            if (Integer.parseInt(appArray[1]) == Integer.parseInt(onTrackServerArray[1])) {
                if (Integer.parseInt(appArray[2]) < Integer.parseInt(onTrackServerArray[2])) {
                    return true;
                }
            } else if (Integer.parseInt(appArray[1]) < Integer.parseInt(onTrackServerArray[1])) {
                return true;
            }
        } else if (Integer.parseInt(appArray[0]) < Integer.parseInt(onTrackServerArray[0])) {
            return true;
        }

        return false;
    }
}
