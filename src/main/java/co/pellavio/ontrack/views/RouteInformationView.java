/*
 * Fills a compound layout with one route schedule: route name, a pick-up or delivery label, a
 * start-to-end time range, weekday abbreviations and the vehicle plate, plus optional driver and
 * assistant rows. Each constructor inflates the layout and caches the child views through init, so
 * setRouteSchedule depends on those fields being set. A tapped contact row goes to call. That
 * method either explains and requests the call permission through the hosting activity, or dials
 * the number directly.
 */
package co.pellavio.ontrack.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.MainActivity;
import co.pellavio.ontrack.entities.Permission;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

public class RouteInformationView extends LinearLayout {

    //region Attributes

    public static final int MAKE_CALLS = 0;

    private TextView tvRouteName;
    private TextView tvRouteType;
    private TextView tvScheduleTime;
    private TextView tvScheduleDays;
    private TextView tvVehiclePlate;
    private LinearLayout llAssistant;
    private TextView tvAssistantName;
    private TextView tvAssistantMobilePhone;
    private LinearLayout llDriver;
    private TextView tvDriverName;
    private TextView tvDriverMobilePhone;

    //endregion

    //region Builders

    public RouteInformationView(Context context) {
        super(context);
        init(context);
    }

    public RouteInformationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RouteInformationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //endregion

    //region Methods

    //region Internal Methods

    private void init(Context context) {
        // Inflating with this as root makes the layout's views children of this view; the
        // findViewById lookups below only succeed after this step.
        inflate(context, R.layout.view_route_information, this);

        tvRouteName = findViewById(R.id.tv_route_name);
        tvRouteType = findViewById(R.id.tv_route_type);
        tvScheduleTime = findViewById(R.id.tv_schedule_time);
        tvScheduleDays = findViewById(R.id.tv_schedule_days);
        tvVehiclePlate = findViewById(R.id.tv_vehicle_plate);

        llAssistant = findViewById(R.id.ll_assistant);
        tvAssistantName = findViewById(R.id.tv_assistant_name);
        tvAssistantMobilePhone = findViewById(R.id.tv_assistant_mobile_phone);

        llDriver = findViewById(R.id.ll_driver);
        tvDriverName = findViewById(R.id.tv_driver_name);
        tvDriverMobilePhone = findViewById(R.id.tv_driver_mobile_phone);
    }

    //endregion

    //region Public Methods

    public void setRouteSchedule(RouteSchedule routeSchedule) {
        tvRouteName.setText(routeSchedule.getRoute().getName());
        // Only PICK_UP gets the pick-up label; any other route type falls through to the delivery
        // label.
        tvRouteType.setText(routeSchedule.getRoute().getType() == Route.RouteType.PICK_UP ? getContext().getString(R.string.route_pick_up) : getContext().getString(R.string.route_delivery));
        // Start and end times are each formatted with the friendly time format, local zone in and
        // out, then joined with " - ".
        tvScheduleTime.setText(Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT,Operations.LOCAL_TIME_ZONE,Operations.LOCAL_TIME_ZONE, routeSchedule.getSchedule().getStartTime()) + " - " + Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT,Operations.LOCAL_TIME_ZONE,Operations.LOCAL_TIME_ZONE, routeSchedule.getSchedule().getEndTime()));
        tvScheduleDays.setText(routeSchedule.getSchedule().getWeekDaysAbbreviation());
        tvVehiclePlate.setText(routeSchedule.getVehicle().getPlate());

        // Both the driver row and the assistant row depend on this single organization permission.
        // A row is shown only when the person and their mobile number exist; both are hidden first,
        // so no row of a previous route stays.
        llDriver.setVisibility(GONE);
        llAssistant.setVisibility(GONE);
        // The selected trackable is read from a shared singleton and dereferenced without a null
        // check, so a trackable must be selected before this view is filled.
        if (OnTrackManager.getInstance().getSelectedTrackable().getOrganization().hasPermission(Permission.PermissionType.SHOW_ASSISTANT_INFORMATION)) {
            if (routeSchedule.getDriver() != null && routeSchedule.getDriver().getMobilePhone() != null){
                llDriver.setVisibility(VISIBLE);
                // The listener reads the driver from routeSchedule again at tap time rather than
                // capturing the number now.
                llDriver.setOnClickListener(v -> call(routeSchedule.getDriver().getMobilePhone()));

                // First and last name are joined with one space; a null part would appear as the
                // text "null".
                tvDriverName.setText(routeSchedule.getDriver().getFirstName() + " " + routeSchedule.getDriver().getLastName());
                tvDriverMobilePhone.setText(routeSchedule.getDriver().getMobilePhone());
            }

            if (routeSchedule.getAssistant() != null && routeSchedule.getAssistant().getMobilePhone() != null) {
                llAssistant.setVisibility(VISIBLE);
                llAssistant.setOnClickListener(v -> call(routeSchedule.getAssistant().getMobilePhone()));

                tvAssistantName.setText(routeSchedule.getAssistant().getFirstName() + " " + routeSchedule.getAssistant().getLastName());
                tvAssistantMobilePhone.setText(routeSchedule.getAssistant().getMobilePhone());
            }
        }
    }

    //endregion

    private void call(String phoneNumber){
        if (!ApplicationManager.hasPermission(Manifest.permission.CALL_PHONE) && !SharedPreferencesManager.getSharedPreferenceBoolean("MAKE_PHONE_CALLS_DENIED")) {
            Dialogs.showInformationDialog(getContext(),getContext().getString(R.string.ontrack_says),getContext().getString(R.string.permission_make_calls),getContext().getString(R.string.accept),false,() -> ActivityCompat.requestPermissions((MainActivity) getContext(), new String []{Manifest.permission.CALL_PHONE}, MAKE_CALLS));
        } else if (ApplicationManager.hasPermission(Manifest.permission.CALL_PHONE)) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            // A number such as "5550100" becomes the URI "tel:5550100", which ACTION_CALL dials
            // without showing the dialer first.
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            getContext().startActivity(callIntent);
        }

    }

    //endregion
}
