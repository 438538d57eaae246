package co.pellavio.ontrack.listeners;

import co.pellavio.ontrack.entities.DisplayableNotification;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.entities.TrackedPoint;

/**
 * Events from pushes, Pusher, Firestore and local timers that the current screen reacts to.
 * The visible activity registers itself through ApplicationManager.setOnTrackListener.
 */
public interface OnTrackListener {

    /**
     * A notification to show as an in-app banner.
     */
    void onNewNotification(DisplayableNotification notification);

    /**
     * A new location of the device tracking the selected route.
     */
    void updateMarker(TrackedPoint trackedPoint);

    /**
     * A route schedule was added to a trackable.
     */
    void onNewRouteSchedule(RouteSchedule routeSchedule, Trackable trackable);

    /**
     * The trackable's status in its route changed.
     */
    void updateTrackableStatus(Trackable trackable);

    void startRoute(RouteSchedule routeSchedule);

    void finishRoute(RouteSchedule routeSchedule);

    /**
     * The selected route's state should be redrawn.
     */
    void updateStatus();

    /**
     * New estimated arrival times were read.
     */
    void updateEstimatedTime();

    /**
     * The tracking device of the selected route schedule's vehicle was replaced or changed.
     */
    void onDeviceNovelty();
}
