/*
 * Shows the outcome of a health form. The risk level and a comorbidity flag arrive as intent
 * extras, and loadRisk picks a message and icon for the trackable currently selected in
 * OnTrackManager. The wording drops the name prefix when that trackable is the organization user's
 * own trackable. The accept button returns to HealthOptionsActivity.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.parameters.KeyParameters;

public class HealthResultActivity extends BaseActivity {

    private TextView tvMessage;
    private ImageView ivRisk;
    /**
     * Stays 1 only when the intent has no extras at all. With extras present but no risk key,
     * Bundle.getInt returns 0.
     */
    private Integer risk = 1;
    private boolean comorbidity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_result);

        loadActionBar();
        loadActivity();
        loadRisk();
    }

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        // No up arrow is shown, so the accept button is the screen's own way out.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    private void loadActivity() {
        tvMessage = findViewById(R.id.tv_message);
        ivRisk = findViewById(R.id.iv_risk);

        Button bAccept = findViewById(R.id.b_accept);
        bAccept.setOnClickListener(v -> goToNextStep());

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            risk = extras.getInt(KeyParameters.HealthForm.RISK_KEY.getValue());
            comorbidity = extras.getBoolean("comorbidity", false);
        }
    }

    private void goToNextStep() {
        Intent intent = new Intent(this, HealthOptionsActivity.class);
        // CLEAR_TOP brings an existing HealthOptionsActivity in the task forward and finishes the
        // activities above it, this one included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void loadRisk() {
        String name = OnTrackManager.getInstance().getSelectedHealthTrackableForm().getName();

        // Values 0, 1 and 2 map to low, medium and high. Any other value only prints to standard
        // output and leaves the message and image as laid out.
        switch (risk) {
            case 0:
                // Staff case: the selected trackable's code equals the code of the organization
                // user's own trackable. For example, equal codes give the staff string alone;
                // otherwise the text is the name, a space, then the string.
                if(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getOrganization().getUser().getUserTrackable() != null && OnTrackManager.getInstance().getSelectedHealthTrackableForm().getCode().equals(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getOrganization().getUser().getUserTrackable().getCode())) {
                    if(!comorbidity) {
                        tvMessage.setText(ApplicationManager.getContext().getString(R.string.result_health_activity_message_risk_low_staff));
                    }else {
                        tvMessage.setText(ApplicationManager.getContext().getString(R.string.result_health_activity_message_risk_low_comorbidity_staff));
                    }
                }else {
                    if(!comorbidity) {
                        tvMessage.setText(name + " " + ApplicationManager.getContext().getString(R.string.result_health_activity_message_risk_low));
                    }else {
                        tvMessage.setText(name + " " + ApplicationManager.getContext().getString(R.string.result_health_activity_message_risk_low_comorbidity));
                    }
                }

                // Low risk uses the same icon whether or not comorbidity is set; only the text
                // varies.
                ivRisk.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.r_l_r));
                break;
            case 1:
                if(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getOrganization().getUser().getUserTrackable() != null && OnTrackManager.getInstance().getSelectedHealthTrackableForm().getCode().equals(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getOrganization().getUser().getUserTrackable().getCode())) {
                    if(!comorbidity) {
                        tvMessage.setText(ApplicationManager.getContext().getString(R.string.result_health_activity_message_risk_medium_staff));
                    }else {
                        tvMessage.setText(ApplicationManager.getContext().getString(R.string.result_health_activity_message_risk_medium_comorbidity_staff));
                    }
                }else {
                    if(!comorbidity) {
                        tvMessage.setText(name + " " + ApplicationManager.getContext().getString(R.string.result_health_activity_message_risk_medium));
                    }else {
                        tvMessage.setText(name + " " + ApplicationManager.getContext().getString(R.string.result_health_activity_message_risk_medium_comorbidity));
                    }
                }

                ivRisk.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.r_m_r));
                break;
            // High risk is the only level whose image also depends on comorbidity, so each branch
            // here sets its own icon.
            case 2:
                if(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getOrganization().getUser().getUserTrackable() != null && OnTrackManager.getInstance().getSelectedHealthTrackableForm().getCode().equals(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getOrganization().getUser().getUserTrackable().getCode())) {
                    if(!comorbidity) {
                        tvMessage.setText(ApplicationManager.getContext().getString(R.string.result_health_activity_message_risk_high_staff));
                        ivRisk.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.r_h_r));
                    }else {
                        tvMessage.setText(ApplicationManager.getContext().getString(R.string.result_health_activity_message_risk_high_comorbidity_staff));
                        ivRisk.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.health_high_risk_comorbidity));
                    }
                }else {
                    if(!comorbidity) {
                        tvMessage.setText(name + " " + ApplicationManager.getContext().getString(R.string.result_health_activity_message_risk_high));
                        ivRisk.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.r_h_r));
                    }else {
                        tvMessage.setText(name + " " + ApplicationManager.getContext().getString(R.string.result_health_activity_message_risk_high_comorbidity));
                        ivRisk.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.health_high_risk_comorbidity));
                    }
                }

                break;
            default:
                System.out.println("No case");
                break;
        }
    }

}
