/*
 * Displays one school transportation contract, read from the selected contract held by the
 * OnTrackManager singleton. onCreate fills the header fields straight away, caches the detail
 * views, then sends a GET request with the contract id. A 200 answer stores the JSON details on
 * that same shared contract. setContractInformation then copies them into the cached views and
 * refreshes the menu. The toolbar's documents item opens ContractDocumentsActivity, and it is
 * visible only while the contract's document list is non-empty.
 */
package co.pellavio.ontrack.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.entities.SchoolTransportationContract;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractActivity extends BaseActivity {
    private TextView tvDate;
    private TextView tvServiceType;
    private TextView tvMode;
    private TextView tvAgreementAccepted;
    private TextView tvCaretakerRequired;
    private TextView tvAddressPickUp;
    private TextView tvAddressDelivery;
    private TextView tvStopPickUp;
    private TextView tvStopDelivery;
    private TextView tvAddressOptional;
    private TextView tvLocation;
    private TextView tvRoutes;
    private TextView tvSection;
    private TextView tvComments;
    /**
     * Reassigned on every menu preparation; it holds the documents item found in the inflated
     * contract_bar menu.
     */
    private MenuItem menuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        loadActionBar();
        // Must run before getContractInformation, because the response callback writes into the
        // TextView fields assigned here; with the order swapped, those fields would still be null
        // when details are set.
        loadActivity();
        getContractInformation();
    }

    // MENU IN TOOLBAR ZONE - START
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Viewing the contract_bar menu to the action bar
        MenuInflater menuInflater = getMenuInflater();
        // Inflating contract_bar is what creates the i_documents item that onPrepareOptionsMenu
        // looks up.
        menuInflater.inflate(R.menu.contract_bar, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menuItem = menu.findItem(R.id.i_documents);
        // Visibility follows the current document list, so an empty list hides the item; the list
        // is read again each time the menu is prepared, including after invalidateOptionsMenu.
        menuItem.setVisible(!OnTrackManager.getInstance().getSelectedContract().getDocuments().isEmpty());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem item) {
        //Opening all documents.
        if (item.getItemId() == R.id.i_documents)
            showDocuments();
        else super.finish();
        // Returning true marks every item as handled, so the base class never sees any selection
        // here.
        return true;
    }
    // MENU IN TOOLBAR ZONE - END

    /**
     * Method to show UI in Action Bar.
     */
    private void loadActionBar() {
        //Configuring Action Bar
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        // The up arrow this enables has no case of its own, so pressing it goes to the else branch
        // in onOptionsItemSelected and finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Method to load Activity.
     */
    private void loadActivity() {
        //GETTING SCHOOL TRANSPORTATION CONTRACT FROM PREVIOUS ACTIVITY
        SchoolTransportationContract schoolTransportationContract = OnTrackManager.getInstance().getSelectedContract();
        //INITIALIZING COMPONENTS WITH SELECTED CONTRACT DATA
        ((TextView) findViewById(R.id.tv_name)).setText(schoolTransportationContract.getTrackableName());
        ((TextView) findViewById(R.id.tv_code)).setText(schoolTransportationContract.getTrackableCode());
        ((TextView) findViewById(R.id.tv_journey_name)).setText(schoolTransportationContract.getJourneyName());
        ((TextView) findViewById(R.id.tv_consecutive)).setText(schoolTransportationContract.getConsecutive());
        // Only the detail views are kept as fields, since the response callback fills them after
        // the request returns; the header views above are set once and not kept.
        tvDate = findViewById(R.id.tv_date);
        tvServiceType = findViewById(R.id.tv_service_type);
        tvMode = findViewById(R.id.tv_mode);
        tvAgreementAccepted = findViewById(R.id.tv_agreement_accepted);
        tvCaretakerRequired = findViewById(R.id.tv_caretaker_required);
        tvAddressPickUp = findViewById(R.id.tv_address_pick_up);
        tvAddressDelivery = findViewById(R.id.tv_address_delivery);
        tvStopPickUp = findViewById(R.id.tv_stop_pick_up);
        tvStopDelivery = findViewById(R.id.tv_stop_delivery);
        tvAddressOptional = findViewById(R.id.tv_address_optional);
        tvLocation = findViewById(R.id.tv_location);
        tvRoutes = findViewById(R.id.tv_routes);
        tvSection = findViewById(R.id.tv_section);
        tvComments = findViewById(R.id.tv_comments);
    }

    /**
     * Method to get a request to API to obtain contract additional information.
     */
    private void getContractInformation() {
        // The listener's callbacks run when WebServicesManager gets an answer, after onCreate has
        // already returned.
        WebServicesOptions webServicesOptions = new WebServicesOptions(
                URLManager.getURL(URLManager.WebServiceEnum.GET_CONTRACT_DETAILS),
                true,
                new WebServicesManager.WebServiceResponseListener() {
                    @Override
                    public void onResponse(WebServiceResponse response) {
                        //Getting the contract details.
                        try {
                            // The body is parsed before the status is checked so that the 422
                            // branch can hand the parsed object to the error dialog. A body that
                            // is not valid JSON ends in the catch below, whatever the status.
                            JSONObject jsonObject = new JSONObject(response.getData());

                            // Only 200 and 422 are handled here; any other status reaching
                            // onResponse leaves the screen unchanged.
                            if (response.getResponseCode() == 200) {
                                JSONObject jsonContract = jsonObject.getJSONObject(KeyParameters.SchoolTransportationContract.CONTRACT_KEY.getValue());
                                // The details are stored on the shared contract object, not kept
                                // locally, so that setContractInformation and the menu's documents
                                // check read the updated data.
                                OnTrackManager.getInstance().getSelectedContract().setAdditionalInformation(jsonContract);
                                setContractInformation();
                            } else if (response.getResponseCode() == 422) {
                                Dialogs.showHTTPError(ContractActivity.this, jsonObject);
                            }
                        } catch (JSONException jsonException) {
                            ApplicationManager.onJsonError(ContractActivity.this, jsonException);
                        }
                    }

                    @Override
                    public void onTimeOutException(Exception exception) {
                        // Each error callback passes this activity to the matching
                        // ApplicationManager handler and does nothing else here.
                        ApplicationManager.onTimeOutException(ContractActivity.this);
                    }

                    @Override
                    public void onNetworkException(Exception exception) {
                        ApplicationManager.onNetworkException(ContractActivity.this);
                    }

                    @Override
                    public void onInternalServerError(WebServiceResponse response) {
                        ApplicationManager.onInternalServerError(ContractActivity.this);
                    }

                    @Override
                    public void onUnauthorizedError(WebServiceResponse response) {
                        ApplicationManager.onUnauthorizedError(ContractActivity.this);
                    }

                    @Override
                    public void onMaintenance(WebServiceResponse response) {
                        ApplicationManager.onMaintenance(ContractActivity.this);
                    }
                }
        );
        webServicesOptions.context = this;
        webServicesOptions.message = getString(R.string.loading);
        // The contract id goes to the request as a key-value parameter under the contract-id key,
        // converted to a String.
        webServicesOptions.addKeyValue(
                KeyParameters.SchoolTransportationContract.ID_CONTRACT_KEY.getValue(),
                String.valueOf(OnTrackManager.getInstance().getSelectedContract().getId())
        );
        // Sends the request; the views stay unfilled until the listener's onResponse succeeds.
        WebServicesManager.get(webServicesOptions);
    }

    /**
     * Method to set contract information.
     */
    private void setContractInformation() {
        SchoolTransportationContract schoolTransportationContract = OnTrackManager.getInstance().getSelectedContract();
        tvDate.setText(schoolTransportationContract.getContractDate());
        tvServiceType.setText(schoolTransportationContract.getServiceType());
        tvMode.setText(schoolTransportationContract.getMode());
        // Maps the boolean to the localized yes or no string.
        tvAgreementAccepted.setText(getString(schoolTransportationContract.isAgreementAccepted() ? R.string.yes : R.string.no));
        // The negation only swaps the ternary branches, so true still gives yes and false gives
        // no, as on the line above.
        tvCaretakerRequired.setText(getString(!schoolTransportationContract.isCaretakerRequired() ? R.string.no : R.string.yes));
        tvAddressPickUp.setText(schoolTransportationContract.getAddressPickUp());
        tvAddressDelivery.setText(schoolTransportationContract.getAddressDelivery());
        tvAddressOptional.setText(schoolTransportationContract.getAddressOptional());
        tvStopPickUp.setText(schoolTransportationContract.getStopPickUp());
        tvStopDelivery.setText(schoolTransportationContract.getStopDelivery());
        tvLocation.setText(schoolTransportationContract.getLocation());
        // Each route adds a block of five lines followed by a blank line. With no routes the text
        // stays empty.
        String routes = "";
        for (Route route : schoolTransportationContract.getRoutes()) {
            // The label comes from the route type: PICK_UP gives route_pick_up, and every other
            // type gives route_delivery.
            routes += route.getName() + " (" + getString(route.getType() == Route.RouteType.PICK_UP ? R.string.route_pick_up : R.string.route_delivery) + ")\n";
            // A stop number of 0 is shown as "N/A"; for example, stop 3 is passed as the format
            // argument 3, while stop 0 passes the text "N/A".
            routes += getString(R.string.contract_activity_stop_number, (route.getStopNumber() == 0 ? "N/A" : route.getStopNumber())) + "\n";
            routes += getString(R.string.contract_activity_stop_address, route.getStopAddress()) + "\n";
            routes += getString(R.string.contract_activity_stop_estimated_time, route.getStopEstimatedTime()) + "\n";
            routes += getString(R.string.contract_activity_pandemic_rule, route.getPandemicRule()) + "\n\n";
        }
        // trim removes the trailing "\n\n" left after the last route's block.
        tvRoutes.setText(routes.trim());
        tvSection.setText(schoolTransportationContract.getSection());
        tvComments.setText(schoolTransportationContract.getComments());

        // The documents may only be known once the details are stored, so the item's visibility is
        // refreshed here; the answer can arrive before the menu is prepared.
        invalidateOptionsMenu();
    }

    /**
     * Method to show contract documents.
     */
    private void showDocuments() {
        // The list is checked again here, so an item tap while the list is empty opens nothing.
        if (!OnTrackManager.getInstance().getSelectedContract().getDocuments().isEmpty()) {
            Intent intent = new Intent(this, ContractDocumentsActivity.class);
            startActivity(intent);
        }
    }
}
