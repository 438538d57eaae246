package co.pellavio.ontrack.activities;

import android.os.Bundle;

import co.pellavio.ontrack.R;

/**
 * Host of the market flow: its NavHostFragment runs market_nav_graph from the organization
 * choice. The market screens set the action bar's title, colour and up arrow themselves.
 */
public class MarketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_market);
    }
}
