/*
 * Landing screen for users without a session: it hides the action bar and offers login and a
 * date-gated registration path. Registration first asks for a country in a dialog, and the chosen
 * code is passed to ContactOptionsActivity as the COUNTRY extra.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.utils.Dialogs;
import co.pellavio.ontrack.views.SelectCountryView;

import org.joda.time.DateTime;

public class StartActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        loadActionBar();
        loadActivity();
    }

    private void loadActionBar()
    {
        getSupportActionBar().hide();
    }

    private void loadActivity()
    {
        Button bLogin = findViewById(R.id.b_login);
        bLogin.setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));

        Button bRegister = findViewById(R.id.b_register);
        bRegister.setOnClickListener(v -> {
            SelectCountryView selectCountryView = new SelectCountryView(this, countryCode -> {
                Intent intent = new Intent(this, ContactOptionsActivity.class);
                intent.putExtra("COUNTRY", countryCode);
                startActivity(intent);
            });

            // The view and the dialog refer to each other: the view is passed into
            // showNoOptionDialog and is then given the returned fragment.
            selectCountryView.setNoOptionDialogFragment(Dialogs.showNoOptionDialog(this, getString(R.string.start_activity_select_your_country), null, selectCountryView));
        });

        // Registration is only offered after this date
        DateTime today = DateTime.now();
        DateTime mobilteCronDate = new DateTime(2024, 8, 28, 0, 0, 0);
        // Compares against the device clock in milliseconds, and runs only once in onCreate, so
        // the button does not appear while the screen stays open.
        bRegister.setVisibility(today.getMillis() > mobilteCronDate.getMillis() ? View.VISIBLE : View.GONE);
    }
}
