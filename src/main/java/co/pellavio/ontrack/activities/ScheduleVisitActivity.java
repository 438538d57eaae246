/*
 * Collects a visitor's identity, contact details and one or more visit date-times, and posts them
 * to the schedule-visit web service. The periodicity radio group picks one of three modes: a
 * single arrival date and time, seven weekday rows, or a begin-to-end range shown either as one
 * row per calendar day or as one row per distinct day of the month. setDates rebuilds the shared
 * `dates` list and the matching ScheduleVisitDateView rows in llDates, updateDatesTime pushes a
 * common time into those rows, and check recomputes the submit button's alpha after any change. On
 * submit, getDates expands the selected rows across the date range into formatted date strings.
 * The button's alpha doubles as its enabled state, because the click handler posts only when alpha
 * is exactly 1.0.
 */
package co.pellavio.ontrack.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.IdentificationType;
import co.pellavio.ontrack.entities.ScheduleVisit;
import co.pellavio.ontrack.entities.ScheduleVisitDate;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;
import co.pellavio.ontrack.views.ScheduleVisitDateView;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.json.JSONArray;

public class ScheduleVisitActivity extends BaseActivity
{
    /**
     * One ScheduleVisitDate per row currently in llDates, in the same order; setDates clears and
     * refills both together, and hasDates and getDates read the rows' selection and times from
     * here.
     */
    private ArrayList<ScheduleVisitDate> dates = new ArrayList<>();
    private EditText etFirstName;
    private EditText etLastName;
    private EditText etIDNumber;
    private EditText etMobilePhone;
    private EditText etEmail;
    private EditText etDependency;
    private EditText etComments;
    private RadioGroup rgPeriodicity;
    private LinearLayout llArrivalDate;
    private TextView tvIDType;
    private LinearLayout llBeginDate;
    private LinearLayout llEndDate;
    private LinearLayout llSameTime;
    private Switch sSameTime;
    private LinearLayout llTime;
    private TimePicker tpTime;
    private LinearLayout llSameDays;
    private Switch sSameDays;
    private LinearLayout llDatesContainer;
    private LinearLayout llSelectAllDays;
    private Switch sSelectAllDays;
    private LinearLayout llDates;
    private Button bScheduleVisit;
    private DatePicker dpArrivalDate;
    private TimePicker tpArrivalTime;
    private DatePicker dpBeginDate;
    private DatePicker dpEndDate;

