package co.pellavio.ontrack.entities;

import android.location.Location;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.exceptions.OldStatusInRouteException;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A route run parsed from server JSON. It holds the required route, schedule and vehicle, an
 * optional driver, assistant, stop and novelty, and the recorded start and end times. The status
 * is derived from those times and the schedule.
 */
public class RouteSchedule {
    //ID
    private int id;
    //Route.
    private Route route;
    //Schedule.
    private Schedule schedule;
    //Vehicle.
    private Vehicle vehicle;
    //Driver.
    private Person driver;
    //Assistant.
    private Person assistant;
    //Current Status
    private StatusInRoute statusInRoute;
    //Actual Novelty
    private Novelty novelty;
    //Stop
    private Stop stop;
    //Times
    private DateTime startDate;
    private DateTime endDate;
    private DateTime estimatedTime;
    //Active
    private boolean active;
    /**
     * Both incident lists are created once and never replaced. The setters copy into the same
     * instances, so a list obtained from a getter keeps reflecting later updates.
     */
    private ArrayList<Incident> expressIncidents = new ArrayList<>();
    private ArrayList<Incident> incidents = new ArrayList<>();
    /**
     * Stays -1 until setLastIncidentsLoad is called.
     */
    private long lastIncidentsLoad = -1;
    //Without device
    private boolean withoutDevice;
    //Current route schedule status
    private RouteScheduleStatus currentRouteScheduleStatus;
    //Actual configuration controls
    private UserConfigurationControls userConfigurationControls;
    //Bad GPS notified
    private boolean badGpsNotified;
    private boolean externalDeviceNotified;
    //Current Stop
    private int currentStop;
    //Bad GPS reported
    private boolean badGPSReported;

