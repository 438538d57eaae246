/*
 * Parses a rating form from JSON, with its id, name, a list of selectable items and a list of star
 * levels, and later serialises the user's selection back to JSON. Items and stars are each built
 * by their own constructors from nested arrays. getJSONForm reads each item's checked state and
 * emits only the checked ones. The getters hand out the form's own lists, so checked states
 * changed through them are what getJSONForm later sees.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingForm {
    private int id;
    private String name;
    private ArrayList<RatingItem> items;
    private ArrayList<RatingStar> stars;

    /* region Constructor */
    public RatingForm(JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            this.id = Operations.getInt(jsonObject, KeyParameters.General.ID_KEY.getValue());
            this.name = Operations.getString(jsonObject, KeyParameters.General.NAME_KEY.getValue());

            // Items are read in full before stars. A bad element in either array aborts the whole
            // form with the form-tagged exception, unless the nested constructor throws its own
            // tagged exception first.
            this.items = new ArrayList<>();
            JSONArray itemsArray = jsonObject.getJSONArray(KeyParameters.RatingItem.ITEMS_KEY.getValue());
            for (int i = 0; i < itemsArray.length(); i++){
                JSONObject item = itemsArray.getJSONObject(i);
                this.items.add(new RatingItem(item));
            }

            this.stars = new ArrayList<>();
            JSONArray starsArray = jsonObject.getJSONArray(KeyParameters.RatingStar.STARS_KEY.getValue());
            for (int i = 0; i < starsArray.length(); i++){
                JSONObject star = starsArray.getJSONObject(i);
                this.stars.add(new RatingStar(star));
            }
        }
        catch (JSONException e){
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.RATING_FORM.getValue());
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

    /**
     * Returns the internal list itself, so callers share it with getJSONForm.
     */
    public ArrayList<RatingItem> getItems() {
        return items;
    }

    public ArrayList<RatingStar> getStars() {
        return stars;
    }
    /* endregion */

    public String getJSONForm(){
        try {
            // Builds an object with a single key holding an array, one entry per checked item,
            // each carrying only the item id. For example, with items 4, 7 and 9 where only 7 is
            // checked, the array holds one entry with id 7. With nothing checked, the key is still
            // written with an empty array.
            JSONObject jsonRatingItem = new JSONObject();

            JSONArray itemsArray = new JSONArray();
            for (RatingItem item: items) {
                if (item.isChecked()) {
                    JSONObject jsonItem = new JSONObject();
                    jsonItem.put(KeyParameters.RatingItem.FK_ITEM_KEY.getValue(), item.getId());
                    itemsArray.put(jsonItem);
                }
            }

            jsonRatingItem.put(KeyParameters.RatingItem.ITEMS_KEY.getValue(), itemsArray);

            return jsonRatingItem.toString();
        } catch (JSONException e) {
            // A JSON error while building returns null, so callers must check for null before
            // sending.
            return null;
        }
    }
}
