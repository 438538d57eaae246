/*
 * Takes nothing from its intent. The title is the name of the trackable held in OnTrackManager,
 * which must be set before launch, and the list comes from an adapter built with no arguments.
 */
package co.pellavio.ontrack.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.HealthHistoricRiskListAdapter;
import co.pellavio.ontrack.managers.OnTrackManager;

/**
 * Lists the completed health forms (mode, date and risk) of the trackable chosen in
 * HealthTrackableHistoricListActivity.
 */
public class HealthHistoricRiskListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_historic_risk_list);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(OnTrackManager.getInstance().getSelectedHealthTrackableHistoric().getName());

        RecyclerView rvHistoricRisk = findViewById(R.id.rv_historic_risk);
        // Fixed size tells the RecyclerView that item changes do not resize it, so it can skip
        // relayout.
        rvHistoricRisk.setHasFixedSize(true);
        rvHistoricRisk.setLayoutManager(new LinearLayoutManager(this));
        rvHistoricRisk.setAdapter(new HealthHistoricRiskListAdapter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the Up arrow included, closes the screen.
        finish();
        return true;
    }
}
