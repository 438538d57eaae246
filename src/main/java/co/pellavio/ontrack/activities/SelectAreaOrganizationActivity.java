/*
 * Shows the organizations from NotificationsOrganizationAdapter and starts area creation for the
 * tapped one, storing it in the CreateAreaManager singleton first. When CreateAreaActivity returns
 * RESULT_OK, this screen also returns RESULT_OK and closes; leaving by back instead resets
 * CreateAreaManager.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.NotificationsOrganizationAdapter;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.CreateAreaManager;

public class SelectAreaOrganizationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_select_area_organization);
        this.loadActionBar();
        this.loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    private void loadActionBar() {
        this.getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        ListView lvOrganizations = this.findViewById(R.id.lv_organizations);

        NotificationsOrganizationAdapter notificationsOrganizationAdapter = new NotificationsOrganizationAdapter();
        lvOrganizations.setAdapter(notificationsOrganizationAdapter);
        lvOrganizations.setOnItemClickListener((parent, view, position, id) -> selectOrganization(parent, position));
    }

    public void selectOrganization(AdapterView<?> parent, int position) {
        Organization organization = (Organization) parent.getItemAtPosition(position);
        // The choice travels through the manager, since the Intent below carries no extras.
        CreateAreaManager.getInstance().setSelectedOrganization(organization);

        // Request code 0 is the value onActivityResult checks for.
        startActivityForResult(new Intent(this, CreateAreaActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, or any result other than RESULT_OK, leave this screen open on the
        // list.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // Forwards success with an empty Intent, so the screen that started this one also
            // receives RESULT_OK.
            this.setResult(RESULT_OK, new Intent());
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The toolbar's up button also calls onBackPressed, so both ways out clear the manager;
        // finishing after a successful result does not pass through here.
        CreateAreaManager.getInstance().reset();
    }
}
