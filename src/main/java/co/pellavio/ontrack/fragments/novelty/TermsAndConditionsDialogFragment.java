/*
 * Builds the terms-and-conditions step of the novelty flow and, while building it, requests the
 * terms text from a web service for the selected trackable's organization. A successful response
 * shows the text, or a no-terms message, in a separate information dialog. Failure callbacks hand
 * off to ApplicationManager. The first button returns to the detail input, and the second records
 * acceptance on the shared novelty and opens the summary. showTermsAndConditions fills this
 * dialog's own message view from the novelty.
 */
package co.pellavio.ontrack.fragments.novelty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsAndConditionsDialogFragment extends DialogFragment {

    //Widgets
    private TextView tvMessage;

    //Flow control
    private Novelty novelty;

    public TermsAndConditionsDialogFragment(){

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(),R.style.OnTrackTransparentDialogTheme);
        View view=getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_terms_and_conditions, null);
        builder.setView(view);
        novelty= OnTrackManager.getInstance().getCurrentNovelty();
        ((TextView)view.findViewById(R.id.tv_title)).setText(getString(R.string.terms_and_conditions));
        tvMessage=view.findViewById(R.id.tv_message);
        Button bFirstOption=view.findViewById(R.id.b_first_option);
        bFirstOption.setOnClickListener(v -> firstOptionClicked());
        Button bSecondOption=view.findViewById(R.id.b_second_option);
        bSecondOption.setOnClickListener(v -> secondOptionClicked());
        // The request is sent from onCreateDialog, so it is sent again each time the dialog is
        // built.
        WebServicesOptions options=new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_NOVELTY_TERMS_AND_CONDITIONS),
                true,
                new WebServicesManager.WebServiceResponseListener() {
                    @Override
                    public void onResponse(WebServiceResponse response) {
                        // Nothing is shown once the dialog has left its activity.
                        if(getActivity()==null)
                            return;
                        try {
                            // The body is parsed before the status is checked, so a body that is
                            // not JSON ends in onJsonError whatever the code.
                            JSONObject responseJSON=new JSONObject(response.getData());
                            // Only 200 and 422 produce a dialog. Any other code reaching this
                            // handler shows nothing.
                            if(response.getResponseCode()==200){
                                // The key must exist and hold a JSON object. A string or null
                                // value falls through to the no-terms message.
                                if(responseJSON.has(KeyParameters.Novelty.TERMS_AND_CONDITIONS_KEY.getValue())&&responseJSON.get(KeyParameters.Novelty.TERMS_AND_CONDITIONS_KEY.getValue()) instanceof JSONObject) {
                                    String termsAndConditions = Operations.getString(responseJSON.getJSONObject(KeyParameters.Novelty.TERMS_AND_CONDITIONS_KEY.getValue()),KeyParameters.Novelty.TERMS_AND_CONDITIONS_TEXT_KEY.getValue());
                                    Dialogs.showInformationDialog(getActivity(), getString(R.string.terms_and_conditions), termsAndConditions, getString(R.string.accept), false, null);
                                }else
                                    Dialogs.showInformationDialog(getActivity(),getString(R.string.terms_and_conditions),getString(R.string.novelties_activity_no_terms_and_conditions),getString(R.string.accept),false,null);
                            }else if(response.getResponseCode()==422)
                                Dialogs.showHTTPError(getActivity(), responseJSON);
                        } catch (JSONException e) {
                            ApplicationManager.onJsonError(getActivity(),e);
                        }
                    }

                    @Override
                    public void onTimeOutException(Exception exception) {
                        // Each failure callback checks for an activity first, for the same reason
                        // as onResponse.
                        if(getActivity()!=null)
                            ApplicationManager.onTimeOutException(getActivity());
                    }

                    @Override
                    public void onNetworkException(Exception exception) {
                        if(getActivity()!=null)
                            ApplicationManager.onNetworkException(getActivity());
                    }

                    @Override
                    public void onInternalServerError(WebServiceResponse response) {
                        if(getActivity()!=null)
                            ApplicationManager.onInternalServerError(getActivity());
                    }

                    @Override
                    public void onUnauthorizedError(WebServiceResponse response) {
                        if(getActivity()!=null)
                            ApplicationManager.onUnauthorizedError(getActivity());
                    }

                    @Override
                    public void onMaintenance(WebServiceResponse response) {
                        // Maintenance is the only failure that also dismisses this dialog before
                        // delegating.
                        if(getActivity()!=null){
                            Dialogs.dismissDialog(getActivity(), TermsAndConditionsDialogFragment.this);
                            ApplicationManager.onMaintenance(getActivity());
                        }
                    }
                });
        // Context and loading message are set on the options after construction but before get()
        // sends the request.
        options.context=getActivity();
        options.message=getString(R.string.loading);
        options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(),String.valueOf(novelty.getSelectedTrackable().getOrganization().getId()));
        // The type parameter is sent as the literal string "0".
        options.addKeyValue(KeyParameters.General.TYPE_KEY.getValue(),"0");
        WebServicesManager.get(options);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        //Set dimmer
        Window window=getDialog().getWindow();
        WindowManager.LayoutParams wlp=window.getAttributes();
        wlp.dimAmount=0.6f;
        wlp.flags|=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
    }

    private void firstOptionClicked(){
        getDialog().dismiss();
        Dialogs.showNoveltyInputDialog(getActivity(), Novelty.NoveltyStep.DETAIL);
    }

    private void secondOptionClicked(){
        // Acceptance is recorded before the dialog is dismissed and the summary is opened.
        novelty.setAcceptedTermsAndConditions(true);
        getDialog().dismiss();
        Dialogs.showSummaryDialog(getActivity(),true);
    }

    /**
     * Reads the text stored on the novelty, not the web response. tvMessage is assigned in
     * onCreateDialog, so this works only after the dialog has been built.
     */
    public void showTermsAndConditions(){
        tvMessage.setText(novelty.getTermsAndConditions());
    }

}
