package co.pellavio.ontrack.managers;

import android.os.Build;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager that handles all the information related to the current device
 */
public class DeviceManager {
    private static final DeviceManager instance = new DeviceManager();
    private DeviceManager() {}

    public static DeviceManager getInstance() {
        return instance;
    }

    /**
     * Brand name of the current device
     * @return Device's manufacturer
     */
    private String getBrand() {
        return Build.MANUFACTURER;
    }

    /**
     * Model name of the current device
     * @return Device's model
     */
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * Android version installed
     * @return Device's operating system version
     */
    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * OnTrack version installed
     * @return App version
     */
    public String getAppVersion() {
        // Fixed literal, not read from the installed package, so it changes only when this string
        // is edited.
        return "3.1.32";
    }

    /**
     * Device UUID
     * @return Random UUID <b>IF it is the first time the device logs in</b>
     */
    public String getUUID() {
        // Generated once and stored under "UUID"; later calls return the stored value until
        // preferences are cleared.
        if (SharedPreferencesManager.getSharedPreference("UUID") == null) {
            SharedPreferencesManager.setSharedPreference("UUID", UUID.randomUUID().toString());
        }
        return SharedPreferencesManager.getSharedPreference("UUID");
    }


    /**
     * Converts the device information into JSON format
     *
     * @return JSONObject containing all the device information
     * @throws JSONException Exception converting the information into JSON
     */
    public String getDeviceInformation() throws JSONException {
        JSONObject deviceJSON = new JSONObject();
        /* General Information */
        deviceJSON.put(KeyParameters.General.IMEI_KEY.getValue(), getUUID());
        // Name is brand and model joined by a space, e.g. "Acme" and "X1" give "Acme X1". The IMEI
        // field above carries the generated UUID, not a hardware id.
        deviceJSON.put(KeyParameters.General.NAME_KEY.getValue(), getBrand() + " " + getModel());
        /* Device Information */
        deviceJSON.put(KeyParameters.Device.TOKEN_KEY.getValue(), SharedPreferencesManager.getSharedPreference("DEVICE_TOKEN"));
        // If no DEVICE_TOKEN is stored, the token entry above is given null and org.json drops the
        // key instead of sending it.
        deviceJSON.put(KeyParameters.Device.BRAND_KEY.getValue(), getBrand());
        deviceJSON.put(KeyParameters.Device.MODEL_KEY.getValue(), getModel());
        // The OS field is always the literal "Android".
        deviceJSON.put(KeyParameters.Device.OS_KEY.getValue(), "Android");
        deviceJSON.put(KeyParameters.Device.OS_VERSION_KEY.getValue(), getOSVersion());
        deviceJSON.put(KeyParameters.General.APP_VERSION_KEY.getValue(), getAppVersion());
        return deviceJSON.toString();
    }
}
