/*
 * Walks the user through a health questionnaire one section at a time, then shows every section
 * read-only for review and posts the answers to the server. loadActivity picks either the
 * comorbidity form or the regular health form from the selected trackable form and builds one row
 * view per section. counterSection drives manageButtons and manageSections; a value equal to the
 * section count means the review page. The Next and Send buttons use alpha as their enabled flag,
 * which the validation methods raise or dim. From the review page, goToSection jumps to one
 * section, and Next then returns straight to the review page. A successful send records a
 * completed form with its risk on the selected trackable form and opens the result screen.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.CompletedHealthForm;
import co.pellavio.ontrack.entities.HealthForm;
import co.pellavio.ontrack.entities.HealthItem;
import co.pellavio.ontrack.entities.HealthSection;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;
import co.pellavio.ontrack.views.HealthSectionRowView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthFormActivity extends BaseActivity {

    /**
     * Assigned in loadActivity from the selected trackable form. Every method below reads sections
     * and items from it, so it must be set before setActionTitle or cleanHealthForm runs.
     */
    private HealthForm healthForm;


    private LinearLayout llButtonSend, llButtonsPaginator, llResumeMessage;
    private Button bSendForm, bNext, bPrevious;



    private LinearLayout llSections;

    /**
     * Index of the section on screen, from 0 up to the section count. The value equal to the count
     * is the review page, where all sections show read-only and the send button appears.
     */
    private Integer counterSection = 0;
    /**
     * True when the comorbidity form was chosen over the regular one. It decides which flag a
     * successful send sets and is passed to the result screen.
     */
    private boolean isHealthComorbidityForm;
    /**
     * Set by goToSection when the user jumps from the review page to edit one section. While it is
     * true, Next returns to the review page instead of advancing by one.
     */
    private boolean comesFromResume;



    /**
     * Order matters here. loadActivity assigns healthForm, and both setActionTitle (through
     * loadActionBar) and cleanHealthForm read it, so running either of them first would
     * dereference null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_form);
        loadActivity();
        loadActionBar();
        this.comesFromResume = false;
        cleanHealthForm();
    }

    /**
     * Finishes on any menu item. The home-as-up arrow is shown only on the review page, as set in
     * manageButtons.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    /**
     * Back does nothing unless the review page is showing, and super is not called. Before that
     * page the user moves back with Previous.
     */
    @Override
    public void onBackPressed() {
        if(counterSection == healthForm.getHealthSections().size())
            finish();
    }

    private void loadActionBar(){
        this.getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setActionTitle();
    }

    /**
     * Uses the staff titles when the selected trackable's code equals the code of the user's own
     * trackable; otherwise the title includes the trackable's name. getDaily() equal to 1 picks
     * the daily wording, and any other value picks the weekly one.
     */
    private void setActionTitle() {
        if(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getOrganization().getUser().getUserTrackable() != null && OnTrackManager.getInstance().getSelectedHealthTrackableForm().getCode().equals(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getOrganization().getUser().getUserTrackable().getCode())){
            if(healthForm.getDaily() == 1){
                this.getSupportActionBar().setTitle(getString(R.string.form_health_activity_title_daily_staff));
            }else{
                this.getSupportActionBar().setTitle(getString(R.string.form_health_activity_title_weeekly_staff));
            }
        }
        else if(healthForm.getDaily() == 1){
            this.getSupportActionBar().setTitle(getString(R.string.form_health_activity_title_daily,OnTrackManager.getInstance().getSelectedHealthTrackableForm().getName()));
        }else{
            this.getSupportActionBar().setTitle(getString(R.string.form_health_activity_title_weeekly,OnTrackManager.getInstance().getSelectedHealthTrackableForm().getName()));
        }
    }


    /**
     * Wires the buttons, chooses the form and builds one HealthSectionRowView per section,
     * numbered from 1 and given the total. Views are added in section order, which manageSections
     * relies on when it pairs child i of llSections with section i.
     */
    private void loadActivity() {
        llButtonSend = findViewById(R.id.ll_button_send);
        llButtonsPaginator = findViewById(R.id.ll_buttons_paginator);
        llResumeMessage = findViewById(R.id.ll_resume_message);
        bSendForm = findViewById(R.id.b_send_form);
        bSendForm.setOnClickListener(v -> sendForm());

        bNext = findViewById(R.id.b_next);
        bNext.setOnClickListener(v -> pressNextButton());
        bPrevious = findViewById(R.id.b_previous);
        bPrevious.setOnClickListener(v -> pressPreviousButton());


        // The comorbidity form takes precedence while it exists and is not marked omitted. A
        // successful send of it sets that mark, so the next opening falls through to the regular
        // health form.
        if(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getHealthComorbidityForm() != null && !OnTrackManager.getInstance().getSelectedHealthTrackableForm().isOmitedHealthComorbidityForm()){
            isHealthComorbidityForm = true;
            healthForm = OnTrackManager.getInstance().getSelectedHealthTrackableForm().getHealthComorbidityForm();
        }
        else{
            isHealthComorbidityForm = false;
            healthForm = OnTrackManager.getInstance().getSelectedHealthTrackableForm().getHealthForm();
        }

        llSections = findViewById(R.id.ll_sections);
        int sectionCount = 1;
        for (HealthSection healthSection : healthForm.getHealthSections()) {
            HealthSectionRowView healthSectionRowView = new HealthSectionRowView(this,healthSection,sectionCount,healthForm.getHealthSections().size());
            llSections.addView(healthSectionRowView);
            sectionCount++;
        }
        manageButtons();
        manageSections();
    }

    /**
     * Alpha is the only enabled flag, because the button stays clickable. A tap is ignored until
     * checkConditionsNextButton sets alpha to exactly 1f.
     */
    private void pressNextButton() {
        if (bNext.getAlpha() == 1) {
            ApplicationManager.hideKeyboard(this);
            // In review-edit mode the counter jumps to the section count rather than to the next
            // section. For example, with 4 sections it becomes 4, the review page.
            if(!comesFromResume)
                counterSection ++;
            else
                counterSection = healthForm.getHealthSections().size();
            manageButtons();
            manageSections();
        }
    }

    private void pressPreviousButton() {
        ApplicationManager.hideKeyboard(this);
        counterSection --;
        manageButtons();
        manageSections();
        // Re-enables Next after manageButtons dimmed it, since the section returned to was already
        // passed. The section id 0 is ignored when the second argument is true.
        checkConditionsNextButton(0, true);
    }

    /**
     * In normal flow, every page change resets Next to dimmed, so each section must be validated
     * again. In review-edit mode, Previous is hidden and Next is fully enabled so the user can
     * return at once. On the review page, the paginator is swapped for the send button and the
     * resume message.
     */
    private void manageButtons() {
        if(!comesFromResume){
            if(counterSection == 0)
                bPrevious.setVisibility(View.INVISIBLE);
            else
                bPrevious.setVisibility(View.VISIBLE);
            bNext.setAlpha(0.2f);
        }
        else{
            bPrevious.setVisibility(View.INVISIBLE);
            bNext.setVisibility(View.VISIBLE);
            bNext.setAlpha(1f);
        }

        if(counterSection == healthForm.getHealthSections().size()){
            llButtonsPaginator.setVisibility(View.GONE);
            llButtonSend.setVisibility(View.VISIBLE);
            llResumeMessage.setVisibility(View.VISIBLE);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }else{
            llButtonsPaginator.setVisibility(View.VISIBLE);
            llButtonSend.setVisibility(View.GONE);
            llResumeMessage.setVisibility(View.GONE);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Below the section count, only the current section is shown, with its edit title and enabled
     * inputs. At the section count, every section is shown with its resume title and disabled
     * inputs, giving a read-only review. Assumes llSections has exactly one child per section.
     */
    private void manageSections(){
        if(counterSection < healthForm.getHealthSections().size()) {
            for (int i = 0; i < healthForm.getHealthSections().size(); i++) {
                View healthSectionView = llSections.getChildAt(i);
                LinearLayout llDAdSection = healthSectionView.findViewById(R.id.dad_section);
                if (i == counterSection) {
                    llDAdSection.setVisibility(View.VISIBLE);
                    LinearLayout llTitle = healthSectionView.findViewById(R.id.ll_title_section);
                    llTitle.setVisibility(View.VISIBLE);
                    LinearLayout llTitleResume = healthSectionView.findViewById(R.id.ll_title_resume);
                    llTitleResume.setVisibility(View.GONE);
                    llButtonsPaginator.setVisibility(View.VISIBLE);
                    llButtonSend.setVisibility(View.GONE);
                    llResumeMessage.setVisibility(View.GONE);
                    LinearLayout llItems = healthSectionView.findViewById(R.id.ll_items);
                    enableForm(llItems,true);
                } else
                    llDAdSection.setVisibility(View.GONE);
            }
        }
        else{
            for (int i = 0; i < healthForm.getHealthSections().size(); i++) {
                View healthSectionView = llSections.getChildAt(i);
                LinearLayout llDAdSection = healthSectionView.findViewById(R.id.dad_section);
                llDAdSection.setVisibility(View.VISIBLE);

                LinearLayout llItems = healthSectionView.findViewById(R.id.ll_items);
                enableForm(llItems, false);

                LinearLayout llTitle = healthSectionView.findViewById(R.id.ll_title_section);
                llTitle.setVisibility(View.GONE);
                LinearLayout llTitleResume = healthSectionView.findViewById(R.id.ll_title_resume);
                llTitleResume.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Radio buttons are toggled one by one, because disabling a RadioGroup view does not disable
     * its children. Items with neither a radio group nor a text field are skipped.
     */
    private void enableForm(LinearLayout llItems,boolean bEnable){
        for (int j = 0; j < llItems.getChildCount(); j++){
            View healthItemView = llItems.getChildAt(j);
            if(healthItemView.findViewById(R.id.rg_options) != null){
                RadioGroup rgOptions = healthItemView.findViewById(R.id.rg_options);
                for(int k = 0; k < rgOptions.getChildCount(); k++){
                    rgOptions.getChildAt(k).setEnabled(bEnable);
                }
            }

            if(healthItemView.findViewById(R.id.et_field) != null){
                EditText eTextField = healthItemView.findViewById(R.id.et_field);
                eTextField.setEnabled(bEnable);
            }
        }
    }


    /**
     * Shows or hides dependent text fields in one section. Each ll_field view is tagged with the
     * item and option it depends on. A field whose item tag matches is shown when its option tag
     * equals requiredHealthOption; otherwise it is hidden and its text cleared. For example, a
     * field tagged item 5, option 12 shows for (5, 12) and is hidden and emptied for (5, 13).
     * Untagged fields are left alone, and an index with no child view does nothing.
     */
    public void checkEditTextConditionWithRadios(int sectionIndex,int requiredHealthItem, int requiredHealthOption){
        View healthSectionView = llSections.getChildAt(sectionIndex);
        if(healthSectionView != null){
            LinearLayout llItems = healthSectionView.findViewById(R.id.ll_items);

            for (int j = 0; j < llItems.getChildCount(); j++){
                View healthItemView = llItems.getChildAt(j);
                if(healthItemView.findViewById(R.id.ll_field) != null){
                    LinearLayout llField = healthItemView.findViewById(R.id.ll_field);
                    if(llField != null && llField.getTag(R.id.id_required_health_item) != null){
                        if(requiredHealthItem == (int)llField.getTag(R.id.id_required_health_item)){
                            if(llField.getTag(R.id.id_required_health_option) != null){
                                if(requiredHealthOption == (int)llField.getTag(R.id.id_required_health_option))
                                    llField.setVisibility(View.VISIBLE);
                                else {
                                    llField.setVisibility(View.GONE);
                                    EditText eTextField = healthItemView.findViewById(R.id.et_field);
                                    if (eTextField != null)
                                        eTextField.setText(null);
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point from the review page: turns on review-edit mode and shows the given section
     * index. Not called within this class.
     */
    public void goToSection(Integer counterSection) {
        this.comesFromResume = true;
        this.counterSection = counterSection;
        manageButtons();
        manageSections();
    }

    /**
     * Ignored until checkConditionsAlphaButton sets alpha to 1f. The request carries the form id,
     * then the trackable code or, for trackable type 4, the user's person role id. It also carries
     * the organization id and the answers as JSON.
     */
    private void sendForm() {
        if (bSendForm.getAlpha() == 1) {
            try {
                WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CREATE_HEALTH_FORM), true, new WebServicesManager.WebServiceResponseListener() {
                    @Override
                    public void onResponse(WebServiceResponse webServiceResponse) {
                        try{
                            // The body is parsed before the status is checked, so a body that is
                            // not JSON goes to onJsonError whatever the code. Status codes not
                            // listed in the switch do nothing.
                            JSONObject jsonObject = new JSONObject(webServiceResponse.getData());
                            switch (webServiceResponse.getResponseCode()){
                                case 201:
                                    int risk = jsonObject.getInt(KeyParameters.HealthForm.RISK_KEY.getValue());
                                    // A sent comorbidity form is marked omitted, so the regular
                                    // form loads next time. A sent regular form is marked filled
                                    // instead.
                                    if(isHealthComorbidityForm)
                                        OnTrackManager.getInstance().getSelectedHealthTrackableForm().setOmitedHealthComorbidityForm(true);
                                    else
                                        updateFilledForm();
                                    createCompletedHealthForm(risk);
                                    showResult(risk);
                                    break;
                                case 409:
                                case 422:
                                    Dialogs.showHTTPError(HealthFormActivity.this,jsonObject);
                                    break;
                                // Shows the duplicate-form message together with the server's
                                // message. Accepting it marks the form filled and returns to
                                // HealthOptionsActivity, clearing the activities above it.
                                case 418:
                                    String message = Operations.getString(jsonObject.getJSONObject(KeyParameters.General.MESSAGE_KEY.getValue()),KeyParameters.General.MESSAGE_KEY.getValue());
                                    Dialogs.showInformationDialog(
                                            HealthFormActivity.this,
                                            getString(R.string.ontrack_says),
                                            getString(R.string.form_health_activity_duplicate_form, OnTrackManager.getInstance().getSelectedHealthTrackableForm().getName(), message),
                                            getString(R.string.accept),
                                            false,
                                            () -> {
                                                updateFilledForm();
                                                Intent i = new Intent(HealthFormActivity.this, HealthOptionsActivity.class);
                                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(i);
                                            });
                                    break;
                            }

                        }catch (JSONException e){
                            ApplicationManager.onJsonError(HealthFormActivity.this,e);
                        }
                    }

                    @Override
                    public void onTimeOutException(Exception e) {
                        ApplicationManager.onTimeOutException(HealthFormActivity.this);
                    }

                    @Override
                    public void onNetworkException(Exception e) {
                        ApplicationManager.onNetworkException(HealthFormActivity.this);
                    }

                    @Override
                    public void onInternalServerError(WebServiceResponse webServiceResponse) {
                        ApplicationManager.onInternalServerError(HealthFormActivity.this);
                    }

                    @Override
                    public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                        ApplicationManager.onUnauthorizedError(HealthFormActivity.this);
                    }

                    @Override
                    public void onMaintenance(WebServiceResponse webServiceResponse) {
                        ApplicationManager.onMaintenance(HealthFormActivity.this);
                    }
                });

                webServicesOptions.context = this;
                webServicesOptions.message = getString(R.string.loading);
                webServicesOptions.addKeyValue(KeyParameters.HealthForm.FK_FORM_KEY.getValue(),String.valueOf(healthForm.getId()));
                if(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getType() != 4)
                    webServicesOptions.addKeyValue(KeyParameters.Trackable.CODE_KEY.getValue(),OnTrackManager.getInstance().getSelectedHealthTrackableForm().getCode());
                else
                    webServicesOptions.addKeyValue(KeyParameters.PersonRole.FK_PERSON_ROLE_KEY.getValue(),String.valueOf(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getOrganization().getUser().getFkPersonRole()));
                webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(),String.valueOf(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getOrganization().getId()));
                webServicesOptions.addKeyValue(KeyParameters.HealthForm.FORM_KEY.getValue(),healthForm.getJSONCompletedHealthForm(healthForm));
                WebServicesManager.post(webServicesOptions);

            } catch (WrongEntityFormatException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    private void updateFilledForm(){
        OnTrackManager.getInstance().getSelectedHealthTrackableForm().setFilledHealthForm(true);
    }

    /**
     * Records the result locally at index 0, so the list stays newest first. The entry is stamped
     * with the current time and the form's daily flag.
     */
    private void createCompletedHealthForm(int risk) {
        CompletedHealthForm completedHealthForm = new CompletedHealthForm();
        completedHealthForm.setRisk(risk);
        completedHealthForm.setDaily(healthForm.getDaily());
        completedHealthForm.setDate(new DateTime());
        OnTrackManager.getInstance().getSelectedHealthTrackableForm().getCompletedHealthForms().add(0,completedHealthForm);
    }

    /**
     * Passes the risk under the same key the server response used, and the comorbidity flag under
     * the literal key "comorbidity".
     */
    private void showResult(int risk) {
        Intent intent = new Intent(this, HealthResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KeyParameters.HealthForm.RISK_KEY.getValue(), risk);
        bundle.putBoolean("comorbidity", isHealthComorbidityForm);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sets the send button's alpha, which sendForm reads as its enabled flag. Not called within
     * this class.
     */
    public void checkConditionsAlphaButton() {
        if (validateCompletedHealthForm())
            bSendForm.setAlpha(1f);
        else
            bSendForm.setAlpha(0.2f);
    }

    /**
     * Checks every item in every section. The break leaves only the inner loop, but once bValidate
     * is false nothing sets it back to true, so the result is unchanged.
     */
    private boolean validateCompletedHealthForm() {
        boolean bValidate = true;
        for (int i = 0; i < healthForm.getHealthSections().size(); i++) {
            HealthSection healthSection = healthForm.getHealthSections().get(i);

            for (int j = 0; j < healthSection.getHealthItems().size(); j++) {
                HealthItem healthItem = healthSection.getHealthItems().get(j);
                // An empty text item (mode 0) blocks sending unless it depends on an option that
                // is not selected anywhere in the form. A radio item (mode 1) blocks sending until
                // an option is chosen. An empty string counts as unanswered, matching what
                // cleanHealthForm writes. A typed value below its item's range blocks sending too.
                if ((healthItem.getMode() == 0 && (healthItem.getValue() == null || healthItem.getValue().equals("")) && healthItem.getRequiredHealthOption() == null)
                        ||
                        (healthItem.getMode() == 0 && (healthItem.getValue() == null || healthItem.getValue().equals("")) && healthItem.getRequiredHealthOption() != null && checkActiveRadioOption(healthItem.getRequiredHealthOption()))
                        ||
                        (healthItem.getMode() == 1 && healthItem.getSelectedOption() == null)
                        ||
                        healthItem.isBelowMinimum()) {
                    bValidate = false;
                    break;
                }

            }

        }
        return bValidate;

    }

    /**
     * True when any item anywhere in the form has requiredHealthOption selected. Items with no
     * selection are skipped before the Integer is unboxed for the comparison, so no
     * NullPointerException is thrown.
     */
    private boolean checkActiveRadioOption(int requiredHealthOption) {

        boolean bActive = false;
        for (int i = 0; i < healthForm.getHealthSections().size(); i++) {
            HealthSection healthSection = healthForm.getHealthSections().get(i);

            for (int j = 0; j < healthSection.getHealthItems().size(); j++) {
                HealthItem healthItem = healthSection.getHealthItems().get(j);
                if (healthItem != null && healthItem.getSelectedOption() != null && healthItem.getSelectedOption() == requiredHealthOption){
                    bActive = true;
                    break;
                }
            }
        }
        return bActive;
    }

    /**
     * Resets the answers each time the screen opens. Text items get an empty string and radio
     * items lose their selection, so validation starts with everything unanswered. Items with any
     * other mode are untouched.
     */
    private void cleanHealthForm(){
        for (int i = 0; i < healthForm.getHealthSections().size(); i++) {
            HealthSection healthSection = healthForm.getHealthSections().get(i);

            for (int j = 0; j < healthSection.getHealthItems().size(); j++) {
                HealthItem healthItem = healthSection.getHealthItems().get(j);
                if (healthItem.getMode() == 0)
                    healthItem.setValue("");
                if (healthItem.getMode() == 1)
                    healthItem.setSelectedOption(null);
            }
        }
    }

    /**
     * With bPrevious false, Next is lit only when the section with this id passes
     * validateCompletedSectionForm. With it true, Next is lit without any check.
     */
    public void checkConditionsNextButton(int healthSectionId, boolean bPrevious) {
        if (!bPrevious) {
            if (validateCompletedSectionForm(healthSectionId))
                bNext.setAlpha(1f);
            else
                bNext.setAlpha(0.2f);
        }
        else {
            bNext.setAlpha(1f);
        }
    }

    /**
     * Text items are not checked here; they count only in the full-form check that gates sending.
     */
    private boolean validateCompletedSectionForm(int healthSectionId) {
        boolean bValidate = true;
        for (int i = 0; i < healthForm.getHealthSections().size(); i++) {
            HealthSection healthSection = healthForm.getHealthSections().get(i);

            // Sections are matched by id, not by position. A section passes only when every radio
            // item in it has a selected option, and an id that matches no section gives true.
            if(healthSection.getId() == healthSectionId){
                for (int j = 0; j < healthSection.getHealthItems().size(); j++) {
                    HealthItem healthItem = healthSection.getHealthItems().get(j);
                    if (healthItem.getMode() == 1 && healthItem.getSelectedOption() == null) {
                        bValidate = false;
                        break;
                    }
                }

            }
        }
        return bValidate;
    }
}
