/*
 * Shows a caller-supplied list of objects in a dimmed, near-full-width dialog and reports the one
 * the user taps. newInstance stores the title, list and listener directly in fields.
 * onCreateDialog binds them to the inflated layout and list adapter, and onStart adjusts the
 * window once the dialog exists. A tap passes the adapter's item to the listener and then
 * dismisses the dialog, while the close icon dismisses without calling the listener.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.HealthReportTrackablesElementsAdapter;
import co.pellavio.ontrack.utils.Dialogs;

import java.util.ArrayList;

public class HealthReportTrackablesElementsDialogFragment extends DialogFragment {
    private String title;
    private ArrayList<Object> objects;
    private OnElementSelectedListener onElementSelectedListener;

    private ListView lvElements;

    private boolean filterable;

    /*
     *  initialization
     */
    public static HealthReportTrackablesElementsDialogFragment newInstance(String title, ArrayList<Object> objects, OnElementSelectedListener onElementSelectedListener) {
        // The arguments are kept only in fields, not in a Bundle, so an instance re-created from
        // saved state has them null. onCreate passes that saved state to Dialogs.closeIfRebuilt.
        HealthReportTrackablesElementsDialogFragment healthReportTrackablesElementsDialogFragment = new HealthReportTrackablesElementsDialogFragment();
        healthReportTrackablesElementsDialogFragment.title = title;
        healthReportTrackablesElementsDialogFragment.objects = objects;
        healthReportTrackablesElementsDialogFragment.onElementSelectedListener = onElementSelectedListener;

        return healthReportTrackablesElementsDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dialogs.closeIfRebuilt(this, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_new_select_element, null);

        builder.setView(v);

        ImageView ivClose = v.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v1 -> Dialogs.dismissDialog(getActivity(), HealthReportTrackablesElementsDialogFragment.this));

        ((TextView) v.findViewById(R.id.tv_title)).setText(title);

        lvElements = v.findViewById(R.id.lv_elements);
        lvElements.setAdapter(new HealthReportTrackablesElementsAdapter(objects));
        // The listener gets the item as the adapter returns it for the tapped position, before the
        // dialog is dismissed. It is called without a null check, so newInstance needs a non-null
        // listener.
        lvElements.setOnItemClickListener((parent, view, position, id) -> {
            onElementSelectedListener.onElementSelected(parent.getItemAtPosition(position));
            Dialogs.dismissDialog(getActivity(), HealthReportTrackablesElementsDialogFragment.this);
        });

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.6f;
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The width is 98% of the screen width, truncated to an int: for 1080 px that is 1058.4,
        // stored as 1058. This runs in onStart because getDialog() only has a window after
        // onCreateDialog has built the dialog.
        wlp.width = (int) ((double) getResources().getDisplayMetrics().widthPixels * 0.98);
        window.setAttributes(wlp);
    }

    public interface OnElementSelectedListener {
        void onElementSelected(Object object);
    }
}
