/*
 * Shows a hub dialog with three rows: unread announcements, a tutorial that suggests creating
 * areas around the selected route's stop, and a list of loading problems. Each row's badge and
 * visibility come from the OnTrackManager singleton and, for the tutorial, from a per-schedule
 * shared preference. onCreateDialog sets them first, and updatePendingInformation recomputes them
 * after the user acts. Accepting the tutorial posts one 200 m area to the create-three-areas
 * service and, on a 201 reply, adds the returned 200 m, 500 m and 1 km areas to the user's list.
 * Declining stores the preference so the badge goes away.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Area;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.Stop;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesAndTutorialsDialogFragment extends DialogFragment {

    /**
     * These rows and badges are kept as fields so updatePendingInformation can change them after
     * onCreateDialog has built the view; before that they are null.
     */
    private TextView tvPendingAnnouncements;
    private RelativeLayout rlTutorials;
    private TextView tvPendingTutorials;
    private RelativeLayout rlProblems;
    private TextView tvPendingProblems;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_messages_and_tutorials, null);
        builder.setView(view);

        RelativeLayout rlAnnouncements = view.findViewById(R.id.rl_announcements);
        // Opens the announcements through Dialogs, passing this fragment along.
        rlAnnouncements.setOnClickListener(view1 -> Dialogs.showAnnouncementsDialog(getActivity(), MessagesAndTutorialsDialogFragment.this));

        tvPendingAnnouncements = view.findViewById(R.id.tv_pending_announcements);
        // The badge shows the count only when it is non-zero; otherwise it keeps the layout's
        // visibility.
        if (OnTrackManager.getInstance().getCompleteNumberOfUnreadAnnouncements() != 0) {
            tvPendingAnnouncements.setVisibility(View.VISIBLE);
            tvPendingAnnouncements.setText(String.valueOf(OnTrackManager.getInstance().getCompleteNumberOfUnreadAnnouncements()));
        }

        rlTutorials = view.findViewById(R.id.rl_tutorials);
        rlTutorials.setOnClickListener(view1 -> showTutorials());

        tvPendingTutorials = view.findViewById(R.id.tv_pending_tutorials);
        Trackable trackable = OnTrackManager.getInstance().getSelectedTrackable();
        // The tutorial row is hidden unless there is a selected trackable with a selected route
        // schedule that recommends creating areas.
        if (trackable != null) {
            RouteSchedule routeSchedule = trackable.getSelectedRouteSchedule();
            if (routeSchedule != null) {
                if (!routeSchedule.shouldRecommendCreateAreas()) {
                    rlTutorials.setVisibility(View.GONE);
                } else {
                    // The key includes the schedule id, so the answer is remembered per schedule:
                    // id 17 gives "create_areas_suggestion:17". A true value hides the "!" badge
                    // but keeps the row.
                    if (SharedPreferencesManager.getSharedPreferenceBoolean("create_areas_suggestion:" + routeSchedule.getId())) {
                        tvPendingTutorials.setVisibility(View.GONE);
                    } else {
                        tvPendingTutorials.setVisibility(View.VISIBLE);
                        tvPendingTutorials.setText("!");
                    }
                }
            } else {
                rlTutorials.setVisibility(View.GONE);
            }
        } else {
            rlTutorials.setVisibility(View.GONE);
        }

        rlProblems = view.findViewById(R.id.rl_problems);
        rlProblems.setOnClickListener(view1 -> showProblems());

        tvPendingProblems = view.findViewById(R.id.tv_pending_problems);
        // With no load errors the whole problems row is hidden; otherwise its badge shows "!".
        if (!OnTrackManager.getInstance().getLoadErrors().isEmpty()) {
            tvPendingProblems.setVisibility(View.VISIBLE);
            tvPendingProblems.setText("!");
        } else {
            rlProblems.setVisibility(View.GONE);
        }

        ImageView ivClose = view.findViewById(R.id.iv_close);
        // Close dismisses the dialog directly.
        ivClose.setOnClickListener(view1 -> getDialog().dismiss());

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        //dim the content behind the dialog and widen it
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.6f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Width is 98 percent of the screen width, truncated to an int: a 720 px screen gives 705.
        layoutParams.width = (int)(getResources().getDisplayMetrics().widthPixels * .98);
        window.setAttributes(layoutParams);
    }

    /**
     * Checks the same chain as the tutorial row but also needs the trackable's organization and
     * the schedule's stop; if any link is null, the tap does nothing.
     */
    private void showTutorials() {
        Trackable trackable = OnTrackManager.getInstance().getSelectedTrackable();
        if (trackable != null) {
            RouteSchedule routeSchedule = trackable.getSelectedRouteSchedule();
            if (routeSchedule != null) {
                Organization organization = trackable.getOrganization();
                Stop stop = routeSchedule.getStop();
                if ((organization != null) && (stop != null)) {
                    // A true status starts the area creation; a false one stores the preference
                    // for this schedule and refreshes the badges.
                    Dialogs.showTwoOptionsInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.main_activity_area_suggestion_message, routeSchedule.getRoute().getName(), trackable.getName()), getString(R.string.yes), getString(R.string.no), false, status -> {
                        if (status) {
                            ArrayList<Route> routes = new ArrayList<>();
                            routes.add(routeSchedule.getRoute());

                            // The first area is built locally with id 0, a 200 m radius and the
                            // stop's coordinates, holding only the schedule's route; its id is
                            // replaced with the server's once the request succeeds.
                            final Area area = new Area(0, routeSchedule.getRoute().getName(), true, 200, stop.getLatitude(), stop.getLongitude(), routes, false);

                            // A JSONException thrown while building or posting the request is
                            // caught with no handler, so the tap ends without a request or a
                            // message.
                            try {
                                WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CREATE_THREE_AREAS), true, new WebServicesManager.WebServiceResponseListener() {
                                    @Override
                                    public void onResponse(WebServiceResponse webServiceResponse) {
                                        try {
                                            // The body is parsed before the code is checked, so an
                                            // unparsable body goes to
                                            // ApplicationManager.onJsonError whatever the status.
                                            JSONObject jsonObject = new JSONObject(webServiceResponse.getData());
                                            // Only 201 and 422 are acted on; any other code
                                            // reaching onResponse is ignored.
                                            if (webServiceResponse.getResponseCode() == 201) {
                                                // the server returns the ids of the 200m, 500m and 1km areas in that order
                                                JSONArray jsonArray = jsonObject.getJSONArray(KeyParameters.Area.IDS_KEY.getValue());
                                                area.setId(jsonArray.getInt(0));

                                                // The 500 m and 1 km areas copy the name,
                                                // coordinates and routes of the first area before
                                                // any renaming, so each area gets a single suffix.
                                                Area area500m = new Area(jsonArray.getInt(1), area.getName(), true, 500, area.getLatitude(), area.getLongitude(), area.getRoutes(), false);
                                                Area area1km = new Area(jsonArray.getInt(2), area.getName(), true, 1000, area.getLatitude(), area.getLongitude(), area.getRoutes(), false);

                                                // For a route named North the three areas end up as
                                                // North 200m, North 500m and North 1km; renaming the
                                                // first area before building the copies would give
                                                // North 200m 500m.
                                                area.setName(area.getName() + " 200m");
                                                area500m.setName(area500m.getName() + " 500m");
                                                area1km.setName(area1km.getName() + " 1km");

                                                // This uses the organization captured when the
                                                // dialog was answered rather than reading the
                                                // selection again at response time.
                                                organization.getUser().getAreas().add(area);
                                                organization.getUser().getAreas().add(area500m);
                                                organization.getUser().getAreas().add(area1km);

                                                // Refreshes the badges now that the user's areas
                                                // have changed; no preference is written on this
                                                // path.
                                                updatePendingInformation();
                                            } else if (webServiceResponse.getResponseCode() == 422) {
                                                // A 422 reply body is handed to
                                                // Dialogs.showHTTPError, and no area is added.
                                                Dialogs.showHTTPError(getActivity(), jsonObject);
                                            }
                                        } catch (JSONException e) {
                                            ApplicationManager.onJsonError(getActivity(), e);
                                        }
                                    }

                                    @Override
                                    public void onTimeOutException(Exception e) {
                                        ApplicationManager.onTimeOutException(getActivity());
                                    }

                                    @Override
                                    public void onNetworkException(Exception e) {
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
                                        // Under maintenance this dialog is dismissed before the
                                        // maintenance handling runs.
                                        Dialogs.dismissDialog(getActivity(), MessagesAndTutorialsDialogFragment.this);
                                        ApplicationManager.onMaintenance(getActivity());
                                    }
                                });
                                webServicesOptions.context = getActivity();
                                webServicesOptions.message = getString(R.string.loading);
                                // Only the first area's fields are sent: the route name without
                                // suffix, fence-in as "1" or "0", radius 200, the stop
                                // coordinates, the routes as JSON and the caretaker role, along
                                // with the organization and user ids.
                                webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(organization.getId()));
                                webServicesOptions.addKeyValue(KeyParameters.Person.ID_PERSON_KEY.getValue(), String.valueOf(organization.getUser().getId()));
                                webServicesOptions.addKeyValue(KeyParameters.Area.NAME_KEY.getValue(), area.getName());
                                webServicesOptions.addKeyValue(KeyParameters.Area.FENCE_IN_KEY.getValue(), area.isFenceIn() ? "1" : "0");
                                webServicesOptions.addKeyValue(KeyParameters.Area.RADIUS_KEY.getValue(), String.valueOf(area.getRadius()));
                                webServicesOptions.addKeyValue(KeyParameters.General.LATITUDE_KEY.getValue(), String.valueOf(area.getLatitude()));
                                webServicesOptions.addKeyValue(KeyParameters.General.LONGITUDE_KEY.getValue(), String.valueOf(area.getLongitude()));
                                webServicesOptions.addKeyValue(KeyParameters.Route.ROUTES_KEY.getValue(), area.getAreaRoutesJSON());
                                webServicesOptions.addKeyValue(KeyParameters.Person.ROLE_KEY.getValue(), KeyParameters.Person.CARETAKER_ROLE_KEY.getValue());

                                WebServicesManager.post(webServicesOptions);
                            } catch (JSONException e) {}
                        } else {
                            // Declining writes true under this schedule's key, which both
                            // onCreateDialog and updatePendingInformation read to hide the badge.
                            SharedPreferencesManager.setSharedPreference("create_areas_suggestion:" + routeSchedule.getId(), true);
                            updatePendingInformation();
                        }
                    });
                }
            }
        }
    }

    private void showProblems() {
        // Builds the text as the header, then one "- error" line per load error, each followed by
        // a newline, then the footer; errors A and B give header, "- A", "- B", footer.
        if (!OnTrackManager.getInstance().getLoadErrors().isEmpty()) {
            String message = getString(R.string.main_activity_error_header);
            for (String error : OnTrackManager.getInstance().getLoadErrors()) {
                message += "- " + error + "\n";
            }
            message += getString(R.string.main_activity_error_footer);

            // Passes a null listener, so accepting only closes the information dialog.
            Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), message, getString(R.string.accept), true, null);
        }
    }

    /**
     * Recomputes all three rows from the current state. It must run after onCreateDialog, since it
     * uses the view fields without null checks. It can hide rows but never makes a hidden row
     * visible again, and it leaves the tutorial row untouched when there is no selected trackable
     * or schedule.
     */
    public void updatePendingInformation() {
        if (OnTrackManager.getInstance().getCompleteNumberOfUnreadAnnouncements() != 0) {
            tvPendingAnnouncements.setText(String.valueOf(OnTrackManager.getInstance().getCompleteNumberOfUnreadAnnouncements()));
            tvPendingAnnouncements.setVisibility(View.VISIBLE);
        } else {
            tvPendingAnnouncements.setText("");
            tvPendingAnnouncements.setVisibility(View.GONE);
        }

        if (OnTrackManager.getInstance().getSelectedTrackable() != null) {
            RouteSchedule routeSchedule = OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule();
            if (routeSchedule != null) {
                if (!routeSchedule.shouldRecommendCreateAreas()) {
                    rlTutorials.setVisibility(View.GONE);
                } else {
                    // This is the same preference check as in onCreateDialog, so after a decline
                    // the badge disappears.
                    if (SharedPreferencesManager.getSharedPreferenceBoolean("create_areas_suggestion:" + routeSchedule.getId())) {
                        tvPendingTutorials.setVisibility(View.GONE);
                    } else {
                        tvPendingTutorials.setVisibility(View.VISIBLE);
                        tvPendingTutorials.setText("!");
                    }
                }
            }
        }

        // Load errors are read again; a list that has become empty hides the row.
        if (!OnTrackManager.getInstance().getLoadErrors().isEmpty()) {
            tvPendingProblems.setVisibility(View.VISIBLE);
            tvPendingProblems.setText("!");
        } else {
            rlProblems.setVisibility(View.GONE);
        }
    }

}
