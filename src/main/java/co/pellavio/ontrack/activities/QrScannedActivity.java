/*
 * Confirms a scan by showing the current time and the vehicle plate and route name passed in as
 * extras. The confirmation button, the back key and the Up arrow all set RESULT_OK before
 * finishing. QrAmbiguityActivity relies on that result to close itself as well.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;

import global.ontrack.utilsmodule.Operations;

import org.joda.time.DateTime;

public class QrScannedActivity extends BaseActivity {

    private String vehiclePlate;
    private String routeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanned);
        this.vehiclePlate = getIntent().getStringExtra("vehicle_plate");
        // If either extra is absent, getStringExtra returns null and the matching TextView shows
        // empty text.
        this.routeName = getIntent().getStringExtra("route_name");
        loadActionBar();
        loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        ((TextView) findViewById(R.id.tv_date)).setText(Operations.dateToString(
                Operations.SERVER_TIME_FORMAT,
                Operations.LOCAL_TIME_ZONE,
                Operations.LOCAL_TIME_ZONE,
                DateTime.now()));
        ((TextView) findViewById(R.id.tv_plate)).setText(this.vehiclePlate);
        ((TextView) findViewById(R.id.tv_route)).setText(this.routeName);

        ((Button) findViewById(R.id.b_back_to_map)).setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent());
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
