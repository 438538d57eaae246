/*
 * Lets the user choose one pickup date, stores it as the only cart date in MarketManager, then
 * moves on to trackable selection. The date starts at today's local midnight and moves one day
 * ahead when the selected sale point type has sale points. The date picker's minimum follows the
 * same rule, and the field is reset to today once the date is accepted.
 */
package co.pellavio.ontrack.fragments.market;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.FragmentPickUpDatesBinding;
import co.pellavio.ontrack.managers.MarketManager;

import global.ontrack.utilsmodule.Operations;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class PickUpDatesFragment extends Fragment {
    private FragmentPickUpDatesBinding binding;
    /**
     * Today at midnight in the app's local zone, converted to UTC and then relabelled with the
     * device default zone, keeping the same field values. The accept handler rebuilds it the same
     * way.
     */
    private DateTime selectedDate = DateTime.now().withZone(Operations.LOCAL_TIME_ZONE).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).withZone(DateTimeZone.UTC).withZoneRetainFields(DateTimeZone.getDefault());
    private ArrayList<DateTime> dates = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pick_up_dates, container, false);
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadActionBar();
        loadView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loadActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.blue_light_logo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.pick_up_dates_fragment_title);
    }

    private void loadView() {
        // Sale point types that offer sale points start from tomorrow instead of today.
        if (MarketManager.getInstance().getSelectedSalePointType().getSalePoints() != null && !MarketManager.getInstance().getSelectedSalePointType().getSalePoints().isEmpty()) {
            selectedDate = selectedDate.plusDays(1);
        }

        binding.tvDate.setText(Operations.dateToString(Operations.SERVER_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, selectedDate));

        binding.llDate.setOnClickListener(v -> {
            // The picker's month is zero-based, hence the +1 here and the -1 when opening it.
            // Example: picking the fifth of March gives monthOfYear 2, which becomes month 3. The
            // picker always opens on today, not on selectedDate.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (datePicker, year, monthOfYear, dayOfMonth) -> {
                selectedDate = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0, 0).withZone(DateTimeZone.UTC).withZoneRetainFields(DateTimeZone.getDefault());
                binding.tvDate.setText(Operations.dateToString(Operations.SERVER_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, selectedDate));
            }, DateTime.now().getYear(), DateTime.now().getMonthOfYear() - 1, DateTime.now().getDayOfMonth());

            // The earliest pickable date matches the default: tomorrow for types with sale points,
            // now for the rest.
            if (MarketManager.getInstance().getSelectedSalePointType().getSalePoints() != null && !MarketManager.getInstance().getSelectedSalePointType().getSalePoints().isEmpty()) {
                datePickerDialog.getDatePicker().setMinDate(DateTime.now().plusDays(1).getMillis());
            } else {
                datePickerDialog.getDatePicker().setMinDate(DateTime.now().getMillis());
            }

            datePickerDialog.show();
        });

        binding.bAccept.setOnClickListener(v -> {
            // Replaces the cart dates with a one-element list, formatted as date-time for the
            // server while the label shows only the date. The field is then reset so later choices
            // start from today again.
            MarketManager.getInstance().setCartDates(new ArrayList<>());
            MarketManager.getInstance().getCartDates().add(Operations.dateToString(Operations.SERVER_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, selectedDate));
            selectedDate = DateTime.now().withZone(Operations.LOCAL_TIME_ZONE).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).withZone(DateTimeZone.UTC).withZoneRetainFields(DateTimeZone.getDefault());

            NavHostFragment.findNavController(PickUpDatesFragment.this).navigate(R.id.action_pickUpDatesFragment_to_selectTrackablesFragment);
        });
    }
}
