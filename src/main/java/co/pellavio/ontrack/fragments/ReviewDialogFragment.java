/*
 * Shows a dialog that asks the user to rate a given day's routes from one to five stars, pick
 * optional topic tags and add a comment, then posts the result to the review web service. Star
 * taps fill the star images, spin each filled star once, and ignore further taps until every spin
 * has ended. Tag taps flip booleans that sendReview turns into a JSON array of numeric ids. Both
 * "not now" and a sent review clear the stored last tracked-route date. A five-star review can go
 * on to offer opening the app's market listing. The date must come from newInstance, because
 * getMessage and sendReview both read it.
 */
package co.pellavio.ontrack.fragments;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.json.JSONArray;

public class ReviewDialogFragment extends DialogFragment
{
    public static boolean showing = false;
    private DateTime date;
    /**
     * Duration in milliseconds for each star's full turn, so every spin takes half a second
     * whatever the rating.
     */
    private static final int ANIMATION_DURATION = 500;
    /**
     * Chosen rating from 1 to 5; it stays 0 until a star is tapped, and sendReview refuses to post
     * while it is 0.
     */
    private int stars;
    private ImageView ivOneStar, ivTwoStars, ivThreeStars, ivFourStars, ivFiveStars;
    private TextView tvStarsDescription, tvRealTime, tvRouteInformation, tvNotifications, tvOther;
    private LinearLayout llOptions;
    private EditText etComments;
    /**
     * One flag per star, set just before that star's spin starts and cleared in its end callback;
     * while any is true, every star handler ignores taps.
     */
    private boolean animatingOneStar;
    private boolean animatingTwoStars;
    private boolean animatingThreeStars;
    private boolean animatingFourStars;
    private boolean animatingFiveStars;
    /**
     * Tag selections, all false at first and flipped by the tag handlers; sendReview maps them to
     * ids 1 to 4.
     */
    private boolean realTime;
    private boolean routeInformation;
    private boolean notifications;
    private boolean other;

    /**
     * The date is kept in this field and in the arguments, from which it is restored when the
     * fragment is recreated. It must be non-null, because getMessage reads its
     * weekday and sendReview formats it.
     */
    public static ReviewDialogFragment newInstance(DateTime date)
    {
        ReviewDialogFragment f = new ReviewDialogFragment();
        f.date = date;
        Bundle args = new Bundle();
        args.putSerializable("date", date);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Restores the date before getMessage reads it below, so the weekday message still works
        // when the system recreates the fragment.
        if (getArguments() != null)
            date = (DateTime) getArguments().getSerializable("date");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OnTrackTransparentDialogTheme);

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated with no parent because the dialog is not attached to a view yet; the builder's
        // dialog hosts this view.
        View v = inflater.inflate(R.layout.dialog_fragment_review, null);

        builder.setView(v);

        TextView tvMessage = v.findViewById(R.id.tv_message);
        // getMessage picks the text from the date, so this line needs the date restored above.
        tvMessage.setText(getMessage());

        ivOneStar = v.findViewById(R.id.iv_one_star);
        // Each star view calls the handler for its own rank; the handler fills that many stars and
        // leaves the rest empty.
        ivOneStar.setOnClickListener(view -> oneStar());

        ivTwoStars = v.findViewById(R.id.iv_two_stars);
        ivTwoStars.setOnClickListener(view -> twoStars());

        ivThreeStars = v.findViewById(R.id.iv_three_stars);
        ivThreeStars.setOnClickListener(view -> threeStars());

        ivFourStars = v.findViewById(R.id.iv_four_stars);
        ivFourStars.setOnClickListener(view -> fourStars());

        ivFiveStars = v.findViewById(R.id.iv_five_stars);
        ivFiveStars.setOnClickListener(view -> fiveStars());

        tvStarsDescription = v.findViewById(R.id.tv_stars_description);

        // Tag options panel; its visibility is set by the star spin end callbacks, not directly by
        // the tap handlers.
        llOptions = v.findViewById(R.id.ll_options);

