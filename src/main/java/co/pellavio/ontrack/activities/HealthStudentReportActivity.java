/*
 * Lets the user pick a student, choose one of the organization's report types and type details,
 * then posts a health report to the server. Tapping the student row opens a selection dialog.
 * Picking a student reveals the options and details areas, clears the details and rebuilds the
 * report type radio buttons. The selected student and report type are kept in two fields. The send
 * button's alpha acts as its enabled state: checkConditionsAlphaButton makes it opaque only when a
 * student, a type and non-empty text are all present, and sendReport posts only when it is opaque.
 * On a 201 response the screen shows a message and closes itself three seconds later.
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
import co.pellavio.ontrack.entities.HealthStudent;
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

public class HealthStudentReportActivity extends BaseActivity {

    private RelativeLayout rlStudents;
    private LinearLayout llOptions;
    private LinearLayout llDetails;
    private TextView tvSelectedStudent;
    private TextView tvMessage;
    private RadioGroup rgReports;
    private EditText etDetails;
    private Button bSend;

    /**
     * Null until a student is chosen in the dialog. Its code is the student identifier sent with
     * the report.
     */
    private HealthStudent studentSelected;
    /**
     * Holds the checked radio button's id, which is the report type's id, because each button is
     * created with setId(reportType.getId()). Null means no type is chosen. It is reset to null
     * every time a student is picked.
     */
    private Integer optionReportSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_student_report);
        loadActionBar();
        loadActivity();
    }

    /**
     * Every menu item, including the Up arrow enabled in loadActionBar, just closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        finish();
        return true;
    }

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity(){
        this.rlStudents = findViewById(R.id.rl_students);
        this.llOptions = findViewById(R.id.ll_options);
        this.llDetails = findViewById(R.id.ll_details);
        this.tvSelectedStudent = findViewById(R.id.tv_selected_student);
        this.tvMessage = findViewById(R.id.tv_message);
        this.rgReports = findViewById(R.id.rg_reports);
        this.etDetails = findViewById(R.id.et_details);
        // Only onTextChanged is used. It re-evaluates the send button on every edit, so clearing
        // the text dims the button again.
        this.etDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                checkConditionsAlphaButton();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        this.bSend = findViewById(R.id.b_send);
        // The button starts dimmed because nothing is selected yet, and sendReport ignores taps
        // while the alpha is not 1.0.
        this.bSend.setAlpha(0.2f);
        startSelectorStudents();
        // The click listener is always attached, even while the button is dimmed. Whether a tap
        // posts anything is decided inside sendReport.
        this.bSend.setOnClickListener(v -> sendReport());
    }

    private void startSelectorStudents(){
        this.rlStudents.setOnClickListener(v -> {
            // The row's background is set on tap and is not reset anywhere in this class.
            this.rlStudents.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            Dialogs.showHealthReportStudentsElementsDialog(this, getString(R.string.report_health_activity_select_student),
                    param -> {
                        // Only a HealthStudent result is accepted. Any other value leaves the
                        // current selection and form untouched.
                        if(param instanceof HealthStudent){
                            this.studentSelected = (HealthStudent)param;
                            this.tvSelectedStudent.setText(this.studentSelected.getFirstName() + " " + this.studentSelected.getLastName());
                            this.llOptions.setVisibility(View.VISIBLE);
                            this.llDetails.setVisibility(View.VISIBLE);
                            // Details and report type are reset so input made for a previous
                            // student is not sent with the new one.
                            this.etDetails.getText().clear();
                            this.startRadiosReportOptions();
                            // optionReportSelected was just reset to null, so this call dims the
                            // button until a type is checked again.
                            this.checkConditionsAlphaButton();
                        }
                    }, true);
        });
    }

    /**
     * Example: student picked, type 5 checked and text "fever" gives alpha 1.0. Deleting the text,
     * or picking another student, drops it back to 0.2.
     */
    private void checkConditionsAlphaButton(){
        if(this.studentSelected != null && this.optionReportSelected != null && !this.etDetails.getText().toString().isEmpty()) {
            this.bSend.setAlpha(1.0f);
        }else{
            this.bSend.setAlpha(0.2f);
        }
    }

    private void startRadiosReportOptions(){
        // clearCheck can notify the listener left from an earlier call with -1 (no selection), so
        // the null reset comes after it.
        this.rgReports.clearCheck();
        this.rgReports.removeAllViews();
        this.optionReportSelected = null;
        // The options area is made visible only when the organization has at least one report
        // type. Otherwise it keeps the visibility set by the caller.
        if(OnTrackManager.getInstance().getSelectedHealthReportOrganization().getHealthReportTypes().size() > 0){
            this.llOptions.setVisibility(View.VISIBLE);
        }
        for(int i = 0; i < OnTrackManager.getInstance().getSelectedHealthReportOrganization().getHealthReportTypes().size(); i++) {
            HealthReportType reportType = OnTrackManager.getInstance().getSelectedHealthReportOrganization().getHealthReportTypes().get(i);
            // Only types whose target type is 0 get a button. The group can therefore end up empty
            // even when the list is not.
            if(reportType.getTargetType() == 0){
                RadioButton radioButton = new RadioButton(this);
                radioButton.setId(reportType.getId());
                radioButton.setText(reportType.getName());
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                radioButton.setTextColor(getResources().getColor(R.color.gray_edit_text_font_color));
                radioButton.setTypeface(ResourcesCompat.getFont(this, R.font.lato_regular));
                radioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.blue_dot_paginator)));
                radioButton.setHighlightColor(getResources().getColor(R.color.blue_dot_paginator));
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(-14, 0,0, 0);
                radioButton.setLayoutParams(params);
                this.rgReports.addView(radioButton);
            }
        }
        // Registered after the buttons are added. The id it receives is the checked report type's
        // id, which is later sent as the report type key.
        this.rgReports.setOnCheckedChangeListener((radioGroup, i) -> {
            this.optionReportSelected = i;
            this.llDetails.setVisibility(View.VISIBLE);
            this.checkConditionsAlphaButton();
        });
    }

    /**
     * Posts only when the last check left the button fully opaque. A tap on the dimmed button does
     * nothing.
     */
    private void sendReport(){
        if(this.bSend.getAlpha() == 1.0f){
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CREATE_HEALTH_REPORT), true,
                    new WebServicesManager.WebServiceResponseListener() {
                        @Override
                        public void onResponse(WebServiceResponse webServiceResponse) {
                            try {
                                // The body is parsed before the status is checked. A non-JSON body
                                // goes to onJsonError whatever the status code.
                                JSONObject jsonObject = new JSONObject(webServiceResponse.getData());
                                // 201 shows the success message and then closes the screen. Any
                                // other status that reaches here shows the server's error from the
                                // body.
                                if(webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_CREATED){
                                    // Disabling the button stops a second post during the three
                                    // seconds before the screen closes.
                                    bSend.setEnabled(false);
                                    showBottomMessage(getString(R.string.report_health_activity_done));
                                }else {
                                    Dialogs.showHTTPError(HealthStudentReportActivity.this, jsonObject);
                                }
                            } catch (JSONException ex) {
                                ApplicationManager.onJsonError(HealthStudentReportActivity.this, ex);
                            }
                        }
                        @Override
                        public void onInternalServerError(WebServiceResponse webServiceResponse) {
                            ApplicationManager.onInternalServerError(HealthStudentReportActivity.this);
                        }
                        @Override
                        public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                            ApplicationManager.onUnauthorizedError(HealthStudentReportActivity.this);
                        }
                        @Override
                        public void onMaintenance(WebServiceResponse webServiceResponse) {
                            ApplicationManager.onMaintenance(HealthStudentReportActivity.this);
                        }
                        @Override
                        public void onNetworkException(Exception e) {
                            ApplicationManager.onNetworkException(HealthStudentReportActivity.this);
                        }
                        @Override
                        public void onTimeOutException(Exception e) {
                            ApplicationManager.onTimeOutException(HealthStudentReportActivity.this);
                        }
                    });
            webServicesOptions.context = this;
            webServicesOptions.message = getString(R.string.loading);
            // Four form fields are sent: the selected organization's id, the student's code, the
            // checked report type id and the raw details text.
            webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedHealthReportOrganization().getId()));
            webServicesOptions.addKeyValue(KeyParameters.Trackable.CODE_KEY.getValue(), this.studentSelected.getCode());
            webServicesOptions.addKeyValue(KeyParameters.HealthReportType.FK_REPORT_TYPE_KEY.getValue(), String.valueOf(this.optionReportSelected));
            webServicesOptions.addKeyValue(KeyParameters.General.COMMENT_KEY.getValue(), this.etDetails.getText().toString());
            WebServicesManager.post(webServicesOptions);
        }
    }

    /**
     * Shows the message, then after 3000 ms hides it and finishes the activity. The Handler is
     * created without a looper, so it posts to the calling thread's looper.
     */
    private void showBottomMessage(String content){
        this.tvMessage.setText(content);
        this.tvMessage.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            this.tvMessage.setVisibility(View.GONE);
            finish();
        }, 3000);
    }
}
