package co.pellavio.ontrack.managers;

import com.google.firebase.FirebaseApp;

/**
 * Robolectric runs this in place of ApplicationManager. It starts no content providers, so
 * Firebase is initialised here as the manifest's FirebaseInitProvider does on a device.
 */
public class TestApplicationManager extends ApplicationManager {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
