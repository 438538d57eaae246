/*
 * Fetches the account's devices for session type "MOB-CRTK", builds Device entities from the JSON
 * reply, moves this phone's own device to the top, and lists them in a RecyclerView with a custom
 * divider. The RecyclerView and its adapter are set up only after a 200 reply, so rvDevices stays
 * null until then. onResume redraws the list from the same devices object when an adapter exists.
 * Transport and server failures are delegated to ApplicationManager handlers, while malformed
 * entries and JSON faults are recorded to Crashlytics.
 */
package co.pellavio.ontrack.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.DevicesAdapter;
import co.pellavio.ontrack.entities.Device;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.DeviceManager;
import co.pellavio.ontrack.managers.URLManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicesActivity extends BaseActivity {

    /* Params */
    private ArrayList<Device> devices;

    /* Views */
    private RecyclerView rvDevices;

    /* Lifecycle overrides */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices);
        loadActionBar();
        loadDevices();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /* Utils */
    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first onResume runs before the reply arrives, so this null check skips the refresh
        // until the list exists.
        if(rvDevices != null && rvDevices.getAdapter() != null) {
            rvDevices.getAdapter().notifyDataSetChanged();
        }
    }

    public void loadDevices() {
        WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_DEVICES), true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse response) {
                // Non-200 replies that reach onResponse leave the screen unchanged.
                if(response.getResponseCode() == 200) {
                    try {
                        String data = response.getData();
                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray jsonArray = jsonObject.getJSONArray(KeyParameters.Device.DEVICES_KEY.getValue());
                        devices = new ArrayList<>();
                        for(int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            // An entry that fails to parse is recorded and skipped, so the list
                            // can be shorter than the JSON array.
                            try {
                                devices.add(new Device(jsonObject));
                            } catch (WrongEntityFormatException | DateException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }

                        // Reordering happens before the adapter is built, so the current device's
                        // row shows first.
                        organizeDevices();

                        rvDevices = findViewById(R.id.rv_devices);
                        Operations.removeDecorationsFromRecyclerView(rvDevices);
                        rvDevices.setHasFixedSize(true);
                        LinearLayoutManager llmDevices = new LinearLayoutManager(DevicesActivity.this);
                        rvDevices.setLayoutManager(llmDevices);
                        // The divider follows the layout manager's orientation and uses a custom
                        // drawable.
                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(DevicesActivity.this, llmDevices.getOrientation());
                        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(DevicesActivity.this, R.drawable.drawable_devices_adapter_divider));
                        rvDevices.addItemDecoration(dividerItemDecoration);
                        rvDevices.setAdapter(new DevicesAdapter(DevicesActivity.this, devices));
                    } catch (JSONException e) {
                        // A reply without the expected devices array is reported and handled like
                        // a server error.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        ApplicationManager.onInternalServerError(DevicesActivity.this);
                    }
                }
            }

            @Override
            public void onTimeOutException(Exception e) {
                ApplicationManager.onTimeOutException(DevicesActivity.this);
            }

            @Override
            public void onNetworkException(Exception e) {
                ApplicationManager.onNetworkException(DevicesActivity.this);
            }

            @Override
            public void onInternalServerError(WebServiceResponse response) {
                ApplicationManager.onInternalServerError(DevicesActivity.this);
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse response) {
                ApplicationManager.onUnauthorizedError(DevicesActivity.this);
            }

            @Override
            public void onMaintenance(WebServiceResponse response) {
                ApplicationManager.onMaintenance(DevicesActivity.this);
            }
        });

        webServicesOptions.context = this;
        webServicesOptions.message = getString(R.string.loading);
        // Sent as a request parameter that filters devices by session type.
        webServicesOptions.addKeyValue(KeyParameters.Device.FK_SESSION_TYPE_KEY.getValue(), "MOB-CRTK");
        WebServicesManager.get(webServicesOptions);
    }

    /**
     * Moves the first device whose IMEI equals this phone's UUID to index 0. For example, [A, B,
     * C] with B matching becomes [B, A, C], and with no match the order is unchanged.
     */
    private void organizeDevices() {
        Device deviceToMove = null;
        for(Device device : devices) {
            if(device.getImei().equals(DeviceManager.getInstance().getUUID())) {
                deviceToMove = device;
                // The loop breaks right after removal because continuing a for-each over a list
                // just modified would throw ConcurrentModificationException.
                devices.remove(deviceToMove);
                break;
            }
        }

        if(deviceToMove != null) {
            devices.add(0, deviceToMove);
        }
    }
}
