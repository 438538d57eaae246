/*
 * Shows a searchable, paged list of employees fetched from a web service, hands the tapped entry
 * to a caller-supplied listener and closes. The search button calls search(), which resets paging
 * and raises searchId, and then getEmployees() asks for one page. Each non-empty page is appended
 * to the employees list that the adapter displays, and the adapter's callback asks for the next
 * page while keepSearching holds. The loading flag lets only one request run at a time, and
 * searchId lets a newer search discard replies to older requests. Which endpoint is called depends
 * on the type of the host activity.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.HealthFormReportActivity;
import co.pellavio.ontrack.adapters.HealthReportEmployeesAdapter;
import co.pellavio.ontrack.entities.HealthEmployee;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthReportEmployeesDialogFragment extends DialogFragment {

    /**
     * Receives whatever the list's getItemAtPosition returns for the tapped row.
     */
    public interface OnElementSelectedListener {
        void onElementSelected(Object object);
    }

    private String title;
    private ListView lvElements;
    private EditText etSearch;
    private OnElementSelectedListener onElementSelectedListener;
    /**
     * This is the same list instance that is handed to the adapter in onCreateDialog. It is
     * changed in place with clear and add, each followed by notifyDataSetChanged, and never
     * replaced, because a new list would not be the one the adapter shows.
     */
    private ArrayList<HealthEmployee> employees = new ArrayList<>();
    private boolean showCloseImage;
    /**
     * True while a request is in flight. getEmployees does nothing while it is set, so repeated
     * adapter callbacks cannot start overlapping page requests.
     */
    private boolean loading;
    /**
     * Zero-based page number sent with each request. It advances only after a current, non-empty
     * 201 reply, so a failed request leaves it unchanged and the next one asks for the same page.
     */
    private int page = 0;
    private int pageSize = 5;
    /**
     * Cleared when a current 201 reply holds an empty array, which stops the adapter callback from
     * fetching further. Only search() sets it back to true.
     */
    private boolean keepSearching = true;
    /**
     * Incremented by search(). Responses to requests made before the latest search() are ignored.
     */
    private int searchId = 0;

    /**
     * The values are stored in plain fields rather than an arguments bundle, so they exist only on
     * the instance built here.
     */
    public static HealthReportEmployeesDialogFragment newInstance(String pTitle, OnElementSelectedListener pOnElementSelectedListener, boolean pShowCloseImage) {
        HealthReportEmployeesDialogFragment dialogFragment = new HealthReportEmployeesDialogFragment();
        dialogFragment.title = pTitle;
        dialogFragment.onElementSelectedListener = pOnElementSelectedListener;
        dialogFragment.showCloseImage = pShowCloseImage;
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dialogs.closeIfRebuilt(this, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View mDialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_health_report_employees, null);
        mBuilder.setView(mDialogView);

        final ImageView mImageViewClose = mDialogView.findViewById(R.id.iv_close);
        // Closing goes through Dialogs.dismissDialog with the activity and this fragment, the same
        // call used after a selection and on maintenance.
        mImageViewClose.setOnClickListener(v -> Dialogs.dismissDialog(getActivity(), HealthReportEmployeesDialogFragment.this));

        TextView mTextViewTitle = mDialogView.findViewById(R.id.tv_title);
        mTextViewTitle.setText(title);

        etSearch = mDialogView.findViewById(R.id.et_search);
        // Any edit to the search text empties the shown list at once. No request is sent here; new
        // rows come only from the search button or the adapter's callback.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                employees.clear();
                ((HealthReportEmployeesAdapter)lvElements.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final Button mButtonSearch = mDialogView.findViewById(R.id.b_search);
        // The button is the only caller of search(), which is the only path that passes
        // showMessage as true.
        mButtonSearch.setOnClickListener(v -> search());

        lvElements = mDialogView.findViewById(R.id.lv_elements);
        // The callback given to the adapter fetches the next page for the current text without a
        // loading message. getEmployees ignores it while a request is already pending.
        lvElements.setAdapter(new HealthReportEmployeesAdapter(employees, () -> {
            if (keepSearching) {
                getEmployees(etSearch.getText().toString(), false);
            }
        }));

        // The listener is told about the tapped item before the dialog is dismissed.
        lvElements.setOnItemClickListener((parent, view, position, id) -> {
            onElementSelectedListener.onElementSelected(parent.getItemAtPosition(position));
            Dialogs.dismissDialog(getActivity(), HealthReportEmployeesDialogFragment.this);
        });

        // With showCloseImage false the icon is set to GONE, so it takes no space in the layout.
        if (!showCloseImage)
            mImageViewClose.setVisibility(View.GONE);

        return mBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dims the activity behind to 60% and sets the window width to 98% of the screen width,
        // truncated to int. On a screen 1080 pixels wide that is (int) 1058.4 = 1058.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams mWindowParams = window.getAttributes();
        mWindowParams.dimAmount = 0.60f;
        mWindowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mWindowParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);
        window.setAttributes(mWindowParams);
    }

    /**
     * Starts a fresh search for the current text and shows a loading message for its first page.
     */
    private void search() {
        // Raising searchId first makes every reply to an older request fail its requestId check.
        // Clearing loading lets the new request go out even if an older one is still pending.
        searchId++;
        loading = false;
        page = 0;
        keepSearching = true;
        // Cleared before fetching so that page 0 of the new search is not appended after rows from
        // the previous one.
        employees.clear();
        ((HealthReportEmployeesAdapter)lvElements.getAdapter()).notifyDataSetChanged();
        getEmployees(etSearch.getText().toString(), true);
    }

    /**
     * Requests the page at index page, with pageSize entries, for keyword, filtered by the id of
     * the selected health report organization. Does nothing while loading is true. showMessage
     * decides whether the request carries the loading string as its message.
     */
    private void getEmployees(final String keyword, final boolean showMessage) {
        if (!loading) {
            loading = true;
            // Ties this request to the current search. For example, search() sets searchId to 1
            // and request A captures 1. A second search sets it to 2 and request B captures 2.
            // When A's reply arrives, 1 != 2 and it is dropped.
            final int requestId = searchId;
            // A HealthFormReportActivity host uses the drivers/assistants endpoint; any other host
            // uses the plain employees endpoint. The two branches differ only in that URL.
            if (getActivity() instanceof HealthFormReportActivity) {
                WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_HEALTH_REPORT_EMPLOYEES_DRIVERS_ASSISTANS), true, new WebServicesManager.WebServiceResponseListener() {
                    @Override
                    public void onResponse(WebServiceResponse pWebServiceResponse) {
                        // A stale reply returns before the try block, so it touches neither the
                        // list nor loading. search() has already reset loading for the newer
                        // request.
                        if (requestId != searchId)
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(pWebServiceResponse.getData());

                            // Only 201 is treated as a page of results. For 422 and 409 the error
                            // in the body is shown. Any other code changes nothing, but finally
                            // still clears loading.
                            if (pWebServiceResponse.getResponseCode() == 201) {
                                JSONArray jsonArray;
                                jsonArray = jsonObject.getJSONArray(KeyParameters.HealthEmployee.EMPLOYEE_KEY.getValue());
                                // An empty array marks the end of the results.
                                if (jsonArray.length() > 0) {
                                    for (int i=0; i<jsonArray.length(); ++i) {
                                        JSONObject jsonElement = jsonArray.getJSONObject(i);
                                        // Entries that HealthEmployee rejects with
                                        // WrongEntityFormatException are skipped. A page can
                                        // therefore add fewer rows than it returned; for example,
                                        // 5 received with 1 rejected adds 4, and page still
                                        // advances.
                                        try {
                                            employees.add(new HealthEmployee(jsonElement));
                                        } catch (WrongEntityFormatException e) {
                                            // Do nothing.
                                        }
                                    }
                                    // Advances once per non-empty page, however many rows were
                                    // actually added.
                                    page++;
                                    ((HealthReportEmployeesAdapter)lvElements.getAdapter()).notifyDataSetChanged();
                                } else {
                                    keepSearching = false;
                                }
                            } else if (pWebServiceResponse.getResponseCode() == 422 || pWebServiceResponse.getResponseCode() == 409) {
                                Dialogs.showHTTPError(getActivity(), jsonObject);
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object, or that lacks the employee key,
                            // ends up here with page and keepSearching unchanged.
                            ApplicationManager.onJsonError(getActivity(), e);
                        } finally {
                            // Clears loading after any current reply, even when parsing throws, so
                            // later page requests are not blocked.
                            loading = false;
                        }
                    }

                    @Override
                    public void onTimeOutException(Exception pException) {
                        // The error handlers report to ApplicationManager for every request but
                        // clear loading only for the current one. A stale request's flag was
                        // already reset by search() and may now belong to the newer request.
                        ApplicationManager.onTimeOutException(getActivity());
                        if (requestId == searchId)
                            loading = false;
                    }

                    @Override
                    public void onNetworkException(Exception pException) {
                        ApplicationManager.onNetworkException(getActivity());
                        if (requestId == searchId)
                            loading = false;
                    }

                    @Override
                    public void onInternalServerError(WebServiceResponse pWebServiceResponse) {
                        ApplicationManager.onInternalServerError(getActivity());
                        if (requestId == searchId)
                            loading = false;
                    }

                    @Override
                    public void onUnauthorizedError(WebServiceResponse pWebServiceResponse) {
                        ApplicationManager.onUnauthorizedError(getActivity());
                        if (requestId == searchId)
                            loading = false;
                    }

                    @Override
                    public void onMaintenance(WebServiceResponse pWebServiceResponse) {
                        // Maintenance closes the dialog before reporting and leaves loading as it
                        // is.
                        Dialogs.dismissDialog(getActivity(), HealthReportEmployeesDialogFragment.this);
                        ApplicationManager.onMaintenance(getActivity());
                    }
                });
                options.context = getActivity();
                if (showMessage)
                    options.message = this.getString(R.string.loading);
                // The keyword is the search text read by the caller when the request started, not
                // when the reply arrives.
                options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedHealthReportOrganization().getId()));
                options.addKeyValue(KeyParameters.General.PAGE_KEY.getValue(), String.valueOf(page));
                options.addKeyValue(KeyParameters.General.PAGESIZE_KEY.getValue(), String.valueOf(pageSize));
                options.addKeyValue(KeyParameters.General.KEYWORD_KEY.getValue(), keyword);
                WebServicesManager.get(options);
            } else {
                // Same flow as the branch above, against the plain employees endpoint.
                WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_HEALTH_REPORT_EMPLOYEES), true, new WebServicesManager.WebServiceResponseListener() {
                    @Override
                    public void onResponse(WebServiceResponse pWebServiceResponse) {
                        if (requestId != searchId)
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(pWebServiceResponse.getData());

                            if (pWebServiceResponse.getResponseCode() == 201) {
                                JSONArray jsonArray;
                                jsonArray = jsonObject.getJSONArray(KeyParameters.HealthEmployee.EMPLOYEE_KEY.getValue());
                                if (jsonArray.length() > 0) {
                                    for (int i=0; i<jsonArray.length(); ++i) {
                                        JSONObject jsonElement = jsonArray.getJSONObject(i);
                                        try {
                                            employees.add(new HealthEmployee(jsonElement));
                                        } catch (WrongEntityFormatException e) {
                                            // Do nothing.
                                        }
                                    }
                                    page++;
                                    ((HealthReportEmployeesAdapter)lvElements.getAdapter()).notifyDataSetChanged();
                                } else {
                                    keepSearching = false;
                                }
                            } else if (pWebServiceResponse.getResponseCode() == 422 || pWebServiceResponse.getResponseCode() == 409) {
                                Dialogs.showHTTPError(getActivity(), jsonObject);
                            }
                        } catch (JSONException e) {
                            ApplicationManager.onJsonError(getActivity(), e);
                        } finally {
                            loading = false;
                        }
                    }

                    @Override
                    public void onTimeOutException(Exception pException) {
                        ApplicationManager.onTimeOutException(getActivity());
                        if (requestId == searchId)
                            loading = false;
                    }

                    @Override
                    public void onNetworkException(Exception pException) {
                        ApplicationManager.onNetworkException(getActivity());
                        if (requestId == searchId)
                            loading = false;
                    }

                    @Override
                    public void onInternalServerError(WebServiceResponse pWebServiceResponse) {
                        ApplicationManager.onInternalServerError(getActivity());
                        if (requestId == searchId)
                            loading = false;
                    }

                    @Override
                    public void onUnauthorizedError(WebServiceResponse pWebServiceResponse) {
                        ApplicationManager.onUnauthorizedError(getActivity());
                        if (requestId == searchId)
                            loading = false;
                    }

                    @Override
                    public void onMaintenance(WebServiceResponse pWebServiceResponse) {
                        Dialogs.dismissDialog(getActivity(), HealthReportEmployeesDialogFragment.this);
                        ApplicationManager.onMaintenance(getActivity());
                    }
                });
                options.context = getActivity();
                if (showMessage)
                    options.message = this.getString(R.string.loading);
                options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedHealthReportOrganization().getId()));
                options.addKeyValue(KeyParameters.General.PAGE_KEY.getValue(), String.valueOf(page));
                options.addKeyValue(KeyParameters.General.PAGESIZE_KEY.getValue(), String.valueOf(pageSize));
                options.addKeyValue(KeyParameters.General.KEYWORD_KEY.getValue(), keyword);
                WebServicesManager.get(options);
            }
        }
    }
}
