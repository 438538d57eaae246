/*
 * Builds the help-organization picker. onCreate sets the layout first, then configures the action
 * bar, then binds an OrganizationsAdapter to lv_organizations; the list can only be found after
 * setContentView. A tap sends the AdapterView and position to selectOrganization, which reads the
 * Organization from the adapter. The Up arrow arrives in onOptionsItemSelected as
 * android.R.id.home and is treated as a back press, while every other menu item is left to
 * BaseActivity.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.OrganizationsAdapter;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.OnTrackManager;

/**
 * Lists organizations for help requests. Tapping one stores it as the selected help organization
 * and opens HelpActivity.
 */
public class SelectHelpOrganizationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_help_organization);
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
        list.setAdapter(new OrganizationsAdapter());
        list.setOnItemClickListener((parent, view, position, id) -> selectOrganization(parent, position));
    }

    public void selectOrganization(AdapterView<?> parent, int position) {
        // getItemAtPosition returns the adapter's item, and the cast requires it to be an
        // Organization.
        Organization organization = (Organization) parent.getItemAtPosition(position);
        // This is set before startActivity, so HelpActivity can read the choice from
        // OnTrackManager.
        OnTrackManager.getInstance().setSelectedHelpOrganization(organization);
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }
}
