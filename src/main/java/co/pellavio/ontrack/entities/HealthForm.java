/*
 * Parses a health form made of sections, each holding items, from JSON. It can also serialize the
 * answers in a form back into a JSON string of sections and items. Sections that fail to parse are
 * logged to Crashlytics and left out, so one bad section does not reject the whole form.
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

public class HealthForm {

    /**
     * The fields are boxed Integers because setters can replace them after parsing.
     */
    private Integer id;

    private Integer type;

    private Integer daily;

    private String name;

    private ArrayList<HealthSection> healthSections;

    public HealthForm(JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            this.id = jsonObject.getInt(KeyParameters.General.ID_KEY.getValue());
            this.type = jsonObject.getInt(KeyParameters.General.TYPE_KEY.getValue());
            this.daily = jsonObject.getInt(KeyParameters.HealthForm.DAILY_KEY.getValue());
            this.name = Operations.getString(jsonObject, KeyParameters.General.NAME_KEY.getValue());
            this.healthSections = new ArrayList<>();
            // The sections array is required. If it is missing, the whole form fails with
            // WrongEntityFormatException.
            JSONArray healthSectionsJSONArray = jsonObject.getJSONArray(KeyParameters.HealthSection.SECTIONS_KEY.getValue());
            for (int i = 0; i < healthSectionsJSONArray.length(); i++) {
                JSONObject singleHealthSectionJSONObject = healthSectionsJSONArray.getJSONObject(i);
                // A section that throws is recorded in Crashlytics and skipped, so the list can
                // hold fewer sections than the JSON array.
                try {
                    this.healthSections.add(new HealthSection(singleHealthSectionJSONObject));
                } catch (WrongEntityFormatException wrongEntityFormatException) {
                    FirebaseCrashlytics.getInstance().recordException(wrongEntityFormatException);
                }
            }
        } catch (JSONException jsonException) {
            // This path tags the error with a literal label, while getJSONCompletedHealthForm uses
            // the HEALTH_FORM enum value.
            throw new WrongEntityFormatException(jsonException, "Health Form");
        }

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getDaily() {
        return daily;
    }

    public void setDaily(Integer daily) {
        this.daily = daily;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<HealthSection> getHealthSections() {
        return healthSections;
    }

    public void setHealthSections(ArrayList<HealthSection> healthSections) {
        this.healthSections = healthSections;
    }

    /**
     * Serializes the form passed in as an argument, not this instance, into the shape
     * {sections:[{items:[...]}]}. Section and item order is kept, and each item entry carries only
     * its answer, with no item id.
     */
    public String getJSONCompletedHealthForm(HealthForm healthForm) throws WrongEntityFormatException {
        try {
            JSONObject healthFormJSONObject = new JSONObject();
            JSONArray healthSections = new JSONArray();
            for (int i = 0; i < healthForm.getHealthSections().size(); i++) {
                JSONObject healthSection = new JSONObject();
                JSONArray healthItems = new JSONArray();
                ArrayList<HealthItem> healthItemsList = healthForm.getHealthSections().get(i).getHealthItems();
                for (int healthItemsIndex = 0; healthItemsIndex < healthItemsList.size(); healthItemsIndex++) {
                    JSONObject healthItemToDispatch = new JSONObject();
                    HealthItem healthItem = healthItemsList.get(healthItemsIndex);
                    // Mode 0 items send their typed value and are left out when the value is null
                    // or empty. Mode 1 items send the selected option id. Items with any other
                    // mode are never sent.
                    if (healthItem.getMode() == 0) {
                        if (healthItem.getValue() != null && !healthItem.getValue().equals("")) {
                            healthItemToDispatch.put(KeyParameters.HealthItem.VALUE_KEY.getValue(), healthItem.getValue());
                            healthItems.put(healthItemToDispatch);
                        }
                    } else if (healthItem.getMode() == 1) {
                        // With org.json, putting a null value removes the key. So a mode 1 item
                        // with no selection is still added, as an empty object.
                        healthItemToDispatch.put(KeyParameters.HealthOption.FK_OPTION_KEY.getValue(), healthItem.getSelectedOption());
                        healthItems.put(healthItemToDispatch);
                    }
                }

                // A section whose items were all skipped still appears, with an empty items array.
                healthSection.put(KeyParameters.HealthItem.ITEMS_KEY.getValue(), healthItems);
                healthSections.put(healthSection);
            }
            healthFormJSONObject.put(KeyParameters.HealthSection.SECTIONS_KEY.getValue(), healthSections);

            return healthFormJSONObject.toString();
        } catch (JSONException jsonException) {
            throw new WrongEntityFormatException(jsonException, WrongEntityFormatException.WrongEntityFormatExceptionTypes.HEALTH_FORM.getValue());
        }
    }
}
