/*
 * Shows a star-rating card for the trip of the currently selected trackable, and lets the user
 * pick one to five stars, add a comment and post the rating. setup() builds the card from a
 * Rating: a read-only thank-you state if it is already filled, or a clickable one if not. Star
 * taps go through oneStar()…fiveStars(), which record the count in stars, fill the images and spin
 * them. Each spin sets an animating flag that blocks further taps until its end callback clears
 * it. sendRating() posts the count, comment and form data, and on HTTP 201 marks the rating filled
 * and calls setup() again to show the thank-you state.
 */
package co.pellavio.ontrack.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.net.HttpURLConnection;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Rating;
import co.pellavio.ontrack.entities.RatingFilledConsolidated;
import co.pellavio.ontrack.entities.RatingItem;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

/**
 * Compound view inflated from R.layout.view_rating; most of its state (stars, text, animating
 * flags) is reset only by reset() and changed by star taps, the comment dialog and a successful
 * send.
 */
public class RatingView extends LinearLayout {

    /**
     * Length in milliseconds of each star's full 360 degree spin.
     */
    private static final int ANIMATION_DURATION = 500;

    /**
     * Callback fired only after the server accepts a rating and the view has been rebuilt into its
     * filled state.
     */
    public interface RatingViewListener {
        void onSend();
    }

    private RatingViewListener listener;

    private TextView tvFormName;
    private ImageView ivOneStar;
    private ImageView ivTwoStar;
    private ImageView ivThreeStar;
    private ImageView ivFourStar;
    private ImageView ivFiveStar;

    private TextView tvStarsDescription;

    private LinearLayout llDetails;
    private LinearLayout llItems;

    private TextView tvComments;
    private Button bSendRating;

    /**
     * Comment typed in the dialog; null after reset(), and sent only when non-empty.
     */
    private String text;

    private boolean isOneStar;
    private boolean isTwoStars;
    private boolean isThreeStars;
    private boolean isFourStars;
    private boolean isFiveStars;

    /**
     * Selected star count: 0 after reset(), 1 to 5 once a star method has run; this value is
     * posted as the rating.
     */
    private int stars;

    /**
     * Each flag is true from the start of that star's spin until its onAnimationEnd callback, and
     * while any is true all star methods ignore input.
     */
    private boolean animatingOneStar;
    private boolean animatingTwoStars;
    private boolean animatingThreeStars;
    private boolean animatingFourStars;
    private boolean animatingFiveStars;

    public RatingView(Context context) {
        super(context);

        init(context);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Shared by all three constructors so the layout is inflated and child views are bound the
     * same way however the view is created.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_rating, this);

        tvFormName = findViewById(R.id.tv_form_name);
        ivOneStar = findViewById(R.id.iv_one_star);
        ivTwoStar = findViewById(R.id.iv_two_star);
        ivThreeStar = findViewById(R.id.iv_three_star);
        ivFourStar = findViewById(R.id.iv_four_star);
        ivFiveStar = findViewById(R.id.iv_five_star);

        tvStarsDescription = findViewById(R.id.tv_stars_description);

        llDetails = findViewById(R.id.ll_details);
        llItems = findViewById(R.id.ll_items);

        tvComments = findViewById(R.id.tv_comments);
        tvComments.setOnClickListener(view -> showDialog());

