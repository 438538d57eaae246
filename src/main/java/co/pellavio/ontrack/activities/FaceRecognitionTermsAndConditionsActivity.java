/*
 * Fetches the selected organization's face-recognition terms and shows them as text. onCreate
 * binds the layout and styles the action bar, then starts the request behind a loading dialog. The
 * callback closes the dialog and either fills tvTerms or passes the failure to an
 * ApplicationManager handler. Every action-bar item finishes the screen.
 */
package co.pellavio.ontrack.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.GetFaceRecognitionTermsResponse;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionTermsAndConditionsBinding;
import co.pellavio.ontrack.interfaces.ApiSchoolInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.RetrofitManager;

import global.ontrack.utilsmodule.fragments.LoadingDialogFragment;
import global.ontrack.utilsmodule.managers.WebServicesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaceRecognitionTermsAndConditionsActivity extends BaseActivity {

    private ActivityFaceRecognitionTermsAndConditionsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_face_recognition_terms_and_conditions);

        loadActionBar();

        loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every action-bar item, including the up arrow, closes the terms and returns to the start
        // screen beneath.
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
        // Getting face recognition terms and conditions
        getFaceRecognitionTermsWS();
    }

    /**
     * Requests the terms for the organization currently held by OnTrackManager; the loading dialog
     * stays up until one of the two callbacks closes it.
     */
    private void getFaceRecognitionTermsWS() {
        // Loading dialog shown while the terms are requested
        LoadingDialogFragment loadingDialogFragment = WebServicesManager.showLoadingDialog(this, getString(R.string.loading));

        ApiSchoolInterface apiSchool = RetrofitManager.createSchoolService(ApiSchoolInterface.class, true);
        apiSchool.getFaceRecognitionTerms(OnTrackManager.getInstance().getSelectedFaceRecognitionOrganization().getId()).enqueue(new Callback<GetFaceRecognitionTermsResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetFaceRecognitionTermsResponse> call, @NonNull Response<GetFaceRecognitionTermsResponse> response) {
                // The dialog is hidden first so that it closes on every status code.
                WebServicesManager.hideLoadingDialog(FaceRecognitionTermsAndConditionsActivity.this, loadingDialogFragment);

                // Only 200 fills the text. 401 goes to the unauthorized handler and any other
                // status to the server-error handler, leaving the terms view empty.
                if (response.code() == 200) {
                    binding.tvTerms.setText(response.body().getData().getText());
                } else if (response.code() == 401) {
                    ApplicationManager.onUnauthorizedError(FaceRecognitionTermsAndConditionsActivity.this);
                } else {
                    ApplicationManager.onInternalServerError(FaceRecognitionTermsAndConditionsActivity.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetFaceRecognitionTermsResponse> call, @NonNull Throwable t) {
                // Runs when no HTTP response arrives at all, such as a dropped connection; the
                // dialog is closed and the network handler takes over.
                WebServicesManager.hideLoadingDialog(FaceRecognitionTermsAndConditionsActivity.this, loadingDialogFragment);
                ApplicationManager.onNetworkException(FaceRecognitionTermsAndConditionsActivity.this);
            }
        });
    }
}
