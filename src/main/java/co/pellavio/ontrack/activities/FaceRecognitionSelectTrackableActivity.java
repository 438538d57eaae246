/*
 * Lists the people of the organization selected in OnTrackManager and opens the matching enrolment
 * screen for the one tapped. On each resume it rebuilds the adapter and asks AwsManager, person by
 * person, how many face records exist. Each count is stored on its person and the list is
 * refreshed as each answer arrives. Tapping a person stores them as the selected person, which the
 * next screens read, and routes by that count.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.FaceRecognitionTrackablesAdapter;
import co.pellavio.ontrack.entities.FaceRecognitionPerson;
import co.pellavio.ontrack.managers.AwsManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.fragments.LoadingDialogFragment;
import global.ontrack.utilsmodule.managers.WebServicesManager;

public class FaceRecognitionSelectTrackableActivity extends BaseActivity {

    // region Variables
    private ListView lvTrackables;
    // endregion

    // region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_recognition_select_trackable);

        loadActionBar();
        loadActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so counts changed by enrolment or deletion on other
        // screens are fetched again.
        setTrackables();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        lvTrackables = findViewById(R.id.lv_trackables);
    }
    // endregion

    // region Trackables
    private void setTrackables() {
        // A new adapter is set on each resume. The AWS callbacks below reach it through
        // getAdapter, so they refresh whichever adapter is set when they return.
        lvTrackables.setAdapter(new FaceRecognitionTrackablesAdapter());
        lvTrackables.setOnItemClickListener((parent, view, position, id) -> {
            FaceRecognitionPerson person = (FaceRecognitionPerson) parent.getItemAtPosition(position);
            OnTrackManager.getInstance().setSelectedFaceRecognitionPerson(person);
            // Routes by count: 0 goes to the start screen, 4 or more to the done screen and 1 to 3
            // to the progress screen. A failed search leaves -2, which matches no branch, so
            // tapping that person only changes the selection.
            if (person.getFaceRecords() == 0) {
                startActivity(new Intent(this, FaceRecognitionStartActivity.class));
            } else if (person.getFaceRecords() >= 4) {
                startActivity(new Intent(this, FaceRecognitionDoneActivity.class));
            } else if (person.getFaceRecords() >= 1 && person.getFaceRecords() < 4) {
                startActivity(new Intent(this, FaceRecognitionProgressActivity.class));
            }
        });

        // One search and one loading dialog are started per person, and each dialog is hidden in
        // whichever callback answers for that person. An empty list starts no search and shows no
        // dialog.
        for (FaceRecognitionPerson person : OnTrackManager.getInstance().getSelectedFaceRecognitionOrganization().getFaceRecognitionPeople()) {
            LoadingDialogFragment loadingDialog = WebServicesManager.showLoadingDialog(this, getString(R.string.loading));
            String externalId = person.getTrackable() != null ? "t:::" + person.getTrackable().getCode() : "p:::" + person.getUser().getId();
            AwsManager.searchUser(externalId, new AwsManager.AwsSearchUserListener() {
                @Override
                public void onUserFound(int faceRecords) {
                    person.setFaceRecords(faceRecords);
                    ((FaceRecognitionTrackablesAdapter) lvTrackables.getAdapter()).notifyDataSetChanged();
                    WebServicesManager.hideLoadingDialog(FaceRecognitionSelectTrackableActivity.this, loadingDialog);
                }

                @Override
                public void onUserNotFound() {
                    person.setFaceRecords(0);
                    ((FaceRecognitionTrackablesAdapter) lvTrackables.getAdapter()).notifyDataSetChanged();
                    WebServicesManager.hideLoadingDialog(FaceRecognitionSelectTrackableActivity.this, loadingDialog);
                }

                @Override
                public void onFailure(String message) {
                    // -2 marks a failed search. It is stored in the same count field, so that
                    // person opens no screen when tapped.
                    person.setFaceRecords(-2);
                    ((FaceRecognitionTrackablesAdapter) lvTrackables.getAdapter()).notifyDataSetChanged();
                    WebServicesManager.hideLoadingDialog(FaceRecognitionSelectTrackableActivity.this, loadingDialog);
                }
            });
        }
    }
    // endregion
}
