/*
 * Feeds a RecyclerView that lists the user's signed-in devices under two header rows and lets the
 * user end any device's session. The layout is worked out from the list size alone. Position 0 is
 * a header and position 1 is devices.get(0). When there is more than one device, position 2 is a
 * second header followed by the remaining devices. Each device row's logout button opens a
 * confirmation dialog. Confirming calls WebServicesManager.delete, which either ends this device's
 * own session and logs out locally, or ends another device's session and asks the hosting
 * DevicesActivity to reload the list.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.BackgroundSettingsActivity;
import co.pellavio.ontrack.activities.DevicesActivity;
import co.pellavio.ontrack.entities.Device;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.DeviceManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

public class DevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the two header rows; DEVICE marks every other row.
     */
    private static final int STRING = 0;
    private static final int DEVICE = 1;

    /**
     * Used to show dialogs, pass to web requests, start the background settings screen and, after
     * a remote logout, is cast to DevicesActivity. It must therefore be a DevicesActivity, or that
     * cast throws.
     */
    private Context context;

    /**
     * Held by reference and read at bind time, so its order decides which device sits under the
     * first header: index 0 is always the one shown there.
     */
    private ArrayList<Device> devices;

    public DevicesAdapter(Context context, ArrayList<Device> devices) {

        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getItemViewType(int position) {

        // Header positions are fixed rather than taken from the data. With three devices, the
        // positions run header, device, header, device, device. Position 2 is only ever requested
        // when getItemCount reaches at least 3.
        return position == 0 || position == 2 ? STRING : DEVICE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {

            case STRING: {

                return new DeviceOwnerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_owner_row, parent, false));
            }
            case DEVICE: {

                return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_row, parent, false));
            }
        }

        // Reached only for a view type other than the two that getItemViewType returns, which the
        // shown code never produces.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {

            // The first header gets the "my device" text and the second header (position 2) gets
            // the "other devices" text.
            case STRING: {

                ((DeviceOwnerViewHolder) holder).tvOwner.setText(ApplicationManager.getContext()
                        .getString(position == 0 ? R.string.devices_activity_my_device : R.string.devices_activity_other_devices));

                break;
            }
            case DEVICE: {

                // Positions 0 and 2 are headers, so skip them when mapping to the device list
                int pos = position == 1 ? 0 : position - 2;

                // For example, position 1 reads index 0 and position 4 reads index 2. Position 3
                // maps to index 1, so indices stay contiguous after the second header.
                final Device device = devices.get(pos);

                ((DeviceViewHolder) holder).tvDeviceName.setText(device.getName());
                ((DeviceViewHolder) holder).tvDeviceInfo.setText(device.getBrand() + " (" + device.getModel() + ")");
                ((DeviceViewHolder) holder).tvDeviceLastLogin.setText(Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT,
                        Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, device.getDate()));
                ((DeviceViewHolder) holder).bLogout.setOnClickListener(view -> {

                    // The device counts as the current one when its IMEI value equals
                    // DeviceManager's UUID. The same test picks the title, the message and, below,
                    // which request is sent.
                    String title = ApplicationManager.getContext().getString(device.getImei()
                            .equals(DeviceManager.getInstance().getUUID()) ? R.string.devices_activity_logout_my_session_title :
                            R.string.devices_activity_logout_other_session_title);

                    String message = ApplicationManager.getContext().getString(device.getImei()
                            .equals(DeviceManager.getInstance().getUUID()) ? R.string.devices_activity_logout_my_session_message :
                            R.string.devices_activity_logout_other_session_message, device.getName());

                    // The trailing callback runs only when the user confirms with the logout
                    // button.
                    Dialogs.showInformationDialog(context, title, message,
                            ApplicationManager.getContext().getString(R.string.menu_logout), true, () -> {

                                // Current device: end this session on the server and then clear it
                                // locally.
                                if (device.getImei().equals(DeviceManager.getInstance().getUUID())) {

                                    // Every outcome except maintenance, including timeouts,
                                    // network failures, server errors and unauthorized replies,
                                    // ends in ApplicationManager.logout. The local session is
                                    // cleared whether or not the server call succeeded.
                                    WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.LOGOUT)
                                            , false, new WebServicesManager.WebServiceResponseListener() {

                                        @Override
                                        public void onResponse(WebServiceResponse response) {

                                            // The holder's button context is used rather than the
                                            // adapter field, so the logout runs against the view's
                                            // own context.
                                            ApplicationManager.logout(((DeviceViewHolder) holder).bLogout.getContext());
                                        }

                                        @Override
                                        public void onTimeOutException(Exception e) {

                                            ApplicationManager.logout(((DeviceViewHolder) holder).bLogout.getContext());
                                        }

                                        @Override
                                        public void onNetworkException(Exception e) {

                                            ApplicationManager.logout(((DeviceViewHolder) holder).bLogout.getContext());
                                        }

                                        @Override
                                        public void onInternalServerError(WebServiceResponse response) {

                                            ApplicationManager.logout(((DeviceViewHolder) holder).bLogout.getContext());
                                        }

                                        @Override
                                        public void onUnauthorizedError(WebServiceResponse response) {

                                            ApplicationManager.logout(((DeviceViewHolder) holder).bLogout.getContext());
                                        }

                                        @Override
                                        public void onMaintenance(WebServiceResponse response) {

                                            // Maintenance is the single case that skips the local
                                            // logout and hands off to the maintenance handling
                                            // instead.
                                            ApplicationManager.onMaintenance(((DeviceViewHolder) holder).bLogout.getContext());
                                        }
                                    });

                                    webServicesOptions.context = context;
                                    webServicesOptions.message = ApplicationManager.getContext().getString(R.string.loading);
                                    // The request is authenticated with the token read from shared
                                    // preferences under "SESSION_TOKEN".
                                    webServicesOptions.addKeyValue(KeyParameters.User.TOKEN_KEY.getValue(), SharedPreferencesManager.getSharedPreference("SESSION_TOKEN"));

                                    WebServicesManager.delete(webServicesOptions);

                                } else {

                                    // Another device: ask the server to end that device's session,
                                    // identified by its id rather than the session token.
                                    WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.LOGOUT_DEVICE)
                                            , true, new WebServicesManager.WebServiceResponseListener() {

                                        @Override
                                        public void onResponse(WebServiceResponse response) {

                                            // Only an exact 200 reloads the list. Any other code
                                            // reaching onResponse leaves the list as it is, and
                                            // the removed device stays visible.
                                            if (response.getResponseCode() == 200)

                                                ((DevicesActivity) context).loadDevices();
                                        }

                                        @Override
                                        public void onTimeOutException(Exception e) {

                                            // From here on, failures are passed to the matching
                                            // ApplicationManager handler. Unlike the own-session
                                            // branch, they do not log this device out.
                                            ApplicationManager.onTimeOutException(((DeviceViewHolder) holder).bLogout.getContext());
                                        }

                                        @Override
                                        public void onNetworkException(Exception e) {

                                            ApplicationManager.onNetworkException(((DeviceViewHolder) holder).bLogout.getContext());
                                        }

                                        @Override
                                        public void onInternalServerError(WebServiceResponse response) {

                                            ApplicationManager.onInternalServerError(((DeviceViewHolder) holder).bLogout.getContext());
                                        }

                                        @Override
                                        public void onUnauthorizedError(WebServiceResponse response) {

                                            ApplicationManager.onUnauthorizedError(((DeviceViewHolder) holder).bLogout.getContext());
                                        }

                                        @Override
                                        public void onMaintenance(WebServiceResponse response) {

                                            ApplicationManager.onMaintenance(((DeviceViewHolder) holder).bLogout.getContext());
                                        }
                                    });

                                    webServicesOptions.context = context;
                                    webServicesOptions.message = ApplicationManager.getContext().getString(R.string.loading);
                                    // The device's numeric id is sent as text under the general ID
                                    // key.
                                    webServicesOptions.addKeyValue(KeyParameters.General.ID_KEY.getValue(), String.valueOf(device.getId()));

                                    WebServicesManager.delete(webServicesOptions);
                                }
                            });
                });

                String packageName = context.getPackageName();
                // The background settings button is visible only when three conditions hold: the
                // row is the current device, the OS is Android P or later, and the app is not
                // already exempt from battery optimizations. Otherwise it is GONE. The visibility
                // is set on every bind, so a recycled row never keeps a stale state.
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                ((DeviceViewHolder) holder).bBackgroundSettings.setVisibility(device.getImei().equals(DeviceManager.getInstance().getUUID())
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !powerManager.isIgnoringBatteryOptimizations(packageName) ? View.VISIBLE : View.GONE);

                ((DeviceViewHolder) holder).bBackgroundSettings.setOnClickListener(view -> context.startActivity(new Intent(context, BackgroundSettingsActivity.class)));
                break;
            }
        }
    }

    @Override
    public int getItemCount() {

        // One header row, plus a second header only when there are two or more devices. Zero
        // devices gives 1 (the header alone), one device gives 2, and three devices give 5.
        return devices.size() + (devices.size() > 1 ? 2 : 1);
    }

    /**
     * Holds the single label of a header row.
     */
    public static class DeviceOwnerViewHolder extends RecyclerView.ViewHolder {

        private TextView tvOwner;

        private DeviceOwnerViewHolder(@NonNull View itemView) {
            super(itemView);

            tvOwner = itemView.findViewById(R.id.tv_owner);
        }
    }

    /**
     * Holds the views of a device row; both buttons get new listeners on every bind.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDeviceName;
        private TextView tvDeviceInfo;
        private TextView tvDeviceLastLogin;
        private Button bBackgroundSettings;
        private Button bLogout;

        private DeviceViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvDeviceInfo = itemView.findViewById(R.id.tv_device_info);
            tvDeviceLastLogin = itemView.findViewById(R.id.tv_device_last_login);
            bBackgroundSettings = itemView.findViewById(R.id.b_background_settings);
            bLogout = itemView.findViewById(R.id.b_logout);
        }
    }
}
