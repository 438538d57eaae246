/*
 * Deserialized reply to a sale request: a nested response object that holds a success flag and a
 * numeric status code.
 */
package co.pellavio.ontrack.apiResponseEntities;

import com.google.gson.annotations.SerializedName;

public class CreateSaleResponse {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        private boolean success;
        /**
         * Read from status_code; it stays 0 when the key is absent, just as success stays false.
         */
        @SerializedName("status_code")
        private int statusCode;

        public boolean isSuccess() {
            return success;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }
}
