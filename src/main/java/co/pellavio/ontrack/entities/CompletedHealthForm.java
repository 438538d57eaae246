/*
 * Records one submitted health form: its daily and risk integers and its local-time date. It also
 * turns that date into a display label. The no-argument constructor leaves every field null, to be
 * filled through the setters.
 */
package co.pellavio.ontrack.entities;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletedHealthForm {

    /**
     * Boxed so that an unfilled form can hold null, which the no-argument constructor leaves in
     * place.
     */
    private Integer daily;
    private Integer risk;
    private DateTime date;

    public CompletedHealthForm() {
    }

    /**
     * Both integers must be present. A JSON error becomes a completed-health-form format error,
     * while a bad date comes out as a DateException.
     */
    public CompletedHealthForm(JSONObject completedHealthFormJSONObject) throws WrongEntityFormatException, DateException {
        try {
            daily = completedHealthFormJSONObject.getInt(KeyParameters.HealthForm.DAILY_KEY.getValue());
            risk = completedHealthFormJSONObject.getInt(KeyParameters.HealthForm.RISK_KEY.getValue());
            date = Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, Operations.getString(completedHealthFormJSONObject, KeyParameters.General.DATE_KEY.getValue()));
        }
        catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.COMPLETED_HEALTH_FORM.getValue());
        }
    }

    public Integer getDaily() {
        return daily;
    }

    public void setDaily(Integer daily) {
        this.daily = daily;
    }

    public Integer getRisk() {
        return risk;
    }

    public void setRisk(Integer risk) {
        this.risk = risk;
    }

    public DateTime getDate() {
        return date;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    /**
     * Checks for today first, then yesterday, and otherwise falls back to the full weekday name,
     * two-digit day, full month name and four-digit year. Both zones are local, so the date is
     * formatted without a time-zone shift.
     */
    public String getLabelDate() {
        String result;
        if(Operations.isToday(date)) {
            result = ApplicationManager.getContext().getString(R.string.today);
        }
        else if (Operations.isYesterday(date)) {
            result = ApplicationManager.getContext().getString(R.string.yesterday);
        }
        else {
            result = Operations.dateToString(DateTimeFormat.forPattern("EEEE, dd MMMM yyyy"), Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, date);
        }
        return result;
    }
}
