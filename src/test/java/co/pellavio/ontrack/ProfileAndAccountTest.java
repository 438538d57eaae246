/*
 * Robolectric tests for the account screens reached from home: profile editing, signed-in devices,
 * password change, notification switches, contracts and the phone book. Each test logs in through
 * AppRunner, taps through screens with open or row clicks, and answers dialogs found by fragment
 * tag. It then checks the views, the OnTrackManager singleton, or the intent the app tried to
 * start. Changes the server must have kept are checked by logging in again and reading the
 * reloaded organizations. One StubServer serves the whole class, and logInElsewhere talks to it
 * directly over HTTP to add a second session for an account.
 */
package co.pellavio.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.activities.BackgroundSettingsActivity;
import co.pellavio.ontrack.activities.ChangePasswordActivity;
import co.pellavio.ontrack.activities.ContractActivity;
import co.pellavio.ontrack.activities.ContractDocumentsActivity;
import co.pellavio.ontrack.activities.ContractsActivity;
import co.pellavio.ontrack.activities.DevicesActivity;
import co.pellavio.ontrack.activities.EditProfileActivity;
import co.pellavio.ontrack.activities.HomeActivity;
import co.pellavio.ontrack.activities.NotificationsActivity;
import co.pellavio.ontrack.activities.PhoneBookActivity;
import co.pellavio.ontrack.activities.ProfileActivity;
import co.pellavio.ontrack.activities.SelectPhoneBookOrganizationActivity;
import co.pellavio.ontrack.entities.Notification;
import co.pellavio.ontrack.managers.OnTrackManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubs.server.StubServer;

