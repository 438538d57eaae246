/*
 * Builds a section from JSON: first the id and name, then each element of the items array as a
 * HealthItem, in array order. Errors go two ways. A JSONException anywhere in the outer block
 * fails the whole section as a health-section WrongEntityFormatException. A HealthItem's own
 * format error drops only that item.
 */
package co.pellavio.ontrack.entities;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a health form: a title (which may hold "%@" for the person's name) and its items.
 */
public class HealthSection {

    private Integer id;

    private String name;

    private ArrayList<HealthItem> healthItems;

    public HealthSection(JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            this.id = jsonObject.getInt(KeyParameters.General.ID_KEY.getValue());
            this.name = Operations.getString(jsonObject, KeyParameters.General.NAME_KEY.getValue());
            // The list is created before the array is read, so a section that parses always has a
            // non-null list, which is empty if the array is.
            this.healthItems = new ArrayList<>();
            // A missing items array fails the section. A single bad item is logged to Crashlytics
            // and skipped.
            JSONArray healthItemsJSONArray = jsonObject.getJSONArray(KeyParameters.HealthItem.ITEMS_KEY.getValue());
            for (int i = 0; i < healthItemsJSONArray.length(); i++) {
                // getJSONObject sits outside the inner try, so an element that is not an object
                // throws a JSONException and fails the whole section, not just that item.
                JSONObject singleHealthItemJSONObject = healthItemsJSONArray.getJSONObject(i);
                try {
                    this.healthItems.add(new HealthItem(singleHealthItemJSONObject));
                } catch (WrongEntityFormatException wrongEntityFormatException) {
                    FirebaseCrashlytics.getInstance().recordException(wrongEntityFormatException);
                }
            }
        } catch (JSONException jsonException) {
            throw new WrongEntityFormatException(jsonException, WrongEntityFormatException.WrongEntityFormatExceptionTypes.HEALTH_SECTION.getValue());
        }
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<HealthItem> getHealthItems() {
        return healthItems;
    }
}
