/*
 * Holds one health-form question parsed from JSON, along with the user's answer: either a typed
 * value or a selected option id. Optional JSON keys stay null when they are absent. Nested options
 * that fail to parse are logged to Crashlytics and skipped. HealthForm reads mode, value and
 * selectedOption when it serializes answers.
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

public class HealthItem {

    /**
     * Filled by the UI through setSelectedOption, not from JSON. It is the answer sent for mode 1
     * items.
     */
    private Integer selectedOption;

    /**
     * Filled by the UI through setValue, not from JSON. It is the text answer sent for mode 0
     * items.
     */
    private String value;

    private Integer id;

    private String name;

    /**
     * HealthForm uses this to choose between sending value (0) and selectedOption (1).
     */
    private Integer mode;

    private Integer inputType;

    private String hint;

    /**
     * This field and requiredHealthOption are optional and stay null when the JSON omits them.
     */
    private Integer requiredHealthItem;

    private Integer requiredHealthOption;

    /**
     * Optional bounds. isBelowMinimum only checks when both bounds are present.
     */
    private Double minValue;

    private Double maxValue;

    private ArrayList<HealthOption> healthOptions;

    public HealthItem(JSONObject jsonObject) throws WrongEntityFormatException {
        try {
            // The id, name and mode are required. Any missing one makes the whole item fail with
            // WrongEntityFormatException tagged HEALTH_ITEM.
            this.id = jsonObject.getInt(KeyParameters.General.ID_KEY.getValue());
            this.name = Operations.getString(jsonObject, KeyParameters.General.NAME_KEY.getValue());
            this.mode = jsonObject.getInt(KeyParameters.HealthItem.MODE_KEY.getValue());
            if (jsonObject.has(KeyParameters.HealthItem.INPUT_TYPE_KEY.getValue())) {
                this.inputType = jsonObject.getInt(KeyParameters.HealthItem.INPUT_TYPE_KEY.getValue());
            }
            if (jsonObject.has(KeyParameters.HealthItem.HINT_KEY.getValue())) {
                this.hint = Operations.getString(jsonObject, KeyParameters.HealthItem.HINT_KEY.getValue());
            }
            if (jsonObject.has(KeyParameters.HealthItem.FK_REQUIRED_HEALTH_ITEM_KEY.getValue())) {
                this.requiredHealthItem = jsonObject.getInt(KeyParameters.HealthItem.FK_REQUIRED_HEALTH_ITEM_KEY.getValue());
            }
            if (jsonObject.has(KeyParameters.HealthItem.FK_REQUIRED_HEALTH_OPTION_KEY.getValue())) {
                this.requiredHealthOption = jsonObject.getInt(KeyParameters.HealthItem.FK_REQUIRED_HEALTH_OPTION_KEY.getValue());
            }
            if (jsonObject.has(KeyParameters.HealthItem.MIN_VALUE_KEY.getValue())) {
                this.minValue = jsonObject.getDouble(KeyParameters.HealthItem.MIN_VALUE_KEY.getValue());
            }
            if (jsonObject.has(KeyParameters.HealthItem.MAX_VALUE_KEY.getValue())) {
                this.maxValue = jsonObject.getDouble(KeyParameters.HealthItem.MAX_VALUE_KEY.getValue());
            }

            // The options list is null when the key is absent, and an empty list when the array is
            // empty. Callers must tell the two apart.
            if (jsonObject.has(KeyParameters.HealthOption.OPTIONS_KEY.getValue())) {
                this.healthOptions = new ArrayList<>();
                JSONArray optionsJSONArray = jsonObject.getJSONArray(KeyParameters.HealthOption.OPTIONS_KEY.getValue());
                for (int i = 0; i < optionsJSONArray.length(); i++) {
                    JSONObject singleOptionJSONObject = optionsJSONArray.getJSONObject(i);
                    // An option that fails to parse is recorded in Crashlytics and dropped, so the
                    // list can be shorter than the JSON array.
                    try {
                        this.healthOptions.add(new HealthOption(singleOptionJSONObject));
                    } catch (WrongEntityFormatException wrongEntityFormatException) {
                        FirebaseCrashlytics.getInstance().recordException(wrongEntityFormatException);
                    }
                }
            }

        } catch (JSONException jsonException) {
            throw new WrongEntityFormatException(jsonException, WrongEntityFormatException.WrongEntityFormatExceptionTypes.HEALTH_ITEM.getValue());
        }
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getInputType() {
        return inputType;
    }

    public void setInputType(Integer inputType) {
        this.inputType = inputType;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(Integer selectedOption) {
        this.selectedOption = selectedOption;
    }

    public Integer getRequiredHealthItem() {
        return requiredHealthItem;
    }

    public void setRequiredHealthItem(Integer requiredHealthItem) {
        this.requiredHealthItem = requiredHealthItem;
    }

    public Integer getRequiredHealthOption() {
        return requiredHealthOption;
    }

    public void setRequiredHealthOption(Integer requiredHealthOption) {
        this.requiredHealthOption = requiredHealthOption;
    }

    public Double getMinValue() {
        return minValue;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * A typed value under the lower bound: the field lets it in while it can still grow into the
     * range, so the form refuses it when it is checked.
     */
    public boolean isBelowMinimum() {
        // Takes the smaller of the two bounds, so swapped bounds still work. For example, with min
        // 35 and max 42, the value "34.5" returns true and "36" returns false. A null or empty
        // value returns false. A non-numeric value makes parseDouble throw NumberFormatException.
        return minValue != null && maxValue != null && value != null && !value.isEmpty() && Double.parseDouble(value) < Math.min(minValue, maxValue);
    }

    public ArrayList<HealthOption> getHealthOptions() {
        return healthOptions;
    }

    public void setHealthOptions(ArrayList<HealthOption> healthOptions) {
        this.healthOptions = healthOptions;
    }
}
