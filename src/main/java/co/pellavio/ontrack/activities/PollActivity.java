package co.pellavio.ontrack.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Poll;
import co.pellavio.ontrack.managers.OnTrackManager;

/**
 * Shows the poll selected in SelectPollActivity by loading its link inside the app.
 */
public class PollActivity extends BaseActivity {

    private WebView wvPoll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll);
        Poll poll = OnTrackManager.getInstance().getSelectedPoll();
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(poll.getName());

        wvPoll = findViewById(R.id.wv_poll);
        // Poll forms need scripts; links inside the poll stay in this view.
        wvPoll.getSettings().setJavaScriptEnabled(true);
        wvPoll.setWebViewClient(new WebViewClient());
        wvPoll.loadUrl(poll.getLink());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back walks the poll's own pages first.
        if (wvPoll.canGoBack())
            wvPoll.goBack();
        else
            super.onBackPressed();
    }
}
