package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reduced run holding only id, route and schedule. It is parsed with the same keys as
 * RouteSchedule.
 */
public class ScanRouteSchedule {
    //ID
    private int id;
    //Route.
    private Route route;
    //Schedule.
    private Schedule schedule;

    /**
     * ScanRouteSchedule dto constructor.
     *
     * @param jsonObject JSON object of the entity
     * @throws WrongEntityFormatException Something in the format is wrong
     */
    public ScanRouteSchedule(JSONObject jsonObject) throws WrongEntityFormatException, DateException {
        // A missing id, route or schedule becomes a WrongEntityFormatException of the
        // route-schedule type. Nested format and date errors propagate unchanged.
        try {
            this.id = jsonObject.getInt(KeyParameters.General.ID_KEY.getValue());
            JSONObject routeJSONObject = jsonObject.getJSONObject(KeyParameters.Route.KEY.getValue());
            try {
                this.route = new Route(routeJSONObject);
            } catch (WrongEntityFormatException e) {
                throw e;
            }
            JSONObject scheduleJSONObject = jsonObject.getJSONObject(KeyParameters.Schedule.KEY.getValue());
            try {
                this.schedule = new Schedule(scheduleJSONObject);
            } catch (WrongEntityFormatException e) {
                throw e;
            } catch (DateException e) {
                throw e;
            }
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.ROUTE_SCHEDULE.getValue());
        }
    }

    /**
     * Returns {@link #id}.
     *
     * @return {@link #id}
     */
    public int getId() {
        return this.id;
    }

    /**
     * Returns {@link #route}.
     *
     * @return {@link #route}
     */
    public Route getRoute() {
        return this.route;
    }

    /**
     * Returns {@link #schedule}.
     *
     * @return {@link #schedule}
     */
    public Schedule getSchedule() {
        return this.schedule;
    }
}
