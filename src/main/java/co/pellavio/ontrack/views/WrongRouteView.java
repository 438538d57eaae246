/*
 * Shows a settable message above a button that asks a listener to pick another route. All three
 * constructors inflate the layout and wire the button through init.
 */
package co.pellavio.ontrack.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import co.pellavio.ontrack.R;

public class WrongRouteView extends LinearLayout {

    //region Attributes

    private TextView tvMessage;
    private Button bChangeRoute;

    private WrongRouteViewListener listener;

    //endregion

    //region Builders

    public WrongRouteView(Context context) {
        super(context);
        init(context);
    }

    public WrongRouteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WrongRouteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //endregion

    //region Methods

    //region Internal

    private void init(Context context) {
        inflate(context, R.layout.view_wrong_route, this);

        tvMessage = findViewById(R.id.tv_message);

        bChangeRoute = findViewById(R.id.b_change_route);
        bChangeRoute.setOnClickListener(v -> {
            // The listener is read at click time, so setListener may be called any time after
            // construction; taps made before that do nothing.
            if (listener != null) {
                listener.selectRoute();
            }
        });
    }

    //endregion

    //region Pubic

    public void setListener(WrongRouteViewListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        // Relies on tvMessage, which init sets in every constructor.
        tvMessage.setText(message);
    }

    //endregion

    //endregion

    //region Interfaces

    public interface WrongRouteViewListener {

        void selectRoute();
    }

    //endregion
}
