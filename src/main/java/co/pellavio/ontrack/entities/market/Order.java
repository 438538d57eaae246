/*
 * Represents a placed order read from JSON and turns its raw fields into display text for order
 * lists. The date methods parse server timestamps as UTC, convert them to local time and replace
 * recent days with relative words. getStatus maps the numeric sale status in SaleInformation to a
 * label. getSalePointTypeName walks the nested organization to its sale point type. Organization
 * and SalePointType are inner classes of Order, so inside this file SalePointType means the nested
 * class, not the package-level one.
 */
package co.pellavio.ontrack.entities.market;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import com.google.gson.annotations.SerializedName;

import global.ontrack.utilsmodule.Operations;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class Order {

    private Customer customer;
    /**
     * Package-private, unlike the other fields, so classes in this package can reach it directly.
     */
    ArrayList<OrderProduct> products;
    private Organization organization;
    @SerializedName("sale_information")
    private SaleInformation saleInformation;
    private String comment;

    private String datetime; // Pickup date
    @SerializedName("transaction_value")
    private int transactionValue;

    /**
     * Leaves organization null, so getSalePointTypeName returns N/A for orders built here.
     */
    public Order(String datetime, int transactionValue, Customer customer, ArrayList<OrderProduct> products, SaleInformation saleInformation, String comment) {
        this.datetime = datetime;
        this.transactionValue = transactionValue;
        this.customer = customer;
        this.products = products;
        this.saleInformation = saleInformation;
        this.comment = comment;
    }

    public Customer getCustomer() {
        return customer;
    }

    public ArrayList<OrderProduct> getProducts() {
        return products;
    }

    public SaleInformation getSaleInformation() {
        return saleInformation;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Reads the sale's created date, not the datetime field. Only the text before the first dot is
     * kept, which drops any fractional part, and it is parsed as UTC into local time. Today and
     * yesterday get a word plus the time, and other days get a full date-time. A null
     * saleInformation or a parse failure is swallowed, and the method returns an empty string.
     */
    public String getDatetime() {
        String date = "";
        try {
            DateTime orderDateTime = Operations.stringToDate(Operations.SERVER_DATE_TIME_NODE_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, saleInformation.getCreatedDate().split("\\.")[0]);
            if (Operations.isToday(orderDateTime)) {
                date = ApplicationManager.getContext().getString(R.string.today) + " - " + Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, orderDateTime);
            } else if (Operations.isYesterday(orderDateTime)) {
                date = ApplicationManager.getContext().getString(R.string.yesterday) + " - " + Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, orderDateTime);
            } else {
                date = Operations.dateToString(Operations.FRIENDLY_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, orderDateTime);
            }
        } catch (Exception e) {}
        return date;
    }

    /**
     * Formats the datetime field the same way but without a time. It also recognizes tomorrow, and
     * failures again return an empty string.
     */
    public String getPickupDate () {
        String date = "";
        try {
            DateTime pickupDateTime = Operations.stringToDate(Operations.SERVER_DATE_TIME_NODE_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, datetime.split("\\.")[0]);
            if (Operations.isToday(pickupDateTime)) {
                date = ApplicationManager.getContext().getString(R.string.today);
            } else if (Operations.isYesterday(pickupDateTime)) {
                date = ApplicationManager.getContext().getString(R.string.yesterday);
            } else if (Operations.isTomorrow(pickupDateTime)) {
                date = ApplicationManager.getContext().getString(R.string.tomorrow);
            } else {
                date = Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, pickupDateTime);
            }
        } catch (Exception e) {}
        return date;
    }

    public String getTitle () {
        return customer.getName();
    }

    /**
     * Negates the stored value before formatting, so a transactionValue of -2500 reaches the
     * formatter as 2500 and a positive value comes out negative.
     */
    public String getAmount () {
        return Operations.getCurrencyFormattedValue(transactionValue * -1, 100);
    }

    /**
     * Requires saleInformation to be set. Values outside the six SaleInformation constants get the
     * generic other label.
     */
    public String getStatus () {
        switch (saleInformation.getSaleStatus()) {
            case SaleInformation.SCHEDULED_SALE: return ApplicationManager.getContext().getString(R.string.sale_information_status_scheduled_sale);
            case SaleInformation.IN_PROGRESS: return ApplicationManager.getContext().getString(R.string.sale_information_status_in_progress);
            case SaleInformation.PENDING_PICKUP: return ApplicationManager.getContext().getString(R.string.sale_information_status_pending_pickup);
            case SaleInformation.DELIVERED: return ApplicationManager.getContext().getString(R.string.sale_information_status_delivered);
            case SaleInformation.CANCELED: return ApplicationManager.getContext().getString(R.string.sale_information_status_canceled);
            case SaleInformation.LATE_PICKUP: return ApplicationManager.getContext().getString(R.string.sale_information_status_late_pickup);
            default: return ApplicationManager.getContext().getString(R.string.sale_information_status_other);
        }
    }

    /**
     * Returns the literal N/A when either the organization or its sale point type is absent.
     */
    public String getSalePointTypeName () {
        if (organization != null && organization.getSalePointType() != null) {
            return organization.getSalePointType().getName();
        } else {
            return "N/A";
        }
    }

    public class SalePointType {

        private String name;

        public String getName() {
            return name;
        }
    }

    public class Organization {

        @SerializedName("sale_point_type")
        private SalePointType salePointType;

        public SalePointType getSalePointType() {
            return salePointType;
        }
    }
}
