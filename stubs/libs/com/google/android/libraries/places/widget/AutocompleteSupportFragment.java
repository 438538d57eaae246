/*
 * Stand-in for the Google Places SDK's AutocompleteSupportFragment (see Places). Place search is
 * an outside service that can't be had here: this search field takes a position typed as
 * "latitude,longitude" and hands it on as the selected place, or an error when it can't be read
 * or lies outside the location restriction.
 */
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.List;

public class AutocompleteSupportFragment extends Fragment {

    private PlaceSelectionListener listener;
    private RectangularBounds locationRestriction;
    private List<Place.Field> placeFields;
    private String country;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText etSearch = new EditText(getContext());
        etSearch.setHint("latitude,longitude");
        etSearch.setSingleLine(true);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString());
            return true;
        });
        return etSearch;
    }

    public void search(String query) {
        if (listener == null) {
            return;
        }
        try {
            String[] parts = query.split(",");
            LatLng latLng = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            if (locationRestriction == null || locationRestriction.contains(latLng)) {
                listener.onPlaceSelected(new Place(latLng));
                return;
            }
        } catch (RuntimeException e) {
            // Not a position: reported below.
        }
        listener.onError(new Status(CommonStatusCodes.ERROR, query));
    }

    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLocationRestriction(RectangularBounds locationRestriction) {
        this.locationRestriction = locationRestriction;
    }
}
