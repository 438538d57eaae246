/*
 * Shows a three-slide help walkthrough and then hands off to the health options screen.
 * counterSlide holds the current slide. The next and previous buttons move it by one, and
 * drawInstructionStep redraws the text, picture, dot indicator and buttons from it. A fourth value
 * leaves the walkthrough instead of drawing a slide. The back key is ignored, so the buttons are
 * the only way through.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;

public class HealthInstructionsActivity extends BaseActivity
{
    /**
     * Current slide, starting at 1. Values 1 to 3 are drawn and 4 ends the walkthrough. No branch
     * handles 0, but slide 1 hides the previous button, so the UI never lowers the counter below
     * 1.
     */
    private Integer counterSlide = 1;

    private Button bNext, bPrevious;
    private TextView tvMessage;
    private ImageView ivStep, ivDot1, ivDot2, ivDot3;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_instructions);

        loadActionBar();
        // Must run before drawInstructionStep, which writes to the views and buttons looked up
        // here.
        loadActivity();
        drawInstructionStep();
    }


    private void loadActionBar()
    {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }




    private void loadActivity()
    {
        tvMessage = (TextView) findViewById(R.id.tv_message);
        ivStep = (ImageView) findViewById(R.id.iv_step);
        ivDot1 = (ImageView) findViewById(R.id.iv_dot_1);
        ivDot2 = (ImageView) findViewById(R.id.iv_dot_2);
        ivDot3 = (ImageView) findViewById(R.id.iv_dot_3);

        bNext = (Button) findViewById(R.id.b_next);
        bNext.setOnClickListener(v -> pressNextButton());

        bPrevious = (Button) findViewById(R.id.b_previous);
        bPrevious.setOnClickListener(v -> pressPreviousButton());
    }


    /**
     * Left empty so the back key neither closes the walkthrough nor steps back a slide.
     */
    @Override
    public void onBackPressed() {}


    /**
     * On slide 3 this button reads done. Pressing it there raises the counter to 4, and
     * drawInstructionStep then opens the options screen.
     */
    private void pressNextButton()
    {
        counterSlide += 1;

        drawInstructionStep();
    }

    private void pressPreviousButton()
    {
        counterSlide -= 1;

        drawInstructionStep();
    }


    /**
     * Each slide branch sets every view whose state differs between slides, so stepping either way
     * leaves no stale text, image or highlighted dot. Slide 1 skips the previous button's label
     * because that button is hidden.
     */
    private void drawInstructionStep()
    {
        if (counterSlide == 1)
        {
            bNext.setVisibility(View.VISIBLE);
            bNext.setText(R.string.next);

            bPrevious.setVisibility(View.INVISIBLE);

            tvMessage.setText(R.string.instructions_health_activity_message_slide_1);
            ivStep.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.instruction_health_step_1));

            ivDot1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_blue_dot));
            ivDot2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_gray_dot));
            ivDot3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_gray_dot));
        }
        else if (counterSlide == 2)
        {
            bNext.setVisibility(View.VISIBLE);
            bNext.setText(R.string.next);

            bPrevious.setVisibility(View.VISIBLE);
            bPrevious.setText(R.string.previous_2);

            tvMessage.setText(R.string.instructions_health_activity_message_slide_2);
            ivStep.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.instruction_health_step_2));

            ivDot1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_gray_dot));
            ivDot2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_blue_dot));
            ivDot3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_gray_dot));
        }
        else if (counterSlide == 3)
        {
            bNext.setVisibility(View.VISIBLE);
            bNext.setText(R.string.instructions_health_activity_done);

            bPrevious.setVisibility(View.VISIBLE);
            bPrevious.setText(R.string.previous_2);

            tvMessage.setText(R.string.instructions_health_activity_message_slide_3);
            ivStep.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.instruction_health_step_3));

            ivDot1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_gray_dot));
            ivDot2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_gray_dot));
            ivDot3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_blue_dot));
        }
        else if (counterSlide == 4)
        {
            // With FLAG_ACTIVITY_CLEAR_TOP, an options screen already in the task, such as the one
            // whose help item opened this walkthrough, becomes the top again, and the activities
            // above it are cleared.
            Intent i = new Intent(this, HealthOptionsActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // Closed also when HealthOptionsActivity was not in the task, so Back from it does not
            // return to a finished walkthrough.
            finish();
        }
    }
}
