/*
 * Runs one step of a wizard that builds the current novelty, which OnTrackManager holds: picking a
 * trackable, route, dependency, novelty category, destination route, day of the month, week days
 * or number of weeks. onCreateDialog reads the shared Novelty, sets the title, button labels and
 * list for the step passed to newInstance, and either fills the list locally or starts a
 * web-service request whose callback stores the result on the novelty and calls setElements. List
 * taps go through elementSelected, which writes the choice straight into the shared Novelty. The
 * first button steps back, clearing this step's choice and opening the previous step's dialog, or
 * ends the flow. The second button validates the choice and opens the next step through Dialogs,
 * or, when the novelty is being edited, returns to the summary by calling
 * summaryDialogFragment.build().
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.DependenciesAdapter;
import co.pellavio.ontrack.adapters.NoveltyCategoriesAdapter;
import co.pellavio.ontrack.adapters.NoveltyDestinationRoutesAdapter;
import co.pellavio.ontrack.adapters.NoveltyRoutesAdapter;
import co.pellavio.ontrack.adapters.NoveltyStringsAdapter;
import co.pellavio.ontrack.adapters.NoveltyTrackablesAdapter;
import co.pellavio.ontrack.entities.Dependency;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.entities.NoveltyCategory;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher so that the search box can filter the destination-route list; no other
 * step reacts to typing.
 */
public class SelectElementDialogFragment extends DialogFragment implements TextWatcher {

    /**
     * The same Novelty instance that OnTrackManager holds, read in onCreateDialog. Every click
     * handler reads and writes it, so they all depend on onCreateDialog having run first.
     */
    private Novelty novelty;
    /**
     * Picks the branch in every switch of this class. Only the newInstance factories set it; a
     * fragment made with the bare constructor has it null, and a switch on a null enum throws
     * NullPointerException.
     */
    private Novelty.NoveltyStep noveltyStep;
    /**
     * Its adapter is chosen per step and, for fetched steps, replaced again in setElements. The
     * handlers cast getAdapter() to the adapter type of the current step, so the step and the
     * adapter type must stay paired.
     */
    private ListView lvElements;
    /**
     * Shown only by setElements, and only when the fetched list for the step is empty; it then
     * holds a message built from the names of the earlier selections.
     */
    private TextView tvNoElements;
    /**
     * Made visible only for the destination-route step, the only step whose text changes are acted
     * on in onTextChanged.
     */
    private EditText etSearch;
    /**
     * Set only by the two-argument factory. secondOptionClicked calls build() on it whenever the
     * novelty is editing, so dialogs opened while editing need this reference.
     */
    private SummaryDialogFragment summaryDialogFragment;

    /**
     * Public no-argument constructor, which the fragment framework requires; the step and summary
     * reference come from the factories instead.
     */
    public SelectElementDialogFragment() {

    }

    /**
     * Factory for the forward creation flow, with no summary to return to.
     */
    public static SelectElementDialogFragment newInstance(Novelty.NoveltyStep noveltyStep) {
        SelectElementDialogFragment selectElementDialogFragment = new SelectElementDialogFragment();
        selectElementDialogFragment.noveltyStep = noveltyStep;
        return selectElementDialogFragment;
    }

    /**
     * Factory for changing one value from the summary: the summary dialog is kept so the second
     * button can rebuild it once the new value is chosen.
     */
    public static SelectElementDialogFragment newInstance(Novelty.NoveltyStep noveltyStep, SummaryDialogFragment summaryDialogFragment) {
        SelectElementDialogFragment selectElementDialogFragment = new SelectElementDialogFragment();
        selectElementDialogFragment.noveltyStep = noveltyStep;
        selectElementDialogFragment.summaryDialogFragment = summaryDialogFragment;
        return selectElementDialogFragment;
    }

