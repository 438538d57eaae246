/*
 * Shows a DisplayableNotification's message as a banner that hides itself five seconds later,
 * playing the notification's sound and vibrating when it has one. A single Handler owned by the
 * view holds the hide timer, so a new message restarts the countdown instead of stacking timers.
 */
package co.pellavio.ontrack.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.DisplayableNotification;

public class NotificationView extends LinearLayout {

    // region Private Members

    private TextView tvMessage;

    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * view.
     */
    private final Handler hideHandler = new Handler();

    // endregion

    // region Constructor

    public NotificationView(Context context) {
        super(context);

        init(context);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public NotificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    // endregion

    // region Init

    private void init(Context context) {
        inflate(context, R.layout.view_notification, this);

        tvMessage = findViewById(R.id.tv_message);
    }

    // endregion

    // region Public Methods

    public void showMessage(DisplayableNotification notification) {
        tvMessage.setText(notification.getMessage());

        this.setVisibility(VISIBLE);

        // -1 means no sound; any other value is a resource id for MediaPlayer.create. Vibration
        // happens only together with the sound.
        if (notification.getSound() != -1) {
            MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), notification.getSound());
            // Releasing on completion frees each player once its clip ends, since nothing else
            // keeps a reference to it.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();

            final Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        }

        // Hide the notification five seconds later
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(() -> {
            // Each call cancels the earlier timer, so only the latest message's timer hides it.
            setVisibility(GONE);
            // The text is emptied along with the hide, so no stale message is left in the gone
            // view.
            tvMessage.setText("");
        }, 5000);
    }

    // endregion
}
