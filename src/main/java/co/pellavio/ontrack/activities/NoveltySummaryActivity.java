/*
 * Shows a read-only summary of the novelty held as OnTrackManager's current novelty, and either
 * submits it or, when opened with the VIEW extra set, shows its status and lets the user delete an
 * approved one. onResume calls loadActivity each time the screen returns, so values changed on the
 * edit screens reached from the pencil icons reappear. loadActivity fills every section, hides
 * sections whose values are null or -1, and wires the buttons. Submission runs create, then a
 * fingerprint or password dialog with checkPassword, then sendNovelty; the terms switch gates
 * create through the create button's alpha. The terms text, password check, creation and deletion
 * are each one WebServicesManager request whose listener hands failures to ApplicationManager.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.NewSelectedPeopleInChargeAdapter;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.entities.NoveltyCategory;
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.fragments.InputDialogFragment;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.net.HttpURLConnection;

import me.aflak.libraries.callback.FingerprintDialogCallback;
import me.aflak.libraries.fingerprint.FingerprintDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wizard data is not kept in this activity; every method reads the shared current novelty from
 * OnTrackManager, so edits made on other screens are seen here without passing anything back.
 */
public class NoveltySummaryActivity extends BaseActivity
{
    /**
     * Intent extra set to true when this screen opens NoveltyInformationActivity,
     * NoveltyCaretakersActivity or NoveltyPeriodicityActivity from an edit icon.
     */
    public static final String EDIT = "EDIT";
    /**
     * Intent extra read by loadActivity. When true, the screen shows the status, hides the edit
     * icons and the terms switch, and offers deletion. When absent or false, it stays in creation
     * mode.
     */
    public static final String VIEW = "VIEW";

    /**
     * Assigned only when the novelty has caretakers or people in charge; otherwise it stays null.
     */
    private RecyclerView rvPeopleInCharge;

    /**
     * Terms container shared by the switch listener and create(): any toggle gives it the blue
     * border, and pressing create before acceptance gives it the red one.
     */
    private LinearLayout llTermsAndConditions;
    private TextView tvSeeTermsAndConditions;

    /**
     * Also serves as the acceptance flag. The switch sets its alpha to 1 when checked and 0.2 when
     * unchecked, and create() only proceeds at alpha 1. In view mode it becomes the delete button
     * or is hidden.
     */
    private Button bCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The views are filled in onResume rather than here, so that changes made on the edit
        // screens show when the user returns.
        setContentView(R.layout.activity_novelty_summary);

