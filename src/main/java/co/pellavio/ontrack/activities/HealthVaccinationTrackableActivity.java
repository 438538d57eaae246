/*
 * Lets the user attach, view and delete up to two vaccination certificate files for whichever
 * subject OnTrackManager has selected: a trackable, or failing that a user. Files come from the
 * document picker or from the camera. Both sources return through onActivityResult, which turns
 * them into bytes and passes them to uploadFile. The upload callback stores the returned URL in
 * slot 1 or slot 2 of the subject's VaccinationCertificate and refreshes the matching row. The
 * shared field type carries the chosen slot from addFile to the upload callback, and
 * currentPhotoPath carries the camera output file from createImageFile to onActivityResult.
 */
package co.pellavio.ontrack.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.entities.User;
import co.pellavio.ontrack.entities.VaccinationCertificate;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.android.gms.common.util.IOUtils;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthVaccinationTrackableActivity extends BaseActivity {

    /*
    * Local attributes
    * */

    /* Other */
    private static final int SELECT_FILE = 0;
    /**
     * Request codes for startActivityForResult. ACCESS_CAMERA has the same value as SELECT_FILE
     * without clashing, because permission results arrive in onRequestPermissionsResult while
     * picker and camera results arrive in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int ACCESS_CAMERA = 0;
    /**
     * Absolute path of the temp file the camera app writes into. createImageFile sets it and the
     * REQUEST_CAMERA branch of onActivityResult reads it. It is kept in the saved instance state
     * because the activity can be recreated while the camera app is in front.
     */
    private String currentPhotoPath;
    /**
     * Attachment slot being filled, 1 for the first file or 2 for the second. addFile sets it
     * before any picker opens. The upload callbacks read it only when the response arrives, not
     * when the request is built, so it must not change while an upload is pending.
     */
    private int type = 1;

    /* UI */
    private LinearLayout llNotAttached;
    private TextView tvUrl1;
    private TextView tvUrlArrow1;
    private TextView tvType1;
    private ImageView ivEdit1;
    private LinearLayout llSecondAttachment;
    private TextView tvUrl2;
    private TextView tvUrlArrow2;
    private TextView tvType2;
    private ImageView ivEdit2;
    private ImageView ivDelete2;
    private Button bAddSecondAttachment;

    /*
     * Overridden methods
     * */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the photo path and slot before anything else runs, so that a camera result
        // delivered to a recreated activity still finds the file and targets the right slot. The
        // slot defaults to 1 when the key is absent.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
            type = savedInstanceState.getInt("type", 1);
        }
        setContentView(R.layout.activity_health_vaccination_trackable);

        loadActionBar();
        loadActivity();

        // Asks for camera access once on entry, but only when it is not granted and the user has
        // not already denied it. The stored denial flag is written in onRequestPermissionsResult.
        // The request itself runs only after the user accepts the explanatory dialog.
        if (!ApplicationManager.hasPermission(Manifest.permission.CAMERA) && !SharedPreferencesManager.getSharedPreferenceBoolean("ACCESS_DEVICE_CAMERA_DENIED"))
            Dialogs.showInformationDialog(this, getString(R.string.ontrack_says), getString(R.string.permission_camera), getString(R.string.accept), false,
                    () -> ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},ACCESS_CAMERA));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the two fields that must survive recreation between launching the picker or camera
        // and receiving its result.
        outState.putString("currentPhotoPath", currentPhotoPath);
        outState.putInt("type", type);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home/up arrow enabled in loadActionBar, simply closes the
        // screen.
        finish();
        return true;
    }

    /*
     * Activity helpers
     * */

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The selected trackable takes precedence over the selected user, the same precedence used
        // by every other method here. The title shows the trackable's name, or the user's first
        // and last name joined by a space.
        if (OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable() != null)
            getSupportActionBar().setTitle(getString(R.string.health_vaccination_trackables_activities_title, OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable().getName()));
        else if (OnTrackManager.getInstance().getSelectedHealthVaccinationUser() != null)
            getSupportActionBar().setTitle(getString(R.string.health_vaccination_trackables_activities_title, OnTrackManager.getInstance().getSelectedHealthVaccinationUser().getFirstName() + " " + OnTrackManager.getInstance().getSelectedHealthVaccinationUser().getLastName()));
    }

    private void loadActivity() {
        // Binds the views for both attachment rows. The listeners set up below call back into
        // addFile, viewFile1, viewFile2 and deleteUrl.
        llNotAttached = findViewById(R.id.ll_not_attached);
        tvUrl1 = findViewById(R.id.tv_url_1);
        tvUrlArrow1 = findViewById(R.id.tv_url_arrow_1);
        tvType1 = findViewById(R.id.tv_type_1);
        ivEdit1 = findViewById(R.id.iv_edit_1);
        llSecondAttachment = findViewById(R.id.ll_second_attachment);
        tvUrl2 = findViewById(R.id.tv_url_2);
        tvUrlArrow2 = findViewById(R.id.tv_url_arrow_2);
        tvType2 = findViewById(R.id.tv_type_2);
        ivEdit2 = findViewById(R.id.iv_edit_2);
        ivDelete2 = findViewById(R.id.iv_delete_2);
        bAddSecondAttachment = findViewById(R.id.b_add_second_attachment);

        Button bAttach = findViewById(R.id.b_attach);
        // The attach button only hides the "not attached" panel to reveal the first row. Uploading
        // starts when the row's edit icon calls addFile(1).
        bAttach.setOnClickListener(view -> llNotAttached.setVisibility(View.GONE));

        tvUrl1.setOnClickListener(view -> viewFile1());
        tvUrlArrow1.setOnClickListener(view -> viewFile1());
        // The edit icons reuse addFile with a fixed slot number, so editing replaces the existing
        // file of that slot rather than adding a new one.
        ivEdit1.setOnClickListener(view -> addFile(1));
        tvUrl2.setOnClickListener(view -> viewFile2());
        tvUrlArrow2.setOnClickListener(view -> viewFile2());
        ivEdit2.setOnClickListener(view -> addFile(2));
        ivDelete2.setOnClickListener(view -> deleteUrl());

        // The add-second-attachment button opens the slot 2 picker only when the subject's first
        // URL is set. The same trackable-then-user precedence decides whose certificate is
        // checked.
        bAddSecondAttachment.setOnClickListener(view -> {
            if (OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable() != null) {
                if (OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable().getVaccinationCertificate().getUrl() != "")
                    addFile(2);
            }else if (OnTrackManager.getInstance().getSelectedHealthVaccinationUser() != null) {
                if (OnTrackManager.getInstance().getSelectedHealthVaccinationUser().getVaccinationCertificate().getUrl() != "")
                    addFile(2);
            }
        });

        if (OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable() != null) {
            Trackable trackable = OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable();
            // A missing certificate is replaced by a new object stored on the trackable itself.
            // Later handlers (upload, view, delete) read it from the trackable rather than from
            // this local variable.
            if (trackable.getVaccinationCertificate() == null)
                trackable.setVaccinationCertificate(new VaccinationCertificate());
            VaccinationCertificate vaccinationCertificate = trackable.getVaccinationCertificate();
            // The "not attached" panel shows only while the first URL is empty.
            if (vaccinationCertificate.getUrl().isEmpty())
                llNotAttached.setVisibility(View.VISIBLE);
            else
                llNotAttached.setVisibility(View.GONE);
            setFileInformation(vaccinationCertificate.getUrl(), 1);
            setFileInformation(vaccinationCertificate.getUrl2(), 2);
            // Three layouts for the second slot. With no first file, both second-slot controls are
            // hidden. With a first file but a null url2, only the add button shows. Otherwise the
            // second row shows, including when url2 is an empty string rather than null.
            if (vaccinationCertificate.getUrl().isEmpty()) {
                llSecondAttachment.setVisibility(View.GONE);
                bAddSecondAttachment.setVisibility(View.GONE);
            }
            else if (vaccinationCertificate.getUrl2() == null) {
                llSecondAttachment.setVisibility(View.GONE);
                bAddSecondAttachment.setVisibility(View.VISIBLE);
            }
            else {
                llSecondAttachment.setVisibility(View.VISIBLE);
                bAddSecondAttachment.setVisibility(View.GONE);
            }
        }
        else if (OnTrackManager.getInstance().getSelectedHealthVaccinationUser() != null) {
            User user = OnTrackManager.getInstance().getSelectedHealthVaccinationUser();
            // Same set-up as the trackable branch, applied to the selected user's certificate.
            if (user.getVaccinationCertificate() == null)
                user.setVaccinationCertificate(new VaccinationCertificate());
            VaccinationCertificate vaccinationCertificate = user.getVaccinationCertificate();
            if (vaccinationCertificate.getUrl().isEmpty())
                llNotAttached.setVisibility(View.VISIBLE);
            else
                llNotAttached.setVisibility(View.GONE);
            setFileInformation(vaccinationCertificate.getUrl(), 1);
            setFileInformation(vaccinationCertificate.getUrl2(), 2);
            // Same three-way choice for the second slot as in the trackable branch.
            if (vaccinationCertificate.getUrl().isEmpty()) {
                llSecondAttachment.setVisibility(View.GONE);
                bAddSecondAttachment.setVisibility(View.GONE);
            }
            else if (vaccinationCertificate.getUrl2() == null) {
                llSecondAttachment.setVisibility(View.GONE);
                bAddSecondAttachment.setVisibility(View.VISIBLE);
            }
            else {
                llSecondAttachment.setVisibility(View.VISIBLE);
                bAddSecondAttachment.setVisibility(View.GONE);
            }
        }
    }

    private void setFileInformation(String url, int i) {
        // Fills slot 1 or slot 2. Any value other than 1 is treated as slot 2.
        if (i == 1) {
            // With a URL, the row reads as a "see file" link numbered by slot and shows its arrow.
            // Without one, it reads as an upload prompt. INVISIBLE keeps the arrow's space in the
            // layout.
            if (url != null && !url.isEmpty()) {
                tvUrl1.setText(getString(R.string.health_vaccination_trackables_activities_see_file) + " 1");
                tvUrlArrow1.setVisibility(View.VISIBLE);
            }
            else {
                tvUrl1.setText(getString(R.string.health_vaccination_trackables_activities_upload_file));
                tvUrlArrow1.setVisibility(View.INVISIBLE);
            }
            if (url != null && !url.isEmpty()) {
                // The kind label comes from a case-insensitive substring test anywhere in the URL,
                // not only the extension. Image markers are tested before "pdf". For example,
                // ".../cert.PDF" gives the PDF label, while a URL with "png" anywhere in it gives
                // the image label even if it also contains "pdf".
                if (url.toLowerCase().contains("jpg") || url.toLowerCase().contains("jpeg") || url.toLowerCase().contains("png"))
                    tvType1.setText(getString(R.string.health_vaccination_trackables_activities_image));
                else if (url.toLowerCase().contains("pdf"))
                    tvType1.setText(getString(R.string.health_vaccination_trackables_activities_pdf));
                else
                    tvType1.setText(getString(R.string.health_vaccination_trackables_activities_file));
            }
            else
                tvType1.setText("");
        }
        else {
            // Slot 2 also toggles the delete icon, which uses GONE, so an empty second slot never
            // offers deletion.
            if (url != null && !url.isEmpty()) {
                tvUrl2.setText(getString(R.string.health_vaccination_trackables_activities_see_file) + " 2");
                tvUrlArrow2.setVisibility(View.VISIBLE);
                ivDelete2.setVisibility(View.VISIBLE);
            }
            else {
                tvUrl2.setText(getString(R.string.health_vaccination_trackables_activities_upload_file));
                tvUrlArrow2.setVisibility(View.INVISIBLE);
                ivDelete2.setVisibility(View.GONE);
            }
            if (url != null && !url.isEmpty()) {
                // Same substring classification as slot 1.
                if (url.toLowerCase().contains("jpg") || url.toLowerCase().contains("jpeg") || url.toLowerCase().contains("png"))
                    tvType2.setText(getString(R.string.health_vaccination_trackables_activities_image));
                else if (url.toLowerCase().contains("pdf"))
                    tvType2.setText(getString(R.string.health_vaccination_trackables_activities_pdf));
                else
                    tvType2.setText(getString(R.string.health_vaccination_trackables_activities_file));
            }
            else
                tvType2.setText("");
        }
    }

    private void addFile(int type) {
        // Records the target slot before any dialog opens, because the picker or camera result
        // arrives later through onActivityResult and uploadFile reads this field.
        this.type = type;
        // The camera option is offered only when the permission is already granted. Otherwise the
        // dialog lists just file selection and cancel.
        if (ApplicationManager.hasPermission(Manifest.permission.CAMERA)) {
            final CharSequence[] options = {
                    getString(R.string.health_vaccination_trackables_activities_select_file),
                    getString(R.string.health_vaccination_trackables_activities_take_photo),
                    getString(R.string.cancel)
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.health_vaccination_trackables_activities_select_file_option_message));
            builder.setItems(options, (dialog, which) -> {
                // The tapped option is identified by comparing its text with the string resources,
                // so each option's label must stay distinct. Any other choice, which here is
                // cancel, just dismisses the dialog.
                if (options[which].equals(getString(R.string.health_vaccination_trackables_activities_take_photo)))
                    showCameraIntent();
                else if (options[which].equals(getString(R.string.health_vaccination_trackables_activities_select_file)))
                    showSelectFileIntent();
                else
                    dialog.dismiss();
            });
            builder.show();
        } else if (!ApplicationManager.hasPermission(Manifest.permission.CAMERA)) {
            final CharSequence[] options = {
                    getString(R.string.health_vaccination_trackables_activities_select_file),
                    getString(R.string.cancel)
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.health_vaccination_trackables_activities_select_file_option_message));
            builder.setItems(options, (dialog, which) -> {
                // Without camera permission, only file selection or dismissal is possible.
                if (options[which].equals(getString(R.string.health_vaccination_trackables_activities_select_file)))
                    showSelectFileIntent();
                else
                    dialog.dismiss();
            });
            builder.show();
        }
    }

    /*
     * Activity results
     * */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picker and camera runs are ignored, and so is a picker result with
        // no data.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                if (data != null) {
                    try {
                        // This File is built from the content URI's path only to be handed to
                        // addFileWithBytes. The actual content is read through the ContentResolver
                        // stream below, which closes via try-with-resources.
                        File file = new File(data.getData().getPath());
                        byte[] fileBytes;
                        try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {
                            fileBytes = IOUtils.toByteArray(inputStream);
                        }
                        // The MIME type reported by the provider is sent as is, and also mapped to
                        // an extension for the upload name. For example, application/pdf gives
                        // "pdf", producing a name like "file-<current ISO date-time>.pdf".
                        String mimeType = getContentResolver().getType(data.getData());
                        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(data.getData()));
                        uploadFile(file, fileBytes, mimeType, "file-" + DateTime.now().toString() + "." + extension);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            else if (requestCode == REQUEST_CAMERA) {
                try {
                    // The camera has written the full-size photo to currentPhotoPath, set by
                    // createImageFile before launch.
                    Bitmap original = BitmapFactory.decodeFile(currentPhotoPath);
                    // Scales down so the longer side is 1000 pixels while keeping the aspect ratio
                    // through integer division. For example, 4000x3000 becomes 1000x750 and
                    // 3000x4000 becomes 750x1000. An 800x600 photo is left untouched.
                    if (original.getWidth() > 1000 || original.getHeight() > 1000)
                        if (original.getWidth() > original.getHeight())
                            original = Bitmap.createScaledBitmap(original, 1000, 1000 * original.getHeight() / original.getWidth(), false);
                        else
                            original = Bitmap.createScaledBitmap(original, 1000 * original.getWidth() / original.getHeight(), 1000, false);
                    // EXIF orientation is read from the file on disk, because the decoded and
                    // scaled bitmap does not carry it. exifToDegrees then turns the tag into an
                    // angle, for example ROTATE_90 into 90.
                    int imageOrientation = new ExifInterface(currentPhotoPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    int rotationInDegrees = exifToDegrees(imageOrientation);
                    Matrix matrix = new Matrix();
                    // When the tag is non-zero, the bitmap is rebuilt through the rotation matrix
                    // with filtering enabled, so the uploaded pixels are upright.
                    if (imageOrientation != 0) {
                        matrix.preRotate(rotationInDegrees);
                        original = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
                    }
                    // The upload name is "JPEG_<yyyyMMdd_HHmmss>_.jpg". The temp file created on
                    // the next line gets extra random characters from createTempFile, so its name
                    // on disk differs from the name sent.
                    String fileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new java.util.Date()) + "_";
                    File file = File.createTempFile(fileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Re-encodes the scaled, rotated image as JPEG at quality 50, writes it to a
                    // new temp file in the app's pictures folder, and then reads it back through
                    // getFileBytes for the upload.
                    original.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    byte[] fileBytes = baos.toByteArray();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(fileBytes);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    uploadFile(file, getFileBytes(file), "image/jpg", fileName + ".jpg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Remembers a denial so onCreate does not prompt again. An empty result array, as when the
        // request is interrupted, stores false, so the prompt can appear again on a later visit.
        if (requestCode == ACCESS_CAMERA)
            SharedPreferencesManager.setSharedPreference("ACCESS_DEVICE_CAMERA_DENIED", grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private static byte[] getFileBytes(File file) throws IOException {
        // Sizes the buffer from the file length cast to int and fills it with a single read call.
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
        buf.read(bytes, 0, bytes.length);
        buf.close();
        return bytes;
    }

    /*
     * Connectivity
     * */

    private void uploadFile(File file, byte[] bytes, String mimeType, String fileName) {
        // Builds a multipart POST to the upload endpoint for the selected trackable, or otherwise
        // the selected user. The response listener writes the returned URL back into that
        // subject's certificate.
        if (OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable() != null) {
            final Trackable trackable = OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable();
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.UPLOAD_VACCINATION_CERTIFICATE), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse response) {
                    try {
                        // Only 201 counts as success. Any other code reaching onResponse is
                        // handled as a server error, and a JSON parse failure is silently ignored.
                        if (response.getResponseCode() == 201) {
                            // The add button is hidden first and shown again below only for a slot
                            // 1 upload while no second file exists. The second row is revealed
                            // only for a slot 2 upload.
                            if (type == 2)
                                llSecondAttachment.setVisibility(View.VISIBLE);
                            bAddSecondAttachment.setVisibility(View.GONE);
                            JSONObject jsonResult = new JSONObject(response.getData());
                            // The stored URL comes from the response JSON under the certificate
                            // URL key. setFileInformation then uses it to label the row of the
                            // slot held in type.
                            String url = Operations.getString(jsonResult, KeyParameters.VaccinationCertificate.URL_KEY.getValue());
                            VaccinationCertificate vaccinationCertificate = trackable.getVaccinationCertificate();
                            if (type == 1) {
                                vaccinationCertificate.setUrl(url);
                                if (vaccinationCertificate.getUrl2() == null)
                                    bAddSecondAttachment.setVisibility(View.VISIBLE);
                            }
                            else if (type == 2)
                                vaccinationCertificate.setUrl2(url);
                            setFileInformation(url, type);
                            Dialogs.showInformationDialog(HealthVaccinationTrackableActivity.this, getString(R.string.ontrack_says), getString(R.string.health_vaccination_trackables_activities_file_uploaded), getString(R.string.accept), false, null);
                        } else ApplicationManager.onInternalServerError(HealthVaccinationTrackableActivity.this);
                    } catch (JSONException ignored) {}
                }
                @Override
                public void onTimeOutException(Exception exception) {
                    ApplicationManager.onTimeOutException(HealthVaccinationTrackableActivity.this);
                }
                @Override
                public void onNetworkException(Exception exception) {
                    ApplicationManager.onNetworkException(HealthVaccinationTrackableActivity.this);
                }
                @Override
                public void onInternalServerError(WebServiceResponse response) {
                    ApplicationManager.onInternalServerError(HealthVaccinationTrackableActivity.this);
                }
                @Override
                public void onUnauthorizedError(WebServiceResponse response) {
                    ApplicationManager.onUnauthorizedError(HealthVaccinationTrackableActivity.this);
                }
                @Override
                public void onMaintenance(WebServiceResponse response) {
                    ApplicationManager.onMaintenance(HealthVaccinationTrackableActivity.this);
                }
            });
            // The context and message are given to WebServicesManager, presumably to show the
            // loading indicator.
            webServicesOptions.context = this;
            webServicesOptions.message = getString(R.string.loading);
            // If the selected trackable has the same name as the organization user's own
            // trackable, the request identifies the subject by that user's person-role key.
            // Otherwise it sends the trackable's code together with its organization id.
            Trackable trackableUser = trackable.getOrganization().getUser().getUserTrackable();
            if (trackableUser != null && trackableUser.getName().equals(trackable.getName()))
                webServicesOptions.addKeyValue(KeyParameters.PersonRole.FK_PERSON_ROLE_KEY.getValue(), String.valueOf(trackable.getOrganization().getUser().getFkPersonRole()));
            else {
                webServicesOptions.addKeyValue(KeyParameters.Trackable.FK_TRACKABLE_CODE_KEY.getValue(), trackable.getCode());
                webServicesOptions.addKeyValue(KeyParameters.Trackable.FK_TRACKABLE_ORGANIZATION_KEY.getValue(), String.valueOf(trackable.getOrganization().getId()));
            }
            // The slot number is sent as "1" or "2", so the server knows which certificate field
            // to fill.
            webServicesOptions.addKeyValue(KeyParameters.General.TYPE_KEY.getValue(), String.valueOf(type));
            webServicesOptions.addFileWithBytes(KeyParameters.General.FILE_KEY.getValue(), file, bytes, mimeType, fileName);
            WebServicesManager.post(webServicesOptions);
        }
        else if (OnTrackManager.getInstance().getSelectedHealthVaccinationUser() != null) {
            // The user branch mirrors the trackable one, with the certificate taken from the
            // selected user.
            final User user = OnTrackManager.getInstance().getSelectedHealthVaccinationUser();
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.UPLOAD_VACCINATION_CERTIFICATE), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse response) {
                    try {
                        // Success handling is the same as for a trackable: 201 stores the URL in
                        // the slot held by type and refreshes that row.
                        if (response.getResponseCode() == 201) {
                            if (type == 2)
                                llSecondAttachment.setVisibility(View.VISIBLE);
                            bAddSecondAttachment.setVisibility(View.GONE);
                            JSONObject jsonResult = new JSONObject(response.getData());
                            String url = Operations.getString(jsonResult, KeyParameters.VaccinationCertificate.URL_KEY.getValue());
                            VaccinationCertificate vaccinationCertificate = user.getVaccinationCertificate();
                            if (type == 1) {
                                vaccinationCertificate.setUrl(url);
                                if (vaccinationCertificate.getUrl2() == null)
                                    bAddSecondAttachment.setVisibility(View.VISIBLE);
                            }
                            else if (type == 2)
                                vaccinationCertificate.setUrl2(url);
                            setFileInformation(url, type);
                            Dialogs.showInformationDialog(HealthVaccinationTrackableActivity.this, getString(R.string.ontrack_says), getString(R.string.health_vaccination_trackables_activities_file_uploaded), getString(R.string.accept), false, null);
                        } else ApplicationManager.onInternalServerError(HealthVaccinationTrackableActivity.this);
                    } catch (JSONException ignored) {}
                }
                @Override
                public void onTimeOutException(Exception exception) {
                    ApplicationManager.onTimeOutException(HealthVaccinationTrackableActivity.this);
                }
                @Override
                public void onNetworkException(Exception exception) {
                    ApplicationManager.onNetworkException(HealthVaccinationTrackableActivity.this);
                }
                @Override
                public void onInternalServerError(WebServiceResponse response) {
                    ApplicationManager.onInternalServerError(HealthVaccinationTrackableActivity.this);
                }
                @Override
                public void onUnauthorizedError(WebServiceResponse response) {
                    ApplicationManager.onUnauthorizedError(HealthVaccinationTrackableActivity.this);
                }
                @Override
                public void onMaintenance(WebServiceResponse response) {
                    ApplicationManager.onMaintenance(HealthVaccinationTrackableActivity.this);
                }
            });
            webServicesOptions.context = this;
            webServicesOptions.message = getString(R.string.loading);
            // A user is always identified only by its own person-role key, together with the slot
            // number and the file.
            webServicesOptions.addKeyValue(KeyParameters.PersonRole.FK_PERSON_ROLE_KEY.getValue(), String.valueOf(user.getFkPersonRole()));
            webServicesOptions.addKeyValue(KeyParameters.General.TYPE_KEY.getValue(), String.valueOf(type));
            webServicesOptions.addFileWithBytes(KeyParameters.General.FILE_KEY.getValue(), file, bytes, mimeType, fileName);
            WebServicesManager.post(webServicesOptions);

        }
    }

    /**
     * Opens the first stored URL with ACTION_VIEW, leaving it to whichever app handles that URI.
     * It does nothing when the URL is null or empty. The subject is chosen with the same
     * trackable-then-user precedence.
     */
    private void viewFile1() {
        if (OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable() != null) {
            Trackable trackable = OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable();
            VaccinationCertificate vaccinationCertificate = trackable.getVaccinationCertificate();
            if (vaccinationCertificate.getUrl() != null && !vaccinationCertificate.getUrl().isEmpty())
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(vaccinationCertificate.getUrl())));
        }
        else if (OnTrackManager.getInstance().getSelectedHealthVaccinationUser() != null) {
            User user = OnTrackManager.getInstance().getSelectedHealthVaccinationUser();
            VaccinationCertificate vaccinationCertificate = user.getVaccinationCertificate();
            if (vaccinationCertificate.getUrl() != null && !vaccinationCertificate.getUrl().isEmpty())
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(vaccinationCertificate.getUrl())));
        }
    }

    /**
     * Same as viewFile1, but for url2.
     */
    private void viewFile2() {
        if (OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable() != null) {
            Trackable trackable = OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable();
            VaccinationCertificate vaccinationCertificate = trackable.getVaccinationCertificate();
            if (vaccinationCertificate.getUrl2() != null && !vaccinationCertificate.getUrl2().isEmpty())
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(vaccinationCertificate.getUrl2())));
        }
        else if (OnTrackManager.getInstance().getSelectedHealthVaccinationUser() != null) {
            User user = OnTrackManager.getInstance().getSelectedHealthVaccinationUser();
            VaccinationCertificate vaccinationCertificate = user.getVaccinationCertificate();
            if (vaccinationCertificate.getUrl2() != null && !vaccinationCertificate.getUrl2().isEmpty())
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(vaccinationCertificate.getUrl2())));
        }
    }

    /**
     * Deletes only the second attachment, after a yes/no confirmation. The first slot has no
     * delete control and can only be replaced through addFile(1).
     */
    private void deleteUrl() {
        if (OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable() != null) {
            final VaccinationCertificate vaccinationCertificate = OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable().getVaccinationCertificate();
            Dialogs.showTwoOptionsInformationDialog(HealthVaccinationTrackableActivity.this, getString(R.string.health_vaccination_trackables_activities_delete), getString(R.string.health_vaccination_trackables_activities_delete_confirmation),
                    getString(R.string.yes), getString(R.string.no), false, confirmed -> {
                        if (confirmed) {
                            // Sent as a PUT to the delete endpoint with no slot number. Only the
                            // subject identification is included.
                            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.DELETE_VACCINATION_CERTIFICATE), true, new WebServicesManager.WebServiceResponseListener() {
                                @Override
                                public void onResponse(WebServiceResponse response) {
                                    // On 200, clears url2 locally and refreshes slot 2, which
                                    // hides its delete icon. It then swaps the row back for the
                                    // add button, matching the layout loadActivity picks for a
                                    // null url2.
                                    if (response.getResponseCode() == 200) {
                                        vaccinationCertificate.setUrl2(null);
                                        setFileInformation(vaccinationCertificate.getUrl2(), 2);
                                        bAddSecondAttachment.setVisibility(View.VISIBLE);
                                        llSecondAttachment.setVisibility(View.GONE);
                                    } else ApplicationManager.onInternalServerError(HealthVaccinationTrackableActivity.this);
                                }
                                @Override
                                public void onTimeOutException(Exception exception) {
                                    ApplicationManager.onTimeOutException(HealthVaccinationTrackableActivity.this);
                                }
                                @Override
                                public void onNetworkException(Exception exception) {
                                    ApplicationManager.onNetworkException(HealthVaccinationTrackableActivity.this);
                                }
                                @Override
                                public void onInternalServerError(WebServiceResponse response) {
                                    ApplicationManager.onInternalServerError(HealthVaccinationTrackableActivity.this);
                                }
                                @Override
                                public void onUnauthorizedError(WebServiceResponse response) {
                                    ApplicationManager.onUnauthorizedError(HealthVaccinationTrackableActivity.this);
                                }
                                @Override
                                public void onMaintenance(WebServiceResponse response) {
                                    ApplicationManager.onMaintenance(HealthVaccinationTrackableActivity.this);
                                }
                            });
                            // Inside this lambda, this still refers to the activity. Inside the
                            // anonymous listener above, HealthVaccinationTrackableActivity.this is
                            // needed instead.
                            webServicesOptions.context = this;
                            webServicesOptions.message = getString(R.string.loading);
                            // Identifies the subject with the same person-role versus
                            // code-and-organization rule as uploadFile.
                            Trackable trackableUser = OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable().getOrganization().getUser().getUserTrackable();
                            if (trackableUser != null && trackableUser.getName().equals(OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable().getName()))
                                webServicesOptions.addKeyValue(KeyParameters.PersonRole.FK_PERSON_ROLE_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable().getOrganization().getUser().getFkPersonRole()));
                            else {
                                webServicesOptions.addKeyValue(KeyParameters.Trackable.FK_TRACKABLE_CODE_KEY.getValue(), OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable().getCode());
                                webServicesOptions.addKeyValue(KeyParameters.Trackable.FK_TRACKABLE_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedHealthVaccinationTrackable().getOrganization().getId()));
                            }
                            WebServicesManager.put(webServicesOptions);
                        }
            });
        } else if (OnTrackManager.getInstance().getSelectedHealthVaccinationUser() != null) {
            // The user branch confirms the same way and identifies the subject only by the user's
            // person-role key.
            final VaccinationCertificate vaccinationCertificate = OnTrackManager.getInstance().getSelectedHealthVaccinationUser().getVaccinationCertificate();
            Dialogs.showTwoOptionsInformationDialog(HealthVaccinationTrackableActivity.this, getString(R.string.health_vaccination_trackables_activities_delete), getString(R.string.health_vaccination_trackables_activities_delete_confirmation),
                    getString(R.string.yes), getString(R.string.no), false, confirmed -> {
                        if (confirmed) {
                            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.DELETE_VACCINATION_CERTIFICATE), true, new WebServicesManager.WebServiceResponseListener() {
                                @Override
                                public void onResponse(WebServiceResponse response) {
                                    // On 200, applies the same local reset of the second slot as
                                    // the trackable branch.
                                    if (response.getResponseCode() == 200) {
                                        vaccinationCertificate.setUrl2(null);
                                        setFileInformation(vaccinationCertificate.getUrl2(), 2);
                                        bAddSecondAttachment.setVisibility(View.VISIBLE);
                                        llSecondAttachment.setVisibility(View.GONE);
                                    } else ApplicationManager.onInternalServerError(HealthVaccinationTrackableActivity.this);
                                }
                                @Override
                                public void onTimeOutException(Exception exception) {
                                    ApplicationManager.onTimeOutException(HealthVaccinationTrackableActivity.this);
                                }
                                @Override
                                public void onNetworkException(Exception exception) {
                                    ApplicationManager.onNetworkException(HealthVaccinationTrackableActivity.this);
                                }
                                @Override
                                public void onInternalServerError(WebServiceResponse response) {
                                    ApplicationManager.onInternalServerError(HealthVaccinationTrackableActivity.this);
                                }
                                @Override
                                public void onUnauthorizedError(WebServiceResponse response) {
                                    ApplicationManager.onUnauthorizedError(HealthVaccinationTrackableActivity.this);
                                }
                                @Override
                                public void onMaintenance(WebServiceResponse response) {
                                    ApplicationManager.onMaintenance(HealthVaccinationTrackableActivity.this);
                                }
                            });
                            webServicesOptions.context = this;
                            webServicesOptions.message = getString(R.string.loading);
                            webServicesOptions.addKeyValue(KeyParameters.PersonRole.FK_PERSON_ROLE_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedHealthVaccinationUser().getFkPersonRole()));
                            WebServicesManager.put(webServicesOptions);
                        }
            });
        }
    }

    /*
     *  Intent requesters
     * */

    private void showSelectFileIntent() {
        // Lets the user pick a document of any MIME type. CATEGORY_OPENABLE limits the choice to
        // URIs that openInputStream in onActivityResult can read.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, SELECT_FILE);
    }

    private void showCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output file must exist before launch. If createImageFile fails, the exception is
        // swallowed and the camera never opens.
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {

        }
        if (photoFile != null) {
            // getUriForFile needs the authority of a FileProvider declared for the app whose
            // configured paths cover this file. The camera app receives that content URI through
            // EXTRA_OUTPUT and writes the full-size photo there.
            Uri photoURI = FileProvider.getUriForFile(this, "co.pellavio.ontrack.android.fileprovider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        }
    }

    /*
    *  Other
    * */

    private File createImageFile() throws IOException {
        // createTempFile adds random characters between the "JPEG_<timestamp>_" prefix and ".jpg".
        // Two photos taken in the same second therefore still get separate files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new java.util.Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,".jpg",storageDir);
        // This side effect is what onActivityResult relies on to find the photo.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private int exifToDegrees(int exifOrientation) {
        // Only the three pure rotation tags map to an angle: 90, 180 or 270. Every other value,
        // including normal, undefined and the mirrored variants, yields 0.
        int rotation = 0;
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
            rotation = 90;
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
            rotation = 180;
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
            rotation = 270;
        return rotation;
    }
}
