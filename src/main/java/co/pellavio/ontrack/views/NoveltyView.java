/*
 * Summarizes a Novelty as a title and a one-line message, with a tappable details area that
 * forwards to a listener. setupNovelty fills both lines from the novelty's selected category, and
 * clear empties them.
 */
package co.pellavio.ontrack.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.entities.NoveltyCategory;

public class NoveltyView extends LinearLayout {

    // region Private Members

    private TextView tvTitle;
    private TextView tvMessage;
    /**
     * May be null; taps on the details area do nothing until setListener is called.
     */
    private NoveltyViewListener listener;

    // endregion

    // region Constructor

    public NoveltyView(Context context) {
        super(context);

        init(context);
    }

    public NoveltyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public NoveltyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    // endregion

    // region Init

    private void init(Context context) {
        inflate(context, R.layout.view_novelty, this);

        RelativeLayout rlDetails = findViewById(R.id.rl_details);
        rlDetails.setOnClickListener((v) -> {
            if (listener != null) {
                listener.showDetails();
            }
        });

        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_message);
    }

    // endregion

    // region Public Methods

    public void setListener(NoveltyViewListener listener) {
        this.listener = listener;
    }

    /**
     * The title is always the selected category's name. Only the two route-change category types
     * get a specific message, and only when both the origin and destination routes are set; routes
     * A and B become the two format arguments in that order. Every other case shows the generic
     * more-information text.
     */
    public void setupNovelty(Novelty novelty) {
        tvTitle.setText(novelty.getSelectedNoveltyCategory().getName());

        if (novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE || novelty.getSelectedNoveltyCategory().getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_WITH_GUARDIAN) {
            if (novelty.getSelectedRoute() != null && novelty.getSelectedDestinationRoute() != null) {
                final String message = getContext().getString(R.string.novelty_view_route_change, novelty.getSelectedRoute().getName(), novelty.getSelectedDestinationRoute().getName());

                tvMessage.setText(message);
            } else {
                tvMessage.setText(getContext().getString(R.string.novelty_view_more_information));
            }
        } else {
            tvMessage.setText(getContext().getString(R.string.novelty_view_more_information));
        }
    }

    /**
     * Empties both text views but keeps the listener, so setupNovelty can fill the view again.
     */
    public void clear() {
        tvTitle.setText("");
        tvMessage.setText("");
    }

    // endregion

    // region Interface

    public interface NoveltyViewListener {
        /**
         * Invoked when the details area is tapped.
         */
        void showDetails();
    }

    // endregion
}
