/*
 * Holds the start and end times of one novelty subtype time slot, read as plain strings from a
 * JSON object and exposed through getters. The code does not parse or validate the times or their
 * order. A JSONException during parsing becomes a WrongEntityFormatException tagged as a time slot
 * error, which NoveltyCategory catches to skip just that slot.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

// =====================================================================================================================
// This class represents a time slot for a novelty subtype.
// =====================================================================================================================
public class NoveltySubtypeTimeSlot {

    // =================================================================================================================
    // Constants and variables
    // =================================================================================================================
    private String startTime;
    private String endTime;

    // =================================================================================================================
    // Constructor
    // =================================================================================================================
    public NoveltySubtypeTimeSlot(JSONObject timeSlotObject) throws WrongEntityFormatException {

        // Try to parse the time slot
        try {
            // Both keys are read inside the same try. If the start read throws, the end is never
            // read and the object is not created.
            this.startTime = Operations.getString(timeSlotObject, KeyParameters.NoveltySubtypeTimeSlot.TIME_START_KEY.getValue());
            this.endTime = Operations.getString(timeSlotObject, KeyParameters.NoveltySubtypeTimeSlot.TIME_END_KEY.getValue());
        } catch (JSONException e) {

            // Throw a wrong entity format exception if there is a problem with the time slot format
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.NOVELTY_SUBTYPE_TIME_SLOT.getValue());
        }
    }

    // =================================================================================================================
    // Getters and setters
    // =================================================================================================================
    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
