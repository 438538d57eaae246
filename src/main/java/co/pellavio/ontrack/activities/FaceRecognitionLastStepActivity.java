/*
 * Final enrolment step: shows a captured image and offers to verify it. The image is read from the
 * static bitmap field, which must be assigned before this screen starts; the person comes from
 * OnTrackManager. Back and Up both lead to the trackable selection screen rather than to the
 * previous photo steps.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionLastStepBinding;
import co.pellavio.ontrack.managers.OnTrackManager;

public class FaceRecognitionLastStepActivity extends BaseActivity {

    // region Variables
    public static Bitmap bitmap;

    private ActivityFaceRecognitionLastStepBinding binding;
    // endregion

    // region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_face_recognition_last_step);

        loadActionBar();
        loadActivity();

        binding.setPerson(OnTrackManager.getInstance().getSelectedFaceRecognitionPerson());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed, so both take the same route to the selection screen.
        onBackPressed();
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
        binding.ivResult.setImageBitmap(bitmap);

        binding.bVerify.setOnClickListener(v -> startActivity(new Intent(this, FaceRecognitionVerifyActivity.class)));
    }
    // endregion

    // region Back Pressed
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, FaceRecognitionSelectTrackableActivity.class);
        // CLEAR_TOP removes the screens stacked above an existing selection screen, whose onResume
        // then fetches each person's record count again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    // endregion
}
