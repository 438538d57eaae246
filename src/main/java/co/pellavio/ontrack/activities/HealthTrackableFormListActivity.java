/*
 * Lists trackables whose health form can be filled in, and routes a tap either to
 * HealthFormActivity or to a request that skips the comorbidity form. The tapped trackable is
 * first stored as the selected health form trackable in OnTrackManager, and both routes read it
 * back from there. If that trackable has a comorbidity form it has not yet omitted, a two-option
 * dialog decides between opening the form and posting an omit request. Otherwise the form opens
 * directly. A 201 reply to the omit request sets the omitted flag on the stored trackable, so the
 * next tap on it skips the dialog.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.HealthTrackableFormListAdapter;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class HealthTrackableFormListActivity extends BaseActivity {

    private RecyclerView rvTrackablesForm;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_trackable_form_list);
        loadActionBar();
        loadActivity();
        setTrackables();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        finish();
        return true;
    }

    /**
     * This method builds the action bar component of this activity
     */
    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this,R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * This method builds the main components of this activity
     */
    private void loadActivity() {
        // The view id is rv_trackables_risk, shared with the vaccination list layout's view id.
        this.rvTrackablesForm = findViewById(R.id.rv_trackables_risk);
        // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions,
        // which saves relayouts.
        this.rvTrackablesForm.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.rvTrackablesForm.setLayoutManager(linearLayoutManager);
    }

    /**
     * This method builds the Trackable list into its respective recycler view
     */
    private void setTrackables(){
        // The adapter is built with no arguments, so the list contents come from inside the
        // adapter. It is set once, in onCreate.
        this.rvTrackablesForm.setAdapter(new HealthTrackableFormListAdapter());
        ((HealthTrackableFormListAdapter)this.rvTrackablesForm.getAdapter()).setOnItemClickListener((View view, Object item, int position) -> {
            Trackable trackableSelected = (Trackable)item;
            // The selection is stored before anything else because HealthFormActivity and
            // omitComorbidityForm both read it from the manager rather than from the tapped item.
            OnTrackManager.getInstance().setSelectedHealthTrackableForm(trackableSelected);
            // The dialog appears only when a comorbidity form exists and has not been omitted. A
            // trackable with no comorbidity form, or one already omitted, opens the form directly.
            if(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getHealthComorbidityForm() != null && !OnTrackManager.getInstance().getSelectedHealthTrackableForm().isOmitedHealthComorbidityForm()) {
                Dialogs.showTwoOptionsInformationDialog(this,
                        this.getString(R.string.trackable_risk_list_health_dialog_title),
                        this.getString(R.string.trackable_risk_list_health_dialog_body),
                        this.getString(R.string.trackable_risk_list_health_dialog_opc_1),
                        this.getString(R.string.trackable_risk_list_health_dialog_opc_2),
                        true,
                        aBoolean -> {
                            // A true answer opens the form. A false answer posts the omit request
                            // and opens nothing.
                            if(aBoolean)
                                startActivity(new Intent(HealthTrackableFormListActivity.this, HealthFormActivity.class));
                            else
                                omitComorbidityForm();
                        });
            }else
                startActivity(new Intent(HealthTrackableFormListActivity.this, HealthFormActivity.class));
        });
    }

    /**
     * This method omit the comorbidity report
     */
    private void omitComorbidityForm(){
        // Any exception thrown while building or posting the request is printed and recorded with
        // Crashlytics. In that case nothing is posted and nothing is shown to the user.
        try {
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.OMIT_HEALTH_FORM), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse webServiceResponse) {
                    try {
                        // The body is parsed before the status is checked, so a non-JSON body goes
                        // to onJsonError even on a 201.
                        JSONObject jsonObject = new JSONObject(webServiceResponse.getData());
                        System.out.println("[ABEJA] - RES " + jsonObject.toString());
                        if(webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_CREATED){
                            // Only the local copy is marked as omitted, and the list is not
                            // reloaded. The flag changes what the next tap does.
                            OnTrackManager.getInstance().getSelectedHealthTrackableForm().setOmitedHealthComorbidityForm(true);
                        }else if(webServiceResponse.getResponseCode() == 422 || webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_CONFLICT) {
                            Dialogs.showHTTPError(HealthTrackableFormListActivity.this, jsonObject);
                        }
                    } catch (JSONException ex) {
                        ApplicationManager.onJsonError(HealthTrackableFormListActivity.this, ex);
                    }
                }
                @Override
                public void onInternalServerError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onInternalServerError(HealthTrackableFormListActivity.this);
                }
                @Override
                public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onUnauthorizedError(HealthTrackableFormListActivity.this);
                }
                @Override
                public void onMaintenance(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onMaintenance(HealthTrackableFormListActivity.this);
                }
                @Override
                public void onNetworkException(Exception e) {
                    ApplicationManager.onNetworkException(HealthTrackableFormListActivity.this);
                }
                @Override
                public void onTimeOutException(Exception e) {
                    ApplicationManager.onTimeOutException(HealthTrackableFormListActivity.this);
                }
            });
            webServicesOptions.context = this;
            webServicesOptions.message = getString(R.string.loading);
            // The request carries the comorbidity form id and the trackable's organization id. The
            // trackable code is added only when its type is not 4.
            webServicesOptions.addKeyValue(KeyParameters.HealthForm.FK_FORM_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getHealthComorbidityForm().getId()));
            webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getOrganization().getId()));
            if(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getType() != 4)
                webServicesOptions.addKeyValue(KeyParameters.Trackable.CODE_KEY.getValue(), OnTrackManager.getInstance().getSelectedHealthTrackableForm().getCode());
            WebServicesManager.post(webServicesOptions);
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
