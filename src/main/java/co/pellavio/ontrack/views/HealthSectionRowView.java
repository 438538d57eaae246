/*
 * Shows one health-form section: a title with its position, a shorter title without it, and one
 * row per item. Items with mode 0 get a HealthTextFieldRowView, items with mode 1 get a
 * HealthRadioRowView, and other modes get no row. currentSection is one-based, so the rows and
 * goToSection receive currentSection - 1.
 */
package co.pellavio.ontrack.views;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.activities.HealthFormActivity;
import co.pellavio.ontrack.activities.HealthFormReportActivity;
import co.pellavio.ontrack.entities.HealthItem;
import co.pellavio.ontrack.entities.HealthSection;
import co.pellavio.ontrack.managers.OnTrackManager;

public class HealthSectionRowView extends LinearLayout {
    private HealthSection healthSection;
    /**
     * One-based position of this section, shown in the title.
     */
    private Integer currentSection;
    /**
     * Total number of sections, shown after the slash.
     */
    private Integer quantitySections;
    private LinearLayout llItems;
    private TextView tvTitleSection;
    private TextView tvTitleResume;
    private ImageView ivGoSection;

    public HealthSectionRowView(Context context, HealthSection healthSection, Integer currentSection, Integer quantitySections) {
        super(context);
        inflate(context, R.layout.view_health_section_row, this);

        this.healthSection = healthSection;
        this.currentSection = currentSection;
        this.quantitySections = quantitySections;
        init();
    }

    private void init() {
        llItems = findViewById(R.id.ll_items);
        tvTitleSection = findViewById(R.id.tv_title_section);
        tvTitleResume = findViewById(R.id.tv_title_resume);
        ivGoSection = findViewById(R.id.iv_go_section);
        // Converts to a zero-based index for either host activity, so section 2 goes to index 1.
        // Other hosts ignore the tap.
        ivGoSection.setOnClickListener(view -> {
            if ((Activity) getContext() instanceof HealthFormActivity) {
                ((HealthFormActivity) getContext()).goToSection(currentSection - 1);
            } else if ((Activity) getContext() instanceof HealthFormReportActivity) {
                ((HealthFormReportActivity) getContext()).goToSection(currentSection - 1);
            }
        });

        // Fills the placeholder with the selected student's full name, otherwise the selected
        // employee's, otherwise the trackable form's name.
        String healthSectionName = healthSection.getName().replace("%@", OnTrackManager.getInstance().getSelectedStudent() != null ?
                OnTrackManager.getInstance().getSelectedStudent().getFirstName() + " " + OnTrackManager.getInstance().getSelectedStudent().getLastName() :   OnTrackManager.getInstance().getSelectedEmployee() != null ?
                OnTrackManager.getInstance().getSelectedEmployee().getFirstName() + " " + OnTrackManager.getInstance().getSelectedEmployee().getLastName() :
                OnTrackManager.getInstance().getSelectedHealthTrackableForm().getName());

        // For example, a name of "Symptoms" at position 2 of 5 gives "Symptoms (2/5)".
        String titleSection = healthSectionName + (String.format(" (%d/%d)", currentSection, quantitySections));
        tvTitleSection.setText(titleSection);
        tvTitleResume.setText(healthSectionName);

        // Rows are added in the order the items are listed.
        for (HealthItem healthItem : healthSection.getHealthItems()) {
            if (healthItem.getMode() == 0) {
                HealthTextFieldRowView healthTextFieldRowView = new HealthTextFieldRowView(getContext(), healthItem, currentSection - 1);
                llItems.addView(healthTextFieldRowView);
            } else if (healthItem.getMode() == 1) {
                // Radio rows also need the section's id for checkConditionsNextButton.
                HealthRadioRowView healthRadioRowView = new HealthRadioRowView(getContext(), healthItem, currentSection - 1, healthSection.getId());
                llItems.addView(healthRadioRowView);
            }
        }
    }
}
