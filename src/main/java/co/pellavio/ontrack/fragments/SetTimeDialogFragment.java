/*
 * Shows a time picker and, on accept, passes its hour and minute to the listener given to
 * newInstance and then dismisses. Only the accept button is wired, and onStart dims the window
 * behind the dialog.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.utils.Dialogs;

public class SetTimeDialogFragment extends DialogFragment {

    private TimePicker tpTime;

    /**
     * Null unless set by newInstance. Accept then only dismisses.
     */
    private OnAcceptListener listener;

    public static SetTimeDialogFragment newInstance(OnAcceptListener listener) {
        SetTimeDialogFragment fragment = new SetTimeDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_set_time, null);
        alertDialogBuilder.setView(dialogView);

        tpTime = dialogView.findViewById(R.id.tp_time);

        Button bAccept = dialogView.findViewById(R.id.b_accept);
        bAccept.setOnClickListener(view -> {
            if (listener != null) {
                // getHour returns 0 to 23 whether or not the picker shows 24-hour format.
                int hour = tpTime.getHour();
                int minute = tpTime.getMinute();
                listener.onAccept(hour, minute);
            }
            Dialogs.dismissDialog(getActivity(), SetTimeDialogFragment.this);
        });

        return alertDialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.6f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The dim is applied in onStart because the dialog window only exists after onCreateDialog
        // has returned.
        window.setAttributes(windowParams);
    }

    public interface OnAcceptListener {

        void onAccept(int hour, int minute);

    }

}
