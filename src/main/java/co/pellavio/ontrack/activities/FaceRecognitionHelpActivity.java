/*
 * Shows guidance for the person selected in OnTrackManager before their photos are taken. The
 * layout is bound to that person, so the selection must be set before this screen starts. The
 * single button opens FaceRecognitionTakePhotoActivity and leaves this screen beneath it on the
 * back stack.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionHelpBinding;
import co.pellavio.ontrack.managers.OnTrackManager;

public class FaceRecognitionHelpActivity extends BaseActivity {

    // region Variables
    private ActivityFaceRecognitionHelpBinding binding;
    // endregion

    // region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_face_recognition_help);

        loadActionBar();
        loadActivity();

        binding.setPerson(OnTrackManager.getInstance().getSelectedFaceRecognitionPerson());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the Up arrow included, closes the screen.
        finish();
        return true;
    }
    // endregion

    // region Action Bar
    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // endregion

    // region Activity
    private void loadActivity() {
        binding.bTakePhoto.setOnClickListener(v -> startActivity(new Intent(this, FaceRecognitionTakePhotoActivity.class)));
    }
    // endregion
}
