/*
 * Shows the selected profile organization's user, followed by that user's real trackables, in one
 * divided list. Tapping a row opens the profile editor, and tapping a photo views it full screen.
 * loadActivity builds the list once, and onResume only asks the adapter to redraw it. The
 * full-screen viewer is a black overlay added on top of the content view and removed by tapping
 * the image, and the action bar stays hidden while the overlay is shown.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.ProfilePeopleAdapter;
import co.pellavio.ontrack.managers.OnTrackManager;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.Operations;

import java.util.ArrayList;

public class ProfileActivity extends BaseActivity {
    /**
     * Kept as a field so that onResume, which runs after onCreate has set it, can reach the
     * adapter.
     */
    private RecyclerView rvPeople;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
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
        rvPeople = findViewById(R.id.rv_people);
        Operations.removeDecorationsFromRecyclerView(rvPeople);
        rvPeople.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvPeople.setLayoutManager(llm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, llm.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_devices_adapter_divider));
        rvPeople.addItemDecoration(dividerItemDecoration);

        // The user goes at position 0, and the trackables follow in the order getRealTrackables
        // returns them. With no trackables, the list holds only the user.
        ArrayList<Object> peopleProfiles = new ArrayList<>();
        peopleProfiles.add(OnTrackManager.getInstance().getSelectedProfileOrganization().getUser());
        peopleProfiles.addAll(OnTrackManager.getInstance().getSelectedProfileOrganization().getUser().getRealTrackables());
        rvPeople.setAdapter(new ProfilePeopleAdapter(peopleProfiles));

        ((ProfilePeopleAdapter) rvPeople.getAdapter()).setOnItemClickListener((view, item, position) -> {
            // The adapter reports which view was tapped. A RelativeLayout opens
            // EditProfileActivity, and any other view reaching this listener must be a
            // CircleImageView, or the cast below throws ClassCastException.
            if (view instanceof RelativeLayout) {
                Intent intent = new Intent(this, EditProfileActivity.class);
                startActivity(intent);
            } else {
                showFullScreenImage(((CircleImageView) view).getDrawable());
            }
        });
    }

    private void showFullScreenImage(Drawable drawable) {
        ImageView fullScreenImage = new ImageView(this);
        fullScreenImage.setImageDrawable(drawable);
        // Hiding the action bar lets the overlay fill the screen. hideFullScreenImage shows it
        // again, so the two calls must stay paired.
        getSupportActionBar().hide();
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
        relativeLayout.addView(fullScreenImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // addContentView places the overlay above the existing layout instead of replacing it, so
        // the list stays underneath and reappears as soon as the overlay is removed.
        addContentView(relativeLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullScreenImage.setOnClickListener(view -> hideFullScreenImage(relativeLayout));
    }

    private void hideFullScreenImage(RelativeLayout relativeLayout) {
        ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        getSupportActionBar().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list built in loadActivity is not rebuilt here. The redraw only reflects changes to
        // the objects already in it, for example after returning from the edit screen.
        rvPeople.getAdapter().notifyDataSetChanged();
    }
}
