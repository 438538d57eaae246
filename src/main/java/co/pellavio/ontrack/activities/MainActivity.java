/*
 * Drives the single tracking screen. onCreate wires the views and their listeners, starts the map,
 * picks the first trackable to show and runs what a tapped notification left pending.
 * selectTrackable is the central path: it stores the choice in the OnTrackManager singleton, and
 * showRouteStatus, showEstimatedTime and drawMap then read the selection back from there rather
 * than taking it as an argument. The map arrives asynchronously, so drawMap does nothing until
 * onMapReady has set googleMap, and onMapReady then draws whatever is already selected. Route
 * events arrive as listener callbacks, and each one moves to the UI thread, re-reads the selection
 * and redraws only what changed.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.DisplayableNotification;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.StatusInRoute;
import co.pellavio.ontrack.entities.Stop;
import co.pellavio.ontrack.entities.Survey;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.entities.TrackedPoint;
import co.pellavio.ontrack.entities.UserConfigurationControls;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.FirebaseFirestoreManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.PushManager;
import co.pellavio.ontrack.managers.PusherManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;
import co.pellavio.ontrack.views.ActionsView;
import co.pellavio.ontrack.views.BadGPSView;
import co.pellavio.ontrack.views.CatastropheDemoView;
import co.pellavio.ontrack.views.DemoView;
import co.pellavio.ontrack.views.HeaderView;
import co.pellavio.ontrack.views.IncidentsView;
import co.pellavio.ontrack.views.MessageView;
import co.pellavio.ontrack.views.NotificationView;
import co.pellavio.ontrack.views.NoveltyView;
import co.pellavio.ontrack.views.RatingView;
import co.pellavio.ontrack.views.RouteInformationView;
import co.pellavio.ontrack.views.WrongRouteView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;

import java.net.HttpURLConnection;

import java.util.ArrayList;

/**
 * Follows the selected trackable on its selected route schedule: map with the stop, the vehicle
 * and the trackable's status, header with the route state and arrival estimate, route card,
 * novelty, rating and latest incidents. While resumed it is the OnTrackListener that route events
 * reach.
 */
public class MainActivity extends BaseActivity {

    /**
     * Zoom used by drawMap only when the route schedule has no saved camera position.
     */
    private static final float DEFAULT_ZOOM = 15f;

    /**
     * Root frame that onCreate adds the tutorial and catastrophe overlays to, on top of the
     * layout.
     */
    private FrameLayout flMain;
    private HeaderView headerView;
    private MapView mapView;
    private TextView tvNoTrackable;
    private TextView tvPending;
    private MessageView messageView;
    private NoveltyView noveltyView;
    private RouteInformationView routeInformationView;
    private RatingView ratingView;
    private IncidentsView incidentsView;
    private ActionsView actionsView;
    private BadGPSView badGPSView;
    private WrongRouteView wrongRouteView;
    private NotificationView notificationView;

    /**
     * False when the maps module can't be loaded (no Google Play services): the rest of the
     * screen works without the map.
     */
    private boolean mapAvailable;
    /**
     * Null until onMapReady runs, and it stays null when the map can't load; every map-drawing
     * method checks it first.
     */
    private GoogleMap googleMap;
    /**
     * Kept so that new positions move the existing marker instead of adding another. drawMap nulls
     * it after clearing the map, because clear() removes the marker object too.
     */
    private Marker vehicleMarker;
    /**
     * Replaced, not moved, by drawStatusMarker each time the trackable's status changes.
     */
    private Marker statusMarker;
    /**
     * The camera follows each new vehicle position until the user moves the map.
     */
    private boolean followVehicle = true;

    //region Activity Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // loadActivity must run before loadInitialTrackable, because selectTrackable and
        // showNoTrackable use the view fields it assigns.
        loadActionBar();
        loadActivity();
        // The map is started before a trackable is chosen, but its callback comes later. The
        // drawMap call in selectTrackable then returns early, and onMapReady draws the selection
        // instead.
        loadMap(savedInstanceState);

        // One snapshot listener per route schedule; estimates reach updateEstimatedTime.
        FirebaseFirestoreManager.getInstance().connectRouteSchedules();

        // Runs before checkPendingActions, so a pending incidents request finds the trackable the
        // notification selected.
        loadInitialTrackable();
        checkPendingActions();

