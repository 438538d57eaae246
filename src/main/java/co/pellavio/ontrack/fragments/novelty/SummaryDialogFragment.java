/*
 * Shows a summary dialog for the novelty held as the current novelty in OnTrackManager, with one
 * row per field; which rows appear depends on the category type, the date category and the
 * periodicity. In edit mode, tapping a row does one of two things. For a standalone field it opens
 * an editor dialog over the summary. For a field that others depend on, it resets those later
 * fields, clears the editing flag, dismisses this dialog and reopens the step flow from that
 * field. The second button authenticates the user, then posts the novelty's JSON to the
 * create-novelty service.
 */
package co.pellavio.ontrack.fragments.novelty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.NoveltiesActivity;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.entities.NoveltyCategory;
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

import me.aflak.libraries.callback.FingerprintDialogCallback;
import me.aflak.libraries.fingerprint.FingerprintDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Fragment para el resumen de la creación de novedades.
 */

public class SummaryDialogFragment extends DialogFragment {

    /**
     * Container for the summary rows; build() empties and refills it, and addTitleValueView
     * appends to it.
     */
    private LinearLayout llSteps;
    /**
     * Set in onCreateDialog and used by addTitleValueView to inflate each row, so rows can only be
     * built after onCreateDialog has run.
     */
    private LayoutInflater inflater;
    /**
     * The same object that OnTrackManager holds as the current novelty, not a copy taken here, so
     * every reset in the update methods changes that shared novelty.
     */
    private Novelty novelty;
    /**
     * Chooses between the editable summary with a create button and a read-only summary with a
     * close button; it is assigned only by newInstance and defaults to false.
     */
    private boolean edit;

    /**
     * Use this factory instead of the constructor, since it is the only place the mode flag is
     * set.
     */
    public static SummaryDialogFragment newInstance(boolean edit) {
        SummaryDialogFragment summaryDialogFragment = new SummaryDialogFragment();
        summaryDialogFragment.edit = edit;
        return summaryDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The transparent theme lets the inflated layout provide the visible dialog frame.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_summary, null);
        builder.setView(view);

        // The current novelty must already be set on the manager. Marking it as editing tells
        // later step dialogs to come back to the summary; the reset paths below turn this flag off
        // again.
        novelty = OnTrackManager.getInstance().getCurrentNovelty();
        novelty.setEditing(true);

