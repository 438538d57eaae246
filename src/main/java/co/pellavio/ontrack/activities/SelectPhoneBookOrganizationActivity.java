/*
 * Presents a PhoneBookOrganizationsAdapter list of organizations. On a tap it saves the
 * Organization in OnTrackManager as the selected phone book organization and starts
 * PhoneBookActivity. onCreate inflates the layout before loadActionBar and loadActivity run, and
 * the Up arrow behaves like a back press.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.PhoneBookOrganizationsAdapter;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.OnTrackManager;

public class SelectPhoneBookOrganizationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared under another screen's name, and it must contain a ListView with
        // id lv_organizations, because loadActivity looks that view up.
        setContentView(R.layout.activity_select_digital_id_organization);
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
        list.setAdapter(new PhoneBookOrganizationsAdapter());
        list.setOnItemClickListener((parent, view, position, id) -> selectOrganization(parent, position));
    }

    public void selectOrganization(AdapterView<?> parent, int position) {
        Organization organization = (Organization) parent.getItemAtPosition(position);
        // The selection is stored before startActivity, so it is already set when
        // PhoneBookActivity is created.
        OnTrackManager.getInstance().setSelectedPhoneBookOrganization(organization);
        Intent intent = new Intent(this, PhoneBookActivity.class);
        startActivity(intent);
    }
}
