/*
 * Lets the user pick the center and radius of the area being built, using a map, a place search
 * box and a slider. The center comes from a search result, a map tap or an earlier visit, and each
 * path goes through drawCircle, which stores it in CreateAreaManager and redraws the circle; the
 * slider writes the radius back to the manager. When the map is ready it redraws a stored circle
 * or, with no center yet, only moves the camera to the device's last known location or a fixed
 * coordinate. The embedded MapView gets every host lifecycle call forwarded by hand, and the
 * search fragment is removed when the user leaves.
 */
package co.pellavio.ontrack.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.CreateAreaManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.maps.android.SphericalUtil;

import global.ontrack.utilsmodule.managers.SharedPreferencesManager;

import java.util.Arrays;

public class AddAreaSetRadiusAndAreaDialogFragment extends DialogFragment implements View.OnClickListener,
        PlaceSelectionListener, OnMapReadyCallback, GoogleMap.OnMapClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Tag values that onClick switches on.
     */
    private static final String NEXT = "NEXT";
    private static final String BACK = "BACK";
    private MapView mapView;
    /**
     * Null until onMapReady assigns it; drawCircle and centerCameraToArea dereference it.
     */
    private GoogleMap googleMap;
    private SeekBar sbSlider;
    private TextView tvRadius;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Last center drawn by this instance, set only inside drawCircle; onProgressChanged redraws
     * only when it is set.
     */
    private LatLng center;
    /**
     * Stops a second "select a center" message from opening while the first is still showing; its
     * dismissal callback clears it.
     */
    private boolean showingDialog;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_fragment_add_area_set_radius_and_area, null);
        dialogBuilder.setView(dialogView);


        // The Places SDK is initialized once per process, with the application context and key,
        // before the autocomplete fragment is used.
        if (!Places.isInitialized())
            Places.initialize(ApplicationManager.getContext(), ApplicationManager.getAPIKey());

        // The search fragment is looked up by id in getFragmentManager, so it must already be
        // there when this runs; only the LAT_LNG field is requested, which is all onPlaceSelected
        // reads.
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getFragmentManager().findFragmentById(R.id.f_place_autocomplete);
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.LAT_LNG));
        autocompleteFragment.setOnPlaceSelectedListener(this);
        final String countryCode = SharedPreferencesManager.getSharedPreference("country_code");
        // Results are limited to the stored country_code preference, or to the device locale's
        // country when none is stored.
        autocompleteFragment.setCountry(countryCode != null ? countryCode : getResources().getConfiguration().locale.getCountry());
        // A zero northeast latitude is taken as "no bounds stored"; otherwise results are also
        // limited to the rectangle built from four stored corner coordinates.
        if(SharedPreferencesManager.getSharedPreferenceDouble("northeast_latitude") != 0)
            autocompleteFragment.setLocationRestriction(RectangularBounds.newInstance(
                    new LatLng(SharedPreferencesManager.getSharedPreferenceDouble("soutwest_latitude"), SharedPreferencesManager.getSharedPreferenceDouble("soutwest_longitude")),
                    new LatLng(SharedPreferencesManager.getSharedPreferenceDouble("northeast_latitude"), SharedPreferencesManager.getSharedPreferenceDouble("northeast_longitude"))));


        mapView = dialogView.findViewById(R.id.mv_map);
        // MapView needs onCreate with the saved state before getMapAsync; onMapReady then arrives
        // later, asynchronously.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        // Slider progress is the radius above the 200 m minimum
        sbSlider = dialogView.findViewById(R.id.sb_slider);
        sbSlider.setProgress(CreateAreaManager.getInstance().getRadius() - 200);
        sbSlider.setOnSeekBarChangeListener(this);

        tvRadius = dialogView.findViewById(R.id.tv_radius);
        // Example: a stored radius of 500 gives slider progress 300 and the label "500 m".
        tvRadius.setText(CreateAreaManager.getInstance().getRadius() + " m");

        Button next = dialogView.findViewById(R.id.b_next);
        next.setTag(NEXT);
        next.setOnClickListener(this);

        Button back = dialogView.findViewById(R.id.b_back);
        back.setTag(BACK);
        back.setOnClickListener(this);

        // Used only in onMapReady, to find a starting camera position when no center is stored
        // yet.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        return dialogBuilder.create();
    }

    /**
     * Records the point as both the local and the manager's center, then clears every overlay and
     * draws the area circle (radius in meters) plus a 10 m dot at the center. The circle is green
     * for fence-in and red for fence-out, and clearing first keeps just one area on the map.
     */
    private void drawCircle(LatLng point, int radius) {
        this.center = point;
        googleMap.clear();
        CreateAreaManager.getInstance().setCenter(this.center);
        Circle circle = googleMap.addCircle(new CircleOptions()
                .center(CreateAreaManager.getInstance().getCenter())
                .radius(radius)
                .strokeColor(ContextCompat.getColor(getActivity(), CreateAreaManager.getInstance().isFenceIn() ? R.color.green_area : R.color.red_area))
                .strokeWidth(2)
                .fillColor(ContextCompat.getColor(getActivity(), CreateAreaManager.getInstance().isFenceIn() ? R.color.green_transparent_area : R.color.red_transparent_area)));
        googleMap.addCircle(new CircleOptions().center(CreateAreaManager.getInstance().getCenter()).radius(10).fillColor(ContextCompat.getColor(getActivity(), R.color.gray_dark_text)));
        centerCameraToArea(circle);
    }

    private void centerCameraToArea(Circle circle) {
        // Offsets of radius times sqrt(2) at headings 45 and 225 reach the northeast and southwest
        // corners of the square around the circle, so the bounds hold the whole circle. Example:
        // radius 200 gives corners about 283 m away, that is 200 m north and 200 m east of the
        // center.
        LatLng northeast = SphericalUtil.computeOffset(circle.getCenter(), circle.getRadius() * Math.sqrt(2), 45);
        LatLng southwest = SphericalUtil.computeOffset(circle.getCenter(), circle.getRadius() * Math.sqrt(2), 225);
        LatLngBounds bounds = new LatLngBounds.Builder().include(northeast).include(southwest).build();
        // The second argument is the padding in pixels around the bounds.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    @Override
    public void onClick(View v) {
        switch ((String) v.getTag()) {
            case BACK:
                Dialogs.dismissDialog(getActivity(), this);
                Dialogs.showAddAreaTypeNameDialog(getActivity());
                break;
            case NEXT:
                // NEXT advances only once the manager holds a center; the radius needs no check
                // here because the slider keeps it at 200 or more.
                if (CreateAreaManager.getInstance().getCenter() == null) {
                    Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.area_activity_must_select_center), getString(R.string.accept), false, null);
                } else {
                    Dialogs.dismissDialog(getActivity(), this);
                    Dialogs.showAddAreaSelectRoutesDialog(getActivity());
                }
                break;
        }
        // Runs after both buttons, even when NEXT is refused; it looks the fragment up through the
        // activity's android.app FragmentManager and does nothing if none is found there.
        final FragmentManager fragmentManager = getActivity().getFragmentManager();
        final Fragment fragment = fragmentManager.findFragmentById(R.id.f_place_autocomplete);
        if (fragment != null) {
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onPlaceSelected(@NonNull Place place) {
        // Keeps the current stored radius, so choosing a place moves the area without resizing it.
        drawCircle(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude), CreateAreaManager.getInstance().getRadius());
    }

    @Override
    public void onError(@NonNull Status status) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs its host to forward each lifecycle call, so this and the callbacks below
        // pass them on.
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
        // Starts the map, then dims the activity behind the dialog to 0.6.
        mapView.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6f;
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
     * The permission is checked through ApplicationManager.hasPermission rather than a call lint
     * recognizes, hence the suppression; a SecurityException still turns the my-location layer
     * off.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Map taps can only be wired here, since the map object exists only from this point.
        googleMap.setOnMapClickListener(this);
        this.googleMap = googleMap;

        if (ApplicationManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            try {
                this.googleMap.setMyLocationEnabled(true);
            } catch (SecurityException ignored) {
                this.googleMap.setMyLocationEnabled(false);
            }
        // Compass, tilt, rotation and the my-location button are turned off, so the map stays
        // flat.
        this.googleMap.getUiSettings().setCompassEnabled(false);
        this.googleMap.getUiSettings().setTiltGesturesEnabled(false);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);


        // With no stored center the camera only moves; no circle is drawn and the center stays
        // null until the user taps or searches.
        if (CreateAreaManager.getInstance().getCenter() == null) {
            if (ApplicationManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
                try {
                    // getLastLocation may return null when no fix is known, in which case the
                    // camera stays put; tying the listener to the activity drops it when the
                    // activity stops.
                    mFusedLocationClient.getLastLocation().addOnSuccessListener(getActivity(), location -> {
                        if (location != null) {
                            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                            CameraPosition.Builder builder = new CameraPosition.Builder();
                            builder.target(latLng);
                            builder.zoom(15);
                            builder.tilt(0);
                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()), 1000, null);
                        }
                    });
                } catch (SecurityException e) {
                    // If the location call throws, the camera goes to a fixed coordinate at zoom
                    // 15 with no tilt, animated over 1000 ms.
                    LatLng latLng = new LatLng(4.710989, -74.072009);
                    CameraPosition.Builder builder = new CameraPosition.Builder();
                    builder.target(latLng);
                    builder.zoom(15);
                    builder.tilt(0);
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()), 1000, null);
                }
            else {
                // Without the permission, the camera goes to the same fixed coordinate.
                LatLng latLng = new LatLng(4.710989, -74.072009);
                CameraPosition.Builder builder = new CameraPosition.Builder();
                builder.target(latLng);
                builder.zoom(15);
                builder.tilt(0);
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()), 1000, null);
            }
        } else drawCircle(CreateAreaManager.getInstance().getCenter(), CreateAreaManager.getInstance().getRadius());
    }

    @Override
    public void onMapClick(LatLng point) {
        // A tap makes the tapped point the center and keeps the current radius.
        drawCircle(point, CreateAreaManager.getInstance().getRadius());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The radius can only change once the manager holds a center. Example: progress 150 gives
        // a 350 m circle, the label "350 m" and a stored radius of 350.
        if (CreateAreaManager.getInstance().getCenter() != null) {
            // The manager can hold a center before drawCircle has run in this instance, for
            // example before onMapReady redraws a stored circle; then only the label and the
            // stored radius change.
            if (center != null)
                drawCircle(center, progress + 200);
            tvRadius.setText((progress + 200) + " m");

            CreateAreaManager.getInstance().setRadius(progress + 200);
        } else {
            // Resetting to 0 can call this method again with progress 0, which falls back into
            // this branch; showingDialog keeps that call from opening a second message.
            seekBar.setProgress(0);
            tvRadius.setText("200 m");
            if(!showingDialog) {
                showingDialog = true;
                Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString(R.string.area_activity_must_select_center), getString(R.string.accept), false, () -> showingDialog = false);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // commitAllowingStateLoss is used because the view can be destroyed after state is saved,
        // when a plain commit would throw IllegalStateException.
        AutocompleteSupportFragment fragment = (AutocompleteSupportFragment) getFragmentManager().findFragmentById(R.id.f_place_autocomplete);
        if (fragment != null)
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
