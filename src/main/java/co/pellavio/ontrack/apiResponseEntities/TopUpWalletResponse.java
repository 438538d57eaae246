/*
 * Models a wallet top-up reply read by Gson: an outer wrapper with one nested Response that holds
 * the payment type, status, bank URL, idempotence key, amounts and timestamp. The amount getters
 * come in pairs: a raw int, and a display string built through Operations. getPaymentMethod and
 * getCreateTime turn the raw type and datetime into localized text.
 */
package co.pellavio.ontrack.apiResponseEntities;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import com.google.gson.annotations.SerializedName;

import global.ontrack.utilsmodule.Operations;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class TopUpWalletResponse {
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * Non-static inner class, so each instance belongs to an outer TopUpWalletResponse; the three
     * constants name the status strings that getStatus can be compared against.
     */
    public class Response {
        public static final String IN_PROGRESS = "IN_PROGRESS";
        public static final String SUCCESSFUL = "SUCCESSFUL";
        public static final String FAILED = "FAILED";

        private String type, datetime;
        @SerializedName(value = "url_bank")
        private String urlBank;
        @SerializedName(value = "idempotence_key")
        private String idempotenceKey;
        private String status;
        private int amount, fee;
        @SerializedName(value = "total_amount")
        private int totalAmount;
        @SerializedName(value = "pse_tried")
        private boolean pseTried;

        public String getStatus() {
            return status;
        }

        public String getIdempotenceKey() {
            return idempotenceKey;
        }

        public String getType() {
            return type;
        }

        /**
         * Maps each known type code to its localized label through the application context, and
         * returns any other code unchanged. A null type makes the String switch throw a
         * NullPointerException, so type must be set before this is called.
         */
        public String getPaymentMethod(){
            switch(type){
                case "CASHIER":
                    return ApplicationManager.getContext().getString(R.string.payment_type_cashier);
                case "CREDIT_CARD":
                    return ApplicationManager.getContext().getString(R.string.payment_type_credit_card);
                case "PSE":
                    return ApplicationManager.getContext().getString(R.string.payment_type_pse);
                case "REFUND":
                    return ApplicationManager.getContext().getString(R.string.payment_type_refund);
                case "TRANSFER":
                    return ApplicationManager.getContext().getString(R.string.payment_type_transfer);
                case "PAYROLL_DEDUCTION":
                    return ApplicationManager.getContext().getString(R.string.payment_type_payroll_deduction);
            }
            return type;
        }

        public int getAmountInt() {
            return amount;
        }

        /**
         * Passes the raw integer amount, together with 100.0, to
         * Operations.getCurrencyFormattedValue for display; use getAmountInt for arithmetic.
         */
        public String getAmount() {
            return Operations.getCurrencyFormattedValue(amount, 100.0d);
        }

        public int getFeeInt() {
            return fee;
        }

        public String getFee() {
            return Operations.getCurrencyFormattedValue(fee, 100.0d);
        }

        public int getTotalAmountInt() {
            return totalAmount;
        }

        public String getTotalAmount() {
            return Operations.getCurrencyFormattedValue(totalAmount, 100.0d);
        }

        /**
         * Parses datetime as UTC with a pattern that has six fractional-second digits, converts it
         * to local time and formats it in the friendly format. A null, malformed or otherwise
         * failing value yields "N/A" instead of an exception.
         */
        public String getCreateTime(){
            try{
                org.joda.time.format.DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS");
                DateTime dateUtc = Operations.stringToDate(formatter, Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE, datetime);
                return Operations.dateToString(Operations.FRIENDLY_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, dateUtc);
            }catch(Exception e){
                return "N/A";
            }
        }

        public String getUrlBank() {
            return urlBank;
        }

        public boolean isPseTried() {
            return pseTried;
        }
    }
}
