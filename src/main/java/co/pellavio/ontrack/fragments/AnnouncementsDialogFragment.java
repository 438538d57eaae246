/*
 * Shows a dialog listing announcements. While the dialog is being built, it sends one GET per
 * organization held by OnTrackManager. Each successful response replaces that organization's
 * user's announcements and rebuilds the list adapter. Tapping a row toggles its expanded state.
 * For an unread announcement the tap also posts a mark-as-read request. On a 201 that request
 * flags the item read, every organization's user recomputes its unread messages, and
 * refreshAnnouncements passes the new counts to the parent MessagesAndTutorialsDialogFragment, if
 * one was given, and to MainActivity.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.MainActivity;
import co.pellavio.ontrack.adapters.AnnouncementsAdapter;
import co.pellavio.ontrack.entities.Announcement;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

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

public class AnnouncementsDialogFragment extends DialogFragment {

    /**
     * Assigned in onCreateDialog before any request is sent, and dereferenced by
     * displayAnnouncements, showFullAnnouncement and refreshAnnouncements, so it is null until the
     * dialog has been created.
     */
    private ListView lvAnnouncements;
    /**
     * Set only by newInstance and never put in a Bundle, so a fragment recreated by the system
     * through its empty constructor has it null; refreshAnnouncements checks for that.
     */
    private MessagesAndTutorialsDialogFragment messagesAndTutorialsDialogFragment;

    /**
     * Hands the parent dialog over as a plain field, so it survives only as long as this instance
     * does.
     */
    public static AnnouncementsDialogFragment newInstance(MessagesAndTutorialsDialogFragment messagesAndTutorialsDialogFragment) {

        AnnouncementsDialogFragment fragment = new AnnouncementsDialogFragment();
        fragment.messagesAndTutorialsDialogFragment = messagesAndTutorialsDialogFragment;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder;

        // The transparent theme leaves the inflated layout to draw the visible frame of the
        // dialog.
        builder = new AlertDialog.Builder(getActivity(),R.style.OnTrackTransparentDialogTheme);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_announcements, null);
        builder.setView(view);

        lvAnnouncements = view.findViewById(R.id.lv_announcements);
        // Each row tap passes the adapter view and position on, where the item is fetched and
        // type-checked.
        lvAnnouncements.setOnItemClickListener((parent, view1, position, id) -> showFullAnnouncement(parent, position));

        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> getDialog().dismiss());

        // Called after lvAnnouncements is set, because successful responses call
        // displayAnnouncements, which writes to it.
        getAnnouncements();

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.6f;
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);
        window.setAttributes(wlp);
    }

    // Get announcements
    private void getAnnouncements() {

        // Sends one request per organization, each listener capturing its own organization, so
        // responses may arrive in any order and each writes only its own user's list.
        // displayAnnouncements runs once per successful response. With no organizations, no
        // request is made and the list never gets an adapter.
        for (final Organization organization : OnTrackManager.getInstance().getOrganizations()) {

            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_ANNOUNCEMENTS), true, new WebServicesManager.WebServiceResponseListener() {

                @Override
                public void onResponse(WebServiceResponse webServiceResponse) {
                    try {

                        // The body is parsed before the status is checked, so a body that is not
                        // JSON ends in onJsonError whatever the code.
                        JSONObject response = new JSONObject(webServiceResponse.getData());

                        // Only 200 and 422 are acted on; any other code that reaches onResponse
                        // does nothing.
                        if (webServiceResponse.getResponseCode() == 200) {

                            ArrayList<Announcement> announcements = new ArrayList<>();
                            JSONArray announcementsJsonArray = response.getJSONArray(KeyParameters.Announcement.ANNOUNCEMENTS_KEY.getValue());

                            // Entries are parsed one by one. An entry that throws
                            // WrongEntityFormatException or DateException is logged to Crashlytics
                            // and skipped, so five entries with one bad date give a list of four.
                            // A JSONException from getJSONObject is not caught here and aborts the
                            // whole response into onJsonError.
                            for (int i = 0; i < announcementsJsonArray.length(); i++) {
                                try {
                                    Announcement mAnnouncement = new Announcement(announcementsJsonArray.getJSONObject(i));
                                    announcements.add(mAnnouncement);
                                } catch (WrongEntityFormatException | DateException e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }

                            // Replaces the user's announcements rather than adding to them, so a
                            // repeated load does not duplicate entries.
                            organization.getUser().setAnnouncements(announcements);
                            displayAnnouncements();

                        } else if (webServiceResponse.getResponseCode() == 422)
                            Dialogs.showHTTPError(getActivity(), response);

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
                public void onInternalServerError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onInternalServerError(getActivity());
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onUnauthorizedError(getActivity());
                }

                @Override
                public void onMaintenance(WebServiceResponse webServiceResponse) {
                    // Closes this dialog before the shared maintenance handling runs.
                    Dialogs.dismissDialog(getActivity(), AnnouncementsDialogFragment.this);
                    ApplicationManager.onMaintenance(getActivity());
                }
            });
            webServicesOptions.context = getActivity();
            webServicesOptions.message = getString(R.string.loading);
            // Identifies the organization's user by id, so each organization's request returns
            // that user's announcements.
            webServicesOptions.addKeyValue(KeyParameters.Person.ID_PERSON_KEY.getValue(), String.valueOf(organization.getUser().getId()));
            WebServicesManager.get(webServicesOptions);
        }

    }

    // Display announcements
    public void displayAnnouncements() {
        // A fresh adapter is set each time, and no list is passed to it here.
        AnnouncementsAdapter announcementsAdapter = new AnnouncementsAdapter();
        lvAnnouncements.setAdapter(announcementsAdapter);
    }

    // Expand announcement
    private void showFullAnnouncement(AdapterView parent, int position) {

        // Only items that are Announcement instances are handled; a tap on any other item does
        // nothing.
        if (parent.getItemAtPosition(position) instanceof Announcement) {
            final Announcement announcement = (Announcement) parent.getItemAtPosition(position);

            // The expand toggle happens locally and at once, whether or not a read request follows
            // or succeeds.
            announcement.setExpanded(!announcement.isExpanded());
            ((AnnouncementsAdapter) lvAnnouncements.getAdapter()).notifyDataSetChanged();

            // Only unread announcements send a request, so later taps on a read one just toggle
            // it.
            if (!announcement.isRead()) {
                WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.MARK_ANNOUNCEMENT_AS_READ), true, new WebServicesManager.WebServiceResponseListener() {
                    @Override
                    public void onResponse(WebServiceResponse webServiceResponse) {
                        // Only a 201 marks the item read; any other code leaves it unread, so the
                        // next tap sends the request again.
                        if (webServiceResponse.getResponseCode() == 201) {
                            announcement.setRead(true);

                            // Every organization's user recomputes its unread count, not only the
                            // user the announcement came from.
                            for (Organization organization : OnTrackManager.getInstance().getOrganizations())
                                organization.getUser().updateUnreadMessages();

                            refreshAnnouncements();
                        }
                    }

                    @Override
                    public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                        ApplicationManager.onUnauthorizedError(getActivity());
                    }

                    @Override
                    public void onMaintenance(WebServiceResponse webServiceResponse) {
                        Dialogs.dismissDialog(getActivity(), AnnouncementsDialogFragment.this);
                        ApplicationManager.onMaintenance(getActivity());
                    }

                    // Server errors, network failures and timeouts are ignored here and leave the
                    // announcement unread.
                    @Override
                    public void onInternalServerError(WebServiceResponse webServiceResponse) {

                    }

                    @Override
                    public void onNetworkException(Exception exception) {

                    }

                    @Override
                    public void onTimeOutException(Exception exception) {

                    }
                });
                webServicesOptions.context = getActivity();
                // The announcement is identified by its id alone.
                webServicesOptions.addKeyValue(KeyParameters.Announcement.ID_ANNOUNCEMENT_KEY.getValue(), String.valueOf(announcement.getId()));
                WebServicesManager.post(webServicesOptions);
            }
        }
    }

    // Refresh announcements
    public void refreshAnnouncements() {

        ((AnnouncementsAdapter) lvAnnouncements.getAdapter()).notifyDataSetChanged();

        // Update unread count
        if (messagesAndTutorialsDialogFragment != null)
            messagesAndTutorialsDialogFragment.updatePendingInformation();
        // The activity count is updated only when the host is a MainActivity.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).updatePendingInformation();
    }
}
