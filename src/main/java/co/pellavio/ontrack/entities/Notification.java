package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Notification class
 */

public class Notification implements Comparable<Notification>{
    //region Enums
    public enum NotificationType {
        /**
         * Constant names use '_' where the value has '-', since hyphens are not allowed in
         * identifiers. Parsing matches the hyphenated value, e.g. "EV-RS" gives EV_RS.
         */
        EV_RS("EV-RS"),
        EV_RF("EV-RF"),
        EV_TP("EV-TP"),
        EV_TD("EV-TD"),
        EV_TNP("EV-TNP"),
        EV_TND("EV-TND"),
        EV_TNV("EV-TNV"),
        EV_TLV("EV-TLV"),
        EV_TIV("EV-TIV"),
        EV_EC("EV-EC"),
        EV_RA("EV-RA"),
        EV_LIN("EV-LIN"),
        EV_LOUT("EV-LOUT"),
        NEV_EPC("NEV-EPC"),
        FA_AFI("FA-AFI"),
        FA_AFO("FA-AFO"),
        RE_ACC("RE-ACC"),
        RE_MF("RE-MF"),
        RE_BEH("RE-BEH"),
        RE_HEA("RE-HEA"),
        RE_WR("RE-WR"),
        RE_TR("RE-TR"),
        AN_GA("AN-GA"),
        DN_NDN("DN-NDN"),
        DN_CVE("DN-CVE"),
        HEA_REM("HEA-REM");

        private final String value;

        NotificationType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Exact, case-sensitive match on the hyphenated string. Unknown values return null.
         */
        public static NotificationType getNotificationType(String value){
            for(NotificationType type:NotificationType.values()){
                if(type.getValue().equals(value))
                    return type;
            }
            return null;
        }
    }
    //endregion

    //region Attributes
    private int id;
    private NotificationType abbreviation;
    private String image;
    private int type;
    private boolean enabled;
    private boolean show;
    //endregion

    //region Constructor
    /***
     * Creates notification's object from json
     * @param notification json with notification's data
     * @throws WrongEntityFormatException
     */
    public Notification(JSONObject notification) throws WrongEntityFormatException {
        try {
            id = notification.getInt(KeyParameters.General.ID_KEY.getValue());
            abbreviation = NotificationType.getNotificationType(Operations.getString(notification, KeyParameters.General.ABBREVIATION_KEY.getValue()));
            image = Operations.getString(notification, KeyParameters.General.IMAGE_KEY.getValue());
            type = notification.getInt(KeyParameters.General.TYPE_KEY.getValue());
            // Only the int 1 counts as enabled. 0, 2 or any other value gives false.
            enabled = notification.getInt(KeyParameters.General.ENABLED_KEY.getValue()) == 1;
            // Every parsed notification starts visible. Only setShow changes this.
            show = true;
            // Unknown abbreviations are rejected with a fresh Exception as cause, still tagged
            // NOTIFICATION. Any Notification built by this constructor therefore has a non-null
            // abbreviation.
            if(abbreviation == null)
                throw new WrongEntityFormatException(new Exception(), WrongEntityFormatException.WrongEntityFormatExceptionTypes.NOTIFICATION.getValue());
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.NOTIFICATION.getValue());
        }
    }

    /***
     * Checks if the abbreviation is valid
     * @return true if the abbreviation is valid, false if not
     */
    public boolean checkAndFix(){
        // This only reports and changes no state. For instances built by the constructor it always
        // returns true.
        if(abbreviation == null){
            return false;
        }
        return true;
    }
    //endregion

    //region Getters
    /***
     * Get id
     * @return id
     */
    public int getId() {
        return id;
    }

    /***
     * Get abbreviation
     * @return abbreviation
     */
    public NotificationType getAbbreviation() {
        return abbreviation;
    }

    /***
     * Get image URL
     * @return image URL
     */
    public String getImageURL() {
        return image;
    }

    /***
     * Set image
     * @param image image url
     */
    public void setImage(String image) {
        this.image = image;
    }

    /***
     * Get enabled
     * @return enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /***
     * Set enabled
     * @param enabled enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /***
     * Get show
     * @return show
     */
    public boolean isShow() {
        return show;
    }

    /***
     * Set show
     * @param show show
     */
    public void setShow(boolean show) {
        this.show = show;
    }
    //endregion

    //region Overrides
    @Override
    public int compareTo(Notification notification) {
        // Ascending by the int type field, unlike Incident and IssueTicket, which sort newest
        // first. type has no getter and is used here for ordering.
        if(type < notification.type){
            return -1;
        }else if(type > notification.type){
            return 1;
        }
        return 0;
    }
    //endregion
}
