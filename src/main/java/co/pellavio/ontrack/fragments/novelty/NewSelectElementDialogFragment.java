/*
 * Shows a titled list of arbitrary objects, hands the tapped one to OnElementSelectedListener and
 * dismisses itself. When filterable is set, a search field is revealed and the fragment acts as
 * its TextWatcher. Each text change goes to the adapter's filter, so the list narrows as the user
 * types. newInstance sets the objects and the listener, and they are read when the dialog is
 * built.
 */
package co.pellavio.ontrack.fragments.novelty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.NewNoveltyElementsAdapter;
import co.pellavio.ontrack.utils.Dialogs;

import java.util.ArrayList;

public class NewSelectElementDialogFragment extends DialogFragment implements TextWatcher {

    public interface OnElementSelectedListener {
        void onElementSelected(Object object);
    }

    private String title;
    private ListView lvElements;
    private OnElementSelectedListener onElementSelectedListener;
    /**
     * These are the elements shown in the list, handed to NewNoveltyElementsAdapter exactly as
     * newInstance received them.
     */
    private ArrayList<Object> objects;
    private boolean filterable;

    public static NewSelectElementDialogFragment newInstance(String title, boolean filterable, ArrayList<Object> objects, OnElementSelectedListener onElementSelectedListener) {
        NewSelectElementDialogFragment newSelectElementDialogFragment = new NewSelectElementDialogFragment();
        newSelectElementDialogFragment.title = title;
        newSelectElementDialogFragment.filterable = filterable;
        newSelectElementDialogFragment.objects = objects;
        newSelectElementDialogFragment.onElementSelectedListener = onElementSelectedListener;
        return newSelectElementDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_new_select_element, null);
        builder.setView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> Dialogs.dismissDialog(getActivity(), NewSelectElementDialogFragment.this));
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        // The search field stays hidden and unwatched unless filterable is true.
        if (filterable) {
            EditText etSearch = view.findViewById(R.id.et_search);
            etSearch.addTextChangedListener(this);
            etSearch.setVisibility(View.VISIBLE);
        }
        lvElements = view.findViewById(R.id.lv_elements);
        lvElements.setAdapter(new NewNoveltyElementsAdapter(objects));
        lvElements.setOnItemClickListener((adapterView, view12, i, l) -> {
            // The item is read from the adapter at tap time, so after filtering it is whatever the
            // adapter holds at the tapped position.
            onElementSelectedListener.onElementSelected(adapterView.getItemAtPosition(i));
            Dialogs.dismissDialog(getActivity(), NewSelectElementDialogFragment.this);
        });
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Dims the activity behind to 60% and widens the dialog to 98% of the screen width, as in
        // the new-novelty date dialog.
        layoutParams.dimAmount = 0.6F;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);
        window.setAttributes(layoutParams);
    }

    /**
     * TextWatcher requires this method, but only onTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // This repeats the filterable guard from onCreateDialog. The cast holds because
        // onCreateDialog always installs a NewNoveltyElementsAdapter.
        if (filterable) {
            ((NewNoveltyElementsAdapter) lvElements.getAdapter()).getFilter().filter(charSequence);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
