/*
 * Lists the organizations provided by ContractOrganizationsAdapter. On a tap, it stores that
 * organization as the selected contract organization in the OnTrackManager singleton, then opens
 * ContractsActivity.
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
import co.pellavio.ontrack.adapters.ContractOrganizationsAdapter;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.OnTrackManager;

public class SelectContractOrganizationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_select_help_organization);
        this.loadActionBar();
        this.loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow behaves like the back button; other menu items go to the base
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

        // The adapter takes no constructor arguments; the click handler casts its items to
        // Organization, so they must be Organization instances.
        ContractOrganizationsAdapter contractOrganizationsAdapter = new ContractOrganizationsAdapter();
        lvOrganizations.setAdapter(contractOrganizationsAdapter);
        lvOrganizations.setOnItemClickListener((parent, view, position, id) -> selectOrganization(parent, position));
    }

    /**
     * Selecciona la organización y abre la pantalla de contratos
     * @param parent Contiene todos los datos del adapter
     * @param position Posición seleccionada
     */
    public void selectOrganization(AdapterView<?> parent, int position){
        Organization organization = (Organization)parent.getItemAtPosition(position);
        // The selection reaches ContractsActivity only through the singleton, since the Intent
        // carries no extras, so it must be stored before startActivity.
        OnTrackManager.getInstance().setSelectedContractOrganization(organization);

        Intent intent = new Intent(SelectContractOrganizationActivity.this, ContractsActivity.class);
        // This screen is not finished, so back from ContractsActivity returns to the list, and the
        // singleton keeps the last organization chosen.
        startActivity(intent);
    }
}
