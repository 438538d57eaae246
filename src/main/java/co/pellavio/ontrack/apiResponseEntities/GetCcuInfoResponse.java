/*
 * Holds the deserialized JSON for one trackable: its details (name, code, image, student records),
 * an access log, an access state, and morning and afternoon novelty lists. The outer getters reach
 * straight into the private Data and Trackable objects, so data must be filled by deserialization
 * before any of them is called. Several getters turn raw server values into display text: UTC
 * timestamps become local friendly times, and role and incident-type keys become localized strings
 * taken from the application context. Incident types also choose the icons and colors of access
 * entries. Date parse failures are caught and shown as the text "error" rather than thrown.
 */
package co.pellavio.ontrack.apiResponseEntities;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Notification;
import co.pellavio.ontrack.managers.ApplicationManager;

import com.google.gson.annotations.SerializedName;

import global.ontrack.utilsmodule.Operations;

import java.util.ArrayList;

import org.joda.time.format.DateTimeFormat;

public class GetCcuInfoResponse {
    /**
     * Set only by deserialization; every outer getter dereferences it without a check, so it must
     * be non-null before any getter runs.
     */
    private Data data;

     /**
      * The no-argument constructor lets the JSON library create the instance before it fills data.
      */
     public GetCcuInfoResponse() {

     }

     public String getFirstName(){
         return data.trackable.firstName;
     }
     public String getLastName(){
         return data.trackable.lastName;
     }
      public String getCode(){
         return data.trackable.code;
     }
      public String getImage(){
         return data.trackable.image;
     }
      public String getCourse(){
         // Only the first student record is used; it returns "N/A" when the list is empty or that
         // record's course is null or empty, e.g. students [] gives "N/A".
         return (data.trackable.students.isEmpty() || data.trackable.students.get(0).course == null || data.trackable.students.get(0).course.isEmpty()) ? "N/A":data.trackable.students.get(0).course ;
     }
      public String getTrack(){
         // Only whether the first student has a track is checked; the track number is never read,
         // so any non-null value yields the same localized label, and an empty list or a null
         // track yields null.
         if(data.trackable.students.isEmpty() || data.trackable.students.get(0).track == null){
             return null;
         }else {
             return ApplicationManager.getContext().getString(R.string.ccu_fragment_track_a);
         }
     }
       public ArrayList<Access> getAccessLog(){
          return data.accessLog;
     }
      public String getAccessState(){
           return data.accessState;
     }

    public ArrayList<Novelty> getNoveltiesAm(){
       return data.noveltiesAm;
   }
    public ArrayList<Novelty> getNoveltiesPm(){
        return data.noveltiesPm;
    }
      /**
       * The entry at index 0 is taken as the last event, in the order the log was received; a null
       * or empty log gives the "--:--:--" placeholder.
       */
      public String getTimeOfLastEvent(){
          if(data.accessLog==null || data.accessLog.isEmpty()){
              return "--:--:--";
          }else {
              try {
                  // The stamp is parsed with a literal-Z pattern as UTC, moved to local time and
                  // formatted as a time with seconds; any exception along the way returns "error".
                  return Operations.dateToString(Operations.FRIENDLY_TIME_WITH_SECONDS_FORMAT,
                          Operations.LOCAL_TIME_ZONE,
                          Operations.LOCAL_TIME_ZONE,
                          Operations.stringToDate(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                                  Operations.UTC_TIME_ZONE,
                                  Operations.LOCAL_TIME_ZONE,
                                  data.accessLog.get(0).dateGenerated));
              }catch (Exception e){
                  return "error";
              }
          }
    }

    /**
     * Returns the first morning novelty, in list order, whose raw validated field is present, or
     * null when the list is null or no entry has it. The raw field is used on purpose, since
     * getValidated() would turn absence into -1.
     */
    public Novelty getCurrentNoveltyAm(){
        if(data.noveltiesAm == null) return null;
        for(Novelty novelty: data.noveltiesAm){
            if(novelty.validated!=null) return novelty;
        }
        return null;
    }
    /**
     * Applies the same rule as getCurrentNoveltyAm to the afternoon list.
     */
    public Novelty getCurrentNoveltyPm(){
        if(data.noveltiesPm == null) return null;
        for(Novelty novelty: data.noveltiesPm){
            if(novelty.validated!=null) return novelty;
        }
        return null;
    }

