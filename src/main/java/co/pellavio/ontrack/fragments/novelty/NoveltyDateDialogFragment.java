/*
 * Runs one step of a step-by-step flow that picks a pick-up time, a single date, or a begin and
 * end date for the current novelty held by OnTrackManager. The step arrives in the fragment
 * arguments so it survives recreation. onCreateDialog sets the title, message, picker visibility
 * and bounds, and preloads any value already stored. The second button saves the picked value into
 * the novelty. Outside editing it then opens the next step's dialog; while editing it rebuilds the
 * SummaryDialogFragment instead. The first button, outside editing, clears this step's value and
 * reopens the previous step, chosen by the step and the category's novelty type.
 */
package co.pellavio.ontrack.fragments.novelty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.utils.Dialogs;

import org.joda.time.DateTime;

public class NoveltyDateDialogFragment extends DialogFragment {

    private DatePicker dpDate;
    private TimePicker tpTime;
    /**
     * Restored from the arguments in onCreate, so the value set by newInstance only matters until
     * then.
     */
    private Novelty.NoveltyStep noveltyStep;
    /**
     * Captured from OnTrackManager in onCreateDialog. Both click handlers read isEditing from it.
     */
    private Novelty novelty;

    /**
     * Set only by the second newInstance. secondOptionClicked rebuilds it in editing mode.
     * onSaveInstanceState and onCreate carry it across recreation.
     */
    private SummaryDialogFragment summaryDialogFragment;

    private static final String ARG_NOVELTY_STEP = "novelty_step";
    private static final String KEY_SUMMARY_DIALOG_FRAGMENT = "summary_dialog_fragment";

    /**
     * In this overload summaryDialogFragment stays null.
     */
    public static NoveltyDateDialogFragment newInstance(Novelty.NoveltyStep noveltyStep) {
        NoveltyDateDialogFragment noveltyDateDialogFragment = new NoveltyDateDialogFragment();
        noveltyDateDialogFragment.noveltyStep = noveltyStep;
        Bundle args = new Bundle();
        args.putSerializable(ARG_NOVELTY_STEP, noveltyStep);
        noveltyDateDialogFragment.setArguments(args);
        return noveltyDateDialogFragment;
    }

