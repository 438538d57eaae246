/*
 * Deserialized reply wrapping a face register entry and formatting its registration date for
 * display. The date string is read in the server date-time format and rewritten in a friendly
 * date-time format, with the local zone on both sides, so the clock time is not shifted.
 */
package co.pellavio.ontrack.apiResponseEntities;

import com.google.gson.annotations.SerializedName;

import global.ontrack.utilsmodule.Operations;

public class GetFaceRegisterResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data{
        @SerializedName("face_register")
        private FaceRegister faceRegister;

        public FaceRegister getFaceRegister() {
            return faceRegister;
        }
    }
    public class FaceRegister{
        @SerializedName("date_register")
        private String dateRegister;

        public String getDateRegister() {
            // Any exception during parsing or formatting yields a dashed placeholder, unlike
            // GetCcuInfoResponse, which returns "error" in that case.
            try {
                return Operations.dateToString(Operations.FRIENDLY_DATE_TIME_FORMAT,
                        Operations.LOCAL_TIME_ZONE,
                        Operations.LOCAL_TIME_ZONE,
                        Operations.stringToDate(Operations.SERVER_DATE_TIME_FORMAT,
                                Operations.LOCAL_TIME_ZONE,
                                Operations.LOCAL_TIME_ZONE,
                        dateRegister));
            } catch (Exception e) {
                return "--/--/-- --:--:--";
            }
        }
    }
}
