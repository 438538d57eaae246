/*
 * Represents one selectable visit-date option in one of three modes: a weekday, a calendar date,
 * or a numbered day. Each constructor fills only its own mode's fields, leaving the others at
 * their defaults (false, null or 0). A time of day and a selection flag can be set later through
 * setters. getTitle chooses its label from the mode, and getTimeString formats the time or falls
 * back to a placeholder.
 */
package co.pellavio.ontrack.entities;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import global.ontrack.utilsmodule.Operations;

import org.joda.time.DateTime;

public class ScheduleVisitDate {

    /**
     * Values for the mode field. getTitle treats any mode other than WEEKDAY or DATE as day-number
     * mode.
     */
    public static final int WEEKDAY = 0;
    public static final int DATE = 1;
    public static final int DAY = 2;

    private int mode; // 0 - Weekday, 1 - Date, 2 - Other text
    private boolean isMonday;
    private boolean isTuesday;
    private boolean isWednesday;
    private boolean isThursday;
    private boolean isFriday;
    private boolean isSaturday;
    private boolean isSunday;
    private DateTime date;
    private int day;
    private DateTime time;
    private boolean isSelected;

    /**
     * Does not check that mode matches the data given. getTitle branches on mode alone, so a
     * mismatched mode produces a label from fields that were never set.
     */
    public ScheduleVisitDate(int mode, boolean isMonday, boolean isTuesday, boolean isWednesday, boolean isThursday, boolean isFriday, boolean isSaturday, boolean isSunday) {
        this.mode = mode;
        this.isMonday = isMonday;
        this.isTuesday = isTuesday;
        this.isWednesday = isWednesday;
        this.isThursday = isThursday;
        this.isFriday = isFriday;
        this.isSaturday = isSaturday;
        this.isSunday = isSunday;
    }

    public ScheduleVisitDate(int mode, DateTime date) {
        this.mode = mode;
        this.date = date;
    }

    public ScheduleVisitDate(int mode, int day) {
        this.mode = mode;
        this.day = day;
    }

    public int getMode() {
        return mode;
    }

    public boolean isMonday() {
        return isMonday;
    }

    public boolean isTuesday() {
        return isTuesday;
    }

    public boolean isWednesday() {
        return isWednesday;
    }

    public boolean isThursday() {
        return isThursday;
    }

    public boolean isFriday() {
        return isFriday;
    }

    public boolean isSaturday() {
        return isSaturday;
    }

    public boolean isSunday() {
        return isSunday;
    }

    public DateTime getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public DateTime getTime() {
        return time;
    }

    public void setTime(DateTime time) {
        this.time = time;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * In weekday mode, returns the first set flag in Monday-to-Sunday order, so Tuesday plus
     * Thursday gives the Tuesday label. If no flag is set, the final else returns the Sunday
     * label.
     */
    public String getTitle() {
        if (mode == WEEKDAY) {
            if (isMonday) {
                return ApplicationManager.getContext().getString(R.string.complete_monday);
            } else if (isTuesday) {
                return ApplicationManager.getContext().getString(R.string.complete_tuesday);
            } else if (isWednesday) {
                return ApplicationManager.getContext().getString(R.string.complete_wednesday);
            } else if (isThursday) {
                return ApplicationManager.getContext().getString(R.string.complete_thursday);
            } else if (isFriday) {
                return ApplicationManager.getContext().getString(R.string.complete_friday);
            } else if (isSaturday) {
                return ApplicationManager.getContext().getString(R.string.complete_saturday);
            } else {
                return ApplicationManager.getContext().getString(R.string.complete_sunday);
            }
        } else if (mode == DATE) {
            // Formats the date without its year, in the local zone for both source and target.
            return Operations.dateToString(Operations.FRIENDLY_DATE_WITHOUT_YEAR_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, date);
        } else {
            // The day number is passed as the format argument of the resource string. For example,
            // day 3 fills the resource's placeholder with 3.
            return ApplicationManager.getContext().getString(R.string.schedule_visit_activity_day, day);
        }
    }

    public String getTimeString() {
        // Returns "--:--" until setTime has been called with a non-null value.
        if (time != null) {
            return Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, time);
        } else {
            return "--:--";
        }
    }
}