        loadActionBar();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Rebuilds the whole screen from the current novelty on every resume. Each call
        // re-registers every listener and reassigns the view fields.
        loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action bar's home arrow behaves like back, returning to the previous screen.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loadActionBar()
    {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        // Shows the up arrow that onOptionsItemSelected maps to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Fills each summary section from the current novelty, then splits into creation mode or view
     * mode depending on the VIEW extra. A section is hidden with GONE when its value is null, or
     * -1 for the numeric ones.
     */
    private void loadActivity()
    {
        // The same object the edit listeners below change before they navigate, so the next screen
        // sees the cleared fields.
        final Novelty novelty = OnTrackManager.getInstance().getCurrentNovelty();

        TextView tvSelectedTrackable = findViewById(R.id.tv_selected_trackable);
        // Trackable, route, dependency and category are read without null checks, so the earlier
        // screens must have set them before this one opens.
        tvSelectedTrackable.setText(novelty.getSelectedTrackable().getName());

        TextView tvSelectedRoute = findViewById(R.id.tv_selected_route);
        tvSelectedRoute.setText(novelty.getSelectedRoute().getName());

        TextView tvSelectedDependency = findViewById(R.id.tv_selected_dependency);
        tvSelectedDependency.setText(novelty.getSelectedDependency().getName());

        TextView tvSelectedNoveltyCategory = findViewById(R.id.tv_selected_novelty_category);
        tvSelectedNoveltyCategory.setText(novelty.getSelectedNoveltyCategory().getName());

        LinearLayout llDestinationRoutes = findViewById(R.id.ll_destination_routes);

        Switch sTermsAndConditions = findViewById(R.id.s_switch);
        // Any toggle, on or off, resets the terms border to blue and clears the red warning from
        // create(). Only the button alpha follows the checked state.
        sTermsAndConditions.setOnCheckedChangeListener((buttonView, isChecked) -> {
            llTermsAndConditions.setBackground(ContextCompat.getDrawable(NoveltySummaryActivity.this, R.drawable.drawable_blue_border_novelty));

            bCreate.setAlpha(isChecked ? 1f : 0.2f);
        });

        // Assigned after the switch listener is registered. The listener reads it only when the
        // switch is toggled, and by then it is set.
        bCreate = findViewById(R.id.b_create);
        bCreate.setOnClickListener(v -> {
            create();
        });

        // The destination route is optional; without one, its whole row is removed from the
        // layout.
        if (novelty.getSelectedDestinationRoute() != null)
        {
            TextView tvSelectedDestinationRoutes = findViewById(R.id.tv_selected_destination_route);
            tvSelectedDestinationRoutes.setText(novelty.getSelectedDestinationRoute().getName());
        }
        else
        {
            llDestinationRoutes.setVisibility(View.GONE);
        }

        LinearLayout llAddress = findViewById(R.id.ll_address);

        if (novelty.getStopAddress() != null)
        {
            TextView tvAddressInfo = findViewById(R.id.tv_address_info);

            final TextView tvAddress = findViewById(R.id.tv_address);

            // The label follows the route type: PICK_UP routes use one wording and every other
            // type the other. The address text is the same in both cases.
            if (OnTrackManager.getInstance().getCurrentNovelty().getSelectedRoute().getType() == Route.RouteType.PICK_UP)
            {
                tvAddressInfo.setText(getString(R.string.novelty_information_activity_address_on));
            }
            else
            {
                tvAddressInfo.setText(getString(R.string.novelty_information_activity_address));
            }

            tvAddress.setText(novelty.getStopAddress());
        }
        else
        {
            llAddress.setVisibility(View.GONE);
        }

        LinearLayout llPickupTime = findViewById(R.id.ll_pickup_time);

        if (novelty.getPickUpTime() != null)
        {
            final TextView tvSelectedPickupTime = findViewById(R.id.tv_selected_pickup_time);
            // Pickup time is formatted with the friendly time pattern, using the local zone for
            // both source and target, so it is not shifted.
            tvSelectedPickupTime.setText(Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, novelty.getPickUpTime()));
        }
        else
        {
            llPickupTime.setVisibility(View.GONE);
        }

        LinearLayout llReason = findViewById(R.id.ll_reason);

        // Reason and details are mutually exclusive. A non-null reason hides the details block.
        // Otherwise the reason row is hidden and details are shown, with a fallback text when they
        // are null or empty.
        if (novelty.getReason() != null)
        {
            final TextView tvReason = findViewById(R.id.tv_reason);
            tvReason.setText(novelty.getReason());

            LinearLayout llDetails = findViewById(R.id.ll_details);
            llDetails.setVisibility(View.GONE);
        }
        else
        {
            llReason.setVisibility(View.GONE);

            TextView tvDetails = findViewById(R.id.tv_details);

            if (novelty.getDetail() == null || novelty.getDetail().isEmpty())
            {
                tvDetails.setText(getString(R.string.novelty_summary_activity_no_details));
            }
            else
            {
                tvDetails.setText(novelty.getDetail());
            }
        }

        LinearLayout llPeopleInCharge = findViewById(R.id.ll_people_in_charge);

        // The section is hidden only when both the caretakers list and the people-in-charge list
        // are empty; if either has entries, the list is shown.
        if (novelty.getSelectedCaretakers().isEmpty() && novelty.getSelectedPeopleInCharge().isEmpty())
        {
            llPeopleInCharge.setVisibility(View.GONE);
        }
        else
        {
            rvPeopleInCharge = findViewById(R.id.rv_people_in_charge);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            // A vertical linear layout manager must be attached before the adapter, or the
            // RecyclerView lays out nothing.
            rvPeopleInCharge.setLayoutManager(layoutManager);

            NewSelectedPeopleInChargeAdapter selectedPeopleInChargeAdapter = new NewSelectedPeopleInChargeAdapter();
            rvPeopleInCharge.setAdapter(selectedPeopleInChargeAdapter);
        }

        TextView tvSelectedDateCategory = findViewById(R.id.tv_selected_date_category);
        // Any date category other than TEMPORAL, including null, shows the permanent label.
        tvSelectedDateCategory.setText(getString(novelty.getSelectedDateCategory() == Novelty.NoveltyDateCategory.TEMPORAL ? R.string.novelty_temporal : R.string.novelty_permanent));

        LinearLayout llDate = findViewById(R.id.ll_date);

        // Single date, begin date and end date are each shown or hidden independently, depending
        // only on whether that value is null.
        if (novelty.getDate() != null)
        {
            final TextView tvSelectedDate = findViewById(R.id.tv_selected_date);
            tvSelectedDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, novelty.getDate()));
        }
        else
        {
            llDate.setVisibility(View.GONE);
        }

        LinearLayout llBeginDate = findViewById(R.id.ll_begin_date);

        if (novelty.getBeginDate() != null)
        {
            final TextView tvSelectedBeginDate = findViewById(R.id.tv_selected_begin_date);
            tvSelectedBeginDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, novelty.getBeginDate()));
        }
        else
        {
            llBeginDate.setVisibility(View.GONE);
        }

        LinearLayout llEndDate = findViewById(R.id.ll_end_date);

        if (novelty.getEndDate() != null)
        {
            final TextView tvSelectedEndDate = findViewById(R.id.tv_selected_end_date);
            tvSelectedEndDate.setText(Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, novelty.getEndDate()));
        }
        else
        {
            llEndDate.setVisibility(View.GONE);
        }

        LinearLayout llPeriodicity = findViewById(R.id.ll_periodicity);

        if (novelty.getSelectedPeriodicity() != null)
        {
            TextView tvSelectedPeriodicity = findViewById(R.id.tv_selected_periodicity);
            // Any non-null periodicity other than WEEKLY shows the monthly label.
            tvSelectedPeriodicity.setText(getString(novelty.getSelectedPeriodicity() == Novelty.NoveltyPeriodicity.WEEKLY ? R.string.novelty_weekly : R.string.novelty_monthly));
        }
        else
        {
            llPeriodicity.setVisibility(View.GONE);
        }

        LinearLayout llDays = findViewById(R.id.ll_days);

        // -1 is the "not set" marker for the number of weeks, the same value the edit listeners
        // below write when they reset it.
        if (novelty.getSelectedNumberOfWeeks() != -1)
        {
            final RelativeLayout rlMonday = findViewById(R.id.rl_monday);
            // Each weekday row is visible only when that day's flag is set, so only the chosen
            // days remain in the list.
            rlMonday.setVisibility(novelty.isMonday() ? View.VISIBLE : View.GONE);

            final RelativeLayout rlTuesday = findViewById(R.id.rl_tuesday);
            rlTuesday.setVisibility(novelty.isTuesday() ? View.VISIBLE : View.GONE);

            final RelativeLayout rlWednesday = findViewById(R.id.rl_wednesday);
            rlWednesday.setVisibility(novelty.isWednesday() ? View.VISIBLE : View.GONE);

            final RelativeLayout rlThursday = findViewById(R.id.rl_thursday);
            rlThursday.setVisibility(novelty.isThursday() ? View.VISIBLE : View.GONE);

            final RelativeLayout rlFriday = findViewById(R.id.rl_friday);
            rlFriday.setVisibility(novelty.isFriday() ? View.VISIBLE : View.GONE);

            final RelativeLayout rlSaturday = findViewById(R.id.rl_saturday);
            rlSaturday.setVisibility(novelty.isSaturday() ? View.VISIBLE : View.GONE);

            final RelativeLayout rlSunday = findViewById(R.id.rl_sunday);
            rlSunday.setVisibility(novelty.isSunday() ? View.VISIBLE : View.GONE);

            TextView tvSelectedRepeat = findViewById(R.id.tv_selected_repeat);
            // The count is used both to pick the plural form and as the format argument. For
            // example, 2 selects the form for 2 and puts 2 into it.
            tvSelectedRepeat.setText(getResources().getQuantityString(R.plurals.novelty_periodicity_activity_repeat_each, novelty.getSelectedNumberOfWeeks(), novelty.getSelectedNumberOfWeeks()));
        }
        else
        {
            llDays.setVisibility(View.GONE);
        }

        LinearLayout llDay = findViewById(R.id.ll_day);

        // -1 marks no selected day. Any other value is shown as a plain number.
        if (novelty.getSelectedDay() != -1)
        {
            TextView tvSelectedDay = findViewById(R.id.tv_selected_day);
            tvSelectedDay.setText(String.valueOf(novelty.getSelectedDay()));
        }
        else
        {
            llDay.setVisibility(View.GONE);
        }

        ImageView ivEditBasicNoveltyInformation = findViewById(R.id.iv_edit_basic_novelty_information);
        // Before going back to the first step, clears every value entered after it: address, time,
        // reason, details, new people in charge, date category and dates, and periodicity with
        // weekdays. Trackable, route, dependency, category and destination are kept. Without this
        // reset, stale later-step values could be submitted with new basic information.
        ivEditBasicNoveltyInformation.setOnClickListener(view -> {
            novelty.setStopAddress(null);
            novelty.setPickUpTime(null);

            novelty.setReason(null);
            novelty.setDetail(null);

            // Only the new people-in-charge list is cleared here; the selected caretakers and
            // people in charge lists are left as they are.
            novelty.getNewPeopleInCharge().clear();

            novelty.setSelectedDateCategory(null);
            novelty.setDate(null);
            novelty.setBeginDate(null);
            novelty.setEndDate(null);

            novelty.setSelectedPeriodicity(null);
            novelty.setMonday(false);
            novelty.setTuesday(false);
            novelty.setWednesday(false);
            novelty.setThursday(false);
            novelty.setFriday(false);
            novelty.setSaturday(false);
            novelty.setSunday(false);
            // Restores the -1 markers so the days and day rows are hidden on the next summary.
            novelty.setSelectedNumberOfWeeks(-1);
            novelty.setSelectedDay(-1);

            Intent intent = new Intent(this, BasicNoveltyInformationActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an instance of that activity already in the task is
            // brought forward and the screens above it, this one included, are finished, instead
            // of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });

        ImageView ivEditNoveltyInformation = findViewById(R.id.iv_edit_novelty_information);
        ivEditNoveltyInformation.setOnClickListener(view -> {
            Intent intent = new Intent(this, NoveltyInformationActivity.class);
            // These edit screens are opened with EDIT set to true and without the clear-top flags,
            // so this summary stays underneath them and reloads in onResume when they close.
            intent.putExtra(EDIT, true);
            startActivity(intent);
        });

        ImageView ivEditNoveltyPeopleInCharge = findViewById(R.id.iv_edit_novelty_people_in_charge);
        ivEditNoveltyPeopleInCharge.setOnClickListener(view -> {
            Intent intent = new Intent(this, NoveltyCaretakersActivity.class);
            intent.putExtra(EDIT, true);
            startActivity(intent);
        });

        ImageView ivEditNoveltyDate = findViewById(R.id.iv_edit_novelty_date);
        // Changing the date type clears only the periodicity, weekdays, week count and day. Date
        // category and dates are kept, so the date screen can show them, and the old periodicity
        // is not carried over to the new type.
        ivEditNoveltyDate.setOnClickListener(view -> {
            novelty.setSelectedPeriodicity(null);
            novelty.setMonday(false);
            novelty.setTuesday(false);
            novelty.setWednesday(false);
            novelty.setThursday(false);
            novelty.setFriday(false);
            novelty.setSaturday(false);
            novelty.setSunday(false);
            novelty.setSelectedNumberOfWeeks(-1);
            novelty.setSelectedDay(-1);

            Intent intent = new Intent(this, NoveltyDateTypeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });

        ImageView ivEditNoveltyPeriodicity = findViewById(R.id.iv_edit_novelty_periodicity);
        ivEditNoveltyPeriodicity.setOnClickListener(view -> {
            Intent intent = new Intent(this, NoveltyPeriodicityActivity.class);
            intent.putExtra(EDIT, true);
            startActivity(intent);
        });

        llTermsAndConditions = findViewById(R.id.ll_terms_and_conditions);
        tvSeeTermsAndConditions = findViewById(R.id.tv_see_terms_and_conditions);
        // Fetches the terms for the trackable's organization and shows them in a dialog.
        tvSeeTermsAndConditions.setOnClickListener(v -> {
            seeTermsAndConditions();
        });

        // The value read from the VIEW extra is stored as edit. When it is true, the screen runs
        // the view-and-delete branch below; when it is false or absent, it runs the creation
        // branch.
        boolean edit = getIntent().getBooleanExtra(VIEW, false);

        if (!edit)
        {
            boolean otherActiveNovelty = false;
            RouteSchedule currentRouteSchedule = null;

            // Looks for the first route schedule of the trackable that already carries a novelty
            // with a destination route on the same route, matched by name. The break keeps only
            // that first match.
            for (RouteSchedule routeSchedule : novelty.getSelectedTrackable().getRouteSchedules())
            {
                if (routeSchedule.getNovelty() != null && routeSchedule.getNovelty().getSelectedDestinationRoute() != null && routeSchedule.getRoute().getName().equals(novelty.getSelectedRoute().getName()))
                {
                    otherActiveNovelty = true;
                    currentRouteSchedule = routeSchedule;
                    break;
                }
            }

            if (otherActiveNovelty)
            {
                LinearLayout llNoveltyMessage = findViewById(R.id.ll_novelty_message);
                TextView tvNoveltyMessage = findViewById(R.id.tv_novelty_message);

                // getNoveltyMessage returns null for categories it does not handle, in which case
                // the warning block keeps its layout default visibility.
                String message = getNoveltyMessage(currentRouteSchedule);

                if (message != null)
                {
                    llNoveltyMessage.setVisibility(View.VISIBLE);

                    tvNoveltyMessage.setText(message);
                }
            }
        }
        else
        {
            TextView tvMessage = findViewById(R.id.tv_message);
            tvMessage.setText(getString(R.string.novelty_summary_activity_edit_message));

            LinearLayout llStatus = findViewById(R.id.ll_status);
            llStatus.setVisibility(View.VISIBLE);

            final TextView tvStatus = findViewById(R.id.tv_status);
            tvStatus.setText(novelty.getStatus());

            // INVISIBLE rather than GONE keeps the icons' space, so the layout does not shift in
            // view mode.
            ivEditBasicNoveltyInformation.setVisibility(View.INVISIBLE);
            ivEditNoveltyInformation.setVisibility(View.INVISIBLE);
            ivEditNoveltyPeopleInCharge.setVisibility(View.INVISIBLE);
            ivEditNoveltyDate.setVisibility(View.INVISIBLE);
            ivEditNoveltyPeriodicity.setVisibility(View.INVISIBLE);

            llTermsAndConditions.setVisibility(View.GONE);

            // Deletion is offered only for APPROVED novelties whose category is not BLOCKED. In
            // every other case the button is removed.
            if (novelty.getState() == Novelty.NoveltyState.APPROVED && novelty.getSelectedNoveltyCategory().getNoveltyType() != NoveltyCategory.NoveltyCategoryType.BLOCKED)
            {
                // Alpha is forced to 1 because in view mode the button's look no longer depends on
                // the switch.
                bCreate.setAlpha(1f);
                bCreate.setBackgroundColor(ContextCompat.getColor(NoveltySummaryActivity.this, R.color.red_notification));
                bCreate.setText(getString(R.string.novelty_summary_activity_delete));

                bCreate.setOnClickListener(view -> {
                    // The novelty id is appended to the delete endpoint's URL and the request is
                    // sent as a PUT, with no body values added.
                    WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.DELETE_NOVELTY) + novelty.getId(), true, new WebServicesManager.WebServiceResponseListener() {
                        @Override
                        public void onResponse(final WebServiceResponse webServiceResponse)
                        {
                            try
                            {
                                // The body is parsed before the status is checked, so a body that
                                // is not a JSON object goes to onJsonError even with status 200.
                                final JSONObject jsonObjectData = new JSONObject(webServiceResponse.getData());

                                if (webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_OK)
                                {
                                    // On 200 the novelty is dropped from the in-memory list first.
                                    // The dialog's accept callback then closes this screen.
                                    OnTrackManager.getInstance().removeNovelty(novelty.getId());

                                    Dialogs.showInformationDialog(NoveltySummaryActivity.this, getString(R.string.ontrack_says), getString(R.string.novelty_summary_activity_novelty_deleted), getString(R.string.accept), false, () -> {
                                        finish();
                                    });
                                }
                                else if (webServiceResponse.getResponseCode() == 422 || webServiceResponse.getResponseCode() == 418)
                                {
                                    Dialogs.showHTTPError(NoveltySummaryActivity.this, jsonObjectData);
                                }
                            }
                            catch (final JSONException exception)
                            {
                                ApplicationManager.onJsonError(NoveltySummaryActivity.this, exception);
                            }
                        }

                        @Override
                        public void onTimeOutException(Exception exception)
                        {
                            ApplicationManager.onTimeOutException(NoveltySummaryActivity.this);
                        }

                        @Override
                        public void onNetworkException(Exception exception)
                        {
                            ApplicationManager.onNetworkException(NoveltySummaryActivity.this);
                        }

                        @Override
                        public void onInternalServerError(WebServiceResponse webServiceResponse)
                        {
                            ApplicationManager.onInternalServerError(NoveltySummaryActivity.this);
                        }

                        @Override
                        public void onUnauthorizedError(WebServiceResponse webServiceResponse)
                        {
                            ApplicationManager.onUnauthorizedError(NoveltySummaryActivity.this);
                        }

                        @Override
                        public void onMaintenance(WebServiceResponse webServiceResponse)
                        {
                            ApplicationManager.onMaintenance(NoveltySummaryActivity.this);
                        }
                    });
                    // The context and loading text are handed to WebServicesManager along with the
                    // request.
                    webServicesOptions.context = NoveltySummaryActivity.this;
                    webServicesOptions.message = getString(R.string.loading);

                    WebServicesManager.put(webServicesOptions);
                });
            }
            else
            {
                bCreate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes the organization from the current novelty's trackable and asks for its terms.
     */
    private void seeTermsAndConditions()
    {
        Novelty novelty = OnTrackManager.getInstance().getCurrentNovelty();
        Organization organization = novelty.getSelectedTrackable().getOrganization();

        showTermsAndConditions(organization);
    }

    /**
     * Requests the novelty terms for the organization, sending the organization id and a fixed
     * type value as query values. It shows the returned text, or a no-terms message when the
     * response lacks it.
     */
    public void showTermsAndConditions(Organization organization)
    {
        WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_NOVELTY_TERMS_AND_CONDITIONS), true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(final WebServiceResponse webServiceResponse)
            {
                try
                {
                    final JSONObject jsonObjectData = new JSONObject(webServiceResponse.getData());

                    if (webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_OK)
                    {
                        // The value must exist and be a JSON object. A missing key, JSON null or
                        // another type falls to the no-terms dialog instead of throwing.
                        if (jsonObjectData.has(KeyParameters.Novelty.TERMS_AND_CONDITIONS_KEY.getValue()) && jsonObjectData.get(KeyParameters.Novelty.TERMS_AND_CONDITIONS_KEY.getValue()) instanceof JSONObject)
                        {
                            JSONObject jsonObjectNoveltyTermsAndConditions = jsonObjectData.getJSONObject(KeyParameters.Novelty.TERMS_AND_CONDITIONS_KEY.getValue());

                            // The text is read with Operations.getString from the nested object,
                            // not from the top-level response.
                            String termsAndConditions = Operations.getString(jsonObjectNoveltyTermsAndConditions, KeyParameters.Novelty.TERMS_AND_CONDITIONS_TEXT_KEY.getValue());

                            Dialogs.showInformationDialog(NoveltySummaryActivity.this, getString(R.string.terms_and_conditions), termsAndConditions, getString(R.string.accept), false, null);
                        }
                        else
                        {
                            Dialogs.showInformationDialog(NoveltySummaryActivity.this, getString(R.string.terms_and_conditions), getString(R.string.novelties_activity_no_terms_and_conditions), getString(R.string.accept), false, null);
                        }
                    }
                    else if (webServiceResponse.getResponseCode() == 422)
                    {
                        Dialogs.showHTTPError(NoveltySummaryActivity.this, jsonObjectData);
                    }
                }
                catch (final JSONException exception)
                {
                    ApplicationManager.onJsonError(NoveltySummaryActivity.this, exception);
                }
            }

            @Override
            public void onTimeOutException(Exception exception)
            {
                ApplicationManager.onTimeOutException(NoveltySummaryActivity.this);
            }

            @Override
            public void onNetworkException(Exception exception)
            {
                ApplicationManager.onNetworkException(NoveltySummaryActivity.this);
            }

            @Override
            public void onInternalServerError(WebServiceResponse webServiceResponse)
            {
                ApplicationManager.onInternalServerError(NoveltySummaryActivity.this);
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse webServiceResponse)
            {
                ApplicationManager.onUnauthorizedError(NoveltySummaryActivity.this);
            }

            @Override
            public void onMaintenance(WebServiceResponse webServiceResponse)
            {
                ApplicationManager.onMaintenance(NoveltySummaryActivity.this);
            }
        });
        webServicesOptions.context = NoveltySummaryActivity.this;
        webServicesOptions.message = getString(R.string.loading);
        webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(organization.getId()));
        // The type is sent as the fixed string "0" alongside the organization id.
        webServicesOptions.addKeyValue(KeyParameters.General.TYPE_KEY.getValue(), "0");

        WebServicesManager.get(webServicesOptions);
    }

    /**
     * Submits only after the terms switch is on, reading acceptance from the button's alpha. When
     * the shared preference request_password_for_novelties is true, it sends directly. Otherwise
     * it asks for a fingerprint when one is available and falls back to a password dialog. When
     * the terms are not accepted, it only marks the terms box in red.
     */
    private void create()
    {
        // Alpha is exactly 1 only after the switch has been checked. Both the initial layout alpha
        // and the unchecked value of 0.2 fail this test.
        if (bCreate.getAlpha() == 1)
        {
            // The prompt is skipped when the preference is true. A fingerprint or password prompt
            // is shown when it is false.
            boolean showFingerprint = !SharedPreferencesManager.getSharedPreferenceBoolean("request_password_for_novelties");

            if (showFingerprint)
            {
                final FingerprintManager fm = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);

                // Fingerprint is offered only when the service exists, the hardware is present and
                // at least one fingerprint is enrolled. Otherwise the password dialog is shown
                // directly.
                if (fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints())
                {
                    FingerprintDialog.initialize(this).title(R.string.ontrack_says).message(R.string.novelties_activity_fingerprint_message).callback(new FingerprintDialogCallback() {
                        @Override
                        public void onAuthenticationSucceeded()
                        {
                            // A successful fingerprint skips the server password check and submits
                            // immediately.
                            sendNovelty();
                        }

                        // Cancelling the fingerprint dialog falls back to the same password dialog
                        // used when no fingerprint is available.
                        @Override
                        public void onAuthenticationCancel()
                        {
                            String title = getString(R.string.novelties_activity_type_password_title);
                            String message = getString(R.string.novelties_activity_type_password_message);
                            String placeholder = getString(R.string.write_here);
                            String text = null;
                            String button = getString(R.string.accept);
                            InputDialogFragment.InputType inputType = InputDialogFragment.InputType.PASSWORD;
                            boolean blurBackground = false;

                            Dialogs.showInputDialog(NoveltySummaryActivity.this, title, message, placeholder, text, button, inputType, blurBackground, s -> {
                                // Only a non-null entry is sent to checkPassword; with a null
                                // entry nothing further happens.
                                if (s != null)
                                {
                                    checkPassword(s);
                                }
                            });
                        }
                    }).show();
                }
                else
                {
                    String title = getString(R.string.novelties_activity_type_password_title);
                    String message = getString(R.string.novelties_activity_type_password_message);
                    String placeholder = getString(R.string.write_here);
                    String text = null;
                    String button = getString(R.string.accept);
                    InputDialogFragment.InputType inputType = InputDialogFragment.InputType.PASSWORD;
                    boolean blurBackground = false;

                    Dialogs.showInputDialog(this, title, message, placeholder, text, button, inputType, blurBackground, s -> {
                        if (s != null)
                        {
                            checkPassword(s);
                        }
                    });
                }
            }
            else
            {
                sendNovelty();
            }
        }
        else
        {
            llTermsAndConditions.setBackground(ContextCompat.getDrawable(NoveltySummaryActivity.this, R.drawable.drawable_red_border_novelty));
        }
    }

    /**
     * Sends the typed password to the check endpoint as a GET value, and calls sendNovelty only
     * when the server answers 200. Rejections show the server's error message.
     */
    private void checkPassword(String password)
    {
        WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CHECK_PASSWORD), true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(final WebServiceResponse webServiceResponse)
            {
                try
                {
                    final JSONObject jsonObjectData = new JSONObject(webServiceResponse.getData());

                    if (webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_OK)
                    {
                        sendNovelty();
                    }
                    else if (webServiceResponse.getResponseCode() == 422 || webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
                    {
                        Dialogs.showHTTPError(NoveltySummaryActivity.this, jsonObjectData);
                    }
                }
                catch (final JSONException exception)
                {
                    ApplicationManager.onJsonError(NoveltySummaryActivity.this, exception);
                }
            }

            @Override
            public void onTimeOutException(Exception exception)
            {
                ApplicationManager.onTimeOutException(NoveltySummaryActivity.this);
            }

            @Override
            public void onNetworkException(Exception exception)
            {
                ApplicationManager.onNetworkException(NoveltySummaryActivity.this);
            }

            @Override
            public void onInternalServerError(WebServiceResponse webServiceResponse)
            {
                ApplicationManager.onInternalServerError(NoveltySummaryActivity.this);
            }

            // Unlike the other requests in this screen, this override shows the body's error
            // message instead of calling ApplicationManager.onUnauthorizedError, so a wrong
            // password is reported in place. A body that is not JSON goes to onJsonError.
            @Override
            public void onUnauthorizedError(final WebServiceResponse webServiceResponse)
            {
                try
                {
                    final JSONObject jsonObjectData = new JSONObject(webServiceResponse.getData());

                    Dialogs.showHTTPError(NoveltySummaryActivity.this, jsonObjectData);
                }
                catch (final JSONException exception)
                {
                    ApplicationManager.onJsonError(NoveltySummaryActivity.this, exception);
                }
            }

            @Override
            public void onMaintenance(WebServiceResponse webServiceResponse)
            {
                ApplicationManager.onMaintenance(NoveltySummaryActivity.this);
            }
        });
        webServicesOptions.context = NoveltySummaryActivity.this;
        webServicesOptions.message = getString(R.string.loading);
        // The password is added with addKeyValue on a GET request, the same way the other
        // key-values in this screen are passed.
        webServicesOptions.addKeyValue(KeyParameters.General.PASSWORD_KEY.getValue(), password);

        WebServicesManager.get(webServicesOptions);
    }

    /**
     * Serializes the current novelty and POSTs it to the create endpoint. It reports 201, 418, 422
     * and 409 in dialogs, and on success goes back to the novelty list.
     */
    public void sendNovelty()
    {
        final Novelty novelty = OnTrackManager.getInstance().getCurrentNovelty();

        try
        {
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CREATE_NOVELTY), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(final WebServiceResponse webServiceResponse)
                {
                    try
                    {
                        final JSONObject jsonObjectData = new JSONObject(webServiceResponse.getData());

                        // Creation is confirmed only by 201; a 200 reaching this method shows
                        // nothing.
                        if (webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_CREATED)
                        {
                            // Both route-change categories append the availability sentence to the
                            // sent message. All other categories show the sent message alone.
                            String message = novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE || novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_WITH_GUARDIAN ? getString(R.string.novelties_activity_novelty_sent) + ". " + getString(R.string.novelties_activity_availability) : getString(R.string.novelties_activity_novelty_sent);

                            Dialogs.showInformationDialog(NoveltySummaryActivity.this, getString(R.string.ontrack_says), message, getString(R.string.accept), false, () -> {
                                final Intent intentNovelties = new Intent(NoveltySummaryActivity.this, NoveltiesActivity.class);
                                // Clear-top returns to the existing NoveltiesActivity and finishes
                                // the wizard screens above it, this one included, so back does not
                                // reopen the summary.
                                intentNovelties.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intentNovelties);
                            });
                        }
                        else if (webServiceResponse.getResponseCode() == 418)
                        {
                            // For 418 the text comes from the body's message field and is shown as
                            // a plain information dialog, not through showHTTPError.
                            String message = Operations.getString(jsonObjectData, KeyParameters.General.MESSAGE_KEY.getValue());

                            Dialogs.showInformationDialog(NoveltySummaryActivity.this, getString(R.string.ontrack_says), message, getString(R.string.accept), false, null);
                        }
                        else if (webServiceResponse.getResponseCode() == 422 || webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_CONFLICT)
                        {
                            Dialogs.showHTTPError(NoveltySummaryActivity.this, jsonObjectData);
                        }
                    }
                    catch (final JSONException exception)
                    {
                        ApplicationManager.onJsonError(NoveltySummaryActivity.this, exception);
                    }
                }

                @Override
                public void onTimeOutException(Exception exception)
                {
                    ApplicationManager.onTimeOutException(NoveltySummaryActivity.this);
                }

                @Override
                public void onNetworkException(Exception exception)
                {
                    ApplicationManager.onNetworkException(NoveltySummaryActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse webServiceResponse)
                {
                    ApplicationManager.onInternalServerError(NoveltySummaryActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse webServiceResponse)
                {
                    ApplicationManager.onUnauthorizedError(NoveltySummaryActivity.this);
                }

                @Override
                public void onMaintenance(WebServiceResponse webServiceResponse)
                {
                    ApplicationManager.onMaintenance(NoveltySummaryActivity.this);
                }
            });
            webServicesOptions.context = NoveltySummaryActivity.this;
            webServicesOptions.message = getString(R.string.loading);
            // getJSONNovelty can throw WrongEntityFormatException before any request is made,
            // which skips the post entirely.
            webServicesOptions.addKeyValue(KeyParameters.Novelty.KEY.getValue(), novelty.getJSONNovelty());

            WebServicesManager.post(webServicesOptions);
        }
        catch (WrongEntityFormatException exception)
        {
            // When serialization fails, the exception is logged and sent to Crashlytics. No dialog
            // is shown and the loading text is never set, because no request was started.
            exception.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Builds the warning shown when the trackable already has a novelty with a destination route
     * on the selected route. It uses one of two format strings, chosen by the category of the
     * novelty being created, and returns null for categories not listed.
     */
    private String getNoveltyMessage(RouteSchedule routeSchedule)
    {
        Novelty novelty = OnTrackManager.getInstance().getCurrentNovelty();

        String trackableName = novelty.getSelectedTrackable().getFirstName();
        String selectedRoute = novelty.getSelectedRoute().getName();
        // Read without a null check; the caller only passes schedules whose novelty has a
        // destination route.
        String destinationRoute = routeSchedule.getNovelty().getSelectedDestinationRoute().getName();
        // May be null when the new novelty has no destination. The equals check below then fails
        // and the three-argument message is used.
        String currentDestinationRoute = novelty.getSelectedDestinationRoute() != null ? novelty.getSelectedDestinationRoute().getName() : null;

        if (novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE || novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_WITH_GUARDIAN)
        {
            // Example: the existing novelty goes to "Route B" and the new one to "Route C", so the
            // strings differ and the message gets the name, the selected route and "Route B". When
            // both are "Route B", the two-argument message with the selected route is used.
            if (!destinationRoute.equals(currentDestinationRoute))
            {
                return getString(R.string.novelty_summary_activity_previous_novelty_route_none, trackableName, selectedRoute, destinationRoute);
            }
            else
            {
                return getString(R.string.novelty_summary_activity_previous_novelty_route_message, trackableName, selectedRoute);
            }
        }
        else if (novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ABSENCE)
        {
            // Absence uses the two-argument message with the selected route, the same as a route
            // change to the same destination.
            return getString(R.string.novelty_summary_activity_previous_novelty_route_message, trackableName, selectedRoute);
        }
        else if (novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.REGULAR_ROUTE)
        {
            // Regular route, the stop-change pair, dual route and guardian changed all use the
            // two-argument message, filled with the existing novelty's destination route instead
            // of the selected route.
            return getString(R.string.novelty_summary_activity_previous_novelty_route_message, trackableName, destinationRoute);
        }
        else if (novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.STOP_CHANGE || novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.STOP_CHANGE_WITH_GUARDIAN)
        {
            return getString(R.string.novelty_summary_activity_previous_novelty_route_message, trackableName, destinationRoute);
        }
        else if (novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.DUAL_ROUTE)
        {
            return getString(R.string.novelty_summary_activity_previous_novelty_route_message, trackableName, destinationRoute);
        }
        else if (novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.PICKED_UP)
        {
            // Picked up and route change as absence use the three-argument message, like a route
            // change to a different destination.
            return getString(R.string.novelty_summary_activity_previous_novelty_route_none, trackableName, selectedRoute, destinationRoute);
        }
        else if (novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.GUARDIAN_CHANGED)
        {
            return getString(R.string.novelty_summary_activity_previous_novelty_route_message, trackableName, destinationRoute);
        }
        else if (novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_AS_ABSENCE)
        {
            return getString(R.string.novelty_summary_activity_previous_novelty_route_none, trackableName, selectedRoute, destinationRoute);
        }
        else
        {
            // Any other category, including BLOCKED, returns null, and loadActivity then leaves
            // the message block unchanged.
            return null;
        }
    }
}
