/*
 * Collects how often a novelty repeats: either weekly, with weekday checkboxes and a repeat of 1
 * to 4 weeks, or monthly, with a day of the month from 1 to 31. Each choice is written at once
 * into the current novelty held by the OnTrackManager singleton. Boolean fields mirror the weekday
 * flags so the screen can judge completeness. The Continue button's alpha is the completeness
 * flag: 1 means ready and 0.2 means something is missing, and next() reads it back to either
 * proceed or mark the missing fields. With the EDIT extra, fillInformation loads the stored values
 * and Continue finishes the screen; otherwise Continue opens the summary screen, and going back
 * clears the periodicity fields.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.entities.NoveltyWeeklyRepeat;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.utils.Dialogs;

import java.util.ArrayList;

public class NoveltyPeriodicityActivity extends BaseActivity {
    /**
     * View references looked up once in loadActivity and shared by the click handlers, next() and
     * fillInformation, so loadActivity must run before either of those methods.
     */
    private ScrollView svScroll;
    private RelativeLayout rlPeriodicity, rlRepeat, rlDay;
    private TextView tvSelectedPeriodicity, tvSelectedRepeat, tvSelectedDay;
    private LinearLayout llDays, llDay;
    private ImageView ivMonday, ivTuesday, ivWednesday, ivThursday, ivFriday, ivSaturday, ivSunday;
    private Button bContinue;

    /**
     * These mirror the weekday flags on the current novelty and decide whether Continue is
     * enabled. They start false and are loaded from the novelty in edit mode.
     */
    private boolean monday, tuesday, wednesday, thursday, friday, saturday, sunday;

    /**
     * The layout is set before loadActivity because every findViewById there needs the inflated
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novelty_periodicity);

        loadActionBar();

        loadActivity();
    }

    /**
     * super runs first, so the screen is already finishing when the reset below happens. When
     * creating a novelty, the periodicity fields go back to their unselected values: null, false,
     * and -1 for the week count and the day. The next visit then starts blank. In edit mode
     * nothing is undone, so changes already written to the novelty stay.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(!getIntent().getBooleanExtra("EDIT",false)){
            Novelty novelty = OnTrackManager.getInstance().getCurrentNovelty();
            novelty.setSelectedPeriodicity(null);
            novelty.setMonday(false);
            novelty.setTuesday(false);
            novelty.setWednesday(false);
            novelty.setThursday(false);
            novelty.setFriday(false);
            novelty.setSaturday(false);
            novelty.setSunday(false);
            // -1 is the 'nothing chosen' marker that the alpha checks and next() compare against.
            novelty.setSelectedNumberOfWeeks(-1);
            novelty.setSelectedDay(-1);
        }
    }

    /**
     * The up arrow goes through onBackPressed, so it clears the same fields as the system back
     * button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Colours the action bar and shows the up arrow that onOptionsItemSelected handles.
     */
    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        // The lists hold Object because the selection dialog hands back an Object. Each callback
        // below therefore checks the type before casting.
        ArrayList<Object> periodicities = new ArrayList<>();
        periodicities.add(Novelty.NoveltyPeriodicity.WEEKLY);
        periodicities.add(Novelty.NoveltyPeriodicity.MONTHLY);

        ArrayList<Object> repeats = new ArrayList<>();
        // For a count of 1 only the quantity is passed, with no format argument. For 2 to 4 the
        // count is passed as both the quantity and the format argument, so 3 picks the matching
        // plural form and fills in 3.
        String title = getResources().getQuantityString(R.plurals.novelty_periodicity_activity_repeat_each, 1);
        // The first constructor argument is the week count; it is read back with getDays() and
        // stored as the selected number of weeks.
        repeats.add(new NoveltyWeeklyRepeat(1, title));
        title = getResources().getQuantityString(R.plurals.novelty_periodicity_activity_repeat_each, 2, 2);
        repeats.add(new NoveltyWeeklyRepeat(2, title));
        title = getResources().getQuantityString(R.plurals.novelty_periodicity_activity_repeat_each, 3, 3);
        repeats.add(new NoveltyWeeklyRepeat(3, title));
        title = getResources().getQuantityString(R.plurals.novelty_periodicity_activity_repeat_each, 4, 4);
        repeats.add(new NoveltyWeeklyRepeat(4, title));

        // Days are kept as the strings "1" to "31" for the dialog and turned back into ints with
        // Integer.parseInt when one is picked.
        ArrayList<Object> days = new ArrayList<>();
        for(int i = 1; i <= 31; i++)
            days.add(String.valueOf(i));

        svScroll = findViewById(R.id.sv_scroll);
        rlPeriodicity = findViewById(R.id.rl_periodicity);
        tvSelectedPeriodicity = findViewById(R.id.tv_selected_periodicity);

        llDays = findViewById(R.id.ll_days);
        RelativeLayout rlMonday = findViewById(R.id.rl_monday);
        ivMonday = findViewById(R.id.iv_monday);
        RelativeLayout rlTuesday = findViewById(R.id.rl_tuesday);
        ivTuesday = findViewById(R.id.iv_tuesday);
        RelativeLayout rlWednesday = findViewById(R.id.rl_wednesday);
        ivWednesday = findViewById(R.id.iv_wednesday);
        RelativeLayout rlThursday = findViewById(R.id.rl_thursday);
        ivThursday = findViewById(R.id.iv_thursday);
        RelativeLayout rlFriday = findViewById(R.id.rl_friday);
        ivFriday = findViewById(R.id.iv_friday);
        RelativeLayout rlSaturday = findViewById(R.id.rl_saturday);
        ivSaturday = findViewById(R.id.iv_saturday);
        RelativeLayout rlSunday = findViewById(R.id.rl_sunday);
        ivSunday = findViewById(R.id.iv_sunday);
        rlRepeat = findViewById(R.id.rl_repeat);
        tvSelectedRepeat = findViewById(R.id.tv_selected_repeat);

        llDay = findViewById(R.id.ll_day);
        rlDay = findViewById(R.id.rl_day);
        tvSelectedDay = findViewById(R.id.tv_selected_day);

        bContinue = findViewById(R.id.b_continue);
        // Continue always accepts clicks; next() decides from the alpha whether to move on or to
        // flag errors.
        bContinue.setOnClickListener(view -> next());

        rlPeriodicity.setOnClickListener(view -> {
            // Resets the background, which next() may have replaced with the error drawable.
            rlPeriodicity.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            Dialogs.showNewSelectElementsDialog(this, getString(R.string.novelty_periodicity_activity_select_periodicity), false, periodicities, o -> {
                if (o instanceof Novelty.NoveltyPeriodicity) {
                    // Any periodicity pick, even the same one again, throws away every weekday,
                    // repeat and day choice, in both the views and the novelty. The values from
                    // the other mode therefore never remain stored.
                    rlRepeat.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
                    rlDay.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));

                    ivMonday.clearColorFilter();
                    ivTuesday.clearColorFilter();
                    ivWednesday.clearColorFilter();
                    ivThursday.clearColorFilter();
                    ivFriday.clearColorFilter();
                    ivSaturday.clearColorFilter();
                    ivSunday.clearColorFilter();

                    monday = false;
                    ivMonday.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unchecked));
                    OnTrackManager.getInstance().getCurrentNovelty().setMonday(false);
                    tuesday = false;
                    ivTuesday.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unchecked));
                    OnTrackManager.getInstance().getCurrentNovelty().setTuesday(false);
                    wednesday = false;
                    ivWednesday.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unchecked));
                    OnTrackManager.getInstance().getCurrentNovelty().setWednesday(false);
                    thursday = false;
                    ivThursday.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unchecked));
                    OnTrackManager.getInstance().getCurrentNovelty().setThursday(false);
                    friday = false;
                    ivFriday.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unchecked));
                    OnTrackManager.getInstance().getCurrentNovelty().setFriday(false);
                    saturday = false;
                    ivSaturday.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unchecked));
                    OnTrackManager.getInstance().getCurrentNovelty().setSaturday(false);
                    sunday = false;
                    ivSunday.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unchecked));
                    OnTrackManager.getInstance().getCurrentNovelty().setSunday(false);

                    tvSelectedRepeat.setText(getString(R.string.novelty_periodicity_activity_select_repeat));
                    OnTrackManager.getInstance().getCurrentNovelty().setSelectedNumberOfWeeks(-1);

                    tvSelectedDay.setText(getString(R.string.novelty_periodicity_activity_select_day));
                    OnTrackManager.getInstance().getCurrentNovelty().setSelectedDay(-1);

                    // Dimmed because after the reset none of the required weekly or monthly fields
                    // is set.
                    bContinue.setAlpha(.2f);

                    Novelty.NoveltyPeriodicity periodicity = (Novelty.NoveltyPeriodicity) o;
                    OnTrackManager.getInstance().getCurrentNovelty().setSelectedPeriodicity(periodicity);
                    tvSelectedPeriodicity.setText(getString(periodicity == Novelty.NoveltyPeriodicity.WEEKLY ? R.string.novelty_weekly : R.string.novelty_monthly));
                    // Only one section is shown at a time. next() relies on these visibilities to
                    // decide which fields to check.
                    llDays.setVisibility(periodicity == Novelty.NoveltyPeriodicity.WEEKLY ? View.VISIBLE : View.GONE);
                    llDay.setVisibility(periodicity == Novelty.NoveltyPeriodicity.WEEKLY ? View.GONE : View.VISIBLE);
                }
            });
        });

        // Each weekday handler first removes the red tint that next() puts on all seven icons. It
        // then flips its own flag, writes it to the novelty and recomputes the alpha. The other
        // six handlers follow the same pattern for their own day.
        rlMonday.setOnClickListener(view -> {
            ivMonday.clearColorFilter();
            ivTuesday.clearColorFilter();
            ivWednesday.clearColorFilter();
            ivThursday.clearColorFilter();
            ivFriday.clearColorFilter();
            ivSaturday.clearColorFilter();
            ivSunday.clearColorFilter();

            monday = !monday;
            ivMonday.setImageDrawable(ContextCompat.getDrawable(this, monday ? R.drawable.checked : R.drawable.unchecked));
            OnTrackManager.getInstance().getCurrentNovelty().setMonday(monday);
            // Full opacity needs at least one checked day and a chosen repeat. For example, Monday
            // checked with the week count still -1 stays at 0.2.
            bContinue.setAlpha((monday || tuesday || wednesday || thursday || friday || saturday || sunday) &&
                    OnTrackManager.getInstance().getCurrentNovelty().getSelectedNumberOfWeeks() != -1 ? 1f : .2f);
        });

        rlTuesday.setOnClickListener(view -> {
            ivMonday.clearColorFilter();
            ivTuesday.clearColorFilter();
            ivWednesday.clearColorFilter();
            ivThursday.clearColorFilter();
            ivFriday.clearColorFilter();
            ivSaturday.clearColorFilter();
            ivSunday.clearColorFilter();

            tuesday = !tuesday;
            ivTuesday.setImageDrawable(ContextCompat.getDrawable(this, tuesday ? R.drawable.checked : R.drawable.unchecked));
            OnTrackManager.getInstance().getCurrentNovelty().setTuesday(tuesday);
            bContinue.setAlpha((monday || tuesday || wednesday || thursday || friday || saturday || sunday) &&
                    OnTrackManager.getInstance().getCurrentNovelty().getSelectedNumberOfWeeks() != -1 ? 1f : .2f);
        });

        rlWednesday.setOnClickListener(view -> {
            ivMonday.clearColorFilter();
            ivTuesday.clearColorFilter();
            ivWednesday.clearColorFilter();
            ivThursday.clearColorFilter();
            ivFriday.clearColorFilter();
            ivSaturday.clearColorFilter();
            ivSunday.clearColorFilter();

            wednesday = !wednesday;
            ivWednesday.setImageDrawable(ContextCompat.getDrawable(this, wednesday ? R.drawable.checked : R.drawable.unchecked));
            OnTrackManager.getInstance().getCurrentNovelty().setWednesday(wednesday);
            bContinue.setAlpha((monday || tuesday || wednesday || thursday || friday || saturday || sunday) &&
                    OnTrackManager.getInstance().getCurrentNovelty().getSelectedNumberOfWeeks() != -1 ? 1f : .2f);
        });

        rlThursday.setOnClickListener(view -> {
            ivMonday.clearColorFilter();
            ivTuesday.clearColorFilter();
            ivWednesday.clearColorFilter();
            ivThursday.clearColorFilter();
            ivFriday.clearColorFilter();
            ivSaturday.clearColorFilter();
            ivSunday.clearColorFilter();

            thursday = !thursday;
            ivThursday.setImageDrawable(ContextCompat.getDrawable(this, thursday ? R.drawable.checked : R.drawable.unchecked));
            OnTrackManager.getInstance().getCurrentNovelty().setThursday(thursday);
            bContinue.setAlpha((monday || tuesday || wednesday || thursday || friday || saturday || sunday) &&
                    OnTrackManager.getInstance().getCurrentNovelty().getSelectedNumberOfWeeks() != -1 ? 1f : .2f);
        });

        rlFriday.setOnClickListener(view -> {
            ivMonday.clearColorFilter();
            ivTuesday.clearColorFilter();
            ivWednesday.clearColorFilter();
            ivThursday.clearColorFilter();
            ivFriday.clearColorFilter();
            ivSaturday.clearColorFilter();
            ivSunday.clearColorFilter();

            friday = !friday;
            ivFriday.setImageDrawable(ContextCompat.getDrawable(this, friday ? R.drawable.checked : R.drawable.unchecked));
            OnTrackManager.getInstance().getCurrentNovelty().setFriday(friday);
            bContinue.setAlpha((monday || tuesday || wednesday || thursday || friday || saturday || sunday) &&
                    OnTrackManager.getInstance().getCurrentNovelty().getSelectedNumberOfWeeks() != -1 ? 1f : .2f);
        });

        rlSaturday.setOnClickListener(view -> {
            ivMonday.clearColorFilter();
            ivTuesday.clearColorFilter();
            ivWednesday.clearColorFilter();
            ivThursday.clearColorFilter();
            ivFriday.clearColorFilter();
            ivSaturday.clearColorFilter();
            ivSunday.clearColorFilter();

            saturday = !saturday;
            ivSaturday.setImageDrawable(ContextCompat.getDrawable(this, saturday ? R.drawable.checked : R.drawable.unchecked));
            OnTrackManager.getInstance().getCurrentNovelty().setSaturday(saturday);
            bContinue.setAlpha((monday || tuesday || wednesday || thursday || friday || saturday || sunday) &&
                    OnTrackManager.getInstance().getCurrentNovelty().getSelectedNumberOfWeeks() != -1 ? 1f : .2f);
        });

        rlSunday.setOnClickListener(view -> {
            ivMonday.clearColorFilter();
            ivTuesday.clearColorFilter();
            ivWednesday.clearColorFilter();
            ivThursday.clearColorFilter();
            ivFriday.clearColorFilter();
            ivSaturday.clearColorFilter();
            ivSunday.clearColorFilter();

            sunday = !sunday;
            ivSunday.setImageDrawable(ContextCompat.getDrawable(this, sunday ? R.drawable.checked : R.drawable.unchecked));
            OnTrackManager.getInstance().getCurrentNovelty().setSunday(sunday);
            bContinue.setAlpha((monday || tuesday || wednesday || thursday || friday || saturday || sunday) &&
                    OnTrackManager.getInstance().getCurrentNovelty().getSelectedNumberOfWeeks() != -1 ? 1f : .2f);
        });

        // Picking a repeat stores the count and shows its title, clearing the earlier error
        // background.
        rlRepeat.setOnClickListener(view -> {
            rlRepeat.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            Dialogs.showNewSelectElementsDialog(this, getString(R.string.novelty_periodicity_activity_select_repeat), false, repeats, o -> {
                if (o instanceof NoveltyWeeklyRepeat) {
                    NoveltyWeeklyRepeat noveltyWeeklyRepeat = (NoveltyWeeklyRepeat) o;
                    // getDays() returns the week count from the list above, 1 to 4, which is
                    // stored as the number of weeks.
                    OnTrackManager.getInstance().getCurrentNovelty().setSelectedNumberOfWeeks(noveltyWeeklyRepeat.getDays());
                    tvSelectedRepeat.setText(noveltyWeeklyRepeat.getTitle());

                    // The repeat is now set, so only the weekday flags decide the alpha here.
                    bContinue.setAlpha(monday || tuesday || wednesday || thursday || friday || saturday || sunday ? 1f : .2f);
                }
            });
        });

        rlDay.setOnClickListener(view -> {
            rlDay.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            // The monthly day picker; for monthly, choosing a day is the only remaining
            // requirement.
            Dialogs.showNewSelectElementsDialog(this, getString(R.string.novelty_periodicity_activity_select_day), false, days, o -> {
                if (o instanceof String) {
                    String day = (String) o;
                    OnTrackManager.getInstance().getCurrentNovelty().setSelectedDay(Integer.parseInt(day));
                    tvSelectedDay.setText(day);

                    // Set to 1 without further checks, because a monthly novelty needs nothing
                    // beyond the day once this section is showing.
                    bContinue.setAlpha(1f);
                }
            });
        });

        // Runs after all views and listeners are bound, so the loaded values land in views that
        // are already wired up.
        if(getIntent().getBooleanExtra("EDIT",false))
            fillInformation();
    }

    /**
     * Uses the button's alpha, not the novelty, to decide whether the form is complete. In edit
     * mode finishing returns to the caller, with the edits already written to the novelty.
     * Otherwise the summary screen is opened and this one stays on the back stack. When the form
     * is incomplete, each missing field is flagged on its own, so several errors can show at once.
     */
    private void next(){
        Novelty n = OnTrackManager.getInstance().getCurrentNovelty();

        // A fully opaque button means every required field is filled in
        if(bContinue.getAlpha()==1f){
            if(getIntent().getBooleanExtra("EDIT",false))
                finish();
            else
                startActivity(new Intent(this, NoveltySummaryActivity.class));
        }
        else {
            if(n.getSelectedPeriodicity()==null)
                rlPeriodicity.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));

            // When weekly is shown and no day is checked, all seven icons are tinted red. The next
            // weekday tap clears the tint.
            if(llDays.getVisibility()==View.VISIBLE && !monday && !tuesday && !wednesday && !thursday && !friday && !saturday && !sunday){
                ivMonday.setColorFilter(ContextCompat.getColor(this, R.color.red_area));
                ivTuesday.setColorFilter(ContextCompat.getColor(this, R.color.red_area));
                ivWednesday.setColorFilter(ContextCompat.getColor(this, R.color.red_area));
                ivThursday.setColorFilter(ContextCompat.getColor(this, R.color.red_area));
                ivFriday.setColorFilter(ContextCompat.getColor(this, R.color.red_area));
                ivSaturday.setColorFilter(ContextCompat.getColor(this, R.color.red_area));
                ivSunday.setColorFilter(ContextCompat.getColor(this, R.color.red_area));
            }

            // requestChildFocus scrolls the view so the flagged field is visible.
            if(llDays.getVisibility()==View.VISIBLE && n.getSelectedNumberOfWeeks()==-1){
                rlRepeat.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
                svScroll.requestChildFocus(rlRepeat, rlRepeat);
            }

            // Runs after the weekly checks, but only one of llDays and llDay is made visible at a
            // time, so at most one of these two scrolls applies.
            if(llDay.getVisibility()==View.VISIBLE && n.getSelectedDay()==-1){
                rlDay.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
                svScroll.requestChildFocus(rlDay, rlDay);
            }
        }
    }

    /**
     * Fills the views from the novelty and syncs the weekday fields, so the alpha formulas in the
     * handlers start from the stored state. Any periodicity other than WEEKLY takes the monthly
     * branch.
     */
    private void fillInformation(){
        Novelty n = OnTrackManager.getInstance().getCurrentNovelty();

        tvSelectedPeriodicity.setText(getString(n.getSelectedPeriodicity() == Novelty.NoveltyPeriodicity.WEEKLY ? R.string.novelty_weekly : R.string.novelty_monthly));

        if(n.getSelectedPeriodicity() == Novelty.NoveltyPeriodicity.WEEKLY){
            llDays.setVisibility(View.VISIBLE);

            // These fields must match the novelty; otherwise the first weekday tap would flip the
            // wrong value and the completeness check would be wrong.
            monday = n.isMonday();
            tuesday = n.isTuesday();
            wednesday = n.isWednesday();
            thursday = n.isThursday();
            friday = n.isFriday();
            saturday = n.isSaturday();
            sunday = n.isSunday();

            ivMonday.setImageDrawable(ContextCompat.getDrawable(this, n.isMonday() ? R.drawable.checked : R.drawable.unchecked));
            ivTuesday.setImageDrawable(ContextCompat.getDrawable(this, n.isTuesday() ? R.drawable.checked : R.drawable.unchecked));
            ivWednesday.setImageDrawable(ContextCompat.getDrawable(this, n.isWednesday() ? R.drawable.checked : R.drawable.unchecked));
            ivThursday.setImageDrawable(ContextCompat.getDrawable(this, n.isThursday() ? R.drawable.checked : R.drawable.unchecked));
            ivFriday.setImageDrawable(ContextCompat.getDrawable(this, n.isFriday() ? R.drawable.checked : R.drawable.unchecked));
            ivSaturday.setImageDrawable(ContextCompat.getDrawable(this, n.isSaturday() ? R.drawable.checked : R.drawable.unchecked));
            ivSunday.setImageDrawable(ContextCompat.getDrawable(this, n.isSunday() ? R.drawable.checked : R.drawable.unchecked));

            // The stored week count is both the plural quantity and the format argument. For
            // example, 2 gives the two-week title, just as the list in loadActivity builds it.
            String title = getResources().getQuantityString(R.plurals.novelty_periodicity_activity_repeat_each, n.getSelectedNumberOfWeeks(), n.getSelectedNumberOfWeeks());
            tvSelectedRepeat.setText(title);
        }
        else{
            llDay.setVisibility(View.VISIBLE);

            // The stored day is shown as plain digits, the same form the day picker uses.
            tvSelectedDay.setText(String.valueOf(n.getSelectedDay()));
        }
        // Treats the loaded novelty as complete, so Continue works without any new selection.
        bContinue.setAlpha(1f);
    }
}
