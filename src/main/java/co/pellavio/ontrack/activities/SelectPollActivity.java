/*
 * Lists polls from PollsAdapter and decides, for each tapped poll, whether the server must be told
 * before the poll opens. A poll with no fulfillment goes through clickPoll, which posts a
 * CLICK_POLL request and opens PollActivity only after HTTP 200. A poll that already has a
 * fulfillment is stored and opened at once. In both paths the poll reaches PollActivity through
 * OnTrackManager, set before startActivity. Failures are handed to ApplicationManager, and in
 * those cases this code selects no poll and opens nothing.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.PollsAdapter;
import co.pellavio.ontrack.entities.Poll;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

public class SelectPollActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_poll);
        loadActionBar();
        loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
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
        ListView list = (ListView) findViewById(R.id.lv_polls);
        list.setAdapter(new PollsAdapter());
        list.setOnItemClickListener((parent, view, position, id) -> selectPoll(parent, position));
    }

    public void selectPoll(AdapterView<?> parent, int position) {
        Poll poll = (Poll) parent.getItemAtPosition(position);
        // A null fulfillment is the only case that contacts the server; any non-null value skips
        // the request and opens the poll directly.
        if (poll.getFulfillment() == null) {
            clickPoll(poll);
        } else {
            OnTrackManager.getInstance().setSelectedPoll(poll);
            Intent intent = new Intent(this, PollActivity.class);
            startActivity(intent);
        }
    }

    private void clickPoll(Poll poll) {
        // The listener captures the tapped poll, so the poll stored on success is the one the user
        // picked.
        WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CLICK_POLL), false, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse res) {
                // Only status 200 counts as success; any other code that reaches onResponse gets
                // the same handling as onInternalServerError.
                if (res.getResponseCode() == 200) {
                    OnTrackManager.getInstance().setSelectedPoll(poll);
                    Intent intent = new Intent(SelectPollActivity.this, PollActivity.class);
                    startActivity(intent);
                } else {
                    ApplicationManager.onInternalServerError(SelectPollActivity.this);
                }
            }

            @Override
            public void onTimeOutException(Exception exception) {
                ApplicationManager.onTimeOutException(SelectPollActivity.this);
            }

            @Override
            public void onNetworkException(Exception exception) {
                ApplicationManager.onNetworkException(SelectPollActivity.this);
            }

            @Override
            public void onInternalServerError(WebServiceResponse res) {
                ApplicationManager.onInternalServerError(SelectPollActivity.this);
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse res) {
                ApplicationManager.onUnauthorizedError(SelectPollActivity.this);
            }

            @Override
            public void onMaintenance(WebServiceResponse res) {
                ApplicationManager.onMaintenance(SelectPollActivity.this);
            }
        });
        options.context = this;
        options.message = getString(R.string.loading);
        // The user key is read from the USER_LOGIN shared preference, and the poll role is sent as
        // a decimal string, for example a role of 7 becomes "7".
        options.addKeyValue(KeyParameters.User.FK_USER_KEY.getValue(), SharedPreferencesManager.getSharedPreference("USER_LOGIN"));
        options.addKeyValue(KeyParameters.Poll.FK_POLL_ROLE_KEY.getValue(), String.valueOf(poll.getFkPollRole()));
        // Mode is always sent as "0" from this screen.
        options.addKeyValue(KeyParameters.Poll.MODE_KEY.getValue(), "0");
        WebServicesManager.post(options);
    }
}
