/*
 * Shows the health terms text held in OnTrackManager and lets the user accept or decline it.
 * Accepting posts the terms id to the server. On response it clears the stored terms and replaces
 * this screen with HealthInstructionsActivity. Declining just closes the screen. The terms object
 * must be non-null both when the screen is created and when accept is tapped, since its text and
 * id are read at those two points.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;

import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

public class HealthTermsAndConditionsActivity extends BaseActivity {

    private TextView tvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_terms_and_conditions);
        loadActionBar();
        loadActivity();
    }

    /**
     * This method loads the action bar component of this activity
     */
    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        // No Up arrow is shown, so the accept and cancel buttons (plus the system back action) are
        // the ways to leave.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * This method loads the main components of this activity
     */
    private void loadActivity(){
        tvMessage = findViewById(R.id.tv_message);
        // The terms text is shown with one newline appended after it.
        tvMessage.setText(OnTrackManager.getInstance().getHealthTermsAndConditions().getText() + "\n");
        ((Button)findViewById(R.id.b_accept)).setOnClickListener(v -> goToInstructionsHealth());
        ((Button)findViewById(R.id.b_cancel)).setOnClickListener(v -> goToMain());
    }

    /**
     * This method accepts the terms and goes to the health instructions activity
     */
    private void goToInstructionsHealth(){
        WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.ACCEPT_TERMS_AND_CONDITIONS), true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                // The stored terms are cleared only once the server responds. The id was already
                // read into the request when it was built.
                OnTrackManager.getInstance().setHealthTermsAndConditions(null);
                Intent intent = new Intent(getApplicationContext(), HealthInstructionsActivity.class);
                // This screen is finished here, so it does not stay in the back stack below the
                // instructions.
                startActivity(intent);
                finish();
            }
            @Override
            public void onInternalServerError(WebServiceResponse webServiceResponse) { }
            @Override
            public void onUnauthorizedError(WebServiceResponse webServiceResponse) { }
            @Override
            public void onMaintenance(WebServiceResponse webServiceResponse) {
                ApplicationManager.onMaintenance(HealthTermsAndConditionsActivity.this);
            }
            @Override
            public void onNetworkException(Exception e) { }
            @Override
            public void onTimeOutException(Exception e) { }
        });
        webServicesOptions.context = this;
        // The terms id is read from the shared manager at request time, not kept in a field of
        // this activity.
        webServicesOptions.addKeyValue(KeyParameters.TermsAndConditions.ID_TERMS_AND_CONDITIONS_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getHealthTermsAndConditions().getId()));
        WebServicesManager.post(webServicesOptions);
    }

    /**
     * This method go to main activity
     */
    private void goToMain(){
        finish();
    }
}
