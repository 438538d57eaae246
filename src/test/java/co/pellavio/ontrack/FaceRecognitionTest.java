/*
 * Drives the face-recognition screens under Robolectric. Each test logs in, opens the first
 * organization's people list and taps a person, and the enrolling tests each use a different
 * person against one StubServer shared by the class. Screens are reached through a local follow
 * that skips component-less intents, so the camera permission prompt never opens. Photos are files
 * written by photo, whose bytes vary only with the given name. capture puts such a file into the
 * take-photo screen's private field, and verify invokes the verify screen's private recognizeWS,
 * both through reflection, so renaming either member breaks these tests.
 */
package co.pellavio.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import co.pellavio.ontrack.activities.FaceRecognitionDoneActivity;
import co.pellavio.ontrack.activities.FaceRecognitionLastStepActivity;
import co.pellavio.ontrack.activities.FaceRecognitionProgressActivity;
import co.pellavio.ontrack.activities.FaceRecognitionSelectTrackableActivity;
import co.pellavio.ontrack.activities.FaceRecognitionStartActivity;
import co.pellavio.ontrack.activities.FaceRecognitionTakePhotoActivity;
import co.pellavio.ontrack.activities.FaceRecognitionTermsAndConditionsActivity;
import co.pellavio.ontrack.activities.FaceRecognitionVerifyActivity;
import co.pellavio.ontrack.activities.HomeActivity;
import co.pellavio.ontrack.entities.FaceRecognitionPerson;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import stubs.server.StubServer;

