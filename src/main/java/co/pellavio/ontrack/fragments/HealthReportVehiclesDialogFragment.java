/*
 * Lets the user search the health-report vehicles of the selected organization page by page and
 * returns the tapped vehicle to a listener. The search button starts a fresh query through
 * search(), and the list adapter asks for more pages through the callback handed to it, so both
 * paths meet in getVehicles. Parsed vehicles are appended to the shared vehicles list that the
 * adapter displays. page, keepSearching, loading and requestId together track which page comes
 * next, whether more exist, and which response is still wanted. Editing the search text empties
 * the list without sending a request.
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
import co.pellavio.ontrack.adapters.HealthReportVehiclesAdapter;
import co.pellavio.ontrack.entities.HealthVehicle;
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

public class HealthReportVehiclesDialogFragment extends DialogFragment {
    private String title;
    private OnElementSelectedListener onElementSelectedListener;

    private EditText etSearch;
    private ListView lvElements;

    /**
     * Handed to the adapter in onCreateDialog. Every change made here is followed by
     * notifyDataSetChanged on that adapter.
     */
    private ArrayList<HealthVehicle> vehicles = new ArrayList<>();

    /**
     * page is the zero-based page to request next and only advances when a response holds at least
     * one vehicle. After a search, the third successful load asks for page 2. keepSearching turns
     * false on the first empty page and blocks the adapter callback until search() sets it back to
     * true.
     */
    private int page = 0;
    private int pageSize = 5;
    private boolean keepSearching = true;

    /**
     * Guards against overlapping requests. A page load made while a request is in flight is
     * dropped, not queued; search() replaces the request in flight.
     */
    private boolean loading;
    /**
     * Incremented for each request sent. A callback compares the value it captured with the
     * current one and ignores its result if a newer request has started. For example, if search()
     * sends request 4 while request 3 is still in flight, request 3's late response is dropped.
     * The error handlers clear loading only for the current request, so a stale failure cannot
     * release the guard held by a newer one.
     */
    private int requestId;

    /*
     *  initialization
     */
    public static HealthReportVehiclesDialogFragment newInstance(String title, OnElementSelectedListener onElementSelectedListener) {
        // Title and listener live only in fields and not in a Bundle, so a re-created instance has
        // them null. onCreate passes the saved state to Dialogs.closeIfRebuilt.
        HealthReportVehiclesDialogFragment healthReportVehiclesDialogFragment = new HealthReportVehiclesDialogFragment();
        healthReportVehiclesDialogFragment.title = title;
        healthReportVehiclesDialogFragment.onElementSelectedListener = onElementSelectedListener;

        return healthReportVehiclesDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dialogs.closeIfRebuilt(this, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_health_report_vehicles, null);

        builder.setView(v);

        ImageView ivClose = v.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v1 -> Dialogs.dismissDialog(getActivity(), HealthReportVehiclesDialogFragment.this));

        ((TextView) v.findViewById(R.id.tv_title)).setText(title);

        etSearch = v.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears on every keystroke so rows for the old keyword are not shown under new
                // text. page and keepSearching are not reset here; only search() resets them.
                vehicles.clear();
                ((HealthReportVehiclesAdapter) lvElements.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Button bSearch = v.findViewById(R.id.b_search);
        bSearch.setOnClickListener(v1 -> search());

        lvElements = v.findViewById(R.id.lv_elements);
        // The callback reads the current text of etSearch, so a page load uses whatever keyword is
        // in the box at that moment and shows no loading message. It does nothing once an empty
        // page has set keepSearching to false.
        lvElements.setAdapter(new HealthReportVehiclesAdapter(vehicles, () -> {
            if (keepSearching) {
                getVehicles(etSearch.getText().toString(), false);
            }
        }));
        // The listener is optional in this dialog, and the dialog is dismissed after a tap either
        // way.
        lvElements.setOnItemClickListener((parent, view, position, id) -> {
            if (onElementSelectedListener != null)
                onElementSelectedListener.onElementSelected(parent.getItemAtPosition(position));
            Dialogs.dismissDialog(getActivity(), HealthReportVehiclesDialogFragment.this);
        });

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.6f;
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The width is 98% of the screen width, truncated: 720 px gives 705.6, stored as 705.
        wlp.width = (int) ((double) getResources().getDisplayMetrics().widthPixels * 0.98);
        window.setAttributes(wlp);
    }

    /**
     * Restarts from page 0 and clears loading, so the new request is sent even while an older one
     * is in flight. That older response is then ignored through requestId. Passing true shows the
     * loading message for this first page only.
     */
    private void search() {
        page = 0;
        keepSearching = true;
        loading = false;
        vehicles.clear();
        ((HealthReportVehiclesAdapter) lvElements.getAdapter()).notifyDataSetChanged();

        getVehicles(etSearch.getText().toString(), true);
    }

    /**
     * Does nothing while loading is true, so adapter callbacks that arrive during a request are
     * dropped, not queued. The organization id comes from OnTrackManager's selected health report
     * organization, which must be set before any load. That id is sent with page, page size and
     * keyword as key-value parameters through WebServicesManager.get.
     */
    private void getVehicles(String keyword, boolean loadingAction) {
        if (!loading) {
            loading = true;
            final int request = ++requestId;
            WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_HEALTH_REPORT_VEHICLES), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse response) {
                    // Returns before the try, so a stale response neither appends rows nor reaches
                    // the finally block that clears loading.
                    if (request != requestId)
                        return;
                    try {
                        JSONObject json = new JSONObject(response.getData());
                        // 201 is the success code for this endpoint. 422 and 409 show the server's
                        // error payload, and any other code only releases the guard in the finally
                        // block.
                        if (response.getResponseCode() == 201) {
                            JSONArray vehiclesJSONArray = json.getJSONArray(KeyParameters.Vehicle.KEY.getValue());

                            if (vehiclesJSONArray.length() > 0) {
                                for (int i = 0; i < vehiclesJSONArray.length(); i++) {
                                    JSONObject vehicleJSONObject = vehiclesJSONArray.getJSONObject(i);
                                    // A vehicle that fails to parse is skipped without notice, so
                                    // a page can add fewer than pageSize rows. page still advances
                                    // because the array was non-empty.
                                    try {
                                        HealthVehicle healthVehicle = new HealthVehicle(vehicleJSONObject);

                                        vehicles.add(healthVehicle);
                                    } catch (WrongEntityFormatException ignored) {
                                    }
                                }

                                page++;

                                ((HealthReportVehiclesAdapter) lvElements.getAdapter()).notifyDataSetChanged();
                            } else {
                                // An empty array means there are no further pages. The adapter
                                // callback checks this flag before loading again.
                                keepSearching = false;
                            }
                        } else if (response.getResponseCode() == 422 || response.getResponseCode() == 409) {
                            Dialogs.showHTTPError(getActivity(), json);
                        }
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(getActivity(), e);
                    } finally {
                        // Runs after success, an HTTP error or a JSON failure alike, so a bad body
                        // cannot leave the guard set and block every later page load.
                        loading = false;
                    }
                }

                @Override
                public void onTimeOutException(Exception e) {
                    ApplicationManager.onTimeOutException(getActivity());
                    if (request == requestId) loading = false;
                }

                @Override
                public void onNetworkException(Exception e) {
                    ApplicationManager.onNetworkException(getActivity());
                    if (request == requestId) loading = false;
                }

                @Override
                public void onInternalServerError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onInternalServerError(getActivity());
                    if (request == requestId) loading = false;
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onUnauthorizedError(getActivity());
                    if (request == requestId) loading = false;
                }

                @Override
                public void onMaintenance(WebServiceResponse response) {
                    // This handler closes the dialog before reporting maintenance and leaves
                    // loading as it is.
                    Dialogs.dismissDialog(getActivity(), HealthReportVehiclesDialogFragment.this);
                    ApplicationManager.onMaintenance(getActivity());
                }
            });
            webServicesOptions.context = getActivity();
            // Only loads started by search() pass true, so paging triggered by the adapter runs
            // without a loading message.
            if (loadingAction)
                webServicesOptions.message = getString(R.string.loading);
            webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedHealthReportOrganization().getId()));
            webServicesOptions.addKeyValue(KeyParameters.General.PAGE_KEY.getValue(), String.valueOf(page));
            webServicesOptions.addKeyValue(KeyParameters.General.PAGESIZE_KEY.getValue(), String.valueOf(pageSize));
            webServicesOptions.addKeyValue(KeyParameters.General.KEYWORD_KEY.getValue(), keyword);

            WebServicesManager.get(webServicesOptions);
        }
    }

    public interface OnElementSelectedListener {
        void onElementSelected(Object object);
    }
}
