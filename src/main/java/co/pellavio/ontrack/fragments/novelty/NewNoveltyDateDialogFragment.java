/*
 * Shows a dialog that picks either a calendar date or a time of day, reports the choice through
 * OnDateSelectedListener and then dismisses itself. For DATE it shows a DatePicker, bounded by the
 * optional minimum and maximum. For TIME it shows one of two things, chosen by the current
 * novelty's selected category on OnTrackManager. An interval of zero gives a free TimePicker. A
 * nonzero interval gives a list of fixed time slots, and tapping a slot reports it at once.
 * newInstance fills the fields directly, onCreateDialog reads them to build the view, and the
 * accept button goes through setDate.
 */
package co.pellavio.ontrack.fragments.novelty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.TimeIntervalsAdapter;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.utils.Dialogs;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

public class NewNoveltyDateDialogFragment extends DialogFragment {

    /**
     * These are set only by newInstance. date, minDate and maxDate may each be null, and then the
     * matching picker value or bound is left at its default.
     */
    private String title;
    private DateTime date;
    private DateTime minDate;
    private DateTime maxDate;

    public interface OnDateSelectedListener {
        void onDateSelected(DateTime date);
    }

    private DatePicker dpDate;
    private TimePicker tpTime;
    private ListView lvTimeIntervals;
    private OnDateSelectedListener onDateSelectedListener;
    /**
     * Decides which picker onCreateDialog reveals and how setDate reads the result back.
     */
    private DateType dateType;

    public enum DateType {
        DATE,
        TIME
    }

    public static NewNoveltyDateDialogFragment newInstance(String title, DateType dateType, DateTime date, DateTime minDate, DateTime maxDate, OnDateSelectedListener onDateSelectedListener) {
        NewNoveltyDateDialogFragment fragment = new NewNoveltyDateDialogFragment();
        fragment.title = title;
        fragment.date = date;
        fragment.minDate = minDate;
        fragment.maxDate = maxDate;
        fragment.onDateSelectedListener = onDateSelectedListener;
        fragment.dateType = dateType;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state goes to Dialogs.closeIfRebuilt right after the base setup, before any
        // dialog is built.
        Dialogs.closeIfRebuilt(this, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_new_novelty_date, null);
        builder.setView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> Dialogs.dismissDialog(getActivity(), NewNoveltyDateDialogFragment.this));
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        if (dateType == DateType.TIME) {
            // An interval of 0 allows any minute through the TimePicker. Any other value switches
            // to the slot list below.
            if (OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().getMinutesInterval() == 0) {
                tpTime = view.findViewById(R.id.tp_time);
                tpTime.setVisibility(View.VISIBLE);
                if (date != null) {
                    tpTime.setHour(date.getHourOfDay());
                    tpTime.setMinute(date.getMinuteOfHour());
                }
            } else {
                lvTimeIntervals = view.findViewById(R.id.lv_time_intervals);
                lvTimeIntervals.setVisibility(View.VISIBLE);
                LocalTime localTime = new LocalTime(0, 0);
                LocalTime midnight = new LocalTime(0, 0);
                ArrayList<LocalTime> localTimes = new ArrayList<>();
                // Slots are built from 00:00 in steps of the interval until the running time lands
                // on 00:00 again. With 30 minutes this gives 00:00, 00:30 ... 23:30. Adding 30 to
                // 23:30 wraps to 00:00, isAfter fails, and the list holds 48 entries.
                do {
                    localTimes.add(new LocalTime(localTime.getHourOfDay(), localTime.getMinuteOfHour()));
                    localTime = localTime.plusMinutes(OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().getMinutesInterval());
                } while (localTime.isAfter(midnight));
                lvTimeIntervals.setAdapter(new TimeIntervalsAdapter(localTimes));
                lvTimeIntervals.setOnItemClickListener((adapterView, view12, i, l) -> {
                    LocalTime selectedLocalTime = (LocalTime) adapterView.getItemAtPosition(i);
                    // A tapped slot is reported as today's date at that time, without going
                    // through setDate.
                    onDateSelectedListener.onDateSelected(selectedLocalTime.toDateTimeToday());
                    Dialogs.dismissDialog(getActivity(), NewNoveltyDateDialogFragment.this);
                });
            }
        } else {
            dpDate = view.findViewById(R.id.dp_date);
            dpDate.setVisibility(View.VISIBLE);
            // DatePicker months start at 0 while Joda months start at 1, so March (3) is passed as
            // 2. setDate adds the 1 back.
            if (date != null)
                dpDate.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
            if (minDate != null)
                dpDate.setMinDate(minDate.getMillis());
            if (maxDate != null)
                dpDate.setMaxDate(maxDate.getMillis());
        }
        // The accept button is wired in every mode. In slot-list mode tpTime stays null, so
        // setDate returns without reporting anything.
        view.findViewById(R.id.b_accept).setOnClickListener(view13 -> setDate());
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Dims the activity behind to 60% and widens the dialog to 98% of the screen width. For
        // example, 1080 px becomes 1058 px after the int cast truncates 1058.4.
        layoutParams.dimAmount = 0.6F;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);
        window.setAttributes(layoutParams);
    }

    private void setDate() {
        DateTime now = DateTime.now();
        // tpTime is never assigned in slot-list mode, so in that mode a tap on a list item is the
        // only way to report a time.
        if (dateType == DateType.TIME && tpTime == null)
            return;
        // A time is reported on today's date with seconds and millis cleared. A date is reported
        // at 00:00 in the default zone, with the picker's 0-based month raised by one.
        if (dateType == DateType.TIME)
            onDateSelectedListener.onDateSelected(now.withHourOfDay(tpTime.getHour()).withMinuteOfHour(tpTime.getMinute()).withSecondOfMinute(0).withMillisOfSecond(0));
        else
            onDateSelectedListener.onDateSelected(new DateTime(dpDate.getYear(), dpDate.getMonth() + 1, dpDate.getDayOfMonth(), 0, 0, 0));
        Dialogs.dismissDialog(getActivity(), NewNoveltyDateDialogFragment.this);
    }
}