    /**
     * Mapped from the JSON data object; the outer class's getters read its private fields directly
     * through nested-class access.
     */
    public class Data{
         private Trackable trackable;
         @SerializedName("log_access")
         private ArrayList<Access> accessLog;
         @SerializedName("access_state")
         private String accessState;
         @SerializedName("novelties_am")
         private ArrayList<Novelty> noveltiesAm;
         @SerializedName("novelties_pm")
         private ArrayList<Novelty> noveltiesPm;
    }
    /**
     * One novelty entry, whose getters normalize missing or sentinel values for display.
     */
    public class Novelty{
       private int id;
       @SerializedName("route_origin")
       private Route originRoute;
       @SerializedName("route_destination")
       private Route destinationRoute;
       @SerializedName("pickup_time")
       private String pickUpTime;
       private String reason;
       private String details;
       /**
        * Boxed so that an absent key stays null; getCurrentNoveltyAm and getCurrentNoveltyPm
        * depend on that null to skip entries.
        */
       private Integer validated;
       @SerializedName("creation_date")
       private String creationDate;
       @SerializedName("novelty_subtype")
       private NoveltySubtype noveltySubtype;
       @SerializedName("validated_info")
       private ValidatedInfo validatedInfo;
       @SerializedName("person_creator")
       private PersonCreator personCreator;
       @SerializedName("novelty_caretakers")
       private ArrayList<Caretaker> noveltyCaretakers;
       @SerializedName("leading_caretakers")
       private ArrayList<Caretaker> leadingCaretakers;
       @SerializedName("stop_address")
       private String stopAddress;

        /**
         * Returns -1 when the value is absent, so callers always get a non-null Integer.
         */
        public Integer getValidated() {
            return validated!=null ? validated:-1;
        }
        public String getStopAddress() {
            return stopAddress;
        }

        public String getPickUpTime() {
            // The midnight value "00:00:00" is treated as having no pickup time and is returned as
            // null; any other value passes through unchanged.
            return pickUpTime.equals("00:00:00") ? null:pickUpTime;
        }
        /**
         * Joins reason and details with a blank line, then trims the result: reason "Sick" with
         * details "Late" gives "Sick\n\nLate", reason "Sick" alone gives "Sick" once the trailing
         * newlines are trimmed, and if both are null or empty the result is null.
         */
        public String getComments(){
           if((details == null || details.isEmpty()) && (reason==null || reason.isEmpty())) return null;
           String message = reason==null || reason.isEmpty() ?"":reason + "\n\n";
           message += details==null || details.isEmpty() ?"":details;
        return message.trim();
       }

       public String getCreationDate(){
           try {
               // Performs the same UTC-to-local conversion as Access.getDateGenerated, but formats
               // it as a date and time with seconds; any exception returns "error".
               return Operations.dateToString(Operations.FRIENDLY_DATE_TIME_WITH_SECONDS_FORMAT,
                       Operations.LOCAL_TIME_ZONE,
                       Operations.LOCAL_TIME_ZONE,
                       Operations.stringToDate(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                               Operations.UTC_TIME_ZONE,
                               Operations.LOCAL_TIME_ZONE,
                               creationDate));
           }catch (Exception e){
               return "error";
           }
       }

        public Route getOriginRoute() {
            return originRoute;
        }
        public NoveltySubtype getNoveltySubtype() {
            return noveltySubtype;
        }
        public Route getDestinationRoute() {
            return destinationRoute;
        }
        public ValidatedInfo getValidatedInfo() {
            return validatedInfo;
        }
        public PersonCreator getPersonCreator() {
            return personCreator;
        }

        /**
         * Builds a fresh list on each call, with leading caretakers first and then novelty
         * caretakers. Null lists are skipped, so the result is empty rather than null, and a
         * person present in both lists appears twice.
         */
        public ArrayList<Caretaker> getCaretakers(){
            ArrayList<Caretaker> caretakers = new ArrayList<>();
            if(leadingCaretakers!=null){
                caretakers.addAll(leadingCaretakers);
            }
            if(noveltyCaretakers!=null){
                caretakers.addAll(noveltyCaretakers);
            }
            
            return caretakers;
        }
    }
       
