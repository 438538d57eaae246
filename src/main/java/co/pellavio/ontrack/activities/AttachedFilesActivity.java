/*
 * Lists attached files and, when one is tapped, hands its URL to whichever installed app handles a
 * view intent.
 */
package co.pellavio.ontrack.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.AttachedFilesAdapter;
import co.pellavio.ontrack.entities.AttachedFile;

public class AttachedFilesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attached_files);

        loadActionBar();
        loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // METHODS

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        ListView lvAttachedFiles = findViewById(R.id.lv_attached_files);
        // The adapter is built without data passed in, so the screen itself holds no file list.
        lvAttachedFiles.setAdapter(new AttachedFilesAdapter());
        lvAttachedFiles.setOnItemClickListener((parent, view, position, id) -> {
            // Each row item is cast to AttachedFile, and its URL string is parsed into a Uri for
            // an ACTION_VIEW intent, which lets the system pick the app.
            AttachedFile attachedFile = (AttachedFile) parent.getItemAtPosition(position);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(attachedFile.getUrl())));
            } catch (ActivityNotFoundException e) {
                // No installed app can open this file.
            }
        });
    }

}
