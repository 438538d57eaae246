/*
 * Shows the rules image of the selected digital-ID organization in one ImageView, with an Up arrow
 * that acts as back.
 */
package co.pellavio.ontrack.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

public class RulesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);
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

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        ImageView ivRules = findViewById(R.id.iv_rules);
        // Universal Image Loader fetches the image from the organization's rules image URI
        // asynchronously into ivRules. The loader singleton must already be initialized with a
        // configuration, or displayImage throws.
        ImageLoader.getInstance().displayImage(OnTrackManager.getInstance().getSelectedDigitalIdOrganization().getRulesImage(), ivRules);
    }
}
