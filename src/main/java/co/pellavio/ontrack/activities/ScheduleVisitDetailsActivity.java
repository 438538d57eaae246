/*
 * Shows the schedule visit selected in OnTrackManager as a read-only form with a back arrow in the
 * action bar. loadActivity reads the visit once and fills each field from it, showing "N/A" when
 * no identification type is set and formatting the visit date in local time. It builds the status
 * text from the visit state and, when one is present, the person who triggered it. If no visit is
 * selected, every field keeps its layout default.
 */
package co.pellavio.ontrack.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.ScheduleVisit;
import co.pellavio.ontrack.managers.OnTrackManager;

import global.ontrack.utilsmodule.Operations;

public class ScheduleVisitDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_visit_details);
        loadActionBar();
        loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        // Read once at creation, so a change to the selection later is not shown until the
        // activity is recreated.
        final ScheduleVisit selectedSchedule = OnTrackManager.getInstance().getSelectedScheduleVisit();

        // With no selected visit nothing is filled, and the screen shows the empty layout.
        if (selectedSchedule != null) {

            final EditText etFirstName = findViewById(R.id.et_first_name);
            // Removing the key listener stops keyboard input while the text stays visible; every
            // field below repeats this.
            etFirstName.setKeyListener(null);
            etFirstName.setText(selectedSchedule.getFirstName());
            final EditText etLastName = findViewById(R.id.et_last_name);
            etLastName.setKeyListener(null);
            etLastName.setText(selectedSchedule.getLastName());
            final EditText etIdType = findViewById(R.id.et_id_type);
            etIdType.setKeyListener(null);
            // The identification type is optional, unlike the other fields, which are set directly
            // from their getters.
            if (selectedSchedule.getIdentificationType() != null)
                etIdType.setText(selectedSchedule.getIdentificationType().getName());
            else
                etIdType.setText("N/A");

            final EditText etIdNumber = findViewById(R.id.et_id_number);
            etIdNumber.setKeyListener(null);
            etIdNumber.setText(selectedSchedule.getCitizenCard());
            final EditText etMobilePhone = findViewById(R.id.et_mobile_phone);
            etMobilePhone.setKeyListener(null);
            etMobilePhone.setText(selectedSchedule.getMobilePhone());
            final EditText etEmail = findViewById(R.id.et_email);
            etEmail.setKeyListener(null);
            etEmail.setText(selectedSchedule.getEmail());
            final EditText etDependency = findViewById(R.id.et_dependency);
            etDependency.setKeyListener(null);
            etDependency.setText(selectedSchedule.getPlace());
            final EditText etArrivalDate = findViewById(R.id.et_arrival_date);
            etArrivalDate.setKeyListener(null);
            // Source and target zones are both local, so this only formats the date with no
            // time-zone shift.
            etArrivalDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, selectedSchedule.getVisitDate()));
            final EditText etComments = findViewById(R.id.et_comments);
            etComments.setKeyListener(null);
            etComments.setText(selectedSchedule.getComment());
            final EditText etStatus = findViewById(R.id.et_status);
            etStatus.setKeyListener(null);
            // With a trigger person, DENIED and APPROVED use strings that include that person's
            // first and last name joined by a space; for a person with first name F and last name
            // L, "F L" is inserted. Without one, the same states use plain strings.
            // REGISTERED_EXIT, REGISTERED_ENTRY and OWN_GUEST give the same text in both cases,
            // and any other state falls back to the pending text.
            etStatus.setText(
                    selectedSchedule.getTriggerPerson() != null ?
                            selectedSchedule.getState() == ScheduleVisit.State.DENIED ? getString(R.string.schedule_visit_details_activity_denied, selectedSchedule.getTriggerPerson().getFirstName() + " " + selectedSchedule.getTriggerPerson().getLastName()) :
                                    selectedSchedule.getState() == ScheduleVisit.State.APPROVED ? getString(R.string.schedule_visit_details_activity_approved, selectedSchedule.getTriggerPerson().getFirstName() + " " + selectedSchedule.getTriggerPerson().getLastName()) :
                                        selectedSchedule.getState() == ScheduleVisit.State.REGISTERED_EXIT ? getString(R.string.schedule_visit_exit_registered) :
                                                selectedSchedule.getState() == ScheduleVisit.State.REGISTERED_ENTRY ? getString(R.string.schedule_visit_entry_registered) :
                                                        selectedSchedule.getState() == ScheduleVisit.State.OWN_GUEST ? getString(R.string.schedule_visit_own_guest) :
                                                                getString(R.string.schedule_visit_pending) :
                            selectedSchedule.getState() == ScheduleVisit.State.DENIED ? getString(R.string.schedule_visit_denied) :
                                    selectedSchedule.getState() == ScheduleVisit.State.APPROVED ? getString(R.string.schedule_visit_approved) :
                                            selectedSchedule.getState() == ScheduleVisit.State.REGISTERED_EXIT ? getString(R.string.schedule_visit_exit_registered) :
                                                    selectedSchedule.getState() == ScheduleVisit.State.REGISTERED_ENTRY ? getString(R.string.schedule_visit_entry_registered) :
                                                            selectedSchedule.getState() == ScheduleVisit.State.OWN_GUEST ? getString(R.string.schedule_visit_own_guest) :
                                                                    getString(R.string.schedule_visit_pending)
            );
        }
    }
}
