/*
 * Lists route schedules and lets the user share one as plain text through the system share
 * chooser. onCreate builds the views and then shows an information dialog with a single continue
 * button and no callback. Tapping a row casts the clicked item to RouteSchedule and builds the
 * share message from its route name and organization name.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.ShareRoutesAdapter;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.utils.Dialogs;

public class ShareActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        loadActionBar();
        loadActivity();

        // Runs on each creation, so the dialog also appears again when the activity is recreated,
        // for example after a rotation.
        Dialogs.showInformationDialog(this, getString(R.string.share_activity_dialog_title),
                getString(R.string.share_activity_dialog_message),
                getString(R.string.continue_ot),
                false,
                null);
    }

    /**
     * Treats the up arrow like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadActionBar()
    {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity()
    {
        RecyclerView rvRoutes = findViewById(R.id.rv_routes);
        rvRoutes.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvRoutes.setLayoutManager(llm);
        rvRoutes.setAdapter(new ShareRoutesAdapter());
        ((ShareRoutesAdapter)rvRoutes.getAdapter()).setOnItemClickListener((view, object, position) -> {
            // The adapter hands over the item as a plain object; anything other than a
            // RouteSchedule would throw ClassCastException here.
            RouteSchedule routeSchedule = (RouteSchedule) object;
            // ACTION_SEND with text/plain lets any app that accepts text receive the message, and
            // createChooser shows the picker each time instead of using a saved default.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_activity_share_message, routeSchedule.getRoute().getName(), routeSchedule.getOrganization().getName()));
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_activity_share_title)));
        });
    }
}
