/*
 * Renders one ScheduleVisitDate as a tappable tile showing its title and time. Selection is kept
 * on the date object itself, and the tile is repainted to match: white text on a tinted background
 * when selected, colored text on white when not. The constructor inflates the layout and then
 * calls init, which fills the texts and wires taps to handleClick. select, deselect and
 * handleClick notify the optional listener; updateTime does not. A tap on an unselected tile with
 * no time opens a time picker before selecting.
 */
package co.pellavio.ontrack.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.ScheduleVisitDate;
import co.pellavio.ontrack.utils.Dialogs;

import org.joda.time.DateTime;

public class ScheduleVisitDateView extends RelativeLayout {

    //region Attributes

    private ScheduleVisitDate date;

    private LinearLayout llBackground;
    private TextView tvTitle;
    private TextView tvTime;

    private OnDateSelectedListener listener;

    /**
     * Set only through updateTime and false until then. On a tap on a selected tile, true means
     * just deselect and keep the time; false means clear the time as well.
     */
    private boolean isSameTime;

    //endregion

    //region Builder

    public ScheduleVisitDateView(Context context, ScheduleVisitDate date, OnDateSelectedListener listener) {
        super(context);
        inflate(context, R.layout.schedule_visit_date_row, this);

        this.date = date;
        this.listener = listener;

        init();
    }

    //endregion

    //region Public

    public void deselect() {
        date.setSelected(false);

        tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_light_logo));
        tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_dark_text));

        // The current background is wrapped and tinted white, so its shape is kept and only its
        // color changes.
        Drawable unwrappedDrawable = DrawableCompat.wrap(llBackground.getBackground());
        DrawableCompat.setTint(unwrappedDrawable, ContextCompat.getColor(getContext(), android.R.color.white));
        llBackground.setBackground(unwrappedDrawable);

        if (listener != null) {
            listener.onDateSelected();
        }
    }

    public void select() {
        date.setSelected(true);

        tvTitle.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        tvTime.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));

        Drawable unwrappedDrawable = DrawableCompat.wrap(llBackground.getBackground());
        DrawableCompat.setTint(unwrappedDrawable, ContextCompat.getColor(getContext(), R.color.blue_light_logo));
        llBackground.setBackground(unwrappedDrawable);

        if (listener != null) {
            listener.onDateSelected();
        }
    }

    /**
     * Stores the time and redraws its text. A null time on a selected tile also drops the
     * selection, because the tile only selects when a time exists. The listener is not notified
     * here.
     */
    public void updateTime(DateTime time, boolean isSameTime) {
        this.isSameTime = isSameTime;

        date.setTime(time);

        tvTime.setText(date.getTimeString());

        if (time == null && date.isSelected()) {
            date.setSelected(false);

            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_light_logo));
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_dark_text));

            Drawable unwrappedDrawable = DrawableCompat.wrap(llBackground.getBackground());
            DrawableCompat.setTint(unwrappedDrawable, ContextCompat.getColor(getContext(), android.R.color.white));
            llBackground.setBackground(unwrappedDrawable);
        }
    }

    //endregion

    //region Internal

    private void init() {
        llBackground = findViewById(R.id.ll_background);
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);

        tvTitle.setText(date.getTitle());
        tvTime.setText(date.getTimeString());

        llBackground.setOnClickListener(v -> handleClick());
    }

    private void handleClick() {
        // Four cases. Selected with isSameTime: deselect and keep the time. Selected without it:
        // clear the time, which also deselects. Unselected with a time: select. Unselected without
        // a time: open the time picker.
        if (date.isSelected()) {
            if (isSameTime) {
                date.setSelected(false);

                tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_light_logo));
                tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_dark_text));

                Drawable unwrappedDrawable = DrawableCompat.wrap(llBackground.getBackground());
                DrawableCompat.setTint(unwrappedDrawable, ContextCompat.getColor(getContext(), android.R.color.white));
                llBackground.setBackground(unwrappedDrawable);
            } else {
                // Passing null here goes through updateTime's null branch, which clears both the
                // time and the selection in one step.
                updateTime(null, false);
            }
        } else {
            if (date.getTime() != null) {
                date.setSelected(true);

                tvTitle.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                tvTime.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));

                Drawable unwrappedDrawable = DrawableCompat.wrap(llBackground.getBackground());
                DrawableCompat.setTint(unwrappedDrawable, ContextCompat.getColor(getContext(), R.color.blue_light_logo));
                llBackground.setBackground(unwrappedDrawable);
            } else {
                // Selection happens only after a time is picked, inside the callback, which then
                // notifies the listener again.
                Dialogs.showSetTimeDialog(getContext(), (hour, minute) -> {
                    // Builds today's date at the picked hour and minute with zero seconds; for
                    // example, hour 14 and minute 30 give today at 14:30:00. The time is non-null,
                    // so updateTime leaves the selection alone and the lines below set it.
                    updateTime(new DateTime(DateTime.now().getYear(), DateTime.now().getMonthOfYear(), DateTime.now().getDayOfMonth(), hour, minute, 0), false);

                    date.setSelected(true);

                    tvTitle.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                    tvTime.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));

                    Drawable unwrappedDrawable = DrawableCompat.wrap(llBackground.getBackground());
                    DrawableCompat.setTint(unwrappedDrawable, ContextCompat.getColor(getContext(), R.color.blue_light_logo));
                    llBackground.setBackground(unwrappedDrawable);

                    if (listener != null) {
                        listener.onDateSelected();
                    }
                });
            }
        }

        // Runs after every branch, including the picker branch before any time is chosen, so in
        // that case the listener hears once now and again from the callback.
        if (listener != null) {
            listener.onDateSelected();
        }
    }

    //endregion

    //region Interfaces

    public interface OnDateSelectedListener {

        void onDateSelected();
    }

    //endregion
}
