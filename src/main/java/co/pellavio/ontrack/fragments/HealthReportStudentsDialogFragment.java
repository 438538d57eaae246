/*
 * Shows a searchable, paged list of students fetched from a single web service endpoint, passes
 * the tapped entry to a caller-supplied listener and closes. search() resets paging and raises
 * searchId, and getStudents() requests one page at a time, appending non-empty pages to the
 * students list the adapter displays. The adapter's callback asks for further pages until an empty
 * page clears keepSearching. The loading flag allows one request at a time, and searchId makes
 * replies to requests sent before the latest search be ignored.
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
import co.pellavio.ontrack.adapters.HealthReportStudentsAdapter;
import co.pellavio.ontrack.entities.HealthStudent;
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

public class HealthReportStudentsDialogFragment extends DialogFragment {

    public interface OnElementSelectedListener {
        void onElementSelected(Object object);
    }

    private String title;
    private ListView lvElements;
    private EditText etSearch;
    private OnElementSelectedListener onElementSelectedListener;
    /**
     * Shared with the adapter and changed only in place, each change followed by
     * notifyDataSetChanged.
     */
    private ArrayList<HealthStudent> students = new ArrayList<>();
    private boolean showCloseImage;
    /**
     * While true, getStudents returns without sending, which keeps adapter callbacks from stacking
     * page requests.
     */
    private boolean loading;
    /**
     * Zero-based page index sent with each request. It is raised only after a current, non-empty
     * 201 reply, so after a failure the same page is requested again.
     */
    private int page = 0;
    private int pageSize = 5;
    /**
     * Set to false when a current reply holds no students, and back to true only by search().
     */
    private boolean keepSearching = true;
    /**
     * Raised by search() so that responses to requests made before it are dropped.
     */
    private int searchId = 0;

    public static HealthReportStudentsDialogFragment newInstance(String pTitle, OnElementSelectedListener pOnElementSelectedListener, boolean pShowCloseImage) {
        HealthReportStudentsDialogFragment dialogFragment = new HealthReportStudentsDialogFragment();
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
        View mDialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_health_report_students, null);
        mBuilder.setView(mDialogView);

        final ImageView mImageViewClose = mDialogView.findViewById(R.id.iv_close);
        mImageViewClose.setOnClickListener(v -> Dialogs.dismissDialog(getActivity(), HealthReportStudentsDialogFragment.this));

        TextView mTextViewTitle = mDialogView.findViewById(R.id.tv_title);
        mTextViewTitle.setText(title);

        etSearch = mDialogView.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the text only empties the list; results return through the search button
                // or the adapter's callback.
                students.clear();
                ((HealthReportStudentsAdapter)lvElements.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final Button mButtonSearch = mDialogView.findViewById(R.id.b_search);
        mButtonSearch.setOnClickListener(v -> search());

        lvElements = mDialogView.findViewById(R.id.lv_elements);
        // Next-page callback for the adapter. It always passes showMessage as false, so only the
        // first page of a search shows the loading message.
        lvElements.setAdapter(new HealthReportStudentsAdapter(students, () -> {
            if (keepSearching) {
                getStudents(etSearch.getText().toString(), false);
            }
        }));

        lvElements.setOnItemClickListener((parent, view, position, id) -> {
            onElementSelectedListener.onElementSelected(parent.getItemAtPosition(position));
            Dialogs.dismissDialog(getActivity(), HealthReportStudentsDialogFragment.this);
        });

        if (!showCloseImage)
            mImageViewClose.setVisibility(View.GONE);

        return mBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams mWindowParams = window.getAttributes();
        mWindowParams.dimAmount = 0.60f;
        mWindowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mWindowParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);
        window.setAttributes(mWindowParams);
    }

    /**
     * Resets paging and drops pending replies before asking for page 0. The order of these four
     * assignments does not matter, because nothing between them reads the fields.
     */
    private void search() {
        page = 0;
        keepSearching = true;
        searchId++;
        // Clearing loading lets the new request start even while an older one is outstanding; its
        // reply will fail the searchId check.
        loading = false;
        students.clear();
        ((HealthReportStudentsAdapter)lvElements.getAdapter()).notifyDataSetChanged();
        getStudents(etSearch.getText().toString(), true);
    }

    /**
     * Requests pageSize students at index page for keyword, filtered by the id of the selected
     * health report organization. Does nothing while loading is true.
     */
    private void getStudents(final String keyword, final boolean showMessage) {
        if (!loading) {
            loading = true;
            // Captured at send time. If search() runs again before the reply, searchId moves on
            // (for example, from 3 to 4) and this reply, still carrying 3, is dropped.
            final int requestId = searchId;
            WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_HEALTH_REPORT_STUDENTS), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse pWebServiceResponse) {
                    // A stale reply leaves both the list and loading alone, since search() has
                    // already reset loading.
                    if (requestId != searchId)
                        return;
                    try {
                        JSONObject jsonObject = new JSONObject(pWebServiceResponse.getData());

                        // Only 201 yields rows. For 422 and 409 the body's error is shown. Other
                        // codes add nothing, and finally clears loading either way.
                        if (pWebServiceResponse.getResponseCode() == 201) {
                            JSONArray jsonArray;
                            jsonArray = jsonObject.getJSONArray(KeyParameters.HealthStudent.STUDENT_KEY.getValue());
                            if (jsonArray.length() > 0) {
                                for (int i=0; i<jsonArray.length(); ++i) {
                                    JSONObject jsonElement = jsonArray.getJSONObject(i);
                                    // Entries HealthStudent rejects are skipped, so a full page of
                                    // 5 may add fewer rows.
                                    try {
                                        students.add(new HealthStudent(jsonElement));
                                    } catch (WrongEntityFormatException e) {
                                        // Do nothing.
                                    }
                                }
                                // Advances once per non-empty page, regardless of how many rows
                                // were kept.
                                page++;
                                ((HealthReportStudentsAdapter)lvElements.getAdapter()).notifyDataSetChanged();
                            } else {
                                // An empty page ends further fetching for this search.
                                keepSearching = false;
                            }
                        } else if (pWebServiceResponse.getResponseCode() == 422 || pWebServiceResponse.getResponseCode() == 409) {
                            Dialogs.showHTTPError(getActivity(), jsonObject);
                        }
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(getActivity(), e);
                    } finally {
                        // Runs for every current reply, including parse failures, so the next page
                        // can still be requested.
                        loading = false;
                    }
                }

                @Override
                public void onTimeOutException(Exception pException) {
                    ApplicationManager.onTimeOutException(getActivity());
                    // Each failure is reported, but loading is cleared only if this is still the
                    // latest search; otherwise it would clear the flag of the newer request.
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
                    // Maintenance dismisses the dialog before reporting and does not change
                    // loading.
                    Dialogs.dismissDialog(getActivity(), HealthReportStudentsDialogFragment.this);
                    ApplicationManager.onMaintenance(getActivity());
                }
            });
            options.context = getActivity();
            if (showMessage)
                options.message = this.getString(R.string.loading);
            // The organization id comes from OnTrackManager's selected health report organization
            // and is read again for every page.
            options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedHealthReportOrganization().getId()));
            options.addKeyValue(KeyParameters.General.PAGE_KEY.getValue(), String.valueOf(page));
            options.addKeyValue(KeyParameters.General.PAGESIZE_KEY.getValue(), String.valueOf(pageSize));
            options.addKeyValue(KeyParameters.General.KEYWORD_KEY.getValue(), keyword);
            WebServicesManager.get(options);
        }
    }
}
