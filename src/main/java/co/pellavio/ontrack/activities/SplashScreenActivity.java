/*
 * Entry screen that records where a tapped notification should lead, checks Google Play services
 * and, after a short delay, opens either the loading screen or the start screen depending on
 * whether a session token is stored. Extras are checked in order: go_to_novelties, then
 * go_to_health, and otherwise any extras are handed to PushManager. If Play services is
 * unavailable, nothing is scheduled and the app stays on the splash, showing a resolution dialog
 * only when the error can be resolved by the user.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ActionsManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.PushManager;
import co.pellavio.ontrack.managers.PusherManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

public class SplashScreenActivity extends AppCompatActivity
{
    /**
     * Delay in milliseconds before load runs, 1.5 seconds.
     */
    private final static int SPLASH_SCREEN_TIME_OUT = 1500;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Called before super.onCreate so that the singleton exists before anything else in this
        // activity runs.
        OnTrackManager.getInstance();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        if (getIntent().hasExtra("go_to_novelties"))
            ActionsManager.getInstance().setShowNovelties(true);
        else if (getIntent().hasExtra("go_to_health"))
            ActionsManager.getInstance().setShowHealth(true);
        else if (getIntent().getExtras() != null)
        {
            PushManager.getInstance().handleNotificationClick(getIntent().getExtras());
        }

        getSupportActionBar().hide();

        OnTrackManager.getInstance().reset();

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS)
        {
            if (googleAPI.isUserResolvableError(result))
            {
                googleAPI.getErrorDialog(this, result, 2404).show();
            }
        }
        else
        {
            // The no-argument Handler binds to the looper of the calling thread, the main thread
            // here.
            new Handler().postDelayed(() -> load(), SPLASH_SCREEN_TIME_OUT);
        }
    }

    private void load()
    {
        PusherManager.getInstance().reset();
        // Only the presence of the token key is checked, not its value.
        if (SharedPreferencesManager.hasSharedPreference("SESSION_TOKEN"))
        {
            FirebaseMessaging.getInstance().subscribeToTopic("caretaker");

            Intent intent = new Intent(this, LoadingActivity.class);
            // CLEAR_TASK with NEW_TASK removes the splash and everything under it, so pressing
            // back on the next screen leaves the app.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(this, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
