package co.pellavio.ontrack.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Permission;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.StatusInRoute;
import co.pellavio.ontrack.entities.Trackable;

import org.joda.time.DateTime;

/**
 * View that shows the actions available to the user
 */

public class ActionsView extends LinearLayout {

    /**
     * May be null. Taps are ignored until a listener is set.
     */
    private ActionsViewListener listener;

    private Button bExpressNovelty, bSupport;

    public ActionsView(Context context) {
        super(context);
        init(context);
    }

    public ActionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sets some default values to the views
     *
     * @param context activity's context
     */

    private void init(Context context) {
        inflate(context, R.layout.view_actions, this);
        bExpressNovelty = findViewById(R.id.b_express_novelty);
        bExpressNovelty.setOnClickListener(v -> {
            if (listener != null) {
                listener.createExpressNovelty();
            }
        });
        bSupport = findViewById(R.id.b_support);
        bSupport.setOnClickListener(v -> {
            if (listener != null) {
                listener.showSupport();
            }
        });
    }

    /**
     * Sets a listener to respond to user actions
     *
     * @param listener object that needs to respond to actions
     */

    public void setListener(ActionsViewListener listener) {
        this.listener = listener;
    }

    /**
     * Callback to respond to user actions
     */

    public interface ActionsViewListener {

        /**
         * Action to perform when an express novelty is requested
         */

        void createExpressNovelty();

        /**
         * Action to perform when support is requested.
         */
        void showSupport();

    }

    /**
     * Shows or hides the view's components to match the current state
     */

    public void setupExpressNovelties(Trackable trackable, RouteSchedule routeSchedule, RouteSchedule.RouteScheduleStatus status, StatusInRoute statusInRoute) {
        // The ternary applies to the whole && chain, so every condition must hold, including
        // statusInRoute being null. The day comes from the device clock as a Joda weekday (1 =
        // Monday … 7 = Sunday). The organization, schedule and route must be non-null or this
        // throws.
        bExpressNovelty.setVisibility(trackable.getOrganization().hasPermission(Permission.PermissionType.CREATE_EXPRESS_NOVELTY) &&
                routeSchedule.getSchedule().operatesGivenDay(DateTime.now().getDayOfWeek()) &&
                routeSchedule.isAvailable() &&
                (status == RouteSchedule.RouteScheduleStatus.NOT_STARTED ||
                        status == RouteSchedule.RouteScheduleStatus.STARTED ||
                        status == RouteSchedule.RouteScheduleStatus.STARTED_WITHOUT_DEVICE) &&
                routeSchedule.getRoute().getType() == Route.RouteType.PICK_UP &&
                statusInRoute == null ? VISIBLE : GONE);
    }

    /**
     * Hides all the views for the next use
     */

    public void reset() {
        // Only the express novelty button is hidden. The support button keeps its current
        // visibility.
        bExpressNovelty.setVisibility(GONE);
    }

}