/**
 * Face recognition from the home screen: pick a person, read the terms, enrol four photos, verify a
 * face and delete the enrolment, against the Rekognition stand-in of the server replacement. The
 * camera is a device that Robolectric lacks: the camera permission stays unanswered, so CameraX
 * never starts, and the test hands the screens the captured file as the camera's callback would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class FaceRecognitionTest {

    /**
     * Static and started once for the whole class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // No outage is set in this class, so the server is only stopped.
        server.stop();
    }

    @Test
    public void aPersonWithoutFacesOpensTheStartScreen() {
        Activity people = openPeople("parent@example.com", "parent123");
        // The logged-in user's own row has no trackable and nothing enrolled yet.
        assertTrue(AppRunner.describe(people).contains("[Me] [Not started]"));
        // "user" selects that row, the one without a trackable (see pick).
        Activity start = pick(people, "user");
        assertEquals(FaceRecognitionStartActivity.class, start.getClass());
    }

    @Test
    public void theTermsComeFromTheSchoolApi() {
        Activity start = pick(openPeople("parent@example.com", "parent123"), "user");
        start.findViewById(R.id.tv_terms).performClick();
        // Uses the local follow, not AppRunner.follow, so a permission prompt would be skipped.
        Activity terms = follow(start);
        assertEquals(FaceRecognitionTermsAndConditionsActivity.class, terms.getClass());
        // The full text is compared, so any change to the seeded terms breaks this check.
        assertEquals("Face recognition terms of Colegio Los Andes", ((TextView) terms.findViewById(R.id.tv_terms)).getText().toString());
    }

    @Test
    public void enrolmentTakesFourPhotosAndThePersonIsComplete() throws Exception {
        Activity people = openPeople("parent@example.com", "parent123");
        // Four photos finish the enrolment, so enrol accepts the closing dialog and lands on the
        // last step.
        Activity last = enrol(pick(people, "ST-001"), "sofia", 4);
        assertEquals(FaceRecognitionLastStepActivity.class, last.getClass());
        // The server's face_registers records must now hold an entry with that id.
        assertTrue(server.records("face_registers").contains("\"id\":1001"));
        // Back on the list the person counts as complete and opens the done screen with the date.
        last.onBackPressed();
        // The back press finishes the last step, and follow returns the list.
        people = follow(last);
        assertTrue(AppRunner.describe(people), AppRunner.describe(people).contains("[Sofia] [Gomez] [Complete]"));
        Activity done = pick(people, "ST-001");
        assertEquals(FaceRecognitionDoneActivity.class, done.getClass());
        String date = ((TextView) done.findViewById(R.id.tv_date)).getText().toString();
        // The date line must read two digits, a word and four digits, then in parentheses two
        // digits, a colon, two digits, a space and more text.
        assertTrue(date, date.matches("\\d{2} \\w+ \\d{4} \\(\\d{2}:\\d{2} .+\\)"));
        // Reset with a session the server no longer knows: its delete fails, so nothing reads as deleted.
        SharedPreferencesManager.setSharedPreference("SESSION_TOKEN", "expired");
        // The token was replaced above, so the delete request goes out with a session the server
        // rejects.
        done.findViewById(R.id.b_reset).performClick();
        AppRunner.settle(500);
        // Confirms the reset through the first option of the two-option dialog.
        clickDialog(done, "twoOptionsInformationDialogFragment", R.id.b_first_option);
        AppRunner.settle(2000);
        // With the delete refused, the success message must not appear.
        assertFalse(AppRunner.describe(done), AppRunner.describe(done).contains("The face records were deleted"));
    }

    @Test
    public void aPartlyEnrolledPersonOpensTheProgressScreenAndTheEnrolmentCanBeDeleted() throws Exception {
        // One photo out of four makes enrol return the take-photo screen, because the closing
        // dialog only comes after the fourth.
        Activity take = enrol(pick(openPeople("parent@example.com", "parent123"), "ST-002"), "mateo", 1);
        take.onBackPressed();
        // Back from the take-photo screen returns to the people list.
        Activity people = follow(take);
        assertTrue(AppRunner.describe(people).contains("[Mateo] [Gomez] [In progress]"));
        Activity progress = pick(people, "ST-002");
        assertEquals(FaceRecognitionProgressActivity.class, progress.getClass());
        // One of four photos taken: 1/4 gives 25%.
        assertEquals("Progress: 25%", ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString());

        progress.findViewById(R.id.b_reset).performClick();
        AppRunner.settle(500);
        // The first option confirms the delete.
        clickDialog(progress, "twoOptionsInformationDialogFragment", R.id.b_first_option);
        AppRunner.settle(2000);
        assertTrue(AppRunner.describe(progress).contains("The face records were deleted"));
        // Accepting the information dialog finishes the progress screen.
        clickDialog(progress, "informationDialogFragment", R.id.b_accept);
        assertTrue(progress.isFinishing());
        // The enrolment's register is gone from the server's records.
        assertFalse(server.records("face_registers").contains("\"id\":1002"));
        // The list is started directly because the progress screen is finishing. It loads again
        // and shows the person unenrolled.
        people = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), FaceRecognitionSelectTrackableActivity.class));
        assertTrue(AppRunner.describe(people).contains("[Mateo] [Gomez] [Not started]"));
    }

    @Test
    public void verifyRecognisesTheEnrolledFaceAndRefusesAnother() throws Exception {
        // An employee account, whose own trackable is enrolled here.
        Activity people = openPeople("teacher@example.com", "teacher123");
        // The photos are named after the person with suffixes -1 to -4.
        Activity last = enrol(pick(people, "EM-001"), "ana", 4);
        // The last step offers verification directly.
        last.findViewById(R.id.b_verify).performClick();
        Activity verify = follow(last);
        assertEquals(FaceRecognitionVerifyActivity.class, verify.getClass());

        // A photo whose bytes match no enrolled photo.
        verify(verify, photo("stranger"));
        assertTrue(AppRunner.describe(verify).contains("No registered face matches this photo."));
        // The no-match dialog is dismissed before the second attempt.
        clickDialog(verify, "informationDialogFragment", R.id.b_accept);

        // This name equals the second enrolled photo's name, so the file bytes are identical to
        // that photo even though the file names differ.
        verify(verify, photo("ana-2"));
        // An identical photo gives a similarity of 100.0.
        assertTrue(AppRunner.describe(verify), AppRunner.describe(verify).contains("Ana was recognized with a similarity of 100.0."));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and opens the face recognition people of the first organization. */
    private static Activity openPeople(String user, String password) {
        Activity home = AppRunner.logIn(user, password);
        // The screen's text is the failure message when log-in doesn't reach home.
        assertEquals(AppRunner.describe(home), HomeActivity.class, home.getClass());
        home.findViewById(R.id.tv_face_recognition).performClick();
        Activity organizations = AppRunner.follow(home);
        ListView list = organizations.findViewById(R.id.lv_organizations);
        // Taps the first organization row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return AppRunner.follow(organizations);
    }

    /**
     * From the start screen: accepts the terms, opens the camera through the help screen and
     * confirms the given number of photos ("name-1", "name-2", ...). Returns the screen reached.
     */
    private static Activity enrol(Activity start, String name, int photos) throws Exception {
        ((CheckBox) start.findViewById(R.id.cb_terms)).setChecked(true);
        start.findViewById(R.id.b_begin).performClick();
        // The screen after begin is a help screen, whose button opens the take-photo screen.
        Activity help = follow(start);
        help.findViewById(R.id.b_take_photo).performClick();
        Activity take = follow(help);
        assertEquals(FaceRecognitionTakePhotoActivity.class, take.getClass());
        // Photo i gets the name name-i, with i running from 1 to photos.
        for (int i = 1; i <= photos; i++) {
            // capture does what the camera's save callback would do, and confirm then sends the
            // photo.
            capture(take, photo(name + "-" + i));
            take.findViewById(R.id.b_confirm).performClick();
            // Each confirm waits for its upload before the next photo is taken.
            AppRunner.settle(2000);
        }
        // Fewer than four photos leave the enrolment open: the screen stays on taking photos and
        // shows no closing dialog.
        if (photos < 4) {
            return take;
        }
        // After the fourth photo an information dialog ends the enrolment, and accepting it leads
        // on.
        clickDialog(take, "informationDialogFragment", R.id.b_accept);
        return follow(take);
    }

    /**
     * AppRunner.follow, except that the system's camera permission prompt (an intent without a
     * component) is left unanswered: there is no camera here, the test hands the photos over.
     */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity activity) {
        // Makes at most 20 hops, each settling and then taking the next started intent, so chains
        // of screens that start each other are followed to the last one.
        for (int i = 0; i < 20; i++) {
            AppRunner.settle(1500);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents with no component, such as the permission request, are dropped and the next
            // started intent is taken.
            while (next != null && next.getComponent() == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // With no more started intents, the current activity is where the flow ended.
            if (next == null) {
                return activity;
            }
            try {
                // The next screen is built from the intent's class name, and setup brings it to
                // the resumed, visible state.
                activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            } catch (ClassNotFoundException e) {
                // A component naming a class that can't be loaded is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
        // After 20 hops the last activity built is returned, even if more intents are waiting.
        return activity;
    }

    /** Taps the person whose trackable code (or "user") is given and follows the screen opened. */
    private Activity pick(Activity people, String code) {
        ListView list = people.findViewById(R.id.lv_trackables);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are FaceRecognitionPerson entries, and one without a trackable is the
            // user's own row.
            FaceRecognitionPerson person = (FaceRecognitionPerson) list.getAdapter().getItem(i);
            // Trackable rows match on their code, while "user" matches only a row with no
            // trackable.
            if (person.getTrackable() != null ? person.getTrackable().getCode().equals(code) : code.equals("user")) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return follow(people);
            }
        }
        // Fails the test when no row matches.
        throw new AssertionError("no person " + code);
    }

    /** A small JPEG-headed file whose bytes differ per name, as the camera saves a photo. */
    private static File photo(String name) throws Exception {
        // Files go under the app's external pictures directory, which is created if missing.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // createTempFile adds a generated part to the file name, so calls with the same name give
        // distinct files with equal contents.
        File file = File.createTempFile(name, ".jpg", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0});
            // The name bytes sit between fixed leading and trailing bytes, so contents differ only
            // with the name: "a-1" and "a-2" differ, while two "a-2" files match.
            out.write(name.getBytes(StandardCharsets.UTF_8));
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }

    /** What the camera's onImageSaved does on the take-photo screen: the file under review. */
    private static void capture(Activity take, File file) throws Exception {
        // Finds the private field "file" by reflection. Renaming the field makes getDeclaredField
        // throw NoSuchFieldException.
        Field field = FaceRecognitionTakePhotoActivity.class.getDeclaredField("file");
        field.setAccessible(true);
        field.set(take, file);
        // Showing the review layout puts the screen in the state it has after a save, where
        // confirm is offered.
        take.findViewById(R.id.rl_review).setVisibility(View.VISIBLE);
    }

    /** What the verify screen's capture does once the photo is saved: recognise the file. */
    private static void verify(Activity verify, File file) throws Exception {
        // Finds the private recognizeWS(File) by reflection and calls it on the screen directly.
        Method recognize = FaceRecognitionVerifyActivity.class.getDeclaredMethod("recognizeWS", File.class);
        recognize.setAccessible(true);
        recognize.invoke(verify, file);
        // Gives the recognition request time to finish and show its dialog.
        AppRunner.settle(2000);
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        // findFragmentByTag returns null when no fragment has the tag, and clickDialog then fails
        // with a NullPointerException.
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void clickDialog(Activity activity, String tag, int button) {
        dialog(activity, tag).getDialog().findViewById(button).performClick();
        // A short settle so the button's action has run before the next step.
        AppRunner.settle(500);
    }
}
