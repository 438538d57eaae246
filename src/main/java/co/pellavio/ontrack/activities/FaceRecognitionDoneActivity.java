/*
 * Shows the enrolment of a person whose face records are complete and lets the user delete it. The
 * person comes from the selection in OnTrackManager, which must be set before this screen starts.
 * The layout is bound to that person, and the registration date is fetched from the school
 * service. Reset runs in a fixed order: a confirmation dialog, then a deletion through AwsManager,
 * and only after that succeeds a deletion on the school node service. The screen finishes once the
 * user accepts the final dialog, and Verify opens the verification screen.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.GetFaceRegisterResponse;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionDoneBinding;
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

public class FaceRecognitionDoneActivity extends BaseActivity {

    // region Variables
    private ActivityFaceRecognitionDoneBinding binding;
    // endregion

    // region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before loadActivity wires the buttons and before the person is
        // bound; DataBindingUtil both inflates the layout and returns its binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_face_recognition_done);

        loadActionBar();
        loadActivity();

        // getFaceRecords has only enqueued its request at this point, so the date view is filled
        // later by that response, not by this binding.
        binding.setPerson(OnTrackManager.getInstance().getSelectedFaceRecognitionPerson());
    }

    /**
     * Any menu item, including the Up arrow enabled in loadActionBar, just closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
    // endregion

    // region Action Bar
    private void loadActionBar() {
        // The color resource is loaded as a drawable to tint the action bar. The Up arrow shown
        // here is handled by onOptionsItemSelected.
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // endregion

    // region Activity
    private void loadActivity() {
        binding.bVerify.setOnClickListener(v -> startActivity(new Intent(this, FaceRecognitionVerifyActivity.class)));
        binding.bReset.setOnClickListener(v -> reset());

        // Called from onCreate, so the registration date is fetched again each time the screen is
        // created.
        getFaceRecords();
    }
    // endregion

    // region Reset
    private void reset() {
        // The person's first name fills the confirmation message. Nothing is deleted unless the
        // user picks yes; the last argument passed to the dialog is false.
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
                        // AWS identifies people by a prefixed external id. A trackable uses its
                        // code, so code ABC gives "t:::ABC"; otherwise the user id is used, so
                        // user 42 gives "p:::42". The selection screen builds the same id for its
                        // search.
                        String externalId = person.getTrackable() != null ? "t:::" + person.getTrackable().getCode() : "p:::" + person.getUser().getId();
                        // The AWS deletion comes first, and the school record is only removed
                        // inside onSuccess, so a failed AWS call leaves the school record in
                        // place.
                        AwsManager.deleteUser(externalId, new AwsManager.AwsDeleteUserListener() {
                            @Override
                            public void onSuccess() {
                                // This dialog is hidden before deleteFaceRecords opens its own
                                // loading dialog, so the two are never shown at once.
                                WebServicesManager.hideLoadingDialog(FaceRecognitionDoneActivity.this, loadingDialogFragment);
                                deleteFaceRecords();
                            }

                            @Override
                            public void onFailure(String message) {
                                WebServicesManager.hideLoadingDialog(FaceRecognitionDoneActivity.this, loadingDialogFragment);
                                // The AwsManager message is shown as it is and the screen stays
                                // open, so the user can try the reset again.
                                Dialogs.showInformationDialog(FaceRecognitionDoneActivity.this, getString(R.string.ontrack_says), message, getString(R.string.accept), false, null);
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
        // Deletion goes to the node variant of the school service, while getFaceRecords reads
        // through createSchoolService.
        ApiSchoolInterface apiSchoolInterface = RetrofitManager.createSchoolNodeService(ApiSchoolInterface.class, true);
        FaceRecognitionPerson faceRecognitionPerson = OnTrackManager.getInstance().getSelectedFaceRecognitionPerson();
        // Unlike the AWS external id, the school API is keyed by the trackable's id rather than
        // its code, and falls back to the user id.
        apiSchoolInterface.deleteFaceRegister(faceRecognitionPerson.getTrackable() != null ? faceRecognitionPerson.getTrackable().getId() : faceRecognitionPerson.getUser().getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                WebServicesManager.hideLoadingDialog(FaceRecognitionDoneActivity.this, loadingDialogFragment);
                // Only 200 counts as success, and success shows the deleted dialog. A 401 goes to
                // the unauthorized handler and every other code to the server-error handler.
                if (response.code() != 200) {
                    if (response.code() == 401) {
                        ApplicationManager.onUnauthorizedError(FaceRecognitionDoneActivity.this);
                    } else {
                        ApplicationManager.onInternalServerError(FaceRecognitionDoneActivity.this);
                    }
                } else {
                    // finish is passed as the dialog's callback, so the screen closes only after
                    // the user accepts the message.
                    Dialogs.showInformationDialog(
                            FaceRecognitionDoneActivity.this,
                            getString(R.string.ontrack_says),
                            getString(R.string.face_recognition_done_activity_deleted),
                            getString(R.string.accept),
                            false,
                            FaceRecognitionDoneActivity.this::finish
                    );
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                WebServicesManager.hideLoadingDialog(FaceRecognitionDoneActivity.this, loadingDialogFragment);
                // Reached when no HTTP response arrived at all, so it goes to the network handler
                // rather than to the status-code handlers.
                ApplicationManager.onNetworkException(FaceRecognitionDoneActivity.this);
            }
        });
    }

    private void getFaceRecords() {
        LoadingDialogFragment loadingDialogFragment = WebServicesManager.showLoadingDialog(this, getString(R.string.loading));
        ApiSchoolInterface apiSchoolInterface = RetrofitManager.createSchoolService(ApiSchoolInterface.class, true);
        FaceRecognitionPerson faceRecognitionPerson = OnTrackManager.getInstance().getSelectedFaceRecognitionPerson();
        apiSchoolInterface.getFaceRegister(faceRecognitionPerson.getTrackable() != null ? faceRecognitionPerson.getTrackable().getId() : faceRecognitionPerson.getUser().getId()).enqueue(new Callback<GetFaceRegisterResponse>() {
            @Override
            public void onResponse(Call<GetFaceRegisterResponse> call, Response<GetFaceRegisterResponse> response) {
                WebServicesManager.hideLoadingDialog(FaceRecognitionDoneActivity.this, loadingDialogFragment);

                // Uses the same status routing as deleteFaceRecords: 200 fills the date, 401 goes
                // to the unauthorized handler and any other code to the server-error handler.
                if (response.code() == 200) {
                    // On a 200 the body and its data are read without checks. A person with no
                    // face register yet gets the placeholder "--/--/-- --:--:--" instead of a
                    // date.
                    runOnUiThread(() -> binding.tvDate.setText(response.body().getData().getFaceRegister() != null ? response.body().getData().getFaceRegister().getDateRegister() : "--/--/-- --:--:--"));
                } else if (response.code() == 401) {
                    ApplicationManager.onUnauthorizedError(FaceRecognitionDoneActivity.this);
                } else {
                    ApplicationManager.onInternalServerError(FaceRecognitionDoneActivity.this);
                }
            }

            @Override
            public void onFailure(Call<GetFaceRegisterResponse> call, Throwable t) {
                WebServicesManager.hideLoadingDialog(FaceRecognitionDoneActivity.this, loadingDialogFragment);
                ApplicationManager.onNetworkException(FaceRecognitionDoneActivity.this);
            }
        });
    }
    // endregion
}
