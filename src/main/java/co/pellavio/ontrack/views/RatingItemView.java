/*
 * Displays one RatingItem as a name with a checkbox. Ticking or unticking the box writes the new
 * state straight into the bound item, and setItem binds the item and shows its name.
 */
package co.pellavio.ontrack.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.RatingItem;

public class RatingItemView extends RelativeLayout {

    // region Private Members

    private RatingItem item;
    private TextView tvName;
    private CheckBox cbSelected;

    // endregion

    // region Constructor

    public RatingItemView(Context context) {
        super(context);

        init(context);
    }

    public RatingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public RatingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    // endregion

    // region Init

    private void init(Context context) {
        inflate(context, R.layout.view_rating_item, this);

        cbSelected = findViewById(R.id.cb_selected);
        // The listener writes to whichever item is bound when the box changes, so checking it
        // updates the same RatingItem that getItem returns.
        cbSelected.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            item.setChecked(isChecked);
        });

        tvName = findViewById(R.id.tv_name);
    }

    // endregion

    // region Getters

    public RatingItem getItem() {
        return item;
    }

    // endregion

    // region Setters

    public void setItem(RatingItem item) {
        // Only the name is copied to the view; the checkbox is not set from the item here.
        this.item = item;

        tvName.setText(item.getName());
    }

    // endregion
}
