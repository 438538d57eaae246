/*
 * Checks the static helpers of Operations against fixed inputs, with no state shared between
 * tests. It covers date parsing and formatting between time zones, day comparisons against the
 * current clock, and tolerant JSON getters. It also covers email and number patterns, currency
 * text, and the list of points that approximates a circle on the map.
 */
package global.ontrack.utilsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import global.ontrack.utilsmodule.exceptions.DateException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperationsTest {

    /**
     * Bogotá keeps UTC−5 all year with no daylight time, so the hour shift in the date test is
     * always five.
     */
    private static final DateTimeZone BOGOTA = DateTimeZone.forID("America/Bogota");

    @Test
    public void datesAreReadAndWrittenAcrossTimeZones() throws Exception {
        // Read as UTC and moved to Bogotá, 15:30 UTC minus five hours gives 10:30; writing it back
        // from Bogotá to UTC restores the same string.
        DateTime date = Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, DateTimeZone.UTC, BOGOTA, "2024-03-01 15:30:00");
        assertEquals(10, date.getHourOfDay());
        assertEquals("2024-03-01 15:30:00", Operations.dateToString(Operations.SERVER_DATE_TIME_FORMAT, BOGOTA, DateTimeZone.UTC, date));
        // A date alone stands for the end of that day.
        DateTime day = Operations.stringToDate(Operations.SERVER_DATE_FORMAT, DateTimeZone.UTC, DateTimeZone.UTC, "2024-03-01");
        assertEquals(23, day.getHourOfDay());
        assertEquals(59, day.getSecondOfMinute());
    }

    @Test(expected = DateException.class)
    public void aDateThatDoesNotFitItsFormatIsRefused() throws Exception {
        // A day/month/year string does not match the server date-time pattern, so stringToDate
        // must throw DateException.
        Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, DateTimeZone.UTC, DateTimeZone.UTC, "01/03/2024");
    }

    @Test
    public void todayYesterdayAndTomorrow() {
        // The day checks compare against the current date, so the inputs are built from now rather
        // than from fixed dates.
        DateTime now = DateTime.now();
        assertTrue(Operations.isToday(now));
        assertTrue(Operations.isYesterday(now.minusDays(1)));
        assertTrue(Operations.isTomorrow(now.plusDays(1)));
        assertFalse(Operations.isToday(now.plusDays(1)));
    }

    @Test
    public void jsonValuesAreReadWhateverTheirType() throws Exception {
        // Each key tests one coercion: a JSON null reads as null, a numeric string is parsed, a
        // boolean read as an int gives 0 instead of throwing, and strings and integers both read
        // as doubles.
        JSONObject json = new JSONObject("{\"s\":null,\"i\":\"42\",\"n\":7,\"d\":\"2.5\",\"b\":true}");
        assertNull(Operations.getString(json, "s"));
        assertEquals(42, Operations.getInt(json, "i"));
        assertEquals(7, Operations.getInt(json, "n"));
        assertEquals(0, Operations.getInt(json, "b"));
        assertEquals(2.5, Operations.getDouble(json, "d"), 0);
        assertEquals(7.0, Operations.getDouble(json, "n"), 0);
    }

    @Test
    public void textRules() {
        assertTrue(Operations.isEmailValid("parent@example.com"));
        assertFalse(Operations.isEmailValid("parent@"));
        assertTrue(Operations.isRegexValid(Operations.NUMERIC_INTEGER_REGEX, "120"));
        // The integer pattern refuses a leading zero, while the general numeric pattern accepts
        // thousands commas and a decimal part.
        assertFalse(Operations.isRegexValid(Operations.NUMERIC_INTEGER_REGEX, "012"));
        assertTrue(Operations.isRegexValid(Operations.NUMERIC_REGEX, "1,250.5"));
    }

    @Test
    public void numberAndCircleRules() {
        // The test expects 2500 with 100 to give $25, and a second argument of 0 to leave 1234.5
        // as it is, written with a thousands comma.
        assertEquals("$25", Operations.getCurrencyFormattedValue(2500, 100));
        assertEquals("$1,234.5", Operations.getCurrencyFormattedValue(1234.5, 0));
        // Four points around the centre plus one more, whose latitude matches the first, give
        // five. The first point lies due north, so its longitude equals the centre's.
        List<LatLng> circle = Operations.coordinatesForCircle(new LatLng(4.6, -74.1), 1000, 4);
        assertEquals(5, circle.size());
        assertEquals(circle.get(0).latitude, circle.get(4).latitude, 1e-9);
        // North first: about 1000 m is 0.009 degrees of latitude.
        assertEquals(4.609, circle.get(0).latitude, 1e-3);
        assertEquals(-74.1, circle.get(0).longitude, 1e-9);
    }
}