    /**
     * The person read from a novelty's person_creator key; role holds a server key that getRole
     * translates.
     */
    public class PersonCreator{
        @SerializedName("first_name")
        private String firstName;
        @SerializedName("last_name")
        private String lastName;
        private String role;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
        public String getFullName(){
            return firstName + " " + lastName;
        }
        public String getRole() {
            // Translates the six known role keys into localized strings from the app context; any
            // other key returns an empty string, so an unknown role shows as blank.
            switch (role){
                case "driver":
                    return ApplicationManager.getContext().getString(R.string.role_driver);
                case "assistant":
                    return ApplicationManager.getContext().getString(R.string.role_assistant);
                case "caretaker":
                    return ApplicationManager.getContext().getString(R.string.role_caretaker);
                case "administrator":
                    return ApplicationManager.getContext().getString(R.string.role_administrator);
                case "coordinator":
                    return ApplicationManager.getContext().getString(R.string.role_coordinator);
                case "auxiliary":
                    return ApplicationManager.getContext().getString(R.string.role_auxiliary);
                default:
                    return "";
            }
        }
    }

    public class PersonValidated{
        @SerializedName("first_name")
        private String firstName;
        @SerializedName("last_name")
        private String lastName;
        public String getFirstName() {
            return firstName;
        }
        public String getLastName() {
            return lastName;
        }
        public String getFullName(){
            return firstName + " " + lastName;
        }

    }

    /**
     * Wraps the person found under the person_validated key of a novelty's validated_info.
     */
    public class ValidatedInfo{
        @SerializedName("person_validated")
        private PersonValidated personValidated;
        public PersonValidated getPersonValidated() {
            return personValidated;
        }
    }

    public class NoveltySubtype{
        private String name;
        public String getName() {
            return name;
        }
    }

    public class Caretaker{
      @SerializedName("first_name")
      private String firstName;
      @SerializedName("last_name")
      private String lastName;
      private String image;
      @SerializedName("id_number")
      private String idNumber;
      @SerializedName("mobile_phone")
      private String mobilePhone;

        public String getFirstName() {
            return firstName;
        }
        public String getLastName() {
            return lastName;
        }
        public String getFullName(){
            return firstName + " " + lastName;
        }

        public String getImage() {
            return image;
        }
        public String getIdNumber() {
            return idNumber;
        }
        public String getMobilePhone() {
            return mobilePhone;
        }
    }

    /**
     * The name and the raw integer type are both passed through as sent.
     */
    public class Route{
        private String name;
        private int type;
        public String getName() {
            return name;
        }
        public int getType() {
            return type;
        }
    }

    /**
     * One access-log entry. Several methods resolve its incident type abbreviation to a
     * NotificationType, and whether route is set changes the entry's icon and color.
     */
    public class Access{
         @SerializedName("date_generated")
         private String dateGenerated;
         private IncidentType incidentType;
         private Gate gate;
         private Route route;

         public Route getRoute() {
             return route;
         }

         public Gate getGate() {
             return gate;
         }

         public IncidentType getIncidentType() {
             return incidentType;
         }

