/*
 * Shows the current time with two choices: retry, which just closes this screen, or contact
 * support in a WhatsApp chat. The chat opens only if the WhatsApp package is installed; otherwise
 * a dialog offers its store page. The support number comes from the selected scan-QR organization,
 * with a fixed fallback chosen by country.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;

import org.joda.time.DateTime;

public class QrNotFoundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_not_found);
        loadActionBar();
        loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        ((TextView) findViewById(R.id.tv_date)).setText(Operations.dateToString(
                Operations.SERVER_TIME_FORMAT,
                Operations.LOCAL_TIME_ZONE,
                Operations.LOCAL_TIME_ZONE,
                DateTime.now()));

        ((Button) findViewById(R.id.b_retry)).setOnClickListener(view -> finish());

        ((Button) findViewById(R.id.b_contact_support)).setOnClickListener(view -> {
            openWhatsapp();
        });

    }

    private void openWhatsapp() {
        try {
            // The package info itself is unused; this is an installed-app check. getPackageInfo
            // throws NameNotFoundException when the package is absent, which jumps to the install
            // dialog.
            getPackageManager().getPackageInfo(
                    "com.whatsapp", PackageManager.GET_META_DATA);
            String whatsapp = "https://api.whatsapp.com/send?phone=";
            // The organization's support mobile phone is used when it is non-null. Otherwise the
            // country picks one of two fixed numbers: "CO" in any letter case picks the first, so
            // "co" gives the first and "MX" gives the second.
            String supportPhone = OnTrackManager.getInstance().getSelectedScanQrOrganization().getSupportMobilePhone() != null ?
                    OnTrackManager.getInstance().getSelectedScanQrOrganization().getSupportMobilePhone() :
                    OnTrackManager.getInstance().getSelectedScanQrOrganization().getCountry().equalsIgnoreCase("CO") ? "570000000000" : "590000000000";
            Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
            // The phone is appended unchanged as the value of the link's phone parameter.
            whatsappIntent.setData(Uri.parse(whatsapp + supportPhone));
            startActivity(whatsappIntent);

        } catch (PackageManager.NameNotFoundException e) {
            Dialogs.showInformationDialog(this,
                    getString(R.string.help_activity_whatsapp_title),
                    getString(R.string.help_activity_whatsapp_message),
                    getString(R.string.install),
                    true, () -> {
                        // The dialog's callback opens the store listing through ACTION_VIEW,
                        // leaving the choice of handler to the system.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                        startActivity(intent);
                    });
        }
    }
}
