/*
 * Lets the user file a health report through a chain of choices: a trackable, then one of its
 * route schedules, then a report type, then free-text details. Each selection handler resets the
 * steps after it and reveals the next section. Every change re-runs checkConditionsAlphaButton,
 * which uses the send button's alpha as the only record of whether the form is complete.
 * sendReport reads that alpha and posts the collected fields to the health-report web service. On
 * a 201 it shows a message that closes the screen after three seconds.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.HealthReportType;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthReportActivity extends BaseActivity {

    private RelativeLayout rlTrackables, rlRoutes;
    private LinearLayout llRoute, llOptions, llDetails;
    private TextView tvSelectedTrackable, tvSelectedRoute, tvMessage;
    /**
     * Set by the trackable dialog. Choosing a new one nulls routeSelected and clears the details
     * text, so a route or comment picked for an earlier trackable is not carried over to the new
     * one.
     */
    private Trackable trackableSelected;
    private Route routeSelected;
    private Button bSend;
    private RadioGroup rgReports;
    /**
     * Id of the checked radio button, which equals a HealthReportType id. It is null until the
     * user checks a button after the latest route pick.
     */
    private Integer optionReportSelected;
    private EditText etDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_report);

        loadActionBar();
        loadActivity();
    }

    /**
     * Any menu item, including the up arrow enabled in loadActionBar, simply closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();

        return true;
    }

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        rlTrackables = findViewById(R.id.rl_trackables);
        rlRoutes = findViewById(R.id.rl_routes);
        llRoute = findViewById(R.id.ll_route);
        llOptions = findViewById(R.id.ll_options);
        llDetails = findViewById(R.id.ll_details);
        tvSelectedTrackable = findViewById(R.id.tv_selected_trackable);
        tvSelectedRoute = findViewById(R.id.tv_selected_route);
        tvMessage = findViewById(R.id.tv_message);
        rgReports = findViewById(R.id.rg_reports);
        etDetails = findViewById(R.id.et_details);
        // Re-evaluates the send button on every edit of the details field. Clearing the field in
        // code, as the trackable handler does, also fires this.
        etDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkConditionsAlphaButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bSend = findViewById(R.id.b_send);
        // Starts dimmed: alpha 0.2 marks an incomplete form, and sendReport ignores taps until the
        // alpha is exactly 1.0.
        bSend.setAlpha(0.2f);

        startSelectorTrackables();

        bSend.setOnClickListener(view -> sendReport());
    }

    private void startSelectorTrackables() {
        // The copy is taken once here, so the dialog always offers the trackables known when the
        // screen was set up.
        List<Trackable> healthCaretakerTrackables = new ArrayList<>(OnTrackManager.getInstance().getAllTrackablesForHealthCaretakerReport());

        // Each tap hands the dialog a fresh copy of that list. The callback ignores any result
        // that is not a Trackable.
        rlTrackables.setOnClickListener(v -> {
            rlTrackables.setBackgroundColor(ContextCompat.getColor(HealthReportActivity.this, R.color.gray_edit_text_background));
            Dialogs.showHealthReportTrackablesElementsDialog(HealthReportActivity.this, getString(R.string.report_health_activity_select_trackable), new ArrayList<>(healthCaretakerTrackables), result -> {
                if (result instanceof Trackable) {
                    trackableSelected = (Trackable) result;
                    tvSelectedTrackable.setText(trackableSelected.getName());
                    // Resets the steps that depend on the trackable: the route is cleared, options
                    // and details are hidden, and the route label goes back to its prompt. The
                    // radio group itself is rebuilt only when a route is picked again.
                    routeSelected = null;
                    llRoute.setVisibility(View.VISIBLE);
                    llOptions.setVisibility(View.GONE);
                    llDetails.setVisibility(View.GONE);
                    tvSelectedRoute.setText(R.string.report_health_activity_select_route);
                    etDetails.getText().clear();

                    // Re-binds the route selector to the new trackable's schedules, replacing the
                    // previous click listener on rlRoutes.
                    startSelectorRoutes();
                    checkConditionsAlphaButton();
                }
            });
        });
    }

    private void checkConditionsAlphaButton() {
        // All four conditions must hold. For example, with trackable and route set and option 3
        // checked but the details empty, the alpha stays 0.2; typing one character flips it to
        // 1.0.
        if(trackableSelected != null && routeSelected != null && optionReportSelected != null && !etDetails.getText().toString().equals("")) {
            bSend.setAlpha(1.0f);
        }else {
            bSend.setAlpha(0.2f);
        }
    }

    private void startSelectorRoutes() {
        if(trackableSelected != null) {
            // Snapshot of this trackable's schedules. The dialog returns a RouteSchedule, and only
            // its Route is kept.
            List<RouteSchedule> routeSchedules = new ArrayList<>(trackableSelected.getRouteSchedules());

            rlRoutes.setOnClickListener(v -> {
                rlRoutes.setBackgroundColor(ContextCompat.getColor(HealthReportActivity.this, R.color.gray_edit_text_background));
                Dialogs.showHealthReportRoutesElementsDialog(HealthReportActivity.this, getString(R.string.report_health_activity_select_route), new ArrayList<>(routeSchedules), result -> {
                    if (result instanceof RouteSchedule) {
                        routeSelected = ((RouteSchedule) result).getRoute();
                        tvSelectedRoute.setText(routeSelected.getName());

                        // Rebuilds the report options each time a route is chosen, discarding any
                        // earlier report-type choice.
                        startRadiosReportOptions();

                        checkConditionsAlphaButton();
                    }
                });
            });
        }
    }

    private void startRadiosReportOptions() {
        // Buttons from a previous route selection are removed before rebuilding, and the stored
        // choice and the group's checked id are cleared with them, without telling the old
        // listener.
        rgReports.setOnCheckedChangeListener(null);
        rgReports.clearCheck();
        rgReports.removeAllViews();
        optionReportSelected = null;
        // The options section is shown whenever the organization has any report types, even if
        // none pass the target-type filter below.
        if(trackableSelected.getOrganization().getHealthReportTypes().size() > 0) {
            llOptions.setVisibility(View.VISIBLE);
        }
        for(int i=0;i<trackableSelected.getOrganization().getHealthReportTypes().size();i++) {
            HealthReportType reportType = trackableSelected.getOrganization().getHealthReportTypes().get(i);
            // Only types whose target type is 0 become choices. The button id is set to the type
            // id, so the checked id can be posted directly as the report type.
            if(reportType.getTargetType() == 0) {
                RadioButton rb = new RadioButton(this);
                rb.setId(reportType.getId());
                rb.setText(reportType.getName());
                rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                rb.setTextColor(getResources().getColor(R.color.gray_edit_text_font_color));
                rb.setTypeface(ResourcesCompat.getFont(this, R.font.lato_regular));
                rb.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.blue_dot_paginator)));
                rb.setHighlightColor(getResources().getColor(R.color.blue_dot_paginator));
                RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(-14, 0, 0, 0);
                rb.setLayoutParams(params);
                rgReports.addView(rb);
            }
        }

        // Attached after the buttons exist, so building them cannot fire it. The first check also
        // reveals the details field.
        rgReports.setOnCheckedChangeListener((group, idOption) -> {
            optionReportSelected = idOption;
            llDetails.setVisibility(View.VISIBLE);
            checkConditionsAlphaButton();
        });
    }

    private void sendReport() {
        // Exact float comparison holds because alpha is only ever set to the literals 0.2f and
        // 1.0f in this class. A tap on an incomplete form therefore does nothing.
        if(bSend.getAlpha() == 1.0F) {
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CREATE_HEALTH_REPORT), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse webServiceResponse) {
                    try {
                        JSONObject response = new JSONObject(webServiceResponse.getData());
                        // 201 shows the confirmation and then closes the screen. Any other status
                        // code that reaches here shows the server's error from the body.
                        if(webServiceResponse.getResponseCode() == 201) {
                            // Disabling the button stops a second submission during the three
                            // seconds before showBottomMessage closes the screen.
                            bSend.setEnabled(false);
                            showBottomMessage(getString(R.string.report_health_activity_done));
                        }else {
                            //HTTP Errors with keys
                            Dialogs.showHTTPError(HealthReportActivity.this, response);
                        }
                    }catch(JSONException e) {
                        ApplicationManager.onJsonError(HealthReportActivity.this, e);
                    }
                }

                @Override
                public void onTimeOutException(Exception e) {
                    //Show no server response
                    ApplicationManager.onTimeOutException(HealthReportActivity.this);
                }

                @Override
                public void onNetworkException(Exception e) {
                    //Show error in network
                    ApplicationManager.onNetworkException(HealthReportActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse webServiceResponse) {
                    //Show Internal Server Error
                    ApplicationManager.onInternalServerError(HealthReportActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                    //User does not have permission to access the resource
                    ApplicationManager.onUnauthorizedError(HealthReportActivity.this);

                }

                @Override
                public void onMaintenance(WebServiceResponse webServiceResponse) {
                    //The server is in maintenance
                    ApplicationManager.onMaintenance(HealthReportActivity.this);
                }
            });
            webServicesOptions.context = this;
            webServicesOptions.message = getString(R.string.loading);
            // These reads rely on the alpha gate: 1.0 is set only when trackable, route and report
            // option are all non-null.
            webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(trackableSelected.getOrganization().getId()));
            webServicesOptions.addKeyValue(KeyParameters.Trackable.CODE_KEY.getValue(), trackableSelected.getCode());
            webServicesOptions.addKeyValue(KeyParameters.Route.ID_ROUTE_KEY.getValue(), String.valueOf(routeSelected.getId()));
            webServicesOptions.addKeyValue(KeyParameters.HealthReportType.FK_REPORT_TYPE_KEY.getValue(), String.valueOf(optionReportSelected));
            // The comment key is added in both branches, so every request carries it.
            if(!etDetails.getText().toString().equals("")) {
                webServicesOptions.addKeyValue(KeyParameters.General.COMMENT_KEY.getValue(), etDetails.getText().toString());
            }else {
                webServicesOptions.addKeyValue(KeyParameters.General.COMMENT_KEY.getValue(), "b");
            }
            WebServicesManager.post(webServicesOptions);
        }
    }

    private void showBottomMessage(String text) {
        tvMessage.setText(text);
        tvMessage.setVisibility(View.VISIBLE);

        // After 3000 ms the message is hidden and the activity finishes.
        new Handler().postDelayed(() -> {
            tvMessage.setVisibility(View.GONE);
            finish();
        }, 3000);
    }
}
