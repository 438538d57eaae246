/*
 * Searches schedule visits by keyword, twenty per page, for the organization currently selected in
 * the manager singleton, and returns the one the user taps to a callback supplied at creation. The
 * search button resets page to 0 and calls search(). The previous and next links move page by one
 * and call search() again. search() sends page, page size, keyword and organization id as request
 * parameters. The response handler binds the results and decides which paging links and which
 * no-results label are visible. Any edit to the keyword clears the results, hides the links and
 * resets page, so paging restarts from a fresh search.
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
import co.pellavio.ontrack.adapters.SearchScheduleVisitsAdapter;
import co.pellavio.ontrack.entities.ScheduleVisit;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectScheduleVisitDialogFragment extends DialogFragment {

    private EditText etSearch;

    private ListView lvScheduleVisits;

    private TextView tvNoResults;
    private TextView tvPrevious;
    private TextView tvNext;

    /**
     * The response handler builds its own local list with the same name. This field is only used
     * to bind an empty adapter when the keyword changes.
     */
    private ArrayList<ScheduleVisit> scheduleVisits = new ArrayList<>();
    private OnScheduleVisitSelectedListener onScheduleVisitSelectedListener;

    /**
     * Zero-based page index sent with each request. It is kept between calls so the previous and
     * next links can step from it.
     */
    private int page;

    public static SelectScheduleVisitDialogFragment newInstance(OnScheduleVisitSelectedListener onScheduleVisitSelectedListener) {
        SelectScheduleVisitDialogFragment selectScheduleVisitDialogFragment = new SelectScheduleVisitDialogFragment();
        selectScheduleVisitDialogFragment.onScheduleVisitSelectedListener = onScheduleVisitSelectedListener;
        return selectScheduleVisitDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_select_schedule_visit, null);
        alertDialogBuilder.setView(dialogView);

        ImageView ivClose = dialogView.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(view -> Dialogs.dismissDialog(getActivity(), SelectScheduleVisitDialogFragment.this));

        etSearch = dialogView.findViewById(R.id.et_search);

        // The watcher is registered before lvScheduleVisits and the labels are looked up. This
        // works because it only runs on an edit, after onCreateDialog has returned.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                scheduleVisits.clear();
                lvScheduleVisits.setAdapter(new SearchScheduleVisitsAdapter(scheduleVisits));
                tvPrevious.setVisibility(View.INVISIBLE);
                tvNext.setVisibility(View.INVISIBLE);
                tvNoResults.setVisibility(View.GONE);
                // The links are hidden and cannot be clicked, so the next request has to come from
                // the search button.
                page = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Button bSearch = dialogView.findViewById(R.id.b_search);
        bSearch.setOnClickListener(view -> {
            // Resetting the page first makes each explicit search start at the first page.
            page = 0;
            search();
        });

        lvScheduleVisits = dialogView.findViewById(R.id.lv_schedule_visits);
        lvScheduleVisits.setOnItemClickListener((adapterView, view, i, l) -> {
            ScheduleVisit scheduleVisit = (ScheduleVisit) adapterView.getItemAtPosition(i);
            // The dialog is dismissed before the listener runs, and the listener is called without
            // a null check.
            Dialogs.dismissDialog(getActivity(), SelectScheduleVisitDialogFragment.this);
            onScheduleVisitSelectedListener.onScheduleVisitSelected(scheduleVisit);
        });

        tvNoResults = dialogView.findViewById(R.id.tv_no_results);
        tvNoResults.setVisibility(View.GONE);

        tvPrevious = dialogView.findViewById(R.id.tv_previous);
        tvPrevious.setVisibility(View.INVISIBLE);
        tvPrevious.setOnClickListener(view -> {
            // Only reachable while the link is visible, which the response handler allows only
            // when page is not 0. For example, page 2 becomes 1.
            page--;
            search();
        });

        tvNext = dialogView.findViewById(R.id.tv_next);
        tvNext.setVisibility(View.INVISIBLE);
        tvNext.setOnClickListener(view -> {
            // The link is visible whenever the last page returned at least one parsed visit.
            page++;
            search();
        });

        return alertDialogBuilder.create();
    }

    private void search() {
        WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.SEARCH_SCHEDULE_VISITS), true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                try {
                    JSONObject data = new JSONObject(webServiceResponse.getData());
                    if (webServiceResponse.getResponseCode() == 200) {
                        JSONArray scheduleVisitsJSONArray = data.getJSONArray(KeyParameters.ScheduleVisit.SCHEDULE_VISITS_KEY.getValue());
                        // A local list, so each response replaces the rows instead of adding to
                        // them.
                        ArrayList<ScheduleVisit> scheduleVisits = new ArrayList<>();
                        for (int i = 0; i < scheduleVisitsJSONArray.length(); i++) {
                            JSONObject scheduleVisitJSONObject = scheduleVisitsJSONArray.getJSONObject(i);
                            // A malformed element is skipped on its own and the rest are kept. If
                            // 20 elements arrive and 2 fail, 18 rows are shown.
                            try {
                                scheduleVisits.add(new ScheduleVisit(scheduleVisitJSONObject, true));
                            } catch (WrongEntityFormatException | DateException exception) {
                                exception.printStackTrace();
                            }
                        }
                        lvScheduleVisits.setAdapter(new SearchScheduleVisitsAdapter(scheduleVisits));
                        // Example: page 3 comes back empty. Previous is shown, next is hidden, and
                        // the no-results label is shown. The label uses INVISIBLE here, so it
                        // keeps its space, whereas the text watcher uses GONE.
                        tvPrevious.setVisibility(page == 0 ? View.INVISIBLE : View.VISIBLE);
                        tvNext.setVisibility(scheduleVisits.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                        tvNoResults.setVisibility(scheduleVisits.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                    } else if (webServiceResponse.getResponseCode() == 422) {
                        Dialogs.showHTTPError(getActivity(), data);
                    } else {
                        ApplicationManager.onInternalServerError(getActivity());
                    }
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
            public void onInternalServerError(WebServiceResponse errorWebServiceResponse) {
                ApplicationManager.onInternalServerError(getActivity());
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse errorWebServiceResponse) {
                ApplicationManager.onUnauthorizedError(getActivity());
            }

            @Override
            public void onMaintenance(WebServiceResponse webServiceResponse) {
                ApplicationManager.onMaintenance(getActivity());
            }
        });
        webServicesOptions.context = getActivity();
        webServicesOptions.message = getString(R.string.loading);
        // Requires an organization to be selected in the manager, since its id is read directly.
        webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedScheduleVisitsOrganization().getId()));
        webServicesOptions.addKeyValue(KeyParameters.General.PAGE_KEY.getValue(), String.valueOf(page));
        // Page size is fixed at 20 and sent as a string, like the other parameters.
        webServicesOptions.addKeyValue(KeyParameters.General.PAGESIZE_KEY.getValue(), "20");
        // The keyword is read when the request is made. Paging reuses the field's text, which
        // cannot have changed since the last search without resetting the page.
        webServicesOptions.addKeyValue(KeyParameters.General.KEYWORD_KEY.getValue(), etSearch.getText().toString());
        WebServicesManager.get(webServicesOptions);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.6f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 98% of the screen width, truncated; a 720-pixel screen gives 705.
        windowParams.width = (int) (0.98 * getResources().getDisplayMetrics().widthPixels);
        window.setAttributes(windowParams);
    }

    public interface OnScheduleVisitSelectedListener {

        void onScheduleVisitSelected(ScheduleVisit scheduleVisit);

    }

}
