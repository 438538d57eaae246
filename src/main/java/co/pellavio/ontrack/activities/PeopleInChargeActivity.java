/*
 * Lists the user's people in charge, stored on the user of the first organization in
 * OnTrackManager, and lets each one be shown as a QR code, edited or deleted. onCreate fetches the
 * list from the server and replaces the stored one. onResume redraws it after returning from the
 * add/edit form, and onBackPressed empties it when leaving. Deletion goes to the server, and the
 * local entry is removed only after a 204 reply.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.NewPeopleInChargeAdapter;
import co.pellavio.ontrack.entities.PersonInCharge;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleInChargeActivity extends BaseActivity {

    /**
     * Visible only while the stored list is empty.
     */
    private TextView tvNoPeopleInCharge;

    private RecyclerView rvPeopleInCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_in_charge);
        loadActionBar();
        loadActivity();
        // Status handling: 200 replaces the list and 422 shows the server's error body. Any other
        // code does nothing, and failures go to the ApplicationManager handlers.
        WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_NOVELTY_CARETAKERS), true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                try {
                    // The body is parsed before the status is checked, so a non-JSON body on any
                    // status ends in onJsonError.
                    JSONObject response = new JSONObject(webServiceResponse.getData());
                    switch (webServiceResponse.getResponseCode()) {
                        case 200:
                            // A missing people key throws here, before the clear, so the stored
                            // list keeps its old content.
                            JSONArray jsonArray = response.getJSONArray(KeyParameters.Person.PEOPLE_KEY.getValue());
                            OnTrackManager.getInstance().getOrganizations().get(0).getUser().getPeopleInCharge().clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    // At least one organization must be loaded, since get(0)
                                    // throws on an empty list. The list is replaced by the results
                                    // and entries that fail to parse are skipped; onBackPressed
                                    // also empties the list when leaving.
                                    OnTrackManager.getInstance().getOrganizations().get(0).getUser().getPeopleInCharge().add(new PersonInCharge(jsonArray.getJSONObject(i)));
                                } catch (WrongEntityFormatException ignored) {
                                }
                            }
                            rvPeopleInCharge.getAdapter().notifyDataSetChanged();
                            // The label tracks the list just filled: 0 valid entries show it, and
                            // 1 or more hide it.
                            tvNoPeopleInCharge.setVisibility(OnTrackManager.getInstance().getOrganizations().get(0).getUser().getPeopleInCharge().isEmpty() ? View.VISIBLE : View.GONE);
                            break;
                        case 422:
                            Dialogs.showHTTPError(PeopleInChargeActivity.this, response);
                            break;
                    }
                } catch (JSONException e) {
                    ApplicationManager.onJsonError(PeopleInChargeActivity.this, e);
                }
            }

            @Override
            public void onTimeOutException(Exception e) {
                ApplicationManager.onTimeOutException(PeopleInChargeActivity.this);
            }

            @Override
            public void onNetworkException(Exception e) {
                ApplicationManager.onNetworkException(PeopleInChargeActivity.this);
            }

            @Override
            public void onInternalServerError(WebServiceResponse webServiceResponse) {
                ApplicationManager.onInternalServerError(PeopleInChargeActivity.this);
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                ApplicationManager.onUnauthorizedError(PeopleInChargeActivity.this);
            }

            @Override
            public void onMaintenance(WebServiceResponse webServiceResponse) {
                ApplicationManager.onMaintenance(PeopleInChargeActivity.this);
            }
        });
        // The context and loading message are set on the options before the request is sent.
        options.context = this;
        options.message = getString(R.string.loading);
        WebServicesManager.get(options);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops the person picked through the edit icon, so the next add starts without a preset
        // person.
        OnTrackManager.getInstance().setSelectedPersonInCharge(null);
        rvPeopleInCharge.getAdapter().notifyDataSetChanged();
        // Redraws after the add/edit form, which may have changed the shared list.
        tvNoPeopleInCharge.setVisibility(OnTrackManager.getInstance().getOrganizations().get(0).getUser().getPeopleInCharge().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Emptied after leaving, so a later visit shows only what the next fetch returns.
        OnTrackManager.getInstance().getOrganizations().get(0).getUser().getPeopleInCharge().clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so the list is cleared the same way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * <p>
     * Cargar el actionBar
     */
    private void loadActionBar() {
        // Assumes the theme provides a support action bar, since both calls dereference
        // getSupportActionBar() directly.
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * <p>
     * Cargar la UI de la activity
     */
    private void loadActivity() {
        tvNoPeopleInCharge = findViewById(R.id.tv_no_people_in_charge);
        rvPeopleInCharge = findViewById(R.id.rv_people_in_charge);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvPeopleInCharge.setLayoutManager(layoutManager);
        rvPeopleInCharge.setAdapter(new NewPeopleInChargeAdapter());
        ((NewPeopleInChargeAdapter) rvPeopleInCharge.getAdapter()).setOnItemClickListener((view, o, i) -> {
            PersonInCharge personInCharge = (PersonInCharge) o;
            if (view.getId() == R.id.iv_qr) {
                Intent intent = new Intent(this, QRCodeActivity.class);
                // The QR payload is "NCK-" plus the identification. For example, identification
                // 1234 gives "NCK-1234", and the name is first and last name joined by a space.
                intent.putExtra("code", "NCK-" + personInCharge.getIdentification());
                intent.putExtra("name", personInCharge.getFirstName() + " " + personInCharge.getLastName());
                startActivity(intent);
            } else if (view.getId() == R.id.iv_edit) {
                // The person is passed through OnTrackManager, not the intent, and onResume resets
                // it to null on return.
                OnTrackManager.getInstance().setSelectedPersonInCharge(personInCharge);
                startActivity(new Intent(this, AddPersonInChargeActivity.class));
            } else {
                Dialogs.showTwoOptionsInformationDialog(this, getString(R.string.people_in_charge_activity_delete_title), getString(R.string.people_in_charge_activity_delete_message, personInCharge.getFirstName(), personInCharge.getLastName()), getString(R.string.yes), getString(R.string.no), false, (yes) -> {
                    if (yes) {
                        // Every entry here is deleted on the server, using the edit endpoint with
                        // the person's id appended.
                        WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.EDIT_NOVELTY_CARETAKER) + personInCharge.getId(), true, new WebServicesManager.WebServiceResponseListener() {
                            @Override
                            public void onResponse(WebServiceResponse webServiceResponse) {
                                if (webServiceResponse.getResponseCode() == 204) {
                                    // i is the adapter position and is used directly as the index
                                    // into the stored list.
                                    OnTrackManager.getInstance().getOrganizations().get(0).getUser().getPeopleInCharge().remove(i);
                                    rvPeopleInCharge.getAdapter().notifyDataSetChanged();
                                    tvNoPeopleInCharge.setVisibility(OnTrackManager.getInstance().getOrganizations().get(0).getUser().getPeopleInCharge().isEmpty() ? View.VISIBLE : View.GONE);
                                } else if (webServiceResponse.getResponseCode() == 422) {
                                    try {
                                        JSONObject response = new JSONObject(webServiceResponse.getData());
                                        Dialogs.showHTTPError(PeopleInChargeActivity.this, response);
                                    } catch (JSONException e) {
                                        ApplicationManager.onJsonError(PeopleInChargeActivity.this, e);
                                    }
                                }
                            }

                            @Override
                            public void onTimeOutException(Exception e) {
                                ApplicationManager.onTimeOutException(PeopleInChargeActivity.this);
                            }

                            @Override
                            public void onNetworkException(Exception e) {
                                ApplicationManager.onNetworkException(PeopleInChargeActivity.this);
                            }

                            @Override
                            public void onInternalServerError(WebServiceResponse webServiceResponse) {
                                ApplicationManager.onInternalServerError(PeopleInChargeActivity.this);
                            }

                            @Override
                            public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                                ApplicationManager.onUnauthorizedError(PeopleInChargeActivity.this);
                            }

                            @Override
                            public void onMaintenance(WebServiceResponse webServiceResponse) {
                                ApplicationManager.onMaintenance(PeopleInChargeActivity.this);
                            }
                        });
                        options.context = this;
                        options.message = getString(R.string.loading);
                        WebServicesManager.delete(options);
                    }
                });
            }
        });
        // Opens the add/edit form with no person selected, because onResume cleared the selection.
        findViewById(R.id.b_add_person_in_charge).setOnClickListener(v -> startActivity(new Intent(this, AddPersonInChargeActivity.class)));
    }

}
