/*
 * Records, for one route schedule, whether its rating was filled and how many stars it received,
 * parsed from JSON. JSON errors are wrapped as the tagged entity-format exception. The filled flag
 * and star count can both be changed after parsing through their setters.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingFilledConsolidated {
    private int fkRouteSchedule;
    private boolean filled;
    private int numberOfStars;

    /* region Constructor */
    public RatingFilledConsolidated(JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            fkRouteSchedule = Operations.getInt(jsonObject, KeyParameters.RouteSchedule.FK_ROUTE_SCHEDULE_KEY.getValue());
            // org.json's getBoolean accepts a JSON boolean or the strings "true" and "false". Any
            // other value throws and is wrapped below.
            filled = jsonObject.getBoolean(KeyParameters.RatingFilledConsolidated.FILLED_KEY.getValue());

            // When the rating key is missing or null, numberOfStars keeps its default of 0, so a 0
            // cannot be told apart from an absent rating.
            if (!jsonObject.isNull(KeyParameters.RatingFilledConsolidated.RATING_KEY.getValue()))
                this.numberOfStars = Operations.getInt(jsonObject, KeyParameters.RatingFilledConsolidated.RATING_KEY.getValue());
        }
        catch (JSONException e){
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.RATING_FILLED_CONSOLIDATED.getValue());
        }
    }
    /* endregion */

    /* region Getters and Setters */
    public int getFkRouteSchedule() {
        return fkRouteSchedule;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public int getNumberOfStars() {
        return numberOfStars;
    }

    public void setNumberOfStars(int numberOfStars) {
        this.numberOfStars = numberOfStars;
    }
    /* endregion */
}
