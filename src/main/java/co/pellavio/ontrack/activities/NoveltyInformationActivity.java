/*
 * Collects the extra fields a novelty needs (stop address, pickup time, reason and details),
 * choosing which to ask for from the selected category's type. All values are read from and
 * written to the shared current novelty held by OnTrackManager. loadActivity wires the listeners,
 * shows only the sections that type needs and, in edit mode, prefills them from the novelty. Each
 * edit runs check, which dims or lights the continue button. next reads that alpha to decide
 * between saving the fields and moving on, or painting the missing ones red.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.entities.NoveltyCategory;
import co.pellavio.ontrack.entities.NoveltySubtypeTimeSlot;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.fragments.novelty.NewNoveltyDateDialogFragment;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

public class NoveltyInformationActivity extends BaseActivity {

    /**
     * Section containers; their visibility is the only record check, next and fillInformation use
     * of which fields the current category requires.
     */
    private LinearLayout llAddress, llPickupTime, llReason, llDetails;
    private TextView tvAddress, tvDetails, tvSelectedPickupTime, tvTimeSlots;
    private EditText etAddress, etReason, etDetails;
    private RelativeLayout rlPickupTime;

    private Button bContinue;

    /**
     * The layout must be set before loadActivity, because every findViewById there depends on it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_novelty_information);

        loadActionBar();

        loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow follows the same path as the system back button, so both clear
        // the novelty's fields the same way.
        switch (item.getItemId()) {
            case android.R.id.home:

                onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Outside edit mode the four fields are cleared on the shared novelty, so values typed
        // here do not linger if the user goes back and picks another category. In edit mode the
        // previously saved values are kept. The clearing runs after super.onBackPressed but still
        // applies, since the novelty lives in the singleton rather than in this activity.
        if (!getIntent().getBooleanExtra("EDIT", false)) {
            Novelty novelty = OnTrackManager.getInstance().getCurrentNovelty();
            novelty.setStopAddress(null);
            novelty.setPickUpTime(null);
            novelty.setReason(null);
            novelty.setDetail(null);
        }
    }

    private void loadActionBar() {
        // A color resource is loaded as a drawable so it can be used as the action bar background.
        Drawable back = ContextCompat.getDrawable(this, R.color.blue_light_logo);
        getSupportActionBar().setBackgroundDrawable(back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        llAddress = findViewById(R.id.ll_address);
        tvAddress = findViewById(R.id.tv_address);
        etAddress = findViewById(R.id.et_address);

        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing resets any red error background left by next or by a focus change, then
                // re-evaluates whether the form can continue.
                etAddress.setBackgroundColor(ContextCompat.getColor(NoveltyInformationActivity.this, R.color.gray_edit_text_background));
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etAddress.setOnFocusChangeListener((v, hasFocus) -> {
            // Blank means empty after trimming, so an address of only spaces is marked as an error
            // when focus leaves the field.
            if (!hasFocus && etAddress.getText().toString().trim().isEmpty()) {
                etAddress.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            } else {
                etAddress.setBackgroundColor(ContextCompat.getColor(NoveltyInformationActivity.this, R.color.gray_edit_text_background));
            }
        });

        llPickupTime = findViewById(R.id.ll_pickup_time);
        rlPickupTime = findViewById(R.id.rl_pickup_time);
        tvSelectedPickupTime = findViewById(R.id.tv_selected_pickup_time);
        tvTimeSlots = findViewById(R.id.tv_time_slots);

        llReason = findViewById(R.id.ll_reason);
        etReason = findViewById(R.id.et_reason);

        etReason.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                etReason.setBackgroundColor(ContextCompat.getColor(NoveltyInformationActivity.this, R.color.gray_edit_text_background));
                check();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etReason.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && etReason.getText().toString().trim().isEmpty()) {
                etReason.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            } else {
                etReason.setBackgroundColor(ContextCompat.getColor(NoveltyInformationActivity.this, R.color.gray_edit_text_background));
            }
        });

        etReason.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false lets the default editor action still run after focus is cleared and
            // the keyboard is hidden.
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
                etReason.clearFocus();
                ApplicationManager.hideKeyboard(NoveltyInformationActivity.this);
            }
            return false;
        });

        llDetails = findViewById(R.id.ll_details);
        tvDetails = findViewById(R.id.tv_details);
        etDetails = findViewById(R.id.et_details);

        etDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Details only re-runs check; this field never gets an error background, in either
                // its listeners or next.
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etDetails.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
                etDetails.clearFocus();
                ApplicationManager.hideKeyboard(NoveltyInformationActivity.this);
            }
            return false;
        });

        rlPickupTime.setOnClickListener(view -> {
            // Stays null when no pickup time has been chosen, so the dialog opens without a preset
            // value.
            DateTime currentTime = null;

            if (OnTrackManager.getInstance().getCurrentNovelty().getPickUpTime() != null) {
                currentTime = OnTrackManager.getInstance().getCurrentNovelty().getPickUpTime();
            }

            rlPickupTime.setBackgroundColor(ContextCompat.getColor(NoveltyInformationActivity.this, R.color.gray_edit_text_background));

            Dialogs.showNewNoveltyDateDialog(NoveltyInformationActivity.this, getString(R.string.novelty_information_activity_select_pickup_time), NewNoveltyDateDialogFragment.DateType.TIME, currentTime, null, null, selectedDateTime -> {
                // Unlike the text fields, the pickup time is stored on the novelty as soon as it
                // is picked, because check and next read it from the novelty rather than from the
                // view.
                OnTrackManager.getInstance().getCurrentNovelty().setPickUpTime(selectedDateTime);
                tvSelectedPickupTime.setText(Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, selectedDateTime));
                check();
            });
        });


        // When the category has time slots, they are listed under a heading, one bullet per slot.
        // Each bound is parsed from the server format and shown in the friendly format, for
        // example "• start - end". If any parse throws, the loop stops and the text view stays
        // visible but keeps its layout text.
        if (!OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().getTimeSlots().isEmpty()) {
            try {
                tvTimeSlots.setVisibility(View.VISIBLE);

                ArrayList<NoveltySubtypeTimeSlot> timeSlots = OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().getTimeSlots();
                String timeSlotsString = getString(R.string.novelty_information_activity_time_slots);

                for (NoveltySubtypeTimeSlot timeSlot : timeSlots) {
                    DateTime startTime = Operations.stringToDate(Operations.SERVER_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, timeSlot.getStartTime());
                    DateTime endTime = Operations.stringToDate(Operations.SERVER_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, timeSlot.getEndTime());
                    timeSlotsString += "\n• " + Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, startTime) + " - " + Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, endTime);
                }

                tvTimeSlots.setText(timeSlotsString);
            } catch (Exception ignored) {
            }
        }

        bContinue = findViewById(R.id.b_continue);
        bContinue.setOnClickListener(view -> {
            next();
        });

        Novelty novelty = OnTrackManager.getInstance().getCurrentNovelty();

        // Pick-up routes get a different address label from every other route type.
        if (OnTrackManager.getInstance().getCurrentNovelty().getSelectedRoute().getType() == Route.RouteType.PICK_UP) {
            tvAddress.setText(getString(R.string.novelty_information_activity_address_on));
        } else {
            tvAddress.setText(getString(R.string.novelty_information_activity_address));
        }

        // Only when both title and placeholder are non-empty do they replace the details label and
        // hint. check uses the same condition to make details mandatory.
        if (novelty.getSelectedNoveltyCategory().getTitle() != null && !novelty.getSelectedNoveltyCategory().getTitle().isEmpty() && novelty.getSelectedNoveltyCategory().getPlaceholder() != null && !novelty.getSelectedNoveltyCategory().getPlaceholder().isEmpty()) {
            tvDetails.setText(novelty.getSelectedNoveltyCategory().getTitle());
            etDetails.setHint(novelty.getSelectedNoveltyCategory().getPlaceholder());
        }

        // Only the types that show nothing but details call check here. The other listed types
        // leave the button at its layout alpha until the first edit or pickup choice. A type not
        // listed shows no section at all.
        switch (novelty.getSelectedNoveltyCategory().getNoveltyType()) {
            case BLOCKED:
                llDetails.setVisibility(View.VISIBLE);
                check();
                break;
            case DUAL_ROUTE:
                llDetails.setVisibility(View.VISIBLE);
                check();
                break;
            case REGULAR_ROUTE:
                llDetails.setVisibility(View.VISIBLE);
                check();
                break;
            case ABSENCE:
                llDetails.setVisibility(View.VISIBLE);
                check();
                break;
            case ROUTE_CHANGE_AS_ABSENCE:
                llPickupTime.setVisibility(View.VISIBLE);
                llReason.setVisibility(View.VISIBLE);
                break;
            case ROUTE_CHANGE:
                llAddress.setVisibility(View.VISIBLE);
                llDetails.setVisibility(View.VISIBLE);
                break;
            case STOP_CHANGE:
                llAddress.setVisibility(View.VISIBLE);
                llDetails.setVisibility(View.VISIBLE);
                break;
            case STOP_CHANGE_WITH_GUARDIAN:
                llAddress.setVisibility(View.VISIBLE);
                llReason.setVisibility(View.VISIBLE);
                break;
            case ROUTE_CHANGE_WITH_GUARDIAN:
                llAddress.setVisibility(View.VISIBLE);
                llReason.setVisibility(View.VISIBLE);
                break;
            case PICKED_UP:
                llPickupTime.setVisibility(View.VISIBLE);
                llDetails.setVisibility(View.VISIBLE);
                break;
            case GUARDIAN_CHANGED:
                llDetails.setVisibility(View.VISIBLE);
                check();
                break;
        }

        // Runs after the switch, so stored values can reveal sections beyond those the type shows.
        if (getIntent().getBooleanExtra("EDIT", false)) {
            fillInformation();
        }
    }

    /**
     * Each flag starts true and turns false only when its section is visible and unfilled, so
     * hidden sections never block continuing.
     */
    private void check() {
        boolean address = true;
        boolean pickupTime = true;
        boolean reason = true;
        boolean details = true;

        if (llAddress.getVisibility() == View.VISIBLE) {
            // Address and reason are trimmed before the emptiness test, but details below is not,
            // so a details entry of a single space counts as filled.
            address = !etAddress.getText().toString().trim().isEmpty();
        }

        // The pickup requirement is judged from the novelty, since that is where the dialog
        // callback stores the chosen time.
        if (llPickupTime.getVisibility() == View.VISIBLE && OnTrackManager.getInstance().getCurrentNovelty().getPickUpTime() == null) {
            pickupTime = false;
        }

        if (llReason.getVisibility() == View.VISIBLE) {
            reason = !etReason.getText().toString().trim().isEmpty();
        }

        NoveltyCategory noveltyCategory = OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory();

        // Details are required only when the category supplies both a title and a placeholder and
        // the details section is visible.
        if (noveltyCategory.getTitle() != null && !noveltyCategory.getTitle().isEmpty() && noveltyCategory.getPlaceholder() != null && !noveltyCategory.getPlaceholder().isEmpty() && llDetails.getVisibility() == View.VISIBLE) {
            details = !etDetails.getText().toString().isEmpty();
        }

        // Time slots act as forbidden windows: the flag turns false when the pickup time falls
        // inside any slot.
        boolean timeSlotSelected = true;

        if (!noveltyCategory.getTimeSlots().isEmpty()) {
            try {
                // The one-second shift makes a pickup exactly at a slot's start count as inside
                // and one exactly at its end count as outside. For slot 07:00-08:00, a pickup at
                // 07:00 becomes 07:00:01, which is inside and blocked, while 08:00 becomes
                // 08:00:01, which is not before 08:00 and is allowed. A null pickup time throws
                // here and is caught, leaving the flag true.
                DateTime selectedPickupTime = OnTrackManager.getInstance().getCurrentNovelty().getPickUpTime().plusSeconds(1);

                for (NoveltySubtypeTimeSlot timeSlot : OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().getTimeSlots()) {
                    // Slot bounds keep only their hour and minute and are placed on today's date,
                    // then compared with the pickup time's full date and time.
                    DateTime startTime = new LocalTime(Operations.stringToDate(Operations.SERVER_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, timeSlot.getStartTime()).getHourOfDay(), Operations.stringToDate(Operations.SERVER_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, timeSlot.getStartTime()).getMinuteOfHour()).toDateTimeToday();
                    DateTime endTime = new LocalTime(Operations.stringToDate(Operations.SERVER_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, timeSlot.getEndTime()).getHourOfDay(), Operations.stringToDate(Operations.SERVER_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, timeSlot.getEndTime()).getMinuteOfHour()).toDateTimeToday();

                    if (selectedPickupTime.isAfter(startTime) && selectedPickupTime.isBefore(endTime)) {
                        timeSlotSelected = false;
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // Alpha doubles as the enabled state: 1.0 means ready and 0.2 means blocked. next compares
        // against exactly 1.0, so these two values must stay in step.
        if (address && pickupTime && reason && details && timeSlotSelected) {
            bContinue.setAlpha(1.0F);
        } else {
            bContinue.setAlpha(0.2F);
        }
    }

    private void next() {
        Novelty novelty = OnTrackManager.getInstance().getCurrentNovelty();

        // The button is never disabled, so a tap while it is dimmed is what reaches the
        // error-marking branch below.
        if (bContinue.getAlpha() == 1.0F) {
            if (llAddress.getVisibility() == View.VISIBLE) {
                // Only visible fields are written. A hidden field keeps whatever the novelty
                // already held, or null after a back press has cleared it.
                novelty.setStopAddress(etAddress.getText().toString());
            }

            if (llReason.getVisibility() == View.VISIBLE) {
                novelty.setReason(etReason.getText().toString());
            }

            if (llDetails.getVisibility() == View.VISIBLE) {
                // An empty details entry is not written, so any detail already stored on the
                // novelty is left unchanged.
                if (!etDetails.getText().toString().isEmpty()) {
                    novelty.setDetail(etDetails.getText().toString());
                }
            }

            if (getIntent().getBooleanExtra("EDIT", false)) {
                // When editing, the caller already holds the rest of the novelty, so this screen
                // just closes.
                finish();
            } else {
                // These five types go on to choose a date type, and every other type goes straight
                // to caretakers.
                if (novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE
                        || novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.STOP_CHANGE
                        || novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ABSENCE
                        || novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.DUAL_ROUTE
                        || novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.REGULAR_ROUTE) {
                    startActivity(new Intent(this, NoveltyDateTypeActivity.class));
                } else {
                    startActivity(new Intent(this, NoveltyCaretakersActivity.class));
                }
            }
        } else {
            // Only address, pickup time and reason get error backgrounds. A failing details entry
            // or a time-slot clash leaves the button dimmed with no field marked.
            if (llAddress.getVisibility() == View.VISIBLE && etAddress.getText().toString().trim().isEmpty()) {
                etAddress.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            }

            if (llPickupTime.getVisibility() == View.VISIBLE && novelty.getPickUpTime() == null) {
                rlPickupTime.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            }

            if (llReason.getVisibility() == View.VISIBLE && etReason.getText().toString().trim().isEmpty()) {
                etReason.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            }
        }
    }

    /**
     * Reveals and fills each section whose value is stored on the novelty. Reason and details are
     * treated as exclusive: a stored reason shows the reason section, and otherwise the details
     * section is shown.
     */
    private void fillInformation() {
        Novelty novelty = OnTrackManager.getInstance().getCurrentNovelty();

        if (novelty.getStopAddress() != null) {
            llAddress.setVisibility(View.VISIBLE);
            // setText fires the TextWatcher, so check runs here before the later fields are filled
            // and may dim the button partway through.
            etAddress.setText(novelty.getStopAddress());
        }

        if (novelty.getPickUpTime() != null) {
            llPickupTime.setVisibility(View.VISIBLE);
            tvSelectedPickupTime.setText(Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, novelty.getPickUpTime()));
        }

        if (novelty.getReason() != null) {
            llReason.setVisibility(View.VISIBLE);
            etReason.setText(novelty.getReason());
        } else {
            llDetails.setVisibility(View.VISIBLE);

            if (novelty.getDetail() != null && !novelty.getDetail().isEmpty()) {
                etDetails.setText(novelty.getDetail());
            }
        }

        // Forcing full alpha overrides any dimming from the checks triggered by setText above, so
        // saved data can be resubmitted until the next edit re-runs check.
        bContinue.setAlpha(1.0F);
    }
}
