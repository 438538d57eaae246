/*
 * Shows a dialog whose accept button opens HealthTermsAndConditionsActivity and then dismisses
 * this dialog.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.HealthTermsAndConditionsActivity;
import co.pellavio.ontrack.utils.Dialogs;

public class HealthPriorityDialogFragment extends DialogFragment {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_health_priority, null);
        builder.setView(view);

        Button bAccept = view.findViewById(R.id.b_accept);
        bAccept.setOnClickListener(v -> startTermsAndConditions());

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

    /**
     * The activity is started before dismissing, so getActivity still returns the host both when
     * the intent is built and when dismissDialog receives it.
     */
    private void startTermsAndConditions() {
        Intent intent = new Intent(getActivity(), HealthTermsAndConditionsActivity.class);
        startActivity(intent);
        Dialogs.dismissDialog(getActivity(), HealthPriorityDialogFragment.this);
    }
}
