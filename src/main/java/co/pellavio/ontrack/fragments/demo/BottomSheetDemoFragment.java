/*
 * Shows one page of a demo: an animated GIF drawable above a message rendered from HTML. The
 * two-argument constructor stores both values in the fragment arguments. onCreate reads them back
 * into fields, and onViewCreated puts them into the inflated views.
 */
package co.pellavio.ontrack.fragments.demo;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.pellavio.ontrack.R;

import lal.adhish.gifprogressbar.GifView;

public class BottomSheetDemoFragment extends Fragment {

    private int gifDrawable;
    private String message;

    /**
     * Empty constructor the framework uses to recreate the fragment; the values then come from the
     * saved arguments.
     */
    public BottomSheetDemoFragment() {

    }

    /**
     * gifDrawable is the drawable resource id that setImageResource loads. Both values go in the
     * arguments, so a page rebuilt by the system shows them again.
     */
    public BottomSheetDemoFragment(int gifDrawable, String message) {
        Bundle arguments = new Bundle();
        arguments.putInt("gifDrawable", gifDrawable);
        arguments.putString("message", message);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so an instance
        // built only with the empty constructor fails here.
        gifDrawable = requireArguments().getInt("gifDrawable");
        message = requireArguments().getString("message");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sheet_demo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GifView gvGif = (GifView) view.findViewById(R.id.gv_gif);
        gvGif.setImageResource(gifDrawable);

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        // Html.fromHtml turns markup in the message into styled text, so, for example, text inside
        // a bold tag is shown in bold.
        tvMessage.setText(Html.fromHtml(message));
    }
}
