/*
 * Reads the selected digital-ID organization from OnTrackManager in onCreate, so that selection
 * must exist before this screen starts. Its name becomes the title, and its rules image and
 * attached files decide which buttons appear. The list adapter and both button targets get no
 * arguments or extras.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.DigitalIDTrackablesAdapter;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.OnTrackManager;

/**
 * Digital ID cards (photo, code, course, role and QR) of the real trackables in the selected
 * digital-ID organization, with buttons to that organization's rules and attached files. Each
 * button shows only when the organization has something to open.
 */
public class DigitalIdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_id);
        Organization organization = OnTrackManager.getInstance().getSelectedDigitalIdOrganization();
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(organization.getName());

        ListView lvTrackables = findViewById(R.id.lv_trackables);
        // The adapter is built with no arguments, so it does not receive the organization from
        // here.
        lvTrackables.setAdapter(new DigitalIDTrackablesAdapter());

        View bRules = findViewById(R.id.b_rules);
        // A null rules image and an empty one both hide the button. The listener is attached
        // either way, but a gone view takes no taps.
        bRules.setVisibility(organization.getRulesImage() != null && !organization.getRulesImage().isEmpty() ? View.VISIBLE : View.GONE);
        bRules.setOnClickListener(v -> startActivity(new Intent(this, RulesActivity.class)));

        View bAttachedFiles = findViewById(R.id.b_attached_files);
        // Only emptiness is checked here, so getAttachedFiles is expected to return a list, empty
        // when there is nothing to open.
        bAttachedFiles.setVisibility(!organization.getAttachedFiles().isEmpty() ? View.VISIBLE : View.GONE);
        bAttachedFiles.setOnClickListener(v -> startActivity(new Intent(this, AttachedFilesActivity.class)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
