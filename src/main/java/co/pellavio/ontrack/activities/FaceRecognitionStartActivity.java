/*
 * Opens the face-recognition flow for the person picked on an earlier screen and lets the user
 * continue only after ticking the terms checkbox. onCreate binds the layout, styles the action bar
 * and wires the two click listeners, then hands the selected person to the layout. A ticked box
 * opens the help screen, and the terms label opens the terms screen.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionStartBinding;
import co.pellavio.ontrack.managers.OnTrackManager;

public class FaceRecognitionStartActivity extends BaseActivity {

    private ActivityFaceRecognitionStartBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Data binding for this activity
        binding = DataBindingUtil.setContentView(this, R.layout.activity_face_recognition_start);

        loadActionBar();

        loadActivity();

        // Setting parameters
        binding.setPerson(OnTrackManager.getInstance().getSelectedFaceRecognitionPerson());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every action-bar item, including the up arrow, just finishes this activity and drops
        // back to the screen beneath it.
        finish();

        return true;
    }

    private void loadActionBar() {
        // Setting custom action bar background
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));

        // Set action bar go back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        // Set begin button on click listener
        binding.bBegin.setOnClickListener(view -> {
            // With the box unticked nothing opens; the error is set on the checkbox and the user
            // stays here.
            if(binding.cbTerms.isChecked()) {
                startActivity(new Intent(this, FaceRecognitionHelpActivity.class));
            } else {
                binding.cbTerms.setError(getString(R.string.face_recognition_start_activity_must_accept_terms_and_conditions));
            }
        });

        // The terms screen opens whether or not the box is ticked, so the user can read the terms
        // before accepting them.
        binding.tvTerms.setOnClickListener(view -> startActivity(new Intent(this, FaceRecognitionTermsAndConditionsActivity.class)));
    }
}
