/*
 * Shows a dialog of the cities held by MarketManager, lets the user narrow the list by typing, and
 * reports the tapped city to a listener before closing. Nothing is fetched: the list comes
 * straight from MarketManager.getCities() when the dialog is built. The listener is taken from
 * newInstance, or resolved from the host at the start of onCreateDialog. onStart then sets the
 * window width and dimming.
 */
package co.pellavio.ontrack.fragments.market;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.market.CitiesAdapter;
import co.pellavio.ontrack.entities.market.City;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.utils.Dialogs;

public class SelectCityDialogFragment extends DialogFragment
{
    /**
     * Stays null when newInstance was given none and neither the parent fragment nor the activity
     * implements the interface; a tap then only closes the dialog.
     */
    private OnCitySelectedListener onCitySelectedListener;
    private ListView lvCities;

    public static SelectCityDialogFragment newInstance(OnCitySelectedListener onCitySelectedListener)
    {
        SelectCityDialogFragment selectCityDialogFragment = new SelectCityDialogFragment();
        selectCityDialogFragment.onCitySelectedListener = onCitySelectedListener;
        return selectCityDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        // After a rotation or process restore the listener field is empty; take it from the host
        // if the host implements OnCitySelectedListener.
        if (onCitySelectedListener == null)
        {
            if (getParentFragment() instanceof OnCitySelectedListener)
            {
                onCitySelectedListener = (OnCitySelectedListener) getParentFragment();
            }
            else if (getActivity() instanceof OnCitySelectedListener)
            {
                onCitySelectedListener = (OnCitySelectedListener) getActivity();
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_select_city, null);
        builder.setView(dialogView);

        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(view -> Dialogs.dismissDialog(getActivity(), this));

        lvCities = dialogView.findViewById(R.id.lv_cities);
        // The adapter is built from MarketManager's cities each time the dialog is created, and
        // the search field below filters this same adapter.
        lvCities.setAdapter(new CitiesAdapter(MarketManager.getCities()));
        lvCities.setOnItemClickListener((adapterView, view, i, l) ->
        {
            City city = (City) adapterView.getItemAtPosition(i);
            // The city is delivered first, and the dialog is dismissed in every case, even with no
            // listener.
            if (onCitySelectedListener != null)
            {
                onCitySelectedListener.onCitySelected(city);
            }
            Dialogs.dismissDialog(getActivity(), this);
        });

        EditText etSearch = dialogView.findViewById(R.id.et_search);
        // Each change passes the whole current text to the adapter's Filter, which Android runs
        // off the main thread; the matching rule itself lives in CitiesAdapter.
        etSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Guards against the watcher firing before the list or its adapter is in place.
                if (lvCities != null && lvCities.getAdapter() != null)
                {
                    ((CitiesAdapter)lvCities.getAdapter()).getFilter().filter(charSequence);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        return builder.create();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The window setup matches the bank dialog: a 60% dim behind it and 98% of the screen
        // width, e.g. 720 px gives 705 px after truncation.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.60f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        windowParams.width = (int)(getResources().getDisplayMetrics().widthPixels * 0.98);
        window.setAttributes(windowParams);
    }

    /**
     * Implemented by whichever host should receive the chosen city.
     */
    public interface OnCitySelectedListener
    {
        void onCitySelected(City city);
    }
}
