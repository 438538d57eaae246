/*
 * onCreate binds every entry to the screen it opens. Each onResume then recomputes which entries
 * show from OnTrackManager's lists and acts on at most one pending notification request. The
 * pending flags live in the ActionsManager and PushManager singletons. The health path always goes
 * through openHealth, which may show the terms dialog first. Logout is confirmed in a dialog and
 * sent as a DELETE with the stored session token.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ActionsManager;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.PushManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

/**
 * Home screen opened by LoadingActivity once the account data is loaded. Each entry opens one area
 * of the app; entries whose module no organization enables are hidden. It also opens what a tapped
 * notification asked for.
 */
public class HomeActivity extends BaseActivity {

    /**
     * These are the entries whose visibility updateEntries sets. Entries that are always shown are
     * bound in loadActivity without a field.
     */
    private TextView tvMyRoutes, tvAreas, tvNovelties, tvHealth, tvFaceRecognition, tvScanQr,
            tvScheduleVisits, tvContracts, tvPhoneBook, tvCcu, tvDigitalId, tvMarket, tvPolls, tvShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        loadActionBar();
        // Listeners are bound once here; visibility is left to onResume.
        loadActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Modules can change after a silent refresh, so visibility is evaluated on every return.
        updateEntries();
        // Runs after updateEntries, so a pending request opens on top of an up-to-date home.
        checkPendingActions();
    }

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
    }

    private void loadActivity() {
        tvMyRoutes = findViewById(R.id.tv_my_routes);
        tvMyRoutes.setOnClickListener(v -> open(MainActivity.class));
        tvAreas = findViewById(R.id.tv_areas);
        tvAreas.setOnClickListener(v -> open(AreasActivity.class));
        tvNovelties = findViewById(R.id.tv_novelties);
        tvNovelties.setOnClickListener(v -> open(NoveltiesActivity.class));
        tvHealth = findViewById(R.id.tv_health);
        tvHealth.setOnClickListener(v -> openHealth());
        tvFaceRecognition = findViewById(R.id.tv_face_recognition);
        tvFaceRecognition.setOnClickListener(v -> open(SelectFaceRecognitionOrganizationActivity.class));
        tvScanQr = findViewById(R.id.tv_scan_qr);
        tvScanQr.setOnClickListener(v -> open(SelectScanQrOrganizationActivity.class));
        tvScheduleVisits = findViewById(R.id.tv_schedule_visits);
        tvScheduleVisits.setOnClickListener(v -> open(SelectScheduleVisitsOrganizationActivity.class));
        findViewById(R.id.tv_profile).setOnClickListener(v -> open(SelectProfileOrganizationActivity.class));
        findViewById(R.id.tv_devices).setOnClickListener(v -> open(DevicesActivity.class));
        findViewById(R.id.tv_change_password).setOnClickListener(v -> open(ChangePasswordActivity.class));
        findViewById(R.id.tv_notifications).setOnClickListener(v -> open(SelectNotificationsOrganizationActivity.class));
        tvContracts = findViewById(R.id.tv_contracts);
        tvContracts.setOnClickListener(v -> open(SelectContractOrganizationActivity.class));
        tvPhoneBook = findViewById(R.id.tv_phone_book);
        tvPhoneBook.setOnClickListener(v -> open(SelectPhoneBookOrganizationActivity.class));
        findViewById(R.id.tv_help).setOnClickListener(v -> open(SelectHelpOrganizationActivity.class));
        tvCcu = findViewById(R.id.tv_ccu);
        tvCcu.setOnClickListener(v -> open(CcuSelectTrackableActivity.class));
        tvDigitalId = findViewById(R.id.tv_digital_id);
        tvDigitalId.setOnClickListener(v -> open(SelectDigitalIdOrganizationActivity.class));
        tvMarket = findViewById(R.id.tv_market);
        tvMarket.setOnClickListener(v -> open(MarketActivity.class));
        tvPolls = findViewById(R.id.tv_polls);
        tvPolls.setOnClickListener(v -> open(SelectPollActivity.class));
        tvShare = findViewById(R.id.tv_share);
        tvShare.setOnClickListener(v -> open(ShareActivity.class));
        // Logout asks for confirmation first; cancelling leaves the session untouched.
        findViewById(R.id.tv_logout).setOnClickListener(v -> Dialogs.showTwoOptionsInformationDialog(this,
                getString(R.string.ontrack_says), getString(R.string.home_activity_logout_message),
                getString(R.string.menu_logout), getString(R.string.cancel), true, answer -> {
                    if (answer) {
                        logout();
                    }
                }));
    }

    /**
     * Each entry is shown only when some organization offers its module, using the same lists the
     * opened screens show.
     */
    private void updateEntries() {
        OnTrackManager manager = OnTrackManager.getInstance();
        // One list drives three entries: routes, areas and share all need a trackable with routes.
        boolean hasRoutes = !manager.getAllTrackablesWithRoutes().isEmpty();
        setVisible(tvMyRoutes, hasRoutes);
        setVisible(tvAreas, hasRoutes);
        setVisible(tvShare, hasRoutes);
        setVisible(tvNovelties, !manager.getOrganizationsForNovelties().isEmpty());
        setVisible(tvHealth, !manager.getOrganizationsWithOTC().isEmpty());
        setVisible(tvFaceRecognition, !manager.getOrganizationsForFaceRecognition().isEmpty());
        setVisible(tvScanQr, !manager.getOrganizationsWithQRScan().isEmpty());
        setVisible(tvScheduleVisits, !manager.getOrganizationsThatCanScheduleVisits().isEmpty());
        setVisible(tvContracts, !manager.getOrganizationsForContracts().isEmpty());
        setVisible(tvPhoneBook, !manager.getOrganizationsWithPhoneBook().isEmpty());
        setVisible(tvCcu, !manager.getAllStudents().isEmpty());
        setVisible(tvDigitalId, !manager.getOrganizationsWithDigitalId().isEmpty());
        setVisible(tvMarket, !manager.getOrganizationsWithMarketModule().isEmpty());
        // Polls alone get a null check; null and empty both hide the entry.
        setVisible(tvPolls, manager.getPolls() != null && !manager.getPolls().isEmpty());
    }

    private void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens what the splash recorded from a tapped notification. Each flag is cleared before its
     * screen opens, so it is acted on once. Route, incident, area and announcement requests are
     * handled by MainActivity, which reads PushManager itself.
     */
    private void checkPendingActions() {
        // At most one request is handled per resume, in this order: novelties, health, then the
        // MainActivity ones.
        if (ActionsManager.getInstance().isShowNovelties()) {
            ActionsManager.getInstance().setShowNovelties(false);
            open(NoveltiesActivity.class);
        } else if (ActionsManager.getInstance().isShowHealth() || PushManager.getInstance().isShowHealth()) {
            ActionsManager.getInstance().setShowHealth(false);
            PushManager.getInstance().setShowHealth(false);
            openHealth();
        } else if (PushManager.getInstance().isShowRoute() || PushManager.getInstance().isShowIncidents() ||
                PushManager.getInstance().isShowAreas() || PushManager.getInstance().isShowAnnouncements()) {
            // These flags are left set here for MainActivity to read.
            open(MainActivity.class);
        }
    }

    private void open(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    /**
     * Health terms still waiting for acceptance are offered first; HealthPriorityDialogFragment
     * leads to them. Without pending terms the health menu opens directly.
     */
    private void openHealth() {
        // Guards calls from a notification, which can arrive while the health entry is hidden.
        if (OnTrackManager.getInstance().getOrganizationsWithOTC().isEmpty()) {
            return;
        }
        if (OnTrackManager.getInstance().getHealthTermsAndConditions() != null) {
            Dialogs.showHealthPriorityDialog(this);
        } else {
            open(HealthOptionsActivity.class);
        }
    }

    /**
     * Same logout as LoadingActivity: every outcome except maintenance ends the session locally.
     */
    private void logout() {
        WebServicesOptions options = new WebServicesOptions(
                URLManager.getURL(URLManager.WebServiceEnum.LOGOUT), false,
                new WebServicesManager.WebServiceResponseListener() {
                    @Override
                    public void onResponse(WebServiceResponse webServiceResponse) {
                        ApplicationManager.logout(HomeActivity.this);
                    }

                    @Override
                    public void onTimeOutException(Exception exception) {
                        ApplicationManager.logout(HomeActivity.this);
                    }

                    @Override
                    public void onNetworkException(Exception exception) {
                        ApplicationManager.logout(HomeActivity.this);
                    }

                    @Override
                    public void onInternalServerError(WebServiceResponse webServiceResponse) {
                        ApplicationManager.logout(HomeActivity.this);
                    }

                    @Override
                    public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                        ApplicationManager.logout(HomeActivity.this);
                    }

                    @Override
                    public void onMaintenance(WebServiceResponse webServiceResponse) {
                        // Maintenance keeps the local session and shows the maintenance handling
                        // instead.
                        ApplicationManager.onMaintenance(HomeActivity.this);
                    }
                });

        options.context = this;
        options.message = getString(R.string.loading);
        // The stored session token identifies which session the DELETE ends.
        options.addKeyValue(KeyParameters.User.TOKEN_KEY.getValue(),
                SharedPreferencesManager.getSharedPreference("SESSION_TOKEN"));
        WebServicesManager.delete(options);
    }
}
