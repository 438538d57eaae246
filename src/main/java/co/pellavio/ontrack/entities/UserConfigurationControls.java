package co.pellavio.ontrack.entities;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * The map controls the user left on a route schedule (camera and whether the map follows the
 * vehicle), kept on the RouteSchedule so they can be restored when it is selected again.
 */
public class UserConfigurationControls {

    private CameraPosition cameraPosition;
    private boolean followVehicle;

    public UserConfigurationControls(CameraPosition cameraPosition, boolean followVehicle) {
        this.cameraPosition = cameraPosition;
        this.followVehicle = followVehicle;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public boolean isFollowVehicle() {
        return followVehicle;
    }
}
