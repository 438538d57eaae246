/*
 * Opens and closes the app's dialog fragments from any thread. Each public show method casts the
 * given context to an Activity and posts a runnable with runOnUiThread. The runnable builds the
 * fragment with its constructor or a newInstance factory, sets whether it can be cancelled, and
 * passes it to showDialogOld. showDialogOld adds the fragment under a string tag and commits with
 * state loss allowed, unless the activity is finishing. dismissDialog undoes this with a remove
 * transaction under the same finishing guard. showHTTPError turns a web-service error response
 * into an information dialog, and closeIfRebuilt lets a dialog close itself after the system
 * rebuilds it.
 */
package co.pellavio.ontrack.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Issue;
import co.pellavio.ontrack.entities.IssueTicket;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.fragments.ActiveRoutesDialogFragment;
import co.pellavio.ontrack.fragments.AddAreaReviewDialogFragment;
import co.pellavio.ontrack.fragments.AddAreaSelectOrganizationDialogFragment;
import co.pellavio.ontrack.fragments.AddAreaSelectRoutesDialogFragment;
import co.pellavio.ontrack.fragments.AddAreaSetAreaTypeDialogFragment;
import co.pellavio.ontrack.fragments.AddAreaSetRadiusAndAreaDialogFragment;
import co.pellavio.ontrack.fragments.AddAreaTypeNameDialogFragment;
import co.pellavio.ontrack.fragments.AnnouncementsDialogFragment;
import co.pellavio.ontrack.fragments.ChangePasswordDialogFragment;
import co.pellavio.ontrack.fragments.DemoDialogFragment;
import co.pellavio.ontrack.fragments.HealthPriorityDialogFragment;
import co.pellavio.ontrack.fragments.HealthReportEmployeesDialogFragment;
import co.pellavio.ontrack.fragments.HealthReportRoutesElementsDialogFragment;
import co.pellavio.ontrack.fragments.HealthReportStudentsDialogFragment;
import co.pellavio.ontrack.fragments.HealthReportTrackablesElementsDialogFragment;
import co.pellavio.ontrack.fragments.HealthReportVehiclesDialogFragment;
import co.pellavio.ontrack.fragments.IncidentsDialogFragment;
import co.pellavio.ontrack.fragments.InformationDialogFragment;
import co.pellavio.ontrack.fragments.InputDialogFragment;
import co.pellavio.ontrack.fragments.IssueTicketDialogFragment;
import co.pellavio.ontrack.fragments.LoadingDialogFragment;
import co.pellavio.ontrack.fragments.MessagesAndTutorialsDialogFragment;
import co.pellavio.ontrack.fragments.NewIncidentsDialogFragment;
import co.pellavio.ontrack.fragments.NotificationFiltersDialogFragment;
import co.pellavio.ontrack.fragments.NotificationSettingsDialogFragment;
import co.pellavio.ontrack.fragments.ReviewDialogFragment;
import co.pellavio.ontrack.fragments.SelectIdentificationTypeDialogFragment;
import co.pellavio.ontrack.fragments.SelectIncidentsDateDialogFragment;
import co.pellavio.ontrack.fragments.SelectScheduleVisitDialogFragment;
import co.pellavio.ontrack.fragments.SelectTrackableDialogFragment;
import co.pellavio.ontrack.fragments.SetTimeDialogFragment;
import co.pellavio.ontrack.fragments.TextAreaDialogFragment;
import co.pellavio.ontrack.fragments.TwoOptionsInformationDialogFragment;
import co.pellavio.ontrack.fragments.market.SelectBankDialogFragment;
import co.pellavio.ontrack.fragments.market.SelectCityDialogFragment;
import co.pellavio.ontrack.fragments.novelty.NewNoveltyDateDialogFragment;
import co.pellavio.ontrack.fragments.novelty.NewSelectElementDialogFragment;
import co.pellavio.ontrack.fragments.novelty.NoveltiesOrganizationsDialogFragment;
import co.pellavio.ontrack.fragments.novelty.NoveltyActionsDialogFragment;
import co.pellavio.ontrack.fragments.novelty.NoveltyDateDialogFragment;
import co.pellavio.ontrack.fragments.novelty.NoveltyInputDialogFragment;
import co.pellavio.ontrack.fragments.novelty.PeopleInChargeSummaryDialogFragment;
import co.pellavio.ontrack.fragments.novelty.SelectDateCategoryDialogFragment;
import co.pellavio.ontrack.fragments.novelty.SelectElementDialogFragment;
import co.pellavio.ontrack.fragments.novelty.SelectPeriodicityDialogFragment;
import co.pellavio.ontrack.fragments.novelty.SummaryDialogFragment;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.fragments.NoOptionDialogFragment;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields of its own; every method is static and works only through the context it is given.
 * Callers must pass an Activity, and for the add and remove transactions a FragmentActivity, not
 * an application or service context, or the casts throw ClassCastException. showNoOptionDialog's
 * longer overload is inherited from the module's Dialogs class.
 */
public class Dialogs extends global.ontrack.utilsmodule.Dialogs {