        // At most one of the tutorial, the review request or the surveys is offered per launch, in
        // that order of priority.
        if (!SharedPreferencesManager.getSharedPreferenceBoolean("DEMO_VIEWED_2")) {
            // In catastrophe mode the tutorial is the overlay, under the catastrophe notice.
            // The dialog greets the user of the selected trackable, so it waits for one.
            if (OnTrackManager.getInstance().isCatastropheMode()) {
                flMain.addView(new DemoView(this));
            } else if (OnTrackManager.getInstance().getSelectedTrackable() != null) {
                Dialogs.showDemoDialog(this);
            }
        } else if (OnTrackManager.getInstance().shouldRate()) {
            try {
                // The last tracked route date is stored as a server-format UTC string and
                // converted to local time for the dialog.
                Dialogs.showReviewDialog(this, Operations.stringToDate(Operations.SERVER_DATE_FORMAT,
                        Operations.UTC_TIME_ZONE, Operations.LOCAL_TIME_ZONE,
                        SharedPreferencesManager.getSharedPreference("LAST_DATE_TRACKED_ROUTE")));
            } catch (DateException ignored) {
                // shouldRate already parsed the same date, so this does not happen.
            }
        } else {
            // Each pending survey opens its own dialog. offerSurvey removes a survey from this
            // list only when it is answered, which happens after this loop has finished.
            for (Survey survey : OnTrackManager.getInstance().getSurveys()) {
                offerSurvey(survey);
            }
        }

