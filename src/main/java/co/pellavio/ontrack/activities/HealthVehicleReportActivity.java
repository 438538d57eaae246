/*
 * Lets the user report a health issue for a vehicle: pick a vehicle from a dialog, pick one of the
 * selected health report organization's vehicle-targeted report types, type details, and post the
 * report. The chosen vehicle, the chosen report type id and the detail text live in fields. Each
 * change to any of them passes through checkConditionsAlphaButton, which sets the send button's
 * alpha to 1 only when all three are present. sendReport reads that alpha as its go-ahead.
 * Choosing a vehicle resets the type and text, and a created report shows a message for three
 * seconds and then closes the screen.
 */
package co.pellavio.ontrack.activities;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.HealthReportType;
import co.pellavio.ontrack.entities.HealthVehicle;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthVehicleReportActivity extends BaseActivity {
    /**********************OBJECTS**********************/
    //Layout
    private RelativeLayout rlVehicles;
    /**
     * Both layouts are made visible once a vehicle is chosen in the picker callback.
     */
    private LinearLayout llOptions,llDetails;
    private TextView tvSelectedVehicle, tvMessage;
    private RadioGroup rgReports;
    private EditText etDetails;
    private Button bSend;
    //Other
    private HealthVehicle vehicleSelected;
    /**
     * Id of the checked radio button, which is also the report type id because each button is
     * given its type's id; null until a type is checked, and null again after a vehicle change.
     */
    private Integer optionReportSelected;

    /**********************OVER WRITE FUNCTIONS**********************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_vehicle_report);
        // loadActivity binds views and attaches listeners, so it must run after setContentView has
        // inflated the layout, otherwise findViewById finds nothing.
        loadActionBar(); loadActivity();
    }

    /************************ONCLICK***********************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item){ finish(); return true; }

    /**********************LOAD FUNCTIONS**********************/
    private void loadActionBar(){
        final ActionBar actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(ContextCompat.getDrawable(this,R.color.blue_light_logo));
        actionbar.setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity(){
        rlVehicles = findViewById(R.id.rl_vehicles);
        llOptions = findViewById(R.id.ll_options);
        llDetails = findViewById(R.id.ll_details);
        tvSelectedVehicle = findViewById(R.id.tv_selected_vehicle);
        tvMessage = findViewById(R.id.tv_message);
        rgReports = findViewById(R.id.rg_reports);
        etDetails = findViewById(R.id.et_details);
        // Each keystroke rechecks the send conditions, so deleting the last character dims the
        // button again.
        etDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkConditionsAlphaButton();
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        bSend = findViewById(R.id.b_send);
        // Starts dimmed because no vehicle, type or text is set yet, and sendReport ignores taps
        // while alpha is below 1.
        bSend.setAlpha(0.2f);
        startSelectorVehicles();
        bSend.setOnClickListener(view -> sendReport());
    }

    /**********************METHODS FUNCTIONS**********************/
    private void startSelectorVehicles() {
        // Tapping the vehicle row greys its background and opens the vehicle picker; the callback
        // ignores any selection that is not a HealthVehicle.
        rlVehicles.setOnClickListener(view -> {
            rlVehicles.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            Dialogs.showHealthReportVehiclesElementsDialog(this, getString(R.string.report_health_activity_select_vehicle), selectedElement -> {
                if (selectedElement instanceof HealthVehicle) {
                    vehicleSelected = (HealthVehicle) selectedElement;
                    tvSelectedVehicle.setText(vehicleSelected.getPlate());
                    llOptions.setVisibility(View.VISIBLE);
                    llDetails.setVisibility(View.VISIBLE);
                    // A new vehicle starts a new report, so the previous text, checked type and
                    // button state are all reset.
                    etDetails.getText().clear();
                    rgReports.clearCheck();
                    // Cleared after clearCheck on purpose: if a type was checked, clearCheck
                    // notifies the existing listener with -1, which would otherwise leave
                    // optionReportSelected at -1 and count as a chosen type.
                    optionReportSelected = null;
                    // The radio buttons are rebuilt on every vehicle choice; removeAllViews at the
                    // top keeps earlier buttons from piling up.
                    startRadiosReportOptions();
                    checkConditionsAlphaButton();
                }
            });
        });
    }

    /**
     * All three must hold: a vehicle, a checked type and non-empty text. For example, with a
     * vehicle and type chosen but an empty box, alpha is 0.2; typing one letter raises it to 1.
     */
    private void checkConditionsAlphaButton(){
        if(vehicleSelected != null && optionReportSelected != null && !etDetails.getText().toString().isEmpty()){
            bSend.setAlpha(1f);
        } else {
            bSend.setAlpha(0.2f);
        }
    }

    private void startRadiosReportOptions() {
        rgReports.removeAllViews();
        if (OnTrackManager.getInstance().getSelectedHealthReportOrganization().getHealthReportTypes().size() > 0){
            llOptions.setVisibility(View.VISIBLE);
        }
        // Adds one radio button per vehicle-targeted type and skips the rest, so if no type
        // targets vehicles the group stays empty and the button can never reach full alpha.
        for (int i = 0; i < OnTrackManager.getInstance().getSelectedHealthReportOrganization().getHealthReportTypes().size(); i++) {
            HealthReportType reportType = OnTrackManager.getInstance().getSelectedHealthReportOrganization().getHealthReportTypes().get(i);
            // Only report types targeting vehicles
            if (reportType.getTargetType() == 1){
                RadioButton rb = new RadioButton(this);
                // Using the report type id as the view id makes checkedId in the listener the same
                // type id that sendReport posts.
                rb.setId(reportType.getId());
                rb.setText(reportType.getName());
                rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                rb.setTextColor(getResources().getColor(R.color.gray_edit_text_font_color));
                rb.setTypeface(ResourcesCompat.getFont(this,R.font.lato_regular));
                rb.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.blue_dot_paginator)));
                rb.setHighlightColor(getResources().getColor(R.color.blue_dot_paginator));
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(-14, 0, 0, 0);
                rb.setLayoutParams(params);
                rgReports.addView(rb);
            }
        }

        // Set after the buttons are added and replaced on each rebuild; the checked id becomes the
        // selected report type.
        rgReports.setOnCheckedChangeListener((group, checkedId) -> {
            optionReportSelected = checkedId;
            llDetails.setVisibility(View.VISIBLE);
            checkConditionsAlphaButton();
        });

    }

    private void sendReport() {
        // Alpha is the send gate: it is exactly 1 only after checkConditionsAlphaButton found
        // vehicle, type and text all set, so a tap on the dimmed button does nothing.
        if (bSend.getAlpha() == 1f) {
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CREATE_HEALTH_REPORT), true,new WebServicesManager.WebServiceResponseListener(){
                @Override
                public void onResponse(WebServiceResponse serviceResponse) {
                    try {
                        JSONObject jsonObjectResponse = new JSONObject(serviceResponse.getData());
                        // Only 201 counts as success; any other code that reaches onResponse is
                        // shown as an HTTP error built from the response body.
                        if (serviceResponse.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                            // Disabling the button stops a second submission during the three
                            // seconds before the screen closes.
                            bSend.setEnabled(false);
                            showBottomMessage(getString(R.string.report_health_activity_done));
                        } else {
                            Dialogs.showHTTPError(HealthVehicleReportActivity.this, jsonObjectResponse);
                        }
                    } catch (JSONException e) {
                        // Reached when the response body cannot be parsed as a JSON object, even
                        // on a 201, in which case no success message is shown.
                        ApplicationManager.onJsonError(HealthVehicleReportActivity.this, e);
                    }
                }

                @Override
                public void onTimeOutException(Exception exception) {
                    ApplicationManager.onTimeOutException(HealthVehicleReportActivity.this);
                }

                @Override
                public void onNetworkException(Exception exception) {
                    ApplicationManager.onNetworkException(HealthVehicleReportActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse serviceResponse) {
                    ApplicationManager.onInternalServerError(HealthVehicleReportActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse serviceResponse) {
                    ApplicationManager.onUnauthorizedError(HealthVehicleReportActivity.this);
                }

                @Override
                public void onMaintenance(WebServiceResponse serviceResponse) {
                    ApplicationManager.onMaintenance(HealthVehicleReportActivity.this);
                }
            });
            webServicesOptions.context = this;
            webServicesOptions.message = getString(R.string.loading);
            // The request carries the organization id, the vehicle plate, the report type id and
            // the typed comment, all as strings.
            webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(),String.valueOf(OnTrackManager.getInstance().getSelectedHealthReportOrganization().getId()));
            webServicesOptions.addKeyValue(KeyParameters.Vehicle.PLATE_KEY.getValue(), vehicleSelected.getPlate());
            webServicesOptions.addKeyValue(KeyParameters.HealthReportType.FK_REPORT_TYPE_KEY.getValue(), String.valueOf(optionReportSelected));
            webServicesOptions.addKeyValue(KeyParameters.General.COMMENT_KEY.getValue(), etDetails.getText().toString());
            WebServicesManager.post(webServicesOptions);
        }
    }

    /**
     * Shows the message, then after 3000 ms hides it and finishes the activity, so a successful
     * report always ends with this screen closing.
     */
    private void showBottomMessage(String message){
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            tvMessage.setVisibility(View.GONE);
            finish();
        },3000);
    }
}