    /**
     * RouteSchedule dto constructor.
     *
     * @param jsonObject JSON object of the entity
     * @throws WrongEntityFormatException Something in the format is wrong
     */
    public RouteSchedule(JSONObject jsonObject) throws WrongEntityFormatException, DateException {
        // Id, route, schedule and vehicle are required. A missing key raises JSONException, which
        // becomes a WrongEntityFormatException for the whole entity. Driver, assistant and stop
        // are optional and degrade to null on bad data.
        try {
            this.id = jsonObject.getInt(KeyParameters.General.ID_KEY.getValue());
            JSONObject routeJSONObject = jsonObject.getJSONObject(KeyParameters.Route.KEY.getValue());
            try {
                this.route = new Route(routeJSONObject);
            } catch (WrongEntityFormatException e) {
                throw e;
            }
            JSONObject scheduleJSONObject = jsonObject.getJSONObject(KeyParameters.Schedule.KEY.getValue());
            try {
                this.schedule = new Schedule(scheduleJSONObject);
            } catch (WrongEntityFormatException e) {
                throw e;
            } catch (DateException e) {
                throw e;
            }
            JSONObject vehicleJSONObject = jsonObject.getJSONObject(KeyParameters.Vehicle.KEY.getValue());
            try {
                this.vehicle = new Vehicle(vehicleJSONObject);
            } catch (WrongEntityFormatException e) {
                throw e;
            }
            try {
                // Only WrongEntityFormatException is tolerated here. A driver value that is not a
                // JSON object raises JSONException and fails the entire entity, unlike the
                // assistant below.
                this.driver = jsonObject.has(KeyParameters.RouteSchedule.DRIVER_KEY.getValue()) ?
                        new Person(jsonObject.getJSONObject(
                                KeyParameters.RouteSchedule.DRIVER_KEY.getValue())) : null;
            } catch (WrongEntityFormatException wefe) {
                FirebaseCrashlytics.getInstance().recordException(wefe);
                // The message uses the route name, so the route must be parsed before any optional
                // part. The error is recorded and loading continues with driver left null.
                OnTrackManager.getInstance().getLoadErrors().add(ApplicationManager.getContext()
                        .getString(R.string.main_activity_driver_error, this.route.getName()));
            }
            try {
                // JSONException is caught here too, so any problem with the assistant leaves it
                // null without failing the entity.
                this.assistant = jsonObject.has(KeyParameters.RouteSchedule.ASSISTANT_KEY.getValue()) ?
                        new Person(jsonObject.getJSONObject(
                                KeyParameters.RouteSchedule.ASSISTANT_KEY.getValue())) : null;
            } catch (JSONException | WrongEntityFormatException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                OnTrackManager.getInstance().getLoadErrors().add(ApplicationManager.getContext()
                        .getString(R.string.main_activity_assistant_error, this.route.getName()));
            }
            try {
                // An outdated status is dropped and statusInRoute stays null. Format or date
                // errors still fail the whole entity.
                this.statusInRoute = jsonObject.has(KeyParameters.StatusInRoute.KEY.getValue()) ?
                        new StatusInRoute(jsonObject.getJSONObject(
                                KeyParameters.StatusInRoute.KEY.getValue())) : null;
            } catch (WrongEntityFormatException | DateException e) {
                throw e;
            } catch (OldStatusInRouteException e) {
                //nothing. the old status is simply discarded.
            }
            try {
                this.novelty = jsonObject.has(KeyParameters.Novelty.KEY.getValue()) ?
                        new Novelty(jsonObject.getJSONObject(
                                KeyParameters.Novelty.KEY.getValue()), true) : null;
            } catch (WrongEntityFormatException | DateException e) {
                throw e;
            }
            try {
                // A bad stop is recorded and skipped. Stop stays null, and
                // shouldRecommendCreateAreas then returns false.
                this.stop = jsonObject.has(KeyParameters.Stop.KEY.getValue()) ? new Stop(jsonObject.
                        getJSONObject(KeyParameters.Stop.KEY.getValue())) : null;
            } catch (WrongEntityFormatException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                OnTrackManager.getInstance().getLoadErrors().add(ApplicationManager.getContext()
                        .getString(R.string.main_activity_stop_error, this.route.getName()));
            }
            // Server timestamps are read as UTC and converted to the local zone. An absent key
            // leaves the date null, and null is meaningful to the status logic below.
            startDate = jsonObject.has(KeyParameters.RouteSchedule.START_TIME_KEY.getValue()) ?
                    Operations.stringToDate(
                            Operations.SERVER_DATE_TIME_FORMAT,
                            Operations.UTC_TIME_ZONE,
                            Operations.LOCAL_TIME_ZONE,
                            jsonObject.getString(KeyParameters.RouteSchedule.START_TIME_KEY.getValue())) : null;
            endDate = jsonObject.has(KeyParameters.RouteSchedule.END_TIME_KEY.getValue()) ?
                    Operations.stringToDate(
                            Operations.SERVER_DATE_TIME_FORMAT,
                            Operations.UTC_TIME_ZONE,
                            Operations.LOCAL_TIME_ZONE,
                            jsonObject.getString(KeyParameters.RouteSchedule.END_TIME_KEY.getValue())) : null;
            // Must run last, because it reads startDate, endDate and schedule, and may set active.
            setRouteScheduleStatus();
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.ROUTE_SCHEDULE.getValue());
        }
    }

    /**
     * RouteSchedule dto simple constructor.
     *
     * @param jsonObject JSON object of the entity
     * @throws WrongEntityFormatException Something in the format is wrong
     */
    public RouteSchedule(JSONObject jsonObject, boolean goes) throws WrongEntityFormatException, DateException {
        // Reduced parse that reads only id, route and schedule. Vehicle, crew, dates and status
        // stay null, and active stays false. checkAndFix returns false for such an instance
        // because vehicle is null.
        try {
            this.id = jsonObject.getInt(KeyParameters.General.ID_KEY.getValue());
            JSONObject routeJSONObject = jsonObject.getJSONObject(KeyParameters.Route.KEY.getValue());
            try {
                this.route = new Route(routeJSONObject, goes);
            } catch (WrongEntityFormatException e) {
                throw e;
            }
            JSONObject scheduleJSONObject = jsonObject.getJSONObject(KeyParameters.Schedule.KEY.getValue());
            try {
                this.schedule = new Schedule(scheduleJSONObject);
            } catch (WrongEntityFormatException e) {
                throw e;
            } catch (DateException e) {
                throw e;
            }
        } catch (JSONException e) {
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.ROUTE_SCHEDULE.getValue());
        }
    }

    /**
     * Returns {@link #id}.
     *
     * @return {@link #id}
     */
    public int getId() {
        return this.id;
    }

    /**
     * Returns {@link #route}.
     *
     * @return {@link #route}
     */
    public Route getRoute() {
        return this.route;
    }

    /**
     * Returns {@link #schedule}.
     *
     * @return {@link #schedule}
     */
    public Schedule getSchedule() {
        return this.schedule;
    }

    /**
     * Returns {@link #vehicle}.
     *
     * @return {@link #vehicle}
     */
    public Vehicle getVehicle() {
        return this.vehicle;
    }

    /**
     * Returns {@link #driver}.
     *
     * @return {@link #driver}
     */
    public Person getDriver() {
        return this.driver;
    }

    /**
     * Returns {@link #assistant}.
     *
     * @return {@link #assistant}
     */
    public Person getAssistant() {
        return this.assistant;
    }

    /**
     * Returns {@link #statusInRoute}.
     *
     * @return {@link #statusInRoute}
     */
    public StatusInRoute getStatusInRoute() {
        return this.statusInRoute;
    }

    /**
     * Sets {@link #statusInRoute}.
     *
     * @param statusInRoute new {@link #statusInRoute}
     */
    public void setStatusInRoute(StatusInRoute statusInRoute) {
        this.statusInRoute = statusInRoute;
    }

    /**
     * Returns {@link #novelty}.
     *
     * @return {@link #novelty}
     */
    public Novelty getNovelty() {
        return this.novelty;
    }

    /**
     * Sets {@link #novelty}.
     *
     * @param newNovelty new {@link #novelty}
     */
    public void setNovelty(Novelty newNovelty) {
        this.novelty = newNovelty;
    }

    /**
     * Returns {@link #stop}.
     *
     * @return {@link #stop}
     */
    public Stop getStop() {
        return this.stop;
    }

    /**
     * Returns the {@link #startDate}.
     *
     * @return {@link #startDate}
     */
    public DateTime getStartDate() {
        return startDate;
    }

    /**
     * Sets the {@link #startDate}.
     *
     * @param startDate new {@link #startDate}
     */
    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    /**
     * Returns the {@link #endDate}
     *
     * @return {@link #endDate}
     */
    public DateTime getEndDate() {
        return endDate;
    }

    /**
     * Sets the {@link #endDate}
     *
     * @param endDate new {@link #endDate}
     */
    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns the {@link #estimatedTime}.
     *
     * @return {@link #estimatedTime}
     */
    public DateTime getEstimatedTime() {
        return estimatedTime;
    }

    /**
     * Sets the {@link #estimatedTime}.
     *
     * @param estimatedTime new {@link #estimatedTime}
     */
    public void setEstimatedTime(DateTime estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    /**
     * Returns {@link #active}.
     *
     * @return {@link #active}
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Sets {@link #active}.
     *
     * @param active new {@link #active}
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns if this route is tracking without device.
     *
     * @return {@link #withoutDevice}
     */
    public boolean isWithoutDevice() {
        return withoutDevice;
    }

    /**
     * Sets {@link #withoutDevice}
     *
     * @param withoutDevice new {@link #withoutDevice}
     */
    public void setWithoutDevice(boolean withoutDevice) {
        this.withoutDevice = withoutDevice;
    }

    /**
     * Returns {@link #currentRouteScheduleStatus}.
     *
     * @return {@link #currentRouteScheduleStatus}
     */
    public RouteScheduleStatus getCurrentRouteScheduleStatus() {
        return currentRouteScheduleStatus;
    }

    /**
     * Sets {@link #currentRouteScheduleStatus}
     *
     * @param currentRouteScheduleStatus new {@link #currentRouteScheduleStatus}.
     */
    public void setCurrentRouteScheduleStatus(RouteScheduleStatus currentRouteScheduleStatus) {
        this.currentRouteScheduleStatus = currentRouteScheduleStatus;
    }

    /**
     * Returns the {@link #userConfigurationControls}
     *
     * @return {@link #userConfigurationControls}
     */
    public UserConfigurationControls getUserConfigurationControls() {
        return userConfigurationControls;
    }

    /**
     * Sets the {@link #userConfigurationControls}
     *
     * @param userConfigurationControls new {@link #userConfigurationControls}
     */
    public void setUserConfigurationControls(UserConfigurationControls userConfigurationControls) {
        this.userConfigurationControls = userConfigurationControls;
    }

    /**
     * Returns {@link #badGpsNotified}.
     *
     * @return {@link #badGpsNotified}
     */
    public boolean isBadGpsNotified() {
        return badGpsNotified;
    }

    /**
     * Sets {@link #badGpsNotified}.
     *
     * @param badGpsNotified {@link #badGpsNotified}
     */
    public void setBadGpsNotified(boolean badGpsNotified) {
        this.badGpsNotified = badGpsNotified;
    }

    /**
     * Returns {@link #externalDeviceNotified}.
     *
     * @return {@link #externalDeviceNotified}
     */
    public boolean isExternalDeviceNotified() {
        return externalDeviceNotified;
    }

    /**
     * Sets {@link #externalDeviceNotified}.
     *
     * @param externalDeviceNotified {@link #externalDeviceNotified}
     */
    public void setExternalDeviceNotified(boolean externalDeviceNotified) {
        this.externalDeviceNotified = externalDeviceNotified;
    }

    /**
     * Returns {@link #currentStop}.
     *
     * @return {@link #currentStop}
     */
    public int getCurrentStop() {
        return currentStop;
    }

    /**
     * Sets {@link #currentStop}.
     *
     * @param currentStop {@link #currentStop}
     */
    public void setCurrentStop(int currentStop) {
        this.currentStop = currentStop;
    }

    /**
     * Returns {@link #badGPSReported}.
     *
     * @return {@link #badGPSReported}
     */
    public boolean isBadGPSReported() {
        return badGPSReported;
    }

    /**
     * Sets {@link #badGPSReported}.
     *
     * @param badGPSReported {@link #badGPSReported}
     */
    public void setBadGPSReported(boolean badGPSReported) {
        this.badGPSReported = badGPSReported;
    }

    /**
     * Gets list of {@link #expressIncidents}
     *
     * @return {@link #expressIncidents}
     */
    public ArrayList<Incident> getExpressIncidents() {
        return expressIncidents;
    }

    /**
     * Sets the {@link #expressIncidents}
     *
     * @param expressIncidents new {@link #expressIncidents}.
     */
    public void setExpressIncidents(ArrayList<Incident> expressIncidents) {
        this.expressIncidents.clear();
        this.expressIncidents.addAll(expressIncidents);
    }

    /**
     * Returns {@link #incidents}
     *
     * @return {@link #incidents}
     */
    public ArrayList<Incident> getIncidents() {
        return incidents;
    }

    /**
     * Sets {@link #incidents}
     *
     * @param incidents new {@link #incidents}
     */
    public void setIncidents(ArrayList<Incident> incidents) {
        this.incidents.clear();
        this.incidents.addAll(incidents);
    }

    /**
     * Gets {@link #lastIncidentsLoad}
     *
     * @return {@link #lastIncidentsLoad}
     */
    public long getLastIncidentsLoad() {
        return lastIncidentsLoad;
    }

    /**
     * Sets {@link #lastIncidentsLoad}
     *
     * @param lastIncidentsLoad new {@link #lastIncidentsLoad}
     */
    public void setLastIncidentsLoad(long lastIncidentsLoad) {
        this.lastIncidentsLoad = lastIncidentsLoad;
    }

    //Route Schedule status enum.
    public enum RouteScheduleStatus {
        NOT_STARTED,
        STARTED,
        FINISHED,
        DONT_OPERATE,
        STARTED_WITHOUT_DEVICE,
        FINISHED_WITHOUT_DEVICE
    }

    /**
     * Returns the {@link RouteScheduleStatus} for this route schedule.
     *
     * @return the status computed from the dates and the schedule
     */
    public RouteScheduleStatus getRouteScheduleStatus() {
        // Pure counterpart of setRouteScheduleStatus: it computes the same status without storing
        // it or touching active, so the two branches must be kept identical. A start without an
        // end means running, and both means finished. An end date without a start date is ignored
        // and the schedule decides.
        if (this.startDate != null && this.endDate == null) {
            return RouteScheduleStatus.STARTED;
        } else if (this.startDate != null) {
            return RouteScheduleStatus.FINISHED;
        } else {
            // Evaluated against the current device time, so repeated calls can return different
            // results as the clock advances.
            DateTime today = DateTime.now();
            //Check if the route operates in the given date.
            if (this.schedule.operatesGivenDay(today.getDayOfWeek())) {
                // Builds today's window from the schedule's time of day only, in the device's
                // default zone. The schedule's own date is discarded.
                DateTime scheduleStartTimeForToday = new DateTime(
                        today.getYear(),
                        today.getMonthOfYear(),
                        today.getDayOfMonth(),
                        this.schedule.getStartTime().getHourOfDay(),
                        this.schedule.getStartTime().getMinuteOfHour(),
                        this.schedule.getStartTime().getSecondOfMinute(),
                        DateTimeZone.forID(TimeZone.getDefault().getID()));
                DateTime scheduleEndTimeForToday = new DateTime(
                        today.getYear(),
                        today.getMonthOfYear(),
                        today.getDayOfMonth(),
                        this.schedule.getEndTime().getHourOfDay(),
                        this.schedule.getEndTime().getMinuteOfHour(),
                        this.schedule.getEndTime().getSecondOfMinute(),
                        DateTimeZone.forID(TimeZone.getDefault().getID()));
                // Schedule times carry no date, so a schedule whose end time is earlier than its
                // start crosses midnight, and the end moves to tomorrow. Example: start 22:00 and
                // end 02:00 give a window from 22:00 today to 02:00 tomorrow.
                if (this.schedule.getEndTime().toLocalTime().isBefore(this.schedule.getStartTime().toLocalTime())) {
                    scheduleEndTimeForToday = scheduleEndTimeForToday.plusDays(1);
                }
                // Both bounds are inclusive. Exactly at the start or end time counts as running.
                if (today.getMillis() >= scheduleStartTimeForToday.getMillis() && today.getMillis() <= scheduleEndTimeForToday.getMillis()) {
                    return RouteScheduleStatus.STARTED_WITHOUT_DEVICE;
                } else if (today.getMillis() < scheduleStartTimeForToday.getMillis()) {
                    return RouteScheduleStatus.NOT_STARTED;
                } else {
                    return RouteScheduleStatus.FINISHED_WITHOUT_DEVICE;
                }
            } else {
                return RouteScheduleStatus.DONT_OPERATE;
            }
        }
    }

    /**
     * Sets the {@link RouteScheduleStatus} for this route schedule.
     */
    public void setRouteScheduleStatus() {
        // Stores the status derived exactly as in getRouteScheduleStatus. Active is only ever set
        // to true here and is never reset to false, so a previous true value survives a
        // recomputation.
        if (this.startDate != null && this.endDate == null) {
            this.currentRouteScheduleStatus = RouteScheduleStatus.STARTED;
            this.active = true;
        } else if (this.startDate != null) {
            this.currentRouteScheduleStatus = RouteScheduleStatus.FINISHED;
        } else {
            DateTime today = DateTime.now();
            //Check if the route operates in the given date.
            if (this.schedule.operatesGivenDay(today.getDayOfWeek())) {
                DateTime scheduleStartTimeForToday = new DateTime(
                        today.getYear(),
                        today.getMonthOfYear(),
                        today.getDayOfMonth(),
                        this.schedule.getStartTime().getHourOfDay(),
                        this.schedule.getStartTime().getMinuteOfHour(),
                        this.schedule.getStartTime().getSecondOfMinute(),
                        DateTimeZone.forID(TimeZone.getDefault().getID()));
                DateTime scheduleEndTimeForToday = new DateTime(
                        today.getYear(),
                        today.getMonthOfYear(),
                        today.getDayOfMonth(),
                        this.schedule.getEndTime().getHourOfDay(),
                        this.schedule.getEndTime().getMinuteOfHour(),
                        this.schedule.getEndTime().getSecondOfMinute(),
                        DateTimeZone.forID(TimeZone.getDefault().getID()));
                if (this.schedule.getEndTime().toLocalTime().isBefore(this.schedule.getStartTime().toLocalTime())) {
                    scheduleEndTimeForToday = scheduleEndTimeForToday.plusDays(1);
                }
                if (today.getMillis() >= scheduleStartTimeForToday.getMillis() && today.getMillis() <= scheduleEndTimeForToday.getMillis()) {
                    this.currentRouteScheduleStatus = RouteScheduleStatus.STARTED_WITHOUT_DEVICE;
                    this.active = true;
                } else if (today.getMillis() < scheduleStartTimeForToday.getMillis()) {
                    this.currentRouteScheduleStatus = RouteScheduleStatus.NOT_STARTED;
                } else {
                    this.currentRouteScheduleStatus = RouteScheduleStatus.FINISHED_WITHOUT_DEVICE;
                }
            } else {
                this.currentRouteScheduleStatus = RouteScheduleStatus.DONT_OPERATE;
            }
        }
    }

    /**
     * If the driver or assistant has information.
     *
     * @return true if has info, false if not.
     */
    public boolean hasDriverOrAssistantInformation() {
        // True when at least one of driver or assistant exists and has a non-null mobile phone. A
        // person without a phone does not count.
        return !(((this.driver == null) || this.driver.getMobilePhone() == null)) || !((this.assistant == null) || this.assistant.getMobilePhone() == null);
    }

    /**
     * If the route schedule is available.
     *
     * @return true if yes, false if not.
     */
    public boolean isAvailable() {
        // No novelty means the run applies as scheduled.
        if (this.novelty == null) {
            return true;
        }
        // Absence, pick-up and block types always exclude this run. Route-change types keep it
        // only when this route is the novelty's destination route. Any other type leaves it
        // available.
        switch (this.novelty.getSelectedNoveltyCategory().getNoveltyType()) {
            case ABSENCE:
                return false;
            case PICKED_UP:
                return false;
            case BLOCKED:
                return false;
            case ROUTE_CHANGE:
                System.out.println("YAY nov: " + this.novelty.getId());
                return this.route.getId() == this.novelty.getSelectedDestinationRoute().getId();
            case ROUTE_CHANGE_AS_ABSENCE:
                return this.route.getId() == this.novelty.getSelectedDestinationRoute().getId();
            case ROUTE_CHANGE_WITH_GUARDIAN:
                return this.route.getId() == this.novelty.getSelectedDestinationRoute().getId();
        }
        return true;
    }

    /**
     * Indicates if creating areas should be recommended, that is, if no area of this route
     * lies within 200 meters of the stop.
     *
     * @return true if areas should be recommended, false otherwise.
     */
    public boolean shouldRecommendCreateAreas() {
        // Uses the organization of the currently selected trackable, not the lookup done by
        // getOrganization.
        Trackable currentTrackable = OnTrackManager.getInstance().getSelectedTrackable();
        Organization organization = currentTrackable.getOrganization();
        // Without a stop or an organization there is nothing to measure, so no recommendation is
        // made.
        if (this.stop != null && organization != null) {
            boolean shouldRecommendCreateAreas = true;
            // Only areas linked to this route are considered. One such area within range is enough
            // to suppress the recommendation.
            for (Area area : organization.getUser().getAreas()) {
                if (area.hasRoute(this.route.getId())) {
                    LatLng areaCoordinate = new LatLng(area.getLatitude(), area.getLongitude());
                    LatLng stopCoordinate = new LatLng(this.stop.getLatitude(), this.stop.getLongitude());
                    float[] results = new float[1];
                    // Location.distanceBetween writes the distance in meters into results[0].
                    Location.distanceBetween(areaCoordinate.latitude, areaCoordinate.longitude,
                            stopCoordinate.latitude, stopCoordinate.longitude, results);
                    // 200 m threshold, inclusive. An area exactly 200 m from the stop still counts
                    // as covering it.
                    if (results[0] <= 200.0F) {
                        shouldRecommendCreateAreas = false;
                    }
                }
            }
            return shouldRecommendCreateAreas;
        }
        return false;
    }

    /**
     * Returns the current {@link Organization}
     *
     * @return current {@link Organization}
     */
    public Organization getOrganization() {
        // Matches by id rather than by reference, so a separate copy of the same run resolves to
        // the same organization. Returns the first match, or null when no loaded organization
        // contains this id.
        for (Organization organization : OnTrackManager.getInstance().getOrganizations()) {
            for (Trackable trackable : organization.getUser().getTrackables()) {
                for (RouteSchedule schedule : trackable.getRouteSchedules()) {
                    if (this.id == schedule.id) {
                        return organization;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Verifies if the current route schedule was finished later than the param.
     *
     * @param routeSchedule route schedule to compare with
     * @return true if was finished later, false otherwise.
     */
    public boolean finishedLaterThan(RouteSchedule routeSchedule) {
        // Compares actual end times where recorded and otherwise the scheduled end time, on either
        // side. The comparison is strict, so equal times return false.
        if (this.endDate != null) {
            return this.endDate.getMillis() > (routeSchedule.endDate != null ? routeSchedule.endDate.getMillis() : routeSchedule.schedule.getEndTime().getMillis());
        }
        return this.schedule.getEndTime().getMillis() > (routeSchedule.endDate != null ? routeSchedule.endDate.getMillis() : routeSchedule.schedule.getEndTime().getMillis());
    }

    /**
     * Check and fix possible lack or errors in entity data. Return true if
     * the entity is corrected.
     *
     * @return True if entity is corrected, false if not.
     */
    public boolean checkAndFix() {
        // Check and fix novelty.
        if (this.novelty != null) {
            // An invalid novelty is dropped rather than failing the entity. It runs first, so this
            // cleanup happens even when a later check returns false.
            this.novelty = this.novelty.checkAndFix() ? this.novelty : null;
        }
        // Check and fix route.
        if (this.route == null || !this.route.checkAndFix()) {
            return false;
        }
        // Check and fix schedule.
        if (this.schedule == null || !this.schedule.checkAndFix()) {
            return false;
        }
        // Check and fix vehicle.
        if (this.vehicle == null || !this.vehicle.checkAndFix()) {
            return false;
        }
        // Check and fix status in route.
        if (this.statusInRoute != null && !this.statusInRoute.checkAndFix()) {
            return false;
        }
        // Entity correct. Return true.
        return true;
    }
}
