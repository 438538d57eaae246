/*
 * Describes a route parsed from JSON: id, name, pick-up or delivery type and an emergency flag,
 * plus stop fields that are filled only through setters. The two constructors differ. One reads
 * both the emergency flag and the public flag from JSON; the other takes the emergency flag as an
 * argument and leaves public false. canBeAddedToNewArea and getAreas both walk the areas of the
 * user in the organisation selected in CreateAreaManager, matching routes by id.
 */
package co.pellavio.ontrack.entities;

import co.pellavio.ontrack.managers.CreateAreaManager;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class Route {
    private int id;
    private String name;
    private RouteType type;
    private boolean inEmergencyMode;

    /* region Route Types */
    public enum RouteType{
        PICK_UP(0), DELIVERY(1);

        private final int value;

        RouteType(int value)
        {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for any integer other than 0 or 1, so the route type field can be null
         * after parsing.
         */
        public static RouteType getRouteType(int value){
            for (RouteType type: RouteType.values())
            {
                if (type.getValue() == value)
                    return type;
            }
            return null;
        }
    }
    /* endregion */

    /* region Temporal Data */
    private int stopNumber;
    private String stopEstimatedTime;
    private String stopAddress;
    private String pandemicRule;
    private boolean publicType;
    /* endregion */

    /* region Constructor */
    public Route(JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            id = jsonObject.getInt(KeyParameters.General.ID_KEY.getValue());
            name = Operations.getString(jsonObject, KeyParameters.General.NAME_KEY.getValue());
            type = RouteType.getRouteType(jsonObject.getInt(KeyParameters.General.TYPE_KEY.getValue()));
            // The emergency flag is optional: the has check keeps getInt from throwing on a
            // missing key, and only the value 1 gives true, so 0 or 2 give false.
            inEmergencyMode = jsonObject.has(KeyParameters.Route.IN_EMERGENCY_MODE_KEY.getValue()) && jsonObject.getInt(KeyParameters.Route.IN_EMERGENCY_MODE_KEY.getValue()) == 1;
            // The public flag is required here, so a missing key throws and is wrapped as a route
            // format error.
            this.publicType = jsonObject.getInt(KeyParameters.Route.PUBLIC_KEY.getValue()) == 1;
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.ROUTE.getValue());
        }
    }

    /**
     * Reads neither the public key nor the stop fields, so isPublic returns false for routes built
     * this way.
     */
    public Route(JSONObject jsonObject, boolean inEmergencyMode) throws WrongEntityFormatException {
        try {
            id = jsonObject.getInt(KeyParameters.General.ID_KEY.getValue());
            name = Operations.getString(jsonObject, KeyParameters.General.NAME_KEY.getValue());
            type = RouteType.getRouteType(jsonObject.getInt(KeyParameters.General.TYPE_KEY.getValue()));
            this.inEmergencyMode = inEmergencyMode;
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.ROUTE.getValue());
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

    public RouteType getType() {
        return type;
    }

    public boolean isInEmergencyMode() {
        return inEmergencyMode;
    }

    public void setInEmergencyMode(boolean inEmergencyMode) {
        this.inEmergencyMode = inEmergencyMode;
    }

    public int getStopNumber() {
        return stopNumber;
    }

    public void setStopNumber(int stopNumber) {
        this.stopNumber = stopNumber;
    }

    public String getStopEstimatedTime() {
        return stopEstimatedTime;
    }

    public void setStopEstimatedTime(String stopEstimatedTime) {
        this.stopEstimatedTime = stopEstimatedTime;
    }

    public String getStopAddress() {
        return stopAddress;
    }

    public void setStopAddress(String stopAddress) {
        this.stopAddress = stopAddress;
    }

    public String getPandemicRule() {
        return pandemicRule;
    }

    public void setPandemicRule(String pandemicRule) {
        this.pandemicRule = pandemicRule;
    }

    public boolean isPublic() {
        return publicType;
    }
    /* endregion */

    public boolean canBeAddedToNewArea() {
        // Counts how many of the user's areas already hold a route with this id, skipping the area
        // being edited in CreateAreaManager when one is set, compared by id. For example, with the
        // route in areas A, B and C and B being edited, the count is 2 and the method returns
        // true. With no area being edited, the count is 3 and it returns false. A route listed
        // twice in one area counts twice.
        int count = 0;
        for (Area area: CreateAreaManager.getInstance().getSelectedOrganization().getUser().getAreas())
            for (Route route: area.getRoutes())
                if (route.getId() == id && (CreateAreaManager.getInstance().getArea() == null || CreateAreaManager.getInstance().getArea().getId() != area.getId()))
                    count++;

        return count < 3;
    }

    public String getAreas() {
        // Appends each matching area's name followed by a comma, then drops the final comma, so
        // "North,South," becomes "North,South". An area is named again for each matching route it
        // holds.
        String areas = "";
        for (Area area: CreateAreaManager.getInstance().getSelectedOrganization().getUser().getAreas())
            for (Route route: area.getRoutes())
                if (route.getId() == id)
                    areas += area.getName() + ",";

        // Returns null rather than an empty string when no area holds this route.
        return areas.isEmpty() ? null: areas.substring(0, areas.length() - 1);
    }

    public boolean checkAndFix() {
        // Changes no field; it reports true only when a name was parsed.
        return name != null;
    }
}
