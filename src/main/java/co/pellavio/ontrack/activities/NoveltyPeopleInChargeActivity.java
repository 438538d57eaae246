/*
 * Lets the user choose who is in charge of the current novelty from one list that mixes people in
 * charge and caretakers, both held on OnTrackManager's current novelty. Unless the intent carries
 * EDIT=true, onCreate fetches both lists for the selected trackable and replaces the stored ones.
 * Every later change to those shared lists is followed by notifyDataSetChanged and a recount of
 * the empty label. check() sets the continue button's alpha to 1 when any item is selected and to
 * 0.2 otherwise. next() reads that alpha to decide whether to advance, return to the caller in
 * edit mode, or flag errors.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.NewNoveltyPeopleInChargeAdapter;
import co.pellavio.ontrack.entities.Caretaker;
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

public class NoveltyPeopleInChargeActivity extends BaseActivity {

    /**
     * Header text built from the selected trackable's name.
     */
    private TextView tvMessage;

    /**
     * Visible only while both the people-in-charge list and the caretaker list are empty.
     */
    private TextView tvNoPeopleInCharge;

    private RecyclerView rvPeopleInCharge;

    /**
     * Its alpha also acts as the enabled state: check() writes it and next() reads it.
     */
    private Button bContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novelty_people_in_charge);
        loadActionBar();
        // The views must exist before the request goes out, because the response handler writes to
        // rvPeopleInCharge and tvNoPeopleInCharge.
        loadActivity();
        // With EDIT=true no request is made, and the lists currently on the novelty are shown
        // unchanged.
        if (!this.getIntent().getBooleanExtra("EDIT", false)) {
            // Caretakers are emptied before the request. New people in charge are emptied when the
            // results arrive; onBackPressed also clears them when a non-edit visit ends.
            OnTrackManager.getInstance().getCurrentNovelty().getCaretakers().clear();
            // The GET result is handled by status: 200 fills the lists and 422 shows the server's
            // error body. Timeouts, network failures, server errors, unauthorized replies and
            // maintenance go to the shared ApplicationManager handlers.
            WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_NOVELTY_CARETAKERS_NEW), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse webServiceResponse) {
                    try {
                        // The body is parsed before the status is checked, so a non-JSON body on
                        // any status ends in onJsonError. A code other than 200 or 422 passes
                        // through the switch with no action.
                        JSONObject response = new JSONObject(webServiceResponse.getData());
                        switch (webServiceResponse.getResponseCode()) {
                            case 200:
                                // If the people key is missing, getJSONArray throws before
                                // anything is cleared, so the stored list keeps its old content
                                // and onJsonError is called.
                                JSONArray jsonArray = response.getJSONArray(KeyParameters.Person.PEOPLE_KEY.getValue());
                                OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge().clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        // Entries that fail to build a PersonInCharge are skipped
                                        // and the rest are still added. Results replace the
                                        // earlier list.
                                        OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge().add(new PersonInCharge(jsonArray.getJSONObject(i)));
                                    } catch (WrongEntityFormatException ignored) {
                                    }
                                }
                                // Caretakers are optional in the reply. When the key is absent,
                                // the list emptied in onCreate stays empty.
                                if (response.has(KeyParameters.Caretaker.CARETAKERS_KEY.getValue())) {
                                    OnTrackManager.getInstance().getCurrentNovelty().getCaretakers().clear();
                                    JSONArray caretakers = response.getJSONArray(KeyParameters.Caretaker.CARETAKERS_KEY.getValue());
                                    for (int i = 0; i < caretakers.length(); i++) {
                                        try {
                                            OnTrackManager.getInstance().getCurrentNovelty().getCaretakers().add(new Caretaker(caretakers.getJSONObject(i)));
                                        } catch (WrongEntityFormatException ignored) {
                                        }
                                    }
                                }
                                rvPeopleInCharge.getAdapter().notifyDataSetChanged();
                                // The empty label shows only when both lists are empty. For
                                // example, 0 people and 2 caretakers keeps it hidden.
                                tvNoPeopleInCharge.setVisibility(OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge().isEmpty() && OnTrackManager.getInstance().getCurrentNovelty().getCaretakers().isEmpty() ? View.VISIBLE : View.GONE);
                                break;
                            case 422:
                                Dialogs.showHTTPError(NoveltyPeopleInChargeActivity.this, response);
                                break;
                        }
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(NoveltyPeopleInChargeActivity.this, e);
                    }
                }

                @Override
                public void onTimeOutException(Exception e) {
                    ApplicationManager.onTimeOutException(NoveltyPeopleInChargeActivity.this);
                }

                @Override
                public void onNetworkException(Exception e) {
                    ApplicationManager.onNetworkException(NoveltyPeopleInChargeActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onInternalServerError(NoveltyPeopleInChargeActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onUnauthorizedError(NoveltyPeopleInChargeActivity.this);
                }

                @Override
                public void onMaintenance(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onMaintenance(NoveltyPeopleInChargeActivity.this);
                }
            });
            options.context = this;
            options.message = getString(R.string.loading);
            // The query is keyed by the trackable's code and its organization id, so a trackable
            // with an organization must already be selected on the novelty before this screen
            // opens.
            options.addKeyValue(KeyParameters.Trackable.CODE_KEY.getValue(), OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getCode());
            options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getOrganization().getId()));
            WebServicesManager.get(options);
        }
    }

    @Override
    protected void onResume() {
        // Also runs on return from NoveltyAddPersonInChargeActivity. It drops the person picked
        // for editing, redraws added or changed entries and recomputes the continue state.
        super.onResume();
        OnTrackManager.getInstance().getCurrentNovelty().setCurrentPersonInCharge(null);
        rvPeopleInCharge.getAdapter().notifyDataSetChanged();
        tvNoPeopleInCharge.setVisibility(OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge().isEmpty() && OnTrackManager.getInstance().getCurrentNovelty().getCaretakers().isEmpty() ? View.VISIBLE : View.GONE);
        check();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Edit mode keeps the list on the novelty. A fresh visit discards the fetched people in
        // charge, so the next visit starts again from the server result.
        if (!this.getIntent().getBooleanExtra("EDIT", false)) {
            OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge().clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so the same clearing applies to it.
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
        tvMessage = findViewById(R.id.tv_message);
        tvMessage.setText(getString(R.string.novelty_people_in_charge_activity_message, OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getName()));
        tvNoPeopleInCharge = findViewById(R.id.tv_no_people_in_charge);
        rvPeopleInCharge = findViewById(R.id.rv_people_in_charge);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvPeopleInCharge.setLayoutManager(layoutManager);
        rvPeopleInCharge.setAdapter(new NewNoveltyPeopleInChargeAdapter());
        ((NewNoveltyPeopleInChargeAdapter) rvPeopleInCharge.getAdapter()).setOnItemClickListener((view, o, i) -> {
            if (o instanceof PersonInCharge) {
                PersonInCharge personInCharge = (PersonInCharge) o;
                // An ImageView click is the edit icon when its id matches and is treated as delete
                // otherwise. Any other view toggles selection.
                if (view instanceof ImageView) {
                    if (view.getId() == R.id.iv_edit) {
                        // The person is handed over through the shared novelty rather than the
                        // intent. onResume sets it back to null on return.
                        OnTrackManager.getInstance().getCurrentNovelty().setCurrentPersonInCharge(personInCharge);
                        startActivity(new Intent(this, NoveltyAddPersonInChargeActivity.class));
                    } else {
                        Dialogs.showTwoOptionsInformationDialog(this, getString(R.string.novelty_people_in_charge_activity_delete_title), getString(R.string.novelty_people_in_charge_activity_delete_message, personInCharge.getFirstName(), personInCharge.getLastName()), getString(R.string.yes), getString(R.string.no), false, (yes) -> {
                            if (yes) {
                                // Saved entries are deleted on the server first and removed
                                // locally only on a 204 reply. Unsaved ones are removed locally at
                                // once.
                                if (personInCharge.isSave()) {
                                    // The delete URL is the edit endpoint with the person's id
                                    // appended.
                                    WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.EDIT_NOVELTY_CARETAKER) + personInCharge.getId(), true, new WebServicesManager.WebServiceResponseListener() {
                                        @Override
                                        public void onResponse(WebServiceResponse webServiceResponse) {
                                            if (webServiceResponse.getResponseCode() == 204) {
                                                // Removal by i assumes the adapter position equals
                                                // the person's index in getNewPeopleInCharge().
                                                OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge().remove(i);
                                                rvPeopleInCharge.getAdapter().notifyDataSetChanged();
                                                tvNoPeopleInCharge.setVisibility(OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge().isEmpty() && OnTrackManager.getInstance().getCurrentNovelty().getCaretakers().isEmpty() ? View.VISIBLE : View.GONE);
                                                check();
                                            } else if (webServiceResponse.getResponseCode() == 422) {
                                                try {
                                                    JSONObject response = new JSONObject(webServiceResponse.getData());
                                                    Dialogs.showHTTPError(NoveltyPeopleInChargeActivity.this, response);
                                                } catch (JSONException e) {
                                                    ApplicationManager.onJsonError(NoveltyPeopleInChargeActivity.this, e);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onTimeOutException(Exception e) {
                                            ApplicationManager.onTimeOutException(NoveltyPeopleInChargeActivity.this);
                                        }

                                        @Override
                                        public void onNetworkException(Exception e) {
                                            ApplicationManager.onNetworkException(NoveltyPeopleInChargeActivity.this);
                                        }

                                        @Override
                                        public void onInternalServerError(WebServiceResponse webServiceResponse) {
                                            ApplicationManager.onInternalServerError(NoveltyPeopleInChargeActivity.this);
                                        }

                                        @Override
                                        public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                                            ApplicationManager.onUnauthorizedError(NoveltyPeopleInChargeActivity.this);
                                        }

                                        @Override
                                        public void onMaintenance(WebServiceResponse webServiceResponse) {
                                            ApplicationManager.onMaintenance(NoveltyPeopleInChargeActivity.this);
                                        }
                                    });
                                    options.context = this;
                                    options.message = getString(R.string.loading);
                                    WebServicesManager.delete(options);
                                } else {
                                    OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge().remove(i);
                                    rvPeopleInCharge.getAdapter().notifyDataSetChanged();
                                    tvNoPeopleInCharge.setVisibility(OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge().isEmpty() && OnTrackManager.getInstance().getCurrentNovelty().getCaretakers().isEmpty() ? View.VISIBLE : View.GONE);
                                    check();
                                }
                            }
                        });
                    }
                } else {
                    // Any row tap first clears every error flag set by next(), so the highlight
                    // disappears once the user interacts.
                    for (PersonInCharge personInCharge1 : OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge()) {
                        personInCharge1.setShowError(false);
                    }
                    // Selection is a toggle, and several people can be selected at the same time.
                    personInCharge.setSelected(!personInCharge.isSelected());
                    rvPeopleInCharge.getAdapter().notifyDataSetChanged();
                    check();
                }
            } else if (o instanceof Caretaker) {
                Caretaker caretaker = (Caretaker) o;
                // Caretakers toggle the same way but carry no error flag.
                caretaker.setSelected(!caretaker.isSelected());
                rvPeopleInCharge.getAdapter().notifyDataSetChanged();
                check();
            }
        });
        // Opens the same form as the edit icon, but without a preset person, since onResume has
        // reset it.
        findViewById(R.id.b_add_person_in_charge).setOnClickListener(v -> startActivity(new Intent(this, NoveltyAddPersonInChargeActivity.class)));
        bContinue = findViewById(R.id.b_continue);
        bContinue.setOnClickListener(v -> next());
    }

    /**
     * Comprobar si hay personas encargadas o acudientes seleccionados
     */
    private void check() {
        boolean peopleInChargeSelected = false;
        // One selected item in either list is enough. The second loop still runs after a hit in
        // the first, but it can only set true again.
        for (Caretaker caretaker : OnTrackManager.getInstance().getCurrentNovelty().getCaretakers()) {
            if (caretaker.isSelected()) {
                peopleInChargeSelected = true;
                break;
            }
        }
        for (PersonInCharge personInCharge : OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge()) {
            if (personInCharge.isSelected()) {
                peopleInChargeSelected = true;
                break;
            }
        }
        // The value 1 is what next() tests, so both places must change together. At 0.2 the button
        // is only dimmed and still receives clicks.
        bContinue.setAlpha(peopleInChargeSelected ? 1 : 0.2f);
    }

    /**
     * Ir a la siguiente activity
     */
    private void next() {
        // Exact float comparison holds because check() only ever assigns 1 or 0.2f.
        if (bContinue.getAlpha() == 1) {
            if (getIntent().getBooleanExtra("EDIT", false)) {
                // In edit mode the screen just closes and returns to its caller. Otherwise the
                // flow moves on to NoveltyDateTypeActivity, leaving this screen on the back stack.
                finish();
            } else {
                startActivity(new Intent(this, NoveltyDateTypeActivity.class));
            }
        } else {
            // Only people in charge are marked with an error; caretakers have no error state here.
            for (PersonInCharge personInCharge : OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge()) {
                personInCharge.setShowError(true);
                rvPeopleInCharge.getAdapter().notifyDataSetChanged();
            }
        }
    }

}
