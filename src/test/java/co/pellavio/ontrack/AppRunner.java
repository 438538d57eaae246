package co.pellavio.ontrack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.pellavio.ontrack.activities.StartActivity;

import global.ontrack.utilsmodule.managers.WebServicesManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs the app as a user meets it: starts an activity, lets its timers, requests and answers run,
 * and follows every activity it opens, until the screen stays put.
 */
public final class AppRunner {

    /** What drives each activity started here through its lifecycle. */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    private AppRunner() {
    }

    /**
     * Lets the main looper and the request threads run for the given time, and on while a web
     * service request is still out (up to 20 s more).
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        long limit = end + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end || (requestsRunning() && System.currentTimeMillis() < limit));
    }

    /**
     * Back to the system clock after a test fixed it, and the stamped load cleared: stamped on the
     * fixed clock it would read as an hour away, and BaseActivity would restart the app.
     */
    public static void freeClock() {
        org.joda.time.DateTimeUtils.setCurrentMillisSystem();
        co.pellavio.ontrack.managers.OnTrackManager.getInstance().setLastCACOLoad(0);
    }

    private static boolean requestsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof WebServicesManager && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /** Starts the activity of the intent and follows the activities it opens. */
    public static Activity start(Intent intent) {
        Activity activity = launch(intent);
        return follow(activity);
    }

    /**
     * Logs in as a user does, from the start screen through the log-in form, and returns the
     * screen reached (the home screen when the credentials are right).
     */
    public static Activity logIn(String user, String password) {
        Activity start = start(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        start.findViewById(R.id.b_login).performClick();
        Activity login = follow(start);
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.b_login).performClick();
        return follow(login);
    }

    /** Follows the activities that the given one opens, one after another. */
    public static Activity follow(Activity activity) {
        for (int i = 0; i < 20; i++) {
            settle(1500);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                return activity;
            }
            // A system screen (permission prompt, settings, another app) is not the app's: the
            // app's screen stays.
            if (next.getComponent() != null && next.getComponent().getClassName().startsWith("co.pellavio.ontrack")) {
                activity = launch(next);
            }
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pauses and resumes the activity, as when another window takes the focus for a while. */
    public static void pauseAndResume(Activity activity) {
        controllers.get(activity).pause().resume();
        settle(500);
    }

    /** Rebuilds the activity from its saved state, as a rotation does, and returns the new one. */
    public static Activity recreate(Activity activity) {
        ActivityController<? extends Activity> controller = controllers.remove(activity);
        controller.recreate();
        controllers.put(controller.get(), controller);
        settle(1500);
        return controller.get();
    }

    /** The activity's name and every text shown on it and on its dialogs. */
    public static String describe(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        collect(activity.getWindow().getDecorView(), text);
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    collect(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), text);
                }
            }
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
