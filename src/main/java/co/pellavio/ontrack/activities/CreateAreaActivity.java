/*
 * Lets the user pick a circular area on a Google map, by tapping the map or choosing an
 * autocomplete place result, and then resize it with a SeekBar before moving on to
 * SetAreaInformationActivity. The chosen center and radius are kept in the CreateAreaManager
 * singleton rather than in this activity, so reopening the screen with a stored center redraws
 * that area. Most map work waits for onMapReady, which runs 200 ms after getMapAsync hands over
 * the map. When the follow-up screen returns RESULT_OK, this activity returns RESULT_OK too and
 * closes.
 */
package co.pellavio.ontrack.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.CreateAreaManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.maps.android.SphericalUtil;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import java.util.Arrays;

public class CreateAreaActivity extends BaseActivity {

    /**
     * Assigned only in onMapReady and null until then, which is why the SeekBar listener checks it
     * before drawing.
     */
    private GoogleMap googleMap;
    /**
     * Created at the end of loadActivity, before the delayed onMapReady can use it to fetch the
     * last known location.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /* Views */
    private Button bContinue;
    /**
     * Holds the radius controls. It is hidden on a first open and shown once a center exists.
     */
    private LinearLayout llContainer;
    private MapView mapView;
    /**
     * Progress p maps to a radius of p * 50 + 200 metres, so progress 0 gives 200 m and progress 6
     * gives 500 m.
     */
    private SeekBar sbRadius;

