/*
 * Groups a date string with its list of MarketTrackable entries. Both are fixed at construction
 * and returned as given, and the list reference is stored as passed.
 */
package co.pellavio.ontrack.entities.market;

import java.util.ArrayList;

public class PendingCart {

    private String date;
    private ArrayList<MarketTrackable> marketTrackables;

    public PendingCart (String date, ArrayList<MarketTrackable> marketTrackables) {
        this.date = date;
        this.marketTrackables = marketTrackables;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<MarketTrackable> getMarketTrackables() {
        return marketTrackables;
    }
}
