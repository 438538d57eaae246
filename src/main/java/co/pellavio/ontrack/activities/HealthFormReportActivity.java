/*
 * Keeps one HealthForm from OnTrackManager and reuses it for each picked person: loadForm clears
 * its answers and rebuilds one HealthSectionRowView per section. counterSection and
 * comesFromResume drive paging. manageSections turns them into visibility, enabled state and the
 * Next alpha, while the press methods and goToSection change them and then call it. Completeness
 * is derived from the items' stored values by isSectionComplete, and button alpha serves as the
 * gate for both Next and Send. sendForm posts the form id, person code, organization id and the
 * completed form JSON.
 */
package co.pellavio.ontrack.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.HealthEmployee;
import co.pellavio.ontrack.entities.HealthForm;
import co.pellavio.ontrack.entities.HealthItem;
import co.pellavio.ontrack.entities.HealthSection;
import co.pellavio.ontrack.entities.HealthStudent;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;
import co.pellavio.ontrack.views.HealthSectionRowView;

import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Temperature form of the selected health report organization, filled for one student (extra
 * "student" true) or one driver/assistant (false). The person is picked first through the report
 * dialogs and stored in OnTrackManager, whose name the section rows show. The form is then paged
 * section by section as in HealthFormActivity, ends on a read-only summary, and is sent with
 * CREATE_HEALTH_FORM for the picked person's code.
 */
public class HealthFormReportActivity extends BaseActivity {

    /**
     * The items inside keep the answers; loadForm blanks them for each person and sendForm
     * serialises them.
     */
    private HealthForm healthForm;
    private boolean student;
    /**
     * Code of the picked person, sent as the trackable code. It stays null until a person is
     * picked.
     */
    private String personCode;

    private LinearLayout llSections, llButtonSend, llButtonsPaginator, llResumeMessage;
    private TextView tvSelectedPerson;
    private Button bSendForm, bNext, bPrevious;

