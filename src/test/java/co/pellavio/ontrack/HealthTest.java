/*
 * Exercises the health flows under Robolectric, each test against its own StubServer. Most tests
 * start from healthMenu, which logs in and passes the priority dialog, the terms and the
 * instruction slides while the server still has terms pending. They then move on with open,
 * AppRunner.follow and the picking helpers. Form screens are driven through their view tree:
 * findRow finds a question row by its label, answer and type fill it, and goToSectionOf climbs to
 * its section. What was saved is checked either in the server's records or by logging in again and
 * reading what OnTrackManager holds after that reload.
 */
package co.pellavio.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.activities.HealthBiosafetyRulesActivity;
import co.pellavio.ontrack.activities.HealthFormActivity;
import co.pellavio.ontrack.activities.HealthFormReportActivity;
import co.pellavio.ontrack.activities.HealthHistoricRiskListActivity;
import co.pellavio.ontrack.activities.HealthInstructionsActivity;
import co.pellavio.ontrack.activities.HealthOptionsActivity;
import co.pellavio.ontrack.activities.HealthReportActivity;
import co.pellavio.ontrack.activities.HealthResultActivity;
import co.pellavio.ontrack.activities.HealthStudentReportActivity;
import co.pellavio.ontrack.activities.HealthEmployeeReportActivity;
import co.pellavio.ontrack.activities.HealthVehicleReportActivity;
import co.pellavio.ontrack.activities.HealthTermsAndConditionsActivity;
import co.pellavio.ontrack.activities.HealthTrackableFormListActivity;
import co.pellavio.ontrack.activities.HealthTrackableHistoricListActivity;
import co.pellavio.ontrack.activities.HealthVaccinationTrackableActivity;
import co.pellavio.ontrack.activities.HealthVaccinationTrackablesActivity;
import co.pellavio.ontrack.activities.HomeActivity;
import co.pellavio.ontrack.activities.SplashScreenActivity;
import co.pellavio.ontrack.managers.ActionsManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.views.HealthRadioRowView;
import co.pellavio.ontrack.views.HealthSectionRowView;
import co.pellavio.ontrack.views.HealthTextFieldRowView;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;

import stubs.server.StubServer;

