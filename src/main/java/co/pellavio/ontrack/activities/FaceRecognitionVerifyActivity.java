/*
 * Runs a camera screen that waits for a face held within a set estimated distance, photographs it
 * and checks the photo with a remote face-recognition call against the person already selected in
 * OnTrackManager. onResume starts the camera once permission is held, and bindPreview binds
 * preview, frame analysis and still capture. Each analysed frame goes through detectFaces, and
 * three consecutive in-range frames trigger captureImage, which saves a JPEG and hands it to
 * recognizeWS for AwsManager. The processing flag is shared by these steps: it stops frame
 * analysis from the moment a capture starts until a capture error or a result dialog's accept
 * button clears it.
 */
package co.pellavio.ontrack.activities;

import static android.Manifest.permission.CAMERA;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.Bundle;
import android.os.Environment;
import android.util.Size;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionVerifyBinding;
import co.pellavio.ontrack.entities.FaceRecognitionPerson;
import co.pellavio.ontrack.managers.AwsManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.amazonaws.services.rekognition.model.UserMatch;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import global.ontrack.utilsmodule.fragments.LoadingDialogFragment;
import global.ontrack.utilsmodule.managers.WebServicesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FaceRecognitionVerifyActivity extends BaseActivity {

    private static final int PERMISSION_REQUEST_CODE = 200;
    private ActivityFaceRecognitionVerifyBinding binding;
    private ProcessCameraProvider cameraProvider;
    private ImageCapture imageCapture;
    private ImageAnalysis imageAnalysis;
    private Preview preview;
    /**
     * Single-thread executor on which CameraX delivers still-capture callbacks, so recognizeWS
     * starts off the main thread; onDestroy shuts it down.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Lens choice kept across rebinds; true means the back camera.
     */
    private boolean backCamera = true;
    private Bitmap bitmap;
    /**
     * Number of consecutive analysed frames whose nearest face fell in the 4 to 5 distance band;
     * any other frame resets it to 0.
     */
    private int count;
    /**
     * Gate for the analyzer: while true, frames are closed unanalysed, so only one capture and
     * recognition runs at a time.
     */
    private boolean processing;
    private File file;
    /**
     * Current ML Kit detector; replaced on every bindPreview and closed there and in onDestroy.
     */
    private FaceDetector faceDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_face_recognition_verify);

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
        // Any other item, including the Up arrow enabled in loadActionBar, closes the screen.
        if (item.getItemId() == R.id.i_flip_camera) {
            flipCamera();
        } else {
            finish();
        }
        return true;
    }

    private void loadActivity() {

    }

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again once the permission dialog closes, so a grant made there starts the
        // camera on that pass.
        if (checkPermission()) {
            startCamera();
        } else {
            requestPermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ExecutorService) executor).shutdown();
        if (faceDetector != null) {
            faceDetector.close();
        }
    }

    private void startCamera() {
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The provider future completes asynchronously and the listener runs on the main thread,
        // so binding happens there; a failed future leaves the camera unbound with no message.
        cameraProviderFuture.addListener(() -> {
            try {
                bindPreview(cameraProviderFuture.get());
            } catch (ExecutionException | InterruptedException ignored) {

            }
        }, ContextCompat.getMainExecutor(this));
    }

    @SuppressLint("UnsafeOptInUsageError")
    void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        this.cameraProvider = cameraProvider;

        preview = new Preview.Builder().build();

        // Uses the lens chosen by backCamera, so a rebind keeps the current lens; flipCamera toggles
        // it.
        final CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(backCamera ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT).build();

        // Classification mode all adds smile and eye-open probabilities, but only bounding boxes
        // are read in detectFaces.
        FaceDetectorOptions highAccuracyOpts = new FaceDetectorOptions.Builder().setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL).build();
        // bindPreview runs on every onResume, so the previous detector is closed before a new one
        // replaces it.
        if (faceDetector != null) {
            faceDetector.close();
        }
        FaceDetector detector = FaceDetection.getClient(highAccuracyOpts);
        faceDetector = detector;

        // Keep-only-latest drops frames that arrive while one is being analysed; CameraX sends no
        // new frame until the current ImageProxy is closed.
        imageAnalysis = new ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
        // Still captures are requested at a small target resolution; CameraX picks the nearest
        // size the camera supports.
        imageCapture = new ImageCapture.Builder().setTargetResolution(new Size(135, 240)).build();
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(this), imageProxy -> {
            // While a capture is in flight the frame is closed at once so the next one can arrive.
            if (!Boolean.valueOf(processing)) {
                final int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
                @SuppressLint("UnsafeOptInUsageError") Image mediaImage = imageProxy.getImage();
                if (mediaImage != null) {
                    // Passing the frame's rotation lets ML Kit detect faces upright whatever the
                    // sensor orientation.
                    InputImage image = InputImage.fromMediaImage(mediaImage, rotationDegrees);
                    detectFaces(imageProxy, mediaImage, image, detector, imageCapture, rotationDegrees);
                }
            } else {
                imageProxy.close();
            }
        });

        preview.setSurfaceProvider(binding.pvCamera.getSurfaceProvider());

        // Unbinding first clears use cases from an earlier bind so the same use cases are not
        // bound twice to this lifecycle.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis, imageCapture);
    }

    private void detectFaces(ImageProxy imageProxy, Image mediaImage, InputImage image, FaceDetector detector, ImageCapture imageCapture, int rotationDegrees) {
        detector.process(image)
                .addOnSuccessListener(faces -> {

                    // Picks the face with the smallest estimated distance, that is the widest
                    // bounding box; with a single face that face is kept.
                    if (!faces.isEmpty()) {
                        Face selectedFace = null;
                        float selectedFaceDistance = Float.MAX_VALUE;
                        for (Face face : faces) {
                            final float faceDistance = calculateDistance(face.getBoundingBox().width());
                            if (selectedFace == null || faceDistance < selectedFaceDistance) {
                                selectedFace = face;
                                selectedFaceDistance = faceDistance;
                            }
                        }
                        // Width 400 gives 16/400*100 = 4.0 and width 320 gives 5.0, so only faces
                        // with box widths from 320 to 400 count as in range.
                        if (selectedFaceDistance >= 4f && selectedFaceDistance <= 5f) {
                            count++;
                            updateCornerColors(R.color.green_face_recognition);
                            // The third consecutive in-range frame resets the counter, blocks
                            // further analysis and starts the capture, so a face must hold steady
                            // for three analysed frames.
                            if (count >= 3) {
                                count = 0;
                                processing = true;
                                playSound(R.raw.scanner_tag);
                                captureImage(imageCapture);
                            }
                        } else if (selectedFaceDistance < 4f) {
                            count = 0;
                            updateCornerColors(R.color.red_face_recognition);
                        } else {
                            count = 0;
                            updateCornerColors(R.color.red_face_recognition);
                        }
                    } else {
                        // A frame with no face also restarts the count.
                        count = 0;
                        updateCornerColors(R.color.red_face_recognition);
                    }

                    // Closing the proxy after the result is handled releases the frame so the
                    // analyzer can receive the next one; the failure listener does the same.
                    imageProxy.close();
                })
                .addOnFailureListener(e -> imageProxy.close());
    }

    private void captureImage(ImageCapture imageCapture) {
        try {
            // The second-resolution timestamp is only a prefix; createTempFile appends random
            // characters, so two captures in the same second get distinct names.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            // getExternalFilesDir returns null when shared storage is unavailable, and
            // createTempFile then falls back to the default temporary directory.
            final File path = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            final File file = File.createTempFile(sdf.format(new Date()), ".jpg", path);
            // The saved callback runs on the single-thread executor, not on the main thread.
            imageCapture.takePicture(new ImageCapture.OutputFileOptions.Builder(file).build(), executor, new ImageCapture.OnImageSavedCallback() {
                @Override
                public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                    recognizeWS(file);
                }

                @Override
                public void onError(@NonNull ImageCaptureException e) {
                    // A failed capture reopens frame analysis so a new attempt can start.
                    processing = false;
                }
            });
        } catch (Exception ignored) {
            // Any setup failure, such as the temporary file not being created, also reopens
            // analysis.
            processing = false;
        }
    }

    private void recognizeWS(File file) {
        final LoadingDialogFragment loadingDialogFragment = WebServicesManager.showLoadingDialog(this, getString(R.string.loading));
        try {
            // The buffer is sized from the file length so the whole JPEG is sent as one block.
            final byte[] bytes = new byte[(int) file.length()];
            try (final FileInputStream fis = new FileInputStream(file)) {
                fis.read(bytes);
            }
            final ByteBuffer imageBytes = ByteBuffer.wrap(bytes);
            // Dialogs below are posted with runOnUiThread because recognizeWS itself starts on the
            // capture executor thread.
            AwsManager.recognize(imageBytes, new AwsManager.AwsRecognizeListener() {
                @Override
                public void onSuccess(float similarity, String face) {
                    // Each outcome hides the loading dialog and deletes the temporary photo before
                    // reacting.
                    WebServicesManager.hideLoadingDialog(FaceRecognitionVerifyActivity.this, loadingDialogFragment);
                    file.delete();
                    System.out.println("YAY similarity: " + similarity + " id: " + face);
                    final FaceRecognitionPerson selectedFaceRecognitionPerson = OnTrackManager.getInstance().getSelectedFaceRecognitionPerson();
                    // The returned id is split on ":::" and its second part compared with the
                    // selected trackable's code or the user's id; since && binds tighter than ||,
                    // each side checks its own object for null before comparing, so "x:::42"
                    // matches a user with id 42.
                    if (selectedFaceRecognitionPerson.getTrackable() != null && selectedFaceRecognitionPerson.getTrackable().getCode().equals(face.split(":::")[1]) ||
                            selectedFaceRecognitionPerson.getUser() != null && String.valueOf(selectedFaceRecognitionPerson.getUser().getId()).equals(face.split(":::")[1])) {
                        // A match plays the success sound and shows the person's first name with
                        // the similarity cut to one decimal.
                        runOnUiThread(() -> {
                            playSound(R.raw.scanner_success);
                            Dialogs.showInformationDialog(FaceRecognitionVerifyActivity.this, getString(R.string.ontrack_says),
                                    getString(R.string.face_recognition_verify_activity_message, selectedFaceRecognitionPerson.getFirstName(), truncate(similarity, 1)),
                                    getString(R.string.accept), false, () -> {
                                        processing = false;
                                        // Accepting moves to the trackable-selection screen;
                                        // CLEAR_TOP closes screens stacked above an existing
                                        // instance of it.
                                        final Intent intent = new Intent(FaceRecognitionVerifyActivity.this, FaceRecognitionSelectTrackableActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    });
                        });
                    } else {
                        // A face that belongs to someone else shows the face-exists message, and
                        // accepting reopens analysis.
                        runOnUiThread(() -> {
                            Dialogs.showInformationDialog(FaceRecognitionVerifyActivity.this, getString(R.string.ontrack_says),
                                    getString(R.string.face_recognition_take_photo_activity_face_exists),
                                    getString(R.string.accept), false, () -> {
                                        processing = false;
                                    });
                        });
                    }
                }

                @Override
                public void onFailure(String message) {
                    WebServicesManager.hideLoadingDialog(FaceRecognitionVerifyActivity.this, loadingDialogFragment);
                    file.delete();
                    runOnUiThread(() -> {
                        Dialogs.showInformationDialog(FaceRecognitionVerifyActivity.this, getString(R.string.ontrack_says), message,
                                getString(R.string.accept), false, () -> {
                                    processing = false;
                                });
                    });
                }

                @Override
                public void onConflict(List<UserMatch> userMatches) {
                    WebServicesManager.hideLoadingDialog(FaceRecognitionVerifyActivity.this, loadingDialogFragment);
                    file.delete();
                    runOnUiThread(() -> {
                        Dialogs.showInformationDialog(FaceRecognitionVerifyActivity.this, getString(R.string.ontrack_says),
                                getString(R.string.face_recognition_take_photo_activity_face_exists),
                                getString(R.string.accept), false, () -> {
                                    processing = false;
                                });
                    });
                }
            });
        } catch (IOException e) {
            // A read failure hides the loader and shows an upload error; accepting reopens
            // analysis.
            WebServicesManager.hideLoadingDialog(FaceRecognitionVerifyActivity.this, loadingDialogFragment);
            runOnUiThread(() -> {
                Dialogs.showInformationDialog(FaceRecognitionVerifyActivity.this, getString(R.string.ontrack_says),
                        getString(R.string.face_recognition_take_photo_activity_upload_error),
                        getString(R.string.accept), false, () -> {
                            processing = false;
                        });
            });
        }
    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @SuppressLint("SetTextI18n")
    private void updateCornerColors(@ColorRes int color) {
        binding.vTopLeftV.setBackgroundColor(ContextCompat.getColor(this, color));
        binding.vTopLeftH.setBackgroundColor(ContextCompat.getColor(this, color));
        binding.vTopRightV.setBackgroundColor(ContextCompat.getColor(this, color));
        binding.vTopRightH.setBackgroundColor(ContextCompat.getColor(this, color));
        binding.vBottomLeftV.setBackgroundColor(ContextCompat.getColor(this, color));
        binding.vBottomLeftH.setBackgroundColor(ContextCompat.getColor(this, color));
        binding.vBottomRightV.setBackgroundColor(ContextCompat.getColor(this, color));
        binding.vBottomRightH.setBackgroundColor(ContextCompat.getColor(this, color));
    }

    @SuppressLint("DefaultLocale")
    private String truncate(float number, int precision) {
        final float p10 = (int) Math.pow(10, precision);
        return String.format(Locale.US, "%.1f", (int) (number * p10) / p10);
    }

    private void flipCamera() {
        // Before the first bind there are no use cases to move, so the tap is ignored.
        if (cameraProvider == null) {
            return;
        }
        backCamera = !backCamera;
        final CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(backCamera ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT).build();
        // The same preview, analysis and capture use cases are rebound to the new lens; the
        // detector and the frame counter carry over.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis, imageCapture);
    }

    // Rough distance estimate derived from the face bounding box width
    private float calculateDistance(float width) {
        // Inversely proportional to width: width 200 gives 8 and width 800 gives 2; a width of 0
        // gives infinity, which lands in the out-of-range branch.
        return 16F / width * 100F;
    }
}
