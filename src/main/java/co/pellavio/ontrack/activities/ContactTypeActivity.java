/*
 * Second step for activation or interest requests: the user picks one of four route or vehicle
 * categories. Continue then starts ContactFormActivity with the chosen Type, passing the COUNTRY
 * and OPTION extras through unchanged. Each category button highlights itself, restores the
 * outline style on the other three and stores its Type in selectedType, the only state next()
 * reads.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

public class ContactTypeActivity extends BaseActivity
{
    /**
     * Intent extra key for the chosen Type. ContactFormActivity reads it, and
     * ContactOptionsActivity also sets it, to NONE, when it skips this screen.
     */
    public static final String TYPE = "TYPE";

    private Button bSchoolRoutes;
    private Button bStaffRoutes;
    private Button bVehicle;
    private Button bSchoolEvents;
    private Button bContinue;

    private Type selectedType;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        setContentView (R.layout.activity_contact_type);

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

        TextView tvMessage = findViewById (R.id.tv_message);
        // ACTIVATE shows the activate message. Any other option shows the interest message;
        // ContactOptionsActivity only sends INTEREST as the other case.
        tvMessage.setText (getString (getIntent ().getSerializableExtra (ContactOptionsActivity.OPTION) == ContactOptionsActivity.Option.ACTIVATE ? R.string.contact_type_activities_activate_message : R.string.contact_type_activities_interest_message));

        bSchoolRoutes = findViewById (R.id.b_school_routes);
        bSchoolRoutes.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                schoolRoutes ();
            }
        });

        bStaffRoutes = findViewById (R.id.b_staff_routes);
        bStaffRoutes.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                staffRoutes ();
            }
        });

        bVehicle = findViewById (R.id.b_vehicle);
        bVehicle.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                vehicle ();
            }
        });

        bSchoolEvents = findViewById (R.id.b_schools);
        bSchoolEvents.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                schoolEvents ();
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
     * All four selection methods follow one pattern: highlight the tapped button, outline the
     * other three, set continue to full alpha as a visual cue, and store the Type.
     */
    private void schoolRoutes ()
    {
        enableButton (bSchoolRoutes);

        disableButton (bStaffRoutes);
        disableButton (bVehicle);
        disableButton (bSchoolEvents);

        bContinue.setAlpha (1);

        selectedType = Type.SCHOOL;
    }

    private void staffRoutes ()
    {
        enableButton (bStaffRoutes);

        disableButton (bSchoolRoutes);
        disableButton (bVehicle);
        disableButton (bSchoolEvents);

        bContinue.setAlpha (1);

        selectedType = Type.STAFF;
    }

    private void vehicle ()
    {
        enableButton (bVehicle);

        disableButton (bSchoolRoutes);
        disableButton (bStaffRoutes);
        disableButton (bSchoolEvents);

        bContinue.setAlpha (1);

        selectedType = Type.VEHICLE;
    }

    private void schoolEvents ()
    {
        enableButton (bSchoolEvents);

        disableButton (bSchoolRoutes);
        disableButton (bStaffRoutes);
        disableButton (bVehicle);

        bContinue.setAlpha (1);

        selectedType = Type.SCHOOL_EVENTS;
    }

    private void enableButton (Button button)
    {
        button.setBackgroundColor (ContextCompat.getColor (this, R.color.blue_light_logo));
        button.setTextColor (ContextCompat.getColor (this, android.R.color.white));
        // Bold is applied on top of the current typeface, and disableButton replaces it with the
        // regular face, so switching selections back and forth leaves each button in one of the
        // two styles.
        button.setTypeface (button.getTypeface (), Typeface.BOLD);
    }

    private void disableButton (Button button)
    {
        button.setBackground (ContextCompat.getDrawable (this, R.drawable.drawable_blue_border_button));
        button.setTextColor (ContextCompat.getColor (this, R.color.blue_light_logo));
        button.setTypeface (ApplicationManager.getLatoRegularTypeFace ());
    }

    private void next ()
    {
        // Continue does nothing until a category is chosen; the full alpha set by the selection
        // methods is only visual.
        if (selectedType != null)
        {
            Intent intent = new Intent (this, ContactFormActivity.class);
            intent.putExtra ("COUNTRY", getIntent ().getSerializableExtra ("COUNTRY"));
            // OPTION is copied from the incoming intent rather than stored here, so the form sees
            // the ACTIVATE or INTEREST choice made on the previous screen.
            intent.putExtra (ContactOptionsActivity.OPTION, getIntent ().getSerializableExtra (ContactOptionsActivity.OPTION));
            intent.putExtra (ContactTypeActivity.TYPE, selectedType);
            startActivity (intent);
        }
    }

    public enum Type
    {
        /**
         * These values are what ContactFormActivity sends as the product. They are not sequential,
         * so SCHOOL_EVENTS sends 5. SCHOOL and SCHOOL_EVENTS also switch the form's organization
         * hint to the school text.
         */
        SCHOOL (0),
        STAFF (1),
        VEHICLE (2),
        SCHOOL_EVENTS (5),
        /**
         * NONE means no category: its -1 makes the form leave out the product key.
         * ContactOptionsActivity sets it for questions.
         */
        NONE (-1);

        private final int value;

        Type (int value)
        {
            this.value = value;
        }

        public int getValue ()
        {
            return value;
        }
    }
}
