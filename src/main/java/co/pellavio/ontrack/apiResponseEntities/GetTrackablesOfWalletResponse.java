/*
 * Deserialized reply listing the trackables of a wallet. Each entry holds a trackable code, an
 * existed value and an organization id.
 */
package co.pellavio.ontrack.apiResponseEntities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetTrackablesOfWalletResponse {
    @SerializedName("trackables")
    private ArrayList<WalletTrackable> walletTrackables;

    public ArrayList<WalletTrackable> getWalletTrackables() {
        return walletTrackables;
    }

    public class WalletTrackable {
        @SerializedName("fk_trackable_code")
        private String code;
        /**
         * Kept as the raw integer from the JSON, 0 when absent; getExisted returns it without
         * turning it into a boolean.
         */
        private int existed;
        @SerializedName("fk_organization")
        private int idOrganization;
        public String getCode() {
            return code;
        }

        public int getExisted() {
            return existed;
        }
    }
}
