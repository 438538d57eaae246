/*
 * Shows a dialog that lists identification types fetched from a web service and hands the one the
 * user taps to a callback supplied at creation. onCreateDialog inflates the layout, binds the list
 * view to the identificationTypes list, which starts empty, and then calls load(). The response
 * handler refills that same list in place and binds a new adapter so the rows appear. Tapping a
 * row calls the listener, if there is one, and then dismisses the dialog. onStart runs once the
 * dialog exists, and it widens and dims the window.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.IdentificationTypesAdapter;
import co.pellavio.ontrack.entities.IdentificationType;
import co.pellavio.ontrack.managers.ApplicationManager;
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

public class SelectIdentificationTypeDialogFragment extends DialogFragment {

    private ListView lvIDTypes;

    /**
     * Backing list for both adapters: the empty one bound in onCreateDialog and the one bound
     * after loading. It is cleared and refilled in place rather than reassigned.
     */
    private ArrayList<IdentificationType> identificationTypes = new ArrayList<>();
    /**
     * Set only by newInstance. It stays null when the fragment is created any other way, which is
     * why the item click handler checks it.
     */
    private OnIDTypeSelectedListener onIDTypeSelectedListener;

    /**
     * Creates the fragment with the no-argument constructor and stores the listener directly on
     * the instance instead of passing it as an argument.
     */
    public static SelectIdentificationTypeDialogFragment newInstance(OnIDTypeSelectedListener onIDTypeSelectedListener) {
        SelectIdentificationTypeDialogFragment selectIdentificationTypeDialogFragment = new SelectIdentificationTypeDialogFragment();
        selectIdentificationTypeDialogFragment.onIDTypeSelectedListener = onIDTypeSelectedListener;
        return selectIdentificationTypeDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_select_identification_type, null);
        alertDialogBuilder.setView(dialogView);

        ImageView ivClose = dialogView.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(view -> Dialogs.dismissDialog(getActivity(), SelectIdentificationTypeDialogFragment.this));

        lvIDTypes = dialogView.findViewById(R.id.lv_id_types);
        // Binds the still-empty list so the view has an adapter before the request returns. load()
        // replaces this adapter once data arrives.
        lvIDTypes.setAdapter(new IdentificationTypesAdapter(identificationTypes));
        lvIDTypes.setOnItemClickListener((adapterView, view, i, l) -> {
            // The adapter is built over IdentificationType objects, so the item at the tapped
            // position can be cast directly.
            IdentificationType identificationType = (IdentificationType) adapterView.getItemAtPosition(i);
            if (onIDTypeSelectedListener != null) {
                onIDTypeSelectedListener.onIDTypeSelected(identificationType);
            }
            Dialogs.dismissDialog(getActivity(), SelectIdentificationTypeDialogFragment.this);
        });
        // Called after lvIDTypes is assigned, because the response handler writes to it.
        load();

        return alertDialogBuilder.create();
    }

    private void load() {
        WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_IDENTIFICATION_TYPES), true, new WebServicesManager.WebServiceResponseListener() {

            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                try {
                    // The body is parsed before the status is checked so that the 422 branch can
                    // pass the parsed error object to showHTTPError. A body that is not a JSON
                    // object goes to onJsonError whatever the status.
                    JSONObject data = new JSONObject(webServiceResponse.getData());
                    if (webServiceResponse.getResponseCode() == 200) {
                        try {
                            JSONArray identificationTypeJSONArray = data.getJSONArray(KeyParameters.IdentificationType.IDENTIFICATION_TYPES_KEY.getValue());
                            // Elements are parsed into a separate list first. A
                            // WrongEntityFormatException on any element leaves the shown list
                            // untouched, and the swap happens only when every element parsed.
                            ArrayList<IdentificationType> loadedTypes = new ArrayList<>();
                            for (int i = 0; i < identificationTypeJSONArray.length(); i++) {
                                JSONObject identificationTypeJSONObject = identificationTypeJSONArray.getJSONObject(i);
                                loadedTypes.add(new IdentificationType(identificationTypeJSONObject));
                            }
                            identificationTypes.clear();
                            identificationTypes.addAll(loadedTypes);
                            // A new adapter over the same list instance is needed so the view
                            // shows the refilled contents.
                            lvIDTypes.setAdapter(new IdentificationTypesAdapter(identificationTypes));
                        } catch (WrongEntityFormatException weEx) {
                            weEx.printStackTrace();
                            ApplicationManager.onInternalServerError(getActivity());
                        }
                    } else if (webServiceResponse.getResponseCode() == 422) {
                        Dialogs.showHTTPError(getActivity(), data);
                    } else {
                        // Any status other than 200 or 422 is handled as an internal server error.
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
        // Context and loading message are set after construction but before get() sends the
        // request. getString requires the fragment to be attached.
        webServicesOptions.context = getActivity();
        webServicesOptions.message = getString(R.string.loading);
        WebServicesManager.get(webServicesOptions);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.6f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The dialog takes 98% of the screen width, truncated to whole pixels; a 1080-pixel screen
        // gives 1058.
        windowParams.width = (int) (0.98 * getResources().getDisplayMetrics().widthPixels);
        window.setAttributes(windowParams);
    }

    /**
     * Callback for the chosen type. It fires before the dialog is dismissed.
     */
    public interface OnIDTypeSelectedListener {

        void onIDTypeSelected(IdentificationType identificationType);

    }

}
