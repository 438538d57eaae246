/*
 * Holds a bank's name and code, which Gson reads from the bank_name and bank_code JSON keys, and
 * exposes both read-only.
 */
package co.pellavio.ontrack.entities.market;

import com.google.gson.annotations.SerializedName;

public class Bank {

    @SerializedName("bank_name")
    private String bankName;

    @SerializedName("bank_code")
    private String bankCode;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }
}
