/*
 * Shows a list of phone book contacts and places a direct call to the tapped contact's number.
 * onCreate builds the action bar and the list first. Then, if ApplicationManager.hasPermission
 * reports CALL_PHONE missing and the MAKE_PHONE_CALLS_DENIED preference flag is not true, it shows
 * an explanation dialog whose callback requests the permission. Taps only start a call once the
 * permission is held.
 */
package co.pellavio.ontrack.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.PhoneBookAdapter;
import co.pellavio.ontrack.entities.PhoneBookContact;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

public class PhoneBookActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions for CALL_PHONE, so it is the value a
     * permission-result callback would receive for this request.
     */
    public static final int MAKE_CALLS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_book);
        loadActionBar();
        loadActivity();

        /** ASKS FOR CALL PHONE PERMISSION */
        if (!ApplicationManager
                .hasPermission(Manifest.permission.CALL_PHONE) && !SharedPreferencesManager.getSharedPreferenceBoolean("MAKE_PHONE_CALLS_DENIED")) {
            Dialogs.showInformationDialog(this,
                    getString(R.string.ontrack_says),
                    getString(R.string.permission_make_calls),
                    getString(R.string.accept),
                    false, () -> {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CALL_PHONE}, MAKE_CALLS);
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in loadActionBar arrives as android.R.id.home and is handled
        // exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        ListView lvPhoneBook = findViewById(R.id.lv_phone_book);
        lvPhoneBook.setAdapter(new PhoneBookAdapter());
        lvPhoneBook.setOnItemClickListener((parent, view, position, id) -> {
            // ACTION_CALL dials without asking the user and needs CALL_PHONE, so the permission is
            // checked again on every tap. A tap before it is granted starts nothing.
            if (ApplicationManager.hasPermission(Manifest.permission.CALL_PHONE)) {
                PhoneBookContact contact = (PhoneBookContact) parent.getItemAtPosition(position);
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The phone is appended unchanged after the tel: scheme, so a phone of 5551234
                // becomes tel:5551234.
                intent.setData(Uri.parse("tel:" + contact.getPhone()));
                startActivity(intent);
            }
        });
    }
}
