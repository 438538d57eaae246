/*
 * Lists preset date ranges and stores the tapped one in MarketManager before navigating back. The
 * presets are one month back, three months back, and each calendar year from the current one down
 * to a fixed earliest year. The choice is passed on only through MarketManager's shared state, not
 * through a callback. onViewCreated configures the action bar before building the list, and the up
 * arrow behaves like the back button.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.market.DateFiltersAdapter;
import co.pellavio.ontrack.databinding.FragmentSelectDatesFilterBinding;
import co.pellavio.ontrack.entities.market.DateFilter;
import co.pellavio.ontrack.managers.MarketManager;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class SelectDatesFilterFragment extends MarketBaseFragment
{
    private FragmentSelectDatesFilterBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_dates_filter, container, false);
        // Needed so onOptionsItemSelected receives the up-arrow tap.
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        loadActionBar();
        loadView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow leaves this screen exactly as the system back button does.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadActionBar()
    {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.select_dates_filter_fragment_title));
    }

    private void loadView()
    {
        ArrayList<DateFilter> datesFilter = new ArrayList<>();

        // The first range runs from 00:00:00 on the same day one calendar month earlier to
        // 23:59:59 today, so its length follows the month rather than a fixed count of days.
        DateTime endThirtyDays = DateTime.now().withTime(23, 59, 59, 0);
        DateTime startThirtyDays = endThirtyDays.minusMonths(1).withTime(0, 0, 0, 0);
        datesFilter.add(DateFilter.createDateFilter(getString(R.string.wallet_movements_fragment_filter_30_days), startThirtyDays, endThirtyDays));

        // now is reused as the loop bound below; the three-month range is built the same way, from
        // midnight three calendar months back to 23:59:59 today.
        DateTime now = DateTime.now();
        DateTime endThreeMonths = now.withTime(23, 59, 59, 0);
        DateTime startThreeMonths = endThreeMonths.minusMonths(3).withTime(0, 0, 0, 0);
        datesFilter.add(DateFilter.createDateFilter(getString(R.string.wallet_movements_fragment_filter_3_months), startThreeMonths, endThreeMonths));

        // Newest year first; each year runs from 1 January 00:00:00 to 31 December 23:59:59 in the
        // device's default time zone, which Joda uses for these constructors.
        for (int i = now.getYear(); i >= 2024; i--)
        {
            DateTime endDate = new DateTime(i, 12, 31, 23, 59,59);
            DateTime startDate = new DateTime(i, 1, 1, 0, 0, 0);
            datesFilter.add(DateFilter.createDateFilter(String.valueOf(i), startDate, endDate));
        }

        binding.lvFilters.setAdapter(new DateFiltersAdapter(getContext(), datesFilter));
        binding.lvFilters.setOnItemClickListener((adapterView, view, i, l) ->
        {
            DateFilter dateFilter = (DateFilter) adapterView.getItemAtPosition(i);
            // The range is stored globally and then the screen closes; nothing is handed back to
            // the caller directly.
            MarketManager.getInstance().setSelectedDateFilter(dateFilter);
            getActivity().onBackPressed();
        });
    }
}
