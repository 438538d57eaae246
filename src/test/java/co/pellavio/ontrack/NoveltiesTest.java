/*
 * Robolectric tests that log in against a StubServer and drive the novelties screens by clicking
 * views, filling fields and picking entries in dialogs, then check what is shown and what the
 * server stored. Helpers find the shown dialog fragment of a given type, choose list entries by
 * text, set dates, answer the password dialog and render adapter rows so their texts can be read.
 * Each step that opens another screen is handed to AppRunner.follow to get the next activity.
 * Earlier screens are kept so the test can return to them with resume once the screen on top
 * finishes. One server lives for the whole class, so what one test stores is still there in the
 * next, and the name-ascending method order makes that sequence repeatable.
 */
package co.pellavio.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import co.pellavio.ontrack.activities.NoveltiesActivity;
import co.pellavio.ontrack.activities.NoveltySummaryActivity;
import co.pellavio.ontrack.fragments.InformationDialogFragment;
import co.pellavio.ontrack.fragments.InputDialogFragment;
import co.pellavio.ontrack.fragments.novelty.NewNoveltyDateDialogFragment;
import co.pellavio.ontrack.fragments.novelty.NewSelectElementDialogFragment;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import org.joda.time.LocalDate;
import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/** Novelties: the list, its protection, the creation wizard, the people in charge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NoveltiesTest {

    /**
     * Shared by every test of the class: set in startServer before any test runs, and read through
     * records to check stored data.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Logs in as the parent account and taps the novelties entry on the home screen. The returned
     * activity is whatever AppRunner.follow reports was started from home, which tests expect to
     * be the novelties list.
     */
    private static Activity openNovelties() {
        Activity home = AppRunner.logIn("parent@example.com", "parent123");
        home.findViewById(R.id.tv_novelties).performClick();
        return AppRunner.follow(home);
    }

    /** The newest shown dialog of the given type. */
    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T dialog(Activity activity, Class<T> type) {
        // Walks every fragment in the support manager and keeps the last one that is of the type
        // and has a dialog currently showing. An attached fragment whose dialog is gone or hidden
        // is skipped, and with two showing, the later one in the manager's list wins.
        T found = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                found = (T) f;
            }
        }
        // Fails with the type name and a description of the screen when no such dialog is showing,
        // so callers never receive null.
        assertNotNull(type.getSimpleName() + " shown on " + AppRunner.describe(activity), found);
        return found;
    }

    private static void click(Activity activity, Class<? extends DialogFragment> type, int button) {
        // The button is looked up in the dialog's own view tree, not the activity's, hence the
        // path through getDialog. AppRunner.settle(1500) then runs before the caller continues.
        dialog(activity, type).getDialog().findViewById(button).performClick();
        AppRunner.settle(1500);
    }

    /** Opens a selection row and picks the entry whose text contains the given one. */
    private static void choose(Activity activity, int row, String text) {
        // Tapping the row is expected to open a NewSelectElementDialogFragment; the lookup through
        // dialog fails the test if it did not appear.
        activity.findViewById(row).performClick();
        AppRunner.settle(300);
        ListView list = dialog(activity, NewSelectElementDialogFragment.class).getDialog().findViewById(R.id.lv_elements);
        StringBuilder seen = new StringBuilder();
        // Rows are built with getView and a null convertView, so every entry is inflated,
        // including ones not on screen. The first entry in adapter order whose tv_value contains
        // the text is clicked and the search stops, so a fragment such as "ermanent" is enough to
        // pick an entry.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            String value = ((TextView) v.findViewById(R.id.tv_value)).getText().toString();
            seen.append(" [").append(value).append(']');
            if (value.contains(text)) {
                list.performItemClick(v, i, i);
                AppRunner.settle(1500);
                return;
            }
        }
        // Reached only when no entry matched; the message lists every value seen, each in
        // brackets.
        fail(text + " not offered:" + seen);
    }

    private static void pickDate(Activity activity, int row, LocalDate date) {
        activity.findViewById(row).performClick();
        AppRunner.settle(300);
        // DatePicker months count from zero while Joda's getMonthOfYear counts from one, so the
        // month is lowered by one: a date in March (month 3) is set as month 2. Accept then
        // confirms the picked date.
        DialogFragment d = dialog(activity, NewNoveltyDateDialogFragment.class);
        ((DatePicker) d.getDialog().findViewById(R.id.dp_date)).updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        click(activity, NewNoveltyDateDialogFragment.class, R.id.b_accept);
    }

    private static void typePassword(Activity activity, String password) {
        ((EditText) dialog(activity, InputDialogFragment.class).getDialog().findViewById(R.id.et_input)).setText(password);
        // Sets the text of the shown InputDialogFragment's et_input and confirms it; fails through
        // dialog if no input dialog is showing.
        click(activity, InputDialogFragment.class, R.id.b_confirm);
    }

    private static Activity next(Activity activity, int button) {
        // Taps a button that may start another screen and returns what AppRunner.follow gives
        // back. stepsRefuseMissingChoicesAndDatesOutOfOrder expects that to be the same activity
        // when the tap starts nothing.
        activity.findViewById(button).performClick();
        return AppRunner.follow(activity);
    }

    /** Back to an activity left in the background: the one opened on top has finished. */
    private static void resume(Activity activity) {
        // The pause and resume callbacks are run directly through the instrumentation, so whatever
        // the activity does when it comes back to the front runs before the assertions read its
        // views.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppRunner.settle(1500);
    }

    /** The row of the list whose item satisfies the test. */
    private static int row(ListView list, java.util.function.Predicate<Object> test) {
        // Tests each adapter item, not its view, and returns the first matching position. fail
        // throws an AssertionError, so the -1 after it only satisfies the compiler and never
        // reaches a caller.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (test.test(list.getAdapter().getItem(i))) return i;
        }
        fail("no such row");
        return -1;
    }

    /** The texts of every row of the list, shown or scrolled away. */
    private static String listText(ListView list) {
        // Inflates a fresh view for every position through rowView, so rows scrolled out of sight
        // are included. The result is one string of bracketed texts that assertions search with
        // contains.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(rowView(list, i), text);
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Depth-first: a TextView adds its text in brackets, and a ViewGroup recurses into each
        // child in order. EditText and Button are TextView subclasses, so their texts are
        // collected as well.
        if (view instanceof TextView) text.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), text);
        }
    }

    private static View rowView(ListView list, int i) {
        // A null convertView asks the adapter for a new row view rather than a reused one, so a
        // click or lookup on it works even when the list has not laid that row out.
        return list.getAdapter().getView(i, null, list);
    }

    /** Fills the person-in-charge form and saves it. */
    private static void fillPerson(Activity form, String first, String last, String id) {
        ((EditText) form.findViewById(R.id.et_person_in_charge_first_name)).setText(first);
        ((EditText) form.findViewById(R.id.et_person_in_charge_last_name)).setText(last);
        ((EditText) form.findViewById(R.id.et_person_in_charge_identification)).setText(id);
        // The three text fields are set before the identification type is picked from its own
        // dialog. The passport row is found either by its text or by an IdentificationType item
        // whose abbreviation is "PA". Pressing add does not by itself prove success: callers check
        // isFinishing, since a refused form stays open.
        form.findViewById(R.id.rl_id_type).performClick();
        AppRunner.settle(1500);
        ListView types = dialog(form, co.pellavio.ontrack.fragments.SelectIdentificationTypeDialogFragment.class).getDialog().findViewById(R.id.lv_id_types);
        int passport = row(types, o -> o.toString().contains("Passport") || (o instanceof co.pellavio.ontrack.entities.IdentificationType
                && "PA".equals(((co.pellavio.ontrack.entities.IdentificationType) o).getAbbreviation())));
        types.performItemClick(rowView(types, passport), passport, passport);
        AppRunner.settle(500);
        form.findViewById(R.id.b_add_person_in_charge).performClick();
        AppRunner.settle(1500);
    }

    /**
     * Logs in first so a session exists, then starts the splash screen with the go_to_novelties
     * extra set to true. The screen AppRunner.start reaches must be the novelties list.
     */
    @Test
    public void aNotificationOpensTheNoveltiesThroughTheSplash() {
        AppRunner.logIn("parent@example.com", "parent123");
        Activity screen = AppRunner.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                co.pellavio.ontrack.activities.SplashScreenActivity.class).putExtra("go_to_novelties", true));
        assertEquals(NoveltiesActivity.class, screen.getClass());
    }

    /**
     * Reads all text of the screen through AppRunner.describe and expects an organization name, a
     * child's name and the Absence category among it.
     */
    @Test
    public void listShowsTheNoveltiesOfEachOrganization() {
        Activity screen = openNovelties();
        String text = AppRunner.describe(screen);
        assertEquals(NoveltiesActivity.class, screen.getClass());
        assertTrue(text, text.contains("Colegio Los Andes") && text.contains("Sofia Gomez") && text.contains("Absence"));
    }

    /**
     * Unchecking the switch asks for the account password; the outcome is read from the switch and
     * from the request_password_for_novelties preference.
     */
    @Test
    public void protectionAsksForTheAccountPassword() {
        Activity screen = openNovelties();
        android.widget.Switch protection = screen.findViewById(R.id.sw_switch);
        protection.setChecked(false);
        AppRunner.settle(500);
        typePassword(screen, "wrong");
        // A wrong password leaves the switch checked and the preference false. It also shows an
        // information dialog, which must be dismissed before the second attempt.
        assertTrue(protection.isChecked());
        assertFalse(SharedPreferencesManager.getSharedPreferenceBoolean("request_password_for_novelties"));
        click(screen, InformationDialogFragment.class, R.id.b_accept);

        protection.setChecked(false);
        AppRunner.settle(500);
        // a rotation closes the password dialog, whose listener is gone; the rebuilt switch asks again
        screen = AppRunner.recreate(screen);
        protection = screen.findViewById(R.id.sw_switch);
        // Exactly one InputDialogFragment after recreation: the one the rebuilt screen opened,
        // with no second one alongside it.
        assertEquals(1, ((FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InputDialogFragment).count());
        typePassword(screen, "parent123");
        // With the right password the switch ends unchecked and the flag stored under
        // request_password_for_novelties reads true.
        assertFalse(protection.isChecked());
        assertTrue(SharedPreferencesManager.getSharedPreferenceBoolean("request_password_for_novelties"));
    }

    /**
     * Runs the whole creation wizard: basic data, details, a permanent date range, a weekly
     * periodicity and the summary. It then creates the novelty and checks both the list and the
     * server's stored record.
     */
    @Test
    public void createPermanentWeeklyAbsence() {
        Activity list = openNovelties();
        Activity basic = next(list, R.id.b_create_novelty);
        choose(basic, R.id.rl_trackables, "Sofia");
        choose(basic, R.id.rl_routes, "Route 1 North AM");
        choose(basic, R.id.rl_dependencies, "Primary school");
        choose(basic, R.id.rl_novelty_categories, "Absence");
        Activity information = next(basic, R.id.b_continue);
        ((EditText) information.findViewById(R.id.et_details)).setText("Swimming on Mondays");
        Activity dateType = next(information, R.id.b_continue);
        choose(dateType, R.id.rl_date_category, "ermanent");
        // Begin is two days ahead and end two months after begin, so both lie in the future
        // whatever day the test runs.
        LocalDate begin = LocalDate.now().plusDays(2);
        pickDate(dateType, R.id.rl_begin_date, begin);
        pickDate(dateType, R.id.rl_end_date, begin.plusMonths(2));
        Activity periodicity = next(dateType, R.id.b_continue);
        choose(periodicity, R.id.rl_periodicity, "eekly");
        periodicity.findViewById(R.id.rl_monday).performClick();
        // Repeat "2" is what later appears in the stored record as week_intermitence 2, and the
        // ticked Monday as monday 1.
        choose(periodicity, R.id.rl_repeat, "2");
        Activity summary = next(periodicity, R.id.b_continue);
        assertEquals(NoveltySummaryActivity.class, summary.getClass());
        // a step edited from the summary (EDIT) returns to it with the change
        Activity edit = next(summary, R.id.iv_edit_novelty_information);
        ((EditText) edit.findViewById(R.id.et_details)).setText("Swimming and chess on Mondays");
        edit.findViewById(R.id.b_continue).performClick();
        // Continue on an edit opened from the summary finishes that screen instead of starting
        // another. The summary is therefore brought back with resume and must show the new
        // details.
        assertTrue(edit.isFinishing());
        resume(summary);
        assertEquals("Swimming and chess on Mondays", ((android.widget.TextView) summary.findViewById(R.id.tv_details)).getText().toString());
        // the saved Monday is ticked when the periodicity is edited: a tap unticks it, another ticks it again
        edit = next(summary, R.id.iv_edit_novelty_periodicity);
        edit.findViewById(R.id.rl_monday).performClick();
        // An alpha of 0.2 on Continue is how the step shows it cannot go on. With Monday unticked
        // no day is left, and the second tap restores it before Continue is pressed.
        assertEquals("no day left ticked", 0.2f, edit.findViewById(R.id.b_continue).getAlpha(), 0.01);
        edit.findViewById(R.id.rl_monday).performClick();
        edit.findViewById(R.id.b_continue).performClick();
        assertTrue(edit.isFinishing());
        resume(summary);
        ((android.widget.Switch) summary.findViewById(R.id.s_switch)).setChecked(true);
        // a device with an enrolled finger: the fingerprint dialog (a stand-in) is cancelled, the password is asked
        android.hardware.fingerprint.FingerprintManager fingerprints = (android.hardware.fingerprint.FingerprintManager)
                summary.getSystemService(android.content.Context.FINGERPRINT_SERVICE);
        // The shadow reports fingerprint hardware and one enrolled fingerprint, so Create goes
        // through the fingerprint prompt. Its negative button cancels it, and the password input
        // is expected next.
        org.robolectric.shadows.ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(fingerprints);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        summary.findViewById(R.id.b_create).performClick();
        AppRunner.settle(500);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRunner.settle(500);
        typePassword(summary, "parent123");
        click(summary, InformationDialogFragment.class, R.id.b_accept);
        Activity back = AppRunner.follow(summary);
        assertEquals(NoveltiesActivity.class, back.getClass());
        String text = listText(back.findViewById(R.id.lv_novelties));
        // The list row shows the range as both dates in the dd MMMM yyyy pattern, joined by " - ":
        // a two-digit day, the month's full name and the four-digit year on each side.
        assertTrue(text, text.contains(begin.toString("dd MMMM yyyy") + " - " + begin.plusMonths(2).toString("dd MMMM yyyy")));
        // records returns the stored novelties as one string, which is searched with contains for
        // JSON fragments.
        String stored = server.records("novelties");
        assertTrue(stored, stored.contains("\"week_intermitence\":2") && stored.contains("\"monday\":1") && stored.contains("Swimming and chess"));
    }

    /**
     * Finds the novelty whose detail is "Music lessons" by its adapter item and opens it. The
     * summary's main button then cancels it after an information dialog, and the server must hold
     * a state of 4 for it.
     */
    @Test
    public void viewAndCancelAnApprovedNovelty() {
        Activity list = openNovelties();
        ListView novelties = list.findViewById(R.id.lv_novelties);
        int row = row(novelties, o -> o instanceof co.pellavio.ontrack.entities.Novelty
                && "Music lessons".equals(((co.pellavio.ontrack.entities.Novelty) o).getDetail()));
        // A null view is passed; only the position and id are given to the list's item-click
        // handling.
        novelties.performItemClick(null, row, row);
        Activity summary = AppRunner.follow(list);
        String text = AppRunner.describe(summary);
        assertEquals(NoveltySummaryActivity.class, summary.getClass());
        assertTrue(text, text.contains("Music lessons") && text.contains("Primary school"));
        summary.findViewById(R.id.b_create).performClick();
        AppRunner.settle(1500);
        click(summary, InformationDialogFragment.class, R.id.b_accept);
        assertTrue(summary.isFinishing());
        assertTrue(server.records("novelties"), server.records("novelties").contains("\"state\":4"));
    }

    @Test
    public void pickedUpByWithPeopleInCharge() {
        // Camera permission is granted before any screen opens, since the edit form later takes a
        // photo.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity list = openNovelties();
        Activity basic = next(list, R.id.b_create_novelty);
        choose(basic, R.id.rl_trackables, "Sofia");
        choose(basic, R.id.rl_routes, "Route 1 North PM");
        choose(basic, R.id.rl_dependencies, "High school");
        choose(basic, R.id.rl_novelty_categories, "Picked up by");
        Activity information = next(basic, R.id.b_continue);
        // 15-minute steps (TimeIntervalsAdapter); 14:00 lies in the 13:00-17:00 slot the category blocks
        for (int hour : new int[]{14, 18}) {
            information.findViewById(R.id.rl_pickup_time).performClick();
            AppRunner.settle(300);
            // Accept before any slot is picked: nothing is chosen, the slots stay shown
            click(information, NewNoveltyDateDialogFragment.class, R.id.b_accept);
            // The dialog lookup after Accept doubles as the check that the slot list is still
            // showing.
            ListView times = dialog(information, NewNoveltyDateDialogFragment.class).getDialog().findViewById(R.id.lv_time_intervals);
            // 96 rows: 24 hours in 15-minute steps is 24 × 4 = 96.
            assertEquals(96, times.getAdapter().getCount());
            // Items are LocalTime values, so the slot is found by hour with minute 0: 14:00 on the
            // first pass, 18:00 on the second.
            int at = row(times, o -> ((org.joda.time.LocalTime) o).getHourOfDay() == hour && ((org.joda.time.LocalTime) o).getMinuteOfHour() == 0);
            times.performItemClick(rowView(times, at), at, at);
            AppRunner.settle(500);
            // Continue is dimmed (alpha 0.2) after 14:00 and full (alpha 1) after 18:00. The loop
            // therefore ends with 18:00 chosen, the time the summary later shows as 06:00 PM.
            assertEquals(hour == 14 ? 0.2f : 1f, information.findViewById(R.id.b_continue).getAlpha(), 0.01);
        }
        Activity caretakers = next(information, R.id.b_continue);
        ListView people = caretakers.findViewById(R.id.lv_caretakers);
        String shown = listText(people);
        assertTrue(shown, shown.contains("Rosa Gomez"));
        // Continue stays dimmed until a caretaker is chosen from the list.
        assertEquals(0.2f, caretakers.findViewById(R.id.b_continue).getAlpha(), 0.01);

        // a new person in charge
        int header = row(people, o -> Integer.valueOf(5).equals(o));
        rowView(people, header).findViewById(R.id.b_add).performClick();
        Activity form = AppRunner.follow(caretakers);
        // An empty last name is refused, so the form stays open and the same form is filled again.
        fillPerson(form, "Pedro", "", "AB12345");
        assertFalse("an empty name is refused", form.isFinishing());
        fillPerson(form, "Pedro", "Ruiz", "AB12345");
        assertTrue(form.isFinishing());
        assertTrue(server.records("people_in_charge"), server.records("people_in_charge").contains("Pedro"));
        // The stored person must include the passport type chosen in fillPerson, as a JSON object
        // starting with abbreviation PA.
        assertTrue(server.records("people_in_charge"), server.records("people_in_charge").contains("\"identification_type\":{\"abbreviation\":\"PA\""));
        resume(caretakers);
        assertTrue(listText(people).contains("Pedro Ruiz"));

        // edit it
        int pedro = row(people, o -> o instanceof co.pellavio.ontrack.entities.PersonInCharge
                && "Pedro".equals(((co.pellavio.ontrack.entities.PersonInCharge) o).getFirstName()));
        rowView(people, pedro).findViewById(R.id.iv_edit).performClick();
        form = AppRunner.follow(caretakers);
        // a photo from the camera (a device: its answer is given here)
        form.findViewById(R.id.tv_edit_image).performClick();
        // Item 0 of the image source dialog starts the camera, and the intent is taken from the
        // form's started-for-result queue.
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        android.content.Intent camera = org.robolectric.Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Takes the next intent off the application's started-activity queue and discards it.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An 8×8 bitmap under the "data" extra is the capture result handed back to the form.
        org.robolectric.Shadows.shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new android.content.Intent()
                .putExtra("data", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
        fillPerson(form, "Pedro", "Rojas", "AB12345");
        assertTrue(form.isFinishing());
        // After the photo, the stored record must no longer hold an empty image right before
        // enabled and the passport type.
        assertTrue(server.records("people_in_charge"), server.records("people_in_charge").contains("Rojas")
                && !server.records("people_in_charge").contains("\"image\":\"\",\"enabled\":1,\"identification_type\":{\"abbreviation\":\"PA\""));
        resume(caretakers);
        // edit it again, changing only the last name: the stored identification type is kept
        pedro = row(people, o -> o instanceof co.pellavio.ontrack.entities.PersonInCharge
                && "Pedro".equals(((co.pellavio.ontrack.entities.PersonInCharge) o).getFirstName()));
        rowView(people, pedro).findViewById(R.id.iv_edit).performClick();
        form = AppRunner.follow(caretakers);
        ((EditText) form.findViewById(R.id.et_person_in_charge_last_name)).setText("Rivas");
        form.findViewById(R.id.b_add_person_in_charge).performClick();
        AppRunner.settle(1500);
        assertTrue(form.isFinishing());
        assertTrue(server.records("people_in_charge"), server.records("people_in_charge").contains("Rivas"));
        resume(caretakers);

        // remove it
        pedro = row(people, o -> o instanceof co.pellavio.ontrack.entities.PersonInCharge
                && "Pedro".equals(((co.pellavio.ontrack.entities.PersonInCharge) o).getFirstName()));
        rowView(people, pedro).findViewById(R.id.iv_delete).performClick();
        AppRunner.settle(500);
        click(caretakers, co.pellavio.ontrack.fragments.TwoOptionsInformationDialogFragment.class, R.id.b_first_option);
        assertFalse(server.records("people_in_charge"), server.records("people_in_charge").contains("Pedro"));
        assertFalse(listText(people).contains("Pedro"));

        // search another caretaker of the organization by e-mail
        header = row(people, o -> Integer.valueOf(3).equals(o));
        rowView(people, header).findViewById(R.id.b_search).performClick();
        Activity search = AppRunner.follow(caretakers);
        ((EditText) search.findViewById(R.id.et_search)).setText("teacher@example.com");
        search.findViewById(R.id.b_search).performClick();
        AppRunner.settle(1500);
        // Adding the found caretaker finishes the search screen, and the caretaker list is brought
        // back with resume.
        search.findViewById(R.id.b_add).performClick();
        assertTrue(search.isFinishing());
        resume(caretakers);

        // choose Rosa and go on
        int rosa = row(people, o -> o instanceof co.pellavio.ontrack.entities.PersonInCharge
                && "Rosa".equals(((co.pellavio.ontrack.entities.PersonInCharge) o).getFirstName()));
        // Choosing this person lets Continue go on; the summary later lists two people in charge.
        people.performItemClick(rowView(people, rosa), rosa, rosa);
        Activity dateType = next(caretakers, R.id.b_continue);
        LocalDate day = LocalDate.now().plusDays(1);
        pickDate(dateType, R.id.rl_date, day);
        Activity summary = next(dateType, R.id.b_continue);
        String text = AppRunner.describe(summary);
        assertTrue(text, text.contains("Ana Perez") && text.contains("06:00 PM"));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) summary.findViewById(R.id.rv_people_in_charge)).getAdapter().getItemCount());
        ((android.widget.Switch) summary.findViewById(R.id.s_switch)).setChecked(true);
        summary.findViewById(R.id.b_create).performClick();
        AppRunner.settle(500);
        typePassword(summary, "parent123");
        click(summary, InformationDialogFragment.class, R.id.b_accept);
        // Both fragments are matched as exact text, so the caretakers and novelty_caretakers
        // arrays must appear with this order and spacing.
        assertTrue(server.records("novelties"), server.records("novelties").contains("\"fk_novelty_subtype\":3")
                && server.records("novelties").contains("\"caretakers\":[3],\"novelty_caretakers\":[1]"));
    }

    /** The row of a recycler view, laid out as shown. */
    private static View recyclerRow(Activity activity, int id, int position) {
        // A RecyclerView creates its row views only during layout. It is therefore measured 480
        // wide and at most 4000 tall, and laid out at that size, before findViewByPosition. A
        // position beyond what fits there would come back null.
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void peopleInChargeAreListedAddedShownAsQrAndRemoved() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity list = openNovelties();
        list.findViewById(R.id.tv_manage).performClick();
        Activity people = AppRunner.follow(list);
        assertTrue(AppRunner.describe(people).contains("Rosa Gomez"));

        people.findViewById(R.id.b_add_person_in_charge).performClick();
        Activity form = AppRunner.follow(people);
        fillPerson(form, "Luis", "Mora", "12-3");
        // "12-3" contains a separator and is refused; "CC98765", letters and digits only, is
        // accepted.
        assertFalse("an identification with separators is refused", form.isFinishing());
        fillPerson(form, "Luis", "Mora", "CC98765");
        assertTrue(form.isFinishing());
        assertTrue(server.records("people_in_charge"), server.records("people_in_charge").contains("CC98765"));
        resume(people);
        assertTrue(AppRunner.describe(people), AppRunner.describe(people).contains("Luis Mora"));

        // Position 0 is the person already listed; the QR screen must name them and hold a
        // drawable in iv_qr.
        recyclerRow(people, R.id.rv_people_in_charge, 0).findViewById(R.id.iv_qr).performClick();
        Activity qr = AppRunner.follow(people);
        assertEquals(co.pellavio.ontrack.activities.QRCodeActivity.class, qr.getClass());
        assertTrue(AppRunner.describe(qr).contains("Rosa Gomez"));
        assertNotNull(((android.widget.ImageView) qr.findViewById(R.id.iv_qr)).getDrawable());

        // Position 1 is the person just added; its name is checked before its delete button is
        // pressed and confirmed with the first option.
        View luis = recyclerRow(people, R.id.rv_people_in_charge, 1);
        assertEquals("Luis Mora", ((TextView) luis.findViewById(R.id.tv_person_in_charge_name)).getText().toString());
        luis.findViewById(R.id.iv_delete).performClick();
        AppRunner.settle(500);
        click(people, co.pellavio.ontrack.fragments.TwoOptionsInformationDialogFragment.class, R.id.b_first_option);
        assertFalse(server.records("people_in_charge"), server.records("people_in_charge").contains("Luis"));
        assertFalse(AppRunner.describe(people).contains("Luis"));
    }

    @Test
    public void stepsRefuseMissingChoicesAndDatesOutOfOrder() {
        Activity list = openNovelties();
        Activity basic = next(list, R.id.b_create_novelty);
        choose(basic, R.id.rl_trackables, "Sofia");
        choose(basic, R.id.rl_routes, "Route 1 North AM");
        choose(basic, R.id.rl_dependencies, "Primary school");
        assertEquals("no type chosen: Continue stays", basic, next(basic, R.id.b_continue));
        choose(basic, R.id.rl_novelty_categories, "Absence");
        Activity information = next(basic, R.id.b_continue);
        Activity dateType = next(information, R.id.b_continue);
        assertEquals("no date type chosen", dateType, next(dateType, R.id.b_continue));
        choose(dateType, R.id.rl_date_category, "ermanent");
        // Begin is five days ahead, so the day after it is also in the future.
        LocalDate begin = LocalDate.now().plusDays(5);
        pickDate(dateType, R.id.rl_begin_date, begin);
        assertEquals("no end date", dateType, next(dateType, R.id.b_continue));
        // an end before the start can't be picked: the picker starts the day after the beginning
        dateType.findViewById(R.id.rl_end_date).performClick();
        AppRunner.settle(300);
        DatePicker end = dialog(dateType, NewNoveltyDateDialogFragment.class).getDialog().findViewById(R.id.dp_date);
        // The end picker's minimum is the start of the day after the beginning, in epoch
        // milliseconds for Joda's default zone, so an end on or before the beginning can't be set.
        assertEquals(begin.plusDays(1).toDateTimeAtStartOfDay().getMillis(), end.getMinDate());
        LocalDate after = begin.plusDays(1);
        end.updateDate(after.getYear(), after.getMonthOfYear() - 1, after.getDayOfMonth());
        click(dateType, NewNoveltyDateDialogFragment.class, R.id.b_accept);
        Activity periodicity = next(dateType, R.id.b_continue);
        choose(periodicity, R.id.rl_periodicity, "onthly");
        // A monthly periodicity needs a day of the month before Continue goes on; "15" is then
        // picked from the list.
        assertEquals("no day of the month", periodicity, next(periodicity, R.id.b_continue));
        choose(periodicity, R.id.rl_day, "15");
        Activity summary = next(periodicity, R.id.b_continue);
        assertEquals(NoveltySummaryActivity.class, summary.getClass());
        assertTrue(AppRunner.describe(summary).contains("Monthly"));
        summary.findViewById(R.id.b_create).performClick();
        AppRunner.settle(500);
        // Create is pressed without accepting the terms, and no password input may be attached as
        // a result.
        assertFalse("terms not accepted: nothing asked", ((FragmentActivity) summary).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof InputDialogFragment));
    }
}
