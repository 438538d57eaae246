/*
 * Shows a fixed list of objects supplied by the caller, reports the tapped one to the listener and
 * then dismisses the dialog. Nothing is fetched: the list given to newInstance goes straight to
 * HealthReportRoutesElementsAdapter, and there is no search, paging or loading state.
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
import co.pellavio.ontrack.adapters.HealthReportRoutesElementsAdapter;
import co.pellavio.ontrack.utils.Dialogs;

import java.util.ArrayList;

public class HealthReportRoutesElementsDialogFragment extends DialogFragment {

    public interface OnElementSelectedListener {
        void onElementSelected(Object element);
    }

    private String title;
    /**
     * Kept as the reference passed to newInstance; this class never changes it.
     */
    private ArrayList<Object> objects;
    private ListView lvElements;
    private OnElementSelectedListener onElementSelectedListener;
    private boolean filterable;

    /**
     * The values are stored in plain fields, not an arguments bundle. Unlike the other two
     * dialogs, there is no option to hide the close icon.
     */
    public static HealthReportRoutesElementsDialogFragment newInstance(String pTitle, ArrayList<Object> pObjects, OnElementSelectedListener pOnElementSelectedListener) {
        HealthReportRoutesElementsDialogFragment dialogFragment = new HealthReportRoutesElementsDialogFragment();
        dialogFragment.title = pTitle;
        dialogFragment.objects = pObjects;
        dialogFragment.onElementSelectedListener = pOnElementSelectedListener;
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dialogs.closeIfRebuilt(this, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View mDialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_new_select_element, null);
        mBuilder.setView(mDialogView);

        ImageView mImageViewClose = mDialogView.findViewById(R.id.iv_close);
        mImageViewClose.setOnClickListener(v -> Dialogs.dismissDialog(getActivity(), HealthReportRoutesElementsDialogFragment.this));

        TextView mTextViewTitle = mDialogView.findViewById(R.id.tv_title);
        mTextViewTitle.setText(title);

        lvElements = mDialogView.findViewById(R.id.lv_elements);
        lvElements.setAdapter(new HealthReportRoutesElementsAdapter(objects));

        // The listener gets the tapped item before the dialog is dismissed.
        lvElements.setOnItemClickListener((parent, view, position, id) -> {
            onElementSelectedListener.onElementSelected(parent.getItemAtPosition(position));
            Dialogs.dismissDialog(getActivity(), HealthReportRoutesElementsDialogFragment.this);
        });

        return mBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dims the activity behind to 60% and sizes the window to 98% of the screen width,
        // truncated to int.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams mWindowParams = window.getAttributes();
        mWindowParams.dimAmount = 0.60f;
        mWindowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mWindowParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);
        window.setAttributes(mWindowParams);
    }
}
