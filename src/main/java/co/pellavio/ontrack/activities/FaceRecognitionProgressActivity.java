/*
 * Shows a partly enrolled person, the one selected in OnTrackManager, with a percentage for their
 * face records. Continue opens FaceRecognitionTakePhotoActivity. Reset follows the same order as
 * the done screen: confirmation, deletion through AwsManager by prefixed external id, then on
 * success a deletion on the school node service. The screen finishes once the last dialog is
 * accepted. Unlike the done screen, it sends no request on creation and uses the count stored on
 * the person by the selection screen.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionProgressBinding;
import co.pellavio.ontrack.entities.FaceRecognitionPerson;
import co.pellavio.ontrack.interfaces.ApiSchoolInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.AwsManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.fragments.LoadingDialogFragment;
import global.ontrack.utilsmodule.managers.WebServicesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaceRecognitionProgressActivity extends BaseActivity {

    // region Variables
    private ActivityFaceRecognitionProgressBinding binding;
    // endregion

    // region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_face_recognition_progress);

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
        // Each record counts as a quarter, so faceRecords 2 gives 2 * 25 = 50 and the string
        // "50%". The selection screen opens this screen only for counts 1 to 3, so the shown
        // values are 25%, 50% or 75%.
        String progress = OnTrackManager.getInstance().getSelectedFaceRecognitionPerson().getFaceRecords() * 25 + "%";
        binding.tvProgress.setText(getString(R.string.face_recognition_progress_activity_progress, progress));

        binding.bContinue.setOnClickListener(v -> startActivity(new Intent(this, FaceRecognitionTakePhotoActivity.class)));

        binding.bReset.setOnClickListener(v -> reset());
    }
    // endregion

    // region Reset
    private void reset() {
        // Nothing is deleted unless the user confirms, and the message includes the person's first
        // name.
        Dialogs.showTwoOptionsInformationDialog(
                this,
                getString(R.string.face_recognition_done_activity_delete_title),
                getString(R.string.face_recognition_done_activity_delete_message, OnTrackManager.getInstance().getSelectedFaceRecognitionPerson().getFirstName()),
                getString(R.string.yes),
                getString(R.string.no),
                false,
                confirmed -> {
                    if (confirmed) {
                        LoadingDialogFragment loadingDialogFragment = WebServicesManager.showLoadingDialog(this, getString(R.string.loading));
                        FaceRecognitionPerson person = OnTrackManager.getInstance().getSelectedFaceRecognitionPerson();
                        // The AWS external id is "t:::" plus the trackable's code, or "p:::" plus
                        // the user id when there is no trackable; user 42, for example, gives
                        // "p:::42".
                        String externalId = person.getTrackable() != null ? "t:::" + person.getTrackable().getCode() : "p:::" + person.getUser().getId();
                        // The school record is removed only after AWS confirms, inside onSuccess.
                        // On failure the AWS message is shown and the screen stays open.
                        AwsManager.deleteUser(externalId, new AwsManager.AwsDeleteUserListener() {
                            @Override
                            public void onSuccess() {
                                // This dialog is closed before deleteFaceRecords shows its own
                                // loading dialog.
                                WebServicesManager.hideLoadingDialog(FaceRecognitionProgressActivity.this, loadingDialogFragment);
                                deleteFaceRecords();
                            }

                            @Override
                            public void onFailure(String message) {
                                WebServicesManager.hideLoadingDialog(FaceRecognitionProgressActivity.this, loadingDialogFragment);
                                Dialogs.showInformationDialog(FaceRecognitionProgressActivity.this, getString(R.string.ontrack_says), message, getString(R.string.accept), false, null);
                            }
                        });
                    }
                }
        );
    }
    // endregion

    // region Web Services
    private void deleteFaceRecords() {
        LoadingDialogFragment loadingDialogFragment = WebServicesManager.showLoadingDialog(this, getString(R.string.loading));
        // Uses the node variant of the school service, as the done screen's deletion does.
        ApiSchoolInterface apiSchoolInterface = RetrofitManager.createSchoolNodeService(ApiSchoolInterface.class, true);
        FaceRecognitionPerson faceRecognitionPerson = OnTrackManager.getInstance().getSelectedFaceRecognitionPerson();
        // The school API takes the trackable's id, not the code used in the AWS external id, and
        // falls back to the user id.
        apiSchoolInterface.deleteFaceRegister(faceRecognitionPerson.getTrackable() != null ? faceRecognitionPerson.getTrackable().getId() : faceRecognitionPerson.getUser().getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                WebServicesManager.hideLoadingDialog(FaceRecognitionProgressActivity.this, loadingDialogFragment);
                // Only 200 counts as success, and success shows the deleted dialog. A 401 goes to
                // the unauthorized handler and any other code to the server-error handler.
                if (response.code() != 200) {
                    if (response.code() == 401) {
                        ApplicationManager.onUnauthorizedError(FaceRecognitionProgressActivity.this);
                    } else {
                        ApplicationManager.onInternalServerError(FaceRecognitionProgressActivity.this);
                    }
                } else {
                    // finish runs as the dialog callback, so the screen closes only once the user
                    // accepts.
                    Dialogs.showInformationDialog(
                            FaceRecognitionProgressActivity.this,
                            getString(R.string.ontrack_says),
                            getString(R.string.face_recognition_progress_activity_deleted),
                            getString(R.string.accept),
                            false,
                            FaceRecognitionProgressActivity.this::finish
                    );
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                WebServicesManager.hideLoadingDialog(FaceRecognitionProgressActivity.this, loadingDialogFragment);
                // Reached when no HTTP response arrived at all.
                ApplicationManager.onNetworkException(FaceRecognitionProgressActivity.this);
            }
        });
    }
    // endregion
}