    /**
     * Stays null until chosen from the identification-type dialog or filled from a searched visit;
     * check requires it, and the submit handler reads its abbreviation.
     */
    private IdentificationType identificationType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_schedule_visit);

        this.loadActionBar();
        this.loadActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.schedule_visit_bar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The search item lets the user pick an earlier scheduled visit and copies its person data
        // into the form; any other item, such as the up arrow, closes the screen.
        if (item.getItemId() == R.id.i_search)
        {
            Dialogs.showSelectScheduleVisitDialog(this, (ScheduleVisit scheduleVisit) ->
            {
                // Every field is cleared first, so a chosen visit with no identification type does
                // not keep the type or text from an earlier selection; each setText also fires the
                // text watchers, which call check.
                this.identificationType = null;
                this.tvIDType.setText("");
                this.etIDNumber.setText("");
                this.etFirstName.setText("");
                this.etLastName.setText("");
                this.etMobilePhone.setText("");
                this.etEmail.setText("");

                if (scheduleVisit.getIdentificationType() != null)
                {
                    this.identificationType = scheduleVisit.getIdentificationType();
                    this.tvIDType.setText(scheduleVisit.getIdentificationType().getName());
                }
                this.etIDNumber.setText(scheduleVisit.getCitizenCard());
                this.etFirstName.setText(scheduleVisit.getFirstName());
                this.etLastName.setText(scheduleVisit.getLastName());
                this.etMobilePhone.setText(scheduleVisit.getMobilePhone());
                this.etEmail.setText(scheduleVisit.getEmail());
            });
        } else
        {
            this.finish();
        }
        return true;
    }

    private void loadActionBar()
    {
        // Colours the action bar and turns on the up arrow that onOptionsItemSelected handles by
        // finishing.
        this.getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity()
    {
        // Views are looked up and wired in order, but the listeners only run later on user action,
        // so a listener may read views that are assigned further down this method.
        this.etFirstName = this.findViewById(R.id.et_first_name);
        // Each required text field re-runs check on every keystroke, so the submit button's alpha
        // always reflects the current input.
        this.etFirstName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                ScheduleVisitActivity.this.check();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
        this.etLastName = this.findViewById(R.id.et_last_name);
        this.etLastName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                ScheduleVisitActivity.this.check();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
        this.tvIDType = this.findViewById(R.id.tv_id_type);
        this.etIDNumber = this.findViewById(R.id.et_id_number);
        this.etIDNumber.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                ScheduleVisitActivity.this.check();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
        this.etMobilePhone = this.findViewById(R.id.et_mobile_phone);
        this.etMobilePhone.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                ScheduleVisitActivity.this.check();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
        this.etEmail = this.findViewById(R.id.et_email);
        this.etEmail.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                ScheduleVisitActivity.this.check();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
        this.etDependency = this.findViewById(R.id.et_dependency);
        this.etDependency.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                ScheduleVisitActivity.this.check();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
        // The comments field has no watcher because it is optional and check ignores it.
        this.etComments = this.findViewById(R.id.et_comments);
        this.llArrivalDate = this.findViewById(R.id.ll_arrival_date);
        this.dpArrivalDate = this.findViewById(R.id.dp_arrival_date);
        // Setting the minimum to now keeps past days out of the single-visit date picker.
        this.dpArrivalDate.setMinDate(System.currentTimeMillis());
        this.tpArrivalTime = this.findViewById(R.id.tp_arrival_time);
        this.llBeginDate = this.findViewById(R.id.ll_begin_date);
        this.dpBeginDate = this.findViewById(R.id.dp_begin_date);
        // The begin and end pickers both start on today's date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        this.dpBeginDate.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), (datePicker, year, month, dayOfMonth) ->
        {
            // This guard skips the work while dpEndDate is still unassigned; once it exists, a new
            // begin date moves the end picker's minimum and rebuilds the rows for the new range.
            if (this.dpEndDate != null)
            {
                // DatePicker months start at 0 and Joda months at 1, hence the +1; adding 24 hours
                // to the begin day's midnight makes the end date at least one day after the begin
                // date, e.g. a begin date of 10 March gives a minimum of 11 March 00:00.
                this.dpEndDate.setMinDate(new DateTime(this.dpBeginDate.getYear(), (this.dpBeginDate.getMonth() + 1), this.dpBeginDate.getDayOfMonth(), 0, 0, 0).getMillis() + 1000 * 60 * 60 * 24);
                this.setDates();
            }
        });
        this.dpBeginDate.setMinDate(System.currentTimeMillis());
        this.llEndDate = this.findViewById(R.id.ll_end_date);
        this.dpEndDate = this.findViewById(R.id.dp_end_date);
        this.dpEndDate.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), (datePicker, year, month, dayOfMonth) -> ScheduleVisitActivity.this.setDates());
        // Applies the same one-day-after-begin minimum at startup, before the user touches either
        // picker.
        this.dpEndDate.setMinDate(new DateTime(this.dpBeginDate.getYear(), (this.dpBeginDate.getMonth() + 1), this.dpBeginDate.getDayOfMonth(), 0, 0, 0).getMillis() + 1000 * 60 * 60 * 24);
        // Tapping the type label opens the type dialog; the chosen type is stored and shown, and
        // check runs again because the type is required.
        this.tvIDType.setOnClickListener((View view) -> Dialogs.showSelectIdentificationTypeDialog(this, (IdentificationType identificationType) ->
        {
            this.identificationType = identificationType;
            this.tvIDType.setText(identificationType.getName());
            this.check();
        }));
        this.rgPeriodicity = this.findViewById(R.id.rg_periodicity);
        // Switching mode shows only that mode's sections and resets the same-time and select-all
        // switches, so rows built for one mode never carry settings from another; the final else
        // handles every id other than the unique and weekly buttons.
        this.rgPeriodicity.setOnCheckedChangeListener((RadioGroup radioGroup, int i) ->
        {
            if (i == R.id.rb_unique)
            {
                // The single-visit mode needs only the arrival pickers, and it does not rebuild
                // rows because hasDates and getDates ignore them in this mode.
                this.llArrivalDate.setVisibility(View.VISIBLE);
                this.llBeginDate.setVisibility(View.GONE);
                this.llEndDate.setVisibility(View.GONE);
                this.llSameTime.setVisibility(View.GONE);
                this.llTime.setVisibility(View.GONE);
                this.llSameDays.setVisibility(View.GONE);
                this.llDatesContainer.setVisibility(View.GONE);
            } else if (i == R.id.rb_weekly)
            {
                this.llArrivalDate.setVisibility(View.GONE);
                this.llBeginDate.setVisibility(View.VISIBLE);
                this.llEndDate.setVisibility(View.VISIBLE);
                this.llSameTime.setVisibility(View.VISIBLE);
                this.sSameTime.setChecked(false);
                this.llTime.setVisibility(View.GONE);
                // Weekly mode has no day-of-month grouping, so the same-days switch is turned off
                // and hidden.
                this.sSameDays.setChecked(false);
                this.llSameDays.setVisibility(View.GONE);
                this.llDatesContainer.setVisibility(View.VISIBLE);
                this.llSelectAllDays.setVisibility(View.GONE);
                this.sSelectAllDays.setChecked(false);
                this.setDates();
            } else
            {
                this.llArrivalDate.setVisibility(View.GONE);
                this.llBeginDate.setVisibility(View.VISIBLE);
                this.llEndDate.setVisibility(View.VISIBLE);
                this.llSameTime.setVisibility(View.VISIBLE);
                this.sSameTime.setChecked(false);
                this.llTime.setVisibility(View.GONE);
                this.llSameDays.setVisibility(View.VISIBLE);
                this.llDatesContainer.setVisibility(View.VISIBLE);
                this.llSelectAllDays.setVisibility(View.GONE);
                this.sSelectAllDays.setChecked(false);
                this.setDates();
            }
            // Runs after every mode change because hasDates depends on the mode.
            this.check();
        });
        this.llSameTime = this.findViewById(R.id.ll_same_time);
        this.sSameTime = this.findViewById(R.id.s_same_time);
        this.sSameTime.setOnCheckedChangeListener((compoundButton, b) ->
        {
            // The shared time picker and the select-all switch appear only while the same-time
            // switch is on.
            this.llTime.setVisibility(b ? View.VISIBLE : View.GONE);

            if (b)
            {
                this.llSelectAllDays.setVisibility(View.VISIBLE);
                // Only the hour and minute of this value are used later; today's date is there
                // just to build a full DateTime from the picker.
                this.updateDatesTime(new DateTime(DateTime.now().getYear(), DateTime.now().getMonthOfYear(), DateTime.now().getDayOfMonth(), this.tpTime.getHour(), this.tpTime.getMinute(), 0));
            } else
            {
                this.llSelectAllDays.setVisibility(View.GONE);
                // Passing null with the switch off hands timing back to each row.
                this.updateDatesTime(null);
            }
        });
        this.llTime = this.findViewById(R.id.ll_time);
        this.tpTime = this.findViewById(R.id.tp_time);
        // While the shared picker is shown, each time change is copied into every row at once.
        this.tpTime.setOnTimeChangedListener((timePicker, i, i1) -> this.updateDatesTime(new DateTime(DateTime.now().getYear(), DateTime.now().getMonthOfYear(), DateTime.now().getDayOfMonth(), this.tpTime.getHour(), this.tpTime.getMinute(), 0)));
        this.llSameDays = this.findViewById(R.id.ll_same_days);
        this.sSameDays = this.findViewById(R.id.s_same_days);
        // Toggling between per-date and per-day-of-month rows needs a full rebuild, because the
        // number of rows and their kind both change.
        this.sSameDays.setOnCheckedChangeListener((compoundButton, isChecked) ->
        {
            this.setDates();
        });
        this.llDatesContainer = this.findViewById(R.id.ll_dates_container);
        this.llSelectAllDays = this.findViewById(R.id.ll_select_all_days);
        this.sSelectAllDays = this.findViewById(R.id.s_select_all_days);
        // Selecting or clearing all rows is delegated to each row view.
        this.sSelectAllDays.setOnCheckedChangeListener((compoundButton, isChecked) -> this.selectAllDays(isChecked));
        this.llDates = this.findViewById(R.id.ll_dates);
        this.bScheduleVisit = this.findViewById(R.id.b_schedule_visit);
        this.bScheduleVisit.setOnClickListener((View view) ->
        {
            // A low alpha set by check marks the form as incomplete, so the tap does nothing until
            // every required field is valid.
            if (this.bScheduleVisit.getAlpha() == 1.0f)
            {
                WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.SCHEDULE_VISIT), true, new WebServicesManager.WebServiceResponseListener()
                {
                    @Override
                    public void onResponse(WebServiceResponse webServiceResponse)
                    {
                        // 201 shows the success dialog and closes the screen when it is accepted;
                        // 422 shows an access-denied dialog and keeps the form open; any other
                        // code reaching onResponse shows nothing here.
                        if (webServiceResponse.getResponseCode() == 201)
                        {
                            Dialogs.showInformationDialog(ScheduleVisitActivity.this, ScheduleVisitActivity.this.getString(R.string.schedule_visit_activity_success_title), ScheduleVisitActivity.this.getString(R.string.schedule_visit_activity_success_message), ScheduleVisitActivity.this.getString(R.string.accept), false, ScheduleVisitActivity.this::finish);
                        } else if (webServiceResponse.getResponseCode() == 422)
                        {
                            Dialogs.showInformationDialog(ScheduleVisitActivity.this, ScheduleVisitActivity.this.getString(R.string.schedule_visit_activity_access_denied_title), ScheduleVisitActivity.this.getString(R.string.schedule_visit_activity_access_denied_message), ScheduleVisitActivity.this.getString(R.string.accept), false, null);
                        }
                    }

                    @Override
                    public void onTimeOutException(Exception e)
                    {
                        // Timeouts, network failures, server errors, unauthorized replies and
                        // maintenance replies are all handled by ApplicationManager, with this
                        // screen passed as the context.
                        ApplicationManager.onTimeOutException(ScheduleVisitActivity.this);
                    }

                    @Override
                    public void onNetworkException(Exception e)
                    {
                        ApplicationManager.onNetworkException(ScheduleVisitActivity.this);
                    }

                    @Override
                    public void onInternalServerError(WebServiceResponse webServiceResponse)
                    {
                        ApplicationManager.onInternalServerError(ScheduleVisitActivity.this);
                    }

                    @Override
                    public void onUnauthorizedError(WebServiceResponse webServiceResponse)
                    {
                        ApplicationManager.onUnauthorizedError(ScheduleVisitActivity.this);
                    }

                    @Override
                    public void onMaintenance(WebServiceResponse webServiceResponse)
                    {
                        ApplicationManager.onMaintenance(ScheduleVisitActivity.this);
                    }
                });
                // The context and message are for the loading indicator that the web-service call
                // shows while the request runs.
                webServicesOptions.context = this;
                webServicesOptions.message = this.getString(R.string.loading);
                // The visit is filed under the organization currently selected in OnTrackManager.
                webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedScheduleVisitsOrganization().getId()));
                webServicesOptions.addKeyValue(KeyParameters.ScheduleVisit.FIRST_NAME_KEY.getValue(), this.etFirstName.getText().toString());
                webServicesOptions.addKeyValue(KeyParameters.ScheduleVisit.LAST_NAME_KEY.getValue(), this.etLastName.getText().toString());
                webServicesOptions.addKeyValue(KeyParameters.IdentificationType.FK_IDENTIFICATION_TYPE_KEY.getValue(), this.identificationType.getAbbreviation());
                // Dots, commas and spaces are removed from the ID number, so "12.345.678" is sent
                // as "12345678".
                webServicesOptions.addKeyValue(KeyParameters.ScheduleVisit.CITIZEN_CARD_KEY.getValue(), this.etIDNumber.getText().toString().replace(".", "").replace(",", "").replace(" ", ""));
                webServicesOptions.addKeyValue(KeyParameters.ScheduleVisit.MOBILE_PHONE_KEY.getValue(), this.etMobilePhone.getText().toString());
                webServicesOptions.addKeyValue(KeyParameters.ScheduleVisit.EMAIL_KEY.getValue(), this.etEmail.getText().toString());
                webServicesOptions.addKeyValue(KeyParameters.ScheduleVisit.PLACE_KEY.getValue(), this.etDependency.getText().toString());
                // In single-visit mode this value is one date string; in the other modes it is a
                // JSON array of such strings.
                webServicesOptions.addKeyValue(KeyParameters.ScheduleVisit.VISIT_DATE_KEY.getValue(), this.getDates());

                // The comment key is sent only when the user has typed something.
                if (!this.etComments.getText().toString().isEmpty())
                    webServicesOptions.addKeyValue(KeyParameters.ScheduleVisit.COMMENT_KEY.getValue(), this.etComments.getText().toString());

                WebServicesManager.post(webServicesOptions);
            }
        });
    }

    /**
     * Rebuilds the row list for the current mode and range, then reapplies the shared time and
     * re-runs check, because freshly built rows carry no time or selection.
     */
    private void setDates()
    {
        // setDates can be reached from the begin-date listener before llDates is assigned; the
        // null check skips the rebuild until then.
        if (this.llDates != null)
        {
            // The list and the views are cleared together so that indexes in `dates` keep matching
            // the rows in llDates.
            this.dates.clear();
            this.llDates.removeAllViews();

            if (this.rgPeriodicity.getCheckedRadioButtonId() == R.id.rb_weekly)
            {
                // Weekly mode always has seven fixed rows, each with a different single flag set,
                // and getDates matches these flags against the weekday of each day in the range.
                this.dates.add(new ScheduleVisitDate(0, true, false, false, false, false, false, false));
                this.dates.add(new ScheduleVisitDate(0, false, true, false, false, false, false, false));
                this.dates.add(new ScheduleVisitDate(0, false, false, true, false, false, false, false));
                this.dates.add(new ScheduleVisitDate(0, false, false, false, true, false, false, false));
                this.dates.add(new ScheduleVisitDate(0, false, false, false, false, true, false, false));
                this.dates.add(new ScheduleVisitDate(0, false, false, false, false, false, true, false));
                this.dates.add(new ScheduleVisitDate(0, false, false, false, false, false, false, true));
            } else
            {
                // Both range ends are taken at local midnight with the +1 month shift, so stepping
                // by whole days lines up with the end date.
                DateTime beginDate = new DateTime(this.dpBeginDate.getYear(), (this.dpBeginDate.getMonth() + 1), this.dpBeginDate.getDayOfMonth(), 0, 0, 0);
                DateTime endDate = new DateTime(this.dpEndDate.getYear(), (this.dpEndDate.getMonth() + 1), this.dpEndDate.getDayOfMonth(), 0, 0, 0);
                DateTime currentDate = beginDate.toDateTime();

                if (!this.sSameDays.isChecked())
                {
                    // Adds one row per calendar day, both ends included; the do-while always adds
                    // the begin date, e.g. 10 to 12 March gives rows for the 10th, 11th and 12th.
                    do
                    {
                        this.dates.add(new ScheduleVisitDate(1, currentDate.toDateTime()));
                        currentDate = currentDate.plusDays(1);
                    } while (currentDate.getMillis() <= endDate.getMillis());
                } else
                {
                    // Gathers each distinct day-of-month number in the range.
                    ArrayList<Integer> days = new ArrayList<>();

                    do
                    {
                        if (!this.hasDay(days, currentDate.getDayOfMonth()))
                            days.add(currentDate.getDayOfMonth());
                        currentDate = currentDate.plusDays(1);
                    } while (currentDate.getMillis() <= endDate.getMillis());

                    // Sorting orders the numbers, not the dates: 30 January to 2 February collects
                    // 30, 31, 1, 2 and shows rows for 1, 2, 30, 31.
                    Collections.sort(days);

                    for (int i : days)
                        this.dates.add(new ScheduleVisitDate(2, i));
                }
            }

            // Each row receives check as a callback, so selecting or clearing a row re-evaluates
            // the submit button.
            for (ScheduleVisitDate date : this.dates)
                this.llDates.addView(new ScheduleVisitDateView(this, date, this::check));

            // New rows are created without a time, so the shared time, or null when the switch is
            // off, is pushed again right after building them.
            if (this.sSameTime.isChecked())
            {
                this.updateDatesTime(new DateTime(DateTime.now().getYear(), DateTime.now().getMonthOfYear(), DateTime.now().getDayOfMonth(), this.tpTime.getHour(), this.tpTime.getMinute(), 0));
            } else
            {
                this.updateDatesTime(null);
            }

            this.check();
        }
    }

    /**
     * Linear search over the collected day numbers, which keeps each day-of-month once; the list
     * holds at most 31 entries.
     */
    private boolean hasDay(ArrayList<Integer> days, int day)
    {
        for (int d : days)
        {
            if (d == day)
                return true;
        }
        return false;
    }

    /**
     * Sends the given time, or null, to every row together with the same-time switch state, which
     * lets a row tell a shared time apart from its own.
     */
    private void updateDatesTime(DateTime time)
    {
        // Only ScheduleVisitDateView children are updated; any other view in the container is
        // skipped.
        for (int i = 0; i < this.llDates.getChildCount(); i++)
            if (this.llDates.getChildAt(i) instanceof ScheduleVisitDateView)
                ((ScheduleVisitDateView) this.llDates.getChildAt(i)).updateTime(time, this.sSameTime.isChecked());
    }

    private void check()
    {
        // Full alpha needs an identification type, first and last names, an ID number, a
        // dependency, an email that passes Operations.isEmailValid, and at least one selected row;
        // mobile phone and comments are optional, and anything missing gives 0.3.
        this.bScheduleVisit.setAlpha(this.identificationType != null && !this.etFirstName.getText().toString().isEmpty() && !this.etLastName.getText().toString().isEmpty() && !this.etIDNumber.getText().toString().isEmpty() && !this.etEmail.getText().toString().isEmpty() && !this.etDependency.getText().toString().isEmpty() && Operations.isEmailValid(this.etEmail.getText().toString()) && this.hasDates() ? 1.0f : .3f);
    }

    private boolean hasDates()
    {
        // Single-visit mode always counts as having a date, since the arrival pickers always hold
        // one.
        if (this.rgPeriodicity.getCheckedRadioButtonId() == R.id.rb_unique)
            return true;

        for (ScheduleVisitDate date : this.dates)
        {
            if (date.isSelected())
                return true;
        }
        return false;
    }

    /**
     * Turns the form's date choices into the value sent under the visit-date key: one formatted
     * string in single-visit mode, otherwise a JSON array string with one formatted entry per
     * visit.
     */
    private String getDates()
    {
        ArrayList<DateTime> dates = new ArrayList<>();

        if (this.rgPeriodicity.getCheckedRadioButtonId() == R.id.rb_unique)
        {
            // Combines the arrival date, with the +1 month shift, and the arrival time into a
            // single local date-time with seconds set to zero.
            DateTime scheduleDate = new DateTime(this.dpArrivalDate.getYear(), (this.dpArrivalDate.getMonth() + 1), this.dpArrivalDate.getDayOfMonth(), this.tpArrivalTime.getHour(), this.tpArrivalTime.getMinute(), 0);

            return Operations.dateToString(Operations.SERVER_DATE_TIME_NODE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, scheduleDate);
        } else if (this.rgPeriodicity.getCheckedRadioButtonId() == R.id.rb_weekly)
        {
            DateTime beginDate = new DateTime(this.dpBeginDate.getYear(), (this.dpBeginDate.getMonth() + 1), this.dpBeginDate.getDayOfMonth(), 0, 0, 0);
            DateTime endDate = new DateTime(this.dpEndDate.getYear(), (this.dpEndDate.getMonth() + 1), this.dpEndDate.getDayOfMonth(), 0, 0, 0);
            DateTime currentDate = beginDate.toDateTime();

            // Walks each day of the range, both ends included, and for each selected weekday row
            // whose flag matches that day's weekday, adds that day at the row's hour and minute;
            // e.g. Monday 1 to Monday 8 with the Monday row at 09:30 gives two visits, on the 1st
            // and the 8th.
            do
            {
                for (ScheduleVisitDate date : this.dates)
                {
                    if (date.isSelected())
                    {
                        if (currentDate.getDayOfWeek() == DateTimeConstants.MONDAY && date.isMonday())
                        {
                            // withTime keeps the calendar day and takes the hour and minute from
                            // the row, with seconds and milliseconds set to zero.
                            dates.add(currentDate.withTime(date.getTime().getHourOfDay(), date.getTime().getMinuteOfHour(), 0, 0));
                        } else if (currentDate.getDayOfWeek() == DateTimeConstants.TUESDAY && date.isTuesday())
                        {
                            dates.add(currentDate.withTime(date.getTime().getHourOfDay(), date.getTime().getMinuteOfHour(), 0, 0));
                        } else if (currentDate.getDayOfWeek() == DateTimeConstants.WEDNESDAY && date.isWednesday())
                        {
                            dates.add(currentDate.withTime(date.getTime().getHourOfDay(), date.getTime().getMinuteOfHour(), 0, 0));
                        } else if (currentDate.getDayOfWeek() == DateTimeConstants.THURSDAY && date.isThursday())
                        {
                            dates.add(currentDate.withTime(date.getTime().getHourOfDay(), date.getTime().getMinuteOfHour(), 0, 0));
                        } else if (currentDate.getDayOfWeek() == DateTimeConstants.FRIDAY && date.isFriday())
                        {
                            dates.add(currentDate.withTime(date.getTime().getHourOfDay(), date.getTime().getMinuteOfHour(), 0, 0));
                        } else if (currentDate.getDayOfWeek() == DateTimeConstants.SATURDAY && date.isSaturday())
                        {
                            dates.add(currentDate.withTime(date.getTime().getHourOfDay(), date.getTime().getMinuteOfHour(), 0, 0));
                        } else if (currentDate.getDayOfWeek() == DateTimeConstants.SUNDAY && date.isSunday())
                        {
                            dates.add(currentDate.withTime(date.getTime().getHourOfDay(), date.getTime().getMinuteOfHour(), 0, 0));
                        }
                    }
                }

                currentDate = currentDate.plusDays(1);
            } while (currentDate.getMillis() <= endDate.getMillis());
        } else
        {
            // Per-date rows already carry their own date, so each selected row gives exactly one
            // visit at its own time.
            if (!this.sSameDays.isChecked())
            {
                for (ScheduleVisitDate date : this.dates)
                {
                    if (date.isSelected())
                        dates.add(date.getDate().withTime(date.getTime().getHourOfDay(), date.getTime().getMinuteOfHour(), 0, 0));
                }
            } else
            {
                // Day-of-month rows are expanded over the range: each day whose day number matches
                // a selected row becomes a visit, e.g. 30 January to 2 February with day 1
                // selected gives only 1 February.
                DateTime beginDate = new DateTime(this.dpBeginDate.getYear(), (this.dpBeginDate.getMonth() + 1), this.dpBeginDate.getDayOfMonth(), 0, 0, 0);
                DateTime endDate = new DateTime(this.dpEndDate.getYear(), (this.dpEndDate.getMonth() + 1), this.dpEndDate.getDayOfMonth(), 0, 0, 0);
                DateTime currentDate = beginDate.toDateTime();

                do
                {
                    for (ScheduleVisitDate date : this.dates)
                    {
                        if (date.isSelected() && currentDate.getDayOfMonth() == date.getDay())
                        {
                            dates.add(currentDate.withTime(date.getTime().getHourOfDay(), date.getTime().getMinuteOfHour(), 0, 0));
                        }
                    }

                    currentDate = currentDate.plusDays(1);
                } while (currentDate.getMillis() <= endDate.getMillis());
            }
        }

        // Every collected date uses the same server format and local time zone as the single-visit
        // string, and the list order follows the loops above.
        JSONArray jsonArray = new JSONArray();
        for (DateTime date : dates)
            jsonArray.put(Operations.dateToString(Operations.SERVER_DATE_TIME_NODE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, date));
        return jsonArray.toString();
    }

    /**
     * The cast expects every child of llDates to be a ScheduleVisitDateView, which holds because
     * setDates adds only those views.
     */
    private void selectAllDays(boolean isChecked)
    {
        for (int i = 0; i < this.llDates.getChildCount(); i++)
        {
            ScheduleVisitDateView scheduleVisitDateView = (ScheduleVisitDateView) this.llDates.getChildAt(i);

            if (isChecked)
                scheduleVisitDateView.select();
            else
                scheduleVisitDateView.deselect();
        }
    }
}
