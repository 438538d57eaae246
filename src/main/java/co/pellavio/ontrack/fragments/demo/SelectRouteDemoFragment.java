/*
 * Shows the route-selection demo page: the message and trackable text views get the Verveine font
 * from assets, and a circular image view shows the selected trackable's image. The trackable comes
 * from the OnTrackManager singleton, and a placeholder drawable stands in when there is none.
 */
package co.pellavio.ontrack.fragments.demo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class SelectRouteDemoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_route_demo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The font is loaded from assets on every view creation; createFromAsset throws a
        // RuntimeException if the path is missing.
        Typeface typefaceVerveine = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Verveine-Regular.ttf");

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setTypeface(typefaceVerveine);

        TextView tvTrackable = (TextView) view.findViewById(R.id.tv_trackable);
        tvTrackable.setTypeface(typefaceVerveine);

        CircleImageView civTrackableImage = (CircleImageView) view.findViewById(R.id.civ_trackable_image);

        // Both the selected trackable and its image must be non-null to use ImageLoader; if either
        // is null, the bundled placeholder drawable is shown instead. The manager is asked for the
        // trackable up to three times.
        if (OnTrackManager.getInstance().getSelectedTrackable() != null && OnTrackManager.getInstance().getSelectedTrackable().getImage() != null) {
            ImageLoader.getInstance().displayImage(OnTrackManager.getInstance().getSelectedTrackable().getImage(), civTrackableImage);
        } else {
            civTrackableImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.trackable_placeholder));
        }
    }
}
