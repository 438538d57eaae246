/*
 * Deserialized reply holding the wallet movement list from the wallet_movements key; the list is
 * left null when the key is absent.
 */
package co.pellavio.ontrack.apiResponseEntities;

import co.pellavio.ontrack.entities.market.WalletMovement;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetWalletMovementsResponse {
    @SerializedName("wallet_movements")
    private ArrayList<WalletMovement> walletMovements;

    /**
     * The empty constructor lets the JSON library create the object before it fills the field.
     */
    public GetWalletMovementsResponse() {

    }

    public ArrayList<WalletMovement> getWalletMovements() {
        return walletMovements;
    }
}
