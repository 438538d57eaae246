/*
 * Scans QR codes with the camera, posts each decoded text to a route-event web service, and routes
 * the user by the response code. The post also carries the last known device location and data
 * from the selected scan organization. onCreate sets the scanner to QR only and starts the camera
 * if camera permission is held; otherwise it runs a permission flow that records a past request in
 * shared preferences. It also asks for the last known location, which fills the latitude and
 * longitude fields. handleResult plays a beep and calls sendEvent, whose listener opens a
 * follow-up screen, shows a dialog, or re-arms the scanner after two seconds.
 */
package co.pellavio.ontrack.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.ScanRouteSchedule;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;
import global.ontrack.utilsmodule.parameters.KeyParameters.General;
import global.ontrack.utilsmodule.parameters.KeyParameters.Organization;
import global.ontrack.utilsmodule.parameters.KeyParameters.Trackable;
import global.ontrack.utilsmodule.parameters.KeyParameters.Vehicle;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanQrActivity extends BaseActivity implements ZXingScannerView.ResultHandler{

    /**
     * Bound in loadActivity, which onCreate runs before setResultHandler and before any lifecycle
     * callback uses the view.
     */
    private ZXingScannerView svScanner;

    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Passed to requestPermissions, but onRequestPermissionsResult ignores it and rechecks the
     * permission itself.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Both stay 0 until the last-known-location callback delivers a non-null fix, so a scan made
     * before that sends 0.0 for each coordinate.
     */
    private double latitude = 0;
    private double longitude = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);
        loadActionBar();
        loadActivity();
        // Decoded QR codes are delivered to handleResult on this activity.
        svScanner.setResultHandler(this);

        // Without permission the camera is started later, from onRequestPermissionsResult or from
        // onActivityResult when the user returns from the settings screen.
        if (checkPermission()) {
            svScanner.startCamera();
        } else {
            requestPermission();
        }

        // Get the location
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // mFusedLocationClient must be assigned on the line above before this call; the lookup is
        // asynchronous, so the coordinates can still be 0 when the first scan is sent.
        getLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked first so the preview is only resumed when the camera could have been started.
        if (checkPermission())
            svScanner.resumeCameraPreview(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Only the preview stops here; the camera itself is released in onDestroy.
        svScanner.stopCameraPreview();
    }

    @Override
    public void onDestroy() {
        svScanner.stopCamera();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        svScanner = findViewById(R.id.sv_scanner);
        ArrayList<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        // Restricting decoding to QR_CODE means other barcode types on screen are ignored.
        svScanner.setFormats(formats);
        svScanner.setAutoFocus(true);
    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Picks one of three paths. If no rationale is due and CAMERA_ACCESS_REQUESTED is already set,
     * the system prompt is taken to be unavailable, so a dialog offers the app's system settings
     * page. If a rationale is due, an explanation dialog asks first. Otherwise the flag is set and
     * the system prompt is shown at once.
     */
    private void requestPermission() {
        if (!checkPermission() && !ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
            // The flag separates a first request, where shouldShowRequestPermissionRationale is
            // also false, from a later one after the user has refused the prompt.
            if (SharedPreferencesManager.getSharedPreferenceBoolean("CAMERA_ACCESS_REQUESTED")) {
                Dialogs.showTwoOptionsInformationDialog(this,
                        getString(R.string.ontrack_says),
                        getString(R.string.scan_qr_activities_denied_message),
                        getString(R.string.scan_qr_activities_setup),
                        getString(R.string.cancel),
                        false,
                        result -> {
                            if (result) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                // Returning from settings reaches onActivityResult with request
                                // code 666; it is not 0, so the else branch rechecks the
                                // permission and starts the camera if it was granted there.
                                startActivityForResult(intent, 666);
                            }
                        }
                );
            }
            else {
                // The flag is set before the first prompt, so a later visit that finds no
                // rationale due takes the settings-dialog path.
                SharedPreferencesManager.setSharedPreference("CAMERA_ACCESS_REQUESTED", true);
                ActivityCompat.requestPermissions(
                        this,
                        new String[] {android.Manifest.permission.CAMERA},
                        PERMISSION_REQUEST_CODE
                );
            }
        } else if (!checkPermission() && ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
            Dialogs.showTwoOptionsInformationDialog(this,
                    getString(R.string.scan_qr_activities_camera_permission_title),
                    getString(R.string.scan_qr_activities_camera_permission_message),
                    getString(R.string.scan_qr_activities_camera_permission_grant),
                    getString(R.string.cancel),
                    false,
                    result -> {
                        if (result) {
                            SharedPreferencesManager.setSharedPreference("CAMERA_ACCESS_REQUESTED", true);
                            ActivityCompat.requestPermissions(
                                    this,
                                    new String[] {android.Manifest.permission.CAMERA},
                                    PERMISSION_REQUEST_CODE
                            );
                        }
                    }
            );
        }
        else {
            SharedPreferencesManager.setSharedPreference("CAMERA_ACCESS_REQUESTED", true);
            ActivityCompat.requestPermissions(
                    this,
                    new String[] {android.Manifest.permission.CAMERA},
                    PERMISSION_REQUEST_CODE
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not read; checking the permission again covers both grant and
        // denial.
        if (checkPermission())
            svScanner.startCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Both follow-up screens are started with request code 0. A RESULT_OK from either passes
        // RESULT_OK up to this activity's caller and closes it. Any other return, such as a cancel
        // or the settings screen, only restarts the camera if permission is now held.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            final Intent result = new Intent();
            setResult(Activity.RESULT_OK, result);
            finish();
        }
        else {
            if (checkPermission())
                svScanner.startCamera();
        }
    }

    @Override
    public void handleResult(Result result) {
        // The beep plays at once, before the network call, so the user hears that the code was
        // read.
        playSound(R.raw.scanner_tag);
        sendEvent(result.getText());
    }

    @Override
    public void playSound(int sound) {
        MediaPlayer mp = MediaPlayer.create(this, sound);
        // Each scan creates its own player, and the player is released when its sound finishes.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    /**
     * Posts the scanned text as the vehicle plate. Status 201 opens QrScannedActivity with the
     * first readable route. Status 204 opens QrNotFoundActivity. Status 418 stores all readable
     * routes and opens QrAmbiguityActivity. Status 200 shows an already-scanned dialog that closes
     * this screen. Any other code is reported as a server error and scanning resumes.
     */
    private void sendEvent(String qr) {

        WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.SEND_ROUTE_EVENT), true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                if (webServiceResponse.getResponseCode() == 201)
                    try {
                        playSound(R.raw.scanner_success);

                        ArrayList<ScanRouteSchedule> possibleRouteSchedules = new ArrayList<>();

                        String responseData = webServiceResponse.getData();
                        JSONObject jsonObject = new JSONObject(responseData);
                        JSONArray jsonPossibleRouteSchedules = jsonObject.getJSONArray(KeyParameters.RouteSchedule.POSSIBLE_ROUTES_KEY.getValue());

                        // Entries that fail entity or date parsing are skipped without notice; for
                        // example, three entries with one bad date yield a list of two routes.
                        for (int i = 0; i < jsonPossibleRouteSchedules.length(); i++) {
                            JSONObject jsonPossibleRouteSchedule = jsonPossibleRouteSchedules.getJSONObject(i);
                            try {
                                ScanRouteSchedule scanRouteSchedule = new ScanRouteSchedule(jsonPossibleRouteSchedule);
                                possibleRouteSchedules.add(scanRouteSchedule);
                            } catch (WrongEntityFormatException | DateException ignore) { }
                        }

                        // An empty array, or one where every entry was skipped, is turned into a
                        // JSONException so the shared JSON-error path reports it and resumes
                        // scanning.
                        if (possibleRouteSchedules.isEmpty())
                            throw new JSONException("No route could be read from the response");

                        Intent intent = new Intent(ScanQrActivity.this, QrScannedActivity.class);
                        intent.putExtra("vehicle_plate", qr);
                        // Only the first readable route's name is passed on, so the order of the
                        // server's array decides which route is shown.
                        intent.putExtra("route_name", possibleRouteSchedules.get(0).getRoute().getName());
                        // Request code 0 lets onActivityResult close this screen when the
                        // follow-up returns RESULT_OK.
                        startActivityForResult(intent, 0);
                    }
                    catch (JSONException e) {
                        ApplicationManager.onJsonError(ScanQrActivity.this, e);
                        // Scanning does not restart by itself after a result; waitAndResume
                        // re-arms the preview after two seconds.
                        waitAndResume();
                    }
                else if (webServiceResponse.getResponseCode() == 204) {
                    playSound(R.raw.scanner_error);

                    final Intent intent = new Intent(ScanQrActivity.this, QrNotFoundActivity.class);
                    startActivity(intent);
                }
                else if (webServiceResponse.getResponseCode() == 418)
                    try {
                        playSound(R.raw.scanner_error);

                        ArrayList<ScanRouteSchedule> possibleRouteSchedules = new ArrayList<>();

                        String responseData = webServiceResponse.getData();
                        JSONObject jsonObject = new JSONObject(responseData);
                        JSONArray jsonPossibleRouteSchedules = jsonObject.getJSONArray(KeyParameters.RouteSchedule.POSSIBLE_ROUTES_KEY.getValue());

                        for (int i = 0; i < jsonPossibleRouteSchedules.length(); i++) {
                            final JSONObject jsonPossibleRouteSchedule = jsonPossibleRouteSchedules.getJSONObject(i);
                            try {
                                final ScanRouteSchedule scanRouteSchedule = new ScanRouteSchedule(jsonPossibleRouteSchedule);
                                possibleRouteSchedules.add(scanRouteSchedule);
                            } catch (WrongEntityFormatException | DateException ignore) { }
                        }

                        // The route list goes through the shared OnTrackManager singleton instead
                        // of the intent, and here an empty list is not rejected.
                        OnTrackManager.getInstance().setAmbiguityRoutes(possibleRouteSchedules);

                        Intent intent = new Intent(ScanQrActivity.this, QrAmbiguityActivity.class);
                        intent.putExtra("vehicle_plate", qr);
                        // The coordinates sent with this scan are passed on, so they may still be
                        // 0 if no fix had arrived yet.
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                        startActivityForResult(intent, 0);
                    }
                    catch (JSONException e) {
                        ApplicationManager.onJsonError(ScanQrActivity.this, e);
                    }
                    else if (webServiceResponse.getResponseCode() == 200) {
                    playSound(R.raw.scanner_error);
                    // Accepting the dialog closes the scanner instead of resuming it.
                    Dialogs.showInformationDialog(ScanQrActivity.this,
                            getString(R.string.ontrack_says),
                            getString(R.string.scan_qr_activities_already_scanned),
                            getString(R.string.accept),
                            false,
                            () -> ScanQrActivity.this.finish()
                    );
                }
                else {
                    ApplicationManager.onInternalServerError(ScanQrActivity.this);
                    waitAndResume();
                }
            }

            @Override
            public void onTimeOutException(Exception e) {
                // Timeouts, network failures and server errors all resume scanning after the
                // delay; the unauthorized and maintenance handlers below do not resume it.
                ApplicationManager.onTimeOutException(ScanQrActivity.this);
                waitAndResume();
            }

            @Override
            public void onNetworkException(Exception e) {
                ApplicationManager.onNetworkException(ScanQrActivity.this);
                waitAndResume();
            }

            @Override
            public void onInternalServerError(WebServiceResponse webServiceResponse) {
                ApplicationManager.onInternalServerError(ScanQrActivity.this);
                waitAndResume();
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                ApplicationManager.onUnauthorizedError(ScanQrActivity.this);
            }

            @Override
            public void onMaintenance(WebServiceResponse webServiceResponse) {
                ApplicationManager.onMaintenance(ScanQrActivity.this);
            }

        });
        options.context = ScanQrActivity.this;
        options.message = getString(R.string.loading);
        options.addKeyValue(Vehicle.PLATE_KEY.getValue(), qr);
        // Assumes a scan organization is selected and that it has a user with a trackable; if
        // either is missing, these calls fail before the request is posted.
        options.addKeyValue(Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedScanQrOrganization().getId()));
        options.addKeyValue(Trackable.CODE_KEY.getValue(), OnTrackManager.getInstance().getSelectedScanQrOrganization().getUser().getUserTrackable().getCode());
        options.addKeyValue(General.LATITUDE_KEY.getValue(), String.valueOf(latitude));
        options.addKeyValue(General.LONGITUDE_KEY.getValue(), String.valueOf(longitude));
        // The current local time is converted to UTC and formatted in the server's date-time
        // format.
        options.addKeyValue(General.DATE_GENERATED_KEY.getValue(), Operations.dateToString(Operations.SERVER_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.UTC_TIME_ZONE, DateTime.now()));
        WebServicesManager.post(options);
    }

    private void waitAndResume() {
        // The handler posts to the looper of the thread that creates it; here that is the main
        // thread, since calls arrive from callbacks. The 2000 ms delay stops the same code from
        // being read again straight away.
        new Handler().postDelayed(() -> svScanner.resumeCameraPreview(ScanQrActivity.this), 2000);
    }

    private void getLocation() {
        // getLastLocation can yield null when no fix is cached, and the fields then stay 0.
        // Passing the activity ties the listener to its lifecycle.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                System.out.println("YAY " + latitude + " " + longitude);
            }
        });

    }
}
