/*
 * Deserialized reply wrapping a data object whose text field is returned as received.
 */
package co.pellavio.ontrack.apiResponseEntities;

public class GetFaceRecognitionTermsResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data{
        private String text;

        public String getText() {
            return text;
        }
    }
}
