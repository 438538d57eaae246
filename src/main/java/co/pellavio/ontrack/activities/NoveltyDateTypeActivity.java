/*
 * Lets the user mark the novelty being built as temporal or permanent and pick its dates, writing
 * each choice straight into the current novelty held by OnTrackManager. Choosing a category
 * through dateCategorySelected wipes any dates and shows either one date row (temporal) or begin
 * and end rows (permanent). The date-picker callbacks store the picked date and raise the continue
 * button's alpha to 1 once every date that category needs is set. next() reads that alpha to
 * decide whether to move on (periodicity screen for permanent, summary for temporal) or to mark
 * the missing fields in red. Going back outside edit mode clears the category and dates again.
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
import co.pellavio.ontrack.fragments.novelty.NewNoveltyDateDialogFragment;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class NoveltyDateTypeActivity extends BaseActivity {
    //*****************************************
    // Variables
    //*****************************************

    private ScrollView svScroll;
    /**
     * Each rl* row is the tappable field, each tv* shows its current value or prompt, and each ll*
     * wraps a row so it can be shown or hidden per category.
     */
    private RelativeLayout rlDateCategory, rlDate, rlBeginDate, rlEndDate;
    private TextView tvSelectedDateCategory, tvSelectedDate, tvSelectedBeginDate, tvSelectedEndDate;
    private LinearLayout llDate, llBeginDate, llEndDate;
    /**
     * Its alpha also serves as the screen's completion flag: 0.2f means dates are missing and 1.0f
     * means next() may navigate.
     */
    private Button bContinue;



    //*****************************************
    // Methods
    //*****************************************

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before loadActivity, which looks up every view in it.
        setContentView(R.layout.activity_novelty_date_type);

        loadActionBar();
        loadActivity();
    }



    @Override
    public void onBackPressed() {
        // The state is cleared after super.onBackPressed, so the activity is already finishing
        // while the shared novelty is reset.
        super.onBackPressed();

        // A missing EDIT extra counts as false, so a screen opened without it always discards the
        // category and dates on back.
        boolean isEdit = getIntent().getBooleanExtra("EDIT", false);

        if(!isEdit){
            // The novelty is shared through the manager, so clearing it here also affects the
            // screens earlier in the flow.
            Novelty novelty = OnTrackManager.getInstance().getCurrentNovelty();

            novelty.setSelectedDateCategory(null);
            novelty.setDate(null);
            novelty.setBeginDate(null);
            novelty.setEndDate(null);
        }
    }



    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Routes the up arrow through onBackPressed so it applies the same reset as the
                // hardware back button.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }



    //*****************************************
    // UI operations
    //*****************************************

    private void loadActionBar(){
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }



    private void loadActivity() {
        // List with the possible date categories
        final ArrayList<Novelty.NoveltyDateCategory> listDateCategories = new ArrayList<>();
        // The order of this list is the order the options appear in the selection dialog.
        listDateCategories.add(Novelty.NoveltyDateCategory.TEMPORAL);
        listDateCategories.add(Novelty.NoveltyDateCategory.PERMANENT);

        // Bind UI components and configure listeners
        svScroll = findViewById(R.id.sv_scroll);

        rlDateCategory = findViewById(R.id.rl_date_category);
        tvSelectedDateCategory = findViewById(R.id.tv_selected_date_category);
        ImageView ivDateCategory = findViewById(R.id.iv_date_category);

        llDate = findViewById(R.id.ll_date);
        rlDate = findViewById(R.id.rl_date);
        tvSelectedDate = findViewById(R.id.tv_selected_date);

        llBeginDate = findViewById(R.id.ll_begin_date);
        rlBeginDate = findViewById(R.id.rl_begin_date);
        tvSelectedBeginDate = findViewById(R.id.tv_selected_begin_date);

        llEndDate = findViewById(R.id.ll_end_date);
        rlEndDate = findViewById(R.id.rl_end_date);
        tvSelectedEndDate = findViewById(R.id.tv_selected_end_date);

        bContinue = findViewById(R.id.b_continue);
        bContinue.setOnClickListener(v -> next());

        rlDateCategory.setOnClickListener(view -> {
            // Painting the row gray on tap also replaces the red error background that next() may
            // have set.
            rlDateCategory.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            Dialogs.showNewSelectElementsDialog(this, getString(R.string.novelty_date_type_activity_select_type),
                    false, new ArrayList<>(listDateCategories), object -> {
                        if(object instanceof Novelty.NoveltyDateCategory){
                            Novelty.NoveltyDateCategory noveltyDateCategory = (Novelty.NoveltyDateCategory) object;
                            dateCategorySelected(noveltyDateCategory);
                        }
                    });
        });

        rlDate.setOnClickListener(view -> {
            // An already stored date is handed to the picker as its preselected value; otherwise
            // the picker gets null.
            DateTime selectedDate = null;
            if(OnTrackManager.getInstance().getCurrentNovelty().getDate() != null)
                selectedDate = OnTrackManager.getInstance().getCurrentNovelty().getDate();

            // The minimum is midnight today so today stays selectable, while the maximum is one
            // year from the current moment.
            DateTime minDate = DateTime.now().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
            DateTime maxDate = DateTime.now().plusYears(1);

            rlDate.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            Dialogs.showNewNoveltyDateDialog(this, getString(R.string.novelty_date_type_activity_select_date),
                    NewNoveltyDateDialogFragment.DateType.DATE, selectedDate, minDate, maxDate, dateTime -> {
                OnTrackManager.getInstance().getCurrentNovelty().setDate(dateTime);

                String selectedDateText = Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE,
                        Operations.LOCAL_TIME_ZONE, dateTime);
                tvSelectedDate.setText(selectedDateText);

                // A temporal novelty needs only this one date, so continuing is allowed right
                // away.
                bContinue.setAlpha(1.0f);
            });
        });

        rlBeginDate.setOnClickListener(view -> {
            DateTime selectedDate = null;
            if(OnTrackManager.getInstance().getCurrentNovelty().getBeginDate() != null)
                selectedDate = OnTrackManager.getInstance().getCurrentNovelty().getBeginDate();

            DateTime minDate = DateTime.now().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
            DateTime maxDate = DateTime.now().plusYears(1);
            // Capping the begin date one day before the end date keeps begin strictly earlier; for
            // example, an end of the 10th allows a begin no later than the 9th.
            if(OnTrackManager.getInstance().getCurrentNovelty().getEndDate() != null)
                maxDate = OnTrackManager.getInstance().getCurrentNovelty().getEndDate().minusDays(1);

            rlBeginDate.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            Dialogs.showNewNoveltyDateDialog(this, getString(R.string.novelty_date_type_activity_select_begin_date),
                    NewNoveltyDateDialogFragment.DateType.DATE, selectedDate, minDate, maxDate, dateTime -> {
                OnTrackManager.getInstance().getCurrentNovelty().setBeginDate(dateTime);

                String selectedDateText = Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE,
                        Operations.LOCAL_TIME_ZONE, dateTime);
                tvSelectedBeginDate.setText(selectedDateText);

                // After the begin date is picked, the view scrolls to the end date row as the next
                // field to fill.
                svScroll.requestChildFocus(rlEndDate, rlEndDate);

                // Continuing is allowed only once both ends of the permanent range are set.
                if(OnTrackManager.getInstance().getCurrentNovelty().getBeginDate() != null &&
                        OnTrackManager.getInstance().getCurrentNovelty().getEndDate() != null)
                    bContinue.setAlpha(1.0f);
            });
        });

        rlEndDate.setOnClickListener(view -> {
            DateTime selectedDate = null;
            if(OnTrackManager.getInstance().getCurrentNovelty().getEndDate() != null)
                selectedDate = OnTrackManager.getInstance().getCurrentNovelty().getEndDate();

            // With no begin date, the earliest end is one day from now; otherwise it is the day
            // after the begin date, for example begin on the 5th gives earliest end on the 6th.
            DateTime minDate = DateTime.now().plusDays(1);
            if(OnTrackManager.getInstance().getCurrentNovelty().getBeginDate() != null)
                minDate = OnTrackManager.getInstance().getCurrentNovelty().getBeginDate().plusDays(1);

            DateTime maxDate = DateTime.now().plusYears(1);

            // Picking an end date does not move the scroll position, unlike picking a begin date.
            rlEndDate.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            Dialogs.showNewNoveltyDateDialog(this, getString(R.string.novelty_date_type_activity_select_end_date),
                    NewNoveltyDateDialogFragment.DateType.DATE, selectedDate, minDate, maxDate, dateTime -> {
                OnTrackManager.getInstance().getCurrentNovelty().setEndDate(dateTime);

                String selectedDateText = Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE,
                        Operations.LOCAL_TIME_ZONE, dateTime);
                tvSelectedEndDate.setText(selectedDateText);

                if(OnTrackManager.getInstance().getCurrentNovelty().getBeginDate() != null &&
                        OnTrackManager.getInstance().getCurrentNovelty().getEndDate() != null)
                    bContinue.setAlpha(1.0f);
            });
        });

        // Force temporal novelty if the selected novelty category has no permanent novelties
        if(!OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().hasPermanentNovelties()){
            // Hiding the arrow and removing the listener fixes the category, and temporal is then
            // applied directly as if the user had chosen it.
            ivDateCategory.setVisibility(View.GONE);
            rlDateCategory.setOnClickListener(null);

            dateCategorySelected(Novelty.NoveltyDateCategory.TEMPORAL);
        }
    }



    /**
     * Resets all three dates, their prompts and backgrounds every time, even when the same
     * category is chosen again. It dims the continue button, stores the category, and then
     * switches which date rows are visible.
     */
    private void dateCategorySelected(final Novelty.NoveltyDateCategory noveltyDateCategory) {
        // Clear previous data
        OnTrackManager.getInstance().getCurrentNovelty().setDate(null);
        OnTrackManager.getInstance().getCurrentNovelty().setBeginDate(null);
        OnTrackManager.getInstance().getCurrentNovelty().setEndDate(null);

        tvSelectedDate.setText(getString(R.string.novelty_date_type_activity_select_date));
        rlDate.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));

        tvSelectedBeginDate.setText(getString(R.string.novelty_date_type_activity_select_begin_date));
        rlBeginDate.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));

        tvSelectedEndDate.setText(getString(R.string.novelty_date_type_activity_select_end_date));
        rlEndDate.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));

        // Dimming marks the screen incomplete until a date callback raises the alpha again.
        bContinue.setAlpha(0.2f);

        OnTrackManager.getInstance().getCurrentNovelty().setSelectedDateCategory(noveltyDateCategory);

        final String selectedDateCategory = (noveltyDateCategory == Novelty.NoveltyDateCategory.TEMPORAL) ?
                getString(R.string.novelty_temporal) : getString(R.string.novelty_permanent);

        tvSelectedDateCategory.setText(selectedDateCategory);
        // Temporal shows only the single date row; any other value shows the begin and end rows.
        llDate.setVisibility((noveltyDateCategory == Novelty.NoveltyDateCategory.TEMPORAL) ? View.VISIBLE : View.GONE);
        llBeginDate.setVisibility((noveltyDateCategory == Novelty.NoveltyDateCategory.TEMPORAL) ? View.GONE : View.VISIBLE);
        llEndDate.setVisibility((noveltyDateCategory == Novelty.NoveltyDateCategory.TEMPORAL) ? View.GONE : View.VISIBLE);

        // Scrolls to the first date row that the chosen category requires.
        if(noveltyDateCategory == Novelty.NoveltyDateCategory.TEMPORAL)
            svScroll.requestChildFocus(rlDate, rlDate);
        else
            svScroll.requestChildFocus(rlBeginDate, rlBeginDate);
    }



    //*****************************************
    // Navigation operations
    //*****************************************

    private void next() {
        Novelty currentNovelty = OnTrackManager.getInstance().getCurrentNovelty();

        // The alpha is compared with exactly 1, which matches the 1.0f set by the date callbacks;
        // the only other value set is 0.2f.
        if(bContinue.getAlpha() == 1){
            // Permanent novelties go on to the periodicity screen, and any other category goes to
            // the summary.
            if(OnTrackManager.getInstance().getCurrentNovelty().getSelectedDateCategory() == Novelty.NoveltyDateCategory.PERMANENT)
                startActivity(new Intent(this, NoveltyPeriodicityActivity.class));
            else
                startActivity(new Intent(this, NoveltySummaryActivity.class));
        }
        else{

            // Every check below runs independently, so each missing field gets a red background;
            // the scroll request from the last failing check is issued last.
            if(currentNovelty.getSelectedDateCategory() == null){
                rlDateCategory.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));

                svScroll.requestChildFocus(rlDateCategory, rlDateCategory);
            }

            // Only visible rows are checked, so dates hidden by the current category are never
            // flagged.
            if(llDate.getVisibility() == View.VISIBLE && currentNovelty.getDate() == null){
                rlDate.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));

                svScroll.requestChildFocus(rlDate, rlDate);
            }

            if(llBeginDate.getVisibility() == View.VISIBLE && currentNovelty.getBeginDate() == null){
                rlBeginDate.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));

                svScroll.requestChildFocus(rlBeginDate, rlBeginDate);
            }

            if(llEndDate.getVisibility() == View.VISIBLE && currentNovelty.getEndDate() == null){
                rlEndDate.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));

                svScroll.requestChildFocus(rlEndDate, rlEndDate);
            }
        }
    }

}
