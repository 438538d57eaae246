/*
 * Deserialized reply listing restrictions grouped by trackable. The top-level data array becomes
 * TrackableRestrictions entries, each holding a trackable code, an organization id and one
 * Restrictions object. That object holds product restrictions, a money restriction and sale point
 * type restrictions. The getters return the parsed objects and lists as they are, with no defaults
 * applied.
 */
package co.pellavio.ontrack.apiResponseEntities;

import co.pellavio.ontrack.entities.market.MoneyRestriction;
import co.pellavio.ontrack.entities.market.ProductRestriction;
import co.pellavio.ontrack.entities.market.SalePointTypeRestriction;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetRestrictionsResponse{
    /**
     * Mapped from the data key; it is null when the key is absent and empty when the server sends
     * an empty array.
     */
    @SerializedName("data")
    private ArrayList<TrackableRestrictions> trackableRestrictions;

       public GetRestrictionsResponse() {

        }

    public ArrayList<TrackableRestrictions> getTrackableRestrictions() {
        return trackableRestrictions;
    }

    public class TrackableRestrictions{
        @SerializedName("fk_organization")
        private int organizationId;
        private String code;
        private Restrictions restrictions;

        public String getCode() {
            return code;
        }

        public int getOrganizationId() {
            return organizationId;
        }

        public Restrictions getRestrictions() {
            return restrictions;
        }
    }

    /**
     * Each of the three parts is null when its key is missing, so callers must check each one
     * separately.
     */
    public class Restrictions{
        @SerializedName("products")
        private ArrayList<ProductRestriction> productRestrictions;
        @SerializedName("money")
        private MoneyRestriction moneyRestriction;
        @SerializedName("sale_point_types")
        private ArrayList<SalePointTypeRestriction> salePointTypeRestrictions;

        public MoneyRestriction getMoneyRestriction() {
            return moneyRestriction;
        }
        public ArrayList<SalePointTypeRestriction> getSalePointTypeRestrictions() {
            return salePointTypeRestrictions;
        }
        public ArrayList<ProductRestriction> getProductRestrictions() {
            return productRestrictions;
        }
    }
}