         /**
          * Converts the UTC stamp to a local time with seconds; getTimeOfLastEvent applies this
          * same conversion to the entry at index 0.
          */
         public String getDateGenerated() {
            try {
                return Operations.dateToString(Operations.FRIENDLY_TIME_WITH_SECONDS_FORMAT,
                            Operations.LOCAL_TIME_ZONE,
                            Operations.LOCAL_TIME_ZONE,
                            Operations.stringToDate(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                                    Operations.UTC_TIME_ZONE,
                                    Operations.LOCAL_TIME_ZONE,
                                    dateGenerated));
            }catch (Exception e){
                return "error";
            }
        }
         public boolean isInOrganization(){
            // Matches incident types by their position in the NotificationType enum
            switch (Notification.NotificationType.getNotificationType(incidentType.abbreviation).ordinal()){
                // Ordinals 2, 5, 6, 7, 8 and 11 give true and every other ordinal gives false, so
                // adding or reordering NotificationType constants changes which incidents qualify,
                // with no compile error.
                case 2:
                case 5:
                case 6:
                case 7:
                case 8:
                case 11:
                    return true;
                default:return false;
            }
         }
         public String getTitle(){
             // Ten known types map to localized titles; any other type falls back to the raw
             // abbreviation text.
             switch (Notification.NotificationType.getNotificationType(incidentType.abbreviation)){
                 case EV_TP:
                     return ApplicationManager.getContext().getString(R.string.incident_type_ev_tp);
                 case EV_TD:
                     return ApplicationManager.getContext().getString(R.string.incident_type_ev_td);
                 case EV_TNP:
                     return ApplicationManager.getContext().getString(R.string.incident_type_ev_tnp);
                 case EV_TND:
                     return ApplicationManager.getContext().getString(R.string.incident_type_ev_tnd);
                 case EV_TLV:
                     return ApplicationManager.getContext().getString(R.string.incident_type_ev_tlv);
                 case EV_TIV:
                     return ApplicationManager.getContext().getString(R.string.incident_type_ev_tiv);
                 case EV_TNV:
                     return ApplicationManager.getContext().getString(R.string.incident_type_ev_tnv);
                 case EV_LIN:
                     return ApplicationManager.getContext().getString(R.string.incident_type_ev_lin);
                 case EV_LOUT:
                     return ApplicationManager.getContext().getString(R.string.incident_type_ev_lout);
                 case EV_EC:
                     return ApplicationManager.getContext().getString(R.string.incident_type_ev_ec);
                 default:
                     return incidentType.abbreviation;
             }
         }
         /**
          * An entry with a route always gets the route icon, whatever its type. Without a route,
          * EV_LIN gets the in icon and every other type gets the out icon, including types that
          * isIconVisible reports as hidden.
          */
         public Drawable getImageDrawable(){
             Notification.NotificationType notificationType = Notification.NotificationType.getNotificationType(incidentType.abbreviation);
             if(route!=null){
                 return ContextCompat.getDrawable(ApplicationManager.getContext(),R.drawable.ic_ccu_route);
             }else{
                 if(notificationType == Notification.NotificationType.EV_LIN){
                     return ContextCompat.getDrawable(ApplicationManager.getContext(),R.drawable.ic_ccu_in);
                 }else{
                     return ContextCompat.getDrawable(ApplicationManager.getContext(),R.drawable.ic_ccu_out);
                 }
             }
         }
         public boolean isIconVisible(){
             Notification.NotificationType notificationType = Notification.NotificationType.getNotificationType(incidentType.abbreviation);
             // True for any entry with a route, and for EV_LIN or EV_LOUT without one; e.g. an
             // EV_TP entry without a route returns false, even though getImageDrawable still
             // supplies an icon for it.
             return route != null || notificationType == Notification.NotificationType.EV_LIN || notificationType == Notification.NotificationType.EV_LOUT;
         }
        /**
         * Follows the same route split as getImageDrawable. With a route, EV_TP, EV_TND, EV_TLV,
         * EV_TIV and EV_TNV are blue, EV_TD and EV_TNP use the alternate third color, and the rest
         * use dark text. Without a route, only EV_LIN is blue and every other type uses the
         * alternate third color.
         */
        public int getImageColor(){
            Notification.NotificationType notificationType = Notification.NotificationType.getNotificationType(incidentType.abbreviation);
            if(route!=null){
                switch (notificationType){
                    case EV_TP:
                    case EV_TND:
                    case EV_TLV:
                    case EV_TIV:
                    case EV_TNV:
                        return ContextCompat.getColor(ApplicationManager.getContext(),R.color.blue_light_logo);
                    case EV_TD:
                    case EV_TNP:
                        return ContextCompat.getColor(ApplicationManager.getContext(),R.color.ontrack_alternate_third_color);
                    default:
                        return ContextCompat.getColor(ApplicationManager.getContext(),R.color.dark_text);
                }
            }else{
                if(notificationType == Notification.NotificationType.EV_LIN){
                    return  ContextCompat.getColor(ApplicationManager.getContext(),R.color.blue_light_logo);
                }else{
                    return ContextCompat.getColor(ApplicationManager.getContext(),R.color.ontrack_alternate_third_color);
                }
            }
        }
    }

    public class IncidentType{
       private String abbreviation;

        public String getAbbreviation() {
            return abbreviation;
        }
    }
    public class Gate{
       private String name;

        public String getName() {
            return name;
        }
    }
    /**
     * Has no getters; the outer getCourse and getTrack read its fields directly through
     * nested-class access.
     */
    public class Student{
        private String level;
        private String course;
        private Integer track;
    }
    /**
     * Reached only through the outer getters, which read its fields directly; getCourse and
     * getTrack need students to be non-null.
     */
    public class Trackable{
        @SerializedName("first_name")
        private String firstName;
        @SerializedName("last_name")
        private String lastName;
        @SerializedName("code")
        private String code;
        private String image;
        private ArrayList<Student> students;
    }

}
