package co.pellavio.ontrack.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.OnTrackManager;

/**
 * View that is displayed to report a bad GPS signal
 */

public class BadGPSView extends LinearLayout {

    /**
     * May be null. Taps are ignored until a listener is set.
     */
    private BadGPSViewListener listener;

    private Button bReport;

    public BadGPSView(Context context) {
        super(context);
        init(context);
    }

    public BadGPSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BadGPSView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sets some default values to the views
     *
     * @param context activity's context
     */

    private void init(Context context) {
        inflate(context, R.layout.view_bad_gps, this);
        bReport = findViewById(R.id.b_report);
        bReport.setOnClickListener(v -> {
            if (listener != null) {
                listener.report();
            }
        });
    }

    /**
     * Sets a listener to respond to user actions
     *
     * @param listener object that needs to respond to actions
     */

    public void setListener(BadGPSViewListener listener) {
        this.listener = listener;
    }

    /**
     * Callback to respond to user actions
     */

    public interface BadGPSViewListener {

        /**
         * Action to perform when a bad GPS signal is reported
         */

        void report();

    }

    /**
     * Shows or hides the view's components to match the current state
     */

    public void setup() {
        // Needs a selected trackable that has a selected route schedule, otherwise this throws.
        // The button stays hidden once a bad GPS report is recorded for that schedule.
        bReport.setVisibility(OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().isBadGPSReported() ? GONE : VISIBLE);
    }

}
