/*
 * Models a circular area: a centre point and a radius, whether it fences in, and the routes
 * assigned to it. It is built either from values or from server JSON whose route ids are resolved
 * against a User. The area owns its route list: the constructors and setRoutes copy the incoming
 * list, while addRoute, removeRoute and getRoutes work on the live list. getOrganization finds the
 * owning organization through the OnTrackManager singleton, and getAreaRoutesJSON turns the route
 * ids back into JSON text.
 */
package co.pellavio.ontrack.entities;

import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Area {

    private int id;
    private String name;
    /**
     * Defaults to true, so an area made with the no-argument constructor counts as fencing in
     * until it is set otherwise.
     */
    private boolean isFenceIn = true;
    private int radius;
    private double latitude;
    private double longitude;
    private ArrayList<Route> routes = new ArrayList<>();
    private boolean expanded;
    private ArrayList<AreaIncident> areaIncidents = new ArrayList<>();


    public Area() {
    }

    public Area (int id, String name, boolean isFenceIn, int radius, double latitude, double longitude, ArrayList<Route> routes, boolean expanded) {
        this.id = id;
        this.name = name;
        this.isFenceIn = isFenceIn;
        this.radius = radius;
        this.latitude = latitude;
        this.longitude = longitude;
        // The routes are copied into a fresh list, so later changes to the caller's list do not
        // alter this area.
        this.routes =  new ArrayList<>();
        this.expanded = expanded;
        for (Route route : routes) {
            this.routes.add(route);
        }
        areaIncidents = new ArrayList<>();
    }

    public Area(JSONObject areaJSON, User user) throws WrongEntityFormatException {
        try {
            id = areaJSON.getInt(KeyParameters.General.ID_KEY.getValue());
            name = Operations.getString(areaJSON, KeyParameters.General.NAME_KEY.getValue());
            // The server sends this flag as an integer, and only 1 means fence-in.
            int fenceIn = areaJSON.getInt(KeyParameters.Area.FENCE_IN_KEY.getValue());
            isFenceIn = fenceIn == 1;
            radius = areaJSON.getInt(KeyParameters.Area.RADIUS_KEY.getValue());
            latitude = areaJSON.getDouble(KeyParameters.General.LATITUDE_KEY.getValue());
            longitude = areaJSON.getDouble(KeyParameters.General.LONGITUDE_KEY.getValue());
            JSONArray routesJSON = areaJSON.getJSONArray(KeyParameters.Area.ROUTES_KEY.getValue());
            routes = new ArrayList<>();
            for (int i = 0; i < routesJSON.length(); i++) {
                // Route ids the user does not know return null and are skipped, so an array of ids
                // [3, 9] where only 3 is known gives one route.
                Route route = user.getRouteById(routesJSON.getInt(i));
                if (route != null) {
                    routes.add(route);
                }
            }
            areaIncidents = new ArrayList<>();
        }
        catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.AREA.getValue());
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFenceIn() {
        return isFenceIn;
    }

    public void setIsFenceIn(boolean fenceIn) {
        isFenceIn = fenceIn;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public ArrayList<Route> getRoutes() {
        return routes;
    }

    /**
     * Copies the list the same way the constructor does, unlike setAreaIncidents below, which
     * keeps the caller's list.
     */
    public void setRoutes(ArrayList<Route> routes) {
        this.routes = new ArrayList<>();
        for (Route route : routes) {
            this.routes.add(route);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public ArrayList<AreaIncident> getAreaIncidents() {
        return areaIncidents;
    }

    public void setAreaIncidents(ArrayList<AreaIncident> areaIncidents) {
        this.areaIncidents = areaIncidents;
    }

    public void addRoute(Route route) {
        routes.add(route);
    }

    public void removeRoute(Route route) {
        routes.remove(route);
    }

    /**
     * Linear scan that stops at the first route with that id.
     */
    public boolean hasRoute(int idRoute) {
        boolean result = false;
        for (Route route : routes) {
            if (route.getId() == idRoute) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the first organization whose user has an area with this area's id, or null when none
     * does; the match is by id, not by object.
     */
    public Organization getOrganization() {
        Organization result = null;
        OnTrackManager manager = OnTrackManager.getInstance();
        for (Organization organization : manager.getOrganizations()) {
            boolean found = false;
            for (Area area : organization.getUser().getAreas()) {
                if (area.getId() == this.id) {
                    found = true;
                    result = organization;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        return result;
    }

    /**
     * Produces JSON array text with one object per route, holding only the route id under the
     * general id key, in list order; an empty route list gives an empty array.
     */
    public String getAreaRoutesJSON() throws JSONException {
        JSONArray resultJSON = new JSONArray();
        for (Route route : routes) {
            JSONObject JSON = new JSONObject();
            JSON.put(KeyParameters.General.ID_KEY.getValue(), route.getId());
            resultJSON.put(JSON);
        }
        return resultJSON.toString();
    }

    /**
     * Only checks and never changes a field: the result is false when the name is null, either
     * coordinate is exactly 0, or the radius is 0 or negative. For example, a named area with a
     * radius of 50 at non-zero coordinates returns true, and the same area with radius 0 returns
     * false.
     */
    public boolean checkAndFix() {
        boolean result = true;
        if (name == null) {
            result = false;
        }
        if (latitude == 0) {
            result = false;
        }
        if (longitude == 0) {
            result = false;
        }
        if (radius <= 0) {
            result = false;
        }
        return result;
    }

}
