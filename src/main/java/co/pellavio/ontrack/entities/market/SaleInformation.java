/*
 * Holds a sale's status code and its created and last-modified timestamps read from JSON. The
 * dates stay as raw strings for callers such as Order to parse.
 */
package co.pellavio.ontrack.entities.market;

import com.google.gson.annotations.SerializedName;

public class SaleInformation {

    /**
     * Order.getStatus compares saleStatus against these codes, and any other value gets the
     * generic label there.
     */
    public static final int SCHEDULED_SALE = 0;
    public static final int IN_PROGRESS = 1;
    public static final int PENDING_PICKUP = 2;
    public static final int DELIVERED = 3;
    public static final int CANCELED = 4;
    public static final int LATE_PICKUP = 5;

    @SerializedName("created_date")
    private String createdDate;
    @SerializedName("last_modify")
    private String lastModifiedDate;
    @SerializedName("sale_status")
    private int saleStatus;

    public int getSaleStatus() {
        return saleStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }
}
