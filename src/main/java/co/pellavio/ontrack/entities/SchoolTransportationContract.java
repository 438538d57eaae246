/*
 * Holds a school transportation contract that is built in two steps. The constructor reads the id,
 * basic names and routes, and starts with an empty document list. setAdditionalInformation must be
 * called afterwards: it fills the contract details, merges per-route stop data into the routes
 * already built (matched by id), appends documents, and turns missing or empty text into "N/A".
 * Until that call, the detail getters return null and getDocuments returns an empty list.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolTransportationContract {

    private int id;
    private String consecutive;
    private String journeyName;
    private String trackableCode;
    private String trackableName;
    /**
     * Routes keep the order of the JSON array. Each one is built with Route(json, false), and
     * later gets its stop data from setAdditionalInformation.
     */
    private ArrayList<Route> routes;

    // Additional data (filled by setAdditionalInformation)
    private String contractDate;
    private String serviceType;
    private String mode;
    private String addressPickUp;
    private String addressDelivery;
    private String addressOptional;
    private String stopPickUp;
    private String stopDelivery;
    private String location;
    /**
     * Both booleans become true only when the integer is exactly 1. Schedule's day flags instead
     * treat any nonzero value as true.
     */
    private boolean agreementAccepted;
    private boolean caretakerRequired;
    private String section;
    private String comments;
    /**
     * Starts empty. It grows only through setAdditionalInformation, which appends and never
     * clears, so calling it twice duplicates the documents.
     */
    private ArrayList<SchoolTransportationContractDocument> documents;


    public SchoolTransportationContract(JSONObject schoolTransportationContractJSON) throws WrongEntityFormatException {
        try {
            this.id = schoolTransportationContractJSON.getInt(KeyParameters.General.ID_KEY.getValue());
            this.consecutive = Operations.getString(schoolTransportationContractJSON, KeyParameters.SchoolTransportationContract.CONSECUTIVE_KEY.getValue());
            this.journeyName = Operations.getString(schoolTransportationContractJSON, KeyParameters.SchoolTransportationContract.JOURNEY_NAME_KEY.getValue());

            // The trackable code and name are read from the contract object itself, using the
            // generic Trackable and General keys.
            this.trackableCode = Operations.getString(schoolTransportationContractJSON, KeyParameters.Trackable.CODE_KEY.getValue());
            this.trackableName = Operations.getString(schoolTransportationContractJSON, KeyParameters.General.NAME_KEY.getValue());

            this.routes = new ArrayList<>();
            // getJSONArray throws when the routes key is missing or not an array, and that becomes
            // WrongEntityFormatException. An empty array gives an empty route list.
            JSONArray routesJSON = schoolTransportationContractJSON.getJSONArray(KeyParameters.Route.ROUTES_KEY.getValue());
            for (int i = 0; i < routesJSON.length(); i++) {
                JSONObject routeJSON = routesJSON.getJSONObject(i);
                this.routes.add(new Route(routeJSON, false));
            }

            this.documents = new ArrayList<>();
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.SCHOOL_TRANSPORTATION_CONTRACT.getValue());
        }
    }

    public int getId() {
        return id;
    }

    public String getConsecutive() {
        return consecutive;
    }

    public String getJourneyName() {
        return journeyName;
    }

    public String getTrackableCode() {
        return trackableCode;
    }

    public String getTrackableName() {
        return trackableName;
    }

    public ArrayList<Route> getRoutes() {
        return routes;
    }

    public String getContractDate() {
        return contractDate;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getMode() {
        return mode;
    }

    public String getAddressPickUp() {
        return addressPickUp;
    }

    public String getAddressDelivery() {
        return addressDelivery;
    }

    public String getAddressOptional() {
        return addressOptional;
    }

    public String getStopPickUp() {
        return stopPickUp;
    }

    public String getStopDelivery() {
        return stopDelivery;
    }

    public String getLocation() {
        return location;
    }

    public boolean isAgreementAccepted() {
        return agreementAccepted;
    }

    public boolean isCaretakerRequired() {
        return caretakerRequired;
    }

    public String getSection() {
        return section;
    }

    public String getComments() {
        return comments;
    }

    public ArrayList<SchoolTransportationContractDocument> getDocuments() {
        return documents;
    }

    /**
     * Rethrows a JSONException directly instead of wrapping it, for example when the routes or
     * documents array is missing. In that case the fields already assigned keep their new values
     * and the "N/A" filling at the end never runs.
     */
    public void setAdditionalInformation(JSONObject additionalDataJSON) throws JSONException {
        this.contractDate = Operations.getString(additionalDataJSON, KeyParameters.SchoolTransportationContract.CONTRACT_DATE_KEY.getValue());
        this.serviceType = Operations.getString(additionalDataJSON, KeyParameters.SchoolTransportationContract.SERVICE_TYPE_KEY.getValue());
        this.mode = Operations.getString(additionalDataJSON, KeyParameters.SchoolTransportationContract.MODE_KEY.getValue());
        this.addressPickUp = Operations.getString(additionalDataJSON, KeyParameters.SchoolTransportationContract.ADDRESS_PICK_UP_KEY.getValue());
        this.addressDelivery = Operations.getString(additionalDataJSON, KeyParameters.SchoolTransportationContract.ADDRESS_DELIVERY_KEY.getValue());
        this.addressOptional = Operations.getString(additionalDataJSON, KeyParameters.SchoolTransportationContract.ADDRESS_OPTIONAL_KEY.getValue());
        this.stopPickUp = Operations.getString(additionalDataJSON, KeyParameters.SchoolTransportationContract.STOP_PICK_UP_KEY.getValue());
        this.stopDelivery = Operations.getString(additionalDataJSON, KeyParameters.SchoolTransportationContract.STOP_DELIVERY_KEY.getValue());
        this.location = Operations.getString(additionalDataJSON, KeyParameters.SchoolTransportationContract.LOCATION_KEY.getValue());
        this.agreementAccepted = Operations.getInt(additionalDataJSON, KeyParameters.SchoolTransportationContract.AGREEMENT_ACCEPTED_KEY.getValue()) == 1;
        this.caretakerRequired = Operations.getInt(additionalDataJSON, KeyParameters.SchoolTransportationContract.CARETAKER_REQUIRED_KEY.getValue()) == 1;
        this.section = Operations.getString(additionalDataJSON, KeyParameters.SchoolTransportationContract.SECTION_KEY.getValue());
        this.comments = Operations.getString(additionalDataJSON, KeyParameters.SchoolTransportationContract.COMMENTS_KEY.getValue());

        // For each entry, updates the first route with the same id and stops searching. Entries
        // with an unknown id are ignored, and routes with no entry keep their old stop values. For
        // example, an entry for id 12 with stop address "" sets route 12's address to "N/A".
        JSONArray routesJSONArray = additionalDataJSON.getJSONArray(KeyParameters.Route.ROUTES_KEY.getValue());
        for (int i = 0; i < routesJSONArray.length(); i++) {
            JSONObject routeJSON = routesJSONArray.getJSONObject(i);
            int routeId = Operations.getInt(routeJSON, KeyParameters.General.ID_KEY.getValue());
            int stopNumber = Operations.getInt(routeJSON, KeyParameters.Route.STOP_NUMBER_KEY.getValue());
            String stopEstimatedTime = Operations.getString(routeJSON, KeyParameters.Route.STOP_ESTIMATED_TIME_KEY.getValue());
            String stopAddress = Operations.getString(routeJSON, KeyParameters.Route.STOP_ADDRESS_KEY.getValue());
            String pandemicRule = Operations.getString(routeJSON, KeyParameters.Route.PANDEMIC_RULE_KEY.getValue());
            for (Route route : routes) {
                if (route.getId() == routeId) {
                    route.setStopNumber(stopNumber);
                    // Empty or null strings become "N/A". The stop number is copied unchanged.
                    route.setStopEstimatedTime((stopEstimatedTime != null && !stopEstimatedTime.isEmpty()) ? stopEstimatedTime : "N/A");
                    route.setStopAddress((stopAddress != null && !stopAddress.isEmpty()) ? stopAddress : "N/A");
                    route.setPandemicRule((pandemicRule != null && !pandemicRule.isEmpty()) ? pandemicRule : "N/A");
                    break;
                }
            }
        }

        // Any document whose constructor throws WrongEntityFormatException is skipped without
        // notice. Valid documents are appended to the existing list.
        JSONArray documentsJSONArray = additionalDataJSON.getJSONArray(KeyParameters.SchoolTransportationContractDocument.DOCUMENTS_KEY.getValue());
        for (int i = 0; i < documentsJSONArray.length(); i++) {
            JSONObject documentJSON = documentsJSONArray.getJSONObject(i);
            try {
                this.documents.add(new SchoolTransportationContractDocument(documentJSON));
            } catch (WrongEntityFormatException ignore) {
            }
        }

        // Fill empty data
        this.contractDate = this.contractDate != null && !this.contractDate.isEmpty() ? this.contractDate : "N/A";
        // Runs only after both array loops succeed. It leaves every text detail non-null and
        // non-empty, and does not touch the two booleans or the lists.
        this.serviceType = this.serviceType != null && !this.serviceType.isEmpty() ? this.serviceType : "N/A";
        this.mode = this.mode != null && !this.mode.isEmpty() ? this.mode : "N/A";
        this.addressPickUp = this.addressPickUp != null && !this.addressPickUp.isEmpty() ? this.addressPickUp : "N/A";
        this.addressDelivery = this.addressDelivery != null && !this.addressDelivery.isEmpty() ? this.addressDelivery : "N/A";
        this.addressOptional = this.addressOptional != null && !this.addressOptional.isEmpty() ? this.addressOptional : "N/A";
        this.stopPickUp = this.stopPickUp != null && !this.stopPickUp.isEmpty() ? this.stopPickUp : "N/A";
        this.stopDelivery = this.stopDelivery != null && !this.stopDelivery.isEmpty() ? this.stopDelivery : "N/A";
        this.location = this.location != null && !this.location.isEmpty() ? this.location : "N/A";
        this.section = this.section != null && !this.section.isEmpty() ? this.section : "N/A";
        this.comments = this.comments != null && !this.comments.isEmpty() ? this.comments : "N/A";
    }
}
