/*
 * Lists organizations from ScheduleVisitsOrganizationsAdapter for visit scheduling. A tap records
 * the chosen Organization in OnTrackManager as the selected schedule visits organization and opens
 * ScheduleVisitsActivity. The layout must be set before loadActivity looks up lv_organizations,
 * and the action bar's Up arrow is turned into a back press.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.ScheduleVisitsOrganizationsAdapter;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.OnTrackManager;

public class SelectScheduleVisitsOrganizationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_schedule_visits_organization);
        loadActionBar();
        loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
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
        ListView list = (ListView) findViewById(R.id.lv_organizations);
        list.setAdapter(new ScheduleVisitsOrganizationsAdapter());
        // Only the position and AdapterView are passed on, so the item is looked up from the
        // adapter when the click happens.
        list.setOnItemClickListener((parent, view, position, id) -> selectOrganization(parent, position));
    }

    public void selectOrganization(AdapterView<?> parent, int position) {
        Organization organization = (Organization) parent.getItemAtPosition(position);
        // The selection is set before startActivity, and nothing is put into the Intent, so
        // ScheduleVisitsActivity receives the choice only through OnTrackManager.
        OnTrackManager.getInstance().setSelectedScheduleVisitsOrganization(organization);
        Intent intent = new Intent(this, ScheduleVisitsActivity.class);
        startActivity(intent);
    }
}
