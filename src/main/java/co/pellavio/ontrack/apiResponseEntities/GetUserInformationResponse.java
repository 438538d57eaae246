/*
 * Deserialized reply with the user's market settings: balance, feature flags, sale point types,
 * wallets and fee configuration. The fee fields are boxed so absent keys can be told apart, and
 * their getters turn null into fixed defaults.
 */
package co.pellavio.ontrack.apiResponseEntities;

import co.pellavio.ontrack.entities.market.SalePointType;
import co.pellavio.ontrack.entities.market.Wallet;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetUserInformationResponse {
    /**
     * The money key is mapped into the int balance, which reads as 0 when the key is absent.
     */
    @SerializedName("money")
    private int balance;
    @SerializedName("payroll_deduction")
    private boolean payrollDeduction;
    private boolean presales;
    @SerializedName("total_restriction")
    private boolean totalRestriction;
    @SerializedName("payment_redirect")
    private boolean paymentRedirect;
    @SerializedName("sale_points_type")
    private ArrayList<SalePointType> salePointTypes;
    @SerializedName("trackable_wallets")
    private ArrayList<Wallet> wallets;
    /**
     * Boxed so that a missing key stays null instead of turning into 0.
     */
    @SerializedName("fee_enabled")
    private Integer feeEnabled;
    @SerializedName("fee_type")
    private Integer feeType;
    @SerializedName("fee_amount")
    private Double feeAmount;

    public GetUserInformationResponse() {

    }

    public int getBalance() {
        return balance;
    }

    public boolean hasPayrollDeduction() {
        return payrollDeduction;
    }

    public boolean hasPresales() {
        return presales;
    }

    public boolean hasTotalRestriction() {
        return totalRestriction;
    }

    public boolean hasPaymentRedirect() {
        return paymentRedirect;
    }

    public ArrayList<SalePointType> getSalePointTypes() {
        return salePointTypes;
    }

    public ArrayList<Wallet> getWallets() {
        return wallets;
    }

    public boolean hasFeeEnabled() {
        // Only a value of exactly 1 enables the fee; null, 0 or any other number returns false.
        return feeEnabled != null && feeEnabled == 1;
    }

    /**
     * Returns 0 when fee_type is absent; any other value is returned as sent.
     */
    public int getFeeType() {
        return feeType != null ? feeType:0;
    }

    /**
     * Returns 0.0 when fee_amount is absent, so callers can do arithmetic without a null check.
     */
    public double getFeeAmount() {
        return feeAmount != null ? feeAmount:0;
    }
}
