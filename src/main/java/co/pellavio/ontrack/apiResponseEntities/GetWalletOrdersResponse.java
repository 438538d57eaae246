/*
 * Holds one page of wallet orders read by Gson, with the JSON key "wallet_transactions" mapped
 * onto the orders list, plus its pagination details.
 */
package co.pellavio.ontrack.apiResponseEntities;

import co.pellavio.ontrack.entities.market.Order;
import co.pellavio.ontrack.entities.market.Pagination;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetWalletOrdersResponse {
    @SerializedName("wallet_transactions")
    private ArrayList<Order> orders;
    private Pagination pagination;

    public ArrayList<Order> getOrders() {
        return orders;
    }

    public Pagination getPagination() {
        return pagination;
    }
}
