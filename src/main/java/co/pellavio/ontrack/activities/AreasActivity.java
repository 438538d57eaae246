/*
 * Shows the user's areas in a list, lets a tap expand one area to select it for editing or
 * deleting, and starts the flow that creates a new area. onCreate binds the views, switches
 * between the list and an empty-state layout depending on whether any organization has areas, then
 * sends one incident request per area, and each response refills that area's incidents and redraws
 * the list. Create and edit both prepare the shared CreateAreaManager singleton and ask for an
 * organization only when there are several. Both come back through onActivityResult, which
 * refreshes the list, shows a five-second message and resets the manager. Deleting asks for
 * confirmation, calls the delete service and, on a 204, removes the area from its organization
 * user's area list.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.adapters.AreasAdapter;
import co.pellavio.ontrack.entities.Area;
import co.pellavio.ontrack.entities.AreaIncident;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.CreateAreaManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the list's item click listener, so taps on area rows arrive in onItemClick.
 */
public class AreasActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView lvAreas;
    private RelativeLayout rlNoAreas;
    private RelativeLayout rlBottomBar;
    private TextView tvNewArea;
    private TextView tvMessage;
    private TextView tvEdit;
    private TextView tvDelete;

    private Area selectedArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_areas);

        // loadActivity must run before checkAreas and getAreasIncidents, because both use the
        // views it looks up, including the list adapter that the incident callbacks redraw.
        loadActionBar();
        loadActivity();
        checkAreas();
        getAreasIncidents();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // METHODS

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        lvAreas = findViewById(R.id.lv_areas);
        // The adapter is built without data passed in; refreshAreas, onItemClick and the incident
        // callbacks only ask it to redraw.
        lvAreas.setAdapter(new AreasAdapter());
        lvAreas.setOnItemClickListener(this);

        tvMessage = findViewById(R.id.tv_message);
        rlNoAreas = findViewById(R.id.rl_no_areas);
        rlBottomBar = findViewById(R.id.rl_bottom_bar);

        tvNewArea = findViewById(R.id.tv_new_area);
        // The bottom-bar text and the bAddArea button both start the same create flow.
        tvNewArea.setOnClickListener(view -> addArea());

        tvEdit = findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(view -> edit());

        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(view -> delete());

        Button bAddArea = findViewById(R.id.b_add_area);
        bAddArea.setOnClickListener(view -> addArea());
    }

    // PUBLIC METHODS

    public void refreshAreas() {
        ((AreasAdapter) lvAreas.getAdapter()).notifyDataSetChanged();
        // Rerunning checkAreas lets a create or delete switch the screen between the list and the
        // empty state.
        checkAreas();
    }

    // PRIVATE METHODS

    private void checkAreas() {
        // The bottom bar and the no-areas layout are opposites: with no organizations holding
        // areas the bar is GONE and the empty state VISIBLE, and the reverse otherwise.
        rlBottomBar.setVisibility(OnTrackManager.getInstance().getAllOrganizationsWithAreas().isEmpty() ? View.GONE : View.VISIBLE);
        rlNoAreas.setVisibility(OnTrackManager.getInstance().getAllOrganizationsWithAreas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void addArea() {
        // The shared manager is reset and no area is set on it here, whereas edit() loads
        // selectedArea into it before starting the same screens.
        CreateAreaManager.getInstance().reset();
        // With more than one organization the user picks one first; otherwise the first
        // organization is chosen here and that step is skipped. Request code 0 marks a create.
        if (OnTrackManager.getInstance().getOrganizations().size() > 1)
            startActivityForResult(new Intent(AreasActivity.this, SelectAreaOrganizationActivity.class), 0);
        else {
            CreateAreaManager.getInstance().setSelectedOrganization(OnTrackManager.getInstance().getOrganizations().get(0));
            startActivityForResult(new Intent(AreasActivity.this, CreateAreaActivity.class), 0);
        }
    }

    // ON ITEM CLICK LISTENER

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Only rows whose item is an Area react; any other item type is ignored.
        if (adapterView.getItemAtPosition(position) instanceof Area) {
            Area area = (Area) adapterView.getItemAtPosition(position);

            // Every other area is collapsed by id, so at most one stays expanded. For example,
            // tapping area 7 while area 3 is open collapses 3 and expands 7, and tapping 7 again
            // collapses it.
            for (Area a : OnTrackManager.getInstance().getAllAreas()) {
                if (a.getId() != area.getId())
                    a.setExpanded(false);
            }
            area.setExpanded(!area.isExpanded());
            // selectedArea follows the expanded area and is null when the tap collapsed it.
            // edit() and delete() depend on it.
            selectedArea = area.isExpanded() ? area : null;
            // The edit and delete controls are shown only while the tapped area is expanded.
            tvEdit.setVisibility(area.isExpanded() ? View.VISIBLE : View.GONE);
            tvDelete.setVisibility(area.isExpanded() ? View.VISIBLE : View.GONE);
            ((AreasAdapter) lvAreas.getAdapter()).notifyDataSetChanged();

        }
    }

    // ON ACTIVITY RESULT

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Create starts its screens with request code 0 and edit with 1, which picks the message.
        if ((requestCode == 0 || requestCode == 1) && resultCode == RESULT_OK) {
            refreshAreas();
            showBottomMessage(getString(requestCode == 1 ? R.string.area_activity_area_edited : R.string.area_activity_area_created));
            // The reset only happens on a successful result; a cancelled or failed result leaves
            // the manager as it is.
            CreateAreaManager.getInstance().reset();
        }
    }

    //----------------------------------------------------------------------------------------------

    private void getAreasIncidents() {
        // One GET is sent per area, and each listener keeps its own area, so responses can arrive
        // in any order without mixing up incidents.
        for (Area area : OnTrackManager.getInstance().getAllAreas()) {
            WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_AREA_INCIDENTS), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse response) {
                    // Only a 200 is parsed; any other code that reaches onResponse changes
                    // nothing.
                    if (response.getResponseCode() == 200) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response.getData());
                            JSONArray jsonArrayIncidents = jsonResponse.getJSONArray(KeyParameters.Incident.FENCED_AREA_INCIDENTS_KEY.getValue());

                            // Clearing first makes a repeated load replace the area's incidents
                            // instead of appending to them.
                            area.getAreaIncidents().clear();
                            for (int i = 0; i < jsonArrayIncidents.length(); i++) {
                                JSONObject jsonObjectIncident = jsonArrayIncidents.getJSONObject(i);
                                area.getAreaIncidents().add(new AreaIncident(jsonObjectIncident));
                            }
                            // The list is redrawn only when the area got at least one incident.
                            if (!area.getAreaIncidents().isEmpty())
                                ((AreasAdapter) lvAreas.getAdapter()).notifyDataSetChanged();

                        } catch (JSONException e) {
                        }
                    }
                }

                // In this background load, timeouts, network errors and server errors are ignored,
                // while maintenance and unauthorized responses go to the app-wide handlers.
                @Override
                public void onTimeOutException(Exception e) {
                }

                @Override
                public void onNetworkException(Exception e) {
                }

                @Override
                public void onMaintenance(WebServiceResponse response) {
                    ApplicationManager.onMaintenance(AreasActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse response) {
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse response) {
                    ApplicationManager.onUnauthorizedError(AreasActivity.this);
                }
            });
            options.context = this;
            // The request sends the area id and asks for page 1 with a page size of 5.
            options.addKeyValue(KeyParameters.Area.ID_AREA_KEY.getValue(), String.valueOf(area.getId()));
            options.addKeyValue(KeyParameters.General.PAGE_KEY.getValue(), "1");
            options.addKeyValue(KeyParameters.General.PAGE_SIZE_OLD_KEY.getValue(), "5");
            WebServicesManager.get(options);
        }
    }

    // BOTTOM MESSAGE

    private void showBottomMessage(String message) {
        // The message shows at once and a Handler hides it 5000 ms later.
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);

        Handler handler = new Handler();
        handler.postDelayed(() -> tvMessage.setVisibility(View.GONE), 5000);
    }

    // EDIT

    private void edit() {
        // Without an expanded area the edit control does nothing.
        if (selectedArea != null) {
            // The selected area is loaded into the shared manager and the screens are started with
            // request code 1, which onActivityResult treats as an edit.
            CreateAreaManager.getInstance().setArea(selectedArea);

            if (OnTrackManager.getInstance().getOrganizations().size() > 1)
                startActivityForResult(new Intent(AreasActivity.this, SelectAreaOrganizationActivity.class), 1);
            else {
                CreateAreaManager.getInstance().setSelectedOrganization(OnTrackManager.getInstance().getOrganizations().get(0));
                startActivityForResult(new Intent(AreasActivity.this, CreateAreaActivity.class), 1);
            }
        }
    }

    // DELETE

    private void delete() {
        // The confirmation dialog is titled with the selected area's name, and its callback
        // receives whether the user chose delete.
        Dialogs.showTwoOptionsInformationDialog(this, selectedArea.getName(),
                getString(R.string.area_activity_delete_area_confirm_message), getString(R.string.delete),
                getString(R.string.cancel), true, confirmed -> {
                    if (confirmed) {
                        WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.DELETE_AREA), true, new WebServicesManager.WebServiceResponseListener() {
                            @Override
                            public void onResponse(WebServiceResponse response) {
                                try {
                                    // A 204 means success with no body: the area leaves its
                                    // organization user's list, then the selection and its
                                    // controls are cleared before the list is redrawn.
                                    if (response.getResponseCode() == 204) {
                                        selectedArea.getOrganization().getUser().getAreas().remove(selectedArea);
                                        selectedArea = null;
                                        tvEdit.setVisibility(View.GONE);
                                        tvDelete.setVisibility(View.GONE);

                                        refreshAreas();
                                        showBottomMessage(getString(R.string.area_activity_area_deleted));
                                    } else if (response.getResponseCode() == 422) {
                                        JSONObject jsonObject = new JSONObject(response.getData());
                                        Dialogs.showHTTPError(AreasActivity.this, jsonObject);
                                    }
                                } catch (JSONException e) {
                                    // Reached when the 422 body is not valid JSON.
                                    ApplicationManager.onJsonError(AreasActivity.this, e);
                                }
                            }

                            @Override
                            public void onTimeOutException(Exception e) {
                                ApplicationManager.onTimeOutException(AreasActivity.this);
                            }

                            @Override
                            public void onNetworkException(Exception e) {
                                ApplicationManager.onNetworkException(AreasActivity.this);
                            }

                            @Override
                            public void onInternalServerError(WebServiceResponse response) {
                                ApplicationManager.onInternalServerError(AreasActivity.this);
                            }

                            @Override
                            public void onUnauthorizedError(WebServiceResponse response) {
                                ApplicationManager.onUnauthorizedError(AreasActivity.this);
                            }

                            @Override
                            public void onMaintenance(WebServiceResponse response) {
                                ApplicationManager.onMaintenance(AreasActivity.this);
                            }
                        });
                        options.context = this;
                        // Unlike the incident requests, this one carries a loading message.
                        options.message = getString(R.string.loading);
                        // The selected area's id is sent as a key-value pair on the delete
                        // request.
                        options.addKeyValue(KeyParameters.Area.ID_AREA_KEY.getValue(), String.valueOf(selectedArea.getId()));
                        WebServicesManager.delete(options);
                    }
                });
    }

}