    /**
     * Returns the fragment at once so the caller can later hand it to dismissDialog. The add may
     * still be waiting on the UI thread when this returns: runOnUiThread runs the runnable inline
     * only on the UI thread and posts it from any other thread.
     */
    public static LoadingDialogFragment showLoadingDialogOld(Context context, String text) {
        final LoadingDialogFragment loadingDialogFragment = LoadingDialogFragment.newInstance(text);
        // Set before the fragment is added, so a back press or a touch outside the loading dialog
        // cannot close it; only an explicit dismiss removes it.
        loadingDialogFragment.setCancelable(false);
        ((Activity) context).runOnUiThread(() -> showDialogOld(
                context, loadingDialogFragment, "loadingDialogFragment"));

        return loadingDialogFragment;
    }

    /**
     * Nothing is built until the runnable runs on the UI thread. cancelable decides whether a back
     * press or an outside touch may close the dialog, and the listener goes unchanged to the
     * factory. showHTTPError calls this with cancelable false and a null listener.
     */
    public static void showInformationDialog(Context context,
                                             String title,
                                             String text,
                                             String buttonText,
                                             boolean cancelable,
                                             InformationDialogFragment.InformationDialogButtonListener listener) {
        ((Activity) context).runOnUiThread(() -> {
            InformationDialogFragment informationDialogFragment = InformationDialogFragment.newInstance(
                    title, text, buttonText, listener);
            informationDialogFragment.setCancelable(cancelable);
            showDialogOld(context, informationDialogFragment, "informationDialogFragment");
        });
    }

    /**
     * Same flow as showInformationDialog with a second button label. Both labels and the listener
     * go to the factory unchanged, and the caller's cancelable value is applied to the fragment as
     * given.
     */
    public static void showTwoOptionsInformationDialog(Context context,
                                             String title,
                                             String text,
                                             String firstButtonText,
                                             String secondButtonText,
                                             boolean cancelable,
                                             TwoOptionsInformationDialogFragment.TwoOptionsInformationDialogButtonListener listener) {
        ((Activity) context).runOnUiThread(() -> {
            TwoOptionsInformationDialogFragment twoOptionsInformationDialogFragment =
                    TwoOptionsInformationDialogFragment.newInstance(title, text, firstButtonText, secondButtonText, listener);
            twoOptionsInformationDialogFragment.setCancelable(cancelable);
            showDialogOld(
                    context, twoOptionsInformationDialogFragment, "twoOptionsInformationDialogFragment");
        });
    }

