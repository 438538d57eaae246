/*
 * Looks up a caretaker by email within the organization of the current novelty's selected
 * trackable. When one is found, it lets the user add that caretaker to the novelty's external
 * caretakers. A search sends a GET with the typed email; a successful reply is parsed into a
 * Caretaker, checked against the novelty's caretakers, kept in a field and shown in the result
 * panel. Adding checks the external caretakers for the same id, then appends the caretaker and
 * finishes. Both steps read and change the current novelty held by the OnTrackManager singleton.
 */
package co.pellavio.ontrack.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.ActivitySearchCaretakerBinding;
import co.pellavio.ontrack.entities.Caretaker;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.nostra13.universalimageloader.core.ImageLoader;

import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchCaretakerActivity extends BaseActivity {

    private ActivitySearchCaretakerBinding binding;

    /**
     * The last caretaker found by a search that passed the duplicate check; add reads it, so it
     * stays null until such a search succeeds.
     */
    private Caretaker caretaker;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Data binding sets the content view and provides the views used by loadActivity and by
        // the response handler.
        this.binding = DataBindingUtil.setContentView(this,R.layout.activity_search_caretaker);

        this.loadActionBar();
        this.loadActivity();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    private void loadActionBar(){
        this.getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity(){
        this.binding.bSearch.setOnClickListener(view -> this.search());
        this.binding.bAdd.setOnClickListener(view -> this.add());
        // Only the search action triggers a lookup, but returning true consumes every editor
        // action, including ones with other action ids.
        this.binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                this.search();
            }
            return true;
        });
    }

    /**
     * Input validation happens inside getCaretakerWs, so the button and the keyboard action share
     * one path.
     */
    private void search(){
        this.getCaretakerWs();
    }

    private void add(){
        // Duplicates are detected by id, not by object identity, so a second search for the same
        // email returns a new object that is still rejected here.
        for(Caretaker caretaker: OnTrackManager.getInstance().getCurrentNovelty().getExternalCaretakers()){
            if(caretaker.getId() == this.caretaker.getId()){
                Dialogs.showInformationDialog(this, getString(R.string.ontrack_says), getString(R.string.search_caretaker_activity_previously_added), getString(R.string.accept), false, null);
                return;
            }
        }

        // The caretaker is appended to the shared novelty list and the screen closes, so the
        // calling screen sees the addition through the singleton.
        OnTrackManager.getInstance().getCurrentNovelty().getExternalCaretakers().add(this.caretaker);
        this.finish();
    }


    /**
     * Obtiene un caretaker por email
     */
    private void getCaretakerWs(){
        // Only an empty string is refused; text made only of spaces is still sent as the email.
        if(!this.binding.etSearch.getText().toString().isEmpty()){
            // Hides the previous result before the request, so a stale caretaker is not shown
            // while the new search runs or after it fails.
            this.binding.llResult.setVisibility(View.GONE);
            WebServicesOptions options = new WebServicesOptions(
                    URLManager.getURL(URLManager.WebServiceEnum.GET_CARETAKER),
                    true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse webServiceResponse) {
                    try {
                        JSONObject jsonResponse = new JSONObject(webServiceResponse.getData());
                        if (webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            try {
                                // When the reply has no caretaker object, this throws
                                // JSONException, which the inner catch reports as "not found"
                                // rather than as a JSON error.
                                JSONObject jsonCaretaker = jsonResponse.getJSONObject(KeyParameters.Caretaker.KEY.getValue());
                                Caretaker caretaker = new Caretaker(jsonCaretaker);

                                boolean exists = false;
                                // This check runs against the novelty's caretakers list, while add
                                // checks the external caretakers list; a caretaker must be absent
                                // from this one to be shown at all.
                                for(Caretaker tmpCaretaker: OnTrackManager.getInstance().getCurrentNovelty().getCaretakers()){
                                    if(tmpCaretaker.getId() == caretaker.getId()){
                                        exists = true;
                                        break;
                                    }
                                }

                                if(!exists){
                                    // The caretaker is marked as external and already selected
                                    // before it can be added, so it enters the novelty list in
                                    // that state.
                                    caretaker.setExternal(true);
                                    caretaker.setSelected(true);
                                    SearchCaretakerActivity.this.caretaker = caretaker;

                                    binding.llResult.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(caretaker.getImage(), binding.civImage);
                                    binding.tvName.setText(caretaker.getFirstName() + " " + caretaker.getLastName());
                                    binding.tvEmail.setText(caretaker.getEmail());
                                    // An empty ID number is shown as N/A.
                                    binding.tvId.setText(caretaker.getIdNumber().isEmpty()? "N/A": caretaker.getIdNumber());
                                }
                                else{
                                    Dialogs.showInformationDialog(SearchCaretakerActivity.this, getString(R.string.ontrack_says), getString(R.string.search_caretaker_activity_already_exists), getString(R.string.accept), false, null);
                                }
                            } catch(JSONException jsonException){
                                Dialogs.showInformationDialog(SearchCaretakerActivity.this, getString(R.string.ontrack_says), getString(R.string.search_caretaker_activity_not_found), getString(R.string.accept), false, null);
                            } catch (WrongEntityFormatException wrongEntityFormatException) {
                                ApplicationManager.onInternalServerError(SearchCaretakerActivity.this);
                            }
                        } else
                            ApplicationManager.onInternalServerError(SearchCaretakerActivity.this);
                    } catch (JSONException jsonException) {
                        ApplicationManager.onJsonError(SearchCaretakerActivity.this, jsonException);
                    }
                }

                @Override
                public void onTimeOutException(Exception e) {
                    ApplicationManager.onTimeOutException(SearchCaretakerActivity.this);
                }

                @Override
                public void onNetworkException(Exception e) {
                    ApplicationManager.onNetworkException(SearchCaretakerActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onInternalServerError(SearchCaretakerActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onUnauthorizedError(SearchCaretakerActivity.this);
                }

                @Override
                public void onMaintenance(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onMaintenance(SearchCaretakerActivity.this);
                }
            });
            options.context = this;
            options.message = getString(R.string.loading);
            // The organization id comes from the current novelty's selected trackable, so that
            // trackable must be set before any search.
            options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getOrganization().getId()));
            options.addKeyValue(KeyParameters.General.EMAIL_KEY.getValue(), this.binding.etSearch.getText().toString());
            WebServicesManager.get(options);
        } else{
            Dialogs.showInformationDialog(this, getString(R.string.ontrack_says), getString(R.string.search_caretaker_activity_empty), getString(R.string.accept), false, null);
        }
    }
}
