/*
 * Deserialized reply that carries only one integer id, read from the
 * id_market_customer_restriction key.
 */
package co.pellavio.ontrack.apiResponseEntities;

import com.google.gson.annotations.SerializedName;

public class CreateRestrictionResponse {
    @SerializedName("id_market_customer_restriction")
    private int restrictionId;

    public int getRestrictionId() {
        return restrictionId;
    }
}
