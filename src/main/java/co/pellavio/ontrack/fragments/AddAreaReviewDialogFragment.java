/*
 * Final step of the area wizard. It reads the draft held by the CreateAreaManager singleton
 * (organization, name, fence type, routes, radius and center), shows those values as text and
 * draws the area on a map preview that cannot be moved. The main button sends the draft to the
 * server. When the manager holds no existing area, the draft is POSTed to CREATE_AREA; otherwise
 * it is PUT to EDIT_AREA with the area id. On success the draft is stored locally, the manager is
 * reset, the dialog closes and AreasActivity refreshes its list. Back reopens the route selection
 * step. The fragment forwards its own lifecycle callbacks to the embedded MapView.
 */
package co.pellavio.ontrack.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.AreasActivity;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.CreateAreaManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;

import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAreaReviewDialogFragment extends DialogFragment implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Tags attached to the two buttons so that onClick can tell them apart by value.
     */
    private final static String CREATE = "CREATE";
    private final static String BACK = "BACK";
    /**
     * Embedded map view; it only works if each fragment lifecycle callback below is forwarded to
     * it.
     */
    private MapView mapView;
    /**
     * Stays null until onMapReady runs, which is why drawing is started only from there.
     */
    private GoogleMap googleMap;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);

        // Set view
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_add_area_review, null);
        builder.setView(view);

        // Initialize TextViews
        TextView tvAreaOrganizationName = (TextView) view.findViewById(R.id.tv_area_organization);
        // The organization step only advances once an organization is selected, so the
        // organization is expected to be non-null by this point.
        tvAreaOrganizationName.setText(getString(R.string.area_activity_organization_name, CreateAreaManager.getInstance().getSelectedOrganization().getName()));

        TextView tvAreaName = (TextView) view.findViewById(R.id.tv_area_name);
        tvAreaName.setText(getString(R.string.area_activity_area_name, CreateAreaManager.getInstance().getName()));

        TextView tvAreaType = (TextView) view.findViewById(R.id.tv_area_type);
        tvAreaType.setText(getString(R.string.area_activity_area_type, CreateAreaManager.getInstance().isFenceIn() ? getString(R.string.area_fence_in) : getString(R.string.area_fence_out)));

        // Joins the route names as "A,B," with a trailing comma.
        StringBuilder routeNames = new StringBuilder();
        for (Route route : CreateAreaManager.getInstance().getRoutes())
            routeNames.append(route.getName()).append(",");

        TextView tvRoutes = (TextView) view.findViewById(R.id.tv_area_routes);
        // Cuts the last character off, so "A,B," becomes "A,B". This expects at least one route in
        // the draft.
        tvRoutes.setText(getString(R.string.area_activity_area_routes, routeNames.substring(0, routeNames.length() - 1)));

        TextView tvAreaRadius = (TextView) view.findViewById(R.id.tv_area_radius);
        tvAreaRadius.setText(getString(R.string.area_activity_area_radius, CreateAreaManager.getInstance().getRadius()));

        // Initialize MapView
        mapView = (MapView) view.findViewById(R.id.mv_map);
        // The saved state passed here is the bundle the map filled in onSaveInstanceState.
        // getMapAsync later calls onMapReady on this fragment.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        // Initialize Buttons
        Button bCreate = (Button) view.findViewById(R.id.b_create);
        bCreate.setTag(CREATE);
        bCreate.setOnClickListener(this);

        Button bBack = (Button) view.findViewById(R.id.b_back);
        bBack.setTag(BACK);
        bBack.setOnClickListener(this);

        // CREATING AREA
        if (CreateAreaManager.getInstance().getArea() == null)
            bCreate.setText(getString(R.string.create));
        // EDITING AREA
        else
            bCreate.setText(getString(R.string.edit));

        return builder.create();
    }

    /**
     * Draws the area circle, using green stroke and fill for fence-in and red for fence-out. It
     * adds a 10 meter gray dot that marks the center, then fits the camera to the area.
     */
    private void drawCircle() {
        Circle area = googleMap.addCircle(new CircleOptions()
                .center(CreateAreaManager.getInstance().getCenter())
                .radius(CreateAreaManager.getInstance().getRadius())
                .strokeColor(ContextCompat.getColor(getActivity(), CreateAreaManager.getInstance().isFenceIn() ? R.color.green_area : R.color.red_area))
                .strokeWidth(2)
                .fillColor(ContextCompat.getColor(getActivity(), CreateAreaManager.getInstance().isFenceIn() ? R.color.green_transparent_area : R.color.red_transparent_area)));

        // The center dot is not kept, because only the area circle is needed for the camera
        // bounds.
        googleMap.addCircle(new CircleOptions()
                .center(CreateAreaManager.getInstance().getCenter())
                .radius(10)
                .fillColor(ContextCompat.getColor(getActivity(), R.color.gray_dark_text)));

        centerCameraToArea(area);
    }

    private void centerCameraToArea(Circle area) {
        // A heading of 45 degrees and a distance of radius times sqrt(2) reach the northeast
        // corner of the square that encloses the circle: one radius north and one radius east. For
        // a 100 m radius, that is about 141.4 m. A heading of 225 degrees gives the southwest
        // corner, so the bounds contain the whole circle.
        LatLng northeast = SphericalUtil.computeOffset(area.getCenter(), area.getRadius() * Math.sqrt(2.0), 45);
        LatLng southwest = SphericalUtil.computeOffset(area.getCenter(), area.getRadius() * Math.sqrt(2.0), 225);

        LatLngBounds bounds = new LatLngBounds.Builder().include(northeast).include(southwest).build();
        // Animates to the bounds with 10 px of padding.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    @Override
    public void onClick(View v) {
        // The tag set in onCreateDialog selects the action.
        String tag = v.getTag().toString();

        try {
            switch (tag) {
                case CREATE:
                    // CREATING AREA
                    if (CreateAreaManager.getInstance().getArea() == null) {
                        // Create path. The response arrives later through this listener, after the
                        // dialog may have been interacted with.
                        WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CREATE_AREA), true, new WebServicesManager.WebServiceResponseListener() {
                            @Override
                            public void onResponse(WebServiceResponse response) {
                                try {
                                    // The body is parsed before the status check, so both the
                                    // success branch and the error branch can use it. A body that
                                    // is not JSON goes to onJsonError.
                                    JSONObject jsonResponse = new JSONObject(response.getData());
                                    // Only 201 counts as success. A response of 422 or 409 shows
                                    // the server's error message, and any other status that
                                    // reaches onResponse does nothing here.
                                    if (response.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                                        int areaId = jsonResponse.getInt(KeyParameters.General.ID_KEY.getValue());
                                        // Builds the local area from the draft using the id the
                                        // server assigned, and appends it to the user's areas.
                                        CreateAreaManager.getInstance().getSelectedOrganization().getUser().getAreas().add(CreateAreaManager.getInstance().createArea(areaId));

                                        // The reset comes only after the area has been built from
                                        // the draft, so the draft values are still present while
                                        // it is created.
                                        CreateAreaManager.getInstance().reset();
                                        Dialogs.dismissDialog(getActivity(), AddAreaReviewDialogFragment.this);

                                        ((AreasActivity)getActivity()).refreshAreas();

                                    }
                                    else if (response.getResponseCode() == 422 || response.getResponseCode() == HttpURLConnection.HTTP_CONFLICT)
                                        Dialogs.showHTTPError(getActivity(), jsonResponse);
                                }
                                catch (JSONException e) {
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
                            public void onInternalServerError(WebServiceResponse webServiceResponse) {
                                ApplicationManager.onInternalServerError(getActivity());
                            }

                            @Override
                            public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                                ApplicationManager.onUnauthorizedError(getActivity());
                            }

                            @Override
                            public void onMaintenance(WebServiceResponse webServiceResponse) {
                                // Unlike the other failure callbacks, maintenance also closes the
                                // dialog; the others leave it open.
                                Dialogs.dismissDialog(getActivity(), AddAreaReviewDialogFragment.this);
                                ApplicationManager.onMaintenance(getActivity());
                            }
                        });
                        options.context = getActivity();
                        options.message = getString(R.string.loading);
                        options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getSelectedOrganization().getId()));
                        options.addKeyValue(KeyParameters.Person.ID_PERSON_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getSelectedOrganization().getUser().getId()));
                        options.addKeyValue(KeyParameters.Area.NAME_KEY.getValue(), CreateAreaManager.getInstance().getName());
                        // Fence-in is sent as "1" and fence-out as "0".
                        options.addKeyValue(KeyParameters.Area.FENCE_IN_KEY.getValue(), CreateAreaManager.getInstance().isFenceIn() ? "1" : "0");
                        options.addKeyValue(KeyParameters.Area.RADIUS_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getRadius()));
                        options.addKeyValue(KeyParameters.General.LATITUDE_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getCenter().latitude));
                        options.addKeyValue(KeyParameters.General.LONGITUDE_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getCenter().longitude));
                        // The selected routes go as a single JSON string parameter.
                        options.addKeyValue(KeyParameters.Route.ROUTES_KEY.getValue(), CreateAreaManager.getInstance().getAreaRoutesJSON());
                        // The role is always the caretaker role constant.
                        options.addKeyValue(KeyParameters.Person.ROLE_KEY.getValue(), KeyParameters.Person.CARETAKER_ROLE_KEY.getValue());
                        WebServicesManager.post(options);
                    }
                    // EDITING AREA
                    else {
                        // Edit path. It sends the same parameters as the create path plus the area
                        // id. Success is 200, and only 422 shows a server error.
                        WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.EDIT_AREA), true, new WebServicesManager.WebServiceResponseListener() {
                            @Override
                            public void onResponse(WebServiceResponse response) {
                                try {
                                    JSONObject jsonResponse = new JSONObject(response.getData());
                                    if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        int areaId = jsonResponse.getInt(KeyParameters.General.ID_KEY.getValue());
                                        // Applies the draft to the existing local area, identified
                                        // by the id returned from the server.
                                        CreateAreaManager.getInstance().updateArea(areaId);

                                        CreateAreaManager.getInstance().reset();
                                        Dialogs.dismissDialog(getActivity(), AddAreaReviewDialogFragment.this);

                                        ((AreasActivity)getActivity()).refreshAreas();
                                    }
                                    else if (response.getResponseCode() == 422)
                                        Dialogs.showHTTPError(getActivity(), jsonResponse);
                                }
                                catch (JSONException e) {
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
                            public void onInternalServerError(WebServiceResponse webServiceResponse) {
                                ApplicationManager.onInternalServerError(getActivity());
                            }

                            @Override
                            public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                                ApplicationManager.onUnauthorizedError(getActivity());
                            }

                            @Override
                            public void onMaintenance(WebServiceResponse webServiceResponse) {
                                Dialogs.dismissDialog(getActivity(), AddAreaReviewDialogFragment.this);
                                ApplicationManager.onMaintenance(getActivity());
                            }
                        });
                        options.context = getActivity();
                        options.message = getString(R.string.loading);
                        // Tells the server which area to update; getArea() is non-null on this
                        // branch.
                        options.addKeyValue(KeyParameters.Area.ID_AREA_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getArea().getId()));
                        options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getSelectedOrganization().getId()));
                        options.addKeyValue(KeyParameters.Person.ID_PERSON_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getSelectedOrganization().getUser().getId()));
                        options.addKeyValue(KeyParameters.Area.NAME_KEY.getValue(), CreateAreaManager.getInstance().getName());
                        options.addKeyValue(KeyParameters.Area.FENCE_IN_KEY.getValue(), CreateAreaManager.getInstance().isFenceIn() ? "1" : "0");
                        options.addKeyValue(KeyParameters.Area.RADIUS_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getRadius()));
                        options.addKeyValue(KeyParameters.General.LATITUDE_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getCenter().latitude));
                        options.addKeyValue(KeyParameters.General.LONGITUDE_KEY.getValue(), String.valueOf(CreateAreaManager.getInstance().getCenter().longitude));
                        options.addKeyValue(KeyParameters.Route.ROUTES_KEY.getValue(), CreateAreaManager.getInstance().getAreaRoutesJSON());
                        options.addKeyValue(KeyParameters.Person.ROLE_KEY.getValue(), KeyParameters.Person.CARETAKER_ROLE_KEY.getValue());
                        // Edits use PUT, while creation uses POST.
                        WebServicesManager.put(options);
                    }
                    break;

                case BACK:
                    // Going back does not reset the manager, so the earlier choices remain when
                    // the route step reopens.
                    Dialogs.dismissDialog(getActivity(), AddAreaReviewDialogFragment.this);
                    Dialogs.showAddAreaSelectRoutesDialog(getActivity());
                    break;
            }
        }
        catch (JSONException e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each host lifecycle event forwarded, in step with the fragment.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the map, then dims the background to 60 percent.
        mapView.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6F;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map state in the same bundle that onCreateDialog later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Turns off the compass and all gestures so the preview stays fixed on the fitted bounds, then
     * draws the area now that googleMap is set.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setCompassEnabled(false);
        this.googleMap.getUiSettings().setAllGesturesEnabled(false);

        drawCircle();
    }
}
