/*
 * Shows one health-form question as a radio group, with one button per HealthOption. Each button's
 * view id is the option's id, so the checked id stored on the HealthItem is an option id. Every
 * change records that id and, when the host is a HealthFormActivity, asks it to recheck the
 * dependent text fields and the button states. The field values come from HealthSectionRowView,
 * which builds these rows.
 */
package co.pellavio.ontrack.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.HealthFormActivity;
import co.pellavio.ontrack.entities.HealthItem;
import co.pellavio.ontrack.entities.HealthOption;
import co.pellavio.ontrack.managers.OnTrackManager;

import java.util.ArrayList;

public class HealthRadioRowView extends LinearLayout {
    private HealthItem healthItem;
    /**
     * Zero-based section index, passed to checkEditTextConditionWithRadios.
     */
    private int section;
    /**
     * Id of the owning HealthSection, passed to checkConditionsNextButton.
     */
    private int sectionId;
    private TextView tvAnswer;
    private RadioGroup rgOptions;

    public HealthRadioRowView(Context context, HealthItem healthItem, int section, int sectionId) {
        super(context);
        inflate(context, R.layout.view_health_radio_row, this);

        this.healthItem = healthItem;
        this.section = section;
        this.sectionId = sectionId;
        init();
    }

    private void init() {
        tvAnswer = findViewById(R.id.tv_answer);
        rgOptions = findViewById(R.id.rg_options);

        // One or two options lie side by side, for example a yes/no pair. Three or more, or a null
        // list, stack vertically.
        if (healthItem.getHealthOptions() != null && healthItem.getHealthOptions().size() < 3)
            rgOptions.setOrientation(RadioGroup.HORIZONTAL);
        else
            rgOptions.setOrientation(RadioGroup.VERTICAL);

        // Replaces the placeholder in the question with the name of the selected trackable form.
        String healthItemName = healthItem.getName().replace("%@", OnTrackManager.getInstance().getSelectedHealthTrackableForm().getName());
        tvAnswer.setText(healthItemName);

        if (healthItem.getHealthOptions() != null) {
            ArrayList<HealthOption> healthOptions = healthItem.getHealthOptions();
            for (int i = 0; i < healthOptions.size(); i++) {
                HealthOption healthOption = healthOptions.get(i);

                RadioButton rbOption = new RadioButton(getContext());
                // Using the option id as the view id lets the listener's checkId be stored
                // directly as the selected option.
                rbOption.setId(healthOption.getId());
                rbOption.setText(healthOption.getName());
                rbOption.setTextColor(getResources().getColor(R.color.gray_question_form));
                rbOption.setTypeface(ResourcesCompat.getFont(getContext(), R.font.lato_regular));
                rbOption.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.blue_dot_paginator)));
                rbOption.setHighlightColor(getResources().getColor(R.color.blue_dot_paginator));

                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // A right margin of 70 pixels keeps horizontally laid-out options apart.
                layoutParams.setMargins(0, 0, 70, 0);
                rbOption.setLayoutParams(layoutParams);

                // The group listener receives the id of the newly checked button, which is an
                // option id.
                rgOptions.setOnCheckedChangeListener((radioGroup, checkId) -> {
                    healthItem.setSelectedOption(checkId);

                    // Other hosts only get the selection recorded on the item.
                    if ((Activity) getContext() instanceof HealthFormActivity) {
                        ((HealthFormActivity) getContext()).checkEditTextConditionWithRadios(section, healthItem.getId(), checkId);
                        ((HealthFormActivity) getContext()).checkConditionsAlphaButton();
                        ((HealthFormActivity) getContext()).checkConditionsNextButton(sectionId, false);
                    }

                });

                rgOptions.addView(rbOption);
            }
        }
    }
}
