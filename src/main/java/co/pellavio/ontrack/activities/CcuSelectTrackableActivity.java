/*
 * Lists trackables and opens CcuActivity for the tapped one, passing its code in the "code" extra
 * that CcuActivity sends with its info request.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.CcuTrackablesAdapter;
import co.pellavio.ontrack.databinding.ActivityCcuSelectTrackableBinding;
import co.pellavio.ontrack.entities.Trackable;

public class CcuSelectTrackableActivity extends BaseActivity {

    private ActivityCcuSelectTrackableBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ccu_select_trackable);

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
        // The adapter is built without data passed in; each row item is expected to be a
        // Trackable, as the cast below assumes.
        binding.lvTrackables.setAdapter(new CcuTrackablesAdapter());
        binding.lvTrackables.setOnItemClickListener((parent, view, position, id) -> {
            Trackable trackable = (Trackable) parent.getItemAtPosition(position);
            Intent intent = new Intent(this, CcuActivity.class);
            // The key "code" must match the name CcuActivity reads with getStringExtra, or that
            // screen requests with a null code.
            intent.putExtra("code", trackable.getCode());
            startActivity(intent);
        });
    }

}
