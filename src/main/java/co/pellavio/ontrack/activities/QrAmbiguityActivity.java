/*
 * Lets the user pick one of several listed routes for a vehicle plate and posts a route event for
 * that choice. The plate and coordinates arrive as intent extras. Tapping a route sends them with
 * the organization id, the user's trackable code, a UTC timestamp and the chosen schedule id. A
 * 201 reply opens QrScannedActivity, and when that screen returns RESULT_OK, this one passes
 * RESULT_OK back to its own caller and finishes, so both close together. A 200 reply plays the
 * error sound and shows the already-scanned dialog.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.QrRoutesAdapter;
import co.pellavio.ontrack.entities.ScanRouteSchedule;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters.General;
import global.ontrack.utilsmodule.parameters.KeyParameters.Organization;
import global.ontrack.utilsmodule.parameters.KeyParameters.RouteSchedule;
import global.ontrack.utilsmodule.parameters.KeyParameters.Trackable;
import global.ontrack.utilsmodule.parameters.KeyParameters.Vehicle;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QrAmbiguityActivity extends BaseActivity {

    private String vehiclePlate;
    /**
     * Both coordinates stay 0 when the launching intent omits them, and are then sent as "0.0".
     */
    private double latitude = 0;
    private double longitude = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_ambiguity);
        this.vehiclePlate = getIntent().getStringExtra("vehicle_plate");
        this.latitude = getIntent().getDoubleExtra("latitude", 0);
        this.longitude = getIntent().getDoubleExtra("longitude", 0);
        loadActionBar();
        loadActivity();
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

    /**
     * The header shows the current moment formatted with SERVER_TIME_FORMAT and LOCAL_TIME_ZONE
     * for both zone arguments. The request timestamp in sendEvent uses a UTC target zone instead.
     */
    private void loadActivity() {
        ((TextView) findViewById(R.id.tv_date)).setText(Operations.dateToString(
                Operations.SERVER_TIME_FORMAT,
                Operations.LOCAL_TIME_ZONE,
                Operations.LOCAL_TIME_ZONE,
                DateTime.now()));

        ((TextView) findViewById(R.id.tv_plate)).setText(this.vehiclePlate);
        ListView lvRoutes = findViewById(R.id.lv_routes);
        // QrRoutesAdapter is built without arguments, so the list content comes from the adapter
        // itself. Each item must be a ScanRouteSchedule for the cast in the click listener.
        lvRoutes.setAdapter(new QrRoutesAdapter());
        lvRoutes.setOnItemClickListener((parent, view, position, id) -> {
            ScanRouteSchedule scanRouteSchedule = (ScanRouteSchedule) parent.getItemAtPosition(position);
            sendEvent(scanRouteSchedule.getId());
        });
    }

    private void sendEvent(int idRouteSchedule) {
        // Each failure callback hands off to the matching ApplicationManager handler with this
        // activity, while onResponse sorts the remaining replies by status code.
        WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.SEND_ROUTE_EVENT), true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                // On 201, the body must be a JSON object whose array under POSSIBLE_ROUTES_KEY is
                // parsed into ScanRouteSchedule objects.
                if (webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                    try {
                        playSound(R.raw.scanner_success);
                        ArrayList<ScanRouteSchedule> possibleRoutes = new ArrayList<>();
                        String response = webServiceResponse.getData();
                        JSONArray jsonArray = new JSONObject(response).getJSONArray(RouteSchedule.POSSIBLE_ROUTES_KEY.getValue());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject responseObject = jsonArray.getJSONObject(i);
                            // Entries whose construction fails are skipped rather than failing the
                            // whole reply. For example, three entries where the first throws
                            // WrongEntityFormatException leave two, and the second entry's route
                            // name is the one shown.
                            try {
                                possibleRoutes.add(new ScanRouteSchedule(responseObject));
                            } catch (WrongEntityFormatException | DateException ignored) {

                            }
                        }
                        // A 201 with no usable route is handled like a server error, since there
                        // would be no route name to pass on.
                        if (possibleRoutes.isEmpty()) {
                            ApplicationManager.onInternalServerError(QrAmbiguityActivity.this);
                            return;
                        }
                        // Request code 0 ties this launch to the check in onActivityResult.
                        startActivityForResult(new Intent(QrAmbiguityActivity.this, QrScannedActivity.class)
                                        .putExtra("vehicle_plate", vehiclePlate)
                                        .putExtra("route_name", possibleRoutes.get(0).getRoute().getName()),
                                0);
                    } catch (JSONException ignored) {

                    }
                } else if (webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    playSound(R.raw.scanner_error);
                    Dialogs.showInformationDialog(QrAmbiguityActivity.this,
                            getString(R.string.ontrack_says),
                            getString(R.string.scan_qr_activities_already_scanned),
                            getString(R.string.accept),
                            false, () -> {
                                finish();
                            });
                } else {
                    ApplicationManager.onInternalServerError(QrAmbiguityActivity.this);
                }
            }

            @Override
            public void onTimeOutException(Exception e) {
                ApplicationManager.onTimeOutException(QrAmbiguityActivity.this);
            }

            @Override
            public void onNetworkException(Exception e) {
                ApplicationManager.onNetworkException(QrAmbiguityActivity.this);
            }

            @Override
            public void onInternalServerError(WebServiceResponse webServiceResponse) {
                ApplicationManager.onInternalServerError(QrAmbiguityActivity.this);
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                ApplicationManager.onUnauthorizedError(QrAmbiguityActivity.this);
            }

            @Override
            public void onMaintenance(WebServiceResponse webServiceResponse) {
                ApplicationManager.onMaintenance(QrAmbiguityActivity.this);
            }
        });
        options.context = this;
        options.message = getString(R.string.loading);
        // Every value is sent as a string. The organization id and trackable code both come from
        // the selected scan-QR organization, so that selection must exist before a route is
        // tapped.
        options.addKeyValue(Vehicle.PLATE_KEY.getValue(), vehiclePlate);
        options.addKeyValue(Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedScanQrOrganization().getId()));
        options.addKeyValue(Trackable.CODE_KEY.getValue(), OnTrackManager.getInstance().getSelectedScanQrOrganization().getUser().getUserTrackable().getCode());
        options.addKeyValue(General.LATITUDE_KEY.getValue(), String.valueOf(latitude));
        options.addKeyValue(General.LONGITUDE_KEY.getValue(), String.valueOf(longitude));
        // The generation timestamp uses the date-time format and is converted from local time to
        // UTC, unlike the on-screen time.
        options.addKeyValue(General.DATE_GENERATED_KEY.getValue(), Operations.dateToString(Operations.SERVER_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.UTC_TIME_ZONE, DateTime.now()));
        options.addKeyValue(RouteSchedule.FK_ROUTE_SCHEDULE_KEY.getValue(), String.valueOf(idRouteSchedule));
        // post is called last, so every key is already in options when the request is made.
        WebServicesManager.post(options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QrScannedActivity sets RESULT_OK from its button, back key and Up arrow, so any of these
        // closes this screen too and returns RESULT_OK to whoever started it. Other request codes
        // and results are ignored.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }
}