    /* Lifecycle overrides */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_area);
        loadActionBar();
        // The saved state is passed on so it can reach mapView.onCreate.
        loadActivity(savedInstanceState);
    }

    /**
     * MapView needs each activity lifecycle event forwarded by hand. These overrides do only that,
     * and each calls super first.
     */
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow is routed through onBackPressed, so it also runs that method's manager
        // reset.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /* Utils */
    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title reads "edit" when the manager already holds an area and "create" otherwise.
        getSupportActionBar().setTitle(getString(CreateAreaManager.getInstance().getArea() == null ? R.string.area_activity_create_area : R.string.area_activity_edit_area));
    }

    private void loadActivity(Bundle savedInstanceState) {
        /* Initialize places */
        if(!Places.isInitialized()) {
            // Places must be initialized before the autocomplete fragment queries it. The guard
            // stops a second initialize on later openings.
            Places.initialize(ApplicationManager.getContext(), ApplicationManager.getAPIKey());
        }

        AutocompleteSupportFragment autocompleteSupportFragment = (AutocompleteSupportFragment) getSupportFragmentManager().findFragmentById(R.id.f_place_autocomplete);
        // Only the coordinates are requested, and place.getLatLng() is the only field read below.
        autocompleteSupportFragment.setPlaceFields(Arrays.asList(Place.Field.LAT_LNG));
        autocompleteSupportFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // The controls are shown first, and the marker and circle are drawn 200 ms later
                // on the main thread. The stored manager radius is used, not the SeekBar's live
                // value.
                llContainer.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() -> {
                    setCenter(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude));
                    drawCircle(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude), CreateAreaManager.getInstance().getRadius());
                }, 200);
            }

            // Autocomplete errors are not acted on.
            @Override
            public void onError(Status status) {

            }
        });
        // Results are limited to the saved "country_code" preference, or to the device locale's
        // country when that preference is null.
        autocompleteSupportFragment.setCountry(SharedPreferencesManager.getSharedPreference("country_code") != null ? SharedPreferencesManager.getSharedPreference("country_code") : getResources().getConfiguration().locale.getCountry());
        // A bounds restriction is applied only when a nonzero northeast latitude is stored. The
        // southwest corner is read from the "soutwest_" keys and the northeast corner from the
        // "northeast_" keys.
        if(SharedPreferencesManager.getSharedPreferenceDouble("northeast_latitude") != 0) {
            autocompleteSupportFragment.setLocationRestriction(RectangularBounds.newInstance(
                    new LatLng(
                            SharedPreferencesManager.getSharedPreferenceDouble("soutwest_latitude"),
                            SharedPreferencesManager.getSharedPreferenceDouble("soutwest_longitude")
                    ),
                    new LatLng(
                            SharedPreferencesManager.getSharedPreferenceDouble("northeast_latitude"),
                            SharedPreferencesManager.getSharedPreferenceDouble("northeast_longitude")
                    )
            ));
        }

        /* Initialize map */
        mapView = findViewById(R.id.mv_map);
        mapView.onCreate(savedInstanceState);
        // onMapReady runs 200 ms after the map is delivered, so the fields set later in
        // loadActivity are already assigned by then.
        mapView.getMapAsync(googleMap -> new Handler().postDelayed(() -> CreateAreaActivity.this.onMapReady(googleMap), 200));

        llContainer = findViewById(R.id.ll_container);
        // The controls start visible when editing, that is, when a center is already stored.
        llContainer.setVisibility(CreateAreaManager.getInstance().getCenter() != null ? View.VISIBLE : View.GONE);

        /* Initialize SeekBar */
        sbRadius = findViewById(R.id.sb_radius);
        // The bar starts at 0. onMapReady later moves it to match the stored radius when a center
        // exists.
        sbRadius.setProgress(0);
        sbRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging redraws a preview circle but does not save the radius. With no center
                // yet, the bar snaps back to 0, so a size can't be chosen before a point.
                if(CreateAreaManager.getInstance().getCenter() != null) {
                    if(googleMap != null) {
                        drawCircle(CreateAreaManager.getInstance().getCenter(), (progress * 50) + 200);
                    }
                } else {
                    seekBar.setProgress(0);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // The radius is saved only when the thumb is released. For example, progress 10 is
                // saved as 10 * 50 + 200 = 700.
                CreateAreaManager.getInstance().setRadius((seekBar.getProgress() * 50) + 200);
            }
        });

        /* Initialize Button */
        bContinue = findViewById(R.id.b_continue);
        bContinue.setOnClickListener(v -> {
            // Continue does nothing until a center is set. Request code 0 is the one
            // onActivityResult checks.
            if(CreateAreaManager.getInstance().getCenter() != null) {
                startActivityForResult(new Intent(CreateAreaActivity.this, SetAreaInformationActivity.class), 0);
            }
        });

        /* Initialize fused location */
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    /**
     * Stores the center, clears every overlay, and re-adds the marker and a circle of the given
     * radius in metres, then fits the camera to it. The radius itself is not stored here.
     */
    private void drawCircle(LatLng latLng, int radius) {
        CreateAreaManager.getInstance().setCenter(latLng);
        googleMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop));
        googleMap.addMarker(markerOptions);

        Circle circle = googleMap.addCircle(new CircleOptions().center(latLng).radius(radius).strokeColor(ContextCompat.getColor(this, R.color.blue_light_logo)).strokeWidth(8).fillColor(ContextCompat.getColor(this, R.color.blue_area_background)));
        centerCameraToArea(circle);
    }

    private void centerCameraToArea(Circle circle) {
        // The corners of the square that encloses the circle lie r√2 from the center at headings
        // 45° (NE) and 225° (SW). For r = 500 m, each corner is about 707 m away.
        LatLng northEast = SphericalUtil.computeOffset(circle.getCenter(), circle.getRadius() * Math.sqrt(2), 45);
        LatLng southWest = SphericalUtil.computeOffset(circle.getCenter(), circle.getRadius() * Math.sqrt(2), 225);

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder().include(northEast).include(southWest);

        // Twenty pixels of padding keep the circle's edge off the screen border.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 20));
    }

    /**
     * Stores the center, clears the map and adds only the marker, then makes Continue fully
     * opaque. Callers follow with drawCircle, which clears again and redraws the marker together
     * with the circle.
     */
    private void setCenter(LatLng latLng) {
        CreateAreaManager.getInstance().setCenter(latLng);
        googleMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(CreateAreaManager.getInstance().getCenter());
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop));
        googleMap.addMarker(markerOptions);
        bContinue.setAlpha(1f);
    }

    /* Map callbacks */
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setOnMapClickListener(this::onMapClick);

        this.googleMap = googleMap;
        // The my-location layer is enabled only with fine-location permission. A SecurityException
        // turns it off instead of crashing.
        if (ApplicationManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            try {
                this.googleMap.setMyLocationEnabled(true);
            } catch(SecurityException e) {
                this.googleMap.setMyLocationEnabled(false);
            }
        }
        this.googleMap.getUiSettings().setCompassEnabled(false);
        this.googleMap.getUiSettings().setTiltGesturesEnabled(false);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // With no stored center, the camera flies over 1 s to the last known location at zoom 15.
        // If that location is null the camera stays put. Without permission, or on a
        // SecurityException, it flies to a fixed default coordinate.
        if(CreateAreaManager.getInstance().getCenter() == null) {
            if (ApplicationManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                try {
                    mFusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
                        if (location != null) {
                            LatLng myPosition = new LatLng(location.getLatitude(), location.getLongitude());

                            CameraPosition.Builder builder = new CameraPosition.Builder();
                            builder.target(myPosition);
                            builder.zoom(15f);
                            builder.tilt(0);

                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()), 1000, null);
                        }
                    });
                } catch(SecurityException e) {
                    LatLng latLng = new LatLng(4.710989, -74.072009);

                    CameraPosition.Builder builder = new CameraPosition.Builder();
                    builder.target(latLng);
                    builder.zoom(15f);
                    builder.tilt(0);

                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()), 1000, null);
                }
            } else {
                LatLng latLng = new LatLng(4.710989, -74.072009);

                CameraPosition.Builder builder = new CameraPosition.Builder();
                builder.target(latLng);
                builder.zoom(15f);
                builder.tilt(0);

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()), 1000, null);
            }
        } else {
            setCenter(CreateAreaManager.getInstance().getCenter());
            drawCircle(CreateAreaManager.getInstance().getCenter(), CreateAreaManager.getInstance().getRadius());
            // This inverts the radius formula: 700 gives (700 - 200) / 50 = 10. Integer division
            // truncates radii that are not on a 50 m step, and the resulting progress change
            // redraws the circle through the listener now that googleMap is set.
            sbRadius.setProgress((CreateAreaManager.getInstance().getRadius() - 200) / 50);
        }
    }

    /**
     * A map tap follows the same path as a place selection: show the controls, then after 200 ms
     * set the center and draw with the stored radius.
     */
    public void onMapClick(LatLng latLng) {
        llContainer.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            setCenter(latLng);
            drawCircle(latLng, CreateAreaManager.getInstance().getRadius());
        }, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from request 0 is passed up and closes this screen. Any other result
        // leaves the user here to adjust the area.
        if(requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The pending area is cleared only for users with exactly one organization. Otherwise it
        // stays in the manager.
        if(OnTrackManager.getInstance().getOrganizations().size() == 1) {
            CreateAreaManager.getInstance().reset();
        }
    }
}
