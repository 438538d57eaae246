/*
 * Lets the user file a health report about one employee. Choosing an employee from a dialog shows
 * the report-type radio buttons and a details box. The send button's alpha is the shared gate:
 * checkConditionsAlphaButton sets it to full only when an employee, a report type and non-empty
 * details are all present, and sendReport reads it before posting. The post carries the
 * organization id, the employee code, the type id and the comment. A 201 reply shows a message and
 * closes the screen three seconds later.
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

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.HealthEmployee;
import co.pellavio.ontrack.entities.HealthReportType;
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

import java.net.HttpURLConnection;

public class HealthEmployeeReportActivity extends BaseActivity {
    private RelativeLayout rlEmployees;
    private LinearLayout llOptions;
    private LinearLayout llDetails;
    private TextView tvSelectedEmployee;
    private TextView tvMessage;
    private RadioGroup rgReports;
    private EditText etDetails;
    private Button bSend;
    /**
     * Holds the checked radio's id, which is the report type id set at creation. It is null until
     * a radio is checked and is reset to null on each employee pick.
     */
    private Integer optionReportSelected;
    /**
     * Stays null until the dialog returns a HealthEmployee; sendReport reads its code.
     */
    private HealthEmployee employeeSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_employee_report);

        loadActionBar();

        loadActivity();
    }

    /**
     * Any menu item, the up arrow included, closes the screen.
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
        rlEmployees = findViewById(R.id.rl_employees);
        llOptions = findViewById(R.id.ll_options);
        llDetails = findViewById(R.id.ll_details);
        tvSelectedEmployee = findViewById(R.id.tv_selected_employee);
        tvMessage = findViewById(R.id.tv_message);
        rgReports = findViewById(R.id.rg_reports);
        etDetails = findViewById(R.id.et_details);

        // Re-evaluates the send gate on every edit, so deleting the last character dims the button
        // again.
        etDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkConditionsAlphaButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        bSend = findViewById(R.id.b_send);
        // Starts dimmed because no employee, type or text is chosen yet.
        bSend.setAlpha(0.2f);

        startSelectorEmployees();

        // The listener fires whatever the alpha is; sendReport itself ignores taps while the
        // button is dimmed.
        bSend.setOnClickListener(v -> sendReport());
    }

    private void startSelectorEmployees() {
        rlEmployees.setOnClickListener(v -> {
            rlEmployees.setBackgroundColor(ContextCompat.getColor(HealthEmployeeReportActivity.this, R.color.gray_edit_text_background));
            Dialogs.showHealthReportEmployeesElementsDialog(HealthEmployeeReportActivity.this, getString(R.string.report_health_activity_select_employee), element -> {
                // A result that is not a HealthEmployee is ignored, so the previous selection and
                // options stay as they were.
                if (element instanceof HealthEmployee) {
                    employeeSelected = (HealthEmployee) element;
                    tvSelectedEmployee.setText(employeeSelected.getFirstName() + " " + employeeSelected.getLastName());
                    llOptions.setVisibility(View.VISIBLE);
                    llDetails.setVisibility(View.VISIBLE);
                    etDetails.getText().clear();

                    startRadiosReportOptions();

                    checkConditionsAlphaButton();
                }
            }, true);
        });
    }

    /**
     * Example: with an employee, a checked type and the text "x", alpha becomes 1. Emptying the
     * text drops it back to 0.2. Whitespace-only text counts as non-empty because it is not
     * trimmed.
     */
    private void checkConditionsAlphaButton() {
        if (employeeSelected == null || optionReportSelected == null || etDetails.getText().toString().isEmpty()) {
            bSend.setAlpha(0.2f);
        } else {
            bSend.setAlpha(1f);
        }
    }

    private void startRadiosReportOptions() {
        // Rebuilt on every employee selection, so buttons from an earlier pass do not pile up.
        // The group's checked id is cleared too, without telling the old listener.
        rgReports.setOnCheckedChangeListener(null);
        rgReports.clearCheck();
        rgReports.removeAllViews();
        optionReportSelected = null;

        // Reads the organization chosen elsewhere in the app. The options area is shown only when
        // it lists at least one report type.
        if (OnTrackManager.getInstance().getSelectedHealthReportOrganization().getHealthReportTypes().size() > 0) {
            llOptions.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < OnTrackManager.getInstance().getSelectedHealthReportOrganization().getHealthReportTypes().size(); i++) {
            HealthReportType reportType = OnTrackManager.getInstance().getSelectedHealthReportOrganization().getHealthReportTypes().get(i);
            // Only types with target type 0 get a button. If none qualify, the group stays empty,
            // no type can be checked and sending stays dimmed.
            if (reportType.getTargetType() == 0) {
                RadioButton rb = new RadioButton(this);
                rb.setId(reportType.getId());
                rb.setText(reportType.getName());
                rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                rb.setTextColor(getResources().getColor(R.color.gray_edit_text_font_color));
                rb.setTypeface(ResourcesCompat.getFont(this, R.font.lato_regular));
                rb.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.blue_dot_paginator)));
                rb.setHighlightColor(getResources().getColor(R.color.blue_dot_paginator));

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // These margins are in pixels. The negative left margin pulls each button 14
                // pixels to the left.
                params.setMargins(-14, 0, 0, 0);

                rb.setLayoutParams(params);
                rgReports.addView(rb);
            }
        }

        // Attached only after the group is cleared and refilled, so those steps do not run this
        // listener. A pick stores the type id and re-checks the gate.
        rgReports.setOnCheckedChangeListener((group, checkedId) -> {
            optionReportSelected = checkedId;
            llDetails.setVisibility(View.VISIBLE);
            checkConditionsAlphaButton();
        });
    }

    private void sendReport() {
        // Exact float comparison holds here because alpha is only ever set to 0.2f or 1f. Full
        // alpha also guarantees that employeeSelected and optionReportSelected are non-null below.
        if (bSend.getAlpha() == 1f) {
            WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CREATE_HEALTH_REPORT), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse response) {
                    try {
                        // The body is parsed before the code is checked. A non-JSON body therefore
                        // goes to onJsonError, even with a 201, and no done message appears.
                        JSONObject jsonResponse = new JSONObject(response.getData());

                        // 201 shows the done message; any other code reaching this callback shows
                        // the server's error from the body.
                        if (response.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                            // Disabling the button blocks a second report during the three seconds
                            // before the screen closes.
                            bSend.setEnabled(false);
                            showBottomMessage(getString(R.string.report_health_activity_done));
                        } else {
                            // Passes the parsed body to the shared error dialog.
                            Dialogs.showHTTPError(HealthEmployeeReportActivity.this, jsonResponse);
                        }
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(HealthEmployeeReportActivity.this, e);
                    }
                }

                @Override
                public void onTimeOutException(Exception ex) {
                    // Timeout, network and server errors, as well as unauthorized and maintenance
                    // responses, are each handed to the matching shared ApplicationManager handler
                    // with this activity.
                    ApplicationManager.onTimeOutException(HealthEmployeeReportActivity.this);
                }

                @Override
                public void onNetworkException(Exception ex) {
                    ApplicationManager.onNetworkException(HealthEmployeeReportActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse response) {
                    ApplicationManager.onInternalServerError(HealthEmployeeReportActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse response) {
                    ApplicationManager.onUnauthorizedError(HealthEmployeeReportActivity.this);
                }

                @Override
                public void onMaintenance(WebServiceResponse response) {
                    ApplicationManager.onMaintenance(HealthEmployeeReportActivity.this);
                }
            });
            // Hands the request this activity as its context, along with the loading string as its
            // message.
            options.context = this;
            options.message = getString(R.string.loading);
            // Four form fields are sent. The integer ids are converted with String.valueOf, and
            // the comment is sent exactly as typed.
            options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedHealthReportOrganization().getId()));
            options.addKeyValue(KeyParameters.Trackable.CODE_KEY.getValue(), employeeSelected.getCode());
            options.addKeyValue(KeyParameters.HealthReportType.FK_REPORT_TYPE_KEY.getValue(), String.valueOf(optionReportSelected));
            options.addKeyValue(KeyParameters.General.COMMENT_KEY.getValue(), etDetails.getText().toString());
            // Sends the request with those options through the shared web-service manager.
            WebServicesManager.post(options);
        }
    }

    private void showBottomMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
        // A Handler made with no looper runs on the current thread's looper, here the UI thread.
        // After 3000 ms it hides the message and closes the activity.
        new Handler().postDelayed(() -> {
            tvMessage.setVisibility(View.GONE);
            finish();
        }, 3000);
    }
}
