/*
 * Full-screen demo with eight fixed pages in a ViewPager, plus previous, next and done texts in
 * the Verveine font and a circle indicator. A page listener keeps the current index in position.
 * It shows previous on every page but the first, next on every page but the last, and done only on
 * the last. Done removes the view from its FrameLayout parent and stores DEMO_VIEWED as true.
 */
package co.pellavio.ontrack.views;

import static co.pellavio.ontrack.parameters.GeneralParameters.VERVEINE_REGULAR_FONT;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.BaseActivity;
import co.pellavio.ontrack.fragments.demo.EmergencyModeDemoFragment;
import co.pellavio.ontrack.fragments.demo.FocusDemoFragment;
import co.pellavio.ontrack.fragments.demo.GpsDemoFragment;
import co.pellavio.ontrack.fragments.demo.IncidentsDemoFragment;
import co.pellavio.ontrack.fragments.demo.MainDemoFragment;
import co.pellavio.ontrack.fragments.demo.MessagesDemoFragment;
import co.pellavio.ontrack.fragments.demo.SelectRouteDemoFragment;
import co.pellavio.ontrack.fragments.demo.TrafficDemoFragment;
import co.pellavio.ontrack.parameters.SharedPreferencesParameters;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

/**
 * View that is displayed as demo
 */

public class DemoView extends RelativeLayout {

    /**
     * Index of the selected page, changed only by onPageSelected; it starts at 0, matching the
     * first page, and next and previous move the pager relative to it.
     */
    private int position;

    public DemoView(Context context) {
        super(context);
        inflate(context, R.layout.view_demo, this);
        Typeface typefaceVerveine = Typeface.createFromAsset(getContext().getAssets(), VERVEINE_REGULAR_FONT);
        TextView tvPrevious = findViewById(R.id.tv_previous);
        tvPrevious.setTypeface(typefaceVerveine);
        TextView tvNext = findViewById(R.id.tv_next);
        tvNext.setTypeface(typefaceVerveine);
        TextView tvDone = findViewById(R.id.tv_done);
        tvDone.setTypeface(typefaceVerveine);
        ViewPager vpPager = findViewById(R.id.vp_pager);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                position = i;
                // Indices 0 and 7 are the first and last of the eight fragments added below, so
                // adding or removing a page means changing 7 here.
                tvPrevious.setVisibility(i == 0 ? GONE : VISIBLE);
                tvNext.setVisibility(i == 7 ? GONE : VISIBLE);
                tvDone.setVisibility(i == 7 ? VISIBLE : GONE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The context must be a BaseActivity, whose support fragment manager hosts the pages;
        // BEHAVIOR_SET_USER_VISIBLE_HINT makes the adapter report page visibility through
        // setUserVisibleHint.
        DemoPagerAdapter demoPagerAdapter = new DemoPagerAdapter(((BaseActivity) getContext()).getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        // Order of these calls is page order: index 0 is MainDemoFragment and index 7 is
        // IncidentsDemoFragment.
        demoPagerAdapter.addFragment(new MainDemoFragment());
        demoPagerAdapter.addFragment(new SelectRouteDemoFragment());
        demoPagerAdapter.addFragment(new GpsDemoFragment());
        demoPagerAdapter.addFragment(new EmergencyModeDemoFragment());
        demoPagerAdapter.addFragment(new MessagesDemoFragment());
        demoPagerAdapter.addFragment(new TrafficDemoFragment());
        demoPagerAdapter.addFragment(new FocusDemoFragment());
        demoPagerAdapter.addFragment(new IncidentsDemoFragment());
        vpPager.setAdapter(demoPagerAdapter);
        CircleIndicator ciIndicator = findViewById(R.id.ci_indicator);
        ciIndicator.setViewPager(vpPager);
        // From page 3, next asks for page 4; next is hidden on page 7, so it does not ask for a
        // page past the last.
        tvNext.setOnClickListener(view -> vpPager.setCurrentItem(position + 1));
        tvDone.setOnClickListener(view -> {
            ((FrameLayout) getParent()).removeView(DemoView.this);
            // The view is removed first and the flag is saved after; the getParent() cast requires
            // a FrameLayout parent.
            SharedPreferencesManager.setSharedPreference(SharedPreferencesParameters.DEMO_VIEWED, true);
        });
        tvPrevious.setOnClickListener(view -> vpPager.setCurrentItem(position - 1));
    }

    /**
     * Serves pages from a list filled by addFragment before setAdapter; getCount is the list size,
     * so getItem only receives indices in range.
     */
    private class DemoPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments = new ArrayList<>();

        public DemoPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment) {
            this.fragments.add(fragment);
        }

    }

}
