package co.pellavio.ontrack.services;

import androidx.annotation.NonNull;

import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.PushManager;
import co.pellavio.ontrack.parameters.SharedPreferencesParameters;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import org.json.JSONObject;

/**
 * Service that receives messages from Firebase and handles them
 */

public class OnTrackFireBaseMessageService extends FirebaseMessagingService {

    /**
     * Action to perform when receiving a new remote message
     *
     * @param message message received
     */

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        try{
            // A message with a data payload goes to PushManager.handleData as JSON. A message with
            // no data, or an empty map, is shown as a plain message.
            if (message.getData() != null && !message.getData().isEmpty()) {
                JSONObject object = new JSONObject(message.getData());
                PushManager.getInstance().handleData(object);
            } else {
                PushManager.getInstance().showPlainMessage(message);
            }
        }
        catch (Exception ex){
            // Any failure while parsing or handling is recorded in Crashlytics, so a malformed
            // push does not crash the service.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }


    @Override
    public void onNewToken(@NonNull String token) {
        // The first token is only stored. A later token is sent through ApplicationManager only
        // when a session exists and the token differs. The stored value is not overwritten here in
        // that case; without a session the later token is stored.
        String oldToken = SharedPreferencesManager.getSharedPreference(SharedPreferencesParameters.DEVICE_TOKEN);
        if(oldToken == null){
            SharedPreferencesManager.setSharedPreference(SharedPreferencesParameters.DEVICE_TOKEN, token);
        }else{
            // A non-null SESSION_TOKEN is taken as meaning the user is logged in.
            String isLoggedIn = SharedPreferencesManager.getSharedPreference(SharedPreferencesParameters.SESSION_TOKEN);
            if((isLoggedIn != null) && !oldToken.equals(token))
                ApplicationManager.updateDeviceToken(token);
            else if(isLoggedIn == null)
                SharedPreferencesManager.setSharedPreference(SharedPreferencesParameters.DEVICE_TOKEN, token);
        }
    }
}
