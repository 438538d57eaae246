package co.pellavio.ontrack.managers;

import co.pellavio.ontrack.entities.Area;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.entities.Route;

import com.google.android.gms.maps.model.LatLng;

import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager that holds the information of the area being edited or created
 */
public class CreateAreaManager {
    /**
     * Single shared instance; its state carries over between screens until reset is called.
     */
    private static final CreateAreaManager instance = new CreateAreaManager();

    private Area area;
    private Organization selectedOrganization;
    private String name;
    private boolean fenceIn;
    private LatLng center;
    private int radius;
    private ArrayList<Route> routes;

    /**
     * Defaults are fence-in on, radius 200 and an empty route list; reset restores the same
     * values.
     */
    private CreateAreaManager() {
        routes = new ArrayList<>();
        fenceIn = true;
        radius = 200;
    }

    public static CreateAreaManager getInstance() {
        return instance;
    }


    public Area getArea() {
        return area;
    }

    /**
     * Sets the properties of the area to edit
     *
     * @param area Area to edit
     */
    public void setArea(Area area) {
        // Builds a separate Area from the given one's fields, so later setters here change this
        // object rather than the caller's.
        this.area = new Area(area.getId(), area.getName(), area.isFenceIn(), area.getRadius(), area.getLatitude(),
                area.getLongitude(), area.getRoutes(), area.isExpanded());
        selectedOrganization = this.area.getOrganization();
        name = this.area.getName();
        fenceIn = this.area.isFenceIn();
        center = new LatLng(this.area.getLatitude(), this.area.getLongitude());
        radius = this.area.getRadius();
        routes = this.area.getRoutes();
    }


    public Organization getSelectedOrganization() {
        return selectedOrganization;
    }

    public void setSelectedOrganization(Organization selectedOrganization) {
        this.selectedOrganization = selectedOrganization;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public boolean isFenceIn() {
        return fenceIn;
    }

    public void setFenceIn(boolean fenceIn) {
        this.fenceIn = fenceIn;
    }


    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }


    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }


    public ArrayList<Route> getRoutes() {
        return routes;
    }

    /**
     * Checks if a route belongs to the area
     *
     * @param routeId Route identifier
     * @return True if the route is in the area's routes, otherwise false
     */
    public boolean hasRoute(int routeId) {
        for (Route route : routes) {
            if (route.getId() == routeId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes a specific route
     *
     * @param routeId Route identifier
     */
    public void removeRoute(int routeId) {
        // Removing inside the for-each works only because the loop breaks right after; continuing
        // would throw ConcurrentModificationException. Only the first route with a matching id is
        // removed.
        for (Route route : routes) {
            if (route.getId() == routeId) {
                routes.remove(route);
                break;
            }
        }
    }


    /**
     * Converts all the routes into JSON format to send to the server
     *
     * @return JSON array string containing all the routes identifiers inside the area
     * @throws JSONException Exception converting the routes in JSON
     */
    public String getAreaRoutesJSON() throws JSONException {
        JSONArray routesJSON = new JSONArray();
        for (Route r : routes) {
            JSONObject routeJSON = new JSONObject();
            routeJSON.put(KeyParameters.General.ID_KEY.getValue(), r.getId());
            routesJSON.put(routeJSON);
        }
        return routesJSON.toString();
    }


    /**
     * Creates an area based on the current values inside the manager
     *
     * @param areaId Area identifier
     * @return Area instance
     */
    public Area createArea(int areaId) {
        // center must be set first; after reset it is null and this throws NullPointerException.
        // The new area also becomes the one that updateArea later edits.
        return this.area = new Area(areaId, this.name, this.fenceIn, this.radius, this.center.latitude, this.center.longitude, this.routes, false);
    }

    /**
     * Updates an area based on the current values inside the manager
     *
     * @param areaId Area identifier
     */
    public void updateArea(int areaId) {
        // Saved before setId because the id may change, and the old id is what finds the area in
        // its previous organization.
        int originalAreaId = area.getId();
        area.setId(areaId);
        area.setName(this.name);
        area.setIsFenceIn(this.fenceIn);
        area.setRadius(this.radius);
        area.setLatitude(this.center.latitude);
        area.setLongitude(this.center.longitude);
        area.setRoutes(this.routes);
        boolean modified = false, removed = false;
        // Searches by the original id in the selected organization's areas; a match is replaced in
        // place and no other organization is touched.
        for (int i = 0; i < selectedOrganization.getUser().getAreas().size(); i++) {
            if (selectedOrganization.getUser().getAreas().get(i).getId() == originalAreaId) {
                selectedOrganization.getUser().getAreas().set(i, area);
                modified = true;
                break;
            }
        }
        if (!modified) {
            // The area changed organization: move it from the old one to the selected one
            for (Organization o : OnTrackManager.getInstance().getOrganizations()) {
                if (o.getId() != selectedOrganization.getId()) {
                    for (Area a : o.getUser().getAreas()) {
                        if (a.getId() == originalAreaId) {
                            o.getUser().getAreas().remove(a);
                            removed = true;
                            break;
                        }
                    }
                } else {
                    o.getUser().getAreas().add(area);
                    modified = true;
                }
                // Stops once the area is both removed from its old organization and added to the
                // selected one; if no old copy exists, every organization is scanned.
                if (modified && removed) {
                    break;
                }
            }
        }
    }


    /**
     * Resets all the properties of the manager
     */
    public void reset() {
        this.area = null;
        this.selectedOrganization = null;
        this.name = null;
        this.fenceIn = true;
        this.center = null;
        this.radius = 200;
        // Clears the list in place, so a list previously returned by getRoutes is emptied too.
        this.routes.clear();
    }
}
