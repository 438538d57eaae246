package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;

/**
 * Explains why the app should be exempt from battery optimisation (so notifications keep arriving
 * in the background) and opens the system request for this app. DevicesAdapter offers it only on
 * API 28 or later while the app is not exempt; once the exemption is granted the screen closes.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class BackgroundSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_settings);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.b_background_settings).setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + getPackageName()))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (((PowerManager) getSystemService(POWER_SERVICE)).isIgnoringBatteryOptimizations(getPackageName()))
            finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
