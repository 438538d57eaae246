/*
 * Runs the caretaker-selection step for the current novelty held in the shared OnTrackManager
 * singleton. Outside edit mode, onCreate clears the novelty's caretakers and asks the web service
 * for the caretakers and people in charge of the selected trackable, then refills those lists from
 * the reply. Taps on list rows toggle each entry's selected flag. check() turns the Continue
 * button's alpha into an enabled flag, and next() reads that flag, so check() runs after every
 * change to the lists or to a selection. Edits and deletes of people in charge go through other
 * screens or a confirmation dialog, and each change rebuilds the list adapter.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.NoveltyCaretakersAdapter;
import co.pellavio.ontrack.databinding.ActivityNoveltyCaretakersBinding;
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

/**
 * Holds no selection state of its own: every list it shows and changes belongs to
 * OnTrackManager.getInstance().getCurrentNovelty(), so other activities in the flow see the same
 * objects.
 */
public class NoveltyCaretakersActivity extends BaseActivity {
    /**
     * Set in onCreate before any listener or callback uses it; the adapter, the item clicks and
     * the Continue alpha all go through this binding.
     */
    private ActivityNoveltyCaretakersBinding binding;

    /* ANDROID METHODS */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be bound before loadActionBar and loadActivity, since loadActivity
        // attaches listeners to views reached through the binding.
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_novelty_caretakers);
        loadActionBar();
        loadActivity();

        // With the EDIT extra set (it defaults to false), no request is sent and the novelty's
        // existing lists and selections are kept, so returning from an edit does not lose earlier
        // choices.
        if(!getIntent().getBooleanExtra("EDIT", false)) {
            OnTrackManager.getInstance().getCurrentNovelty().getCaretakers().clear();
            // The listener runs once the GET finishes; by then onResume has already set an
            // adapter, and the success branch replaces it with one built from the fetched lists.
            WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_NOVELTY_CARETAKERS_NEW), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse response) {
                    try {
                        // The body is parsed before the status code is checked, so a body that is
                        // not a JSON object at any code, 200 and 422 included, ends in
                        // ApplicationManager.onJsonError.
                        JSONObject responseJson = new JSONObject(response.getData());
                        if(response.getResponseCode() == 200) {
                            // The new people in charge are cleared only on a 200 reply, so a
                            // failed request leaves the previous entries in place.
                            OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge().clear();
                            // getJSONArray throws JSONException when the people key is absent,
                            // which sends the whole reply to onJsonError, while the caretakers key
                            // below is optional.
                            JSONArray peopleInCharge = responseJson.getJSONArray(KeyParameters.Person.PEOPLE_KEY.getValue());
                            for (int i = 0; i < peopleInCharge.length(); i++) {
                                // A malformed entry is skipped with continue instead of failing
                                // the whole list: with three entries and the middle one rejected
                                // by the PersonInCharge constructor, two are added.
                                try {
                                    OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge().add(new PersonInCharge(peopleInCharge.getJSONObject(i)));
                                } catch (WrongEntityFormatException e) {
                                    continue;
                                }
                            }

                            if(responseJson.has(KeyParameters.Caretaker.CARETAKERS_KEY.getValue())) {
                                OnTrackManager.getInstance().getCurrentNovelty().getCaretakers().clear();
                                JSONArray caretakers = responseJson.getJSONArray(KeyParameters.Caretaker.CARETAKERS_KEY.getValue());
                                for (int i = 0; i < caretakers.length(); i++) {
                                    // The same skip-on-WrongEntityFormatException rule applies
                                    // here as for people in charge.
                                    try {
                                        OnTrackManager.getInstance().getCurrentNovelty().getCaretakers().add(new Caretaker(caretakers.getJSONObject(i)));
                                    } catch (WrongEntityFormatException e) {
                                        continue;
                                    }
                                }
                            }

                            // check() is rerun after this rebuild so the Continue state matches
                            // the fetched selection.
                            binding.lvCaretakers.setAdapter(new NoveltyCaretakersAdapter(new NoveltyCaretakersAdapter.ActionListener() {
                                @Override
                                public void onSearchOtherCaretaker() {
                                    searchOtherCaretaker();
                                }

                                @Override
                                public void onAddExternalCaretaker() {
                                    addExternalCaretaker();
                                }

                                @Override
                                public void onEditExternalCaretaker(PersonInCharge personInCharge) {
                                    editExternalCaretaker(personInCharge);
                                }

                                @Override
                                public void onDeleteExternalCaretaker(PersonInCharge personInCharge) {
                                    deleteExternalCaretaker(personInCharge);
                                }
                            }));
                            check();
                        } else if(response.getResponseCode() == 422) {
                            Dialogs.showHTTPError(NoveltyCaretakersActivity.this, responseJson);
                        }
                    } catch (JSONException e) {
                        ApplicationManager.onJsonError(NoveltyCaretakersActivity.this, e);
                    }
                }

                @Override
                public void onTimeOutException(Exception exception) {
                    // Timeout, network, server, unauthorized and maintenance failures are all
                    // handed to ApplicationManager with this activity as context; nothing in this
                    // class changes for them.
                    ApplicationManager.onTimeOutException(NoveltyCaretakersActivity.this);
                }

                @Override
                public void onNetworkException(Exception exception) {
                    ApplicationManager.onNetworkException(NoveltyCaretakersActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse response) {
                    ApplicationManager.onInternalServerError(NoveltyCaretakersActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse response) {
                    ApplicationManager.onUnauthorizedError(NoveltyCaretakersActivity.this);
                }

                @Override
                public void onMaintenance(WebServiceResponse response) {
                    ApplicationManager.onMaintenance(NoveltyCaretakersActivity.this);
                }
            });
            // `this` here is the activity because these lines sit in onCreate, outside the
            // anonymous listener; the request also carries the loading text as its message.
            options.context = this;
            options.message = getString(R.string.loading);
            // The request is scoped by the selected trackable's code and its organization's id,
            // the id sent as a string; both must already be set on the current novelty.
            options.addKeyValue(KeyParameters.Trackable.CODE_KEY.getValue(), OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getCode());
            options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getOrganization().getId()));
            WebServicesManager.get(options);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here, and it acts like back; any other item is
        // passed to the superclass.
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // onResume runs after onCreate and again each time another screen of this flow returns
        // here, so the adapter is rebuilt to show anything added, edited or picked elsewhere.
        super.onResume();
        // Clearing the current person in charge is what makes addExternalCaretaker open the add
        // screen empty, since only editExternalCaretaker sets it before opening the same screen.
        OnTrackManager.getInstance().getCurrentNovelty().setCurrentPersonInCharge(null);
        binding.lvCaretakers.setAdapter(new NoveltyCaretakersAdapter(new NoveltyCaretakersAdapter.ActionListener() {
            @Override
            public void onSearchOtherCaretaker() {
                searchOtherCaretaker();
            }

            @Override
            public void onAddExternalCaretaker() {
                addExternalCaretaker();
            }

            @Override
            public void onEditExternalCaretaker(PersonInCharge personInCharge) {
                editExternalCaretaker(personInCharge);
            }

            @Override
            public void onDeleteExternalCaretaker(PersonInCharge personInCharge) {
                deleteExternalCaretaker(personInCharge);
            }
        }));
        // Recomputes the Continue state, since selections may have changed while another screen
        // was in front.
        check();
    }

    /* CLASS METHODS */
    private void loadActionBar() {
        // The action bar gets the light blue color as its background and an up arrow that
        // onOptionsItemSelected handles.
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        // Row objects are checked by type because the adapter mixes caretakers and people in
        // charge; a tap on a row holding any other object does nothing.
        binding.lvCaretakers.setOnItemClickListener((parent, view, position, id) -> {
            if(parent.getItemAtPosition(position) instanceof Caretaker) {
                Caretaker caretaker = (Caretaker)parent.getItemAtPosition(position);
                // The flag is flipped on the shared object itself, so the choice survives adapter
                // rebuilds, and check() then updates the Continue button.
                caretaker.setSelected(!caretaker.isSelected());
                ((NoveltyCaretakersAdapter)binding.lvCaretakers.getAdapter()).notifyDataSetChanged();
                check();
            } else if(parent.getItemAtPosition(position) instanceof PersonInCharge) {
                PersonInCharge personInCharge = (PersonInCharge)parent.getItemAtPosition(position);
                personInCharge.setSelected(!personInCharge.isSelected());
                ((NoveltyCaretakersAdapter)binding.lvCaretakers.getAdapter()).notifyDataSetChanged();
                check();
            }
        });

        // Continue always receives the click; whether it acts is decided in next() from the
        // current alpha.
        binding.bContinue.setOnClickListener(view -> next());
    }

    /**
     * True if any caretaker, external caretaker or new person in charge is selected; one selected
     * external caretaker with nothing else chosen still gives alpha 1.0.
     */
    private void check() {
        boolean selected = false;
        for(Caretaker caretaker : OnTrackManager.getInstance().getCurrentNovelty().getCaretakers()) {
            if(caretaker.isSelected()) {
                selected = true;
                break;
            }
        }

        for(Caretaker caretaker : OnTrackManager.getInstance().getCurrentNovelty().getExternalCaretakers()) {
            if(caretaker.isSelected()) {
                selected = true;
                break;
            }
        }

        for(PersonInCharge personInCharge : OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge()) {
            if(personInCharge.isSelected()) {
                selected = true;
                break;
            }
        }
        // Only two exact values are ever written, 1.0f and 0.2f, which is what lets next() compare
        // a float for equality.
        binding.bContinue.setAlpha(selected ? 1.0f : 0.2f);
    }

    private void next() {
        // An alpha of 0.2f means nothing is selected, and the tap is ignored.
        if(binding.bContinue.getAlpha() == 1.0f) {
            // In edit mode the screen simply closes: the selections already sit on the shared
            // novelty, so no result is returned.
            if(getIntent().getBooleanExtra("EDIT", false)) {
                finish();
            } else {
                // No extras are added; the selections reach the next step only through the current
                // novelty in OnTrackManager.
                Intent intent = new Intent(NoveltyCaretakersActivity.this, NoveltyDateTypeActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Any change made on the search screen is shown when onResume rebuilds the adapter on return.
     */
    private void searchOtherCaretaker() {
        Intent intent = new Intent(NoveltyCaretakersActivity.this, SearchCaretakerActivity.class);
        startActivity(intent);
    }

    /**
     * Relies on onResume having set the current person in charge to null, so the add screen starts
     * without an entry to edit.
     */
    private void addExternalCaretaker() {
        Intent intent = new Intent(NoveltyCaretakersActivity.this, NoveltyAddPersonInChargeActivity.class);
        startActivity(intent);
    }

    private void editExternalCaretaker(PersonInCharge personInCharge) {
        // Must be set before the activity starts so the add screen gets this entry; onResume
        // resets it to null on return.
        OnTrackManager.getInstance().getCurrentNovelty().setCurrentPersonInCharge(personInCharge);
        Intent intent = new Intent(NoveltyCaretakersActivity.this, NoveltyAddPersonInChargeActivity.class);
        startActivity(intent);
    }

    private void deleteExternalCaretaker(PersonInCharge personInCharge) {
        // Nothing is removed until the user confirms; the final false argument is passed to the
        // dialog helper as is.
        Dialogs.showTwoOptionsInformationDialog(
                this,
                getString(R.string.novelty_people_in_charge_activity_delete_title),
                getString(R.string.novelty_people_in_charge_activity_delete_message, personInCharge.getFirstName(), personInCharge.getLastName()),
                getString(R.string.yes),
                getString(R.string.no),
                false,
                validator -> {
                    if(validator) {
                        // An entry already saved on the server is removed locally only after the
                        // server confirms, while an unsaved one is just dropped from the list.
                        if(personInCharge.isSave()) {
                            WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.EDIT_NOVELTY_CARETAKER) + personInCharge.getId(), true, new WebServicesManager.WebServiceResponseListener() {
                                @Override
                                public void onResponse(WebServiceResponse response) {
                                    // Only 204 counts as success; with any other code reaching
                                    // onResponse except 422, the list stays unchanged with no
                                    // message.
                                    if(response.getResponseCode() == 204) {
                                        // The same object the adapter passed in is removed, and a
                                        // new adapter is set so the row disappears and check()
                                        // sees the shorter list.
                                        OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge().remove(personInCharge);
                                        binding.lvCaretakers.setAdapter(new NoveltyCaretakersAdapter(new NoveltyCaretakersAdapter.ActionListener() {
                                            @Override
                                            public void onSearchOtherCaretaker() {
                                                searchOtherCaretaker();
                                            }

                                            @Override
                                            public void onAddExternalCaretaker() {
                                                addExternalCaretaker();
                                            }

                                            @Override
                                            public void onEditExternalCaretaker(PersonInCharge personInCharge) {
                                                editExternalCaretaker(personInCharge);
                                            }

                                            @Override
                                            public void onDeleteExternalCaretaker(PersonInCharge personInCharge) {
                                                deleteExternalCaretaker(personInCharge);
                                            }
                                        }));

                                        // Needed because the removed entry may have been the only
                                        // selected one, and Continue must then dim.
                                        check();
                                    } else if(response.getResponseCode() == 422) {
                                        // The body is parsed only for 422, so an unreadable error
                                        // body goes to onJsonError.
                                        try {
                                            JSONObject responseJson = new JSONObject(response.getData());
                                            Dialogs.showHTTPError(NoveltyCaretakersActivity.this, responseJson);
                                        } catch (JSONException e) {
                                            ApplicationManager.onJsonError(NoveltyCaretakersActivity.this, e);
                                        }
                                    }
                                }

                                @Override
                                public void onTimeOutException(Exception exception) {
                                    ApplicationManager.onTimeOutException(NoveltyCaretakersActivity.this);
                                }

                                @Override
                                public void onNetworkException(Exception exception) {
                                    ApplicationManager.onNetworkException(NoveltyCaretakersActivity.this);
                                }

                                @Override
                                public void onInternalServerError(WebServiceResponse response) {
                                    ApplicationManager.onInternalServerError(NoveltyCaretakersActivity.this);
                                }

                                @Override
                                public void onUnauthorizedError(WebServiceResponse response) {
                                    ApplicationManager.onUnauthorizedError(NoveltyCaretakersActivity.this);
                                }

                                @Override
                                public void onMaintenance(WebServiceResponse response) {
                                    ApplicationManager.onMaintenance(NoveltyCaretakersActivity.this);
                                }
                            });

                            // Inside this lambda `this` still refers to the activity, unlike
                            // inside the anonymous listener above, where
                            // NoveltyCaretakersActivity.this is required.
                            options.context = this;
                            options.message = getString(R.string.loading);

                            WebServicesManager.delete(options);
                        } else {
                            // The unsaved entry exists only in the shared list, so removing it
                            // there and rebuilding the adapter is the whole deletion.
                            OnTrackManager.getInstance().getCurrentNovelty().getNewPeopleInCharge().remove(personInCharge);

                            binding.lvCaretakers.setAdapter(new NoveltyCaretakersAdapter(new NoveltyCaretakersAdapter.ActionListener() {
                                @Override
                                public void onSearchOtherCaretaker() {
                                    searchOtherCaretaker();
                                }

                                @Override
                                public void onAddExternalCaretaker() {
                                    addExternalCaretaker();
                                }

                                @Override
                                public void onEditExternalCaretaker(PersonInCharge personInCharge) {
                                    editExternalCaretaker(personInCharge);
                                }

                                @Override
                                public void onDeleteExternalCaretaker(PersonInCharge personInCharge) {
                                    deleteExternalCaretaker(personInCharge);
                                }
                            }));
                            check();
                        }
                    }
                }
        );
    }
}
