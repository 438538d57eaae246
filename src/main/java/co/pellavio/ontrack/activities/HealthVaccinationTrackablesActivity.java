/*
 * Lists the trackables and users that vaccination data can be viewed for, and opens
 * HealthVaccinationTrackableActivity for the tapped entry. The list adapter is rebuilt in every
 * onResume, so returning to the screen reloads its contents. A tap stores the item in
 * OnTrackManager as either the selected vaccination trackable or the selected user, and clears the
 * other one, so the next screen finds at most one of them set.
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
import co.pellavio.ontrack.adapters.HealthVaccinationTrackablesAdapter;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.entities.User;
import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;

public class HealthVaccinationTrackablesActivity extends BaseActivity {

    private RecyclerView rvTrackablesForm;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_vaccination_trackables);
        loadActionBar();
        loadActivity();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The adapter is recreated here rather than in onCreate, so the list is rebuilt each time
        // this screen comes back to the front.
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
        this.rvTrackablesForm = findViewById(R.id.rv_trackables_risk);
        this.rvTrackablesForm.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.rvTrackablesForm.setLayoutManager(linearLayoutManager);
    }

    /**
     * This method builds the Trackable list into its respective recycler view
     */
    private void setTrackables(){
        // Each resume replaces the previous adapter and its click listener with new instances.
        this.rvTrackablesForm.setAdapter(new HealthVaccinationTrackablesAdapter());
        ((HealthVaccinationTrackablesAdapter)this.rvTrackablesForm.getAdapter()).setOnItemClickListener(new RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                if(item instanceof Trackable){
                    Trackable trackableSelected = (Trackable)item;
                    OnTrackManager.getInstance().setSelectedHealthVaccinationTrackable(trackableSelected);
                    // Clearing the user makes the trackable the only vaccination selection.
                    OnTrackManager.getInstance().setSelectedHealthVaccinationUser(null);
                }else if(item instanceof User){
                    User userSelected = (User) item;
                    OnTrackManager.getInstance().setSelectedHealthVaccinationUser(userSelected);
                    // Clearing the trackable makes the user the only vaccination selection.
                    OnTrackManager.getInstance().setSelectedHealthVaccinationTrackable(null);
                }
                // The next screen is opened for any tapped item. An item that is neither a
                // Trackable nor a User leaves both selections as they were before the tap.
                Intent intent = new Intent(HealthVaccinationTrackablesActivity.this, HealthVaccinationTrackableActivity.class);
                startActivity(intent);
            }
        });
    }
}
