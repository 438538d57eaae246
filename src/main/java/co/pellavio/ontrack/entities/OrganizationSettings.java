/*
 * Holds the per-organization feature switches, either filled from a settings JSON object or set to
 * fixed defaults. Organization uses the no-argument constructor when the settings key is absent or
 * when parsing fails for any reason. In the JSON form, each switch is true only when its stored
 * integer is exactly 1. A JSONException becomes a WrongEntityFormatException tagged as a settings
 * error.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationSettings {

    // =================================================================================================================
    // Constants and variables
    // =================================================================================================================
    private boolean expressPermissionsAllRoutes;
    private boolean hideBadGpsModule;
    private boolean marketModule;
    private boolean appSelfService;
    private boolean faceRecognition;
    private boolean mandatoryNoveltyCaretakerPhoto;


    // =================================================================================================================
    // Constructors
    // =================================================================================================================
    public OrganizationSettings() {
        // Defaults: express permissions on all routes is enabled, and every other switch is off.
        // faceRecognition and mandatoryNoveltyCaretakerPhoto keep their field default of false.
        this.expressPermissionsAllRoutes = true;
        this.hideBadGpsModule = false;
        this.marketModule = false;
        this.appSelfService = false;
    }

    public OrganizationSettings(JSONObject organizationSettingsObject) throws WrongEntityFormatException {

        // Try to parse the settings
        try {

            // The checks use == 1, so a stored 2 or -1 counts as false. The first five keys are
            // read without a has() check, and the mandatory photo flag is the only one guarded as
            // optional.
            this.expressPermissionsAllRoutes = Operations.getInt(organizationSettingsObject, KeyParameters.OrganizationSettings.EXPRESS_PERMISSIONS_ALL_ROUTES_KEY.getValue()) == 1;
            this.hideBadGpsModule = Operations.getInt(organizationSettingsObject, KeyParameters.OrganizationSettings.HIDE_BAD_GPS_MODULE_KEY.getValue()) == 1;
            this.marketModule = Operations.getInt(organizationSettingsObject, KeyParameters.OrganizationSettings.MARKET_ALLOWED_KEY.getValue()) == 1;
            this.appSelfService = Operations.getInt(organizationSettingsObject, KeyParameters.OrganizationSettings.APP_SELF_SERVICE_KEY.getValue()) == 1;
            this.faceRecognition = Operations.getInt(organizationSettingsObject, KeyParameters.OrganizationSettings.FACE_RECOGNITION_KEY.getValue()) == 1;
            // When this key is absent, the flag keeps its default of false.
            if (organizationSettingsObject.has(KeyParameters.OrganizationSettings.MANDATORY_NOVELTY_CARETAKER_PHOTO_KEY.getValue())) {
                this.mandatoryNoveltyCaretakerPhoto = Operations.getInt(organizationSettingsObject, KeyParameters.OrganizationSettings.MANDATORY_NOVELTY_CARETAKER_PHOTO_KEY.getValue()) == 1;
            }

        } catch (JSONException e) {

            // Throw a wrong entity format exception if there is a problem with the settings format
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.ORGANIZATION_SETTINGS.getValue());
        }
    }


    // =================================================================================================================
    // Getters and setters
    // =================================================================================================================
    public boolean isExpressPermissionsAllRoutes() {
        return expressPermissionsAllRoutes;
    }

    public boolean isHideBadGpsModule() {
        return hideBadGpsModule;
    }

    public boolean isMarketModule() {
        return marketModule;
    }

    public boolean isAppSelfService() {
        return appSelfService;
    }

    public boolean isFaceRecognition() {
        return faceRecognition;
    }

    public boolean isMandatoryNoveltyCaretakerPhoto() {
        return mandatoryNoveltyCaretakerPhoto;
    }
}
