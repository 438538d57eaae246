/*
 * Shows the main demo page inflated from its layout and applies the Verveine font from the app's
 * assets to its seven text views. These are the message view plus one label each for trackable,
 * GPS, messages, incidents, focus and traffic.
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

public class MainDemoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_demo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One Typeface is created per view creation and shared by all seven text views;
        // createFromAsset throws a RuntimeException if the font path is missing.
        Typeface typefaceVerveine = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Verveine-Regular.ttf");

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setTypeface(typefaceVerveine);

        // Each view is looked up by id and cast to TextView, so the layout must contain a TextView
        // for every id used here, or the setTypeface call on it fails.
        TextView tvTrackable = (TextView) view.findViewById(R.id.tv_trackable);
        tvTrackable.setTypeface(typefaceVerveine);

        TextView tvGps = (TextView) view.findViewById(R.id.tv_gps);
        tvGps.setTypeface(typefaceVerveine);

        TextView tvMessages = (TextView) view.findViewById(R.id.tv_messages);
        tvMessages.setTypeface(typefaceVerveine);

        TextView tvIncidents = (TextView) view.findViewById(R.id.tv_incidents);
        tvIncidents.setTypeface(typefaceVerveine);

        TextView tvFocus = (TextView) view.findViewById(R.id.tv_focus);
        tvFocus.setTypeface(typefaceVerveine);

        TextView tvTraffic = (TextView) view.findViewById(R.id.tv_traffic);
        tvTraffic.setTypeface(typefaceVerveine);
    }
}
