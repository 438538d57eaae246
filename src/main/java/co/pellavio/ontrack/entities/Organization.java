/*
 * Parses the organization record that a user belongs to, including its user, permissions, optional
 * lists and settings, and offers permission checks and derived person lists. The constructor reads
 * the core scalar keys directly with org.json, so a missing or ill-typed one rejects the whole
 * record. Nested lists mostly skip entries that fail to parse. Parsing also has side effects
 * outside the object: it sets the last time zone and the polls on the OnTrackManager singleton,
 * adds permission errors to its load error list, and appends the app image to a shared preference.
 * Face recognition people are built lazily from the parsed user on first request and then cached.
 */
package co.pellavio.ontrack.entities;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.market.Customer;
import co.pellavio.ontrack.entities.market.SalePointType;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Organization {


    // =================================================================================================================
    // Constants and variables
    // =================================================================================================================
    
    private int id;
    private String name;
    private String image;
    private double latitude;
    private double longitude;
    private boolean withoutService;
    private boolean externalDeviceBased;
    private DateTimeZone organizationTimeZone;
    private String country;
    private boolean showC19;
    private boolean isCustomer;
    private boolean digitalId;
    private String rulesImage;
    private String supportMobilePhone;
    private User user;
    private ArrayList<Permission> permissions;
    private ArrayList<HealthReportType> healthReportTypes;
    private ArrayList<AttachedFile> attachedFiles;
    private HealthForm temperatureForm;
    private boolean contractsEnabled;
    private ArrayList<PhoneBookContact> phoneBookContacts;
    private boolean canReadQRFromVehicle;
    private OrganizationSettings organizationSettings;
    private ArrayList<Poll> polls;
    /**
     * Left empty by the constructor. It is filled only through setSalePointTypes.
     */
    private ArrayList<SalePointType> salePointTypes;
    /**
     * Stays null until getFaceRecognitionPeople first builds and caches it.
     */
    private ArrayList<FaceRecognitionPerson> faceRecognitionPeople;


    // =================================================================================================================
    // Constructor
    // =================================================================================================================
    public Organization(JSONObject object) throws WrongEntityFormatException {

        // Parse the data in a Json object with information related to an organization
        try {

            // Id
            this.id = object.getInt(KeyParameters.General.ID_KEY.getValue());

            // Name
            this.name = Operations.getString(object, KeyParameters.General.NAME_KEY.getValue());

            // Image
            this.image = Operations.getString(object, KeyParameters.General.IMAGE_KEY.getValue());

            // Latitude
            this.latitude = object.getDouble(KeyParameters.General.LATITUDE_KEY.getValue());

            // Longitude
            this.longitude = object.getDouble(KeyParameters.General.LONGITUDE_KEY.getValue());

            // Without service
            this.withoutService = object.getInt(KeyParameters.Organization.WITHOUT_SERVICE_KEY.getValue()) == 1;

            // External device based
            this.externalDeviceBased = object.has(KeyParameters.Organization.EXTERNAL_DEVICE_BASED_KEY.getValue()) && object.getInt(KeyParameters.Organization.EXTERNAL_DEVICE_BASED_KEY.getValue()) != 0;

            // Custom time zone
            this.organizationTimeZone = DateTimeZone.forID(Operations.getString(object, KeyParameters.Organization.TIME_ZONE_KEY.getValue()));

            // Country
            this.country = Operations.getString(object, KeyParameters.General.COUNTRY_KEY.getValue());

            // Show C19
            this.showC19 = object.getInt(KeyParameters.Organization.SHOW_C19_KEY.getValue()) == 1;

            // Is customer
            this.isCustomer = object.getInt(KeyParameters.Organization.IS_CUSTOMER_KEY.getValue()) == 1;

            // Digital id
            this.digitalId = object.getInt(KeyParameters.Organization.VIRTUAL_ID_CARD_KEY.getValue()) == 1;

            // Rules Image
            this.rulesImage = Operations.getString(object, KeyParameters.Organization.RULES_IMAGE_KEY.getValue());

            // Optional key. The phone stays null when it is absent.
            if (object.has(KeyParameters.Organization.SUPPORT_MOBILE_PHONE_KEY.getValue())) {
                this.supportMobilePhone = Operations.getString(object, KeyParameters.Organization.SUPPORT_MOBILE_PHONE_KEY.getValue());
            }

            // Set the last time zone as this organization time zone
            OnTrackManager.getInstance().setLastTimeZone(organizationTimeZone);

            // Try to parse the user
            JSONObject userObject = object.getJSONObject(KeyParameters.Person.KEY.getValue());
            // The person object is required, so a missing key throws a JSONException that is
            // wrapped below. An invalid user rethrows its own WrongEntityFormatException unchanged
            // and aborts the organization. The time zone set on the manager just before this is
            // not undone.
            try {
                this.user = new User(userObject);
            } catch (WrongEntityFormatException exception) {

                // If the user is not valid, throw this exception
                throw exception;
            }

            // Permissions
            this.permissions = new ArrayList<>();
            // Unlike the lists that follow, the permissions array is required, and a missing key
            // rejects the whole organization.
            JSONArray permissionsArray = object.getJSONArray(KeyParameters.Permission.ORGANIZATION_ROLE_PERMISSIONS_KEY.getValue());
            for (int p = 0 ; p < permissionsArray.length() ; p++) {
                JSONObject permissionObject = permissionsArray.getJSONObject(p);
                // A permission that fails to parse is recorded in Crashlytics and adds a localized
                // message to the manager's load errors, and the loop goes on with the next entry.
                // If that permission is absent, hasPermission later returns false for it.
                try {
                    this.permissions.add(new Permission(permissionObject));
                } catch (WrongEntityFormatException exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                    OnTrackManager.getInstance().getLoadErrors().add(ApplicationManager.getContext().getString(R.string.main_activity_permission_error));
                }
            }

            // Health report types
            this.healthReportTypes = new ArrayList<>();
            // Optional list. Entries that fail to parse are logged to Crashlytics and dropped.
            if (object.has(KeyParameters.HealthReportType.HEALTH_REPORT_TYPES_KEY.getValue())) {
                JSONArray healthReportTypesArray = object.getJSONArray(KeyParameters.HealthReportType.HEALTH_REPORT_TYPES_KEY.getValue());
                for (int h = 0 ; h < healthReportTypesArray.length() ; h++) {
                    JSONObject healthReportTypeObject = healthReportTypesArray.getJSONObject(h);
                    try {
                        this.healthReportTypes.add(new HealthReportType(healthReportTypeObject));
                    } catch (WrongEntityFormatException exception) {
                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                }
            }

            // Attached files
            this.attachedFiles = new ArrayList<>();
            // Handled the same way as the health report types: the key is optional, and entries
            // that fail to parse are logged and dropped.
            if (object.has(KeyParameters.AttachedFile.ATTACHED_FILES_KEY.getValue())) {
                JSONArray attachedFilesArray = object.getJSONArray(KeyParameters.AttachedFile.ATTACHED_FILES_KEY.getValue());
                for (int h = 0 ; h < attachedFilesArray.length() ; h++) {
                    JSONObject attachedFileObject = attachedFilesArray.getJSONObject(h);
                    try {
                        this.attachedFiles.add(new AttachedFile(attachedFileObject));
                    } catch (WrongEntityFormatException exception) {
                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                }
            }

            // Temperature form
            if (object.has(KeyParameters.HealthForm.TEMPERATURE_FORM_KEY.getValue())) {
                // The form is optional, but if it is present and invalid, the whole organization
                // is rejected.
                JSONObject temperatureFormObject = object.getJSONObject(KeyParameters.HealthForm.TEMPERATURE_FORM_KEY.getValue());
                try {
                    this.temperatureForm = new HealthForm(temperatureFormObject);
                } catch (WrongEntityFormatException exception) {
                    throw exception;
                }
            }

            // When the key is absent, contractsEnabled keeps its default of false. Only a stored 1
            // enables it.
            if(object.has(KeyParameters.Organization.ENABLED_SCHOOL_TRANSPORTATION_CONTRACT_MODULE_KEY.getValue())){
                this.contractsEnabled = Operations.getInt(object,KeyParameters.Organization.ENABLED_SCHOOL_TRANSPORTATION_CONTRACT_MODULE_KEY.getValue()) == 1;
            }

            // Phone book contacts
            this.phoneBookContacts = new ArrayList<>();
            if (object.has(KeyParameters.PhoneBookContact.PHONE_BOOK_KEY.getValue())) {
                JSONArray phoneBookContactsArray = object.getJSONArray(KeyParameters.PhoneBookContact.PHONE_BOOK_KEY.getValue());
                for (int p = 0 ; p < phoneBookContactsArray.length() ; p++) {
                    JSONObject phoneBookContactObject = phoneBookContactsArray.getJSONObject(p);
                    // Contacts that cannot be parsed are dropped without any logging.
                    try {
                        this.phoneBookContacts.add(new PhoneBookContact(phoneBookContactObject));
                    } catch (WrongEntityFormatException exception) {
                        // Skip contacts that can't be parsed
                    }
                }
            }

            // Appends the app image value to one stored string joined by "<<". For example, a
            // stored "a" and a new value "b" give "a<<b". The value is appended each time an
            // organization carrying this key is parsed, whether or not it is already stored.
            if (object.has(KeyParameters.Organization.APP_IMAGE_KEY.getValue())) {

                String imageValue = Operations.getString(object, KeyParameters.Organization.APP_IMAGE_KEY.getValue());

                String logos = SharedPreferencesManager.getSharedPreference("ORGANIZATION_LOGOS");

                if (logos == null) {

                    // No logos yet
                    SharedPreferencesManager.setSharedPreference("ORGANIZATION_LOGOS", imageValue);
                } else {

                    // Add the new logo
                    SharedPreferencesManager.setSharedPreference("ORGANIZATION_LOGOS", logos + "<<" + imageValue);
                }
            }

            // Can read QR from vehicle
            if (object.has(KeyParameters.Organization.HAS_ROUTE_QR_KEY.getValue())) {
                // Optional key. The flag is true only when the stored value is 1.
                this.canReadQRFromVehicle = Operations.getInt(object, KeyParameters.Organization.HAS_ROUTE_QR_KEY.getValue()) == 1;
            }

            // Settings
            if (object.has(KeyParameters.OrganizationSettings.KEY.getValue())) {
                // Any exception from the settings parser, not just a format error, falls back to
                // the default settings, so bad settings never reject the organization.
                // getOrganizationSettings therefore never returns null after construction.
                try { this.organizationSettings = new OrganizationSettings(object.getJSONObject(KeyParameters.OrganizationSettings.KEY.getValue())); }
                catch (Exception e) { this.organizationSettings = new OrganizationSettings(); }
            } else {
                this.organizationSettings = new OrganizationSettings();
            }

            // Polls
            this.polls = new ArrayList<>();
            if (object.has(KeyParameters.Poll.POLLS_KEY.getValue())) {
                JSONArray pollsArray = object.getJSONArray(KeyParameters.Poll.POLLS_KEY.getValue());
                for (int p = 0; p < pollsArray.length(); p++) {
                    // Polls that cannot be parsed are dropped without logging.
                    try {
                        this.polls.add(new Poll(pollsArray.getJSONObject(p)));
                    } catch (WrongEntityFormatException exception) {
                        // Skip polls that can't be parsed
                    }
                }
            }
            // Publishes the fully built poll list, possibly empty, to the manager. The manager
            // receives this same list instance.
            OnTrackManager.getInstance().setPolls(this.polls);

            this.salePointTypes = new ArrayList<>();


        } catch (JSONException e) {

            // Throw a wrong entity format exception if there is a problem with the organization format
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.ORGANIZATION.getValue());
        }
    }

    // =================================================================================================================
    // Getters and setters
    // =================================================================================================================
    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getImage() {
        return this.image;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public User getUser() {
        return this.user;
    }

    public ArrayList<HealthReportType> getHealthReportTypes() {
        return this.healthReportTypes;
    }

    public boolean isWithoutService() { return this.withoutService; }

    public boolean isExternalDeviceBased() { return this.externalDeviceBased; }

    public String getCountry() { return country; }

    public boolean isShowC19() { return showC19; }

    public boolean isCustomer() { return isCustomer; }

    public boolean isDigitalId() { return digitalId; }

    public String getRulesImage() {
        return rulesImage;
    }

    public String getSupportMobilePhone() {
        return supportMobilePhone;
    }

    public ArrayList<AttachedFile> getAttachedFiles() {
        return attachedFiles;
    }

    public HealthForm getTemperatureForm() {
        return temperatureForm;
    }

    public boolean areContractsEnabled() {
        return contractsEnabled;
    }

    public ArrayList<PhoneBookContact> getPhoneBookContacts() {
        return phoneBookContacts;
    }

    public boolean canReadQRFromVehicle() {
        return canReadQRFromVehicle;
    }

    public OrganizationSettings getOrganizationSettings() {
        return organizationSettings;
    }

    public ArrayList<SalePointType> getSalePointTypes() {
        return salePointTypes;
    }

    public void setSalePointTypes(ArrayList<SalePointType> salePointTypes) {
        this.salePointTypes = salePointTypes;
    }

    // =================================================================================================================
    // Methods
    // =================================================================================================================

    public boolean hasPermission(Permission.PermissionType permission) {

        // Only the first permission whose abbreviation matches decides the result: true if it is
        // active, otherwise the loop breaks and returns false without looking at later duplicates.
        // For example, with [X inactive, X active], asking for X returns false.
        for (Permission permissionAux:this.permissions) {
            if (permissionAux.getAbbreviation() == permission) {
                if (permissionAux.isActive()) {
                    return true;
                } else {
                    break;
                }
            }
        }

        return false;
    }

    public DateTimeZone getOrganizationTimeZone() {
        return this.organizationTimeZone;
    }

    public ArrayList<Customer> getCustomers() {

        // Builds a new list on every call. The user always comes first, followed by one type-0
        // entry for each trackable that does not report iAm().
        ArrayList<Customer> customers = new ArrayList<>();

        // Customer type: 3 with several trackables, 2 when the user is a trackable, 1 otherwise; 0 for other trackables
        Customer person = new Customer(this.user.getFirstName(), this.user.getLastName(), this.user.getImage(), this.user.getUserTrackable() != null ? this.user.getTrackables().size() > 1 ? 3 : 2 : 1,
                this.user.getIdNumber(), null, null);
        customers.add(person);

        // Trackables for which iAm() is true get no entry here, so the user appears only once, in
        // the first entry.
        for (Trackable trackable:this.user.getTrackables()) {
            if (!trackable.iAm()) {
                person = new Customer(trackable.getFirstName(), trackable.getLastName(), trackable.getImage(), 0, trackable.getCode(),
                        trackable.getNewCourse(), trackable.getNewLevel());
                customers.add(person);
            }
        }

        return customers;
    }

    public ArrayList<FaceRecognitionPerson> getFaceRecognitionPeople() {

        // Built on the first call and cached. Later changes to the user's trackables are not
        // reflected in the list.
        if (this.faceRecognitionPeople == null) {
            this.faceRecognitionPeople = new ArrayList<>();

            // The user gets their own entry only when no trackable reports iAm(). For example, if
            // one of three trackables is the user, the list holds the three trackables. If none
            // is, it holds the user plus the three.
            boolean user = false;
            for (Trackable trackable:this.user.getTrackables()) {
                if (trackable.iAm()) {
                    user = true;
                    break;
                }
            }
            if (!user) {
                this.faceRecognitionPeople.add(new FaceRecognitionPerson(this.user));
            }

            for (Trackable trackable:this.user.getTrackables()) {
                this.faceRecognitionPeople.add(new FaceRecognitionPerson(trackable));
            }
        }

        return this.faceRecognitionPeople;
    }

    /**
     * The && short-circuits: when the name is null, the user's checkAndFix is never called and the
     * result is false.
     */
    public boolean checkAndFix() {

        return this.name != null && this.user.checkAndFix();
    }

    // =================================================================================================================
    // Static methods
    // =================================================================================================================

    public static void setImageDrawable(CircleImageView imageView, String imageUrl) {

        // Load the organization image
        if (imageUrl != null
                && !imageUrl.isEmpty()
                && !imageUrl.equals("null")) {
            // The literal text "null" is treated like a missing URL and shows the default
            // organization drawable instead.
            ImageLoader.getInstance().displayImage(imageUrl, imageView);
        } else {
            // Setting the default organization
            imageView.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_organization));
        }
    }
}
