package co.pellavio.ontrack.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.ContractsAdapter;
import co.pellavio.ontrack.entities.SchoolTransportationContract;
import co.pellavio.ontrack.managers.OnTrackManager;

/**
 * Lists all contracts. Tapping one makes it the selected contract and opens its detail screen.
 */
public class ContractsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contracts);
        loadActionBar();
        loadActivity();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem item) {
        //Going back to the previous activity when the home button is pressed.
        switch (item.getItemId()) {
            // The up arrow acts like back, so it returns to the screen already on the stack.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Method to show UI in Action Bar.
     */
    private void loadActionBar() {
        //Configuring Action Bar
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Method to load Activity.
     */
    private void loadActivity() {
        //Creating adapter with all contracts
        ContractsAdapter adapter = new ContractsAdapter();
        //Getting the list view
        ListView list = findViewById(R.id.lv_contracts);
        //Putting data into the list
        list.setAdapter(adapter);
        //Action when touch a element in list
        list.setOnItemClickListener((adapterView, view, i, l) -> {
            SchoolTransportationContract contract = (SchoolTransportationContract) adapterView.getItemAtPosition(i);
            // Must be set before starting ContractActivity. That screen takes its contract only
            // from this shared selection, since the intent carries no extras.
            OnTrackManager.getInstance().setSelectedContract(contract);
            Intent intent = new Intent(this, ContractActivity.class);

            startActivity(intent);
        });
    }
}
