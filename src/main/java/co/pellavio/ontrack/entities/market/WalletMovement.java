/*
 * Represents one wallet movement deserialized with Gson, which is either a purchase or a top-up. A
 * non-null customer marks a purchase, which uses transactionValue, saleInformation and
 * organization. A null customer marks a top-up, which uses amount, datetime and paymentMethod.
 * Each display getter branches on that test to build its date, title, amount and type text, and
 * getOrder rebuilds an Order only for purchases.
 */
package co.pellavio.ontrack.entities.market;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import com.google.gson.annotations.SerializedName;

import global.ontrack.utilsmodule.Operations;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class WalletMovement {

    /**
     * Server payment method strings matched by the switch on paymentMethod in getType.
     */
    public static final String PSE = "PSE";
    public static final String CREDIT_CARD = "CREDIT_CARD";
    public static final String CASHIER = "CASHIER";
    public static final String TRANSFER = "TRANSFER";
    public static final String REFUND = "REFUND";
    public static final String PAYROLL_DEDUCTION = "PAYROLL_DEDUCTION";

    /**
     * Purchases
     **/
    private Customer customer;
    private ArrayList<OrderProduct> products;
    private String comment;
    @SerializedName("idempotence_key")
    private String idempotenceKey;
    private String datetime;
    private String status;
    @SerializedName("transaction_value")
    private int transactionValue;
    @SerializedName("sale_information")
    private SaleInformation saleInformation;
    private Organization organization;

    /**
     * Recharges
     **/
    private int amount;
    @SerializedName("payment_method")
    private String paymentMethod;

    public Customer getCustomer() {
        return customer;
    }

    public ArrayList<OrderProduct> getProducts() {
        return products;
    }

    public String getIdempotenceKey() {
        return idempotenceKey;
    }

    public String getDatetime() {
        String result = "";
        try {
            if (customer != null) {
                // Purchases take their time from saleInformation's created date; only the text
                // before the first dot is parsed, read as UTC and converted to local time.
                DateTime date = Operations.stringToDate(Operations.SERVER_DATE_TIME_NODE_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, saleInformation.getCreatedDate().split("\\.")[0]);
                // Today and yesterday get a localized word plus only the time; older dates use the
                // full date-time format.
                if (Operations.isToday(date)) {
                    result = ApplicationManager.getContext().getString(R.string.today) + " - " + Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, date);
                } else if (Operations.isYesterday(date)) {
                    result = ApplicationManager.getContext().getString(R.string.yesterday) + " - " + Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, date);
                } else {
                    result = Operations.dateToString(Operations.FRIENDLY_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, date);
                }
            } else {
                // Top-ups parse the top-level datetime field the same way.
                DateTime date = Operations.stringToDate(Operations.SERVER_DATE_TIME_NODE_FORMAT, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, datetime.split("\\.")[0]);
                if (Operations.isToday(date)) {
                    result = ApplicationManager.getContext().getString(R.string.today) + " - " + Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, date);
                } else if (Operations.isYesterday(date)) {
                    result = ApplicationManager.getContext().getString(R.string.yesterday) + " - " + Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, date);
                } else {
                    result = Operations.dateToString(Operations.FRIENDLY_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, date);
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public String getTitle() {
        if (customer != null) return customer.getName();
        else
            return ApplicationManager.getContext().getString(R.string.home_fragment_top_up);
    }

    public String getAmount() {
        // Purchases are negated so they read as debits. Example: a transactionValue of 2500 is
        // formatted as -2500, while a top-up amount of 2500 stays positive.
        if (customer != null) return Operations.getCurrencyFormattedValue(transactionValue * -1, 100d);
        else return Operations.getCurrencyFormattedValue(amount, 100d);
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        String type = "";
        if (customer != null) {
            // Purchases are labeled with the organization's sale point type name, or with "N/A"
            // when the organization or its type is missing.
            if (organization != null && organization.getSalePointType() != null) {
                type = ApplicationManager.getContext().getString(R.string.wallet_movements_fragment_sale, organization.getSalePointType().getName());
            } else {
                type = ApplicationManager.getContext().getString(R.string.wallet_movements_fragment_sale, "N/A");
            }
        } else {
            // For top-ups paymentMethod must be non-null, because switching on a null String
            // throws NullPointerException, and this call is outside any catch.
            switch (paymentMethod) {
                case PSE:
                    type = ApplicationManager.getContext().getString(R.string.payment_type_pse);
                    break;

                case CREDIT_CARD:
                    type = ApplicationManager.getContext().getString(R.string.payment_type_credit_card);
                    break;

                case CASHIER:
                    type = ApplicationManager.getContext().getString(R.string.payment_type_cashier);
                    break;

                case TRANSFER:
                    type = ApplicationManager.getContext().getString(R.string.payment_type_transfer);
                    break;

                case REFUND:
                    type = ApplicationManager.getContext().getString(R.string.payment_type_refund);
                    break;

                case PAYROLL_DEDUCTION:
                    type = ApplicationManager.getContext().getString(R.string.payment_type_payroll_deduction);
                    break;

                // Unrecognized methods show the raw server string unchanged.
                default:
                    type = paymentMethod;
                    break;
            }
        }
        return type;
    }

    /**
     * Purchases are rebuilt as an Order from the stored fields; top-ups have no order and give
     * null.
     */
    public Order getOrder() {
        if (customer != null)
            return new Order(datetime, transactionValue, customer, products, saleInformation, comment);
        else
            return null;
    }

    /**
     * Non-static inner class holding the sale point type whose name getType reads.
     */
    public class Organization {

        @SerializedName("sale_point_type")
        private Order.SalePointType salePointType;

        public Order.SalePointType getSalePointType() {
            return salePointType;
        }

    }

    public class SalePointType {

        private String name;

        public String getName() {
            return name;
        }

    }

    public class PayinInfo {

        private int amount;

        private String paymentMethod;

        private int transferStatusCode;

        public int getAmount() {
            return amount;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public int getTransferStatusCode() {
            return transferStatusCode;
        }
    }
}