    /**
     * Built with the no-argument constructor, so it starts with no values from the caller. It is
     * cancelable, so a back press closes it without any callback from this class.
     */
    public static void showSelectTrackableDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            SelectTrackableDialogFragment selectTrackableDialogFragment = new SelectTrackableDialogFragment();
            selectTrackableDialogFragment.setCancelable(true);
            showDialogOld(context, selectTrackableDialogFragment, "selectTrackableDialogFragment");
        });
    }

    /**
     * Non-cancelable, unlike the trackable picker above, so only the fragment's own controls can
     * close it.
     */
    public static void showActiveRoutesDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            ActiveRoutesDialogFragment activeRoutesDialogFragment = new ActiveRoutesDialogFragment();
            activeRoutesDialogFragment.setCancelable(false);
            showDialogOld(context, activeRoutesDialogFragment, "activeRoutesDialogFragment");
        });
    }

    /**
     * The caller supplies an IncidentsDialogFragment instance, and the factory receives that same
     * object. The date picker is cancelable, so a back press closes it and leaves the incidents
     * fragment untouched by this class.
     */
    public static void showSelectIncidentsDateDialog(Context context, IncidentsDialogFragment incidentsDialogFragment) {
        ((Activity) context).runOnUiThread(() -> {
            SelectIncidentsDateDialogFragment selectDateDialogFragment = SelectIncidentsDateDialogFragment.
                    newInstance(incidentsDialogFragment);
            selectDateDialogFragment.setCancelable(true);
            showDialogOld(context, selectDateDialogFragment, "selectIncidentsDateDialogFragment");
        });
    }

    /**
     * Built with the no-argument constructor and cancelable. An instance of this fragment type is
     * what showSelectIncidentsDateDialog takes as its second argument.
     */
    public static void showIncidentsDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            IncidentsDialogFragment incidentsDialogFragment = new IncidentsDialogFragment();
            incidentsDialogFragment.setCancelable(true);
            showDialogOld(context, incidentsDialogFragment, "incidentsDialogFragment");
        });
    }

    /**
     * Cancelable like the older incidents dialog. Its own tag, newIncidentsDialogFragment, keeps
     * the two apart when looked up with findFragmentByTag.
     */
    public static void showNewIncidentsDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            NewIncidentsDialogFragment incidentsDialogFragment =
                    new NewIncidentsDialogFragment();
            incidentsDialogFragment.setCancelable(true);
            showDialogOld(context, incidentsDialogFragment, "newIncidentsDialogFragment");
        });
    }

    /**
     * Cancelable, and no listener is passed, so the caller gets no callback from this method when
     * the settings dialog closes.
     */
    public static void showNotificationSettingsDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            NotificationSettingsDialogFragment notificationSettingsDialogFragment =
                    new NotificationSettingsDialogFragment();
            notificationSettingsDialogFragment.setCancelable(true);
            showDialogOld(context, notificationSettingsDialogFragment, "notificationSettingsDialogFragment");
        });
    }

    /**
     * filtersListener goes to newInstance unchanged. The dialog is non-cancelable, so a back press
     * or an outside touch cannot close it without passing through the fragment's own controls.
     */
    public static void showNotificationFiltersDialog(Context context,
                                                     NotificationFiltersDialogFragment.FiltersListener filtersListener) {
        ((Activity) context).runOnUiThread(() -> {
            NotificationFiltersDialogFragment notificationFiltersDialogFragment =
                    NotificationFiltersDialogFragment.newInstance(filtersListener);
            notificationFiltersDialogFragment.setCancelable(false);
            showDialogOld(context, notificationFiltersDialogFragment, "notificationFiltersDialogFragment");
        });
    }

    /**
     * The add-area methods from here on take only the context, pass nothing into the fragment and
     * make it non-cancelable. Which add-area dialog opens after another is therefore decided
     * outside this class.
     */
    public static void showAddAreaSelectOrganizationDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            AddAreaSelectOrganizationDialogFragment addAreaSelectOrganizationDialogFragment
                    = new AddAreaSelectOrganizationDialogFragment();
            addAreaSelectOrganizationDialogFragment.setCancelable(false);
            showDialogOld(context, addAreaSelectOrganizationDialogFragment,
                    "addAreaSelectOrganizationDialogFragment");
        });
    }

    /**
     * Non-cancelable area type name dialog, built with no caller values.
     */
    public static void showAddAreaTypeNameDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            AddAreaTypeNameDialogFragment addAreaTypeNameDialogFragment = new AddAreaTypeNameDialogFragment();
            addAreaTypeNameDialogFragment.setCancelable(false);
            showDialogOld(context, addAreaTypeNameDialogFragment, "addAreaTypeNameDialogFragment");
        });
    }

    /**
     * Non-cancelable area type selector, built with no caller values.
     */
    public static void showAddAreaSetAreaTypeDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            AddAreaSetAreaTypeDialogFragment addAreaSetAreaTypeDialogFragment = new AddAreaSetAreaTypeDialogFragment();
            addAreaSetAreaTypeDialogFragment.setCancelable(false);
            showDialogOld(context, addAreaSetAreaTypeDialogFragment, "addAreaSetAreaTypeDialogFragment");
        });
    }

    /**
     * Opens AddAreaSetRadiusAndAreaDialogFragment, non-cancelable and with no caller values.
     */
    public static void showAddSetRadiusAndAreaDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            AddAreaSetRadiusAndAreaDialogFragment addAreaSetRadiusAndAreaDialogFragment
                    = new AddAreaSetRadiusAndAreaDialogFragment();
            addAreaSetRadiusAndAreaDialogFragment.setCancelable(false);
            showDialogOld(context, addAreaSetRadiusAndAreaDialogFragment,
                    "addAreaSetRadiusAndAreaDialogFragment");
        });
    }

    /**
     * Non-cancelable review step of the add-area dialogs; it receives no values from the caller.
     */
    public static void showAddAreaReviewDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            AddAreaReviewDialogFragment addAreaReviewDialogFragment = new AddAreaReviewDialogFragment();
            addAreaReviewDialogFragment.setCancelable(false);
            showDialogOld(context, addAreaReviewDialogFragment, "addAreaReviewDialogFragment");
        });
    }

    /**
     * Non-cancelable route selector in the add-area group, built with its no-argument constructor.
     */
    public static void showAddAreaSelectRoutesDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            AddAreaSelectRoutesDialogFragment addAreaSelectRoutesDialogFragment
                    = new AddAreaSelectRoutesDialogFragment();
            addAreaSelectRoutesDialogFragment.setCancelable(false);
            showDialogOld(context, addAreaSelectRoutesDialogFragment,
                    "addAreaSelectRoutesDialogFragment");
        });
    }

    /**
     * Non-cancelable, so only the fragment's own controls can close the password dialog; no
     * listener is passed, so the caller gets no result from here.
     */
    public static void showChangePasswordDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            ChangePasswordDialogFragment changePasswordDialogFragment
                    = new ChangePasswordDialogFragment();
            changePasswordDialogFragment.setCancelable(false);
            showDialogOld(context, changePasswordDialogFragment,
                    "changePasswordDialogFragment");
        });
    }

    /**
     * Non-cancelable and built without arguments. An instance of it is what
     * showAnnouncementsDialog takes as its second argument.
     */
    public static void showMessagesAndTutorialsDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            MessagesAndTutorialsDialogFragment messagesAndTutorialsDialogFragment
                    = new MessagesAndTutorialsDialogFragment();
            messagesAndTutorialsDialogFragment.setCancelable(false);
            showDialogOld(context, messagesAndTutorialsDialogFragment,
                    "messagesAndTutorialsDialogFragment");
        });
    }

    /**
     * Hands the caller's MessagesAndTutorialsDialogFragment instance to the announcements factory
     * unchanged; the announcements dialog is non-cancelable.
     */
    public static void showAnnouncementsDialog(Context context,
                                               MessagesAndTutorialsDialogFragment messagesAndTutorialsDialogFragment) {
        ((Activity) context).runOnUiThread(() -> {
            AnnouncementsDialogFragment announcementsDialogFragment =
                    AnnouncementsDialogFragment.newInstance(messagesAndTutorialsDialogFragment);
            announcementsDialogFragment.setCancelable(false);
            showDialogOld(context, announcementsDialogFragment, "announcementsDialogFragment");
        });
    }

    /**
     * Both the issue and its ticket go to the factory unchanged; the dialog is non-cancelable.
     */
    public static void showIssueTicketDialog(Context context, Issue issue,
                                             IssueTicket issueTicket) {
        ((Activity) context).runOnUiThread(() -> {
            IssueTicketDialogFragment issueTicketDialogFragment =
                    IssueTicketDialogFragment.newInstance(issue, issueTicket);
            issueTicketDialogFragment.setCancelable(false);
            showDialogOld(context, issueTicketDialogFragment, "issueTicketDialogFragment");
        });
    }

    /**
     * Opens the element selector for one novelty step. showSelectElementsForEditDialog builds the
     * same fragment class under the same tag, adding a SummaryDialogFragment argument.
     */
    public static void showSelectElementsDialog(Context context, Novelty.NoveltyStep noveltyStep) {
        ((Activity) context).runOnUiThread(() -> {
            SelectElementDialogFragment selectElementDialogFragment =
                    SelectElementDialogFragment.newInstance(noveltyStep);
            selectElementDialogFragment.setCancelable(false);
            showDialogOld(context, selectElementDialogFragment, "selectElementDialogFragment");
        });
    }

    /**
     * Driven by the caller's title, element list, singleElement flag and listener rather than by a
     * novelty step. It uses its own tag, newSelectElementDialogFragment, and is non-cancelable.
     */
    public static void showNewSelectElementsDialog(Context context, String title, boolean singleElement,
                                                   ArrayList<Object> elements,
                                                   NewSelectElementDialogFragment.OnElementSelectedListener listener) {
        ((Activity) context).runOnUiThread(() -> {
            NewSelectElementDialogFragment selectElementDialogFragment =
                    NewSelectElementDialogFragment.newInstance(title, singleElement, elements, listener);
            selectElementDialogFragment.setCancelable(false);
            showDialogOld(context, selectElementDialogFragment, "newSelectElementDialogFragment");
        });
    }

    /**
     * Non-cancelable picker whose only input is the listener passed to newInstance.
     */
    public static void showSelectIdentificationTypeDialog(Context context,
                                                          SelectIdentificationTypeDialogFragment.OnIDTypeSelectedListener onIDTypeSelectedListener) {
        ((Activity) context).runOnUiThread(() -> {
            SelectIdentificationTypeDialogFragment selectIdentificationTypeDialogFragment =
                    SelectIdentificationTypeDialogFragment.newInstance(onIDTypeSelectedListener);
            selectIdentificationTypeDialogFragment.setCancelable(false);
            showDialogOld(context, selectIdentificationTypeDialogFragment, "selectIdentificationTypeDialogFragment");
        });
    }

    /**
     * Non-cancelable bank picker; the listener goes to newInstance unchanged.
     */
    public static void showSelectBankDialog(Context context, SelectBankDialogFragment.OnBankSelectedListener onBankSelectedListener) {
        ((Activity) context).runOnUiThread(() -> {
            SelectBankDialogFragment selectBankDialogFragment =
                    SelectBankDialogFragment.newInstance(onBankSelectedListener);
            selectBankDialogFragment.setCancelable(false);
            showDialogOld(context, selectBankDialogFragment, "selectBankDialogFragment");
        });
    }

    /**
     * Non-cancelable city picker; the listener goes to newInstance unchanged.
     */
    public static void showSelectCityDialog(Context context, SelectCityDialogFragment.OnCitySelectedListener onCitySelectedListener) {
        ((Activity) context).runOnUiThread(() -> {
            SelectCityDialogFragment selectCityDialogFragment =
                    SelectCityDialogFragment.newInstance(onCitySelectedListener);
            selectCityDialogFragment.setCancelable(false);
            showDialogOld(context, selectCityDialogFragment, "selectCityDialogFragment");
        });
    }

    /**
     * Non-cancelable schedule-visit picker built from the listener alone.
     */
    public static void showSelectScheduleVisitDialog(Context context,
                                                          SelectScheduleVisitDialogFragment.OnScheduleVisitSelectedListener onScheduleVisitSelectedListener) {
        ((Activity) context).runOnUiThread(() -> {
            SelectScheduleVisitDialogFragment selectScheduleVisitDialogFragment =
                    SelectScheduleVisitDialogFragment.newInstance(onScheduleVisitSelectedListener);
            selectScheduleVisitDialogFragment.setCancelable(false);
            showDialogOld(context, selectScheduleVisitDialogFragment, "selectScheduleVisitDialogFragment");
        });
    }

    /**
     * Title, the caller's element list and the listener go to the factory in that order; the
     * dialog is non-cancelable.
     */
    public static void showHealthReportTrackablesElementsDialog(Context context, String title, ArrayList<Object> elements,
                                                             HealthReportTrackablesElementsDialogFragment.OnElementSelectedListener listener) {
        ((Activity) context).runOnUiThread(() -> {
            HealthReportTrackablesElementsDialogFragment healthReportTrackablesElementsDialogFragment =
                    HealthReportTrackablesElementsDialogFragment.newInstance(title, elements , listener);
            healthReportTrackablesElementsDialogFragment.setCancelable(false);
            showDialogOld(context, healthReportTrackablesElementsDialogFragment, "healthReportTrackablesElementsDialogFragment");
        });
    }

    /**
     * Takes no element list, only title, listener and singleElement, and passes them to the
     * factory in that order; the dialog is non-cancelable.
     */
    public static void showHealthReportStudentsElementsDialog(Context context, String title,
                                                HealthReportStudentsDialogFragment.OnElementSelectedListener listener, boolean singleElement) {
        ((Activity) context).runOnUiThread(() -> {
            HealthReportStudentsDialogFragment healthReportStudentsDialogFragment =
                    HealthReportStudentsDialogFragment.newInstance(title, listener, singleElement);
            healthReportStudentsDialogFragment.setCancelable(false);
            showDialogOld(context, healthReportStudentsDialogFragment, "healthReportStudentsDialogFragment");
        });
    }

    /**
     * Same argument order as the students variant (title, listener, singleElement); the dialog is
     * non-cancelable.
     */
    public static void showHealthReportEmployeesElementsDialog(Context context, String title,
                                                               HealthReportEmployeesDialogFragment.OnElementSelectedListener listener, boolean singleElement) {
        ((Activity) context).runOnUiThread(() -> {
            HealthReportEmployeesDialogFragment healthReportEmployeesDialogFragment =
                    HealthReportEmployeesDialogFragment.newInstance(title, listener, singleElement);
            healthReportEmployeesDialogFragment.setCancelable(false);
            showDialogOld(context, healthReportEmployeesDialogFragment, "healthReportEmployeesDialogFragment");
        });
    }

    /**
     * Has no singleElement flag and no element list; only title and listener reach the factory.
     * The dialog is non-cancelable.
     */
    public static void showHealthReportVehiclesElementsDialog(Context context, String title,
                                                              HealthReportVehiclesDialogFragment.OnElementSelectedListener listener) {
        ((Activity) context).runOnUiThread(() -> {
            HealthReportVehiclesDialogFragment healthReportVehiclesDialogFragment =
                    HealthReportVehiclesDialogFragment.newInstance(title, listener);
            healthReportVehiclesDialogFragment.setCancelable(false);
            showDialogOld(context, healthReportVehiclesDialogFragment, "healthReportVehiclesDialogFragment");
        });
    }

    /**
     * Same shape as the trackables variant: title, the caller's element list, then the listener.
     * The dialog is non-cancelable.
     */
    public static void showHealthReportRoutesElementsDialog(Context context, String title, ArrayList<Object> elements,
                                                                 HealthReportRoutesElementsDialogFragment.OnElementSelectedListener listener) {
        ((Activity) context).runOnUiThread(() -> {
            HealthReportRoutesElementsDialogFragment healthReportRoutesElementsDialogFragment =
                    HealthReportRoutesElementsDialogFragment.newInstance(title, elements , listener);
            healthReportRoutesElementsDialogFragment.setCancelable(false);
            showDialogOld(context, healthReportRoutesElementsDialogFragment, "healthReportRoutesElementsDialogFragment");
        });
    }

    /**
     * Edit variant of showSelectElementsDialog. It uses the same fragment class and tag, and
     * passes the caller's SummaryDialogFragment to the two-argument newInstance.
     */
    public static void showSelectElementsForEditDialog(Context context, Novelty.NoveltyStep noveltyStep,
                                                       SummaryDialogFragment summaryDialogFragment) {
        ((Activity) context).runOnUiThread(() -> {
            SelectElementDialogFragment selectElementDialogFragment =
                    SelectElementDialogFragment.newInstance(noveltyStep, summaryDialogFragment);
            selectElementDialogFragment.setCancelable(false);
            showDialogOld(context, selectElementDialogFragment, "selectElementDialogFragment");
        });
    }

    /**
     * Builds the novelty input dialog from a single novelty step; the dialog is non-cancelable.
     */
    public static void showNoveltyInputDialog(Context context, Novelty.NoveltyStep noveltyStep) {
        ((Activity) context).runOnUiThread(() -> {
            NoveltyInputDialogFragment noveltyInputDialogFragment =
                    NoveltyInputDialogFragment.newInstance(noveltyStep);
            noveltyInputDialogFragment.setCancelable(false);
            showDialogOld(context, noveltyInputDialogFragment, "selectElementDialogFragment");
        });
    }

    /**
     * Edit variant of showNoveltyInputDialog that also passes the caller's SummaryDialogFragment
     * to the two-argument factory.
     */
    public static void showNoveltyInputForSummaryDialog(Context context, Novelty.NoveltyStep noveltyStep,
                                                        SummaryDialogFragment summaryDialogFragment) {
        ((Activity) context).runOnUiThread(() -> {
            NoveltyInputDialogFragment noveltyInputDialogFragment =
                    NoveltyInputDialogFragment.newInstance(noveltyStep, summaryDialogFragment);
            noveltyInputDialogFragment.setCancelable(false);
            showDialogOld(context, noveltyInputDialogFragment, "selectElementDialogFragment");
        });
    }

    /**
     * Built with the no-argument constructor, so no summary fragment is attached;
     * showPeopleInChargeSummaryForEditDialog is the variant that passes one.
     */
    public static void showPeopleInChargeSummaryDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            PeopleInChargeSummaryDialogFragment peopleInChargeSummaryDialogFragment =
                    new PeopleInChargeSummaryDialogFragment();
            peopleInChargeSummaryDialogFragment.setCancelable(false);
            showDialogOld(context, peopleInChargeSummaryDialogFragment, "peopleInChargeSummaryDialogFragment");
        });
    }

    /**
     * Passes the caller's SummaryDialogFragment to newInstance under the same tag as the plain
     * people-in-charge dialog.
     */
    public static void showPeopleInChargeSummaryForEditDialog(Context context,
                                                              SummaryDialogFragment summaryDialogFragment) {
        ((Activity) context).runOnUiThread(() -> {
            PeopleInChargeSummaryDialogFragment peopleInChargeSummaryDialogFragment =
                    PeopleInChargeSummaryDialogFragment.newInstance(summaryDialogFragment);
            peopleInChargeSummaryDialogFragment.setCancelable(false);
            showDialogOld(context, peopleInChargeSummaryDialogFragment, "peopleInChargeSummaryDialogFragment");
        });
    }

    /**
     * Builds the date dialog from a novelty step alone; showNoveltyDateForEditDialog adds a
     * summary fragment under the same tag.
     */
    public static void showNoveltyDateDialog(Context context, Novelty.NoveltyStep noveltyStep) {
        ((Activity) context).runOnUiThread(() -> {
            NoveltyDateDialogFragment noveltyDateDialogFragment =
                    NoveltyDateDialogFragment.newInstance(noveltyStep);
            noveltyDateDialogFragment.setCancelable(false);
            showDialogOld(context, noveltyDateDialogFragment, "noveltyDateDialogFragment");
        });
    }

    /**
     * All date bounds come from the caller as DateTime values. date, minDate and maxDate go to the
     * factory in that order, after title and dateType and before the listener. The dialog is
     * non-cancelable and uses its own tag, newNoveltyDateDialogFragment.
     */
    public static void showNewNoveltyDateDialog(Context context, String title, NewNoveltyDateDialogFragment.DateType dateType,
                                                DateTime date, DateTime minDate, DateTime maxDate,
                                                NewNoveltyDateDialogFragment.OnDateSelectedListener listener) {
        ((Activity) context).runOnUiThread(() -> {
            NewNoveltyDateDialogFragment noveltyDateDialogFragment =
                    NewNoveltyDateDialogFragment.newInstance(title, dateType, date, minDate,
                            maxDate, listener);
            noveltyDateDialogFragment.setCancelable(false);
            showDialogOld(context, noveltyDateDialogFragment, "newNoveltyDateDialogFragment");
        });
    }

    /**
     * Edit variant of showNoveltyDateDialog that passes the caller's SummaryDialogFragment to the
     * two-argument factory.
     */
    public static void showNoveltyDateForEditDialog(Context context,
                                                    Novelty.NoveltyStep noveltyStep,
                                                    SummaryDialogFragment summaryDialogFragment) {
        ((Activity) context).runOnUiThread(() -> {
            NoveltyDateDialogFragment noveltyDateDialogFragment =
                    NoveltyDateDialogFragment.newInstance(noveltyStep, summaryDialogFragment);
            noveltyDateDialogFragment.setCancelable(false);
            showDialogOld(context, noveltyDateDialogFragment, "noveltyDateDialogFragment");
        });
    }

    /**
     * Non-cancelable date category selector built with no caller values.
     */
    public static void showSelectDateCategoryDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            SelectDateCategoryDialogFragment selectDateCategoryDialogFragment =
                    new SelectDateCategoryDialogFragment();
            selectDateCategoryDialogFragment.setCancelable(false);
            showDialogOld(context, selectDateCategoryDialogFragment, "selectDateCategoryDialogFragment");
        });
    }

    /**
     * Non-cancelable health priority dialog built with no caller values.
     */
    public static void showHealthPriorityDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            HealthPriorityDialogFragment healthPriorityDialogFragment =
                    new HealthPriorityDialogFragment();
            healthPriorityDialogFragment.setCancelable(false);
            showDialogOld(context, healthPriorityDialogFragment, "healthPriorityDialogFragment");
        });
    }

    /**
     * Non-cancelable periodicity selector built with no caller values.
     */
    public static void showSelectPeriodicityDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            SelectPeriodicityDialogFragment selectPeriodicityDialogFragment =
                    new SelectPeriodicityDialogFragment();
            selectPeriodicityDialogFragment.setCancelable(false);
            showDialogOld(context, selectPeriodicityDialogFragment, "selectPeriodicityDialogFragment");
        });
    }

    /**
     * The editable flag is the only value passed to the summary factory. The summary instance
     * built here is what the edit-variant methods above take as their last argument.
     */
    public static void showSummaryDialog(Context context, boolean editable) {
        ((Activity) context).runOnUiThread(() -> {
            SummaryDialogFragment selectPeriodicityDialogFragment =
                    SummaryDialogFragment.newInstance(editable);
            selectPeriodicityDialogFragment.setCancelable(false);
            showDialogOld(context, selectPeriodicityDialogFragment, "summaryDialogFragment");
        });
    }

    /**
     * Non-cancelable organizations dialog built with its no-argument constructor.
     */
    public static void showNoveltiesOrganizationsDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            NoveltiesOrganizationsDialogFragment noveltiesOrganizationsDialogFragment
                    = new NoveltiesOrganizationsDialogFragment();
            noveltiesOrganizationsDialogFragment.setCancelable(false);
            showDialogOld(context, noveltiesOrganizationsDialogFragment, "noveltiesOrganizationsDialogFragment");
        });
    }

    /**
     * The caller's Novelty object goes to the actions factory unchanged; the dialog is
     * non-cancelable.
     */
    public static void showNoveltyActionsDialog(Context context, Novelty novelty) {
        ((Activity) context).runOnUiThread(() -> {
            NoveltyActionsDialogFragment noveltyActionsDialogFragment
                    = NoveltyActionsDialogFragment.newInstance(novelty);
            noveltyActionsDialogFragment.setCancelable(false);
            showDialogOld(context, noveltyActionsDialogFragment, "noveltyActionsDialogFragment");
        });
    }

    /**
     * Guarded by the static ReviewDialogFragment.showing flag, which is read on the calling
     * thread. While the flag is true, a call returns without posting anything. The flag is set
     * only inside the UI-thread runnable, so two calls made before that runnable runs both pass
     * the check.
     */
    public static void showReviewDialog(Context context, DateTime lastREviewDate) {
        if (!ReviewDialogFragment.showing) {
            ((Activity) context).runOnUiThread(() -> {
                ReviewDialogFragment reviewDialogFragment =
                        ReviewDialogFragment.newInstance(lastREviewDate);
                reviewDialogFragment.setCancelable(false);
                // Set just before the add is handed to showDialogOld. Calls made after this point
                // skip the dialog; this method only ever sets the flag to true.
                ReviewDialogFragment.showing = true;
                showDialogOld(context, reviewDialogFragment, "selectProductDialogFragment");
            });
        }
    }

    /**
     * Non-cancelable demo dialog built with no caller values.
     */
    public static void showDemoDialog(Context context) {
        ((Activity) context).runOnUiThread(() -> {
            DemoDialogFragment demoDialogFragment = new DemoDialogFragment();
            demoDialogFragment.setCancelable(false);
            showDialogOld(context, demoDialogFragment, "demoDialogFragment");
        });
    }

    /**
     * Title, initial text and listener go to the factory in that order; the dialog is
     * non-cancelable.
     */
    public static void showTextAreaDialog(Context context, String title, String text,
                                          TextAreaDialogFragment.TextAreaDialogFragmentListener listener) {
        ((Activity) context).runOnUiThread(() -> {
            TextAreaDialogFragment textAreaDialogFragment = TextAreaDialogFragment.newInstance(title,
                    text, listener);
            textAreaDialogFragment.setCancelable(false);
            showDialogOld(context, textAreaDialogFragment, "textAreaDialogFragment");
        });
    }

    /**
     * Every argument, including cancelable, is passed to newInstance in the order of the parameter
     * list.
     */
    public static void showInputDialog(Context context, String title, String text, String hint,
                                       String acceptText, String cancelText,
                                       InputDialogFragment.InputType inputType, boolean cancelable,
                                       InputDialogFragment.InputDialogButtonListener listener) {
        ((Activity) context).runOnUiThread(() -> {
            InputDialogFragment inputDialogFragment = InputDialogFragment.newInstance(title, text, hint,
                    acceptText, cancelText, inputType, cancelable, listener);
            // The DialogFragment's own cancel flag is always false here, whatever the caller
            // passes as cancelable. A back press or an outside touch therefore does not close the
            // dialog, and the cancelable argument reaches the fragment only through its factory.
            inputDialogFragment.setCancelable(false);
            showDialogOld(context, inputDialogFragment, "inputDialogFragment");
        });
    }

    /**
     * One of the few cancelable dialogs: a back press closes the time picker, and this class does
     * not call the accept listener in that case.
     */
    public static void showSetTimeDialog(Context context, SetTimeDialogFragment.OnAcceptListener setTimeListener) {
        ((Activity) context).runOnUiThread(() -> {
            SetTimeDialogFragment setTimeDialogFragment =
                    SetTimeDialogFragment.newInstance(setTimeListener);
            setTimeDialogFragment.setCancelable(true);
            showDialogOld(context, setTimeDialogFragment, "setTimeDialogFragment");
        });
    }

    /**
     * Reads the service id and error code from the response, then shows the string resource whose
     * name equals the error code. For a user-friendly error the code must match a string resource
     * name in this package. Otherwise getIdentifier returns 0 and getString throws
     * Resources.NotFoundException. For other errors an unmatched code is shown with no text. The
     * declared JSONException comes from getBoolean when the user-friendly key is missing or is not
     * a boolean.
     */
    public static void showHTTPError(Context context, JSONObject result) throws JSONException {
        // Both values are read before the branch, but serviceId is used only on the
        // non-user-friendly path. The resource lookups run on the calling thread; only the dialog
        // creation moves to the UI thread, through showInformationDialog.
        String serviceId = Operations.getString(result, KeyParameters.WebServices.WS_SERVICE_ID_KEY.getValue());
        String errorCode = Operations.getString(result, KeyParameters.WebServices.WS_ERROR_CODE_KEY.getValue());
        String errorMessage;

        //If the error is user friendly, show its localized message, else show error code with the message.
        if (result.getBoolean(KeyParameters.WebServices.WS_USER_FRIENDLY_KEY.getValue())) {
            //  Show the string resource named after the error code
            int resId = context.getResources().getIdentifier(errorCode,
                    "string", context.getPackageName());
            errorMessage = context.getString(resId);

            // errorMessage fills the format argument of ws_error_user_friendly_message, under the
            // title R.string.ontrack_says. The dialog is non-cancelable and has no listener, so
            // its single button is the only way out.
            showInformationDialog(context, context.getString(R.string.ontrack_says),
                    context.getString(R.string.ws_error_user_friendly_message, errorMessage),
                    context.getString(R.string.accept), false, null);
        } else {
            // Show error code
            int resId = context.getResources().getIdentifier(errorCode,
                    "string", context.getPackageName());
            // Example: errorCode "E12" with no matching string resource gives resId 0 and an empty
            // errorMessage, so the message argument becomes "E12: ". A matching resource adds its
            // text after the colon.
            errorMessage = resId != 0 ? context.getString(resId) : "";

            // ws_error_message takes two format arguments, the service id and the "code: text"
            // string. The dialog gets the generic error title and cannot be cancelled.
            showInformationDialog(context, context.getString(R.string.ws_error_title),
                    context.getString(R.string.ws_error_message, serviceId,
                            errorCode + ": " + errorMessage),
                    context.getString(R.string.accept), false, null);
        }
    }

    /**
     * Adds the fragment with no container, which is how a DialogFragment shows itself through a
     * transaction. The tag does not prevent duplicates: each call adds a new instance even when
     * one with the same tag is already present.
     */
    private static void showDialogOld(Context context, DialogFragment dialogFragment, String tag) {
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialogFragment, tag);
        // While the activity is finishing, the transaction is built but never committed, so the
        // dialog is dropped and the caller is not told.
        if (!((Activity) context).isFinishing()) {
            try {
                // commitAllowingStateLoss lets the add go through after onSaveInstanceState, where
                // commit would throw IllegalStateException; a dialog added then may be missing
                // after the activity is restored. Any exception from the commit is caught and
                // ignored, so callers get no sign that nothing was shown.
                ft.commitAllowingStateLoss();
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Removes the exact instance given, so callers must keep the object a show method returned or
     * created, as showLoadingDialogOld returns it. Unlike the show methods, this runs on the
     * calling thread without runOnUiThread.
     */
    public static void dismissDialog(Context context, DialogFragment dialogFragment) {
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(dialogFragment);
        // Uses the same guard as showDialogOld: no commit while the activity is finishing, and the
        // remove is committed with state loss allowed. Any exception from the commit is ignored.
        if (!((Activity) context).isFinishing()) {
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * For a dialog's onCreate. A dialog rebuilt by the system (after a rotation) has lost the
     * listener and values that it keeps only in fields: it closes unseen, and the screen offers it
     * again.
     */
    public static void closeIfRebuilt(DialogFragment dialogFragment, Bundle savedInstanceState) {
        // savedInstanceState is non-null only when the fragment is being recreated from saved
        // state, which is the case where its field-held listener and values are empty.
        if (savedInstanceState != null) {
            // Turned off before dismiss so the fragment does not build a dialog window of its own
            // before it is removed.
            dialogFragment.setShowsDialog(false);
            dialogFragment.dismiss();
        }
    }

    /**
     * Fills the inherited overload with this app's layout R.layout.dialog_fragment_no_option and
     * the view ids inside it, then the caller's view. The two null arguments are passed unchanged.
     */
    public static NoOptionDialogFragment showNoOptionDialog(Context context, String title,
                                                            String text, View view) {
        return showNoOptionDialog(context, title, text,
                R.layout.dialog_fragment_no_option, R.id.iv_close, R.id.tv_title, R.id.tv_message,
                R.id.sv_scroll, R.id.ll_container, null, null, view);
    }
}