/**
 * Profile, devices, password, notification settings, contracts and phone book, each reached from
 * the home screen against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class ProfileAndAccountTest {

    /**
     * Started before the first test and stopped after the last; its address is also used by
     * logInElsewhere.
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

    static Activity open(Activity from, int entry) {
        // Taps an entry and returns the activity AppRunner.follow reports as started from it.
        from.findViewById(entry).performClick();
        return AppRunner.follow(from);
    }

    static void clickRow(ListView list, int position) {
        // The row view, its position and the adapter's getItemId for it are passed as a real tap
        // on the row would pass them.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    static View recyclerRow(RecyclerView list, int position) {
        // Rows exist only after measure and layout, so the list is given an exact 1080 by 4000
        // size first. findViewHolderForAdapterPosition returns null for a row not laid out, and
        // the itemView access would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Dialog dialog(Activity activity, String tag) {
        // Looks up the dialog fragment by tag and returns null when none is attached, which
        // passwordIsChangedAndRefusals uses to prove no dialog appeared.
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getDialog();
    }

    /** Types into the shown input dialog and confirms. */
    static void answerInput(Activity activity, String text) {
        // Expects an input dialog attached under the inputDialogFragment tag; without one, input
        // is null and the next line throws.
        Dialog input = dialog(activity, "inputDialogFragment");
        ((EditText) input.findViewById(R.id.et_input)).setText(text);
        input.findViewById(R.id.b_confirm).performClick();
        AppRunner.settle(2000);
    }

    static Intent nextStarted() {
        // Takes the next intent off the application's started-activity queue, giving null when
        // nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Another device signed in to the account, as the server sees it. */
    static void logInElsewhere(String email, String password, String imei) throws Exception {
        // Posts a form-encoded login carrying a device JSON with its own imei, so the server
        // records a second device named Tablet for the account. A response code of 201 is
        // required.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.getAddress()
                + "/ws/api/web/v1/w-s-authentication/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        String body = "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
                + "&device=" + URLEncoder.encode("{\"imei\":\"" + imei + "\",\"name\":\"Tablet\",\"brand\":\"Acme\",\"model\":\"T1\"}", "UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(201, c.getResponseCode());
    }

    /**
     * Edits fields through the input dialog and checks each on screen and in OnTrackManager's
     * selected profile. It then uploads a camera photo and logs in again to see the values come
     * back from the server.
     */
    @Test
    public void profileFieldIsChangedAndShown() {
        Activity home = AppRunner.logIn("parent@example.com", "parent123");
        Activity select = open(home, R.id.tv_profile);
        clickRow(select.findViewById(R.id.lv_organizations), 0);
        Activity profile = AppRunner.follow(select);
        assertEquals(ProfileActivity.class, profile.getClass());
        recyclerRow(profile.findViewById(R.id.rv_people), 0).findViewById(R.id.rl_edit).performClick();
        Activity edit = AppRunner.follow(profile);
        assertEquals(EditProfileActivity.class, edit.getClass());
        assertEquals("Laura", ((TextView) edit.findViewById(R.id.tv_first_name)).getText().toString());

        edit.findViewById(R.id.rl_first_name).performClick();
        AppRunner.settle(500);
        answerInput(edit, "Lauren");
        assertEquals("Lauren", ((TextView) edit.findViewById(R.id.tv_first_name)).getText().toString());
        // The change must also be present in the selected profile organization held by
        // OnTrackManager, not only in the text view.
        assertEquals("Lauren", OnTrackManager.getInstance().getSelectedProfileOrganization().getUser().getFirstName());

        edit.findViewById(R.id.rl_mobile_phone).performClick();
        AppRunner.settle(500);
        answerInput(edit, "+573009990000");
        assertEquals("+573009990000", ((TextView) edit.findViewById(R.id.tv_mobile_phone)).getText().toString());

        // A new user name signs the following calls; it is then set back.
        edit.findViewById(R.id.rl_user_name).performClick();
        AppRunner.settle(500);
        answerInput(edit, "laura@example.com");
        assertEquals("laura@example.com", ((TextView) edit.findViewById(R.id.tv_user_name)).getText().toString());
        edit.findViewById(R.id.rl_address).performClick();
        AppRunner.settle(500);
        answerInput(edit, "Calle 1 # 2-3");
        assertEquals("Calle 1 # 2-3", OnTrackManager.getInstance().getSelectedProfileOrganization().getUser().getAddress());
        edit.findViewById(R.id.rl_user_name).performClick();
        AppRunner.settle(500);
        // The user name is set back, so later logins in this class still use the original account.
        answerInput(edit, "parent@example.com");

        // A photo taken with the camera is uploaded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Item 0 of the image source dialog starts the camera capture, and the 4×4 bitmap under
        // "data" answers it.
        edit.findViewById(R.id.civ_user_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        AppRunner.settle(2500);
        assertTrue(OnTrackManager.getInstance().getSelectedProfileOrganization().getUser().getImage().contains("/files/user-"));

        // The server stored them: a fresh load of the account shows them.
        Activity again = AppRunner.logIn("parent@example.com", "parent123");
        assertEquals(HomeActivity.class, again.getClass());
        assertEquals("Lauren", OnTrackManager.getInstance().getOrganizations().get(0).getUser().getFirstName());
        assertEquals("+573009990000", OnTrackManager.getInstance().getOrganizations().get(0).getUser().getMobilePhone());
        assertTrue(OnTrackManager.getInstance().getOrganizations().get(0).getUser().getImage().contains("/files/user-"));
    }

    static int deviceRow(RecyclerView list, String name) {
        // Starts at 1 because row 0 is a header, and rows without tv_device_name are skipped.
        // Returns -1 when no row shows the name, which the logout check uses to prove the device
        // is gone.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            TextView shown = recyclerRow(list, i).findViewById(R.id.tv_device_name);
            if (shown != null && name.contentEquals(shown.getText())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * logInElsewhere adds a device named Tablet to the account before the devices screen loads, so
     * its row is there to log out.
     */
    @Test
    public void otherDeviceIsLoggedOutAndBackgroundSettingsOpen() throws Exception {
        Activity home = AppRunner.logIn("parent2@example.com", "parent456");
        logInElsewhere("parent2@example.com", "parent456", "OTHER-TABLET");
        Activity devices = open(home, R.id.tv_devices);
        assertEquals(DevicesActivity.class, devices.getClass());
        RecyclerView list = devices.findViewById(R.id.rv_devices);

        // Rows: header, this device, header, the other devices.
        int tablet = deviceRow(list, "Tablet");
        // Rows 0 to 2 are the first header, this device and the second header, so another device
        // sits at position 3 or later.
        assertTrue(tablet >= 3);
        recyclerRow(list, tablet).findViewById(R.id.b_logout).performClick();
        AppRunner.settle(500);
        dialog(devices, "informationDialogFragment").findViewById(R.id.b_accept).performClick();
        AppRunner.settle(3000);
        assertEquals(-1, deviceRow(list, "Tablet"));

        // This device's row offers the battery settings while the app is not exempt.
        View own = recyclerRow(list, 1).findViewById(R.id.b_background_settings);
        assertEquals(View.VISIBLE, own.getVisibility());
        own.performClick();
        Activity background = AppRunner.follow(devices);
        assertEquals(BackgroundSettingsActivity.class, background.getClass());
        background.findViewById(R.id.b_background_settings).performClick();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, settings.getAction());
        assertEquals("package:" + background.getPackageName(), settings.getDataString());
    }

    @Test
    public void ownDeviceLogsOut() {
        Activity home = AppRunner.logIn("parent2@example.com", "parent456");
        Activity devices = open(home, R.id.tv_devices);
        recyclerRow(devices.findViewById(R.id.rv_devices), 1).findViewById(R.id.b_logout).performClick();
        AppRunner.settle(500);
        dialog(devices, "informationDialogFragment").findViewById(R.id.b_accept).performClick();
        Activity reached = AppRunner.follow(devices);
        assertNull(global.ontrack.utilsmodule.managers.SharedPreferencesManager.getSharedPreference("SESSION_TOKEN"));
        assertFalse(reached instanceof DevicesActivity);
    }

    /**
     * Fills all three password fields, presses change and settles; callers read any dialog opened
     * as a result.
     */
    static void typePasswords(Activity screen, String current, String first, String second) {
        ((EditText) screen.findViewById(R.id.et_current_password)).setText(current);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(first);
        ((EditText) screen.findViewById(R.id.et_confirm_new_password)).setText(second);
        screen.findViewById(R.id.b_change_password).performClick();
        AppRunner.settle(2500);
    }

    @Test
    public void passwordIsChangedAndRefusals() {
        Activity home = AppRunner.logIn("teacher@example.com", "teacher123");
        Activity screen = open(home, R.id.tv_change_password);
        assertEquals(ChangePasswordActivity.class, screen.getClass());

        // Two new passwords that differ: nothing is sent.
        typePasswords(screen, "teacher123", "Newpass1!", "Newpass2!");
        // Differing new passwords are caught before any request, so no information dialog is
        // attached at all.
        assertNull(dialog(screen, "informationDialogFragment"));

        // A wrong current password: the server refuses it and the user is told.
        typePasswords(screen, "nope", "Newpass1!", "Newpass1!");
        String shown = AppRunner.describe(screen);
        // The server's refusal is shown with the same wrong-user message string the login screen
        // uses.
        assertTrue(shown, shown.contains(screen.getString(R.string.login_activity_wrong_user)));
        dialog(screen, "informationDialogFragment").findViewById(R.id.b_accept).performClick();
        AppRunner.settle(500);

        typePasswords(screen, "teacher123", "Newpass1!", "Newpass1!");
        shown = AppRunner.describe(screen);
        assertTrue(shown, shown.contains(screen.getString(R.string.change_password_activity_confirmation_title)));
        dialog(screen, "informationDialogFragment").findViewById(R.id.b_accept).performClick();
        AppRunner.settle(500);
        assertTrue(screen.isFinishing());

        // Logging in with the new password reaches home, which shows the server stored it.
        assertEquals(HomeActivity.class, AppRunner.logIn("teacher@example.com", "Newpass1!").getClass());
    }

    @Test
    public void notificationIsSwitchedAndChannelSettingsOpen() {
        Activity home = AppRunner.logIn("parent@example.com", "parent123");
        Activity select = open(home, R.id.tv_notifications);
        clickRow(select.findViewById(R.id.lv_organizations), 0);
        Activity screen = AppRunner.follow(select);
        assertEquals(NotificationsActivity.class, screen.getClass());
        ListView list = screen.findViewById(R.id.lv_notifications);
        // Item 2 starts disabled and tapping its row enables it; tapping row 0 disables that one.
        // Each change is checked on the adapter's item after settling.
        Notification off = (Notification) list.getAdapter().getItem(2);
        assertFalse(off.isEnabled());
        clickRow(list, 2);
        AppRunner.settle(2500);
        assertTrue(((Notification) list.getAdapter().getItem(2)).isEnabled());
        clickRow(list, 0);
        AppRunner.settle(2500);
        assertFalse(((Notification) list.getAdapter().getItem(0)).isEnabled());

        // The server kept both changes.
        AppRunner.logIn("parent@example.com", "parent123");
        // After logging in again, the reloaded notifications must match both changes.
        assertTrue(OnTrackManager.getInstance().getOrganizations().get(0).getUser().getAvailableNotifications().get(2).isEnabled());
        assertFalse(OnTrackManager.getInstance().getOrganizations().get(0).getUser().getAvailableNotifications().get(0).isEnabled());

        // Row 1's advanced settings open the system channel settings, with that notification's
        // channel passed as EXTRA_CHANNEL_ID.
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_notification_advanced_settings).performClick();
        Intent settings = nextStarted();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("EV-TD", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }

    @Test
    public void contractIsReadAndDocumentOpens() {
        Activity home = AppRunner.logIn("parent@example.com", "parent123");
        Activity select = open(home, R.id.tv_contracts);
        clickRow(select.findViewById(R.id.lv_organizations), 0);
        Activity contracts = AppRunner.follow(select);
        assertEquals(ContractsActivity.class, contracts.getClass());
        clickRow(contracts.findViewById(R.id.lv_contracts), 0);
        Activity contract = AppRunner.follow(contracts);
        assertEquals(ContractActivity.class, contract.getClass());
        assertEquals("Door to door", ((TextView) contract.findViewById(R.id.tv_mode)).getText().toString());
        assertTrue(((TextView) contract.findViewById(R.id.tv_routes)).getText().toString().contains("Mask required"));

        // The documents entry is an options menu item, so it is fired through
        // onOptionsItemSelected with a RoboMenuItem of that id.
        contract.onOptionsItemSelected(new RoboMenuItem(R.id.i_documents));
        Activity documents = AppRunner.follow(contract);
        assertEquals(ContractDocumentsActivity.class, documents.getClass());
        clickRow(documents.findViewById(R.id.lv_documents), 0);
        // Opening the first document starts ACTION_VIEW with the document's URL as data.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://files.example/contract-1.pdf", view.getDataString());
    }

    @Test
    public void phoneBookContactIsCalled() {
        Activity home = AppRunner.logIn("parent@example.com", "parent123");
        // CALL_PHONE is granted before the book opens; tapping row 1 must start ACTION_CALL with
        // that contact's tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity select = open(home, R.id.tv_phone_book);
        clickRow(select.findViewById(R.id.lv_organizations), 0);
        Activity book = AppRunner.follow(select);
        assertEquals(PhoneBookActivity.class, book.getClass());
        clickRow(book.findViewById(R.id.lv_phone_book), 1);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+5716000002", call.getDataString());
    }

    /** The phone book lists the organizations that have one, as the home entry decides. */
    @Test
    public void phoneBookListsOrganizationsWithPhoneBook() {
        Activity home = AppRunner.logIn("parent2@example.com", "parent456");
        // The home entry is visible for this account, and the selection list holds exactly one
        // organization.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_phone_book).getVisibility());
        Activity select = open(home, R.id.tv_phone_book);
        assertEquals(SelectPhoneBookOrganizationActivity.class, select.getClass());
        ListView list = select.findViewById(R.id.lv_organizations);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Instituto del Norte", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_organization_name)).getText().toString());
    }
}
