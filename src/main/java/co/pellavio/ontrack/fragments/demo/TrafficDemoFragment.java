/*
 * Shows a static demo page inflated from its layout and sets its message and traffic text views to
 * the Verveine font from the app's assets.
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

public class TrafficDemoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_traffic_demo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new Typeface is read from assets each time the view is built, and createFromAsset
        // throws a RuntimeException if the font path is not found.
        Typeface typefaceVerveine = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Verveine-Regular.ttf");

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setTypeface(typefaceVerveine);

        TextView tvTraffic = (TextView) view.findViewById(R.id.tv_traffic);
        tvTraffic.setTypeface(typefaceVerveine);
    }
}
