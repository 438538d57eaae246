/*
 * Lets the user pick a date no later than the current moment and asks an IncidentsDialogFragment
 * to load incidents for it. onCreateDialog wires both buttons to this fragment's onClick, which
 * tells them apart by the string tag each button carries. Accept builds a Joda DateTime in the
 * device's default zone from the date picker and the hidden time picker, passes it to the target
 * fragment, and dismisses. The target is the fragment given to newInstance; if that is null, it is
 * found lazily among the parent fragment and the fragment manager's fragments.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.utils.Dialogs;

import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class SelectIncidentsDateDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Tag values compared in onClick. They are constants so that they can serve as case labels.
     */
    private static final String ACCEPT = "ACCEPT";
    private static final String CANCEL = "CANCEL";

    private DatePicker dpDate;
    private TimePicker tpTime;

    private IncidentsDialogFragment incidentsDialogFragment;

    public static SelectIncidentsDateDialogFragment newInstance(IncidentsDialogFragment incidentsDialogFragment) {
        SelectIncidentsDateDialogFragment selectDateDialogFragment = new SelectIncidentsDateDialogFragment();
        selectDateDialogFragment.incidentsDialogFragment = incidentsDialogFragment;
        return selectDateDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_select_date, null);
        alertDialogBuilder.setView(dialogView);

        dpDate = dialogView.findViewById(R.id.dp_date);

        tpTime = dialogView.findViewById(R.id.tp_time);

        // Hidden, but onClick still reads it, so the hour and minute in the result are whatever
        // the picker currently holds.
        tpTime.setVisibility(View.GONE);

        // Stops the user from choosing a date after the present moment.
        dpDate.setMaxDate(System.currentTimeMillis());

        Button bAccept = dialogView.findViewById(R.id.b_accept);
        bAccept.setTag(ACCEPT);
        bAccept.setOnClickListener(this);

        Button bCancel = dialogView.findViewById(R.id.b_cancel);
        bCancel.setTag(CANCEL);
        bCancel.setOnClickListener(this);


        return alertDialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.6f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons register this listener, and each has one of the two tags set in
        // onCreateDialog.
        switch (view.getTag().toString()) {
            case ACCEPT:
                int year = dpDate.getYear();
                // DatePicker months are zero-based while Joda months start at 1, so January comes
                // back as 0 and is sent as 1.
                int month = dpDate.getMonth() + 1;
                int day = dpDate.getDayOfMonth();
                int hour = tpTime.getHour();
                int minute = tpTime.getMinute();
                // Seconds are fixed at 0. The zone is the Joda equivalent of the device default,
                // found by its ID.
                DateTime dateTime = new DateTime(year, month, day, hour, minute, 0, DateTimeZone.forID(TimeZone.getDefault().getID()));
                // Can be null when no matching fragment exists. The dialog is then dismissed
                // without loading anything.
                IncidentsDialogFragment target = findIncidentsDialogFragment();
                if (target != null) {
                    target.loadIncidents(dateTime);
                }
                Dialogs.dismissDialog(getActivity(), SelectIncidentsDateDialogFragment.this);
                break;
            case CANCEL:
                Dialogs.dismissDialog(getActivity(), SelectIncidentsDateDialogFragment.this);
                break;
        }
    }

    /**
     * Lookup order: the fragment given to newInstance, then the parent fragment, then the first
     * IncidentsDialogFragment in the fragment manager's list. The first hit is cached in the
     * field, so later calls skip the search.
     */
    private IncidentsDialogFragment findIncidentsDialogFragment() {
        if (incidentsDialogFragment == null) {
            if (getParentFragment() instanceof IncidentsDialogFragment) {
                incidentsDialogFragment = (IncidentsDialogFragment) getParentFragment();
            } else if (getFragmentManager() != null) {
                for (Fragment fragment : getFragmentManager().getFragments()) {
                    if (fragment instanceof IncidentsDialogFragment) {
                        incidentsDialogFragment = (IncidentsDialogFragment) fragment;
                        break;
                    }
                }
            }
        }
        return incidentsDialogFragment;
    }

}