        bSendRating = findViewById(R.id.b_send_rating);
        bSendRating.setOnClickListener(view -> sendRating());
    }

    /**
     * May be null; sendRating() checks before notifying.
     */
    public void setListener(RatingViewListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the card for the given rating; when rating or its filled record is null, only the
     * item list is cleared and visibility is left unchanged.
     */
    public void setup(Rating rating) {
        // Cleared first so repeated calls, such as the one after a successful send, do not stack
        // duplicate item rows.
        llItems.removeAllViews();

        if (rating != null && rating.getFilledConsolidated() != null) {
            setVisibility(VISIBLE);

            // Reveals one star image per star defined in the form, in order; a form with 3 stars
            // shows images one to three, and entries past the fifth have no image and are skipped.
            for (int i = 0; i < rating.getForm().getStars().size(); ++i) {
                if (i == 0) {
                    ivOneStar.setVisibility(VISIBLE);
                } else if (i == 1) {
                    ivTwoStar.setVisibility(VISIBLE);
                } else if (i == 2) {
                    ivThreeStar.setVisibility(VISIBLE);
                } else if (i == 3) {
                    ivFourStar.setVisibility(VISIBLE);
                } else if (i == 4) {
                    ivFiveStar.setVisibility(VISIBLE);
                }
            }

            if (rating.getFilledConsolidated().isFilled()) {
                tvFormName.setText(getContext().getString(R.string.rating_view_thanks));

                // Replays the stored count through the tap handlers so the same fill and spin
                // appear; any count other than 1 to 4, including 0, falls through to fiveStars().
                if (rating.getFilledConsolidated().getNumberOfStars() == 1) {
                    oneStar();
                } else if (rating.getFilledConsolidated().getNumberOfStars() == 2) {
                    twoStars();
                } else if (rating.getFilledConsolidated().getNumberOfStars() == 3) {
                    threeStars();
                } else if (rating.getFilledConsolidated().getNumberOfStars() == 4) {
                    fourStars();
                } else {
                    fiveStars();
                }

                // Must come after the star method above, because oneStar() to fourStars() set the
                // details and the send button visible.
                llDetails.setVisibility(GONE);

                bSendRating.setVisibility(GONE);

                // Removes tap handling so a filled rating cannot be changed.
                ivOneStar.setOnClickListener(null);
                ivTwoStar.setOnClickListener(null);
                ivThreeStar.setOnClickListener(null);
                ivFourStar.setOnClickListener(null);
                ivFiveStar.setOnClickListener(null);
            } else {
                // Every "%@" in the form name is replaced with the trackable's name, e.g. "How was
                // %@?" with a trackable named "Bus 12" becomes "How was Bus 12?".
                tvFormName.setText(rating.getForm().getName().replace("%@", OnTrackManager.getInstance().getSelectedTrackable().getName()));

                ivOneStar.setOnClickListener(view -> oneStar());
                ivTwoStar.setOnClickListener(view -> twoStars());
                ivThreeStar.setOnClickListener(view -> threeStars());
                ivFourStar.setOnClickListener(view -> fourStars());
                ivFiveStar.setOnClickListener(view -> fiveStars());

                // The format argument is the number of stars in the form, e.g. 5 for a five-star
                // form.
                tvStarsDescription.setText(getContext().getString(R.string.rating_view_select_stars, rating.getForm().getStars().size()));

                // One RatingItemView per form item is added to llItems; they are only shown once a
                // star is picked, since llDetails starts hidden here.
                for (RatingItem item : rating.getForm().getItems()) {
                    RatingItemView view = new RatingItemView(getContext());
                    view.setItem(item);
                    llItems.addView(view);
                }
            }
        }
    }

    /**
     * Returns the view to an empty, hidden state: no stars chosen, no comment, default hint text,
     * and every star, detail and button hidden; setup() must be called again to show it.
     */
    public void reset() {
        isOneStar = false;
        isTwoStars = false;
        isThreeStars = false;
        isFourStars = false;
        isFiveStars = false;

        stars = 0;

        text = null;

        ivOneStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_no_star));
        ivTwoStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_no_star));
        ivThreeStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_no_star));
        ivFourStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_no_star));
        ivFiveStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_no_star));

        tvStarsDescription.setText("");

        tvComments.setText(getContext().getString(R.string.rating_view_write_to_us_hint));

        setVisibility(GONE);

        ivOneStar.setVisibility(GONE);
        ivTwoStar.setVisibility(GONE);
        ivThreeStar.setVisibility(GONE);
        ivFourStar.setVisibility(GONE);
        ivFiveStar.setVisibility(GONE);

        llDetails.setVisibility(GONE);

        bSendRating.setVisibility(GONE);
    }

    /**
     * Opens a text-area dialog prefilled with the current comment; on accept the label and the
     * stored comment are both updated.
     */
    private void showDialog() {
        // The lambda parameter shadows the field, which is why the field is written through
        // this.text.
        Dialogs.showTextAreaDialog(getContext(), text, getContext().getString(R.string.accept), text -> {
            tvComments.setText(text);
            this.text = text;
        });
    }

    /**
     * Handles a one-star choice; the two- to five-star methods below follow the same pattern with
     * more stars filled and spun.
     */
    private void oneStar() {
        // Drops the tap while any star is still spinning, so choices cannot overlap a running
        // animation.
        if (!animatingOneStar && !animatingTwoStars && !animatingThreeStars && !animatingFourStars && !animatingFiveStars) {
            stars = 1;

            tvStarsDescription.setVisibility(VISIBLE);
            // The description is read from the selected trackable's rating form, not from the
            // Rating passed to setup(); index 0 is the first star's label, and the form must
            // define at least that many stars.
            tvStarsDescription.setText(OnTrackManager.getInstance().getSelectedTrackable().getRating().getForm().getStars().get(0).getName());

            ivOneStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_star));
            ivTwoStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_no_star));
            ivThreeStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_no_star));
            ivFourStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_no_star));
            ivFiveStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_no_star));

            // Set before starting the spin so the guard is already closed when the animation
            // begins.
            animatingOneStar = true;

            animateOneStar();

            // Tapping a star is the only path in this view that shows the details and send button
            // for an unfilled rating.
            llDetails.setVisibility(VISIBLE);

            bSendRating.setVisibility(VISIBLE);
        }
    }

    /**
     * Two stars: both first images are filled and both spin at the same time, each clearing its
     * own flag when it ends.
     */
    private void twoStars() {
        if (!animatingOneStar && !animatingTwoStars && !animatingThreeStars && !animatingFourStars && !animatingFiveStars) {
            stars = 2;

            tvStarsDescription.setVisibility(VISIBLE);
            tvStarsDescription.setText(OnTrackManager.getInstance().getSelectedTrackable().getRating().getForm().getStars().get(1).getName());

            ivOneStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_star));
            ivTwoStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_star));
            ivThreeStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_no_star));
            ivFourStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_no_star));
            ivFiveStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_no_star));

            // Taps stay blocked until every started spin has finished, since the guard checks all
            // five flags.
            animatingOneStar = true;

            animateOneStar();

            animatingTwoStars = true;

            animateTwoStars();

            llDetails.setVisibility(VISIBLE);

            bSendRating.setVisibility(VISIBLE);
        }
    }

    private void threeStars() {
        if (!animatingOneStar && !animatingTwoStars && !animatingThreeStars && !animatingFourStars && !animatingFiveStars) {
            stars = 3;

            tvStarsDescription.setVisibility(VISIBLE);
            tvStarsDescription.setText(OnTrackManager.getInstance().getSelectedTrackable().getRating().getForm().getStars().get(2).getName());

            ivOneStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_star));
            ivTwoStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_star));
            ivThreeStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_star));
            ivFourStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_no_star));
            ivFiveStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_no_star));

            animatingOneStar = true;

            animateOneStar();

            animatingTwoStars = true;

            animateTwoStars();

            animatingThreeStars = true;

            animateThreeStars();

            llDetails.setVisibility(VISIBLE);

            bSendRating.setVisibility(VISIBLE);
        }
    }

    private void fourStars() {
        if (!animatingOneStar && !animatingTwoStars && !animatingThreeStars && !animatingFourStars && !animatingFiveStars) {
            stars = 4;

            tvStarsDescription.setVisibility(VISIBLE);
            tvStarsDescription.setText(OnTrackManager.getInstance().getSelectedTrackable().getRating().getForm().getStars().get(3).getName());

            ivOneStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_star));
            ivTwoStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_star));
            ivThreeStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_star));
            ivFourStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_star));
            ivFiveStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_no_star));

            animatingOneStar = true;

            animateOneStar();

            animatingTwoStars = true;

            animateTwoStars();

            animatingThreeStars = true;

            animateThreeStars();

            animatingFourStars = true;

            animateFourStars();

            llDetails.setVisibility(VISIBLE);

            bSendRating.setVisibility(VISIBLE);
        }
    }

    /**
     * Five stars: all images are filled and spun; the description uses index 4 of the form's star
     * list.
     */
    private void fiveStars() {
        if (!animatingOneStar && !animatingTwoStars && !animatingThreeStars && !animatingFourStars && !animatingFiveStars) {
            stars = 5;

            tvStarsDescription.setVisibility(VISIBLE);
            tvStarsDescription.setText(OnTrackManager.getInstance().getSelectedTrackable().getRating().getForm().getStars().get(4).getName());

            ivOneStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_star));
            ivTwoStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_star));
            ivThreeStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_star));
            ivFourStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_star));
            ivFiveStar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_star));

            animatingOneStar = true;

            animateOneStar();

            animatingTwoStars = true;

            animateTwoStars();

            animatingThreeStars = true;

            animateThreeStars();

            animatingFourStars = true;

            animateFourStars();

            animatingFiveStars = true;

            animateFiveStars();

            // Unlike the one- to four-star choices, picking five stars hides the item details and
            // comment area while still showing the send button.
            llDetails.setVisibility(GONE);

            bSendRating.setVisibility(VISIBLE);
        }
    }

    /**
     * Spins the first star once; the remaining animate methods do the same for their own image and
     * flag.
     */
    private void animateOneStar() {
        // rotationBy is relative, so each run adds 360 degrees to the current rotation and the
        // star ends where it began.
        ivOneStar.animate().rotationBy(360).setDuration(ANIMATION_DURATION).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                // A view's animate() returns the same animator each time, so the listener is
                // removed here to keep it from firing for later animations of this view.
                ivOneStar.animate().setListener(null);

                // Reopens the tap guard for this star; the other flags may still be set if their
                // spins are running.
                animatingOneStar = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
    }

    private void animateTwoStars() {
        ivTwoStar.animate().rotationBy(360).setDuration(ANIMATION_DURATION).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                ivTwoStar.animate().setListener(null);

                animatingTwoStars = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
    }

    private void animateThreeStars() {
        ivThreeStar.animate().rotationBy(360).setDuration(ANIMATION_DURATION).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                ivThreeStar.animate().setListener(null);

                animatingThreeStars = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
    }

    private void animateFourStars() {
        ivFourStar.animate().rotationBy(360).setDuration(ANIMATION_DURATION).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                ivFourStar.animate().setListener(null);

                animatingFourStars = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
    }

    private void animateFiveStars() {
        ivFiveStar.animate().rotationBy(360).setDuration(ANIMATION_DURATION).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                ivFiveStar.animate().setListener(null);

                animatingFiveStars = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
    }

    /**
     * Posts the chosen rating for the selected trackable's current route schedule; all request
     * fields are read from OnTrackManager at call time.
     */
    private void sendRating() {
        WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.SEND_RATING), true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse response) {
                // Only 201 Created counts as success; any other code passed to onResponse is
                // handled as an internal server error.
                if (response.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                    // The local filled record is updated so the rebuilt view shows the thank-you
                    // state with the star count just sent.
                    RatingFilledConsolidated filledConsolidated = OnTrackManager.getInstance().getSelectedTrackable().getRating().getFilledConsolidated();
                    if (filledConsolidated != null) {
                        filledConsolidated.setFilled(true);
                        filledConsolidated.setNumberOfStars(stars);

                        // Rebuilding switches the card to its filled, read-only mode before the
                        // listener is told about the send.
                        setup(OnTrackManager.getInstance().getSelectedTrackable().getRating());

                        if (listener != null) {
                            listener.onSend();
                        }
                    }
                } else {
                    // Each failure path below hands the context to ApplicationManager, so the
                    // user-facing handling lives there.
                    ApplicationManager.onInternalServerError(getContext());
                }
            }

            @Override
            public void onTimeOutException(Exception e) {
                ApplicationManager.onTimeOutException(getContext());
            }

            @Override
            public void onNetworkException(Exception e) {
                ApplicationManager.onNetworkException(getContext());
            }

            @Override
            public void onInternalServerError(WebServiceResponse response) {
                ApplicationManager.onInternalServerError(getContext());
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse response) {
                ApplicationManager.onUnauthorizedError(getContext());
            }

            @Override
            public void onMaintenance(WebServiceResponse response) {
                ApplicationManager.onMaintenance(getContext());
            }
        });

        // Context and message are used by the web services manager while the request is in
        // progress.
        options.context = getContext();
        options.message = getContext().getString(R.string.loading);

        // Identifiers are converted to strings because request values are added as string pairs.
        options.addKeyValue(KeyParameters.RouteSchedule.FK_ROUTE_SCHEDULE_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedTrackable().getSelectedRouteSchedule().getId()));

        options.addKeyValue(KeyParameters.Trackable.CODE_KEY.getValue(), OnTrackManager.getInstance().getSelectedTrackable().getCode());

        options.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedTrackable().getOrganization().getId()));

        options.addKeyValue(KeyParameters.RatingForm.FK_FORM_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getSelectedTrackable().getRating().getForm().getId()));

        // The send button becomes visible in this view only after a star method has run, so stars
        // is 1 to 5 here on that path.
        options.addKeyValue(KeyParameters.Rating.RATING_KEY.getValue(), String.valueOf(stars));

        // The comments key is left out entirely when no comment was entered or the comment is
        // empty.
        if (text != null && !text.isEmpty()) {
            options.addKeyValue(KeyParameters.General.COMMENTS_KEY.getValue(), text);
        }

        // The form is sent as JSON from getJSONForm().
        options.addKeyValue(KeyParameters.RatingForm.FORM_KEY.getValue(), OnTrackManager.getInstance().getSelectedTrackable().getRating().getForm().getJSONForm());

        // The result arrives through the listener above; nothing in this method waits for it.
        WebServicesManager.post(options);
    }

}
