package co.pellavio.ontrack.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.DocumentsAdapter;
import co.pellavio.ontrack.entities.SchoolTransportationContractDocument;

/**
 * Lists the contract's documents. Tapping one hands its URL to whichever app handles ACTION_VIEW
 * for it.
 */
public class ContractDocumentsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_documents);
        loadActionBar();
        loadActivity();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem item) {
        //Going back to the previous activity when the home button is pressed.
        switch (item.getItemId()) {
            // The up arrow acts like back, so it returns to the contract screen already on the
            // stack.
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
        //Creating adapter with the contract documents
        DocumentsAdapter adapter = new DocumentsAdapter();
        //Getting the list view
        ListView list = findViewById(R.id.lv_documents);
        //Putting data into the list
        list.setAdapter(adapter);
        //Action when touch a element in list
        list.setOnItemClickListener((adapterView, view, i, l) -> {
            SchoolTransportationContractDocument document = (SchoolTransportationContractDocument) adapterView.getItemAtPosition(i);
            // The document URL is parsed as it is, and the viewing app is chosen by its scheme and
            // type.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(document.getUrl()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app can open this document.
            }
        });
    }
}
