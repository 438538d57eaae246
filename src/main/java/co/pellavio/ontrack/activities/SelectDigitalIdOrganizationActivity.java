/*
 * Lists the organizations provided by DigitalIdOrganizationsAdapter. On a tap, it stores that
 * organization as the selected digital ID organization in the OnTrackManager singleton, then opens
 * DigitalIdActivity.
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
import co.pellavio.ontrack.adapters.DigitalIdOrganizationsAdapter;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.OnTrackManager;

public class SelectDigitalIdOrganizationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_select_digital_id_organization);
        this.loadActionBar();
        this.loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow is routed to onBackPressed; every other item is left to the base
        // class.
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

        // Built with no arguments; items are cast to Organization in selectOrganization, so the
        // adapter must return Organization objects.
        DigitalIdOrganizationsAdapter digitalIdOrganizationsAdapter = new DigitalIdOrganizationsAdapter();
        lvOrganizations.setAdapter(digitalIdOrganizationsAdapter);
        lvOrganizations.setOnItemClickListener((parent, view, position, id) -> selectOrganization(parent, position));
    }

    /**
     * Selecciona la organización y abre la pantalla del carnet digital
     * @param parent Contiene todos los datos del adapter
     * @param position Posición seleccionada
     */
    public void selectOrganization(AdapterView<?> parent, int position){
        Organization organization = (Organization)parent.getItemAtPosition(position);
        // DigitalIdActivity is started without extras, so the organization is handed over only
        // through this singleton field, set before the start.
        OnTrackManager.getInstance().setSelectedDigitalIdOrganization(organization);

        Intent intent = new Intent(SelectDigitalIdOrganizationActivity.this, DigitalIdActivity.class);
        // This list stays open underneath, and the stored organization is replaced on the next
        // tap.
        startActivity(intent);
    }
}
