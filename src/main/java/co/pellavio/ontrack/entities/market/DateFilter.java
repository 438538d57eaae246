package co.pellavio.ontrack.entities.market;

import global.ontrack.utilsmodule.Operations;

import org.joda.time.DateTime;

/**
 * A named date range for the wallet movements list. The bounds are kept as the strings sent to
 * the market server: UTC, in the server's node date-time format.
 */
public class DateFilter {

    private String name;
    private String startDate;
    private String endDate;

    public DateFilter(String name, String startDate, String endDate) {
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Builds a filter from local date-times, converting both bounds to UTC server strings.
     */
    public static DateFilter createDateFilter(String name, DateTime startDate, DateTime endDate) {
        String start = Operations.dateToString(Operations.SERVER_DATE_TIME_NODE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.UTC_TIME_ZONE, startDate);
        String end = Operations.dateToString(Operations.SERVER_DATE_TIME_NODE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.UTC_TIME_ZONE, endDate);
        return new DateFilter(name, start, end);
    }

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
