/*
 * Shows a static demo page inflated from its layout and sets its message and GPS text views to the
 * Verveine font from the app's assets.
 */
package co.pellavio.ontrack.fragments.demo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.pellavio.ontrack.R;

public class EmergencyModeDemoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emergency_mode_demo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The font is loaded from assets each time the view is created, and createFromAsset throws
        // a RuntimeException if the path is not found.
        Typeface typefaceVerveine = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Verveine-Regular.ttf");

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setTypeface(typefaceVerveine);

        TextView tvGps = (TextView) view.findViewById(R.id.tv_gps);
        tvGps.setTypeface(typefaceVerveine);
    }
}
