package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.URLManager;

import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;

/**
 * Shown alone on the back stack after any 203 answer. While visible it asks the maintenance host
 * every CHECK_INTERVAL ms: a further 203 means the service is still down; any other answer means
 * it is back, and the app starts again from its launcher screen. It extends AppCompatActivity, not
 * BaseActivity, so no sync on resume can send the user here again.
 */
public class MaintenanceActivity extends AppCompatActivity {

    private static final int CHECK_INTERVAL = 30000;

    private final Handler handler = new Handler();
    private final Runnable checkRunnable = this::checkMaintenance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        getSupportActionBar().hide();
        findViewById(R.id.b_retry).setOnClickListener(v -> checkMaintenance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkMaintenance();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(checkRunnable);
    }

    private void checkMaintenance() {
        handler.removeCallbacks(checkRunnable);
        WebServicesOptions options = new WebServicesOptions(URLManager.getMaintenanceURL(URLManager.WebServiceEnum.SYNC_USER_INFORMATION), true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                returnToApp();
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                // The service answers again; the restarted app deals with the session.
                returnToApp();
            }

            @Override
            public void onMaintenance(WebServiceResponse webServiceResponse) {
                scheduleCheck();
            }

            @Override
            public void onInternalServerError(WebServiceResponse webServiceResponse) {
                scheduleCheck();
            }

            @Override
            public void onNetworkException(Exception e) {
                scheduleCheck();
            }

            @Override
            public void onTimeOutException(Exception e) {
                scheduleCheck();
            }
        });
        options.context = this;
        WebServicesManager.get(options);
    }

    private void scheduleCheck() {
        // Only while visible; onResume checks again at once when the screen returns.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
            handler.postDelayed(checkRunnable, CHECK_INTERVAL);
    }

    private void returnToApp() {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
