/*
 * Joins a rating form with a list of fill records, one per route schedule, both parsed from the
 * same JSON object. The constructor first builds the nested form and then each element of the
 * consolidated array, wrapping JSON errors as the rating-tagged exception. getFilledConsolidated
 * picks the record for the route schedule currently selected in the global OnTrackManager, so its
 * result depends on that selection.
 */
package co.pellavio.ontrack.entities;

import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rating {
    private RatingForm form;
    private ArrayList<RatingFilledConsolidated> filledConsolidated;

    /* region Constructor */
    public Rating(JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            this.form = new RatingForm(jsonObject.getJSONObject(KeyParameters.RatingForm.FORM_KEY.getValue()));

            // The list is created before the array is read, so an empty JSON array gives an empty
            // list rather than null.
            filledConsolidated = new ArrayList<>();
            JSONArray filledConsolidatedArray = jsonObject.getJSONArray(KeyParameters.RatingFilledConsolidated.FILLED_CONSOLIDATED_KEY.getValue());
            for (int i = 0; i < filledConsolidatedArray.length(); i++){
                JSONObject filledConsolidated = filledConsolidatedArray.getJSONObject(i);
                this.filledConsolidated.add(new RatingFilledConsolidated(filledConsolidated));
            }
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.RATING.getValue());
        }
    }
    /* endregion */

    /* region Getters and Setters */
    public RatingForm getForm() {
        return form;
    }

    public RatingFilledConsolidated getFilledConsolidated() {
        // This chain assumes a trackable and its route schedule are already selected. The match is
        // by schedule id: the first record whose key equals it is returned.
        int selectedRouteId = OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId();
        for (RatingFilledConsolidated filledRating: filledConsolidated){
            if (filledRating.getFkRouteSchedule() == selectedRouteId)
                return filledRating;
        }

        // Reached when no record belongs to the selected schedule, including when the list is
        // empty.
        return null;
    }
    /* endregion */
}
