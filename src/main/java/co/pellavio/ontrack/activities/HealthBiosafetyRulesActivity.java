/*
 * Shows three slides of health and biosafety instructions with Next and Previous buttons and dot
 * indicators. counterSlide holds the current slide; each button changes it by one, and
 * drawInstructionStep redraws text, image, dots and button labels from it. Previous is hidden on
 * slide 1, so the counter cannot drop below 1, and Next on slide 3 moves it to 4, which closes the
 * screen.
 */
package co.pellavio.ontrack.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;

public class HealthBiosafetyRulesActivity extends BaseActivity {

    private TextView tvMessage;
    private ImageView ivStep, ivDot1, ivDot2, ivDot3;
    private Button bPrevious, bNext;
    /**
     * Current slide from 1 to 3; it starts at 1, and reaching 4 ends the activity.
     */
    private Integer counterSlide = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_biosafety_rules);

        loadActionBar();
        loadActivity();

        // Draws slide 1 before any button press; loadActivity must run first because
        // drawInstructionStep uses the views it looks up.
        drawInstructionStep();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, simply closes the screen.
        finish();
        return true;
    }

    private void loadActionBar() {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadActivity() {
        tvMessage = findViewById(R.id.tv_message);

        ivStep = findViewById(R.id.iv_step);

        ivDot1 = findViewById(R.id.iv_dot_1);
        ivDot2 = findViewById(R.id.iv_dot_2);
        ivDot3 = findViewById(R.id.iv_dot_3);

        bNext = findViewById(R.id.b_next);
        bNext.setOnClickListener(view -> pressNextButton());

        bPrevious = findViewById(R.id.b_previous);
        bPrevious.setOnClickListener(view -> pressPreviousButton());
    }

    private void pressNextButton() {
        // There is no upper bound here: from slide 3 this yields 4, which drawInstructionStep
        // treats as finished.
        counterSlide++;
        drawInstructionStep();
    }

    private void pressPreviousButton() {
        // Only reachable while Previous is visible, that is on slides 2 and 3, so the counter
        // stays at 1 or more.
        counterSlide--;
        drawInstructionStep();
    }

    private void drawInstructionStep() {
        // Each branch sets button visibility, message, image and all three dots, so moving in
        // either direction leaves nothing from the previous slide.
        if (counterSlide == 1) {
            bNext.setVisibility(View.VISIBLE);
            bNext.setText(R.string.next);

            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            bPrevious.setVisibility(View.INVISIBLE);

            tvMessage.setText(R.string.biosafety_rules_health_activity_message_slide_1);
            ivStep.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.biosafety_rule_health_step_1));

            ivDot1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_blue_dot));
            ivDot2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_gray_dot));
            ivDot3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_gray_dot));
        } else if (counterSlide == 2) {
            bNext.setVisibility(View.VISIBLE);
            bNext.setText(R.string.next);

            bPrevious.setVisibility(View.VISIBLE);
            bPrevious.setText(R.string.previous_2);

            tvMessage.setText(R.string.biosafety_rules_health_activity_message_slide_2);
            ivStep.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.biosafety_rule_health_step_2));

            ivDot1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_gray_dot));
            ivDot2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_blue_dot));
            ivDot3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_gray_dot));
        } else if (counterSlide == 3) {
            bNext.setVisibility(View.VISIBLE);
            // On the last slide Next shows the understood label; pressing it makes the counter 4.
            bNext.setText(R.string.biosafety_rules_health_activity_understood);

            bPrevious.setVisibility(View.VISIBLE);
            bPrevious.setText(R.string.previous_2);

            tvMessage.setText(R.string.biosafety_rules_health_activity_message_slide_3);
            ivStep.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.biosafety_rule_health_step_3));

            ivDot1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_gray_dot));
            ivDot2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_gray_dot));
            ivDot3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_blue_dot));
        } else if (counterSlide == 4) {
            // Past the last slide the activity closes instead of drawing.
            finish();
        }
    }
}
