/*
 * Shows a dialog of notification types for the organization that OnTrackManager holds as selected,
 * and lets the user subscribe to or unsubscribe from each one. Tapping a row sends a DELETE to
 * remove a notification that is enabled, or a POST to add one that is not. On success, the user's
 * status for the incident type id returned by the server is changed and the list is redrawn. The
 * selected organization must be set before a tap; NewIncidentsDialogFragment sets it before
 * opening this dialog.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.NewNotificationsAdapter;
import co.pellavio.ontrack.entities.Notification;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingsDialogFragment extends DialogFragment {

    // Attributes.
    private RecyclerView rvNotifications;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_notification_settings, null);
        builder.setView(view);

        // Set listeners.
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> Dialogs.dismissDialog(getActivity(), NotificationSettingsDialogFragment.this));

        // Set RecyclerView.
        rvNotifications = view.findViewById(R.id.rv_notifications);
        Operations.removeDecorationsFromRecyclerView(rvNotifications);
        rvNotifications.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvNotifications.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
        rvNotifications.addItemDecoration(dividerItemDecoration);
        rvNotifications.setAdapter(new NewNotificationsAdapter());
        ((NewNotificationsAdapter) rvNotifications.getAdapter()).setOnItemClickListener((view1, object, position) -> notificationSelected((Notification) object));

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Dim the background and make the dialog almost as wide as the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.dimAmount = 0.6f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.width = (int) ((double) getResources().getDisplayMetrics().widthPixels * 0.98);

        window.setAttributes(layoutParams);
    }

    private void notificationSelected(Notification notification) {
        // Read when the row is tapped, so the request goes out for the organization selected at
        // that moment.
        Organization organization = OnTrackManager.getInstance().getSelectedNotificationsOrganization();

        // Disable notification if it's already enabled.
        if (notification.isEnabled()) {
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.REMOVE_NOTIFICATION), true, new WebServicesManager.WebServiceResponseListener() {

                @Override
                public void onResponse(@NonNull WebServiceResponse response) {
                    try {
                        // The body is parsed before the status code is checked, so a body that is
                        // not JSON goes to onJsonError whatever the code.
                        JSONObject jsonObject = new JSONObject(response.getData());

                        if (response.getResponseCode() == 200) {
                            // The id comes from the response, not the tapped row, and the status
                            // is changed on the user of the organization selected when the
                            // response arrives.
                            int idNotification = jsonObject.getInt(KeyParameters.Notification.FK_INCIDENT_TYPE_KEY.getValue());
                            OnTrackManager.getInstance().getSelectedNotificationsOrganization().getUser().changeNotificationStatus(idNotification, false);

                            // Update UI.
                            refreshNotifications();
                        } else if (response.getResponseCode() == 422) {
                            // A 422 shows the server's error; other codes that reach onResponse
                            // are ignored.
                            Dialogs.showHTTPError(getActivity(), jsonObject);
                        }
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(getActivity(), e);
                    }
                }

                @Override
                public void onTimeOutException(Exception exception) {
                    ApplicationManager.onTimeOutException(getActivity());
                }

                @Override
                public void onNetworkException(Exception exception) {
                    ApplicationManager.onNetworkException(getActivity());
                }

                @Override
                public void onInternalServerError(@NonNull WebServiceResponse response) {
                    ApplicationManager.onInternalServerError(getActivity());
                }

                @Override
                public void onUnauthorizedError(@NonNull WebServiceResponse response) {
                    ApplicationManager.onUnauthorizedError(getActivity());
                }

                @Override
                public void onMaintenance(@NonNull WebServiceResponse response) {
                    // The dialog is dismissed first, then the application-wide maintenance
                    // handling runs.
                    Dialogs.dismissDialog(getActivity(), NotificationSettingsDialogFragment.this);
                    ApplicationManager.onMaintenance(getActivity());
                }
            });

            webServicesOptions.context = getActivity();

            // The organization id, the user id, the caretaker role and the tapped notification's
            // id, sent as the incident type, identify the subscription to remove.
            webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(organization.getId()));
            webServicesOptions.addKeyValue(KeyParameters.Person.ID_PERSON_KEY.getValue(), String.valueOf(organization.getUser().getId()));
            webServicesOptions.addKeyValue(KeyParameters.Person.ROLE_KEY.getValue(), KeyParameters.Person.CARETAKER_ROLE_KEY.getValue());
            webServicesOptions.addKeyValue(KeyParameters.Notification.FK_INCIDENT_TYPE_KEY.getValue(), String.valueOf(notification.getId()));

            // Removal uses an HTTP DELETE.
            WebServicesManager.delete(webServicesOptions);
        } else {
            // Enable notification.
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.ADD_NOTIFICATION), true, new WebServicesManager.WebServiceResponseListener() {

                @Override
                public void onResponse(@NonNull WebServiceResponse response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getData());

                        // Adding is treated as successful only on 201, unlike removal, which
                        // expects 200.
                        if (response.getResponseCode() == 201) {
                            int idNotification = jsonObject.getInt(KeyParameters.Notification.FK_INCIDENT_TYPE_KEY.getValue());
                            OnTrackManager.getInstance().getSelectedNotificationsOrganization().getUser().changeNotificationStatus(idNotification, true);

                            // Update UI.
                            refreshNotifications();
                        } else if (response.getResponseCode() == 422) {
                            Dialogs.showHTTPError(getActivity(), jsonObject);
                        }
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(getActivity(), e);
                    }
                }

                @Override
                public void onTimeOutException(Exception exception) {
                    ApplicationManager.onTimeOutException(getActivity());
                }

                @Override
                public void onNetworkException(Exception exception) {
                    ApplicationManager.onNetworkException(getActivity());
                }

                @Override
                public void onInternalServerError(@NonNull WebServiceResponse response) {
                    ApplicationManager.onInternalServerError(getActivity());
                }

                @Override
                public void onUnauthorizedError(@NonNull WebServiceResponse response) {
                    ApplicationManager.onUnauthorizedError(getActivity());
                }

                @Override
                public void onMaintenance(@NonNull WebServiceResponse response) {
                    Dialogs.dismissDialog(getActivity(), NotificationSettingsDialogFragment.this);
                    ApplicationManager.onMaintenance(getActivity());
                }
            });

            webServicesOptions.context = getActivity();

            // The same four values as the removal request, here identifying the subscription to
            // create.
            webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(organization.getId()));
            webServicesOptions.addKeyValue(KeyParameters.Person.ID_PERSON_KEY.getValue(), String.valueOf(organization.getUser().getId()));
            webServicesOptions.addKeyValue(KeyParameters.Person.ROLE_KEY.getValue(), KeyParameters.Person.CARETAKER_ROLE_KEY.getValue());
            webServicesOptions.addKeyValue(KeyParameters.Notification.FK_INCIDENT_TYPE_KEY.getValue(), String.valueOf(notification.getId()));

            // Adding uses an HTTP POST.
            WebServicesManager.post(webServicesOptions);
        }
    }

    /**
     * Redraws every row after a server-confirmed status change.
     */
    private void refreshNotifications() {
        rvNotifications.getAdapter().notifyDataSetChanged();
    }
}
