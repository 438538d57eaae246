/*
 * Overlay for the catastrophe demo: it inflates its layout and sets the Verveine font from assets
 * on its three texts. Tapping done records in OnTrackManager that the demo was seen and then
 * removes the overlay from its parent.
 */
package co.pellavio.ontrack.views;

import static co.pellavio.ontrack.parameters.GeneralParameters.VERVEINE_REGULAR_FONT;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.OnTrackManager;

/**
 * View that is displayed as catastrophe demo
 */

public class CatastropheDemoView extends RelativeLayout {

    public CatastropheDemoView(Context context) {
        super(context);
        inflate(context, R.layout.view_catastrophe_demo, this);
        Typeface typefaceVerveine = Typeface.createFromAsset(getContext().getAssets(), VERVEINE_REGULAR_FONT);
        TextView tvMessage = findViewById(R.id.tv_message);
        tvMessage.setTypeface(typefaceVerveine);
        TextView tvReset = findViewById(R.id.tv_reset);
        tvReset.setTypeface(typefaceVerveine);
        TextView tvDone = findViewById(R.id.tv_done);
        tvDone.setTypeface(typefaceVerveine);
        tvDone.setOnClickListener(view -> {
            // getParent() is cast to FrameLayout, so this view must be added to one; the flag is
            // set before the view detaches itself.
            OnTrackManager.getInstance().setCatastropheDemoViewed(true);
            ((FrameLayout) getParent()).removeView(CatastropheDemoView.this);
        });
    }
}