    /**
     * This overload also keeps the summary fragment that secondOptionClicked rebuilds when the
     * novelty is being edited.
     */
    public static NoveltyDateDialogFragment newInstance(Novelty.NoveltyStep noveltyStep, SummaryDialogFragment summaryDialogFragment) {
        NoveltyDateDialogFragment noveltyDateDialogFragment = new NoveltyDateDialogFragment();
        noveltyDateDialogFragment.noveltyStep = noveltyStep;
        noveltyDateDialogFragment.summaryDialogFragment = summaryDialogFragment;
        Bundle args = new Bundle();
        args.putSerializable(ARG_NOVELTY_STEP, noveltyStep);
        noveltyDateDialogFragment.setArguments(args);
        return noveltyDateDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the step back from the arguments keeps it available after the system recreates
        // the fragment, when newInstance has not run.
        noveltyStep = (Novelty.NoveltyStep) getArguments().getSerializable(ARG_NOVELTY_STEP);
        if (savedInstanceState != null) {
            // The summary reference cannot go in the arguments. It is looked up again from the
            // FragmentManager by the key onSaveInstanceState writes, and it is null when nothing
            // was saved.
            summaryDialogFragment = (SummaryDialogFragment) getFragmentManager().getFragment(savedInstanceState, KEY_SUMMARY_DIALOG_FRAGMENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment only accepts a fragment that is in this same FragmentManager and throws
        // otherwise. That is why the null, added and same-manager checks come first.
        if (summaryDialogFragment != null && summaryDialogFragment.isAdded()
                && summaryDialogFragment.getFragmentManager() == getFragmentManager()) {
            getFragmentManager().putFragment(outState, KEY_SUMMARY_DIALOG_FRAGMENT, summaryDialogFragment);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_novelty_date, null);
        builder.setView(view);
        // The current novelty is read once here. The button labels and both click handlers depend
        // on its editing flag.
        novelty = OnTrackManager.getInstance().getCurrentNovelty();
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        dpDate = view.findViewById(R.id.dp_date);
        tpTime = view.findViewById(R.id.tp_time);
        Button bFirstOption = view.findViewById(R.id.b_first_option);
        // Editing shows Cancel and Change. The step-by-step flow shows Back and Next.
        bFirstOption.setText(getString(novelty.isEditing() ? R.string.cancel : R.string.back));
        bFirstOption.setOnClickListener(view1 -> firstOptionClicked());
        Button bSecondOption = view.findViewById(R.id.b_second_option);
        bSecondOption.setText(getString(novelty.isEditing() ? R.string.change : R.string.next));
        bSecondOption.setOnClickListener(view12 -> secondOptionClicked());
        // Each step hides the picker it does not use and preloads any value the novelty already
        // has, so an existing value opens where it was.
        switch (noveltyStep) {
            case PICK_UP_TIME:
                tvTitle.setText(getString(R.string.novelties_activity_select_time_title));
                tvMessage.setText(getString(R.string.novelties_activity_select_time_message));
                dpDate.setVisibility(View.GONE);
                if (novelty.getPickUpTime() != null) {
                    tpTime.setHour(OnTrackManager.getInstance().getCurrentNovelty().getPickUpTime().getHourOfDay());
                    tpTime.setMinute(OnTrackManager.getInstance().getCurrentNovelty().getPickUpTime().getMinuteOfHour());
                }
                break;
            case DATE:
                tvTitle.setText(getString(R.string.novelties_activity_select_date_title));
                tvMessage.setText(getString(R.string.novelties_activity_select_date_message));
                tpTime.setVisibility(View.GONE);
                // The earliest selectable date is today at 00:00 local time. Opened at 15:40 on
                // the 9th, the 9th itself stays selectable.
                dpDate.setMinDate(DateTime.now().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).getMillis());
                if (OnTrackManager.getInstance().getCurrentNovelty().getDate() != null) {
                    // DatePicker months start at 0, so Joda's 1-based month is lowered by one:
                    // July (7) becomes 6. secondOptionClicked adds it back.
                    dpDate.updateDate(OnTrackManager.getInstance().getCurrentNovelty().getDate().getYear(),
                            OnTrackManager.getInstance().getCurrentNovelty().getDate().getMonthOfYear() - 1,
                            OnTrackManager.getInstance().getCurrentNovelty().getDate().getDayOfMonth());
                }
                break;
            case BEGIN_DATE:
                tvTitle.setText(getString(R.string.novelties_activity_select_begin_date_title));
                tvMessage.setText(getString(R.string.novelties_activity_select_begin_date_message));
                tpTime.setVisibility(View.GONE);
                dpDate.setMinDate(DateTime.now().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).getMillis());
                if (OnTrackManager.getInstance().getCurrentNovelty().getBeginDate() != null) {
                    dpDate.updateDate(OnTrackManager.getInstance().getCurrentNovelty().getBeginDate().getYear(),
                            OnTrackManager.getInstance().getCurrentNovelty().getBeginDate().getMonthOfYear() - 1,
                            OnTrackManager.getInstance().getCurrentNovelty().getBeginDate().getDayOfMonth());
                }
                break;
            case END_DATE:
                tvTitle.setText(getString(R.string.novelties_activity_select_end_date_title));
                tvMessage.setText(getString(R.string.novelties_activity_select_end_date_message));
                tpTime.setVisibility(View.GONE);
                // The end date must fall at least one day after the begin date, so the begin date
                // has to be set before this step. With a begin date on the 10th, the first
                // selectable end date is the 11th.
                dpDate.setMinDate(OnTrackManager.getInstance().getCurrentNovelty().getBeginDate().plusDays(1).getMillis());
                if (OnTrackManager.getInstance().getCurrentNovelty().getEndDate() != null) {
                    dpDate.updateDate(OnTrackManager.getInstance().getCurrentNovelty().getEndDate().getYear(),
                            OnTrackManager.getInstance().getCurrentNovelty().getEndDate().getMonthOfYear() - 1,
                            OnTrackManager.getInstance().getCurrentNovelty().getEndDate().getDayOfMonth());
                }
                break;
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.6F;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }

    private void firstOptionClicked() {
        // The dialog is dismissed in every case. In editing mode nothing else happens, so Cancel
        // leaves the novelty's value untouched.
        getDialog().dismiss();
        if (!novelty.isEditing()) {
            switch (noveltyStep) {
                case PICK_UP_TIME:
                    // Going back clears the value this step would have set before reopening the
                    // previous step.
                    novelty.setPickUpTime(null);
                    // For ROUTE_CHANGE_AS_ABSENCE the previous step is the REASON input. Every
                    // other type goes back to the people-in-charge summary.
                    switch (OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().getNoveltyType()) {
                        case ROUTE_CHANGE_AS_ABSENCE:
                            Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.REASON);
                            break;
                        default:
                            Dialogs.showPeopleInChargeSummaryDialog(getActivity());
                            break;
                    }
                    break;
                case DATE:
                    novelty.setDate(null);
                    // Categories with permanent novelties go back to the date-category choice. For
                    // the others, the previous dialog depends on the novelty type.
                    if (OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().hasPermanentNovelties()) {
                        Dialogs.showSelectDateCategoryDialog(getActivity());
                    } else {
                        // A type with no case listed here opens no dialog after the dismissal.
                        switch (OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().getNoveltyType()) {
                            case ROUTE_CHANGE_AS_ABSENCE:
                                Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.PICK_UP_TIME);
                                break;
                            case ABSENCE:
                                Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.NOVELTY_CATEGORY);
                                break;
                            case REGULAR_ROUTE:
                                Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.NOVELTY_CATEGORY);
                                break;
                            case PICKED_UP:
                                Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.PICK_UP_TIME);
                                break;
                            case ROUTE_CHANGE:
                                Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.STOP_ADDRESS);
                                break;
                            case STOP_CHANGE:
                                Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.STOP_ADDRESS);
                                break;
                            case GUARDIAN_CHANGED:
                                Dialogs.showPeopleInChargeSummaryDialog(getActivity());
                                break;
                            case ROUTE_CHANGE_WITH_GUARDIAN:
                                Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.REASON);
                                break;
                            case STOP_CHANGE_WITH_GUARDIAN:
                                Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.REASON);
                                break;
                        }
                    }
                    break;
                case BEGIN_DATE:
                    novelty.setBeginDate(null);
                    Dialogs.showSelectDateCategoryDialog(getActivity());
                    break;
                case END_DATE:
                    novelty.setEndDate(null);
                    // In this flow BEGIN_DATE leads to END_DATE, so Back reopens the begin-date
                    // step.
                    Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.BEGIN_DATE);
                    break;
            }
        }
    }

    private void secondOptionClicked() {
        // The dialog is dismissed before anything is stored or shown, in every step.
        getDialog().dismiss();
        DateTime now = DateTime.now();
        switch (noveltyStep) {
            case PICK_UP_TIME:
                // Today's date is kept and only the hour and minute are replaced, with seconds and
                // millis cleared. Picking 07:45 at 15:12:33 stores today at 07:45:00.000.
                OnTrackManager.getInstance().getCurrentNovelty().setPickUpTime(now.withHourOfDay(tpTime.getHour()).withMinuteOfHour(tpTime.getMinute()).withSecondOfMinute(0).withMillisOfSecond(0));
                if (!novelty.isEditing()) {
                    // Categories with permanent novelties continue to the date-category choice.
                    // Others go to the single DATE step.
                    if (OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().hasPermanentNovelties()) {
                        Dialogs.showSelectDateCategoryDialog(getActivity());
                    } else {
                        Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.DATE);
                    }
                } else {
                    // In editing mode the summary is rebuilt only after the new value has been
                    // stored.
                    summaryDialogFragment.build();
                }
                break;
            case DATE:
                // Picked dates are stored at 00:00 in the default zone, with the picker's 0-based
                // month raised by one.
                OnTrackManager.getInstance().getCurrentNovelty().setDate(new DateTime(dpDate.getYear(), dpDate.getMonth() + 1, dpDate.getDayOfMonth(), 0, 0, 0));
                if (!novelty.isEditing()) {
                    Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.DETAIL);
                } else {
                    summaryDialogFragment.build();
                }
                break;
            case BEGIN_DATE:
                OnTrackManager.getInstance().getCurrentNovelty().setBeginDate(new DateTime(dpDate.getYear(), dpDate.getMonth() + 1, dpDate.getDayOfMonth(), 0, 0, 0));
                if (!novelty.isEditing()) {
                    // The begin date stored here becomes the lower bound of the END_DATE picker,
                    // one day later.
                    Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.END_DATE);
                } else {
                    summaryDialogFragment.build();
                }
                break;
            case END_DATE:
                OnTrackManager.getInstance().getCurrentNovelty().setEndDate(new DateTime(dpDate.getYear(), dpDate.getMonth() + 1, dpDate.getDayOfMonth(), 0, 0, 0));
                if (!novelty.isEditing()) {
                    // Once the date range is complete, the flow moves on to choosing the
                    // periodicity.
                    Dialogs.showSelectPeriodicityDialog(getActivity());
                } else {
                    summaryDialogFragment.build();
                }
                break;
        }
    }
}
