/*
 * Builds a weekly operating schedule from one JSON record: a start time, an end time and seven
 * weekday flags. A record is rejected if no day is set. The constructor reads every field once,
 * and nothing changes them afterwards. Callers then test days one at a time, test them by number
 * through operatesGivenDay, or get them as comma-separated localized names. The two name builders
 * read strings through ApplicationManager's context, so that context must be available whenever
 * they run.
 */
package co.pellavio.ontrack.entities;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class Schedule {

    /**
     * Both times are parsed with SERVER_TIME_FORMAT, using the local zone as both source and
     * target zone.
     */
    private DateTime startTime;
    private DateTime endTime;
    /**
     * Each day flag is true when its JSON integer is nonzero, so 2 or -1 count as set just like 1.
     */
    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;
    private boolean saturday;
    private boolean sunday;


    /**
     * Constructor
     *
     * @param schedulesJSON JSON Object with data
     * @throws WrongEntityFormatException if the data is malformed or no day is set
     */
    public Schedule(JSONObject schedulesJSON) throws WrongEntityFormatException, DateException {
        // A JSONException from getInt (key missing or value not numeric) is caught below and
        // rethrown as a SCHEDULE-type WrongEntityFormatException. A DateException from
        // stringToDate passes through unchanged.
        try {
            this.startTime = Operations.stringToDate(Operations.SERVER_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.getString(schedulesJSON, KeyParameters.Schedule.START_TIME_KEY.getValue()));
            this.endTime = Operations.stringToDate(Operations.SERVER_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.getString(schedulesJSON, KeyParameters.Schedule.END_TIME_KEY.getValue()));
            this.monday = schedulesJSON.getInt(KeyParameters.General.MONDAY_KEY.getValue()) != 0;
            this.tuesday = schedulesJSON.getInt(KeyParameters.General.TUESDAY_KEY.getValue()) != 0;
            this.wednesday = schedulesJSON.getInt(KeyParameters.General.WEDNESDAY_KEY.getValue()) != 0;
            this.thursday = schedulesJSON.getInt(KeyParameters.General.THURSDAY_KEY.getValue()) != 0;
            this.friday = schedulesJSON.getInt(KeyParameters.General.FRIDAY_KEY.getValue()) != 0;
            this.saturday = schedulesJSON.getInt(KeyParameters.General.SATURDAY_KEY.getValue()) != 0;
            this.sunday = schedulesJSON.getInt(KeyParameters.General.SUNDAY_KEY.getValue()) != 0;
            // After construction at least one day flag is true. All seven zero raises the same
            // exception type as malformed data, so callers cannot tell the two cases apart by
            // type.
            if (!(this.monday || this.tuesday || this.wednesday || this.thursday || this.friday || this.saturday || this.sunday)) {
                throw new WrongEntityFormatException(new Exception("Schedule without days"), WrongEntityFormatException.WrongEntityFormatExceptionTypes.SCHEDULE.getValue());
            }
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.SCHEDULE.getValue());
        }
    }

    public DateTime getStartTime() {
        return startTime;
    }

    public DateTime getEndTime() {
        return endTime;
    }

    public boolean isMonday() {
        return monday;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public boolean isThursday() {
        return thursday;
    }

    public boolean isFriday() {
        return friday;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public boolean isSunday() {
        return sunday;
    }

    /**
     * Days are numbered 1 = Monday through 7 = Sunday, the same numbering as Joda-Time's
     * getDayOfWeek. For example, day 3 returns true only if wednesday is set. Any number outside
     * 1..7, including 0, returns false.
     */
    public boolean operatesGivenDay(int day) {
        if (day == 1 && monday) {
            return true;
        } else if (day == 2 && tuesday) {
            return true;
        } else if (day == 3 && wednesday) {
            return true;
        } else if (day == 4 && thursday) {
            return true;
        } else if (day == 5 && friday) {
            return true;
        } else if (day == 6 && saturday) {
            return true;
        } else if (day == 7 && sunday) {
            return true;
        }
        return false;
    }

    /**
     * Appends "<name>, " for each set day in Monday-to-Sunday order, then cuts off the trailing
     * separator. For example, Monday and Friday set gives "<monday>, <friday>". The empty-string
     * branch cannot be reached for a constructed object, because at least one day is always set.
     */
    public String getWeekDays() {
        String weekDays = (this.monday ? ApplicationManager.getContext().getString(R.string.complete_monday) + ", " : "") +
                (this.tuesday ? ApplicationManager.getContext().getString(R.string.complete_tuesday) + ", " : "") +
                (this.wednesday ? ApplicationManager.getContext().getString(R.string.complete_wednesday) + ", " : "") +
                (this.thursday ? ApplicationManager.getContext().getString(R.string.complete_thursday) + ", " : "") +
                (this.friday ? ApplicationManager.getContext().getString(R.string.complete_friday) + ", " : "") +
                (this.saturday ? ApplicationManager.getContext().getString(R.string.complete_saturday) + ", " : "") +
                (this.sunday ? ApplicationManager.getContext().getString(R.string.complete_sunday) + ", " : "");
        // Cutting exactly 2 characters only works because every appended piece ends with the
        // two-character ", " separator.
        return (!weekDays.isEmpty()) ? weekDays.substring(0, weekDays.length() - 2) : "";
    }

    /**
     * Same build-and-trim as getWeekDays, but uses the short day resource strings instead of the
     * complete names.
     */
    public String getWeekDaysAbbreviation() {
        String weekDays = (this.monday ? ApplicationManager.getContext().getString(R.string.monday) + ", " : "") +
                (this.tuesday ? ApplicationManager.getContext().getString(R.string.tuesday) + ", " : "") +
                (this.wednesday ? ApplicationManager.getContext().getString(R.string.wednesday) + ", " : "") +
                (this.thursday ? ApplicationManager.getContext().getString(R.string.thursday) + ", " : "") +
                (this.friday ? ApplicationManager.getContext().getString(R.string.friday) + ", " : "") +
                (this.saturday ? ApplicationManager.getContext().getString(R.string.saturday) + ", " : "") +
                (this.sunday ? ApplicationManager.getContext().getString(R.string.sunday) + ", " : "");
        return (!weekDays.isEmpty()) ? weekDays.substring(0, weekDays.length() - 2) : "";
    }

    /**
     * Changes no state. Returns true only when both times were assigned non-null values during
     * parsing.
     */
    public boolean checkAndFix() {
        return startTime != null && endTime != null;
    }
}
