/*
 * Keeps one realtime socket connection and at most one subscribed device channel, and turns each
 * location event on it into a tracked point for the app's listener. The constructor connects at
 * once. subscribeToDeviceChannel swaps channels, pause and resume drop and rebuild the
 * subscription for the remembered device id, and reset reconnects and forgets it. onEvent unwraps
 * each incoming payload into JSON, then saves the last tracked date to shared preferences before
 * updating the marker.
 */
package co.pellavio.ontrack.managers;

import android.util.Pair;

import co.pellavio.ontrack.entities.TrackedPoint;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pusher.client.Pusher;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public class PusherManager implements ConnectionEventListener, SubscriptionEventListener{

    //Variables to manage the socket initial configuration data
    public static final String PUSHER_API_KEY = "YOUR_PUSHER_API_KEY";
    private static final String LOCATION_EVENT = "location_event";

    private Pusher pusher;
    /**
     * Built at class load, so a connection is already open by the first getInstance call.
     */
    private static final PusherManager instance = new PusherManager();
    /**
     * The device id and its channel; kept after pause and unsubscribeFromDeviceChannel so that
     * resume can subscribe again, and cleared only by reset.
     */
    private Pair<String, Channel> deviceChannelPair;

    //Private constructor to avoid client applications to use constructor
    private PusherManager() {
        connect();
    }

    private void connect() {
        String server = System.getProperty("ontrack.server");
        pusher = server == null ? new Pusher(PUSHER_API_KEY) : new Pusher(PUSHER_API_KEY, new com.pusher.client.PusherOptions()
                .setHost("127.0.0.1").setWsPort(Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)) + 1).setEncrypted(false));
        // This object receives every connection state change, and its handlers do nothing with
        // them.
        pusher.connect(this, ConnectionState.ALL);
    }

    public static PusherManager getInstance() {
        return instance;
    }


    /**
     * A fresh start (splash, logout): the device channel is forgotten and the connection is made
     * again with the current settings.
     */
    public void reset() {
        pusher.disconnect();
        // Clearing the pair turns pause, resume and unsubscribeFromDeviceChannel into no-ops until
        // the next subscribeToDeviceChannel.
        deviceChannelPair = null;
        connect();
    }

    public void subscribeToDeviceChannel(String deviceId) {
        // Drops the previous device's channel so that events from only one device arrive.
        if (deviceChannelPair != null) pusher.unsubscribe(deviceChannelPair.first);
        Channel channel = pusher.subscribe(deviceId);
        channel.bind(LOCATION_EVENT, this);
        deviceChannelPair = new Pair<>(deviceId, channel);
    }

    public void unsubscribeFromDeviceChannel() {
        if (deviceChannelPair != null) pusher.unsubscribe(deviceChannelPair.first);
    }

    public void pause() {
        if (deviceChannelPair != null) pusher.unsubscribe(deviceChannelPair.first);
    }

    public void resume() {
        if (deviceChannelPair != null) {
            // Unsubscribing first avoids a second subscription to the same name; the new channel
            // is bound to location events again and stored in place of the old one.
            pusher.unsubscribe(deviceChannelPair.first);
            Channel channel = pusher.subscribe(deviceChannelPair.first);
            channel.bind(LOCATION_EVENT, this);
            deviceChannelPair = new Pair<>(deviceChannelPair.first, channel);
        }
    }

    @Override
    public void onConnectionStateChange(ConnectionStateChange change) {

    }

    @Override
    public void onError(String message, String code, Exception e) {
    }

    @Override
    public void onEvent(String channelName, String eventName, final String data) {
        // Strip the surrounding quotes and unescape the payload before parsing
        String strProperJson = data.substring(1, data.length() - 1);
        // Unescaping is chosen from the second or third character. For example, the stripped text
        // {\"lat\":1} has a backslash at index 1 and becomes {"lat":1}; every backslash is
        // removed, including any inside values.
        if (strProperJson.charAt(1) == '\\' || strProperJson.charAt(2) == '\\') {
            strProperJson = strProperJson.replaceAll("\\\\", "");
        }
        // Payloads sent as bare key-value pairs are wrapped in braces so that JSONObject can parse
        // them.
        if (!strProperJson.startsWith("{")) {
            strProperJson = "{" + strProperJson + "}";
        }
        try {
            JSONObject json = new JSONObject(strProperJson);
            // Other event names are parsed but ignored, and location events that arrive with no
            // listener registered are dropped.
            if (eventName.equals(LOCATION_EVENT)) {
                if (ApplicationManager.getOnTrackListener() != null) {
                    try {
                        TrackedPoint trackedPoint = new TrackedPoint(json);
                        // The date is stored in UTC with the server date format before the marker
                        // is updated; an entity or date parse failure skips both steps and is
                        // recorded in Crashlytics.
                        SharedPreferencesManager.setSharedPreference("LAST_DATE_TRACKED_ROUTE",
                                Operations.dateToString(Operations.SERVER_DATE_FORMAT, Operations.UTC_TIME_ZONE, Operations.UTC_TIME_ZONE, DateTime.now().withZone(DateTimeZone.UTC)));
                        ApplicationManager.getOnTrackListener().updateMarker(trackedPoint);
                    } catch (WrongEntityFormatException | DateException exception) {
                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                }
            }
        } catch (JSONException e) {
            //Malformed payloads are ignored
        }
    }
}