        // Checked separately from the tutorial branch, so this notice can appear together with
        // DemoView. Being added last, it is drawn above it.
        if (OnTrackManager.getInstance().isCatastropheMode() && !OnTrackManager.getInstance().isCatastropheDemoViewed()) {
            flMain.addView(new CatastropheDemoView(this));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A MapView needs each lifecycle call forwarded. The forwarding is skipped when onCreate
        // failed to start the map, so a missing maps module is never touched again.
        if (mapAvailable) mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapAvailable) mapView.onResume();
        // Live position events resume with the screen and are paused in onPause.
        PusherManager.getInstance().resume();
        // Recounted on every resume, so announcements read or errors added while another screen
        // was open show in the badge.
        updatePendingInformation();
    }

    @Override
    protected void onPause() {
        // The camera is saved first, while the map still reflects what the user was looking at.
        saveUserConfigurationControls();
        PusherManager.getInstance().pause();
        if (mapAvailable) mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stop and destroy are forwarded before super, mirroring the order used in onStart and
        // onResume.
        if (mapAvailable) mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mapAvailable) mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapAvailable) mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapAvailable) mapView.onLowMemory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back button.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.i_incidents_by_date) {
            // Incidents belong to a trackable, so with nothing selected the item is consumed but
            // shows nothing.
            if (OnTrackManager.getInstance().getSelectedTrackable() != null) {
                Dialogs.showIncidentsDialog(this);
            }
            return true;
        } else if (item.getItemId() == R.id.i_change_password) {
            Dialogs.showChangePasswordDialog(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * RouteInformationView asks for CALL_PHONE under MAKE_CALLS. A refusal is remembered so the
     * view stops asking; once granted, the next tap on a contact dials.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RouteInformationView.MAKE_CALLS) {
            // An empty result array means the request was interrupted, and it is treated the same
            // as a refusal.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                SharedPreferencesManager.setSharedPreference("MAKE_PHONE_CALLS_DENIED", true);
            }
        }
    }

    //endregion

    //region Load

    private void loadActionBar() {
        // A color resource is passed where a drawable is expected; ContextCompat returns it as a
        // ColorDrawable.
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        flMain = findViewById(R.id.fl_main);
        headerView = findViewById(R.id.hv_header);
        // Tapping the last location brings the camera back to the vehicle and follows it again.
        headerView.setListener(() -> {
            followVehicle = true;
            Trackable trackable = OnTrackManager.getInstance().getSelectedTrackable();
            if (trackable != null && googleMap != null) {
                TrackedPoint lastPoint = trackable.getSelectedRouteSchedule().getVehicle().getTrackingDevice().getLastTrackedPoint();
                if (lastPoint != null) {
                    // newLatLng changes only the target, so the zoom the user chose is kept.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude())));
                }
            }
        });
        tvNoTrackable = findViewById(R.id.tv_no_trackable);
        findViewById(R.id.tv_select_route).setOnClickListener(v -> Dialogs.showSelectTrackableDialog(this));
        findViewById(R.id.ll_messages).setOnClickListener(v -> Dialogs.showMessagesAndTutorialsDialog(this));
        tvPending = findViewById(R.id.tv_pending);

        messageView = findViewById(R.id.v_message);
        noveltyView = findViewById(R.id.v_novelty);
        noveltyView.setListener(() -> {
            RouteSchedule routeSchedule = OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule();
            // The novelty is handed over through the manager, where NoveltySummaryActivity reads
            // it, and the VIEW extra opens that screen for viewing.
            OnTrackManager.getInstance().setCurrentNovelty(routeSchedule.getNovelty());
            Intent intent = new Intent(this, NoveltySummaryActivity.class);
            intent.putExtra(NoveltySummaryActivity.VIEW, true);
            startActivity(intent);
        });
        routeInformationView = findViewById(R.id.v_route_information);
        ratingView = findViewById(R.id.v_rating);
        incidentsView = findViewById(R.id.v_incidents);
        incidentsView.setListener(() -> Dialogs.showNewIncidentsDialog(this));
        notificationView = findViewById(R.id.v_notification);
        actionsView = findViewById(R.id.v_actions);
        actionsView.setListener(new ActionsView.ActionsViewListener() {
            @Override
            public void createExpressNovelty() {
                // On success the actions view is reset, so the express novelty buttons go back to
                // their initial state.
                sendRouteRequest(URLManager.WebServiceEnum.CREATE_EXPRESS_NOVELTY, R.string.main_activity_express_novelty_sent,
                        () -> actionsView.reset());
            }

            @Override
            public void showSupport() {
                // Same chat with the organization's support number as the QR screens offer.
                Trackable trackable = OnTrackManager.getInstance().getSelectedTrackable();
                // Without a support number configured for the organization, the tap does nothing.
                if (trackable != null && trackable.getOrganization().getSupportMobilePhone() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + trackable.getOrganization().getSupportMobilePhone()));
                    // Checked first, so startActivity can't throw when no installed app handles
                    // the chat link.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            }
        });
        badGPSView = findViewById(R.id.v_bad_gps);
        // After a 201, the route schedule is marked as reported and setup redraws the view from
        // that state.
        badGPSView.setListener(() -> sendRouteRequest(URLManager.WebServiceEnum.SEND_BAD_GPS_REPORT, R.string.main_activity_bad_gps_reported, () -> {
            OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().setBadGPSReported(true);
            badGPSView.setup();
        }));
        wrongRouteView = findViewById(R.id.v_wrong_route);
        // The wrong-route banner leads to choosing another route schedule.
        wrongRouteView.setListener(() -> Dialogs.showSelectTrackableDialog(this));
    }

    private void loadMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.mv_map);
        try {
            // Either call can throw when the maps module is missing. mapAvailable becomes true
            // only if both succeed, and the catch leaves it false.
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(this::onMapReady);
            mapAvailable = true;
        } catch (RuntimeException e) {
            // Without the maps module (e.g. no Google Play services) the map stays empty.
            mapView.setVisibility(View.GONE);
        }
    }

    private void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The icons are prepared only once a map exists, because the maps library must be
        // initialized before bitmap descriptors can be built.
        ApplicationManager.initializeIcons();
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setOnCameraMoveStartedListener(reason -> {
            // Only user gestures stop following. The camera moves made by animateCamera in this
            // class report a different reason, so they leave followVehicle true.
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                followVehicle = false;
            }
        });
        // Draws a selection made before the map was ready, and restores its saved camera.
        drawMap(true);
    }

    /**
     * Picks what to show first: the route a tapped notification asked for, else the current
     * selection, else the only active route (several active routes are offered in
     * ActiveRoutesDialogFragment), else any trackable that has a route.
     */
    private void loadInitialTrackable() {
        Trackable trackable = null;
        PushManager pushManager = PushManager.getInstance();
        // The notification flag is consumed even if its trackable can't be found. In that case the
        // code falls back to the next choices below.
        if (pushManager.isShowRoute()) {
            pushManager.setShowRoute(false);
            if (pushManager.getSelectedTrackableCode() != null) {
                // The lookup uses the organization, the trackable code and the route schedule id.
                // A null result means none matched, and the current selection is used instead.
                trackable = OnTrackManager.getInstance().getTrackableForNotificationClick(pushManager.getSelectedOrganizationId(),
                        pushManager.getSelectedTrackableCode(), pushManager.getSelectedRouteScheduleId());
            }
        }
        if (trackable == null) {
            trackable = OnTrackManager.getInstance().getSelectedTrackable();
        }
        if (trackable == null) {
            // A flat list of each trackable followed by its own active route schedules, e.g. [A,
            // a1, a2, B, b1]. The counter would then be 3, not 2.
            ArrayList<Object> activeRoutes = new ArrayList<>();
            int activeRouteSchedules = 0;
            for (Trackable t : OnTrackManager.getInstance().getAllTrackables()) {
                ArrayList<RouteSchedule> active = new ArrayList<>();
                for (RouteSchedule routeSchedule : t.getRouteSchedules()) {
                    if (routeSchedule.isActive()) {
                        active.add(routeSchedule);
                    }
                }
                if (!active.isEmpty()) {
                    activeRoutes.add(t);
                    activeRoutes.addAll(active);
                    activeRouteSchedules += active.size();
                }
            }
            // Stored whatever the count, because the active routes dialog reads this list from the
            // manager.
            OnTrackManager.getInstance().setActiveRoutes(activeRoutes);
            // With several active routes the user chooses in the dialog. The method returns before
            // selectTrackable, so nothing is selected yet.
            if (activeRouteSchedules > 1) {
                showNoTrackable();
                Dialogs.showActiveRoutesDialog(this);
                return;
            } else if (activeRouteSchedules == 1) {
                // With exactly one active route schedule the list is [trackable, routeSchedule],
                // so indexes 0 and 1 are always those two.
                trackable = (Trackable) activeRoutes.get(0);
                trackable.setSelectedRouteSchedule((RouteSchedule) activeRoutes.get(1));
            } else {
                // With no active route, any trackable that has a route is used. If there is none,
                // this returns null and the no-trackable state is shown.
                trackable = OnTrackManager.getInstance().getAnyTrackableForAction();
            }
        }
        if (trackable != null) {
            selectTrackable(trackable);
        } else {
            showNoTrackable();
        }
    }

    /**
     * The rest of what a tapped notification asked for. Flags are cleared whether or not they can
     * be acted on, so they are used once.
     */
    private void checkPendingActions() {
        PushManager pushManager = PushManager.getInstance();
        // A notification about incidents opens them only if a trackable ended up selected.
        if (pushManager.isShowIncidents()) {
            pushManager.setShowIncidents(false);
            if (OnTrackManager.getInstance().getSelectedTrackable() != null) {
                Dialogs.showNewIncidentsDialog(this);
            }
        }
        if (pushManager.isShowAnnouncements()) {
            pushManager.setShowAnnouncements(false);
            Dialogs.showMessagesAndTutorialsDialog(this);
        }
        if (pushManager.isShowAreas()) {
            pushManager.setShowAreas(false);
            startActivity(new Intent(this, AreasActivity.class));
        }
    }

    /**
     * Hides every route-specific view; the header and the map keep their current contents.
     */
    private void showNoTrackable() {
        tvNoTrackable.setVisibility(View.VISIBLE);
        routeInformationView.setVisibility(View.GONE);
        noveltyView.setVisibility(View.GONE);
        incidentsView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        actionsView.setVisibility(View.GONE);
        badGPSView.setVisibility(View.GONE);
        wrongRouteView.setVisibility(View.GONE);
        ratingView.reset();
    }

    //endregion

    //region Public Methods

    /**
     * Makes the trackable, with its selected route schedule, the one this screen follows.
     */
    public void selectTrackable(Trackable trackable) {
        // Stored first, because every method called below reads the selection back from
        // OnTrackManager.
        OnTrackManager.getInstance().setSelectedTrackable(trackable);
        // Callers must have set a route schedule on the trackable, since the lines below use it
        // without a null check.
        RouteSchedule routeSchedule = trackable.getSelectedRouteSchedule();

        tvNoTrackable.setVisibility(View.GONE);
        actionsView.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(trackable.getName());
        getSupportActionBar().setSubtitle(routeSchedule.getRoute().getName());

        UserConfigurationControls controls = routeSchedule.getUserConfigurationControls();
        // Follow mode comes back from the last saved controls for this route schedule; with none
        // saved, it defaults to following.
        followVehicle = controls == null || controls.isFollowVehicle();

        routeInformationView.setVisibility(View.VISIBLE);
        routeInformationView.setRouteSchedule(routeSchedule);

        if (routeSchedule.getNovelty() != null) {
            noveltyView.setupNovelty(routeSchedule.getNovelty());
            noveltyView.setVisibility(View.VISIBLE);
        } else {
            noveltyView.clear();
            noveltyView.setVisibility(View.GONE);
        }

        // Reset before setup so nothing from the previously selected trackable's rating remains.
        ratingView.reset();
        ratingView.setup(trackable.getRating());

        headerView.setIvExternalDeviceVisibility(trackable.getOrganization().isExternalDeviceBased() ? View.VISIBLE : View.GONE);
        headerView.updateLastLocation(routeSchedule.getVehicle().getTrackingDevice().getLastTrackedPoint());

        // Live positions for this vehicle arrive through updateMarker, keyed by the device's IMEI.
        PusherManager.getInstance().subscribeToDeviceChannel(routeSchedule.getVehicle().getTrackingDevice().getImei());

        // Status and incidents are shown without forcing a reload. The map then moves its camera
        // to the saved position or to the vehicle.
        showRouteStatus(false);
        drawMap(true);
        showEstimatedTime();
        updatePendingInformation();
    }

    /**
     * Called after a silent refresh that changed nothing: the live position channel is opened
     * again and the route state redrawn.
     */
    public void reconnect() {
        Trackable trackable = OnTrackManager.getInstance().getSelectedTrackable();
        // Guarded because the refresh may finish while nothing is selected.
        if (trackable != null && trackable.getSelectedRouteSchedule() != null) {
            PusherManager.getInstance().subscribeToDeviceChannel(trackable.getSelectedRouteSchedule().getVehicle().getTrackingDevice().getImei());
            showRouteStatus(false);
        }
    }

    /**
     * Keeps the current camera and follow mode on the selected route schedule, so they come back
     * when it is selected again.
     */
    public void saveUserConfigurationControls() {
        Trackable trackable = OnTrackManager.getInstance().getSelectedTrackable();
        // A new controls object replaces the previous one each time. drawMap and selectTrackable
        // read it back when this route schedule is shown again.
        if (googleMap != null && trackable != null && trackable.getSelectedRouteSchedule() != null) {
            trackable.getSelectedRouteSchedule().setUserConfigurationControls(
                    new UserConfigurationControls(googleMap.getCameraPosition(), followVehicle));
        }
    }

    /**
     * The messages badge counts unread announcements and load problems.
     */
    public void updatePendingInformation() {
        // For example, 2 unread announcements and 1 load error show "3"; a total of 0 hides the
        // badge.
        int pending = OnTrackManager.getInstance().getCompleteNumberOfUnreadAnnouncements() +
                OnTrackManager.getInstance().getLoadErrors().size();
        tvPending.setText(String.valueOf(pending));
        tvPending.setVisibility(pending > 0 ? View.VISIBLE : View.GONE);
    }

    //endregion

    //region Route State

    /**
     * Header message for the route's state, the emergency-mode message, and the latest incidents
     * for started or finished routes.
     */
    private void showRouteStatus(boolean forceIncidents) {
        // Callers must check that a trackable is selected, since this line assumes one.
        RouteSchedule routeSchedule = OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule();
        RouteSchedule.RouteScheduleStatus status = routeSchedule.getCurrentRouteScheduleStatus();

        int message;
        // Availability is checked before the status, so an unavailable route shows that message
        // even while it is started.
        if (!routeSchedule.isAvailable()) {
            message = R.string.main_activity_route_not_available;
        } else if (status == RouteSchedule.RouteScheduleStatus.NOT_STARTED) {
            message = R.string.main_activity_route_not_started;
        } else if (status == RouteSchedule.RouteScheduleStatus.STARTED) {
            message = R.string.main_activity_route_started;
        } else if (status == RouteSchedule.RouteScheduleStatus.STARTED_WITHOUT_DEVICE) {
            message = R.string.main_activity_route_started_without_device;
        } else if (status == RouteSchedule.RouteScheduleStatus.FINISHED || status == RouteSchedule.RouteScheduleStatus.FINISHED_WITHOUT_DEVICE) {
            message = R.string.main_activity_route_finished;
        } else {
            // Any status not listed above is shown as a route that does not operate.
            message = R.string.main_activity_route_does_not_operate;
        }
        headerView.showMessage(getString(message));
        // The last-location line is shown only while the route is started with a device.
        headerView.showLastLocation(status == RouteSchedule.RouteScheduleStatus.STARTED);

        if (routeSchedule.getRoute().isInEmergencyMode()) {
            messageView.showMessage(getString(R.string.main_activity_emergency_mode));
        } else {
            messageView.setVisibility(View.GONE);
        }

        Trackable trackable = OnTrackManager.getInstance().getSelectedTrackable();
        // The express novelty actions depend on the route state and on where the trackable
        // currently is on the route.
        actionsView.setupExpressNovelties(trackable, routeSchedule, status, routeSchedule.getStatusInRoute());
        // A bad GPS signal can only be reported on a started route, where the organization offers it.
        if (status == RouteSchedule.RouteScheduleStatus.STARTED && !trackable.getOrganization().getOrganizationSettings().isHideBadGpsModule()) {
            badGPSView.setVisibility(View.VISIBLE);
            badGPSView.setup();
        } else {
            badGPSView.setVisibility(View.GONE);
        }
        // Another route of the trackable in progress is offered while this one is not.
        boolean otherActive = false;
        // For example, if the trackable's morning route is in progress while its afternoon route
        // is selected and inactive, the banner suggests switching routes.
        for (RouteSchedule other : trackable.getRouteSchedules()) {
            otherActive |= other.getId() != routeSchedule.getId() && other.isActive();
        }
        if (otherActive && !routeSchedule.isActive()) {
            wrongRouteView.setMessage(getString(R.string.main_activity_wrong_route, trackable.getName()));
            wrongRouteView.setVisibility(View.VISIBLE);
        } else {
            wrongRouteView.setVisibility(View.GONE);
        }

        // Incidents load only for STARTED and FINISHED; a route finished without a device hides
        // them. forceIncidents is true when a route event asked for the redraw.
        if (status == RouteSchedule.RouteScheduleStatus.STARTED || status == RouteSchedule.RouteScheduleStatus.FINISHED) {
            incidentsView.loadIncidents(forceIncidents);
        } else {
            incidentsView.setVisibility(View.GONE);
        }
    }

    /**
     * Offers a survey of the load; the answer (1 for its acknowledge button, 0 for its denial)
     * goes to ADD_RESPONDANT and the survey is not offered again.
     */
    private void offerSurvey(Survey survey) {
        Dialogs.showTwoOptionsInformationDialog(this, survey.getTitle(), survey.getMessage(),
                survey.getAcknowledgeMessage(), survey.getDenialMessage(), false, (acknowledged) -> {
                    // Removed before posting, so a failed post does not make the survey appear
                    // again.
                    OnTrackManager.getInstance().getSurveys().remove(survey);
                    // The answer is sent without waiting for a result. Only the maintenance
                    // response is acted on; every other outcome is ignored.
                    WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.ADD_RESPONDANT), true, new WebServicesManager.WebServiceResponseListener() {
                        @Override
                        public void onResponse(WebServiceResponse response) {}

                        @Override
                        public void onTimeOutException(Exception e) {}

                        @Override
                        public void onNetworkException(Exception e) {}

                        @Override
                        public void onInternalServerError(WebServiceResponse response) {}

                        @Override
                        public void onUnauthorizedError(WebServiceResponse response) {}

                        @Override
                        public void onMaintenance(WebServiceResponse response) {
                            ApplicationManager.onMaintenance(MainActivity.this);
                        }
                    });
                    options.addKeyValue("fk_survey", String.valueOf(survey.getId()));
                    options.addKeyValue("answer", acknowledged ? "1" : "0");
                    WebServicesManager.post(options);
                });
    }

    /**
     * Posts a request about the selected route schedule (express novelty, bad GPS report); on 201
     * onCreated runs and the banner confirms it.
     */
    private void sendRouteRequest(URLManager.WebServiceEnum webService, int message, Runnable onCreated) {
        Trackable trackable = OnTrackManager.getInstance().getSelectedTrackable();
        // With no selected route schedule, the request is dropped without any message.
        if (trackable == null || trackable.getSelectedRouteSchedule() == null) {
            return;
        }
        WebServicesOptions options = new WebServicesOptions(URLManager.getURL(webService), true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse response) {
                // Only 201 counts as done. Any other code that reaches onResponse is reported as a
                // server error, and onCreated does not run.
                if (response.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                    onCreated.run();
                    notificationView.showMessage(new DisplayableNotification(null, getString(R.string.ontrack_says), getString(message), -1));
                } else {
                    ApplicationManager.onInternalServerError(MainActivity.this);
                }
            }

            @Override
            public void onTimeOutException(Exception e) {
                ApplicationManager.onTimeOutException(MainActivity.this);
            }

            @Override
            public void onNetworkException(Exception e) {
                ApplicationManager.onNetworkException(MainActivity.this);
            }

            @Override
            public void onInternalServerError(WebServiceResponse response) {
                ApplicationManager.onInternalServerError(MainActivity.this);
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse response) {
                ApplicationManager.onUnauthorizedError(MainActivity.this);
            }

            @Override
            public void onMaintenance(WebServiceResponse response) {
                ApplicationManager.onMaintenance(MainActivity.this);
            }
        });
        options.context = this;
        options.message = getString(R.string.loading);
        // These keys identify the route schedule, the trackable, its organization and the
        // vehicle's device for the server.
        options.addKeyValue("fk_route_schedule", String.valueOf(trackable.getSelectedRouteSchedule().getId()));
        options.addKeyValue("code", trackable.getCode());
        options.addKeyValue("id_organization", String.valueOf(trackable.getOrganization().getId()));
        options.addKeyValue("imei", trackable.getSelectedRouteSchedule().getVehicle().getTrackingDevice().getImei());
        WebServicesManager.post(options);
    }

    private void showEstimatedTime() {
        RouteSchedule routeSchedule = OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule();
        // An ETA needs both a stop and an estimate; otherwise the header hides it.
        if (routeSchedule.getStop() != null && routeSchedule.getEstimatedTime() != null) {
            headerView.showETA(routeSchedule);
        } else {
            headerView.hideETA();
        }
    }

    //endregion

    //region Map

    /**
     * Redraws the stop, the trackable's status and the vehicle's last position. With moveCamera,
     * the camera goes back to where the user left it on this route schedule, or else to the
     * vehicle, the stop or the organization.
     */
    private void drawMap(boolean moveCamera) {
        Trackable trackable = OnTrackManager.getInstance().getSelectedTrackable();
        // Called before the map is ready or with nothing selected, it does nothing. onMapReady and
        // the selection path both call it again.
        if (googleMap == null || trackable == null || trackable.getSelectedRouteSchedule() == null) {
            return;
        }
        RouteSchedule routeSchedule = trackable.getSelectedRouteSchedule();
        // clear() removes every marker, so the cached references are dropped and the draw methods
        // add new markers.
        googleMap.clear();
        vehicleMarker = null;
        statusMarker = null;

        Stop stop = routeSchedule.getStop();
        if (stop != null) {
            googleMap.addMarker(new MarkerOptions().position(new LatLng(stop.getLatitude(), stop.getLongitude()))
                    .title(stop.getAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop)));
        }
        drawStatusMarker(routeSchedule);
        TrackedPoint lastPoint = routeSchedule.getVehicle().getTrackingDevice().getLastTrackedPoint();
        if (lastPoint != null) {
            drawVehicleMarker(routeSchedule, lastPoint);
        }

        if (moveCamera) {
            UserConfigurationControls controls = routeSchedule.getUserConfigurationControls();
            // A saved camera wins. Otherwise the target is the vehicle's last point, then the
            // stop, then the organization's coordinates; e.g. with no tracked point but a stop,
            // the camera centers on the stop at DEFAULT_ZOOM.
            if (controls != null && controls.getCameraPosition() != null) {
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(controls.getCameraPosition()));
            } else {
                LatLng target;
                if (lastPoint != null) {
                    target = new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude());
                } else if (stop != null) {
                    target = new LatLng(stop.getLatitude(), stop.getLongitude());
                } else {
                    target = new LatLng(trackable.getOrganization().getLatitude(), trackable.getOrganization().getLongitude());
                }
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, DEFAULT_ZOOM));
            }
        }
    }

    private void drawStatusMarker(RouteSchedule routeSchedule) {
        if (googleMap == null) {
            return;
        }
        // The previous status marker is removed first, so only one is ever on the map.
        if (statusMarker != null) {
            statusMarker.remove();
            statusMarker = null;
        }
        StatusInRoute statusInRoute = routeSchedule.getStatusInRoute();
        if (statusInRoute != null) {
            // The icon is chosen by the status abbreviation. A null status leaves no marker.
            statusMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(statusInRoute.getLatitude(), statusInRoute.getLongitude()))
                    .icon(ApplicationManager.getTrackableStatusIcon(statusInRoute.getAbbreviation())));
        }
    }

    private void drawVehicleMarker(RouteSchedule routeSchedule, TrackedPoint trackedPoint) {
        if (googleMap == null) {
            return;
        }
        LatLng position = new LatLng(trackedPoint.getLatitude(), trackedPoint.getLongitude());
        // The marker is added once and then moved. The 0.5 anchor centers the icon on the point,
        // and flat makes the bearing rotation turn with the map.
        if (vehicleMarker == null) {
            vehicleMarker = googleMap.addMarker(new MarkerOptions().position(position)
                    .icon(ApplicationManager.getVehicleIcon(routeSchedule.getVehicle().getType(), false))
                    .title(routeSchedule.getVehicle().getPlate()).anchor(0.5f, 0.5f).flat(true)
                    .rotation(trackedPoint.getBearing()));
        } else {
            vehicleMarker.setPosition(position);
            vehicleMarker.setRotation(trackedPoint.getBearing());
        }
    }

    //endregion

    //region OnTrackListener

    // Events come from timer, Pusher, Firestore and push threads, so each one moves to the UI
    // thread and re-checks the selection there.

    @Override
    public void onNewNotification(DisplayableNotification notification) {
        super.onNewNotification(notification);
        // The header shows only the title; the base class handles the rest of the notification.
        runOnUiThread(() -> headerView.newNotification(notification.getTitle()));
    }

    @Override
    public void updateMarker(TrackedPoint trackedPoint) {
        runOnUiThread(() -> {
            Trackable trackable = OnTrackManager.getInstance().getSelectedTrackable();
            if (trackable == null || trackable.getSelectedRouteSchedule() == null) {
                return;
            }
            RouteSchedule routeSchedule = trackable.getSelectedRouteSchedule();
            // Added to the device's points, so later redraws and header updates use this as the
            // last position.
            routeSchedule.getVehicle().getTrackingDevice().addTrackedPoint(trackedPoint);
            headerView.updateLastLocation(trackedPoint);
            drawVehicleMarker(routeSchedule, trackedPoint);
            // Only followed while the user hasn't dragged the map since following was last turned
            // on.
            if (followVehicle && googleMap != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(trackedPoint.getLatitude(), trackedPoint.getLongitude())));
            }
        });
    }

    @Override
    public void onNewRouteSchedule(RouteSchedule routeSchedule, Trackable trackable) {
        // With nothing followed yet, the new route schedule becomes the one shown.
        runOnUiThread(() -> {
            // Only fills an empty selection; a route schedule the user is already following is
            // never replaced.
            if (OnTrackManager.getInstance().getSelectedTrackable() == null) {
                trackable.setSelectedRouteSchedule(routeSchedule);
                selectTrackable(trackable);
            }
        });
    }

    @Override
    public void updateTrackableStatus(Trackable trackable) {
        runOnUiThread(() -> {
            Trackable selectedTrackable = OnTrackManager.getInstance().getSelectedTrackable();
            if (selectedTrackable != null && selectedTrackable.getSelectedRouteSchedule() != null) {
                // The status marker is redrawn, and incidents are reloaded because the trackable's
                // status changed.
                drawStatusMarker(selectedTrackable.getSelectedRouteSchedule());
                showRouteStatus(true);
            }
        });
    }

    @Override
    public void startRoute(RouteSchedule routeSchedule) {
        // Starting and finishing a route are handled the same way: the screen redraws from the
        // updated selection.
        runOnUiThread(this::refreshSelectedRoute);
    }

    @Override
    public void finishRoute(RouteSchedule routeSchedule) {
        runOnUiThread(this::refreshSelectedRoute);
    }

    @Override
    public void updateStatus() {
        runOnUiThread(() -> {
            if (OnTrackManager.getInstance().getSelectedTrackable() != null) {
                // Only the texts and panels are refreshed, without forcing incidents to reload and
                // without touching the map.
                showRouteStatus(false);
            }
        });
    }

    @Override
    public void updateEstimatedTime() {
        runOnUiThread(() -> {
            if (OnTrackManager.getInstance().getSelectedTrackable() != null) {
                showEstimatedTime();
            }
        });
    }

    @Override
    public void onDeviceNovelty() {
        // Plate, device and emergency mode changed: select again to subscribe to the new device.
        runOnUiThread(() -> {
            Trackable trackable = OnTrackManager.getInstance().getSelectedTrackable();
            if (trackable != null) {
                selectTrackable(trackable);
            }
        });
    }

    private void refreshSelectedRoute() {
        Trackable trackable = OnTrackManager.getInstance().getSelectedTrackable();
        if (trackable != null && trackable.getSelectedRouteSchedule() != null) {
            // Incidents are forced to reload. The map is redrawn without moving the camera, so the
            // user's view is kept.
            showRouteStatus(true);
            drawMap(false);
        }
    }

    //endregion
}
