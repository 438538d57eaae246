/*
 * Deserialized reply holding the single string read from the customer_wallet key.
 */
package co.pellavio.ontrack.apiResponseEntities;

import com.google.gson.annotations.SerializedName;

public class CreateWalletResponse {
    @SerializedName("customer_wallet")
    private String customerWallet;

    public String getCustomerWallet() {return customerWallet;}
}
