/*
 * Takes face photos with CameraX, enrolls each one with AwsManager and then records the enrollment
 * on the school backend. onCreate reads the selected person's face record count, which sets the
 * photo number in the title and decides whether the first upload creates a user or adds a face.
 * onResume starts the camera once the camera permission is held. The shutter saves a JPEG and
 * fills file and bitmap for review, where clear discards the photo and confirm sends it to
 * enrollWS. Once the photo number passes four, a dialog hands the last bitmap to
 * FaceRecognitionLastStepActivity.
 */
package co.pellavio.ontrack.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionTakePhotoBinding;
import co.pellavio.ontrack.entities.FaceRecognitionPerson;
import co.pellavio.ontrack.interfaces.ApiSchoolInterface;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.AwsManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.RetrofitManager;
import co.pellavio.ontrack.utils.Dialogs;
import co.pellavio.ontrack.utils.ImageOperations;

import com.google.common.util.concurrent.ListenableFuture;

import global.ontrack.utilsmodule.fragments.LoadingDialogFragment;
import global.ontrack.utilsmodule.managers.WebServicesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaceRecognitionTakePhotoActivity extends BaseActivity {

    /**
     * Request code sent with the camera permission request; the result is picked up when onResume
     * runs again and rechecks the permission.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    private ActivityFaceRecognitionTakePhotoBinding binding;
    private ProcessCameraProvider cameraProvider;
    private Preview preview;
    private ImageAnalysis imageAnalysis;
    private ImageCapture imageCapture;
    /**
     * Capture callbacks run on this single background thread, so onImageSaved posts its view
     * changes with runOnUiThread; onDestroy shuts it down.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Photo waiting for review; set in onImageSaved and set back to null by the clear button.
     */
    private File file;
    /**
     * Decoded photo after orientation handling; it is shown for review and later handed to the
     * last-step screen.
     */
    private Bitmap bitmap;
    /**
     * One-based number of the photo being taken, shown in the title. For example, a person with 2
     * face records starts at 3.
     */
    private int records;
    /**
     * Chooses createUser over addFace in enrollWS; it is cleared after the first successful
     * create.
     */
    private boolean newUser;
    /**
     * Lens choice: back camera by default, toggled by flipCamera and read by bindPreview.
     */
    private boolean backCamera = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Data binding for this activity
        binding = DataBindingUtil.setContentView(this, R.layout.activity_face_recognition_take_photo);

        // Zero existing face records means nothing is enrolled yet, so the first upload must
        // create the user.
        newUser = OnTrackManager.getInstance().getSelectedFaceRecognitionPerson().getFaceRecords() == 0;
        // Zero records gives photo 1, and three records give photo 4.
        records = OnTrackManager.getInstance().getSelectedFaceRecognitionPerson().getFaceRecords() + 1;

        loadActionBar();

        loadActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_flip_camera, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The flip item switches lenses; any other item, including the up arrow, goes through
        // onBackPressed and lands on the selection screen.
        if(item.getItemId() == R.id.i_flip_camera)
            flipCamera();
        else
            onBackPressed();

        return true;
    }

    private void loadActionBar() {
        // Setting custom action bar background
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));

        // Set action bar go back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Setting title
        getSupportActionBar().setTitle(getString(R.string.face_recognition_take_photo_activity_title, records));
    }

    private void loadActivity() {
        binding.bClear.setOnClickListener(view -> {
            // Deletes the photo under review and hides the review panel so another shot can be
            // taken.
            file.delete();
            bitmap = null;
            file = null;
            binding.rlReview.setVisibility(View.GONE);
        });

        binding.bConfirm.setOnClickListener(view -> {
            FaceRecognitionPerson person = OnTrackManager.getInstance().getSelectedFaceRecognitionPerson();
            // Pins the photo under review as a local so that enrollWS and its callbacks work on
            // that exact file.
            File file = this.file;
            // A trackable takes precedence and gives "t:::" plus its code; otherwise the id is
            // "p:::" plus the user id, so a user with id 42 gives "p:::42".
            String trackingId = person.getTrackable() != null ? "t:::" + person.getTrackable().getCode() : "p:::" + person.getUser().getId();

            enrollWS(file, trackingId);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs again after the permission dialog closes, so a grant made there starts the
        // camera at that point.
        if (checkPermission())
            startCamera();
        else
            requestPermission();
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor, so binding the use cases happens on the UI
        // thread; a failed future is ignored and leaves no preview.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (ExecutionException | java.lang.InterruptedException e) {
                // No errors need to be handled for this Future.
            }}, ContextCompat.getMainExecutor(this));
    }

    /**
     * Binds preview, analysis and capture to this activity's lifecycle on the lens chosen by backCamera. It also
     * stores the provider and use cases that flipCamera rebinds later.
     */
    void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        // Kept in fields so that flipCamera can rebind the same use cases later without building
        // them again.
        this.cameraProvider = cameraProvider;
        preview = new Preview.Builder().build();

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(backCamera ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT)
                .build();

        imageAnalysis = new ImageAnalysis.Builder().build();

        imageCapture = new ImageCapture.Builder().build();

        preview.setSurfaceProvider(binding.pvCamera.getSurfaceProvider());

        // Unbinding first releases any use cases bound by an earlier onResume before the new ones
        // are bound.
        cameraProvider.unbindAll();

        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis, imageCapture);

        preview.setSurfaceProvider(binding.pvCamera.getSurfaceProvider());

        cameraProvider.unbindAll();

        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis, imageCapture);

        binding.bTakePhoto.setOnClickListener(view -> {
            try {
                // Disabled until the save or error callback turns it back on, so only one capture
                // runs at a time.
                binding.bTakePhoto.setEnabled(false);
                // Create time stamped file for the photo
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                File outputDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // The file name is a timestamp prefix plus a random suffix with a .jpg ending,
                // placed in the app's own external Pictures directory.
                File file = File.createTempFile(dateFormat.format(new Date()), ".jpg", outputDirectory);

                ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(file).build();

                // The JPEG is written to the file and the callbacks run on the background
                // executor, not the UI thread.
                imageCapture.takePicture(outputOptions, executor, new ImageCapture.OnImageSavedCallback() {

                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                        ExifInterface exifInterface = null;

                        try {
                            exifInterface = new ExifInterface(file.getPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The EXIF orientation tag of the saved JPEG, or UNDEFINED when it is
                        // absent, goes with the decoded image to ImageOperations.rotateBitmap.
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                        // Both fields are set on the executor thread before the UI post that reads
                        // them.
                        FaceRecognitionTakePhotoActivity.this.file = file;
                        FaceRecognitionTakePhotoActivity.this.bitmap = ImageOperations.rotateBitmap(BitmapFactory.decodeFile(file.getPath()), orientation);

                        runOnUiThread(() -> {
                            binding.ivPhoto.setImageBitmap(FaceRecognitionTakePhotoActivity.this.bitmap);
                            binding.rlReview.setVisibility(View.VISIBLE);
                            binding.bTakePhoto.setEnabled(true);
                        });
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException error) {
                        // On a capture error only the shutter is re-enabled; no file or bitmap is
                        // recorded for review.
                        runOnUiThread(() -> binding.bTakePhoto.setEnabled(true));
                    }
                });
            } catch (Exception e) {
                System.out.println("YAY exception");
            }
        });
    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA},
                PERMISSION_REQUEST_CODE);
    }

    /**
     * Reads the whole photo into memory and uploads it, using createUser for a new user and
     * addFace otherwise. On success the file is deleted, the photo number advances, a sound plays
     * and registerFaceRecord logs the face on the backend. After the fourth photo a done dialog
     * leads to the last step.
     */
    private void enrollWS(File file, String trackingId) {
        // Loading dialog for the upload
        LoadingDialogFragment loadingDialogFragment = WebServicesManager.showLoadingDialog(this, getString(R.string.loading));

        ByteBuffer imageBytesBuffer;

        // Getting the image as a bytes buffer
        try {
            // The buffer is sized to the file length cast to int, and a single read fills it.
            byte[] imageBytes = new byte[(int) file.length()];

            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                //noinspection ResultOfMethodCallIgnored
                fileInputStream.read(imageBytes);

                imageBytesBuffer = ByteBuffer.wrap(imageBytes);
            }
        } catch (IOException e) {
            // If the file can't be read, the loading dialog closes and an upload error is shown,
            // and it returns before any AWS call. The photo stays in review.
            WebServicesManager.hideLoadingDialog(this, loadingDialogFragment);
            runOnUiThread(() -> Dialogs.showInformationDialog(
                    this,
                    getString(R.string.ontrack_says),
                    getString(R.string.face_recognition_take_photo_activity_upload_error),
                    getString(R.string.accept),
                    false,
                    null
            ));

            return;
        }

        // Only the first enrollment for a person creates the user; every later photo is added to
        // it.
        if(newUser) {
            AwsManager.createUser(imageBytesBuffer, trackingId, new AwsManager.AwsCreateUserListener() {

                @Override
                public void onSuccess() {
                    WebServicesManager.hideLoadingDialog(FaceRecognitionTakePhotoActivity.this, loadingDialogFragment);
                    file.delete();
                    records += 1;
                    // Clearing this flag sends every later photo on this screen through addFace.
                    newUser = false;
                    playSound(R.raw.scanner_tag);
                    // Register face on our backend
                    registerFaceRecord();

                    // records has already been incremented here. Starting from 0 face records, the
                    // fourth success makes it 5, so the done dialog appears instead of the next
                    // photo prompt.
                    if(records <= 4) {
                        binding.rlReview.setVisibility(View.GONE);
                        // Setting title
                        getSupportActionBar().setTitle(getString(R.string.face_recognition_take_photo_activity_title, records));
                    } else {
                        runOnUiThread(() -> Dialogs.showInformationDialog(
                                FaceRecognitionTakePhotoActivity.this,
                                getString(R.string.ontrack_says),
                                getString(R.string.face_recognition_take_photo_activity_done),
                                getString(R.string.accept),
                                false,
                                () -> {
                                    // The bitmap is handed to the next activity through its static
                                    // field rather than in the intent.
                                    FaceRecognitionLastStepActivity.bitmap = bitmap;

                                    Intent intent = new Intent(FaceRecognitionTakePhotoActivity.this, FaceRecognitionLastStepActivity.class);
                                    startActivity(intent);
                                }
                        ));
                    }
                }

                @Override
                public void onFaceExists(String message) {
                    WebServicesManager.hideLoadingDialog(FaceRecognitionTakePhotoActivity.this, loadingDialogFragment);

                    Dialogs.showInformationDialog(
                            FaceRecognitionTakePhotoActivity.this,
                            getString(R.string.ontrack_says),
                            getString(R.string.face_recognition_take_photo_activity_face_exists),
                            getString(R.string.accept),
                            false,
                            null
                    );
                }

                @Override
                public void onFailure(String message) {
                    WebServicesManager.hideLoadingDialog(FaceRecognitionTakePhotoActivity.this, loadingDialogFragment);

                    // On failure the photo is deleted and the service's message is shown; records
                    // is not advanced, so the same photo number is taken again.
                    file.delete();

                    runOnUiThread(() -> Dialogs.showInformationDialog(
                            FaceRecognitionTakePhotoActivity.this,
                            getString(R.string.ontrack_says),
                            message,
                            getString(R.string.accept),
                            false,
                            null
                    ));
                }
            });
        } else {
            // Same success and failure handling as createUser, except there is no face-exists case
            // and newUser is already false.
            AwsManager.addFace(imageBytesBuffer, trackingId, new AwsManager.AwsAddFaceListener() {

                @Override
                public void onSuccess() {
                    WebServicesManager.hideLoadingDialog(FaceRecognitionTakePhotoActivity.this, loadingDialogFragment);
                    file.delete();
                    records += 1;
                    playSound(R.raw.scanner_tag);
                    // Register face on our backend
                    registerFaceRecord();

                    if(records <= 4) {
                        binding.rlReview.setVisibility(View.GONE);
                        // Setting title
                        getSupportActionBar().setTitle(getString(R.string.face_recognition_take_photo_activity_title, records));
                    } else {
                        runOnUiThread(() -> Dialogs.showInformationDialog(
                                FaceRecognitionTakePhotoActivity.this,
                                getString(R.string.ontrack_says),
                                getString(R.string.face_recognition_take_photo_activity_done),
                                getString(R.string.accept),
                                false,
                                () -> {
                                    FaceRecognitionLastStepActivity.bitmap = bitmap;

                                    Intent intent = new Intent(FaceRecognitionTakePhotoActivity.this, FaceRecognitionLastStepActivity.class);
                                    startActivity(intent);
                                }
                        ));
                    }
                }

                @Override
                public void onFailure(String message) {
                    WebServicesManager.hideLoadingDialog(FaceRecognitionTakePhotoActivity.this, loadingDialogFragment);

                    file.delete();

                    runOnUiThread(() -> Dialogs.showInformationDialog(
                            FaceRecognitionTakePhotoActivity.this,
                            getString(R.string.ontrack_says),
                            message,
                            getString(R.string.accept),
                            false,
                            null
                    ));
                }
            });
        }
    }

    private void flipCamera() {
        // Toggles the lens and rebinds the use cases stored by bindPreview, so the camera must
        // have started at least once before this runs.
        backCamera = !backCamera;

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(backCamera ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT)
                .build();

        cameraProvider.unbindAll();

        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis, imageCapture);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the selection screen is opened with CLEAR_TOP, which
        // removes the activities above it in the task, and this one finishes.
        super.onBackPressed();

        Intent intent = new Intent(FaceRecognitionTakePhotoActivity.this, FaceRecognitionSelectTrackableActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ((ExecutorService) executor).shutdown();
    }

    /**
     * Tells the school node backend that one more face is enrolled, sending the organization id,
     * the person id and the organization user id. The person id is the trackable id when there is
     * one, otherwise the user id. Only 201 counts as success; 401 goes to the unauthorized
     * handler, any other code to the server-error handler, and a transport failure to the network
     * handler.
     */
    private void registerFaceRecord() {
        LoadingDialogFragment loadingDialog = WebServicesManager.showLoadingDialog(this, getString(R.string.loading));

        ApiSchoolInterface apiIncome = RetrofitManager.createSchoolNodeService(ApiSchoolInterface.class, true);

        FaceRecognitionPerson person = OnTrackManager.getInstance().getSelectedFaceRecognitionPerson();
        apiIncome.updateFaceRegister(OnTrackManager.getInstance().getSelectedFaceRecognitionOrganization().getId(), person.getTrackable() != null ? person.getTrackable().getId() : person.getUser().getId(), OnTrackManager.getInstance().getSelectedFaceRecognitionOrganization().getUser().getId())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        WebServicesManager.hideLoadingDialog(FaceRecognitionTakePhotoActivity.this, loadingDialog);

                        if(response.code() != 201) {
                            if(response.code() == 401) {
                                ApplicationManager.onUnauthorizedError(FaceRecognitionTakePhotoActivity.this);
                            } else {
                                ApplicationManager.onInternalServerError(FaceRecognitionTakePhotoActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        WebServicesManager.hideLoadingDialog(FaceRecognitionTakePhotoActivity.this, loadingDialog);
                        ApplicationManager.onNetworkException(FaceRecognitionTakePhotoActivity.this);
                    }
                });
    }
}
