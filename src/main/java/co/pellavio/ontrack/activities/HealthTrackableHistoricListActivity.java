/*
 * Lists trackables and opens the historic risk list for one that has completed health forms. A tap
 * on a trackable with at least one completed form stores it as the selected historic trackable in
 * OnTrackManager, then opens HealthHistoricRiskListActivity, which takes its data from there. A
 * tap on a trackable with none does nothing.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.HealthTrackableHistoricListAdapter;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.OnTrackManager;

public class HealthTrackableHistoricListActivity extends BaseActivity {

    private RecyclerView rvTrackablesHistoric;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_trackable_historic_list);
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
        this.rvTrackablesHistoric = findViewById(R.id.rv_trackables_historic);
        this.rvTrackablesHistoric.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.rvTrackablesHistoric.setLayoutManager(linearLayoutManager);
    }

    /**
     * This method builds the Trackable list into its respective recycler view
     */
    private void setTrackables(){
        // The adapter is built with no arguments and set once in onCreate, so the list is not
        // refreshed when the user returns to this screen.
        this.rvTrackablesHistoric.setAdapter(new HealthTrackableHistoricListAdapter());
        ((HealthTrackableHistoricListAdapter)this.rvTrackablesHistoric.getAdapter()).setOnItemClickListener((view, item, position) -> {
            Trackable trackableSelected = (Trackable)item;
            // A trackable with an empty completed-forms list ignores the tap and leaves the
            // previous selection unchanged.
            if(trackableSelected.getCompletedHealthForms().size() > 0) {
                // The selection must be stored before the next activity starts, because that
                // activity reads it from the shared manager.
                OnTrackManager.getInstance().setSelectedHealthTrackableHistoric(trackableSelected);
                startActivity(new Intent(HealthTrackableHistoricListActivity.this, HealthHistoricRiskListActivity.class));
            }
        });
    }
}
