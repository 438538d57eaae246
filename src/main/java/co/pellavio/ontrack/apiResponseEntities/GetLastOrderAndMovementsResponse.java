/*
 * Deserialized reply combining the last market order and the list of wallet movements; each stays
 * null when its key is absent.
 */
package co.pellavio.ontrack.apiResponseEntities;

import co.pellavio.ontrack.entities.market.Order;
import co.pellavio.ontrack.entities.market.WalletMovement;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetLastOrderAndMovementsResponse {
    @SerializedName("last_order")
    private Order lastOrder;
    @SerializedName("wallet_movements")
    private ArrayList<WalletMovement> walletMovements;

    /**
     * The empty constructor leaves both fields null until the JSON library fills them.
     */
    public GetLastOrderAndMovementsResponse() {

    }

    public Order getLastOrder() {
        return lastOrder;
    }

    public ArrayList<WalletMovement> getWalletMovements() {
        return walletMovements;
    }
}
