/*
 * Carries the error and success strings of a wallet check, as read by Gson.
 */
package co.pellavio.ontrack.apiResponseEntities;

public class HasWalletResponse {
    private String error, success;

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
