/*
 * Shows one free-entry health-form question. It sets the keyboard type, adds an optional min/max
 * filter and tags its container with the item and option it requires. Every edit is copied into
 * the HealthItem, and the host activity is asked to recheck its buttons. The sectionId field holds
 * the zero-based section index given by HealthSectionRowView.
 */
package co.pellavio.ontrack.views;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.HealthFormActivity;
import co.pellavio.ontrack.activities.HealthFormReportActivity;
import co.pellavio.ontrack.entities.HealthItem;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.utils.InputFilterMinMax;

public class HealthTextFieldRowView extends LinearLayout {
    private HealthItem healthItem;
    /**
     * Zero-based section index, passed on to checkConditionsNextButton.
     */
    private int sectionId;
    private LinearLayout llField;
    private TextView tvAnswer;
    private EditText etField;

    public HealthTextFieldRowView(Context context, HealthItem healthItem, int sectionId) {
        super(context);
        inflate(context, R.layout.view_health_text_field_row, this);
        this.healthItem = healthItem;
        this.sectionId = sectionId;
        init();
    }

    private void init() {
        llField = findViewById(R.id.ll_field);
        tvAnswer = findViewById(R.id.tv_answer);
        etField = findViewById(R.id.et_field);

        // Fills the placeholder with the student's name, then the employee's, then the form's
        // name, in the same order as the section title.
        String healthItemText = healthItem.getName().replace("%@", OnTrackManager.getInstance().getSelectedStudent() != null ?
                OnTrackManager.getInstance().getSelectedStudent().getFirstName() + " " + OnTrackManager.getInstance().getSelectedStudent().getLastName() :
                OnTrackManager.getInstance().getSelectedEmployee() != null ?
                        OnTrackManager.getInstance().getSelectedEmployee().getFirstName() + " " + OnTrackManager.getInstance().getSelectedEmployee().getLastName() :
                        OnTrackManager.getInstance().getSelectedHealthTrackableForm().getName());
        tvAnswer.setText(healthItemText);

        etField.setHint(healthItem.getHint());

        // Input type 1 gives an integer keyboard, 2 gives a decimal keyboard, and any other value
        // gives plain text.
        if (healthItem.getInputType() == 1) {
            etField.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (healthItem.getInputType() == 2) {
            etField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            etField.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // The range filter is added only when both bounds are present.
        if (healthItem.getMinValue() != null && healthItem.getMaxValue() != null) {
            etField.setFilters(new InputFilter[]{ new InputFilterMinMax(healthItem.getMinValue(), healthItem.getMaxValue()) });
        }

        // Keeps the required item and option on the container under fixed tag ids, where code
        // holding this view can read them.
        llField.setTag(R.id.id_required_health_item, healthItem.getRequiredHealthItem());
        llField.setTag(R.id.id_required_health_option, healthItem.getRequiredHealthOption());

        etField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the whole current text on each change, so the item always matches the
                // field.
                healthItem.setValue(s.toString());

                // HealthFormActivity only rechecks the alpha button, while
                // HealthFormReportActivity also rechecks the next button for this section.
                if ((Activity) getContext() instanceof HealthFormActivity) {
                    ((HealthFormActivity) getContext()).checkConditionsAlphaButton();
                } else if ((Activity) getContext() instanceof HealthFormReportActivity) {
                    ((HealthFormReportActivity) getContext()).checkConditionsAlphaButton();
                    ((HealthFormReportActivity) getContext()).checkConditionsNextButton(sectionId, false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
