/*
 * First step of the contact flow: the user picks one of three options, and continue forwards the
 * choice, with the incoming COUNTRY extra, to the next screen. Each option button highlights
 * itself, restores the outline style on the other two and stores its Option in selectedOption.
 * next() reads selectedOption to choose the next screen: ContactTypeActivity for activation or
 * interest, or ContactFormActivity directly for a question.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

public class ContactOptionsActivity extends BaseActivity
{
    /**
     * Intent extra key for the chosen Option; ContactTypeActivity and ContactFormActivity read the
     * extra under this same name.
     */
    public static final String OPTION = "OPTION";

    private Button bActivate;
    private Button bInterest;
    private Button bQuestion;
    private Button bContinue;

    /**
     * Null until an option button is tapped; while it is null, next() starts nothing.
     */
    private Option selectedOption;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        setContentView (R.layout.activity_contact_options);

        loadActionBar ();
        loadActivity ();
    }

    private void loadActionBar ()
    {
        getSupportActionBar ().hide ();
    }

    private void loadActivity ()
    {
        LinearLayout llTopBar = findViewById (R.id.ll_top_bar);
        llTopBar.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                finish ();
            }
        });

        bActivate = findViewById (R.id.b_activate);
        bActivate.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                activate ();
            }
        });

        bInterest = findViewById (R.id.b_interest);
        bInterest.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                interest ();
            }
        });

        bQuestion = findViewById (R.id.b_question);
        bQuestion.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                question ();
            }
        });

        bContinue = findViewById (R.id.b_continue);
        bContinue.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                next ();
            }
        });
    }

    /**
     * The three selection methods differ only in which button is highlighted and which Option is
     * stored. Setting continue to full alpha is only visual, since next() checks selectedOption.
     */
    private void activate ()
    {
        enableButton (bActivate);
        disableButton (bInterest);
        disableButton (bQuestion);

        bContinue.setAlpha (1);

        selectedOption = Option.ACTIVATE;
    }

    private void interest ()
    {
        enableButton (bInterest);
        disableButton (bActivate);
        disableButton (bQuestion);

        bContinue.setAlpha (1);

        selectedOption = Option.INTEREST;
    }

    private void question ()
    {
        enableButton (bQuestion);
        disableButton (bActivate);
        disableButton (bInterest);

        bContinue.setAlpha (1);

        selectedOption = Option.QUESTION;
    }

    private void enableButton (Button button)
    {
        // Selected style: a solid color replaces the border drawable, and the text turns white and
        // bold. The bold face is derived from the button's current typeface.
        button.setBackgroundColor (ContextCompat.getColor (this, R.color.blue_light_logo));
        button.setTextColor (ContextCompat.getColor (this, android.R.color.white));
        button.setTypeface (button.getTypeface (), Typeface.BOLD);
    }

    private void disableButton (Button button)
    {
        // Unselected style: restores the bordered drawable that enableButton replaced and the
        // colored text. It also sets the regular typeface from ApplicationManager, which drops the
        // bold.
        button.setBackground (ContextCompat.getDrawable (this, R.drawable.drawable_blue_border_button));
        button.setTextColor (ContextCompat.getColor (this, R.color.blue_light_logo));
        button.setTypeface (ApplicationManager.getLatoRegularTypeFace ());
    }

    private void next ()
    {
        if (selectedOption == Option.ACTIVATE || selectedOption == Option.INTEREST)
        {
            Intent intent = new Intent (this, ContactTypeActivity.class);
            intent.putExtra ("COUNTRY", getIntent ().getSerializableExtra ("COUNTRY"));
            intent.putExtra (ContactOptionsActivity.OPTION, selectedOption);
            startActivity (intent);
        } else if (selectedOption == Option.QUESTION)
        {
            // A question skips the type screen, so TYPE is set to NONE here. The form still gets a
            // TYPE extra it can read, and NONE's value of -1 makes it leave the product key out.
            Intent intent = new Intent (this, ContactFormActivity.class);
            intent.putExtra ("COUNTRY", getIntent ().getSerializableExtra ("COUNTRY"));
            intent.putExtra (ContactOptionsActivity.OPTION, selectedOption);
            intent.putExtra (ContactTypeActivity.TYPE, ContactTypeActivity.Type.NONE);
            startActivity (intent);
        }
    }

    public enum Option
    {
        /**
         * These ints are what ContactFormActivity sends as the topic, so renumbering a constant
         * changes the request.
         */
        ACTIVATE (0),
        INTEREST (1),
        QUESTION (2);

        private final int value;

        Option (int value)
        {
            this.value = value;
        }

        public int getValue ()
        {
            return value;
        }
    }
}