        tvRealTime = v.findViewById(R.id.tv_real_time);
        tvRealTime.setOnClickListener(view -> realTime());

        tvRouteInformation = v.findViewById(R.id.tv_route_information);
        tvRouteInformation.setOnClickListener(view -> routeInformation());

        tvNotifications = v.findViewById(R.id.tv_notifications);
        tvNotifications.setOnClickListener(view -> notifications());

        tvOther = v.findViewById(R.id.tv_other);
        tvOther.setOnClickListener(view -> other());

        etComments = v.findViewById(R.id.et_comments);

        // The close button calls notNow, which also posts a zero rating, so closing still reaches
        // the server.
        Button buttonNotNow = v.findViewById(R.id.b_close);
        buttonNotNow.setOnClickListener(view -> notNow());

        Button buttonSendReview = v.findViewById(R.id.b_send_review);
        buttonSendReview.setOnClickListener(view -> sendReview());

        // No builder buttons are added; the inflated layout's own buttons close the dialog or send
        // the review.
        return builder.create();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Runs each time the dialog starts, so the dim and width below are applied again after the
        // fragment is recreated.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Width is 95 percent of the screen width, truncated by the cast; on a 1080 px wide screen
        // that is 1026 px.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        window.setAttributes(params);
    }

    private void oneStar()
    {
        // Ignores the tap while any star is still spinning, so overlapping spins and half-updated
        // images cannot happen.
        if (!animatingOneStar && !animatingTwoStars && !animatingThreeStars && !animatingFourStars &&
            !animatingFiveStars)
        {
            stars = 1;
            tvStarsDescription.setVisibility(View.VISIBLE);
            tvStarsDescription.setText(getString(R.string.main_activity_one_star));
            // All five images are set on every tap, so picking a lower rating after a higher one
            // empties the stars above it.
            ivOneStar.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
            ivTwoStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_star));
            ivThreeStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_star));
            ivFourStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_star));
            ivFiveStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_star));
            // The flag is set before the spin starts so that a tap arriving during the spin hits
            // the guard above.
            animatingOneStar = true;
            animateOneStar();
        }
    }

    private void twoStars()
    {
        if (!animatingOneStar && !animatingTwoStars && !animatingThreeStars && !animatingFourStars &&
            !animatingFiveStars)
        {
            stars = 2;
            tvStarsDescription.setVisibility(View.VISIBLE);
            tvStarsDescription.setText(getString(R.string.main_activity_two_stars));
            ivOneStar.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
            ivTwoStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
            ivThreeStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_star));
            ivFourStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_star));
            ivFiveStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_star));
            // Stars one and two start spinning together; the guard stays closed until both end
            // callbacks have cleared their flags.
            animatingOneStar = true;
            animateOneStar();
            animatingTwoStars = true;
            animateTwoStars();
        }
    }

    private void threeStars()
    {
        if (!animatingOneStar && !animatingTwoStars && !animatingThreeStars && !animatingFourStars &&
            !animatingFiveStars)
        {
            stars = 3;
            tvStarsDescription.setVisibility(View.VISIBLE);
            tvStarsDescription.setText(getString(R.string.main_activity_three_stars));
            ivOneStar.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
            ivTwoStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
            ivThreeStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
            ivFourStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_star));
            ivFiveStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_star));
            // Stars one to three spin at the same time, each with its own flag; a new tap works
            // only after all three have ended.
            animatingOneStar = true;
            animateOneStar();
            animatingTwoStars = true;
            animateTwoStars();
            animatingThreeStars = true;
            animateThreeStars();
        }
    }

    private void fourStars()
    {
        if (!animatingOneStar && !animatingTwoStars && !animatingThreeStars && !animatingFourStars &&
            !animatingFiveStars)
        {
            stars = 4;
            tvStarsDescription.setVisibility(View.VISIBLE);
            tvStarsDescription.setText(getString(R.string.main_activity_four_stars));
            ivOneStar.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
            ivTwoStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
            ivThreeStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
            ivFourStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
            ivFiveStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_star));
            // Four spins start in a row, so four end callbacks must run before another rating can
            // be picked.
            animatingOneStar = true;
            animateOneStar();
            animatingTwoStars = true;
            animateTwoStars();
            animatingThreeStars = true;
            animateThreeStars();
            animatingFourStars = true;
            animateFourStars();
        }
    }

    private void fiveStars()
    {
        if (!animatingOneStar && !animatingTwoStars && !animatingThreeStars && !animatingFourStars &&
            !animatingFiveStars)
        {
            stars = 5;
            tvStarsDescription.setVisibility(View.VISIBLE);
            tvStarsDescription.setText(getString(R.string.main_activity_five_stars));
            ivOneStar.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
            ivTwoStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
            ivThreeStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
            ivFourStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
            ivFiveStars.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
            // All five spins run; four end callbacks show the options panel and the fifth hides
            // it, so the final state follows the order the callbacks run in.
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
        }
    }

    private void animateOneStar()
    {
        // rotationBy turns relative to the current angle, so each tap adds a full 360 degree turn
        // and the star always ends upright.
        ivOneStar.animate().rotationBy(360).setDuration(ANIMATION_DURATION).
        setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {}

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Removes the listener from the view's animator so a later animation on this star
                // does not run this callback again.
                ivOneStar.animate().setListener(null);
                animatingOneStar = false;
                // For ratings one to four every end callback shows the tag options panel, so it
                // appears once the first spin ends.
                llOptions.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {}

            @Override
            public void onAnimationRepeat(Animator animation)
            {}
        });
    }

    private void animateTwoStars()
    {
        ivTwoStars.animate().rotationBy(360).setDuration(ANIMATION_DURATION).
        setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {}

            @Override
            public void onAnimationEnd(Animator animation)
            {
                ivTwoStars.animate().setListener(null);
                animatingTwoStars = false;
                llOptions.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {}

            @Override
            public void onAnimationRepeat(Animator animation)
            {}
        });
    }

    private void animateThreeStars()
    {
        ivThreeStars.animate().rotationBy(360).setDuration(ANIMATION_DURATION).
        setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {}

            @Override
            public void onAnimationEnd(Animator animation)
            {
                ivThreeStars.animate().setListener(null);
                animatingThreeStars = false;
                llOptions.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {}

            @Override
            public void onAnimationRepeat(Animator animation)
            {}
        });
    }

    private void animateFourStars()
    {
        ivFourStars.animate().rotationBy(360).setDuration(ANIMATION_DURATION).
        setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {}

            @Override
            public void onAnimationEnd(Animator animation)
            {
                ivFourStars.animate().setListener(null);
                animatingFourStars = false;
                llOptions.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {}

            @Override
            public void onAnimationRepeat(Animator animation)
            {}
        });
    }

    private void animateFiveStars()
    {
        ivFiveStars.animate().rotationBy(360).setDuration(ANIMATION_DURATION).
            setListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {}

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    ivFiveStars.animate().setListener(null);
                    animatingFiveStars = false;
                    // Only the fifth star's spin hides the options panel, so a five-star rating
                    // ends with the tag options gone.
                    llOptions.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {}

                @Override
                public void onAnimationRepeat(Animator animation)
                {}
            });
    }

    private void realTime()
    {
        // The color is chosen from the state before the flip: an unselected tag turns blue and a
        // selected one turns gray, so blue always means selected.
        tvRealTime.setBackgroundColor(ContextCompat.getColor(getActivity(), realTime ?
            R.color.gray_light_text : R.color.blue_light_logo));
        realTime = !realTime;
    }

    private void routeInformation()
    {
        // Same toggle as realTime: the background turns blue when the tag becomes selected and
        // gray when it is cleared.
        tvRouteInformation.setBackgroundColor(ContextCompat.getColor(getActivity(), routeInformation ?
            R.color.gray_light_text : R.color.blue_light_logo));
        routeInformation = !routeInformation;
    }

    private void notifications()
    {
        // Same toggle pattern; the flag is flipped after the color is set, so the color matches
        // the new state.
        tvNotifications.setBackgroundColor(ContextCompat.getColor(getActivity(), notifications ?
            R.color.gray_light_text : R.color.blue_light_logo));
        notifications = !notifications;
    }

    private void other()
    {
        // Same toggle pattern for the last tag, which sendReview sends as id 4.
        tvOther.setBackgroundColor(ContextCompat.getColor(getActivity(), other ?
            R.color.gray_light_text : R.color.blue_light_logo));
        other = !other;
    }

    private void notNow()
    {
        // Clearing this stored date on dismissal as well as on sending means the same day is not
        // offered again through this key.
        SharedPreferencesManager.removeSharedPrefrence("LAST_DATE_TRACKED_ROUTE");
        // The activity is kept in a final local because the response can arrive after the dialog
        // is dismissed, when getActivity could return null.
        final FragmentActivity activity = getActivity();
        WebServicesOptions webServicesOptions = new WebServicesOptions(
            URLManager.getURL(URLManager.WebServiceEnum.SEND_REVIEW), true, new
            WebServicesManager.WebServiceResponseListener()
        {
            @Override
            public void onResponse(WebServiceResponse response){}

            @Override
            public void onUnauthorizedError(WebServiceResponse response){}

            // Only maintenance gets handling; every other outcome, including network errors and
            // time-outs, is left empty.
            @Override
            public void onMaintenance(WebServiceResponse response)
            {
                Dialogs.dismissDialog(activity, ReviewDialogFragment.this);
                ApplicationManager.onMaintenance(activity);
            }

            @Override
            public void onInternalServerError(WebServiceResponse response){}

            @Override
            public void onNetworkException(Exception e){}

            @Override
            public void onTimeOutException(Exception e){}
        });
        // Declining posts rating "0" with an empty comment and an empty tag array, and unlike
        // sendReview sends no routes date.
        webServicesOptions.addKeyValue(KeyParameters.General.RATING_KEY.getValue(), "0");
        webServicesOptions.addKeyValue(KeyParameters.General.COMMENTS_KEY.getValue(), "");
        webServicesOptions.addKeyValue(KeyParameters.General.TAGS_KEY.getValue(), "[]");
        WebServicesManager.post(webServicesOptions);
        // The dialog closes right after the post is queued, without waiting for the server's
        // answer.
        Dialogs.dismissDialog(getActivity(), ReviewDialogFragment.this);
    }

    private void sendReview()
    {
        // With no star picked the dialog stays open and only an information dialog is shown.
        if (stars != 0)
        {
            JSONArray tags = new JSONArray();
            final FragmentActivity activity = getActivity();

            // Tags are added in a fixed order, so with real time and notifications selected the
            // array becomes [1,3].
            if (realTime)
                tags.put(1);

            if (routeInformation)
                tags.put(2);

            if (notifications)
                tags.put(3);

            if (other)
                tags.put(4);

            // Same listener as in notNow: only maintenance dismisses the dialog and calls the
            // application maintenance handler; other results are ignored.
            WebServicesOptions webServicesOptions = new WebServicesOptions(
                URLManager.getURL(URLManager.WebServiceEnum.SEND_REVIEW), true, new
                WebServicesManager.WebServiceResponseListener()
            {
                @Override
                public void onResponse(WebServiceResponse response){}

                @Override
                public void onUnauthorizedError(WebServiceResponse response){}

                @Override
                public void onMaintenance(WebServiceResponse response)
                {
                    Dialogs.dismissDialog(activity, ReviewDialogFragment.this);
                    ApplicationManager.onMaintenance(activity);
                }

                @Override
                public void onInternalServerError(WebServiceResponse response){}

                @Override
                public void onNetworkException(Exception e){}

                @Override
                public void onTimeOutException(Exception e){}
            });
            // The rating goes out as text, so four stars becomes "4".
            webServicesOptions.addKeyValue(KeyParameters.General.RATING_KEY.getValue(), String.
                valueOf(stars));
            webServicesOptions.addKeyValue(KeyParameters.General.COMMENTS_KEY.getValue(), etComments.
                getText().toString());
            webServicesOptions.addKeyValue(KeyParameters.General.TAGS_KEY.getValue(), tags.toString());
            // The review date is converted from the local time zone to UTC and formatted in the
            // server date format.
            webServicesOptions.addKeyValue(KeyParameters.General.ROUTES_DATE.getValue(),
                Operations.dateToString(Operations.SERVER_DATE_FORMAT, Operations.LOCAL_TIME_ZONE,
                Operations.UTC_TIME_ZONE, date));
            WebServicesManager.post(webServicesOptions);
            // The confirmation follows the post at once; it does not depend on whether the server
            // accepted the review.
            reviewSent();
        }
        else
            Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says),
                getString(R.string.main_activity_review_must_rate), getString(R.string.accept), false, null);
    }

    /**
     * Clears the stored route date, then either offers the market listing or shows a plain
     * confirmation, and dismisses the dialog either way.
     */
    public void reviewSent()
    {
        SharedPreferencesManager.removeSharedPrefrence("LAST_DATE_TRACKED_ROUTE");

        // The market prompt appears only for five stars, when the manager allows it and the stored
        // APP_RATED flag is not yet true.
        if (stars == 5 && OnTrackManager.getInstance().shouldRateApp() &&
            !SharedPreferencesManager.getSharedPreferenceBoolean("APP_RATED"))
        {
            Dialogs.showTwoOptionsInformationDialog(getActivity(), getString(R.string.ontrack_says),
                getString(R.string.main_activity_playstore_review), getString(R.string.yes),
                getString(R.string.no), false, (response) ->
            {
                if (response)
                {
                    // APP_RATED is stored as soon as the user says yes, before the market link is
                    // tried, so the prompt is not shown again even if no app can open the link.
                    SharedPreferencesManager.setSharedPreference("APP_RATED", true);
                    // The market link carries this app's package name, so it points to this app's
                    // own listing.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getApplicationContext().
                        getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    // startActivity runs only when at least one activity resolves the market URI;
                    // otherwise the dialog just closes.
                    if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0)
                        startActivity(intent);
                }

                // Inside the lambda this is the fragment itself, so both yes and no close the
                // review dialog after the prompt is answered.
                Dialogs.dismissDialog(getActivity(), this);
            });
        }
        else
        {
            // Confirms the sent review and closes the review dialog in the same step.
            Dialogs.showInformationDialog(getActivity(), getString(R.string.ontrack_says), getString
                (R.string.main_activity_review_sent), getString(R.string.accept), false, null);
            Dialogs.dismissDialog(getActivity(), this);
        }
    }

    private String getMessage()
    {
        // Yesterday is checked first, so a date from yesterday gets the general message whatever
        // its weekday; older dates fall through to a weekday message, and because Joda numbers
        // days from Monday as 1 to Sunday as 7, the final else is reached only for Sunday.
        if (Operations.isYesterday(date))
            return getString(R.string.main_activity_review_message);
        else if (date.getDayOfWeek()==DateTimeConstants.MONDAY)
            return getString(R.string.main_activity_review_message_monday);
        else if (date.getDayOfWeek()==DateTimeConstants.TUESDAY)
            return getString(R.string.main_activity_review_message_tuesday);
        else if (date.getDayOfWeek()==DateTimeConstants.WEDNESDAY)
            return getString(R.string.main_activity_review_message_wednesday);
        else if (date.getDayOfWeek()==DateTimeConstants.THURSDAY)
            return getString(R.string.main_activity_review_message_thursday);
        else if (date.getDayOfWeek()==DateTimeConstants.FRIDAY)
            return getString(R.string.main_activity_review_message_friday);
        else if (date.getDayOfWeek()==DateTimeConstants.SATURDAY)
            return getString(R.string.main_activity_review_message_saturday);
        else
            return getString(R.string.main_activity_review_message_sunday);
    }
}
