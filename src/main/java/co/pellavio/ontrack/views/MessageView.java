/*
 * Inflates a one-line message layout into this LinearLayout. showMessage puts text in it and makes
 * the view visible, and nothing in this class hides it again.
 */
package co.pellavio.ontrack.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.pellavio.ontrack.R;

public class MessageView extends LinearLayout {

    // region Private Members

    private TextView tvMessage;

    // endregion

    // region Constructor

    public MessageView(Context context) {
        super(context);

        init(context);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    // endregion

    // region Init

    private void init(Context context) {
        inflate(context, R.layout.view_message, this);

        tvMessage = findViewById(R.id.tv_message);
    }

    // endregion

    // region Public Methods

    public void showMessage(String message) {
        // The text goes in before the view turns visible, so it appears already holding the new
        // message.
        tvMessage.setText(message);

        this.setVisibility(VISIBLE);
    }

    // endregion
}