        llSteps = view.findViewById(R.id.ll_steps);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        // The message and the first (discard) button exist only in edit mode.
        tvMessage.setVisibility(edit ? View.VISIBLE : View.GONE);
        Button button = view.findViewById(R.id.b_first_option);
        button.setOnClickListener(view1 -> firstOptionClicked());
        button.setVisibility(edit ? View.VISIBLE : View.GONE);
        button = view.findViewById(R.id.b_second_option);
        button.setOnClickListener(view12 -> secondOptionClicked());
        // The second button reads create in edit mode and close otherwise; secondOptionClicked
        // branches on the same flag.
        button.setText(getString(edit ? R.string.create : R.string.close));
        // Must run after llSteps and inflater are assigned above, because build() uses both.
        build();

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so the dim amount and the FLAG_DIM_BEHIND flag are
        // applied here. A dim of 0.6 darkens the content behind to 60%.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.6f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
    }

    private void firstOptionClicked() {
        // Discards the draft by clearing the manager's current novelty. This fragment's own field
        // still points to the old object until the dialog is gone.
        OnTrackManager.getInstance().setCurrentNovelty(null);
        getDialog().dismiss();
    }

    private void secondOptionClicked() {
        // In read-only mode the second button only closes the dialog.
        if (!edit) {
            getDialog().dismiss();
        } else if (!SharedPreferencesManager.getSharedPreferenceBoolean("request_password_for_novelties")) {
            FingerprintManager fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
            // The fingerprint prompt is used only when the service exists, the sensor is present
            // and at least one fingerprint is enrolled. Otherwise the password input dialog is
            // shown instead.
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                FingerprintDialog.initialize(getActivity())
                        .title(R.string.ontrack_says)
                        .message(R.string.novelties_activity_fingerprint_message)
                        .callback(new FingerprintDialogCallback() {
                            @Override
                            public void onAuthenticationSucceeded() {
                                // A successful fingerprint match submits the novelty at once.
                                sendNovelty();
                            }

                            @Override
                            public void onAuthenticationCancel() {
                                // Cancelling the fingerprint prompt falls back to the password
                                // input dialog, which receives this fragment.
                                Dialogs.showNoveltyInputForSummaryDialog(getActivity(), Novelty.NoveltyStep.PASSWORD, SummaryDialogFragment.this);
                            }
                        }).show();
            } else {
                Dialogs.showNoveltyInputForSummaryDialog(getActivity(), Novelty.NoveltyStep.PASSWORD, SummaryDialogFragment.this);
            }
        } else {
            // Preference set: the novelty is sent with no authentication prompt.
            sendNovelty();
        }
    }

    /**
     * Empties the container first, so calling build() again after a field changes replaces the
     * rows instead of appending duplicates. Row order is fixed by the order of the calls below.
     */
    public void build() {
        llSteps.removeAllViews();
        // These four rows are always shown. Each getter's getName() is called directly, so
        // trackable, route, dependency and category must all be selected before the summary opens.
        addTitleValueView(getString(R.string.novelty_trackable), novelty.getSelectedTrackable().getName(), Novelty.NoveltyStep.TRACKABLE).setOnClickListener(view -> updateTrackable());
        addTitleValueView(getString(R.string.novelty_route), novelty.getSelectedRoute().getName(), Novelty.NoveltyStep.ROUTE).setOnClickListener(view -> updateRoute());
        addTitleValueView(getString(R.string.novelty_dependency), novelty.getSelectedDependency().getName(), Novelty.NoveltyStep.DEPENDENCY).setOnClickListener(view -> updateDependency());
        addTitleValueView(getString(R.string.novelty_novelty_category), novelty.getSelectedNoveltyCategory().getName(), Novelty.NoveltyStep.NOVELTY_CATEGORY).setOnClickListener(view -> updateNoveltyCategory());
        NoveltyCategory noveltyCategory = novelty.getSelectedNoveltyCategory();
        // The destination-route row appears for the two plain route changes, for the absence
        // variant and for the dual route. For example, STOP_CHANGE skips this row but gets the
        // stop-address row below.
        if (noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE
                || noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_AS_ABSENCE
                || noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_WITH_GUARDIAN
                || noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.DUAL_ROUTE) {
            addTitleValueView(getString(R.string.novelty_destination_route), novelty.getSelectedDestinationRoute().getName(), Novelty.NoveltyStep.ROUTE_DESTINATION).setOnClickListener(view -> updateDestinationRoute());
        }
        // The stop-address row is for the route-change and stop-change types, with or without a
        // guardian. ROUTE_CHANGE_AS_ABSENCE and DUAL_ROUTE do not get it.
        if (noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE
                || noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_WITH_GUARDIAN
                || noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.STOP_CHANGE
                || noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.STOP_CHANGE_WITH_GUARDIAN) {
            addTitleValueView(getString(R.string.novelty_stop_address), novelty.getStopAddress(), Novelty.NoveltyStep.STOP_ADDRESS).setOnClickListener(view -> updateStopAddress());
        }
        if (noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.PICKED_UP
                || noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_WITH_GUARDIAN
                || noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.STOP_CHANGE_WITH_GUARDIAN
                || noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_AS_ABSENCE
                || noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.GUARDIAN_CHANGED) {
            // Builds one line per person: the name, then the id in parentheses when the id is not
            // empty. For example, names [n1, n2] with ids [7, ""] give "n1 (7)\nn2" after trim.
            // The ids list is read with the same index, so it must be at least as long as the
            // names list.
            String peopleInChargeString = "";
            for (int i = 0; i < novelty.getPeopleInCharge().size(); i++) {
                peopleInChargeString += novelty.getPeopleInCharge().get(i) + (!novelty.getPeopleInChargeIds().get(i).isEmpty() ? (" (" + novelty.getPeopleInChargeIds().get(i) + ")") : "") + "\n";
            }
            // This row passes a null step, which is none of the three guarded steps, so its change
            // label shows whenever the dialog is in edit mode.
            addTitleValueView(getString(R.string.novelty_people_in_charge), peopleInChargeString.trim(), null).setOnClickListener(view -> updatePeopleInCharge());
        }
        if (noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.PICKED_UP) {
            // The pick-up time is formatted with the friendly time format, using the local zone
            // for both source and target.
            addTitleValueView(getString(R.string.novelty_pick_up_time), Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, novelty.getPickUpTime()), Novelty.NoveltyStep.PICK_UP_TIME).setOnClickListener(view -> updatePickUpTime());
        }
        if (noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_WITH_GUARDIAN
                || noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.STOP_CHANGE_WITH_GUARDIAN
                || noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_AS_ABSENCE) {
            // The reason row appears only for the two guardian changes and for the absence
            // variant.
            addTitleValueView(getString(R.string.novelty_reason), novelty.getReason(), Novelty.NoveltyStep.REASON).setOnClickListener(view -> updateReason());
        }
        if (noveltyCategory.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_AS_ABSENCE) {
            // For ROUTE_CHANGE_AS_ABSENCE, the pick-up time row comes after the reason row. For
            // PICKED_UP it is added by the block above.
            addTitleValueView(getString(R.string.novelty_pick_up_time), Operations.dateToString(Operations.FRIENDLY_TIME_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, novelty.getPickUpTime()), Novelty.NoveltyStep.PICK_UP_TIME).setOnClickListener(view -> updatePickUpTime());
        }
        Novelty.NoveltyDateCategory noveltyDateCategory = novelty.getSelectedDateCategory();
        // Only TEMPORAL is labelled temporal; any other value, null included, is shown as
        // permanent and takes the else branch below.
        addTitleValueView(getString(R.string.novelty_date_category), noveltyDateCategory == Novelty.NoveltyDateCategory.TEMPORAL ? getString(R.string.novelty_temporal) : getString(R.string.novelty_permanent), Novelty.NoveltyStep.DATE_CATEGORY).setOnClickListener(view -> updateNoveltyDateCategory());
        if (noveltyDateCategory == Novelty.NoveltyDateCategory.TEMPORAL) {
            // A temporal novelty shows a single date. A permanent one shows begin and end dates
            // plus a recurrence.
            addTitleValueView(getString(R.string.novelty_date), Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, novelty.getDate()), Novelty.NoveltyStep.DATE).setOnClickListener(view -> updateDate());
        } else {
            addTitleValueView(getString(R.string.novelty_begin_date), Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, novelty.getBeginDate()), Novelty.NoveltyStep.BEGIN_DATE).setOnClickListener(view -> updateBeginDate());
            addTitleValueView(getString(R.string.novelty_end_date), Operations.dateToString(Operations.FRIENDLY_DATE_FORMAT, Operations.LOCAL_TIME_ZONE, Operations.LOCAL_TIME_ZONE, novelty.getEndDate()), Novelty.NoveltyStep.END_DATE).setOnClickListener(view -> updateEndDate());
            Novelty.NoveltyPeriodicity noveltyDatePeriodicity = novelty.getSelectedPeriodicity();
            // Any periodicity other than MONTHLY is labelled weekly. A null step is passed here,
            // so the change label follows the edit flag alone.
            addTitleValueView(getString(R.string.novelty_periodicity), noveltyDatePeriodicity == Novelty.NoveltyPeriodicity.MONTHLY ? getString(R.string.novelty_monthly) : getString(R.string.novelty_weekly), null).setOnClickListener(view -> updateNoveltyDatePeriodicity());
            if (noveltyDatePeriodicity == Novelty.NoveltyPeriodicity.MONTHLY) {
                // A monthly recurrence shows the selected day number; the reset value -1 would be
                // shown as "-1".
                addTitleValueView(getString(R.string.novelty_day), String.valueOf(novelty.getSelectedDay()), Novelty.NoveltyStep.DAY).setOnClickListener(view -> updateDay());
            } else {
                // Each selected day is appended with ", ". The trim removes the trailing space and
                // the substring drops the final comma. For example, Monday and Friday give
                // "Monday, Friday, ", then "Monday, Friday," and finally "Monday, Friday". This
                // relies on at least one day being set.
                String weekDaysString = "";
                weekDaysString += (novelty.isMonday() ? (getString(R.string.complete_monday) + ", ") : "");
                weekDaysString += (novelty.isTuesday() ? (getString(R.string.complete_tuesday) + ", ") : "");
                weekDaysString += (novelty.isWednesday() ? (getString(R.string.complete_wednesday) + ", ") : "");
                weekDaysString += (novelty.isThursday() ? (getString(R.string.complete_thursday) + ", ") : "");
                weekDaysString += (novelty.isFriday() ? (getString(R.string.complete_friday) + ", ") : "");
                weekDaysString += (novelty.isSaturday() ? (getString(R.string.complete_saturday) + ", ") : "");
                weekDaysString += (novelty.isSunday() ? (getString(R.string.complete_sunday) + ", ") : "");
                weekDaysString = weekDaysString.trim();
                weekDaysString = weekDaysString.substring(0, weekDaysString.length() - 1);
                addTitleValueView(getString(R.string.novelty_week_days), weekDaysString, Novelty.NoveltyStep.WEEK_DAYS).setOnClickListener(view -> updateWeekDay());
                // The week count is passed as the format argument of the plural-free string
                // resource.
                addTitleValueView(getString(R.string.novelty_number_of_weeks), getString(R.string.novelty_number_of_weeks_value, novelty.getSelectedNumberOfWeeks()), Novelty.NoveltyStep.NUMBER_OF_WEEKS).setOnClickListener(view -> updateNumberOfWeeks());
            }
        }
        // The details row is always last, whatever the category.
        addTitleValueView(getString(R.string.novelty_details), novelty.getDetail(), Novelty.NoveltyStep.DETAIL).setOnClickListener(view -> updateDetails());
    }

    /**
     * Inflates one title/value row, adds it to the container and returns it so the caller can
     * attach the matching click handler. Inflating with a null parent means the row's root layout
     * attributes are not applied, and addView supplies default LinearLayout parameters.
     */
    private View addTitleValueView(String title, String value, Novelty.NoveltyStep noveltyStep) {
        View view = inflater.inflate(R.layout.step_row, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_value)).setText(value);
        // The change label appears only in edit mode. For every step except trackable, dependency
        // and date category (a null step counts as "every step"), it always appears. Those three
        // follow the same guards as updateTrackable, updateDependency and
        // updateNoveltyDateCategory, so the label shows exactly where a tap does something. A
        // single trackable, for example, shows no label and ignores taps.
        if (edit && (noveltyStep != Novelty.NoveltyStep.TRACKABLE && noveltyStep != Novelty.NoveltyStep.DEPENDENCY && noveltyStep != Novelty.NoveltyStep.DATE_CATEGORY
                || (noveltyStep == Novelty.NoveltyStep.TRACKABLE && OnTrackManager.getInstance().getTrackablesForNovelties().size() > 1)
                || (noveltyStep == Novelty.NoveltyStep.DEPENDENCY && (novelty.getNoveltyDependencies() == null || novelty.getNoveltyDependencies().size() > 1))
                || (noveltyStep == Novelty.NoveltyStep.DATE_CATEGORY && novelty.getSelectedNoveltyCategory().hasPermanentNovelties()))) {
            ((TextView) view.findViewById(R.id.tv_change)).setVisibility(View.VISIBLE);
        }
        llSteps.addView(view);
        return view;
    }

    /**
     * Posts the current novelty to the create-novelty service. The listener below turns each
     * outcome into a dialog, or hands it to ApplicationManager.
     */
    public void sendNovelty() {
        try {
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CREATE_NOVELTY), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse webserviceresponse) {
                    try {
                        // The body is parsed before the status code is checked, so a non-JSON body
                        // with any code goes to the JSONException handler and no status branch
                        // runs.
                        JSONObject response = new JSONObject(webserviceresponse.getData());
                        // HTTP 201 means the novelty was created. For ROUTE_CHANGE and
                        // ROUTE_CHANGE_WITH_GUARDIAN, an extra availability sentence is appended
                        // to the confirmation.
                        if (webserviceresponse.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                            String message = (novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE
                                    || novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_WITH_GUARDIAN) ?
                                    (getString(R.string.novelties_activity_novelty_sent) + ". " + getString(R.string.novelties_activity_availability)) :
                                    getString(R.string.novelties_activity_novelty_sent);
                            // Accepting the confirmation closes the summary and reloads the list.
                            // The cast requires the host activity to be NoveltiesActivity.
                            Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), message, getString(R.string.accept), false, () -> {
                                dismiss();
                                ((NoveltiesActivity) getActivity()).loadNovelties();
                            });
                        } else if (webserviceresponse.getResponseCode() == 418) {
                            Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), Operations.getString(response, KeyParameters.General.MESSAGE_KEY.getValue()), getString(R.string.accept), false, null);
                        } else if (webserviceresponse.getResponseCode() == 422 || webserviceresponse.getResponseCode() == HttpURLConnection.HTTP_CONFLICT) {
                            Dialogs.showHTTPError(getActivity(), response);
                        }
                    } catch (JSONException exception) {
                        ApplicationManager.onJsonError(getActivity(), exception);
                    }
                }

                @Override
                public void onTimeOutException(Exception exception) {
                    // Timeouts, network failures, server errors and unauthorized responses all
                    // leave this dialog open and defer to ApplicationManager.
                    ApplicationManager.onTimeOutException(getActivity());
                }

                @Override
                public void onNetworkException(Exception exception) {
                    ApplicationManager.onNetworkException(getActivity());
                }

                @Override
                public void onInternalServerError(WebServiceResponse webserviceresponse) {
                    ApplicationManager.onInternalServerError(getActivity());
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse webserviceresponse) {
                    ApplicationManager.onUnauthorizedError(getActivity());
                }

                @Override
                public void onMaintenance(WebServiceResponse webserviceresponse) {
                    // Maintenance is the only failure that closes the summary, and it does so
                    // before the app-wide maintenance handling runs.
                    Dialogs.dismissDialog(getActivity(), SummaryDialogFragment.this);
                    ApplicationManager.onMaintenance(getActivity());
                }
            });
            // The context and message are set so the web-service manager can show a loading
            // indicator.
            webServicesOptions.context = getActivity();
            webServicesOptions.message = getString(R.string.loading);
            // The whole novelty is sent as one JSON value under the novelty key. getJSONNovelty is
            // the call that can throw the format exception caught below.
            webServicesOptions.addKeyValue(KeyParameters.Novelty.KEY.getValue(), novelty.getJSONNovelty());
            WebServicesManager.post(webServicesOptions);
        } catch (WrongEntityFormatException weof) {
            weof.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(weof);
        }
    }

    // Métodos utilizados en el resumen para editar un campo

    private void updateDestinationRoute() {
        // The simple field editors below act only in edit mode and keep the summary open. Each
        // opens its editor over it and passes this fragment, since changing such a field leaves
        // the other rows valid.
        if (edit) {
            Dialogs.showSelectElementsForEditDialog(getActivity(), Novelty.NoveltyStep.ROUTE_DESTINATION, this);
        }
    }

    private void updateStopAddress() {
        if (edit) {
            // The stop address, reason and details share one text-input dialog, which is told the
            // field by its step.
            Dialogs.showNoveltyInputForSummaryDialog(getActivity(), Novelty.NoveltyStep.STOP_ADDRESS, this);
        }
    }

    private void updatePeopleInCharge() {
        if (edit) {
            // The people-in-charge editor works on both the names list and the ids list read by
            // build().
            Dialogs.showPeopleInChargeSummaryForEditDialog(getActivity(), this);
        }
    }

    private void updatePickUpTime() {
        if (edit) {
            // The pick-up time, the single date and the begin and end dates share one date editor,
            // which is told the field by its step.
            Dialogs.showNoveltyDateForEditDialog(getActivity(), Novelty.NoveltyStep.PICK_UP_TIME, this);
        }
    }

    private void updateReason() {
        if (edit) {
            Dialogs.showNoveltyInputForSummaryDialog(getActivity(), Novelty.NoveltyStep.REASON, this);
        }
    }

    private void updateDate() {
        if (edit) {
            Dialogs.showNoveltyDateForEditDialog(getActivity(), Novelty.NoveltyStep.DATE, this);
        }
    }

    private void updateBeginDate() {
        if (edit) {
            Dialogs.showNoveltyDateForEditDialog(getActivity(), Novelty.NoveltyStep.BEGIN_DATE, this);
        }
    }

    private void updateEndDate() {
        if (edit) {
            Dialogs.showNoveltyDateForEditDialog(getActivity(), Novelty.NoveltyStep.END_DATE, this);
        }
    }

    private void updateDay() {
        if (edit) {
            // The day, weekday and week-count steps reuse the selection dialog in edit form.
            Dialogs.showSelectElementsForEditDialog(getActivity(), Novelty.NoveltyStep.DAY, this);
        }
    }

    private void updateWeekDay() {
        if (edit) {
            Dialogs.showSelectElementsForEditDialog(getActivity(), Novelty.NoveltyStep.WEEK_DAYS, this);
        }
    }

    private void updateNumberOfWeeks() {
        if (edit) {
            Dialogs.showSelectElementsForEditDialog(getActivity(), Novelty.NoveltyStep.NUMBER_OF_WEEKS, this);
        }
    }

    private void updateDetails() {
        if (edit) {
            Dialogs.showNoveltyInputForSummaryDialog(getActivity(), Novelty.NoveltyStep.DETAIL, this);
        }
    }

    /**
     * The guard matches the change-label rule in addTitleValueView: with only one trackable there
     * is nothing to choose, so the tap does nothing. The method resets every field after the
     * trackable except the route, which is reselected along with it.
     */
    private void updateTrackable() {
        if (edit && OnTrackManager.getInstance().getTrackablesForNovelties().size() > 1) {
            // The summary is closed before resetting, and build() is not called. The step flow
            // that opens below is what fills the fields again.
            Dialogs.dismissDialog(getActivity(), this);
            // Cambiamos la variable que indica si estamos editando para que al último paso (confirmar todo) no lleguemos directamente al resumen
            novelty.setEditing(false);
            // Reiniciamos las variables que le indican al selector de pasos agregados en el momento de llenar la novedad
            novelty.setSelectedNoveltyCategory(null);
            // Each reset method clears only the fields that follow its step. Going down: trackable
            // clears category and below, route clears from category onward, dependency clears from
            // category, and category clears from destination route. The date category, periodicity
            // and days go back to TEMPORAL, MONTHLY and -1.
            novelty.setSelectedDependency(null);
            novelty.setSelectedRoute(null);
            novelty.setSelectedDestinationRoute(null);
            novelty.setStopAddress(null);
            novelty.getPeopleInCharge().clear();
            novelty.getPeopleInChargeIds().clear();
            novelty.setPickUpTime(null);
            novelty.setReason(null);
            novelty.setSelectedDateCategory(Novelty.NoveltyDateCategory.TEMPORAL);
            novelty.setDate(null);
            novelty.setBeginDate(null);
            novelty.setEndDate(null);
            novelty.setSelectedPeriodicity(Novelty.NoveltyPeriodicity.MONTHLY);
            novelty.setSelectedDay(-1);
            novelty.setMonday(false);
            novelty.setTuesday(false);
            novelty.setWednesday(false);
            novelty.setThursday(false);
            novelty.setFriday(false);
            novelty.setSaturday(false);
            novelty.setSunday(false);
            novelty.setSelectedNumberOfWeeks(-1);
            novelty.setDetail(null);
            // The ordinary step dialog is reopened at the trackable step without this fragment.
            Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.TRACKABLE);
        }
    }

    /**
     * Changing the route keeps the trackable and clears the dependency along with everything after
     * it, since dependency and category choices depend on the route.
     */
    private void updateRoute() {
        if (edit) {
            Dialogs.dismissDialog(getActivity(), this);
            // Cambiamos la variable que indica si estamos editando para que al último paso (confirmar todo) no lleguemos directamente al resumen
            novelty.setEditing(false);
            // Reiniciamos las variables que le indican al selector de pasos agregados en el momento de llenar la novedad
            novelty.setSelectedNoveltyCategory(null);
            novelty.setSelectedDependency(null);
            novelty.setSelectedDestinationRoute(null);
            novelty.setStopAddress(null);
            novelty.getPeopleInCharge().clear();
            novelty.getPeopleInChargeIds().clear();
            novelty.setPickUpTime(null);
            novelty.setReason(null);
            novelty.setSelectedDateCategory(Novelty.NoveltyDateCategory.TEMPORAL);
            novelty.setDate(null);
            novelty.setBeginDate(null);
            novelty.setEndDate(null);
            novelty.setSelectedPeriodicity(Novelty.NoveltyPeriodicity.MONTHLY);
            novelty.setSelectedDay(-1);
            novelty.setMonday(false);
            novelty.setTuesday(false);
            novelty.setWednesday(false);
            novelty.setThursday(false);
            novelty.setFriday(false);
            novelty.setSaturday(false);
            novelty.setSunday(false);
            novelty.setSelectedNumberOfWeeks(-1);
            novelty.setDetail(null);
            Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.ROUTE);
        }
    }

    /**
     * Same guard as the dependency change label: the tap acts when the dependency list is null or
     * has more than one entry. The route and trackable survive this reset.
     */
    private void updateDependency() {
        if (edit && (novelty.getNoveltyDependencies() == null || novelty.getNoveltyDependencies().size() > 1)) {
            Dialogs.dismissDialog(getActivity(), this);
            // Cambiamos la variable que indica si estamos editando para que al último paso (confirmar todo) no lleguemos directamente al resumen
            novelty.setEditing(false);
            // Reiniciamos las variables que le indican al selector de pasos agregados en el momento de llenar la novedad
            novelty.setSelectedNoveltyCategory(null);
            novelty.setSelectedDestinationRoute(null);
            novelty.setStopAddress(null);
            novelty.getPeopleInCharge().clear();
            novelty.getPeopleInChargeIds().clear();
            novelty.setPickUpTime(null);
            novelty.setReason(null);
            novelty.setSelectedDateCategory(Novelty.NoveltyDateCategory.TEMPORAL);
            novelty.setDate(null);
            novelty.setBeginDate(null);
            novelty.setEndDate(null);
            novelty.setSelectedPeriodicity(Novelty.NoveltyPeriodicity.MONTHLY);
            novelty.setSelectedDay(-1);
            novelty.setMonday(false);
            novelty.setTuesday(false);
            novelty.setWednesday(false);
            novelty.setThursday(false);
            novelty.setFriday(false);
            novelty.setSaturday(false);
            novelty.setSunday(false);
            novelty.setSelectedNumberOfWeeks(-1);
            novelty.setDetail(null);
            // Unlike the other reset paths, the dependency step reopens through the edit variant
            // of the selection dialog and receives this fragment, even though the summary was just
            // dismissed.
            Dialogs.showSelectElementsForEditDialog(getActivity(), Novelty.NoveltyStep.DEPENDENCY, this);
        }
    }

    /**
     * Keeps the category itself, because the dialog below reselects it, and clears every field
     * whose presence depends on the category type.
     */
    private void updateNoveltyCategory() {
        if (edit) {
            Dialogs.dismissDialog(getActivity(), this);
            // Cambiamos la variable que indica si estamos editando para que al último paso (confirmar todo) no lleguemos directamente al resumen
            novelty.setEditing(false);
            // Reiniciamos las variables que le indican al selector de pasos agregados en el momento de llenar la novedad
            novelty.setSelectedDestinationRoute(null);
            novelty.setStopAddress(null);
            novelty.getPeopleInCharge().clear();
            novelty.getPeopleInChargeIds().clear();
            novelty.setPickUpTime(null);
            novelty.setReason(null);
            novelty.setSelectedDateCategory(Novelty.NoveltyDateCategory.TEMPORAL);
            novelty.setDate(null);
            novelty.setBeginDate(null);
            novelty.setEndDate(null);
            novelty.setSelectedPeriodicity(Novelty.NoveltyPeriodicity.MONTHLY);
            novelty.setSelectedDay(-1);
            novelty.setMonday(false);
            novelty.setTuesday(false);
            novelty.setWednesday(false);
            novelty.setThursday(false);
            novelty.setFriday(false);
            novelty.setSaturday(false);
            novelty.setSunday(false);
            novelty.setSelectedNumberOfWeeks(-1);
            novelty.setDetail(null);
            Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.NOVELTY_CATEGORY);
        }
    }

    private void updateNoveltyDateCategory() {
        // The tap acts only when the category allows permanent novelties, matching the
        // change-label rule. Otherwise a novelty can only be temporal.
        if (edit && novelty.getSelectedNoveltyCategory().hasPermanentNovelties()) {
            Dialogs.dismissDialog(getActivity(), this);
            // Cambiamos la variable que indica si estamos editando para que al último paso (confirmar todo) no lleguemos directamente al resumen
            novelty.setEditing(false);
            // Keeps the chosen date category and clears the dates, the recurrence and the detail
            // that follow it in the flow.
            novelty.setDate(null);
            novelty.setBeginDate(null);
            novelty.setEndDate(null);
            novelty.setSelectedPeriodicity(Novelty.NoveltyPeriodicity.MONTHLY);
            novelty.setSelectedDay(-1);
            novelty.setMonday(false);
            novelty.setTuesday(false);
            novelty.setWednesday(false);
            novelty.setThursday(false);
            novelty.setFriday(false);
            novelty.setSaturday(false);
            novelty.setSunday(false);
            novelty.setSelectedNumberOfWeeks(-1);
            novelty.setDetail(null);
            Dialogs.showSelectDateCategoryDialog(getActivity());
        }
    }

    /**
     * Changing between monthly and weekly clears the day, weekdays, week count and detail, since
     * each periodicity uses different fields.
     */
    private void updateNoveltyDatePeriodicity() {
        if (edit) {
            Dialogs.dismissDialog(getActivity(), this);
            // Cambiamos la variable que indica si estamos editando para que al último paso (confirmar todo) no lleguemos directamente al resumen
            novelty.setEditing(false);
            novelty.setSelectedDay(-1);
            novelty.setMonday(false);
            novelty.setTuesday(false);
            novelty.setWednesday(false);
            novelty.setThursday(false);
            novelty.setFriday(false);
            novelty.setSaturday(false);
            novelty.setSunday(false);
            novelty.setSelectedNumberOfWeeks(-1);
            novelty.setDetail(null);
            // The periodicity dialog restarts the flow from that step; the summary is not rebuilt
            // here.
            Dialogs.showSelectPeriodicityDialog(getActivity());
        }
    }

}
