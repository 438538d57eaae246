/*
 * Collects the products a customer picks for one sale point type on a list of date strings,
 * turning each product into an Item and deriving a total, a display date and a comment from those
 * items. Item copies a product's temporal quantity when it is built, so set that quantity before
 * calling addItem. Only setSalePoint fills the sale point.
 */
package co.pellavio.ontrack.entities.market;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import global.ontrack.utilsmodule.Operations;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class Cart {

    private SalePoint salePoint;
    private SalePointType salePointType;
    private ArrayList<Item> items;
    private ArrayList<String> dates;

    public Cart (SalePointType salePointType, ArrayList<String> dates) {
        this.salePointType = salePointType;
        this.items = new ArrayList<>();
        this.dates = dates;
    }

    public SalePointType getSalePointType() {
        return salePointType;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public ArrayList<String> getDates () {
        return dates;
    }

    public SalePoint getSalePoint() {
        return salePoint;
    }

    public void setSalePoint(SalePoint salePoint) {
        this.salePoint = salePoint;
    }

    /**
     * Each call wraps the product in a new Item, so adding the same product twice gives two
     * separate items.
     */
    public void addItem (Product product) {
        items.add(new Item(product));
    }

    public void removeItem (Item item) {
        items.remove(item);
    }

    /**
     * Sums each item's price times quantity, so items of 1500×2 and 500×1 give 3500. An empty cart
     * gives 0.
     */
    public int getTotal () {
        int total = 0;
        for (Item item : items) {
            total += item.getTotal();
        }
        return total;
    }

    public String getFormattedTotal () {
        int total = 0;
        for (Item item : items) {
            total += item.getTotal();
        }
        return Operations.getCurrencyFormattedValue(total, 100);
    }

    /**
     * With more than one date, returns a message holding the count. Otherwise it parses the single
     * date from the server format and reformats it as a friendly weekday date. An empty or null
     * list, or an unparsable string, throws inside the try and yields an empty string.
     */
    public String getFormattedDate () {
        try {
            if (dates.size() > 1) {
                return ApplicationManager.getContext().getString(R.string.select_products_fragment_claim_multiple_dates, dates.size());
            }
            DateTime dateTime = Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, dates.get(0));
            return Operations.dateToString(Operations.FRIENDLY_DATE_WEEKDAY_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, dateTime);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the first non-empty comment in item order, or null when no item has one.
     */
    public String getComments () {
        for (Item item : items) {
            if (item.getComments() != null && !item.getComments().isEmpty()) {
                return item.getComments();
            }
        }
        return null;
    }
}
