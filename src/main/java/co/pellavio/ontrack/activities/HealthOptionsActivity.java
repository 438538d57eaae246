/*
 * Serves as the hub of the health section. It wires each menu row to the screen it opens, keeps a
 * notification switch in step with a stored preference and a Firebase Messaging topic, and shows
 * how many trackables still have a health form to fill. Reporting goes through goToReportHealth,
 * which reads the organizations held by the OnTrackManager singleton and picks one and a role
 * through chained dialogs. It stores the chosen organization there for the report screens.
 * onResume clears the selected student and employee in the same singleton.
 */
package co.pellavio.ontrack.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.google.firebase.messaging.FirebaseMessaging;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class HealthOptionsActivity extends BaseActivity
{
    /**
     * The row containers act as buttons through click listeners set in loadActivity.
     * llSectionPending holds the pending count and is made visible only when at least one form is
     * pending.
     */
    private LinearLayout llReport, llTraceability, llVaccinationCard, llRules, llSectionPending;
    private TextView tvPending;
    private Button bFillOut;

    /**
     * Its state mirrors the RECEIVE_HEALTH_NOTIFICATIONS preference and the health-reminder topic
     * subscription.
     */
    private Switch sReceiveNotifications;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_options);

        loadActionBar();
        loadActivity();
    }


    @Override
    protected void onResume()
    {
        super.onResume();

        // Reset on every return to this screen, not only on creation, so a student or employee
        // selected earlier in the shared manager does not carry into the next flow started here.
        OnTrackManager.getInstance().setSelectedStudent(null);
        OnTrackManager.getInstance().setSelectedEmployee(null);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.help_bar, menu);

        return true;
    }


    /**
     * Only the help item opens the walkthrough. Every other item, including the home-as-up arrow
     * enabled in loadActionBar, closes this screen. Returning true marks the item as handled
     * either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.i_help)
        {
            startActivity(new Intent(this, HealthInstructionsActivity.class));
        }
        else
        {
            finish();
        }

        return true;
    }


    private void loadActionBar()
    {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }




    private void loadActivity()
    {
        tvPending = (TextView) findViewById(R.id.tv_pending);
        llSectionPending = (LinearLayout) findViewById(R.id.ll_section_pending);

        llReport = (LinearLayout) findViewById(R.id.ll_report);
        llReport.setOnClickListener(v -> goToReportHealth());

        llTraceability = (LinearLayout) findViewById(R.id.ll_traceability);
        llTraceability.setOnClickListener(v -> goToTrackableListSelector());

        llVaccinationCard = (LinearLayout) findViewById(R.id.ll_vaccination_card);
        llVaccinationCard.setOnClickListener(v -> goToVaccinationTrackableListSelector());

        llRules = (LinearLayout) findViewById(R.id.ll_rules);
        llRules.setOnClickListener(v -> goToBiosafetyRules());

        bFillOut = (Button) findViewById(R.id.b_fill_out);
        bFillOut.setOnClickListener(v -> goToFillOut());

        sReceiveNotifications = (Switch) findViewById(R.id.s_receive_notifications);

        // A missing preference counts as enabled, so only a stored false leaves the switch off and
        // unsubscribes. The matching subscribe or unsubscribe call is sent again each time the
        // screen is built, re-applying the preference to the topic.
        if (SharedPreferencesManager.hasSharedPreference("RECEIVE_HEALTH_NOTIFICATIONS") && !SharedPreferencesManager.getSharedPreferenceBoolean("RECEIVE_HEALTH_NOTIFICATIONS"))
        {
            sReceiveNotifications.setChecked(false);
            FirebaseMessaging.getInstance().unsubscribeFromTopic("health-reminder");
        }
        else
        {
            sReceiveNotifications.setChecked(true);
            FirebaseMessaging.getInstance().subscribeToTopic("health-reminder");
        }

        // The listener is attached only after the setChecked call above, so restoring the state
        // neither writes the preference nor repeats the topic call. Only user changes reach this
        // code.
        sReceiveNotifications.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if(isChecked)
            {
                SharedPreferencesManager.setSharedPreference("RECEIVE_HEALTH_NOTIFICATIONS", true);
                FirebaseMessaging.getInstance().subscribeToTopic("health-reminder");
            }
            else
            {
                SharedPreferencesManager.setSharedPreference("RECEIVE_HEALTH_NOTIFICATIONS", false);
                FirebaseMessaging.getInstance().unsubscribeFromTopic("health-reminder");
            }
        });

        // Runs once per creation, so the shown count is the one computed when the screen was
        // built; onResume does not recompute it.
        checkPendingSection();
    }



    /**
     * Routes the user to a health report screen. An organization is eligible when isShowC19 is
     * true and isWithoutService is false. A user trackable on it is what allows the role dialog.
     * If no eligible organization has one, HealthReportActivity opens directly. With one eligible
     * organization, it is selected and the role dialog opens; with several, an organization picker
     * comes first.
     */
    private void goToReportHealth()
    {
        boolean someOrganizationWithRoles = false;
        int organizationsC19 = 0;

        // One pass both counts eligible organizations and notes whether any of them has a user
        // trackable. Both values choose the branch below.
        for (Organization organization : OnTrackManager.getInstance().getOrganizations())
        {
            if (organization.isShowC19() && !organization.isWithoutService())
            {
                organizationsC19++;

                if (organization.getUser().getUserTrackable() != null)
                {
                    someOrganizationWithRoles = true;
                }
            }
        }

        if (someOrganizationWithRoles)
        {
            // Here at least one eligible organization has a trackable and at most one is eligible,
            // so exactly one exists and the loop below always selects it. For example, with A
            // eligible and having a trackable and B not showing C19, the count is 1 and A is
            // selected.
            if (organizationsC19 <= 1)
            {
                for (Organization organization : OnTrackManager.getInstance().getOrganizations())
                {
                    if (organization.getUser().getUserTrackable() != null && organization.isShowC19() && !organization.isWithoutService())
                    {
                        OnTrackManager.getInstance().setSelectedHealthReportOrganization(organization);
                        break;
                    }
                }

                // A choice is matched later by comparing the picked label with freshly fetched
                // strings, so the labels and the comparisons must use the same resources. Cancel
                // is the last entry.
                final String[] rolesOptions =
                    {
                        getString(R.string.report_health_activity_student_role),
                        getString(R.string.report_health_activity_employee_role),
                        getString(R.string.report_health_activity_vehicle_role),
                        getString(R.string.cancel)
                    };

                AlertDialog.Builder roles = new AlertDialog.Builder(this);
                roles.setTitle(getString(R.string.report_health_activity_select_role));
                roles.setItems(rolesOptions, (dialog, item) ->
                {
                    if (rolesOptions[item].equals(getString(R.string.report_health_activity_student_role)))
                    {
                        // The temperature form is read from the organization just stored in the
                        // manager, which is why that selection must happen before this dialog is
                        // shown.
                        if (OnTrackManager.getInstance().getSelectedHealthReportOrganization().getTemperatureForm() != null)
                        {
                            // When the organization has a temperature form, a second dialog offers
                            // either that form or the situation report. Without one, the situation
                            // report opens directly.
                            final String[] options =
                                {
                                    getString(R.string.report_health_activity_temperature_option),
                                    getString(R.string.report_health_activity_situation_option),
                                    getString(R.string.cancel)
                                };

                            AlertDialog.Builder studentOptions = new AlertDialog.Builder(this);
                            studentOptions.setTitle(getString(R.string.report_health_activity_choose_an_option));
                            studentOptions.setItems(options, (optionsDialog, optionIndex) ->
                            {
                                if (options[optionIndex].equals(getString(R.string.report_health_activity_temperature_option)))
                                {
                                    // The "student" extra tells HealthFormReportActivity which
                                    // role is reporting: true here, false in the employee
                                    // branches.
                                    Intent i = new Intent(this, HealthFormReportActivity.class);
                                    i.putExtra("student", true);
                                    startActivity(i);
                                }
                                else if (options[optionIndex].equals(getString(R.string.report_health_activity_situation_option)))
                                {
                                    startActivity(new Intent(this, HealthStudentReportActivity.class));
                                }
                                else
                                {
                                    optionsDialog.dismiss();
                                }
                            });

                            studentOptions.show();
                        }
                        else
                        {
                            startActivity(new Intent(this, HealthStudentReportActivity.class));
                        }
                    }
                    else if (rolesOptions[item].equals(getString(R.string.report_health_activity_employee_role)))
                    {
                        // Same two-step choice as the student branch, except the situation report
                        // goes to HealthEmployeeReportActivity and the form gets false.
                        if (OnTrackManager.getInstance().getSelectedHealthReportOrganization().getTemperatureForm() != null)
                        {
                            final String[] options =
                                {
                                    getString(R.string.report_health_activity_temperature_option),
                                    getString(R.string.report_health_activity_situation_option),
                                    getString(R.string.cancel)
                                };

                            AlertDialog.Builder employeeOptions = new AlertDialog.Builder(this);
                            employeeOptions.setTitle(getString(R.string.report_health_activity_choose_an_option));
                            employeeOptions.setItems(options, (optionsDialog, optionIndex) ->
                            {
                                if (options[optionIndex].equals(getString(R.string.report_health_activity_temperature_option)))
                                {
                                    Intent i = new Intent(this, HealthFormReportActivity.class);
                                    i.putExtra("student", false);
                                    startActivity(i);
                                }
                                else if (options[optionIndex].equals(getString(R.string.report_health_activity_situation_option)))
                                {
                                    startActivity(new Intent(this, HealthEmployeeReportActivity.class));
                                }
                                else
                                {
                                    optionsDialog.dismiss();
                                }
                            });

                            employeeOptions.show();
                        }
                        else
                        {
                            startActivity(new Intent(this, HealthEmployeeReportActivity.class));
                        }

                    }
                    else if (rolesOptions[item].equals(getString(R.string.report_health_activity_vehicle_role)))
                    {
                        // Vehicle reports need no temperature-form check and open directly.
                        startActivity(new Intent(this, HealthVehicleReportActivity.class));
                    }
                    else
                    {
                        dialog.dismiss();
                    }
                });
                roles.show();
            }
            else
            {
                // Lists the names of the eligible organizations in list order, with cancel
                // appended last. For example, eligible A and B give [A, B, Cancel]. Positions in
                // this list match the item indexes the dialog passes to the callback below.
                List<String> listOrganizationNames = new ArrayList<>();
                for (Organization organization : OnTrackManager.getInstance().getOrganizations())
                {
                    if (organization.isShowC19() && !organization.isWithoutService())
                    {
                        listOrganizationNames.add(organization.getName());
                    }
                }

                listOrganizationNames.add(getString(R.string.cancel));
                // setItems takes an array, so the list is copied for the dialog while
                // listOrganizationNames itself is kept for the index lookup in the callback.
                final CharSequence[] organizations = listOrganizationNames.toArray(new String[listOrganizationNames.size()]);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.report_health_activity_select_organization));
                builder.setItems(organizations, (dialog, item) ->
                {
                    // The picked name is matched against eligible organizations by name. ok stays
                    // false only when nothing matches, as with the trailing cancel entry: picking
                    // index 2 in [A, B, Cancel] dismisses the dialog.
                    boolean ok = false;
                    for (Organization organization : OnTrackManager.getInstance().getOrganizations())
                    {
                        if (organization.isShowC19() && !organization.isWithoutService())
                        {
                            if (listOrganizationNames.get(item).equals(organization.getName()))
                            {
                                ok = true;
                                // A matched organization whose user has no trackable skips the
                                // role dialog and opens HealthReportActivity, the same screen used
                                // when no organization has roles.
                                if (organization.getUser().getUserTrackable() != null)
                                {
                                    // Stored in the manager before the role dialog opens, so the
                                    // report screens launched from it find the chosen
                                    // organization.
                                    OnTrackManager.getInstance().setSelectedHealthReportOrganization(organization);

                                    final String[] rolesOptions =
                                            {
                                                    getString(R.string.report_health_activity_student_role),
                                                    getString(R.string.report_health_activity_employee_role),
                                                    getString(R.string.report_health_activity_vehicle_role),
                                                    getString(R.string.cancel)
                                            };

                                    AlertDialog.Builder roles = new AlertDialog.Builder(this);
                                    roles.setTitle(getString(R.string.report_health_activity_select_role));
                                    roles.setItems(rolesOptions, (rolesDialog, roleIndex) ->
                                    {
                                        if (rolesOptions[roleIndex].equals(getString(R.string.report_health_activity_student_role)))
                                        {
                                            // This branch reads the temperature form from the
                                            // organization captured by the lambda, which is the
                                            // one stored in the manager above.
                                            if (organization.getTemperatureForm() != null)
                                            {
                                                final String[] options =
                                                        {
                                                                getString(R.string.report_health_activity_temperature_option),
                                                                getString(R.string.report_health_activity_situation_option),
                                                                getString(R.string.cancel)
                                                        };

                                                AlertDialog.Builder studentOptions = new AlertDialog.Builder(this);
                                                studentOptions.setTitle(getString(R.string.report_health_activity_choose_an_option));
                                                studentOptions.setItems(options, (optionsDialog, optionIndex) ->
                                                {
                                                    if (options[optionIndex].equals(getString(R.string.report_health_activity_temperature_option)))
                                                    {
                                                        Intent i = new Intent(this, HealthFormReportActivity.class);
                                                        i.putExtra("student", true);
                                                        startActivity(i);
                                                    }
                                                    else if (options[optionIndex].equals(getString(R.string.report_health_activity_situation_option)))
                                                    {
                                                        startActivity(new Intent(this, HealthStudentReportActivity.class));
                                                    }
                                                    else
                                                    {
                                                        optionsDialog.dismiss();
                                                    }
                                                });

                                                studentOptions.show();
                                            }
                                            else
                                            {
                                                startActivity(new Intent(this, HealthStudentReportActivity.class));
                                            }
                                        }
                                        else if (rolesOptions[roleIndex].equals(getString(R.string.report_health_activity_employee_role)))
                                        {
                                            if (organization.getTemperatureForm() != null)
                                            {
                                                final String[] options =
                                                        {
                                                                getString(R.string.report_health_activity_temperature_option),
                                                                getString(R.string.report_health_activity_situation_option),
                                                                getString(R.string.cancel)
                                                        };

                                                AlertDialog.Builder employeeOptions = new AlertDialog.Builder(this);
                                                employeeOptions.setTitle(getString(R.string.report_health_activity_choose_an_option));
                                                employeeOptions.setItems(options, (optionsDialog, optionIndex) ->
                                                {
                                                    if (options[optionIndex].equals(getString(R.string.report_health_activity_temperature_option)))
                                                    {
                                                        // Same flag as in the single-organization flow:
                                                        // false marks an employee report.
                                                        Intent i = new Intent(this, HealthFormReportActivity.class);
                                                        i.putExtra("student", false);
                                                        startActivity(i);
                                                    }
                                                    else if (options[optionIndex].equals(getString(R.string.report_health_activity_situation_option)))
                                                    {
                                                        startActivity(new Intent(this, HealthEmployeeReportActivity.class));
                                                    }
                                                    else
                                                    {
                                                        optionsDialog.dismiss();
                                                    }
                                                });

                                                employeeOptions.show();
                                            }
                                            else
                                            {
                                                startActivity(new Intent(this, HealthEmployeeReportActivity.class));
                                            }
                                        }
                                        else if (rolesOptions[roleIndex].equals(getString(R.string.report_health_activity_vehicle_role)))
                                        {
                                            // Vehicle reports open directly here as well.
                                            startActivity(new Intent(this, HealthVehicleReportActivity.class));
                                        }
                                        else
                                        {
                                            // Cancel, the last role entry, only closes the dialog.
                                            rolesDialog.dismiss();
                                        }
                                    });
                                    roles.show();
                                }
                                else
                                {
                                    startActivity(new Intent(this, HealthReportActivity.class));
                                }
                            }
                        }
                    }

                    // Reached with ok false only when no name matched, such as the cancel entry.
                    // After a match, the follow-up dialog or screen has already been started.
                    if (!ok)
                    {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
        else
        {
            startActivity(new Intent(this, HealthReportActivity.class));
        }
    }


    /**
     * This and the next three methods each open one screen with no extras, leaving this screen in
     * the back stack.
     */
    private void goToTrackableListSelector()
    {
        startActivity(new Intent(this, HealthTrackableHistoricListActivity.class));
    }

    private void goToVaccinationTrackableListSelector()
    {
        startActivity(new Intent(this, HealthVaccinationTrackablesActivity.class));
    }

    private void goToBiosafetyRules()
    {
        startActivity(new Intent(this, HealthBiosafetyRulesActivity.class));
    }

    private void goToFillOut()
    {
        startActivity(new Intent(this, HealthTrackableFormListActivity.class));
    }


    /**
     * Counts trackables from the manager whose health form is unfilled and whose organization has
     * isShowC19 set. Unlike goToReportHealth, it does not check isWithoutService. The count picks
     * the message: 0 hides the fill-out button, 1 uses the singular text and more uses the plural
     * text. For example, three unfilled trackables give the plural message with "3".
     */
    private void checkPendingSection()
    {
        int counter = 0;

        for (Trackable trackable : OnTrackManager.getInstance().getAllTrackables())
        {
            if (!trackable.getFilledHealthForm() && trackable.getOrganization().isShowC19())
            {
                counter++;
            }
        }

        // With zero pending, llSectionPending keeps the visibility the layout gives it; only the
        // button is hidden and the text set.
        if (counter == 0)
        {
            bFillOut.setVisibility(View.GONE);
            tvPending.setText(R.string.option_health_activity_pending_no);
        }
        else if (counter == 1)
        {
            llSectionPending.setVisibility(View.VISIBLE);
            tvPending.setText(getString(R.string.option_health_activity_pending_one, String.valueOf(counter)));
        }
        else if (counter > 1)
        {
            // The counter cannot be negative, so this branch covers every count above 1, and the
            // three branches together cover all values.
            llSectionPending.setVisibility(View.VISIBLE);
            tvPending.setText(getString(R.string.option_health_activity_pending_more, String.valueOf(counter)));
        }
    }
}
