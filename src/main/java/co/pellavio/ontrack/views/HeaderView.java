/*
 * A header bar that switches between a status message, a searching spinner with a bad-GPS warning,
 * a short-lived notification banner, and an estimate of stops and minutes left. showETA and
 * hideETA set the showingETA flag, and hideBadGPSMessage reads it to decide whether the message or
 * the estimate comes back. Neither comes back while the banner is showing. Each showETA starts a
 * Timer that rewrites the minutes once a minute on the UI thread and replaces any earlier one.
 * Taps on the last-location row go to the HeaderViewListener given to setListener, and
 * updateLastLocation fills that row.
 */
package co.pellavio.ontrack.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.TrackedPoint;

import global.ontrack.utilsmodule.Operations;

import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class HeaderView extends RelativeLayout {
    private RelativeLayout rlBackground;
    private ProgressBar pbSearching;
    private TextView tvMessage;
    private RelativeLayout rlNotificationBackground;
    private TextView tvNotificationTitle;
    private TextView tvBadGPS;
    private ImageView ivExternalDevice;
    private LinearLayout llLastLocation;
    private TextView tvLastLocation;
    private LinearLayout llETA;
    private TextView tvStops;
    private TextView tvMinutes;
    /**
     * Repeating minute refresh for the estimate; each showETA replaces it, and it is cancelled by
     * hideETA or by itself once the estimated time has passed.
     */
    private Timer timerMinutes;
    private HeaderViewListener listener;

    /**
     * True between showETA and hideETA; it tells hideBadGPSMessage which view to restore.
     */
    private boolean showingETA;

    public HeaderView(Context context) {
        super(context);
        init(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and binds the children; all three constructors end here,
     * so every field below is set before any public method runs.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_header, this);

        rlBackground = findViewById(R.id.rl_background);
        pbSearching = findViewById(R.id.pb_searching);
        tvMessage = findViewById(R.id.tv_message);
        rlNotificationBackground = findViewById(R.id.rl_incident_background);
        tvNotificationTitle = findViewById(R.id.tv_notification_title);
        tvBadGPS = findViewById(R.id.tv_bad_gps);
        ivExternalDevice = findViewById(R.id.iv_external_device);
        llLastLocation = findViewById(R.id.ll_last_location);
        // A tap does nothing until a listener has been set.
        llLastLocation.setOnClickListener(view -> {
            if (listener != null)
                listener.updateLastLocation();
        });
        tvLastLocation = findViewById(R.id.tv_last_location);
        llETA = findViewById(R.id.ll_eta);
        tvStops = findViewById(R.id.tv_stops);
        tvMinutes = findViewById(R.id.tv_minutes);
    }

    public void setListener(HeaderViewListener listener) {
        this.listener = listener;
    }

    /**
     * The banner stays up for 5 seconds and then clears its title. The no-argument Handler posts
     * to the calling thread's looper, so this must be called from a looper thread such as the UI
     * thread.
     */
    public void newNotification(String title) {
        tvNotificationTitle.setText(title);
        tvNotificationTitle.setVisibility(VISIBLE);
        rlNotificationBackground.setVisibility(VISIBLE);
        new Handler().postDelayed(() -> {
            tvNotificationTitle.setText("");
            tvNotificationTitle.setVisibility(GONE);
            rlNotificationBackground.setVisibility(GONE);
        }, 5000L);
    }

    /**
     * The spinner and warning take the place of both the message and the estimate until
     * hideBadGPSMessage is called.
     */
    public void showBadGPSMessage() {
        pbSearching.setVisibility(VISIBLE);
        tvMessage.setVisibility(GONE);
        llETA.setVisibility(GONE);
        tvBadGPS.setVisibility(VISIBLE);
    }

    public void hideBadGPSMessage() {
        pbSearching.setVisibility(GONE);
        // Restores whichever view was active before the warning, but only if the notification
        // banner is not up.
        if (!showingETA) {
            // Check if the notification box is showing, if not, we show the message again.
            if (tvNotificationTitle.getVisibility() == GONE)
                tvMessage.setVisibility(VISIBLE);
        } else {
            // We show the ETA
            if (tvNotificationTitle.getVisibility() == GONE)
                llETA.setVisibility(VISIBLE);
        }
        tvBadGPS.setVisibility(GONE);
    }

    /**
     * Changes only the text and the spinner; tvMessage stays hidden while an estimate is showing.
     */
    public void showMessage(String message) {
        pbSearching.setVisibility(GONE);
        tvMessage.setText(message);
    }

    public void showETA(final RouteSchedule routeSchedule) {
        showingETA = true;
        llETA.setVisibility(VISIBLE);
        tvMessage.setVisibility(GONE);

        // Stops left is the target stop number minus the current stop, for example 7 - 4 = 3,
        // which gives the plural text for 3.
        int stops = routeSchedule.getStop().getNumber() - routeSchedule.getCurrentStop();
        tvStops.setText(getResources().getQuantityString(R.plurals.main_activity_estimated_time_stops_remaining, stops, stops));

        int minutes = Minutes.minutesBetween(DateTime.now(), routeSchedule.getEstimatedTime()).getMinutes();
        // A past estimate shows as 0 minutes rather than a negative count, for example -2 becomes
        // 0.
        minutes = minutes < 0 ? 0 : minutes;
        tvMinutes.setText(getResources().getQuantityString(R.plurals.main_activity_estimated_time_in_minutes, minutes, minutes));

        // Cancels the previous countdown so only one timer updates tvMinutes.
        if (timerMinutes != null) {
            timerMinutes.cancel();
            timerMinutes.purge();
        }
        timerMinutes = new Timer();
        // The first tick comes 60 seconds after the initial text and then every 60 seconds. Timer
        // threads cannot touch views, so each tick goes through runOnUiThread, which requires the
        // context to be an Activity.
        timerMinutes.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) getContext()).runOnUiThread(() -> {
                    int minutes = Minutes.minutesBetween(DateTime.now(), routeSchedule.getEstimatedTime()).getMinutes();
                    // Once the estimate is in the past, the timer cancels itself and the last
                    // non-negative value stays on screen.
                    if (minutes >= 0)
                        tvMinutes.setText(getResources().getQuantityString(R.plurals.main_activity_estimated_time_in_minutes, minutes, minutes));
                    else {
                        timerMinutes.cancel();
                        timerMinutes.purge();
                    }
                });
            }
        }, 60000L, 60000L);
    }

    /**
     * Stops the minute countdown of the estimate it hides.
     */
    public void hideETA() {
        // The timer is null if showETA was never called. Clearing showingETA afterwards makes
        // hideBadGPSMessage restore the message instead of the estimate.
        if (timerMinutes != null) {
            timerMinutes.cancel();
            timerMinutes.purge();
        }
        showingETA = false;
        llETA.setVisibility(GONE);
        tvMessage.setVisibility(VISIBLE);
    }

    public void setIvExternalDeviceVisibility(int visibility) {
        ivExternalDevice.setVisibility(visibility);
    }

    public void showLastLocation(boolean visible) {
        llLastLocation.setVisibility(visible ? LinearLayout.VISIBLE : LinearLayout.GONE);
    }

    /**
     * A point from today shows its time with seconds, a point from yesterday shows the localized
     * word, and anything older shows the server date format. A null point shows a dashed
     * placeholder.
     */
    public void updateLastLocation(TrackedPoint trackedPoint) {
        if (trackedPoint != null) {
            if (Operations.isToday(trackedPoint.getDate())) {
                tvLastLocation.setText(Operations.dateToString(Operations.FRIENDLY_TIME_WITH_SECONDS_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, trackedPoint.getDate()));
            } else if (Operations.isYesterday(trackedPoint.getDate())) {
                tvLastLocation.setText(getContext().getString(R.string.yesterday));
            } else {
                tvLastLocation.setText(Operations.dateToString(Operations.SERVER_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, trackedPoint.getDate()));
            }
        } else
            tvLastLocation.setText("--:--:--");
    }

    /**
     * Implemented by the host to refresh the location when the last-location row is tapped.
     */
    public interface HeaderViewListener {
        void updateLastLocation();
    }
}