    /**
     * 0 to the number of sections; the number of sections itself is the summary page.
     */
    private int counterSection;
    /**
     * True after goToSection, when a section is edited from the summary. It makes Next jump back
     * to the summary and hides Previous.
     */
    private boolean comesFromResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_form_report);
        // Defaults to the student form when the extra is missing.
        student = getIntent().getBooleanExtra("student", true);
        healthForm = OnTrackManager.getInstance().getSelectedHealthReportOrganization().getTemperatureForm();

        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(healthForm.getName());

        llSections = findViewById(R.id.ll_sections);
        llButtonSend = findViewById(R.id.ll_button_send);
        llButtonsPaginator = findViewById(R.id.ll_buttons_paginator);
        llResumeMessage = findViewById(R.id.ll_resume_message);
        tvSelectedPerson = findViewById(R.id.tv_selected_person);
        bSendForm = findViewById(R.id.b_send_form);
        bSendForm.setOnClickListener(v -> sendForm());
        bNext = findViewById(R.id.b_next);
        bNext.setOnClickListener(v -> pressNextButton());
        bPrevious = findViewById(R.id.b_previous);
        bPrevious.setOnClickListener(v -> pressPreviousButton());
        findViewById(R.id.rl_person).setOnClickListener(v -> selectPerson());
        tvSelectedPerson.setText(student ? R.string.report_health_activity_select_student : R.string.report_health_activity_select_employee);
        // The person dialog opens at once. Until a pick is made, the sections list stays empty,
        // and tapping rl_person reopens the dialog.
        selectPerson();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, Up included, closes the screen without sending the answers.
        finish();
        return true;
    }

    private void selectPerson() {
        if (student) {
            Dialogs.showHealthReportStudentsElementsDialog(this, getString(R.string.report_health_activity_select_student), element -> {
                // Elements of another type are ignored and leave the current form as it is.
                if (element instanceof HealthStudent) {
                    HealthStudent healthStudent = (HealthStudent) element;
                    // Stored before loadForm so the rows it builds read this person.
                    OnTrackManager.getInstance().setSelectedStudent(healthStudent);
                    loadForm(healthStudent.getCode(), healthStudent.getFirstName() + " " + healthStudent.getLastName());
                }
            }, true);
        } else {
            Dialogs.showHealthReportEmployeesElementsDialog(this, getString(R.string.report_health_activity_select_employee), element -> {
                if (element instanceof HealthEmployee) {
                    HealthEmployee healthEmployee = (HealthEmployee) element;
                    OnTrackManager.getInstance().setSelectedEmployee(healthEmployee);
                    loadForm(healthEmployee.getCode(), healthEmployee.getFirstName() + " " + healthEmployee.getLastName());
                }
            }, true);
        }
    }

    /**
     * Builds the sections anew for the picked person (their names go into the texts) with blank
     * answers, and starts again from the first section.
     */
    private void loadForm(String code, String name) {
        personCode = code;
        tvSelectedPerson.setText(name);
        for (HealthSection healthSection : healthForm.getHealthSections())
            for (HealthItem healthItem : healthSection.getHealthItems()) {
                // Both the typed value and the chosen option are cleared, so a previous person's
                // answers neither show nor count toward completeness.
                healthItem.setValue("");
                healthItem.setSelectedOption(null);
            }
        llSections.removeAllViews();
        for (int i = 0; i < healthForm.getHealthSections().size(); i++)
            llSections.addView(new HealthSectionRowView(this, healthForm.getHealthSections().get(i), i + 1, healthForm.getHealthSections().size()));
        counterSection = 0;
        comesFromResume = false;
        manageSections();
        // Send starts dim unless every section is already complete, as happens when all its text
        // items depend on unchosen options.
        checkConditionsAlphaButton();
    }

    private void pressNextButton() {
        // Alpha doubles as the enabled state: 1 when the current section is complete.
        if (bNext.getAlpha() == 1) {
            ApplicationManager.hideKeyboard(this);
            // Example with 3 sections: from page 1, Next goes to 2; from page 2 it goes to 3, the
            // summary; from a section opened via the summary it goes straight to 3.
            counterSection = comesFromResume ? healthForm.getHealthSections().size() : counterSection + 1;
            manageSections();
            // Skipped on the summary because index 3 of a 3-section list does not exist.
            if (counterSection < healthForm.getHealthSections().size())
                checkConditionsNextButton(counterSection, false);
        }
    }

    private void pressPreviousButton() {
        ApplicationManager.hideKeyboard(this);
        counterSection--;
        manageSections();
        // The section returned to was already complete.
        checkConditionsNextButton(counterSection, true);
    }

    public void goToSection(Integer counterSection) {
        // From the summary, Next returns straight to the summary.
        comesFromResume = true;
        // The index is zero-based, as in counterSection. manageSections keeps Next at full alpha
        // here, so the edited section can be left at once.
        this.counterSection = counterSection;
        manageSections();
    }

    /**
     * Shows only the current section while paging, or every section read-only on the summary page
     * with the send button instead of the paginator.
     */
    private void manageSections() {
        // With 3 sections, counterSection 3 means the summary, and all three sections show at
        // once.
        boolean summary = counterSection == healthForm.getHealthSections().size();
        bPrevious.setVisibility(comesFromResume || counterSection == 0 ? View.INVISIBLE : View.VISIBLE);
        // Each section starts with Next dim. pressNextButton and pressPreviousButton re-evaluate
        // it right after this call.
        bNext.setAlpha(comesFromResume ? 1f : 0.2f);
        llButtonsPaginator.setVisibility(summary ? View.GONE : View.VISIBLE);
        llButtonSend.setVisibility(summary ? View.VISIBLE : View.GONE);
        llResumeMessage.setVisibility(summary ? View.VISIBLE : View.GONE);
        for (int i = 0; i < llSections.getChildCount(); i++) {
            View healthSectionView = llSections.getChildAt(i);
            healthSectionView.findViewById(R.id.dad_section).setVisibility(summary || i == counterSection ? View.VISIBLE : View.GONE);
            healthSectionView.findViewById(R.id.ll_title_section).setVisibility(summary ? View.GONE : View.VISIBLE);
            healthSectionView.findViewById(R.id.ll_title_resume).setVisibility(summary ? View.VISIBLE : View.GONE);
            LinearLayout llItems = healthSectionView.findViewById(R.id.ll_items);
            for (int j = 0; j < llItems.getChildCount(); j++) {
                View field = llItems.getChildAt(j).findViewById(R.id.et_field);
                // A row may lack either view, hence the null checks. On the summary both kinds of
                // input are disabled, so it stays read-only.
                if (field != null)
                    field.setEnabled(!summary);
                View rgOptions = llItems.getChildAt(j).findViewById(R.id.rg_options);
                if (rgOptions != null)
                    for (int k = 0; k < ((LinearLayout) rgOptions).getChildCount(); k++)
                        ((LinearLayout) rgOptions).getChildAt(k).setEnabled(!summary);
            }
        }
    }

    public void checkConditionsAlphaButton() {
        boolean complete = true;
        // With no sections at all, the form counts as complete.
        for (HealthSection healthSection : healthForm.getHealthSections())
            complete &= isSectionComplete(healthSection);
        bSendForm.setAlpha(complete ? 1f : 0.2f);
    }

    /**
     * sectionIndex is the zero-based position of the section, as the row views pass it.
     */
    public void checkConditionsNextButton(int sectionIndex, boolean bPrevious) {
        // Any call with bPrevious true lights Next without reading the section.
        bNext.setAlpha(bPrevious || isSectionComplete(healthForm.getHealthSections().get(sectionIndex)) ? 1f : 0.2f);
    }

    /**
     * Every text item needs a value, unless it depends on an option that is not chosen, and every
     * option item needs a choice. A typed value below its item's range is refused.
     */
    private boolean isSectionComplete(HealthSection healthSection) {
        for (HealthItem healthItem : healthSection.getHealthItems()) {
            // Example: a text item with an empty value and required option 7 blocks the section
            // only while some item in the form has option 7 chosen. With no required option, an
            // empty value always blocks.
            if (healthItem.getMode() == 0 && (healthItem.getValue() == null || healthItem.getValue().isEmpty())
                    && (healthItem.getRequiredHealthOption() == null || isOptionSelected(healthItem.getRequiredHealthOption())))
                return false;
            if (healthItem.getMode() == 1 && healthItem.getSelectedOption() == null)
                return false;
            if (healthItem.isBelowMinimum())
                return false;
        }
        return true;
    }

    /**
     * Searches every section, so a choice made in an earlier section can make a later text item
     * required. The null check must come before ==, because the stored option is unboxed for the
     * comparison.
     */
    private boolean isOptionSelected(int healthOption) {
        for (HealthSection healthSection : healthForm.getHealthSections())
            for (HealthItem healthItem : healthSection.getHealthItems())
                if (healthItem.getSelectedOption() != null && healthItem.getSelectedOption() == healthOption)
                    return true;
        return false;
    }

    private void sendForm() {
        // The dim Send button does nothing until checkConditionsAlphaButton has found every
        // section complete.
        if (bSendForm.getAlpha() != 1)
            return;
        try {
            WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CREATE_HEALTH_FORM), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse webServiceResponse) {
                    try {
                        JSONObject jsonObject = new JSONObject(webServiceResponse.getData());
                        // Only 201 counts as success here. The confirmation dialog's callback
                        // finishes the activity.
                        if (webServiceResponse.getResponseCode() == 201)
                            Dialogs.showInformationDialog(HealthFormReportActivity.this, getString(R.string.ontrack_says),
                                    getString(R.string.report_health_activity_done), getString(R.string.accept), false, () -> finish());
                        else
                            Dialogs.showHTTPError(HealthFormReportActivity.this, jsonObject);
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(HealthFormReportActivity.this, e);
                    }
                }

                @Override
                public void onTimeOutException(Exception e) {
                    ApplicationManager.onTimeOutException(HealthFormReportActivity.this);
                }

                @Override
                public void onNetworkException(Exception e) {
                    ApplicationManager.onNetworkException(HealthFormReportActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onInternalServerError(HealthFormReportActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onUnauthorizedError(HealthFormReportActivity.this);
                }

                @Override
                public void onMaintenance(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onMaintenance(HealthFormReportActivity.this);
                }
            });
            options.context = this;
            options.message = getString(R.string.loading);
            // Ids go as strings. The organization is read again from OnTrackManager, the same one
            // the form came from in onCreate.
            options.addKeyValue(KeyParameters.HealthForm.FK_FORM_KEY.getValue(), String.valueOf(healthForm.getId()));
            options.addKeyValue(KeyParameters.Trackable.CODE_KEY.getValue(), personCode);
            options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedHealthReportOrganization().getId()));
            options.addKeyValue(KeyParameters.HealthForm.FORM_KEY.getValue(), healthForm.getJSONCompletedHealthForm(healthForm));
            WebServicesManager.post(options);
        } catch (WrongEntityFormatException e) {
            e.printStackTrace();
        }
    }
}
