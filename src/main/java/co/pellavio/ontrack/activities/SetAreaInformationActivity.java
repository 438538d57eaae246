/*
 * Collects the name and route list for an area and sends the whole area to the server; the other
 * settings (organization, fence-in flag, radius, center) are read from the CreateAreaManager
 * singleton. The name field and the route list both write straight into that singleton. After each
 * change the create button's alpha is recomputed, and that alpha (1 or 0.2) is the only flag
 * createArea checks before sending. A null area in the singleton leads to a POST to the create
 * endpoint; a non-null one leads to a PUT to the edit endpoint with the area id. On success the
 * local model is updated and the activity finishes with RESULT_OK.
 */
package co.pellavio.ontrack.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.AreaRoutesAdapter;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.CreateAreaManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAreaInformationActivity extends BaseActivity
{
    /**
     * Its alpha is the submit gate: 1 means the name and the route list are both non-empty, 0.2
     * means at least one is empty.
     */
    private Button bCreateArea;
    private EditText etAreaName;
    /**
     * Kept as a field so the route click listener can refresh its adapter after a route is
     * toggled.
     */
    private RecyclerView rvRoutes;

    /**
     * The title choice and the prefilled name are both read from CreateAreaManager's current
     * state, as it stands when this activity starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_area_information);
        loadActionBar();
        loadActivity();
    }

    /**
     * Treats the action bar's up arrow like the back button; any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadActionBar()
    {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A null area means a new area is being created and a non-null one means an existing area
        // is being edited; createArea uses the same test to choose POST or PUT.
        getSupportActionBar().setTitle(getString((CreateAreaManager.getInstance().getArea() == null) ? R.string.area_activity_create_area : R.string.area_activity_edit_area));
    }

    private void loadActivity()
    {
        etAreaName = findViewById(R.id.et_area_name);
        // Only onTextChanged does work; it copies each edit into the singleton, so createArea
        // sends the field's current text.
        etAreaName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                CreateAreaManager.getInstance().setName(etAreaName.getText().toString());
                // Example: the text "North" with no routes selected gives 0.2, so taps on the
                // button do nothing; selecting one route in the list raises it to 1.
                bCreateArea.setAlpha((etAreaName.getText().toString().isEmpty() || CreateAreaManager.getInstance().getRoutes().isEmpty()) ? 0.2f : 1);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        rvRoutes = findViewById(R.id.rv_routes);
        rvRoutes.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvRoutes.setLayoutManager(llm);
        rvRoutes.setAdapter(new AreaRoutesAdapter());
        ((AreaRoutesAdapter) rvRoutes.getAdapter()).setOnItemClickListener((view, object, position) -> {
            Route route = (Route) object;

            // A route can be toggled if it is already in the area, so it can always be removed, or
            // if its own flag allows it to join a new area; otherwise the click changes nothing
            // but the alpha is still recomputed.
            if (route.canBeAddedToNewArea() || CreateAreaManager.getInstance().hasRoute(route.getId()))
            {
                // hasRoute is checked again to pick the direction: if present the route is removed
                // by id, if absent the Route object is appended to the singleton's list.
                if (CreateAreaManager.getInstance().hasRoute(route.getId()))
                {
                    CreateAreaManager.getInstance().removeRoute(route.getId());
                }
                else
                {
                    CreateAreaManager.getInstance().getRoutes().add(route);
                }
                // Redraws all rows after the toggle.
                rvRoutes.getAdapter().notifyDataSetChanged();
            }

            // Recomputed on every click, including ignored ones, with the same rule as the text
            // watcher.
            bCreateArea.setAlpha((etAreaName.getText().toString().isEmpty() || CreateAreaManager.getInstance().getRoutes().isEmpty()) ? 0.2f: 1);
        });

        // Must be assigned before the setText below, because setText fires the text watcher, and
        // the watcher dereferences this field.
        bCreateArea = findViewById(R.id.b_create_area);
        bCreateArea.setOnClickListener(view -> createArea());

        // setText also runs the watcher, which stores the name again and sets the first alpha;
        // when the name is null the button keeps the alpha from the layout until the first edit or
        // click.
        if (CreateAreaManager.getInstance().getName() != null)
        {
            etAreaName.setText(CreateAreaManager.getInstance().getName());
        }
    }

    private void createArea()
    {
        // Exact comparison with 1 works because the listeners only ever assign 1 or 0.2f.
        if (bCreateArea.getAlpha() == 1)
        {
            try
            {
                WebServicesOptions webServicesOptions;

                if (CreateAreaManager.getInstance().getArea() == null)
                {
                    webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CREATE_AREA), true, new WebServicesManager.WebServiceResponseListener() {
                        @Override
                        public void onResponse(WebServiceResponse webServiceResponse) {
                            try
                            {
                                // The body is parsed before the status is checked, so a body that
                                // cannot be parsed goes to onJsonError whatever the code.
                                JSONObject json = new JSONObject(webServiceResponse.getData());
                                // Only 201 counts as success for creation; the id from the
                                // response body is passed to createArea, and the resulting area is
                                // appended to the selected organization user's area list.
                                if (webServiceResponse.getResponseCode() == 201)
                                {
                                    int id = json.getInt(KeyParameters.General.ID_KEY.getValue());
                                    CreateAreaManager.getInstance().getSelectedOrganization().getUser().getAreas().add(CreateAreaManager.getInstance().createArea(id));
                                    // Reports success to the starting activity; the intent carries
                                    // no extras.
                                    setResult(Activity.RESULT_OK, new Intent());
                                    finish();
                                }
                                else if (webServiceResponse.getResponseCode() == 422 || webServiceResponse.getResponseCode() == 409)
                                {
                                    // Shown for 422 and 409 only; any other code that reaches
                                    // onResponse falls through with no action.
                                    Dialogs.showHTTPError(SetAreaInformationActivity.this, json);
                                }
                            }
                            catch (JSONException e)
                            {
                                ApplicationManager.onJsonError(SetAreaInformationActivity.this, e);
                            }
                        }

                        // The remaining callbacks send each failure kind to the matching
                        // ApplicationManager handler, with this activity as context.
                        @Override
                        public void onTimeOutException(Exception e) {
                            ApplicationManager.onTimeOutException(SetAreaInformationActivity.this);
                        }

                        @Override
                        public void onNetworkException(Exception e) {
                            ApplicationManager.onNetworkException(SetAreaInformationActivity.this);
                        }

                        @Override
                        public void onInternalServerError(WebServiceResponse webServiceResponse) {
                            ApplicationManager.onInternalServerError(SetAreaInformationActivity.this);
                        }

                        @Override
                        public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                            ApplicationManager.onUnauthorizedError(SetAreaInformationActivity.this);
                        }

                        @Override
                        public void onMaintenance(WebServiceResponse webServiceResponse) {
                            ApplicationManager.onMaintenance(SetAreaInformationActivity.this);
                        }
                    });
                    webServicesOptions.context = this;
                    webServicesOptions.message = getString(R.string.loading);
                    // All values are sent as strings: ids, radius and coordinates go through
                    // String.valueOf, and the fence-in flag becomes "1" for true or "0" for false.
                    webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getSelectedOrganization().getId()));
                    webServicesOptions.addKeyValue(KeyParameters.Person.ID_PERSON_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getSelectedOrganization().getUser().getId()));
                    webServicesOptions.addKeyValue(KeyParameters.Area.NAME_KEY.getValue(), CreateAreaManager.getInstance().getName());
                    webServicesOptions.addKeyValue(KeyParameters.Area.FENCE_IN_KEY.getValue(), CreateAreaManager.getInstance().isFenceIn() ? "1" : "0");
                    webServicesOptions.addKeyValue(KeyParameters.Area.RADIUS_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getRadius()));
                    // getCenter's latitude and longitude are read directly, so a center must
                    // already be set in the singleton.
                    webServicesOptions.addKeyValue(KeyParameters.General.LATITUDE_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getCenter().latitude));
                    webServicesOptions.addKeyValue(KeyParameters.General.LONGITUDE_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getCenter().longitude));
                    // The outer JSONException catch can only be reached from calls made while
                    // building this request, because both response listeners catch their own
                    // parsing errors.
                    webServicesOptions.addKeyValue(KeyParameters.Route.ROUTES_KEY.getValue(), CreateAreaManager.getInstance().getAreaRoutesJSON());
                    webServicesOptions.addKeyValue(KeyParameters.Person.ROLE_KEY.getValue(), KeyParameters.Person.CARETAKER_ROLE_KEY.getValue());
                    // The listener runs later, so nothing after this line sees the result.
                    WebServicesManager.post(webServicesOptions);
                }
                else
                {
                    // Same listener shape as the create branch, but success is 200, updateArea(id)
                    // changes the existing local area instead of appending one, and only 422 opens
                    // the error dialog.
                    webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.EDIT_AREA), true, new WebServicesManager.WebServiceResponseListener() {
                        @Override
                        public void onResponse(WebServiceResponse webServiceResponse) {
                            try
                            {
                                JSONObject json = new JSONObject(webServiceResponse.getData());
                                if (webServiceResponse.getResponseCode() == 200)
                                {
                                    int id = json.getInt(KeyParameters.General.ID_KEY.getValue());
                                    CreateAreaManager.getInstance().updateArea(id);
                                    setResult(Activity.RESULT_OK, new Intent());
                                    finish();
                                }
                                else if (webServiceResponse.getResponseCode() == 422)
                                {
                                    Dialogs.showHTTPError(SetAreaInformationActivity.this, json);
                                }
                            }
                            catch (JSONException e)
                            {
                                ApplicationManager.onJsonError(SetAreaInformationActivity.this, e);
                            }
                        }

                        @Override
                        public void onTimeOutException(Exception e) {
                            ApplicationManager.onTimeOutException(SetAreaInformationActivity.this);
                        }

                        @Override
                        public void onNetworkException(Exception e) {
                            ApplicationManager.onNetworkException(SetAreaInformationActivity.this);
                        }

                        @Override
                        public void onInternalServerError(WebServiceResponse webServiceResponse) {
                            ApplicationManager.onInternalServerError(SetAreaInformationActivity.this);
                        }

                        @Override
                        public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                            ApplicationManager.onUnauthorizedError(SetAreaInformationActivity.this);
                        }

                        @Override
                        public void onMaintenance(WebServiceResponse webServiceResponse) {
                            ApplicationManager.onMaintenance(SetAreaInformationActivity.this);
                        }
                    });
                    webServicesOptions.context = this;
                    webServicesOptions.message = getString(R.string.loading);
                    // Differs from the create request only by this leading area id and by being
                    // sent with PUT.
                    webServicesOptions.addKeyValue(KeyParameters.Area.ID_AREA_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getArea().getId()));
                    webServicesOptions.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getSelectedOrganization().getId()));
                    webServicesOptions.addKeyValue(KeyParameters.Person.ID_PERSON_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getSelectedOrganization().getUser().getId()));
                    webServicesOptions.addKeyValue(KeyParameters.Area.NAME_KEY.getValue(), CreateAreaManager.getInstance().getName());
                    webServicesOptions.addKeyValue(KeyParameters.Area.FENCE_IN_KEY.getValue(), CreateAreaManager.getInstance().isFenceIn() ? "1" : "0");
                    webServicesOptions.addKeyValue(KeyParameters.Area.RADIUS_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getRadius()));
                    webServicesOptions.addKeyValue(KeyParameters.General.LATITUDE_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getCenter().latitude));
                    webServicesOptions.addKeyValue(KeyParameters.General.LONGITUDE_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getCenter().longitude));
                    webServicesOptions.addKeyValue(KeyParameters.Route.ROUTES_KEY.getValue(), CreateAreaManager.getInstance().getAreaRoutesJSON());
                    webServicesOptions.addKeyValue(KeyParameters.Person.ROLE_KEY.getValue(), KeyParameters.Person.CARETAKER_ROLE_KEY.getValue());
                    WebServicesManager.put(webServicesOptions);
                }
            }
            catch (JSONException e)
            {

            }
        }
    }
}
