/*
 * Stand-in for the GIF progress view (lal.adhish.gifprogressbar), which the registry doesn't
 * serve: it shows the given drawable as a still image.
 */
package lal.adhish.gifprogressbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GifView extends AppCompatImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