    /**
     * Builds the view, wires the list, search box and both buttons, and then configures the
     * content for noveltyStep. Fetched steps return a dialog with an empty list, which is filled
     * later by setElements from the response callback.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme gives the dialog a transparent frame; the dimming behind the dialog is added
        // separately in onStart.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container once setView
        // attaches the view.
        View view = layoutInflater.inflate(R.layout.dialog_fragment_select_element, null);
        builder.setView(view);

        // Must be read before the switch below, since most branches check isEditing() or read
        // earlier selections to build their request parameters.
        novelty = OnTrackManager.getInstance().getCurrentNovelty();

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        etSearch = view.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(this);
        lvElements = view.findViewById(R.id.lv_elements);
        // Only the adapter view and the position are passed on; elementSelected resolves the
        // tapped item through the adapter view.
        lvElements.setOnItemClickListener((adapterView, view1, i, l) -> elementSelected(adapterView, i));
        tvNoElements = view.findViewById(R.id.tv_no_elements);
        Button bFirstOption = view.findViewById(R.id.b_first_option);
        // The first button is the back or cancel action; its label is set per step below.
        bFirstOption.setOnClickListener(view12 -> firstOptionClicked());
        Button bSecondOption = view.findViewById(R.id.b_second_option);
        // The second button is the next or change action; its label is set per step below.
        bSecondOption.setOnClickListener(view13 -> secondOptionClicked());

        // Each branch sets title, message and button labels. When the novelty is editing, most
        // branches label the buttons Cancel and Change, because the second button then returns to
        // the summary instead of advancing.
        switch (noveltyStep) {
            // First step of the flow, so its buttons are always Cancel and Next; the adapter takes
            // no arguments here.
            case TRACKABLE: {
                tvTitle.setText(getString(R.string.novelties_activity_select_trackable_title));
                tvMessage.setText(getString(R.string.novelties_activity_select_trackable_message));
                lvElements.setAdapter(new NoveltyTrackablesAdapter());
                bFirstOption.setText(getString(R.string.cancel));
                bSecondOption.setText(getString(R.string.next));
                break;
            }
            // With exactly one trackable there is no trackable step to return to, so the first
            // button reads Cancel. This matches firstOptionClicked, which ends the flow in that
            // case instead of reopening the trackable step.
            case ROUTE: {
                tvTitle.setText(getString(R.string.novelties_activity_select_route_title));
                tvMessage.setText(getString(R.string.novelties_activity_select_route_message));
                lvElements.setAdapter(new NoveltyRoutesAdapter());
                if (!novelty.isEditing()) {
                    if (OnTrackManager.getInstance().getTrackablesForNovelties().size() == 1) {
                        bFirstOption.setText(getString(R.string.cancel));
                    } else {
                        bFirstOption.setText(getString(R.string.back));
                    }
                    bSecondOption.setText(getString(R.string.next));
                } else {
                    bFirstOption.setText(getString(R.string.cancel));
                    bSecondOption.setText(getString(R.string.change));
                }
                break;
            }
            // Destination routes come from the server. The search box is shown here, and the list
            // adapter is only created in setElements after the response arrives.
            case ROUTE_DESTINATION: {
                tvTitle.setText(getString(R.string.novelties_activity_select_route_destination_title));
                tvMessage.setText(getString(R.string.novelties_activity_select_route_destination_message));
                etSearch.setVisibility(View.VISIBLE);
                if (!novelty.isEditing()) {
                    bFirstOption.setText(getString(R.string.back));
                    bSecondOption.setText(getString(R.string.next));
                } else {
                    bFirstOption.setText(getString(R.string.cancel));
                    bSecondOption.setText(getString(R.string.change));
                }
                // The listener handles each outcome of the request: the parsed response, a
                // timeout, a network error, a server error, an authorization error and
                // maintenance.
                WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_ROUTES_OF_ORGANIZATION), true, new WebServicesManager.WebServiceResponseListener() {
                    @Override
                    public void onResponse(WebServiceResponse webServiceResponse) {
                        try {
                            // The body is parsed before the status code is checked, so a body that
                            // is not JSON goes to onJsonError whatever the code. Status codes
                            // other than 200 and 422 do nothing in this callback.
                            JSONObject jsonObject = new JSONObject(webServiceResponse.getData());
                            if (webServiceResponse.getResponseCode() == 200) {
                                ArrayList<Route> routes = new ArrayList<>();
                                // A 200 response is expected to carry the routes array; if it is
                                // missing, getJSONArray throws and the JSONException branch
                                // handles it.
                                JSONArray jsonArray = jsonObject.getJSONArray(KeyParameters.Route.ROUTES_KEY.getValue());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        Route route = new Route(jsonArray.getJSONObject(i), false);
                                        // Keeps a route when the selected category allows all
                                        // route types, or when the allowed type matches the
                                        // route's type. For example, a category limited to
                                        // DELIVERY keeps only DELIVERY routes and drops PICK_UP
                                        // ones.
                                        if ((OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().getAllowedRouteTypes() == NoveltyCategory.NoveltyCategoryRouteType.ALL) ||
                                                (OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().getAllowedRouteTypes() == NoveltyCategory.NoveltyCategoryRouteType.PICK_UP && route.getType() == Route.RouteType.PICK_UP) ||
                                                (OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().getAllowedRouteTypes() == NoveltyCategory.NoveltyCategoryRouteType.DELIVERY && route.getType() == Route.RouteType.DELIVERY)) {
                                            routes.add(route);
                                        }
                                    } catch (WrongEntityFormatException e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                }
                                // setElements builds the adapter and the empty-list message for
                                // this step from novelty.getNoveltyRoutes().
                                setElements();
                            } else if (webServiceResponse.getResponseCode() == 422)
                                Dialogs.showHTTPError(getActivity(), jsonObject);
                        } catch (JSONException e) {
                            ApplicationManager.onJsonError(getActivity(), e);
                        }
                    }

                    @Override
                    public void onTimeOutException(Exception e) {
                        ApplicationManager.onTimeOutException(getActivity());
                    }

                    @Override
                    public void onNetworkException(Exception e) {
                        ApplicationManager.onNetworkException(getActivity());
                    }

                    @Override
                    public void onInternalServerError(WebServiceResponse webServiceResponse) {
                        ApplicationManager.onInternalServerError(getActivity());
                    }

                    @Override
                    public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                        ApplicationManager.onUnauthorizedError(getActivity());
                    }

                    @Override
                    public void onMaintenance(WebServiceResponse webServiceResponse) {
                        // Maintenance closes this dialog before the app-wide maintenance handling,
                        // so the wizard step does not remain on screen over it.
                        Dialogs.dismissDialog(getActivity(), SelectElementDialogFragment.this);
                        ApplicationManager.onMaintenance(getActivity());
                    }
                });
                // The request runs against the activity, with the loading text as its message.
                options.context = getActivity();
                options.message = getString(R.string.loading);
                // The request needs the trackable's organization, the origin route and the chosen
                // category. The forward flow only reaches this step after the trackable, route and
                // category steps have each required a non-null selection.
                options.addKeyValue(KeyParameters.Organization.FK_ORGANIZATION_KEY.getValue(), String.valueOf(novelty.getSelectedTrackable().getOrganization().getId()));
                options.addKeyValue(KeyParameters.Route.FK_ROUTE_KEY.getValue(), String.valueOf(novelty.getSelectedRoute().getId()));
                options.addKeyValue(KeyParameters.Novelty.FK_NOVELTY_SUBTYPE_KEY.getValue(), String.valueOf(novelty.getSelectedNoveltyCategory().getId()));
                WebServicesManager.get(options);
                break;
            }
            // Dependencies are fetched from the server. setElements may skip this step
            // automatically, as explained there.
            case DEPENDENCY: {
                tvTitle.setText(getString(R.string.novelties_activity_select_dependency_title));
                tvMessage.setText(getString(R.string.novelties_activity_select_dependency_message));
                if (!novelty.isEditing()) {
                    bFirstOption.setText(getString(R.string.back));
                    bSecondOption.setText(getString(R.string.next));
                } else {
                    bFirstOption.setText(getString(R.string.cancel));
                    bSecondOption.setText(getString(R.string.change));
                }
                WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_DEPENDENCIES), true, new WebServicesManager.WebServiceResponseListener() {
                    @Override
                    public void onResponse(WebServiceResponse webServiceResponse) {
                        try {
                            JSONObject jsonObject = new JSONObject(webServiceResponse.getData());
                            if (webServiceResponse.getResponseCode() == 200) {
                                ArrayList<Dependency> dependencies = new ArrayList<>();
                                // When the response flag equals 1, a local Dependency with id 0
                                // and the transport label is put first. If the server list is
                                // empty, that entry is the only one, and setElements then selects
                                // it without showing the list.
                                if (jsonObject.getInt(KeyParameters.NoveltyCategory.ALLOW_TRANSPORT_KEY.getValue()) == 1) {
                                    Dependency dependency = new Dependency(0, getString(R.string.novelty_transport_dependency), "");
                                    dependencies.add(dependency);
                                }
                                // Server dependencies are appended after the optional transport
                                // entry, in response order.
                                JSONArray jsonArray = jsonObject.getJSONArray(KeyParameters.Dependency.DEPENDENCIES_KEY.getValue());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        Dependency dependency = new Dependency(jsonArray.getJSONObject(i));
                                        dependencies.add(dependency);
                                    } catch (WrongEntityFormatException e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                }
                                // Stored on the shared novelty because setElements reads the list
                                // from there, and the back action of the category step uses its
                                // size to decide whether this step was shown.
                                OnTrackManager.getInstance().getCurrentNovelty().setNoveltyDependencies(dependencies);
                                // May advance the wizard straight away if exactly one dependency
                                // came back.
                                setElements();
                            } else if (webServiceResponse.getResponseCode() == 422)
                                Dialogs.showHTTPError(getActivity(), jsonObject);
                        } catch (JSONException e) {
                            ApplicationManager.onJsonError(getActivity(), e);
                        }
                    }

                    @Override
                    public void onTimeOutException(Exception e) {
                        ApplicationManager.onTimeOutException(getActivity());
                    }

                    @Override
                    public void onNetworkException(Exception e) {
                        ApplicationManager.onNetworkException(getActivity());
                    }

                    @Override
                    public void onInternalServerError(WebServiceResponse webServiceResponse) {
                        ApplicationManager.onInternalServerError(getActivity());
                    }

                    @Override
                    public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                        ApplicationManager.onUnauthorizedError(getActivity());
                    }

                    @Override
                    public void onMaintenance(WebServiceResponse webServiceResponse) {
                        Dialogs.dismissDialog(getActivity(), SelectElementDialogFragment.this);
                        ApplicationManager.onMaintenance(getActivity());
                    }
                });
                options.context = getActivity();
                options.message = getString(R.string.loading);
                // Aquí está haciendo una llamada al web service para obtener las dependencias.
                options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(novelty.getSelectedTrackable().getOrganization().getId()));
                options.addKeyValue(KeyParameters.Trackable.CODE_KEY.getValue(), novelty.getSelectedTrackable().getCode());
                options.addKeyValue(KeyParameters.Route.ID_ROUTE_KEY.getValue(), String.valueOf(novelty.getSelectedRoute().getId()));
                WebServicesManager.get(options);
                break;
            }
            // Categories are fetched for the chosen organization, route and dependency. Unlike
            // most steps, the button labels here do not depend on isEditing().
            case NOVELTY_CATEGORY: {
                tvTitle.setText(getString(R.string.novelties_activity_select_novelty_category_title));
                tvMessage.setText(getString(R.string.novelties_activity_select_novelty_category_message));
                bFirstOption.setText(R.string.back);
                bSecondOption.setText(getString(R.string.next));

                WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_NOVELTY_CATEGORIES), true, new WebServicesManager.WebServiceResponseListener() {
                    @Override
                    public void onResponse(WebServiceResponse webServiceResponse) {
                        try {
                            JSONObject jsonObject = new JSONObject(webServiceResponse.getData());
                            if (webServiceResponse.getResponseCode() == 200) {
                                ArrayList<NoveltyCategory> noveltyCategories = new ArrayList<>();
                                // Each array entry becomes a NoveltyCategory; malformed entries
                                // are skipped in the same way as for routes.
                                JSONArray jsonArray = jsonObject.getJSONArray(KeyParameters.NoveltyCategory.NOVELTY_SUBTYPES_KEY.getValue());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        NoveltyCategory noveltyCategory = new NoveltyCategory(jsonArray.getJSONObject(i));
                                        noveltyCategories.add(noveltyCategory);
                                    } catch (WrongEntityFormatException e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                }
                                // setElements reads this list for the empty-list check and then
                                // creates the categories adapter.
                                OnTrackManager.getInstance().getCurrentNovelty().setNoveltyCategories(noveltyCategories);
                                setElements();
                            } else if (webServiceResponse.getResponseCode() == 422)
                                Dialogs.showHTTPError(getActivity(), jsonObject);
                        } catch (JSONException e) {
                            ApplicationManager.onJsonError(getActivity(), e);
                        }
                    }

                    @Override
                    public void onTimeOutException(Exception e) {
                        ApplicationManager.onTimeOutException(getActivity());
                    }

                    @Override
                    public void onNetworkException(Exception e) {
                        ApplicationManager.onNetworkException(getActivity());
                    }

                    @Override
                    public void onInternalServerError(WebServiceResponse webServiceResponse) {
                        ApplicationManager.onInternalServerError(getActivity());
                    }

                    @Override
                    public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                        ApplicationManager.onUnauthorizedError(getActivity());
                    }

                    @Override
                    public void onMaintenance(WebServiceResponse webServiceResponse) {
                        Dialogs.dismissDialog(getActivity(), SelectElementDialogFragment.this);
                        ApplicationManager.onMaintenance(getActivity());
                    }
                });
                options.context = getActivity();
                options.message = getString(R.string.loading);
                options.addKeyValue(KeyParameters.Organization.FK_ORGANIZATION_KEY.getValue(), String.valueOf(novelty.getSelectedTrackable().getOrganization().getId()));
                options.addKeyValue(KeyParameters.Route.FK_ROUTE_KEY.getValue(), String.valueOf(novelty.getSelectedRoute().getId()));
                // For the local transport dependency this sends id 0, since that is the id given
                // to it when the list was built.
                options.addKeyValue(KeyParameters.Dependency.FK_DEPENDENCY_KEY.getValue(), String.valueOf(novelty.getSelectedDependency().getId()));
                WebServicesManager.get(options);
                break;
            }
            // Day of the month, chosen locally from the strings "1" to "31". Row index equals day
            // minus one, and that mapping is used both here and in elementSelected.
            case DAY: {
                tvTitle.setText(getString(R.string.novelties_activity_select_day_title));
                tvMessage.setText(getString(R.string.novelties_activity_select_day_message));
                if (!novelty.isEditing()) {
                    bFirstOption.setText(getString(R.string.back));
                    bSecondOption.setText(getString(R.string.next));
                } else {
                    bFirstOption.setText(getString(R.string.cancel));
                    bSecondOption.setText(getString(R.string.change));
                }

                ArrayList<String> days = new ArrayList<>();
                for (int i = 1; i <= 31; i++) {
                    days.add(String.valueOf(i));
                }

                lvElements.setAdapter(new NoveltyStringsAdapter(days));
                // A value of -1 means no day has been chosen. Otherwise the matching row is
                // marked; for example, a stored day of 15 marks row 14.
                if (novelty.getSelectedDay() != -1) {
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).addValue(novelty.getSelectedDay() - 1);
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).notifyDataSetChanged();
                }
                break;
            }
            // Rows run from Sunday at index 0 to Saturday at index 6. The indices passed to
            // addValue below must follow this order.
            case WEEK_DAYS: {
                tvTitle.setText(getString(R.string.novelties_activity_select_week_days_title));
                tvMessage.setText(getString(R.string.novelties_activity_select_week_days_message));
                if (!novelty.isEditing()) {
                    bFirstOption.setText(getString(R.string.back));
                    bSecondOption.setText(getString(R.string.next));
                } else {
                    bFirstOption.setText(getString(R.string.cancel));
                    bSecondOption.setText(getString(R.string.change));
                }
                ArrayList<String> days = new ArrayList<>();
                days.add(String.valueOf(getString(R.string.complete_sunday)));
                days.add(String.valueOf(getString(R.string.complete_monday)));
                days.add(String.valueOf(getString(R.string.complete_tuesday)));
                days.add(String.valueOf(getString(R.string.complete_wednesday)));
                days.add(String.valueOf(getString(R.string.complete_thursday)));
                days.add(String.valueOf(getString(R.string.complete_friday)));
                days.add(String.valueOf(getString(R.string.complete_saturday)));
                lvElements.setAdapter(new NoveltyStringsAdapter(days));
                // Marks every day already flagged on the novelty, so a step reopened through Back
                // or from the summary shows the earlier choice. Several rows can be marked here.
                if (novelty.isSunday())
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).addValue(0);
                if (novelty.isMonday())
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).addValue(1);
                if (novelty.isTuesday())
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).addValue(2);
                if (novelty.isWednesday())
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).addValue(3);
                if (novelty.isThursday())
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).addValue(4);
                if (novelty.isFriday())
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).addValue(5);
                if (novelty.isSaturday())
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).addValue(6);
                ((NoveltyStringsAdapter) lvElements.getAdapter()).notifyDataSetChanged();
                break;
            }
            // Number of weeks, from the strings "1" to "10", with the same index mapping as days;
            // for example, a stored value of 3 marks row 2.
            case NUMBER_OF_WEEKS: {
                tvTitle.setText(getString(R.string.novelties_activity_select_weeks_title));
                tvMessage.setText(getString(R.string.novelties_activity_select_weeks_message));
                if (!novelty.isEditing()) {
                    bFirstOption.setText(getString(R.string.back));
                    bSecondOption.setText(getString(R.string.next));
                } else {
                    bFirstOption.setText(getString(R.string.cancel));
                    bSecondOption.setText(getString(R.string.change));
                }
                ArrayList<String> weeks = new ArrayList<>();
                for (int i = 1; i <= 10; i++) {
                    weeks.add(String.valueOf(i));
                }
                lvElements.setAdapter(new NoveltyStringsAdapter(weeks));
                if (novelty.getSelectedNumberOfWeeks() != -1) {
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).addValue(novelty.getSelectedNumberOfWeeks() - 1);
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).notifyDataSetChanged();
                }
                break;
            }
        }
        // Returned before any request has answered, so fetched steps first appear with an empty
        // list.
        return builder.create();
    }

    /**
     * Dimming is set here because the dialog's window exists once super.onStart() has run.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // dimAmount ranges from 0 for no dimming to 1 for full black; 0.60 darkens the content
        // behind the dialog by sixty percent.
        layoutParams.dimAmount = 0.60f;
        // Without FLAG_DIM_BEHIND the window ignores dimAmount. The flag is OR-ed in so that the
        // window's other flags are kept.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }

    /**
     * Passes each change of the search text to the destination-route adapter's Filter. The cast
     * requires the adapter that setElements installs for that step.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (noveltyStep) {
            case ROUTE_DESTINATION: {
                ((NoveltyDestinationRoutesAdapter) lvElements.getAdapter()).getFilter().filter(s);
                break;
            }
        }
    }

    /**
     * Required by TextWatcher; filtering reacts only to onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Required by TextWatcher; nothing is done after the text is edited.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Writes the tapped item into the shared novelty and then calls notifyDataSetChanged so the
     * list redraws its marking. For object steps each tap replaces the previous choice.
     */
    private void elementSelected(AdapterView<?> parent, int position) {
        switch (noveltyStep) {
            case TRACKABLE: {
                // The item is read from the adapter view at the tapped position, which returns the
                // adapter's item at that position.
                novelty.setSelectedTrackable((Trackable) parent.getItemAtPosition(position));
                ((NoveltyTrackablesAdapter) lvElements.getAdapter()).notifyDataSetChanged();
                break;
            }
            case NOVELTY_CATEGORY: {
                novelty.setSelectedNoveltyCategory((NoveltyCategory) parent.getItemAtPosition(position));
                ((NoveltyCategoriesAdapter) lvElements.getAdapter()).notifyDataSetChanged();
                break;
            }
            case DEPENDENCY: {
                novelty.setSelectedDependency((Dependency) parent.getItemAtPosition(position));
                ((DependenciesAdapter) lvElements.getAdapter()).notifyDataSetChanged();
                break;
            }
            case ROUTE: {
                novelty.setSelectedRoute((Route) parent.getItemAtPosition(position));
                ((NoveltyRoutesAdapter) lvElements.getAdapter()).notifyDataSetChanged();
                break;
            }
            case ROUTE_DESTINATION: {
                // The item is read from the adapter, so if the search filter has narrowed the
                // list, the route taken is the one shown at that position.
                novelty.setSelectedDestinationRoute((Route) parent.getItemAtPosition(position));
                ((NoveltyDestinationRoutesAdapter) lvElements.getAdapter()).notifyDataSetChanged();
                break;
            }
            case DAY: {
                // Single choice with toggle. Tapping an unmarked row clears the other marks, marks
                // this row and stores its number; tapping the marked row unmarks it and stores -1.
                // For example, tapping row 4 stores day 5, and tapping it again stores -1.
                if (!((NoveltyStringsAdapter) lvElements.getAdapter()).hasValue(position)) {
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).clear();
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).addValue(position);
                    // The row text is the day number itself, so parsing "5" yields 5.
                    novelty.setSelectedDay(Integer.parseInt((String) parent.getItemAtPosition(position)));
                } else {
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).removeValue(position);
                    novelty.setSelectedDay(-1);
                }
                ((NoveltyStringsAdapter) lvElements.getAdapter()).notifyDataSetChanged();
                break;
            }
            case WEEK_DAYS: {
                // Multiple choice: each tap only toggles its own row and leaves the other marks as
                // they are.
                if (!((NoveltyStringsAdapter) lvElements.getAdapter()).hasValue(position)) {
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).addValue(position);
                } else {
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).removeValue(position);
                }
                // Finds the weekday flag by comparing the row text with the same strings that
                // built the list. The flag is then set from the row's mark after the toggle, so
                // the novelty always mirrors the list.
                String day = (String) parent.getItemAtPosition(position);
                if (day.equals(getString(R.string.complete_sunday))) {
                    novelty.setSunday(((NoveltyStringsAdapter) lvElements.getAdapter()).hasValue(position));
                } else if (day.equals(getString(R.string.complete_monday))) {
                    novelty.setMonday(((NoveltyStringsAdapter) lvElements.getAdapter()).hasValue(position));
                } else if (day.equals(getString(R.string.complete_tuesday))) {
                    novelty.setTuesday(((NoveltyStringsAdapter) lvElements.getAdapter()).hasValue(position));
                } else if (day.equals(getString(R.string.complete_wednesday))) {
                    novelty.setWednesday(((NoveltyStringsAdapter) lvElements.getAdapter()).hasValue(position));
                } else if (day.equals(getString(R.string.complete_thursday))) {
                    novelty.setThursday(((NoveltyStringsAdapter) lvElements.getAdapter()).hasValue(position));
                } else if (day.equals(getString(R.string.complete_friday))) {
                    novelty.setFriday(((NoveltyStringsAdapter) lvElements.getAdapter()).hasValue(position));
                } else if (day.equals(getString(R.string.complete_saturday))) {
                    novelty.setSaturday(((NoveltyStringsAdapter) lvElements.getAdapter()).hasValue(position));
                }
                ((NoveltyStringsAdapter) lvElements.getAdapter()).notifyDataSetChanged();
                break;
            }
            case NUMBER_OF_WEEKS: {
                // Same single-choice toggle as the day step; for example, tapping row 9 stores 10
                // weeks.
                if (!((NoveltyStringsAdapter) lvElements.getAdapter()).hasValue(position)) {
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).clear();
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).addValue(position);
                    novelty.setSelectedNumberOfWeeks(Integer.parseInt((String) parent.getItemAtPosition(position)));
                } else {
                    ((NoveltyStringsAdapter) lvElements.getAdapter()).removeValue(position);
                    novelty.setSelectedNumberOfWeeks(-1);
                }
                ((NoveltyStringsAdapter) lvElements.getAdapter()).notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The dialog is always dismissed. While editing nothing else happens, so the current values
     * stay in place and this acts as Cancel. Otherwise the step's choice is cleared and the
     * previous step's dialog is opened, or the flow ends.
     */
    private void firstOptionClicked() {
        getDialog().dismiss();
        if (!novelty.isEditing()) {
            switch (noveltyStep) {
                case TRACKABLE: {
                    // The trackable step is the first step, so backing out of it also clears the
                    // current novelty, which ends the flow.
                    novelty.setSelectedTrackable(null);
                    OnTrackManager.getInstance().setCurrentNovelty(null);
                    break;
                }
                case NOVELTY_CATEGORY: {
                    novelty.setSelectedNoveltyCategory(null);
                    // The dependency step was shown only when more than one dependency existed;
                    // with one, setElements chose it automatically. Back therefore reopens the
                    // dependency step only in the first case; otherwise it clears the dependency
                    // data and returns to the route step.
                    if (novelty.getNoveltyDependencies().size() > 1) {
                        Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.DEPENDENCY);
                    } else {
                        novelty.setSelectedDependency(null);
                        novelty.setNoveltyDependencies(null);
                        Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.ROUTE);
                    }
                    break;
                }
                case DEPENDENCY: {
                    novelty.setSelectedDependency(null);
                    // Clearing the fetched list as well as the choice means the dependency step
                    // will fetch its list again when it is next shown.
                    novelty.setNoveltyDependencies(null);
                    Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.ROUTE);
                    break;
                }
                case ROUTE: {
                    // Mirrors the Back or Cancel label chosen in onCreateDialog: with exactly one
                    // trackable, the trackable step was never shown, so the flow ends here.
                    if (OnTrackManager.getInstance().getTrackablesForNovelties().size() != 1) {
                        novelty.setSelectedRoute(null);
                        Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.TRACKABLE);
                    } else {
                        novelty.setSelectedRoute(null);
                        novelty.setSelectedTrackable(null);
                        OnTrackManager.getInstance().setCurrentNovelty(null);
                    }
                    break;
                }
                // The destination-route step is reached from the category step, so Back reopens
                // the category step.
                case ROUTE_DESTINATION: {
                    novelty.setSelectedDestinationRoute(null);
                    Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.NOVELTY_CATEGORY);
                    break;
                }
                // Both the day step and the week-days step are reached from the periodicity
                // dialog, so Back reopens that dialog.
                case DAY: {
                    novelty.setSelectedDay(-1);
                    Dialogs.showSelectPeriodicityDialog(getActivity());
                    break;
                }
                // Clears all seven weekday flags, so reopening the week-days step through the
                // periodicity dialog starts with no days marked.
                case WEEK_DAYS: {
                    novelty.setMonday(false);
                    novelty.setTuesday(false);
                    novelty.setWednesday(false);
                    novelty.setThursday(false);
                    novelty.setFriday(false);
                    novelty.setSaturday(false);
                    novelty.setSunday(false);
                    Dialogs.showSelectPeriodicityDialog(getActivity());
                    break;
                }
                // Keeps the weekday flags, because the week-days step it returns to shows them as
                // already marked.
                case NUMBER_OF_WEEKS: {
                    novelty.setSelectedNumberOfWeeks(-1);
                    Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.WEEK_DAYS);
                    break;
                }
            }
        }
    }

    /**
     * The dialog is dismissed only after the selection passes validation; otherwise it stays open
     * and an information dialog names what is missing.
     */
    private void secondOptionClicked() {
        // While editing, a valid choice returns to the summary through build(), so the
        // two-argument factory must have been used. Only the three steps that use -1 or unset
        // flags are checked.
        if (novelty.isEditing()) {
            switch (noveltyStep) {
                case DAY: {
                    if (novelty.getSelectedDay() != -1) {
                        getDialog().dismiss();
                        summaryDialogFragment.build();
                    }
                    else
                        Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.novelties_activity_must_select_day), getString(R.string.accept), false, null);
                    break;
                }
                case WEEK_DAYS: {
                    if (novelty.hasWeekDaySelected()) {
                        getDialog().dismiss();
                        summaryDialogFragment.build();
                    }
                    else
                        Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.novelties_activity_must_select_week_days), getString(R.string.accept), false, null);
                    break;
                }
                case NUMBER_OF_WEEKS: {
                    if (novelty.getSelectedNumberOfWeeks() != -1) {
                        getDialog().dismiss();
                        summaryDialogFragment.build();
                    }
                    else
                        Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.novelties_activity_must_select_intermitence), getString(R.string.accept), false, null);
                    break;
                }
                // Covers the object steps while editing; their value was already written on tap,
                // so the summary is rebuilt without a check.
                default: {
                    getDialog().dismiss();
                    summaryDialogFragment.build();
                    break;
                }
            }
        }
        else {
            switch (noveltyStep) {
                // Forward from trackable to route; the route step depends on the chosen trackable.
                case TRACKABLE: {
                    if (novelty.getSelectedTrackable() != null) {
                        getDialog().dismiss();
                        Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.ROUTE);
                    } else
                        Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.novelties_activity_must_select_trackable), getString(R.string.accept), false, null);
                    break;
                }
                case NOVELTY_CATEGORY: {
                    if (novelty.getSelectedNoveltyCategory() != null) {
                        getDialog().dismiss();
                        // The next dialog depends on the category's novelty type. Absence and
                        // regular-route types pick a date, first asking about date categories when
                        // the category has permanent novelties. Route changes go to the
                        // destination route, stop changes go to address input, and pick-up or
                        // guardian types ask for a person in charge, or show the existing list if
                        // there already is one.
                        switch (novelty.getSelectedNoveltyCategory().getNoveltyType()) {
                            case ABSENCE: {
                                if (novelty.getSelectedNoveltyCategory().hasPermanentNovelties())
                                    Dialogs.showSelectDateCategoryDialog(getActivity());
                                else
                                    Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.DATE);
                                break;
                            }
                            case REGULAR_ROUTE: {
                                if (novelty.getSelectedNoveltyCategory().hasPermanentNovelties())
                                    Dialogs.showSelectDateCategoryDialog(getActivity());
                                else
                                    Dialogs.showNoveltyDateDialog(getActivity(), Novelty.NoveltyStep.DATE);
                                break;
                            }
                            case ROUTE_CHANGE: {
                                Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.ROUTE_DESTINATION);
                                break;
                            }
                            case STOP_CHANGE: {
                                Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.STOP_ADDRESS);
                                break;
                            }
                            case PICKED_UP: {
                                if (novelty.getPeopleInCharge().isEmpty())
                                    Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.PERSON_IN_CHARGE);
                                else {
                                    Dialogs.showPeopleInChargeSummaryDialog(getActivity());
                                }
                                break;
                            }
                            case GUARDIAN_CHANGED: {
                                if (novelty.getPeopleInCharge().isEmpty())
                                    Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.PERSON_IN_CHARGE);
                                else
                                    Dialogs.showPeopleInChargeSummaryDialog(getActivity());
                                break;
                            }
                            case ROUTE_CHANGE_WITH_GUARDIAN: {
                                Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.ROUTE_DESTINATION);
                                break;
                            }
                            case STOP_CHANGE_WITH_GUARDIAN: {
                                Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.STOP_ADDRESS);
                                break;
                            }
                            case ROUTE_CHANGE_AS_ABSENCE: {
                                Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.ROUTE_DESTINATION);
                                break;
                            }
                        }
                    } else
                        Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.novelties_activity_must_select_novelty_category), getString(R.string.accept), false, null);
                    break;
                }
                // Also reached without a tap when setElements auto-selects the only dependency.
                case DEPENDENCY: {
                    if (novelty.getSelectedDependency() != null) {
                        getDialog().dismiss();
                        Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.NOVELTY_CATEGORY);
                    }
                    else
                        Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.novelties_activity_must_select_dependency), getString(R.string.accept), false, null);
                    break;
                }
                // Forward from route to dependency, whose request uses the chosen route.
                case ROUTE: {
                    if (novelty.getSelectedRoute() != null) {
                        getDialog().dismiss();
                        Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.DEPENDENCY);
                    }
                    else
                        Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.novelties_activity_must_select_route), getString(R.string.accept), false, null);
                    break;
                }
                case ROUTE_DESTINATION: {
                    if (novelty.getSelectedDestinationRoute() != null) {
                        getDialog().dismiss();
                        // The destination step is reached from three category types: both plain
                        // and guardian route changes continue to the stop address, and route
                        // change as absence continues to the person-in-charge input or the
                        // existing list.
                        switch (novelty.getSelectedNoveltyCategory().getNoveltyType()) {
                            case ROUTE_CHANGE:
                                Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.STOP_ADDRESS);
                                break;
                            case ROUTE_CHANGE_WITH_GUARDIAN:
                                Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.STOP_ADDRESS);
                                break;
                            case ROUTE_CHANGE_AS_ABSENCE:
                                if (novelty.getPeopleInCharge().isEmpty())
                                    Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.PERSON_IN_CHARGE);
                                else {
                                    Dialogs.showPeopleInChargeSummaryDialog(getActivity());
                                }
                                break;
                        }
                    }
                    else
                        Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.novelties_activity_must_select_route), getString(R.string.accept), false, null);
                    break;
                }
                // Continues to the free-text detail input once a day of the month is set.
                case DAY: {
                    if (novelty.getSelectedDay() != -1) {
                        getDialog().dismiss();
                        Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.DETAIL);
                    }
                    else
                        Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.novelties_activity_must_select_day), getString(R.string.accept), false, null);
                    break;
                }
                // Continues to the number of weeks; the weekday flags stay set on the novelty.
                case WEEK_DAYS: {
                    if (novelty.hasWeekDaySelected()) {
                        getDialog().dismiss();
                        Dialogs.showSelectElementsDialog(getActivity(), Novelty.NoveltyStep.NUMBER_OF_WEEKS);
                    }
                    else
                        Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.novelties_activity_must_select_week_days), getString(R.string.accept), false, null);
                    break;
                }
                // Continues to the free-text detail input, as the day-of-month branch does.
                case NUMBER_OF_WEEKS: {
                    if (novelty.getSelectedNumberOfWeeks() != -1) {
                        getDialog().dismiss();
                        Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.DETAIL);
                    }
                    else
                        Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.novelties_activity_must_select_intermitence), getString(R.string.accept), false, null);
                    break;
                }
            }
        }
    }

    /**
     * Called from the response callbacks after the fetched data has been stored on the novelty; it
     * fills the list or the empty-list message. Steps not handled here are left as onCreateDialog
     * set them.
     */
    public void setElements() {
        switch (noveltyStep) {
            case NOVELTY_CATEGORY: {
                // When no categories came back, the message is formatted with the names of the
                // chosen trackable, route and dependency.
                tvNoElements.setVisibility(novelty.getNoveltyCategories().isEmpty() ? View.VISIBLE : View.GONE);
                tvNoElements.setText(novelty.getNoveltyCategories().isEmpty() ? getString(R.string.novelties_activity_no_novelty_categories, novelty.getSelectedTrackable().getName(), novelty.getSelectedRoute().getName(), novelty.getSelectedDependency().getName()) : "");
                lvElements.setAdapter(new NoveltyCategoriesAdapter());
                break;
            }
            case DEPENDENCY: {
                // More than one dependency shows the list. Exactly one, such as the local
                // transport entry alone, is selected and secondOptionClicked is called, which
                // moves straight to the next step when creating and rebuilds the summary when
                // editing. With none, only the message appears.
                if (novelty.getNoveltyDependencies().size() > 1)
                    lvElements.setAdapter(new DependenciesAdapter());
                else if (novelty.getNoveltyDependencies().size() == 1) {
                    novelty.setSelectedDependency(novelty.getNoveltyDependencies().get(0));
                    secondOptionClicked();
                } else {
                    tvNoElements.setVisibility(novelty.getNoveltyDependencies().isEmpty() ? View.VISIBLE : View.GONE);
                    tvNoElements.setText(novelty.getNoveltyDependencies().isEmpty() ? getString(R.string.novelties_activity_no_dependencies, novelty.getSelectedTrackable().getName(), novelty.getSelectedRoute().getName()) : "");
                }
                break;
            }
            case ROUTE_DESTINATION: {
                // The destination-route adapter is created after the empty-list check; the message
                // names the chosen trackable, route, dependency and category.
                tvNoElements.setVisibility(novelty.getNoveltyRoutes().isEmpty() ? View.VISIBLE : View.GONE);
                tvNoElements.setText(novelty.getNoveltyRoutes().isEmpty() ? getString(R.string.novelties_activity_no_destination_routes, novelty.getSelectedTrackable().getName(), novelty.getSelectedRoute().getName(), novelty.getSelectedDependency().getName(), novelty.getSelectedNoveltyCategory().getName()) : "");
                lvElements.setAdapter(new NoveltyDestinationRoutesAdapter());
                break;
            }
        }
    }
}
