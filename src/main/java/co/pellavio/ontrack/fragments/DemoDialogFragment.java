/*
 * Shows a six-page walkthrough inside a dialog. The pages sit in a ViewPager, and each is a
 * BottomSheetDemoFragment pairing an image with a description; the first description greets the
 * selected trackable's organization user by first name. The text button moves forward one page. On
 * the last page the same button stores the DEMO_VIEWED_2 preference and closes. The close icon
 * stores that preference too. A page listener relabels the button as start on the first page, end
 * on the last, and next otherwise.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.fragments.demo.BottomSheetDemoFragment;
import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class DemoDialogFragment extends DialogFragment {

    /**
     * A plain-list adapter. Pages must be added before setAdapter, because getCount reads the list
     * size and nothing signals a later change.
     */
    private class DemoPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments = new ArrayList<>();

        public DemoPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_demo, null);
        builder.setView(view);

        ImageView ivClose =  view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> {
            // Marks the demo as seen even when closed early, so the same preference covers both
            // exits.
            SharedPreferencesManager.setSharedPreference("DEMO_VIEWED_2", true);
            getDialog().dismiss();
        });

        TextView tvNext = view.findViewById(R.id.tv_next);

        FragmentManager fm = getChildFragmentManager();

        // The child fragment manager makes the pages belong to this dialog rather than to the host
        // activity.
        DemoPagerAdapter pagerAdapter = new DemoPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        ViewPager viewPager = view.findViewById(R.id.vp_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Index 0 is checked first, so with a single page the start label would win over
                // the end label.
                if (i == 0) tvNext.setText(getString(R.string.bottom_sheet_demo_fragment_start));
                else if (i == pagerAdapter.getCount() - 1) tvNext.setText(getString(R.string.bottom_sheet_demo_fragment_end));
                else tvNext.setText(getString(R.string.bottom_sheet_demo_fragment_next));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tvNext.setOnClickListener(view12 -> {
            // With six pages the last index is 5: a tap on page 5 saves the preference and closes,
            // and a tap on pages 0 to 4 moves to the current index plus 1.
            if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                SharedPreferencesManager.setSharedPreference("DEMO_VIEWED_2", true);
                getDialog().dismiss();
            } else viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

        });

        // Demo 1
        String description1 = getString(R.string.bottom_sheet_demo_fragment_1, OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getUser().getFirstName());
        // The first description needs a selected trackable with an organization and a user when
        // the dialog is built.
        pagerAdapter.addFragment(new BottomSheetDemoFragment(R.drawable.bottom_sheet_gif_1, description1));

        // Demo 2
        String description2 = getString(R.string.bottom_sheet_demo_fragment_2);
        pagerAdapter.addFragment(new BottomSheetDemoFragment(R.drawable.bottom_sheet_gif_2, description2));

        // Demo 3
        String description3 = getString(R.string.bottom_sheet_demo_fragment_3);
        pagerAdapter.addFragment(new BottomSheetDemoFragment(R.drawable.bottom_sheet_gif_3, description3));

        // Demo 4
        String description4 = getString(R.string.bottom_sheet_demo_fragment_4);
        pagerAdapter.addFragment(new BottomSheetDemoFragment(R.drawable.bottom_sheet_gif_4, description4));

        // Demo 5
        String description5 = getString(R.string.bottom_sheet_demo_fragment_5);
        pagerAdapter.addFragment(new BottomSheetDemoFragment(R.drawable.bottom_sheet_gif_5, description5));

        // Demo 6
        String description6 = getString(R.string.bottom_sheet_demo_fragment_6);
        pagerAdapter.addFragment(new BottomSheetDemoFragment(R.drawable.bottom_sheet_gif_6, description6));

        // Set only after all six pages are added, so getCount reports 6 from the start.
        viewPager.setAdapter(pagerAdapter);

        CircleIndicator ciIndicator = view.findViewById(R.id.ci_indicator);
        // Bound after the adapter is set, so the indicator can read the page count.
        ciIndicator.setViewPager(viewPager);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.6f;
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlp.width = (int)(getResources().getDisplayMetrics().widthPixels * 0.98);
        window.setAttributes(wlp);

    }
}