/**
 * Health: terms, instructions, the health menu, daily forms, reports, history, vaccination
 * certificates and biosafety rules, as a parent or an employee reaches them from the home screen.
 * Each test gets a fresh server, so forms and terms start as seeded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class HealthTest {

    /**
     * An instance field, replaced before each test by startServer and stopped after it.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // ------------------------------------------------------------------ helpers

    private static DialogFragment dialog(Activity activity, String tag) {
        // Settles 300 ms first so a dialog shown by the last click is attached. findFragmentByTag
        // returns null when no fragment has the tag, and healthMenu and several tests use that
        // null to tell whether a dialog appeared.
        AppRunner.settle(300);
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(DialogFragment dialog, int id) {
        // Then settles so the button's action has run.
        dialog.getDialog().findViewById(id).performClick();
        AppRunner.settle(500);
    }

    private static void clickRow(Activity activity, int recyclerId, int position) {
        RecyclerView rv = activity.findViewById(recyclerId);
        // Under test the list has no size until measured. Measuring it at exactly 1080 by 1920 and
        // laying it out creates view holders for the rows that fit. A row outside that area gives
        // a null holder, and the click then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Searches in a pick dialog (empty keyword) and picks the row with the given text. */
    private static void pick(DialogFragment dialog, String text) {
        // Only dialogs that have a search button are searched first. Others are read as they are.
        if (dialog.getDialog().findViewById(R.id.b_search) != null) click(dialog, R.id.b_search);
        // Gives the search time to fill the list.
        AppRunner.settle(1000);
        ListView list = dialog.getDialog().findViewById(R.id.lv_elements);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with getView and matched on the text of all its TextViews,
            // so part of a name is enough.
            View row = list.getAdapter().getView(i, null, list);
            if (describe(row).contains(text)) {
                // Clicks with the adapter's item id, as a real tap would pass it.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                AppRunner.settle(500);
                return;
            }
        }
        // The failure message lists the text of every row in the list.
        throw new AssertionError("no row " + text + " in " + describe(list));
    }

    private static String describe(View view) {
        StringBuilder text = new StringBuilder();
        // Works depth first, and each TextView, EditText and Button included as subclasses, adds
        // its text in brackets: a row holding TextViews "A" and "B" gives "[A][B]".
        if (view instanceof TextView) text.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(describe(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /** Checks the radio button with the given label in the visible section. */
    private static void answer(Activity form, String question, String option) {
        // findRow returns null when no row has that label, and row.findViewById then throws.
        View row = findRow(form.findViewById(R.id.ll_sections), question);
        android.widget.RadioGroup group = row.findViewById(R.id.rg_options);
        for (int i = 0; i < group.getChildCount(); i++)
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(option)) {
                // Requires an exact label match. performClick goes through the normal tap path, so
                // the group's check listeners run.
                group.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError("no option " + option);
    }

    /**
     * Replaces whatever the question's text field held. As in answer, an unknown label leads to a
     * NullPointerException.
     */
    private static void type(Activity form, String question, String value) {
        View row = findRow(form.findViewById(R.id.ll_sections), question);
        ((EditText) row.findViewById(R.id.et_field)).setText(value);
    }

    private static View findRow(View view, String question) {
        // A row matches when it is a radio or text-field row and its tv_answer label equals the
        // question exactly.
        if ((view instanceof HealthRadioRowView || view instanceof HealthTextFieldRowView)
                && ((TextView) view.findViewById(R.id.tv_answer)).getText().toString().equals(question))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Searches depth first, so the first matching row wins and null comes back if none
                // matches.
                View found = findRow(((ViewGroup) view).getChildAt(i), question);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the summary's go-to button of the section that holds the question. */
    private static void goToSectionOf(Activity form, String question) {
        // From the question's row, the loop climbs parents to the enclosing section row, whose
        // go-to button returns the form to that section.
        View view = findRow(form.findViewById(R.id.ll_sections), question);
        while (!(view instanceof HealthSectionRowView)) view = (View) view.getParent();
        view.findViewById(R.id.iv_go_section).performClick();
    }

    /** Logs in and opens the health menu, accepting the pending health terms on the way. */
    private static Activity healthMenu(String user, String password) {
        // Screens left open by an earlier step (pickers, permission requests) are not followed.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        // Logs in afresh on each call, so a test can call it again to reload what the server
        // holds.
        Activity home = AppRunner.logIn(user, password);
        home.findViewById(R.id.tv_health).performClick();
        // The priority dialog shows only while health terms are pending. Without it, the health
        // entry leads to the menu straight away.
        DialogFragment priority = dialog(home, "healthPriorityDialogFragment");
        if (priority == null) return AppRunner.follow(home);
        click(priority, R.id.b_accept);
        Activity terms = AppRunner.follow(home);
        terms.findViewById(R.id.b_accept).performClick();
        Activity instructions = AppRunner.follow(terms);
        // Three Next taps walk the instruction slides to their end, which opens the menu.
        for (int i = 0; i < 3; i++) instructions.findViewById(R.id.b_next).performClick();
        return AppRunner.follow(instructions);
    }

    private static Activity open(Activity from, int id) {
        // Taps the view and returns what AppRunner.follow reaches.
        from.findViewById(id).performClick();
        return AppRunner.follow(from);
    }

    // ------------------------------------------------------------------ 1, 2: terms, instructions, menu

    /** Home → health entry: pending terms are accepted first, then the walkthrough, then the menu. */
    @Test
    public void acceptTermsThenInstructionsThenMenu() {
        Activity home = AppRunner.logIn("parent@example.com", "parent123");
        home.findViewById(R.id.tv_health).performClick();
        // On a fresh server the terms are pending, so the priority dialog is there.
        DialogFragment priority = dialog(home, "healthPriorityDialogFragment");
        click(priority, R.id.b_accept);
        Activity terms = AppRunner.follow(home);
        assertEquals(HealthTermsAndConditionsActivity.class, terms.getClass());
        // The terms text is served by the server.
        assertTrue(AppRunner.describe(terms).contains("Health data is used only"));
        terms.findViewById(R.id.b_accept).performClick();
        Activity instructions = AppRunner.follow(terms);
        assertEquals(HealthInstructionsActivity.class, instructions.getClass());
        // Accepting clears the terms the manager held.
        assertNull(OnTrackManager.getInstance().getHealthTermsAndConditions());
        for (int i = 0; i < 3; i++) instructions.findViewById(R.id.b_next).performClick();
        Activity menu = AppRunner.follow(instructions);
        assertEquals(HealthOptionsActivity.class, menu.getClass());

        // Accepted terms are not offered again: the next log-in opens the menu directly.
        Activity again = AppRunner.logIn("parent@example.com", "parent123");
        // The same account logs in again. The terms were accepted on the server, so no dialog
        // appears.
        again.findViewById(R.id.tv_health).performClick();
        assertNull(dialog(again, "healthPriorityDialogFragment"));
        // follow from home lands on the menu.
        assertEquals(HealthOptionsActivity.class, AppRunner.follow(again).getClass());
    }

    /** A tapped health reminder ("go_to_health") opens health once the app has loaded. */
    @Test
    public void healthReminderOpensHealthAfterLoading() {
        // Logs in first so the later splash start has a session.
        AppRunner.logIn("parent@example.com", "parent123");
        // Drains started intents so the splash start is not mixed with screens left over from
        // log-in.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        // Starts the splash screen with go_to_health set, as a tapped reminder would.
        Activity home = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .putExtra("go_to_health", true));
        assertEquals(HomeActivity.class, home.getClass());
        // Health opens once home is up. The terms are still pending, so the priority dialog
        // appears.
        assertNotNull(dialog(home, "healthPriorityDialogFragment"));
        // The show-health flag in ActionsManager must read false afterwards.
        assertFalse(ActionsManager.getInstance().isShowHealth());
    }

    /** The menu counts pending forms and keeps the reminder switch's choice. */
    @Test
    public void menuShowsPendingFormsAndKeepsReminderChoice() {
        Activity menu = healthMenu("parent@example.com", "parent123");
        assertEquals(HealthOptionsActivity.class, menu.getClass());
        // The menu's pending text is formatted with "2", the number of pending forms for this
        // account.
        assertTrue(AppRunner.describe(menu), AppRunner.describe(menu).contains(menu.getString(R.string.option_health_activity_pending_more, "2")));
        Switch reminder = menu.findViewById(R.id.s_receive_notifications);
        // The reminder switch starts on.
        assertTrue(reminder.isChecked());
        // The tap turns it off and stores false under RECEIVE_HEALTH_NOTIFICATIONS.
        reminder.performClick();
        assertFalse(SharedPreferencesManager.getSharedPreferenceBoolean("RECEIVE_HEALTH_NOTIFICATIONS"));
        // The menu is finished and reopened through a new log-in, and the switch must then show
        // the stored false.
        menu.finish();
        Activity reopened = healthMenu("parent@example.com", "parent123");
        assertFalse(((Switch) reopened.findViewById(R.id.s_receive_notifications)).isChecked());
    }

    /** An organization without the health module shows no health entry. */
    @Test
    public void organizationWithoutHealthHasNoEntry() {
        Activity home = AppRunner.logIn("parent2@example.com", "parent456");
        // GONE, so the entry takes no space at all.
        assertEquals(View.GONE, home.findViewById(R.id.tv_health).getVisibility());
    }

    // ------------------------------------------------------------------ 3: daily form

    /** Fill out → list → form section by section → summary → send → low-risk result → menu. */
    @Test
    public void dailyFormWithoutSymptomsIsLowRisk() {
        Activity menu = healthMenu("parent@example.com", "parent123");
        // Fill out opens the list of trackables with their forms.
        Activity list = open(menu, R.id.b_fill_out);
        assertEquals(HealthTrackableFormListActivity.class, list.getClass());
        // The first trackable's row opens its daily form.
        clickRow(list, R.id.rv_trackables_risk, 0);
        Activity form = AppRunner.follow(list);
        assertEquals(HealthFormActivity.class, form.getClass());
        // Answers the two questions of the first section.
        answer(form, "Fever", "No");
        answer(form, "Cough", "No");
        // Next moves to the second section.
        form.findViewById(R.id.b_next).performClick();
        answer(form, "Contact with a confirmed case", "No");
        // Next from the last section shows the summary with the send bar.
        form.findViewById(R.id.b_next).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_button_send).getVisibility());
        // Sending opens the result screen.
        Activity result = open(form, R.id.b_send_form);
        assertEquals(HealthResultActivity.class, result.getClass());
        assertTrue(AppRunner.describe(result), AppRunner.describe(result).contains("Sofia Gomez Low risk"));
        // The selected entry is marked filled without a reload.
        assertTrue(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getFilledHealthForm());
        Activity back = open(result, R.id.b_accept);
        assertEquals(HealthOptionsActivity.class, back.getClass());

        // The server keeps it: the next load marks the form as filled, with the new result first.
        healthMenu("parent@example.com", "parent123");
        // Reads the data loaded by the reload in healthMenu.
        assertTrue(OnTrackManager.getInstance().getAllTrackablesForHealth().get(0).getFilledHealthForm());
        // One completed form was seeded, as the history test shows, plus this one, giving 2.
        assertEquals(2, OnTrackManager.getInstance().getAllTrackablesForHealth().get(0).getCompletedHealthForms().size());
        // The newest form comes first, with risk 0, matching the low risk shown.
        assertEquals(Integer.valueOf(0), OnTrackManager.getInstance().getAllTrackablesForHealth().get(0).getCompletedHealthForms().get(0).getRisk());
    }

    /** An employee's own form is sent for their person role and answered in the staff wording. */
    @Test
    public void ownDailyFormUsesStaffWording() {
        // Uses an employee account.
        Activity menu = healthMenu("teacher@example.com", "teacher123");
        Activity list = open(menu, R.id.b_fill_out);
        // The employee's own row is labelled with R.string.you.
        assertTrue(AppRunner.describe(list), AppRunner.describe(list).contains(list.getString(R.string.you)));
        clickRow(list, R.id.rv_trackables_risk, 0);
        Activity form = AppRunner.follow(list);
        // The employee form has one question here, so one Next reaches the summary.
        answer(form, "Fever", "No");
        form.findViewById(R.id.b_next).performClick();
        Activity result = open(form, R.id.b_send_form);
        assertEquals(HealthResultActivity.class, result.getClass());
        // The result uses the staff variant of the low-risk text.
        assertTrue(AppRunner.describe(result), AppRunner.describe(result)
                .contains(result.getString(R.string.result_health_activity_message_risk_low_staff)));
    }

    /**
     * Risk rules: fever asks for the temperature, which must be given before the form can be sent;
     * fever counts 1 and a confirmed contact 2, so both give high risk.
     */
    @Test
    public void feverNeedsTemperatureAndContactMakesHighRisk() {
        Activity menu = healthMenu("parent@example.com", "parent123");
        Activity list = open(menu, R.id.b_fill_out);
        clickRow(list, R.id.rv_trackables_risk, 0);
        Activity form = AppRunner.follow(list);
        answer(form, "Fever", "Yes");
        answer(form, "Cough", "No");
        form.findViewById(R.id.b_next).performClick();
        answer(form, "Contact with a confirmed case", "Yes");
        form.findViewById(R.id.b_next).performClick();
        // Summary without the temperature: sending is refused, nothing reaches the server.
        form.findViewById(R.id.b_send_form).performClick();
        // assertSame means follow found no new screen, so the refused send left the form open.
        assertSame(form, AppRunner.follow(form));
        // Back to the first section from the summary, give the temperature, return and send.
        goToSectionOf(form, "Fever");
        // Types into the temperature row of the first section.
        type(form, "Temperature (C)", "38.6");
        // Next brings the form on to the summary before sending again.
        form.findViewById(R.id.b_next).performClick();
        Activity result = open(form, R.id.b_send_form);
        assertEquals(HealthResultActivity.class, result.getClass());
        assertTrue(AppRunner.describe(result), AppRunner.describe(result).contains("High risk"));
    }

    /** A pending comorbidity form can be skipped; the next tap opens the daily form. */
    @Test
    public void comorbidityFormCanBeSkipped() {
        Activity menu = healthMenu("parent@example.com", "parent123");
        Activity list = open(menu, R.id.b_fill_out);
        // The second trackable still has its comorbidity form pending, so a choice dialog comes
        // first.
        clickRow(list, R.id.rv_trackables_risk, 1);
        DialogFragment choice = dialog(list, "twoOptionsInformationDialogFragment");
        // The second option skips the comorbidity form.
        click(choice, R.id.b_second_option);
        AppRunner.settle(1000);
        // The skipped flag is set locally.
        assertTrue(OnTrackManager.getInstance().getSelectedHealthTrackableForm().isOmitedHealthComorbidityForm());
        clickRow(list, R.id.rv_trackables_risk, 1);
        // The same row now opens the daily form, whose first question is Fever.
        Activity form = AppRunner.follow(list);
        assertEquals(HealthFormActivity.class, form.getClass());
        assertTrue(AppRunner.describe(form), AppRunner.describe(form).contains("Fever"));
        // The server dropped it too.
        healthMenu("parent@example.com", "parent123");
        // After reloading from the server, that trackable has no comorbidity form left.
        assertNull(OnTrackManager.getInstance().getAllTrackablesForHealth().get(1).getHealthComorbidityForm());
    }

    /** Filling the comorbidity form sends it and shows its own result. */
    @Test
    public void comorbidityFormIsFilledOut() {
        Activity menu = healthMenu("parent@example.com", "parent123");
        Activity list = open(menu, R.id.b_fill_out);
        clickRow(list, R.id.rv_trackables_risk, 1);
        // The first option opens the comorbidity form.
        click(dialog(list, "twoOptionsInformationDialogFragment"), R.id.b_first_option);
        Activity form = AppRunner.follow(list);
        // Answers its one question, and Next reaches the summary.
        answer(form, "Asthma", "Yes");
        form.findViewById(R.id.b_next).performClick();
        Activity result = open(form, R.id.b_send_form);
        assertEquals(HealthResultActivity.class, result.getClass());
        // Filling sets the same flag that skipping sets.
        assertTrue(OnTrackManager.getInstance().getSelectedHealthTrackableForm().isOmitedHealthComorbidityForm());
        // The daily form stays unfilled, so sending the comorbidity form doesn't count as the
        // daily one.
        assertFalse(OnTrackManager.getInstance().getSelectedHealthTrackableForm().getFilledHealthForm());
    }

    // ------------------------------------------------------------------ 4: reports

    /** A parent reports a trackable on one of its routes. */
    @Test
    public void caretakerReportIsSent() {
        Activity menu = healthMenu("parent@example.com", "parent123");
        // For a parent, ll_report opens the report screen at once, with no role dialog.
        Activity report = open(menu, R.id.ll_report);
        assertEquals(HealthReportActivity.class, report.getClass());
        // Nothing picked: send does nothing.
        report.findViewById(R.id.b_send).performClick();
        // Settles so that any request made would be in the records.
        AppRunner.settle(1000);
        // An empty list: nothing was sent.
        assertEquals("[]", server.records("health_reports"));
        // Opens the trackable picker and then the route picker, both dialog fragments found by
        // tag.
        report.findViewById(R.id.rl_trackables).performClick();
        pick(dialog(report, "healthReportTrackablesElementsDialogFragment"), "Sofia Gomez");
        report.findViewById(R.id.rl_routes).performClick();
        pick(dialog(report, "healthReportRoutesElementsDialogFragment"), "Route 1 North AM");
        // Taps the view with the literal id 1, not a resource id. The other report tests tap ids 2
        // and 3 the same way.
        report.findViewById(1).performClick();
        ((EditText) report.findViewById(R.id.et_details)).setText("Fever since last night");
        report.findViewById(R.id.b_send).performClick();
        AppRunner.settle(1500);
        // The records text doubles as the failure message.
        assertTrue(server.records("health_reports"), server.records("health_reports").contains("Fever since last night"));
        // A sent report finishes the screen.
        assertTrue(report.isFinishing());
    }

    private static void chooseItem(String text) {
        // Takes the latest AlertDialog the shadow has seen, which is the one the last tap opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (String.valueOf(items.getAdapter().getItem(i)).equals(text)) {
                // Items are compared exactly by their string value. clickOnItem runs the dialog's
                // item listener as a tap would.
                shadowOf(dialog).clickOnItem(i);
                AppRunner.settle(300);
                return;
            }
        // Fails the test when no item has that text.
        throw new AssertionError("no item " + text);
    }

    /** An employee reports a student through the role dialog and the student search. */
    @Test
    public void studentReportIsSent() {
        Activity menu = healthMenu("teacher@example.com", "teacher123");
        // For an employee, ll_report asks first for a role and then for an option, in two list
        // dialogs.
        menu.findViewById(R.id.ll_report).performClick();
        chooseItem(menu.getString(R.string.report_health_activity_student_role));
        chooseItem(menu.getString(R.string.report_health_activity_situation_option));
        // follow reaches the student report screen.
        Activity report = AppRunner.follow(menu);
        assertEquals(HealthStudentReportActivity.class, report.getClass());
        report.findViewById(R.id.rl_students).performClick();
        // The picker opened by rl_students.
        pick(dialog(report, "healthReportStudentsDialogFragment"), "Mateo Gomez");
        report.findViewById(2).performClick();
        ((EditText) report.findViewById(R.id.et_details)).setText("Coughing in class");
        report.findViewById(R.id.b_send).performClick();
        AppRunner.settle(1500);
        // The sent record names the student by code.
        assertTrue(server.records("health_reports"), server.records("health_reports").contains("\"target\":\"ST-002\""));
    }

    /** An employee reports another employee. */
    @Test
    public void employeeReportIsSent() {
        Activity menu = healthMenu("teacher@example.com", "teacher123");
        menu.findViewById(R.id.ll_report).performClick();
        chooseItem(menu.getString(R.string.report_health_activity_employee_role));
        chooseItem(menu.getString(R.string.report_health_activity_situation_option));
        Activity report = AppRunner.follow(menu);
        assertEquals(HealthEmployeeReportActivity.class, report.getClass());
        // Opens the employee picker and lets it show.
        report.findViewById(R.id.rl_employees).performClick();
        AppRunner.settle(300);
        // a rotation closes the pick dialog, whose listener is gone, and the row opens it again
        report = AppRunner.recreate(report);
        // The recreated screen's fragment manager holds no picker under that tag.
        assertNull(dialog(report, "healthReportEmployeesDialogFragment"));
        report.findViewById(R.id.rl_employees).performClick();
        // Picks the row by part of its text.
        pick(dialog(report, "healthReportEmployeesDialogFragment"), "Ana");
        report.findViewById(1).performClick();
        ((EditText) report.findViewById(R.id.et_details)).setText("Headache");
        report.findViewById(R.id.b_send).performClick();
        AppRunner.settle(1500);
        assertTrue(server.records("health_reports"), server.records("health_reports").contains("\"target\":\"EM-001\""));
    }

    /** An employee reports a vehicle of the organization. */
    @Test
    public void vehicleReportIsSent() {
        Activity menu = healthMenu("teacher@example.com", "teacher123");
        menu.findViewById(R.id.ll_report).performClick();
        // The vehicle role needs no second choice, so follow goes straight to the vehicle screen.
        chooseItem(menu.getString(R.string.report_health_activity_vehicle_role));
        Activity report = AppRunner.follow(menu);
        assertEquals(HealthVehicleReportActivity.class, report.getClass());
        // A type chosen for one vehicle does not carry over to the next vehicle picked.
        report.findViewById(R.id.rl_vehicles).performClick();
        pick(dialog(report, "healthReportVehiclesDialogFragment"), "ABC123");
        // Chooses a type for the first vehicle.
        report.findViewById(3).performClick();
        report.findViewById(R.id.rl_vehicles).performClick();
        // Picks the second vehicle, which clears the type just chosen.
        pick(dialog(report, "healthReportVehiclesDialogFragment"), "XYZ789");
        ((EditText) report.findViewById(R.id.et_details)).setText("Seats not cleaned");
        report.findViewById(R.id.b_send).performClick();
        AppRunner.settle(1500);
        // Without a type no report is sent, and the records stay empty.
        assertEquals("[]", server.records("health_reports"));
        // Chooses the type again for the second vehicle, and the report then goes through.
        report.findViewById(3).performClick();
        ((EditText) report.findViewById(R.id.et_details)).setText("Seats not cleaned");
        report.findViewById(R.id.b_send).performClick();
        AppRunner.settle(1500);
        assertTrue(server.records("health_reports"), server.records("health_reports").contains("\"target\":\"XYZ789\""));
    }

    // ------------------------------------------------------------------ 5: temperature form

    /** An employee takes a student's temperature with the organization's temperature form. */
    @Test
    public void temperatureFormIsSentForAStudent() {
        Activity menu = healthMenu("teacher@example.com", "teacher123");
        menu.findViewById(R.id.ll_report).performClick();
        chooseItem(menu.getString(R.string.report_health_activity_student_role));
        // The temperature option opens the form report screen, which shows the student picker at
        // once.
        chooseItem(menu.getString(R.string.report_health_activity_temperature_option));
        Activity form = AppRunner.follow(menu);
        assertEquals(HealthFormReportActivity.class, form.getClass());
        pick(dialog(form, "healthReportStudentsDialogFragment"), "Sofia Gomez");
        // The header shows the person and the form count, here 1 of 1.
        assertTrue(AppRunner.describe(form), AppRunner.describe(form).contains("Temperature of Sofia Gomez (1/1)"));
        // Typed key by key: "3" gets in on its way to 38.5, but Next refuses it below the range.
        EditText temperature = findRow(form.findViewById(R.id.ll_sections), "Temperature").findViewById(R.id.et_field);
        // append adds one key at a time, so the field's watchers see each partial value.
        temperature.append("3");
        // "3" alone is below the range, so Next doesn't reach the summary.
        form.findViewById(R.id.b_next).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.ll_button_send).getVisibility());
        temperature.append("8");
        temperature.append(".5");
        // The three appends join to 38.5.
        assertEquals("38.5", temperature.getText().toString());
        form.findViewById(R.id.b_next).performClick();
        // Within range, the summary with the send bar shows.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_button_send).getVisibility());
        form.findViewById(R.id.b_send_form).performClick();
        AppRunner.settle(1500);
        // The confirmation text appears in the screen.
        assertTrue(AppRunner.describe(form), AppRunner.describe(form).contains("The report was sent"));
        // Reloads as the parent, whose first trackable is the student measured.
        healthMenu("parent@example.com", "parent123");
        // The newest form of that trackable has risk 1 for 38.5.
        assertEquals(Integer.valueOf(1), OnTrackManager.getInstance().getAllTrackablesForHealth().get(0).getCompletedHealthForms().get(0).getRisk());
    }

    /** With no student picked there is no form to send. */
    @Test
    public void temperatureFormNeedsAPerson() {
        Activity menu = healthMenu("teacher@example.com", "teacher123");
        menu.findViewById(R.id.ll_report).performClick();
        chooseItem(menu.getString(R.string.report_health_activity_employee_role));
        chooseItem(menu.getString(R.string.report_health_activity_temperature_option));
        Activity form = AppRunner.follow(menu);
        // The employee picker opens together with the form.
        DialogFragment pickDialog = dialog(form, "healthReportEmployeesDialogFragment");
        // Closing it without a pick leaves no sections and no send bar.
        click(pickDialog, R.id.iv_close);
        assertEquals(View.GONE, form.findViewById(R.id.ll_button_send).getVisibility());
        assertEquals(0, ((ViewGroup) form.findViewById(R.id.ll_sections)).getChildCount());
    }

    // ------------------------------------------------------------------ 6: history

    /** History → trackable → its completed forms with their risk. */
    @Test
    public void historyListsCompletedForms() {
        Activity menu = healthMenu("parent@example.com", "parent123");
        // ll_traceability opens the history list.
        Activity trackables = open(menu, R.id.ll_traceability);
        assertEquals(HealthTrackableHistoricListActivity.class, trackables.getClass());
        // Taps the first trackable row.
        clickRow(trackables, R.id.rv_trackables_historic, 0);
        Activity history = AppRunner.follow(trackables);
        assertEquals(HealthHistoricRiskListActivity.class, history.getClass());
        RecyclerView rv = history.findViewById(R.id.rv_historic_risk);
        // One completed form exists on the fresh server.
        assertEquals(1, rv.getAdapter().getItemCount());
        // clickRow also lays the list out, so the holder for position 0 exists for the read below.
        clickRow(history, R.id.rv_historic_risk, 0);
        String row = describe(rv.findViewHolderForAdapterPosition(0).itemView);
        // The row holds the low-risk and daily-mode labels.
        assertTrue(row, row.contains(history.getString(R.string.historic_risk_list_health_activity_risk_low)));
        assertTrue(row, row.contains(history.getString(R.string.historic_risk_list_health_activity_mode_daily)));
    }

    // ------------------------------------------------------------------ 7: vaccination certificates

    /** A document is attached, then a second one, which is deleted again. */
    @Test
    public void vaccinationCertificateIsUploadedAndDeleted() throws Exception {
        Activity menu = healthMenu("parent@example.com", "parent123");
        // Opens the vaccination card list.
        Activity people = open(menu, R.id.ll_vaccination_card);
        assertEquals(HealthVaccinationTrackablesActivity.class, people.getClass());
        // The second row opens its card screen.
        clickRow(people, R.id.rv_trackables_risk, 1);
        Activity card = AppRunner.follow(people);
        assertEquals(HealthVaccinationTrackableActivity.class, card.getClass());
        // The permission information dialog may or may not show, and it is accepted when present.
        DialogFragment permission = dialog(card, "informationDialogFragment");
        if (permission != null) click(permission, R.id.b_accept);
        card.findViewById(R.id.b_attach).performClick();
        Uri document = Uri.parse("content://documents/certificate.pdf");
        // Registering the stream makes the shadow content resolver return these bytes for the Uri
        // the picker result will carry.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(document,
                new ByteArrayInputStream("%PDF-1.4 certificate".getBytes()));
        // Fills the first slot through its edit icon.
        attach(card, R.id.iv_edit_1, document);
        // The first slot then reads as "see file" followed by 1.
        assertTrue(AppRunner.describe(card), AppRunner.describe(card).contains(card.getString(R.string.health_vaccination_trackables_activities_see_file) + " 1"));
        // Fills the second slot through its add button.
        attach(card, R.id.b_add_second_attachment, document);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_second_attachment).getVisibility());
        // Deletes the second document, confirms with the first option and waits for the request.
        card.findViewById(R.id.iv_delete_2).performClick();
        click(dialog(card, "twoOptionsInformationDialogFragment"), R.id.b_first_option);
        AppRunner.settle(1000);
        // The second slot is hidden again.
        assertEquals(View.GONE, card.findViewById(R.id.ll_second_attachment).getVisibility());
        healthMenu("parent@example.com", "parent123");
        // After a reload the second URL is null, while the first is kept under /files/.
        assertNull(OnTrackManager.getInstance().getAllTrackablesForHealth().get(0).getVaccinationCertificate().getUrl2());
        assertTrue(OnTrackManager.getInstance().getAllTrackablesForHealth().get(0).getVaccinationCertificate().getUrl().contains("/files/"));
        // The stored file is the document byte for byte, with nothing appended.
        try (java.io.InputStream stored = new java.net.URL(OnTrackManager.getInstance().getAllTrackablesForHealth().get(0).getVaccinationCertificate().getUrl()).openStream()) {
            // Reads the stored file through its URL and compares it with the registered bytes.
            assertEquals("%PDF-1.4 certificate", new String(stored.readAllBytes()));
        }
    }

    private static void attach(Activity card, int button, Uri document) {
        card.findViewById(button).performClick();
        // Picks the "select file" entry from the list dialog.
        chooseItem(card.getString(R.string.health_vaccination_trackables_activities_select_file));
        // The document picker is started for a result, and the shadow holds that intent.
        Intent chooser = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.getAction());
        // receiveResult delivers RESULT_OK with the Uri as data, as the picker would on a choice.
        shadowOf(card).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(document));
        // Gives the upload time to finish.
        AppRunner.settle(1500);
        // An information dialog confirms the upload and must be accepted.
        DialogFragment done = dialog(card, "informationDialogFragment");
        assertNotNull(done);
        click(done, R.id.b_accept);
    }

    // ------------------------------------------------------------------ 8: biosafety rules

    /** Three slides, Done closes them. */
    @Test
    public void biosafetyRulesSlides() {
        Activity menu = healthMenu("parent@example.com", "parent123");
        Activity rules = open(menu, R.id.ll_rules);
        assertEquals(HealthBiosafetyRulesActivity.class, rules.getClass());
        // Keeps the text of the first slide.
        String first = AppRunner.describe(rules);
        rules.findViewById(R.id.b_next).performClick();
        // Next must change the text shown.
        assertFalse(first.equals(AppRunner.describe(rules)));
        rules.findViewById(R.id.b_next).performClick();
        // The third Next taps through slides 1 to 2 and 2 to 3, then ends on the last slide and
        // finishes the screen.
        rules.findViewById(R.id.b_next).performClick();
        assertTrue(rules.isFinishing());
    }
}
