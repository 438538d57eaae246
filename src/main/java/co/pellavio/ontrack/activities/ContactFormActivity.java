/*
 * Collects name, organization, email, phone and message for a contact request and posts them to
 * the contact web service, together with the country, option and type carried in the launching
 * intent. Every field has a text watcher that clears its error background and calls check().
 * check() decides whether all fields are filled and the email is valid, and records the result as
 * the send button's alpha. A focus listener on each field marks it with the error drawable when it
 * is left empty or, for email, invalid. send() reads that alpha: at full opacity it builds the
 * request and posts it, otherwise it marks every bad field at once; a 201 reply leads back to
 * StartActivity, while 422 and unauthorized replies show the server's JSON error.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;
import co.pellavio.ontrack.views.SelectCountryView;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the intent to carry three extras: COUNTRY as a SelectCountryView.SelectedCountry,
 * ContactTypeActivity.TYPE and ContactOptionsActivity.OPTION. ContactOptionsActivity and
 * ContactTypeActivity both start it with all three.
 */
public class ContactFormActivity extends BaseActivity
{
    private EditText etName;
    private EditText etOrganization;
    private EditText etEmail;
    private EditText etPhone;
    private EditText etDetails;

    /**
     * Its alpha is the form's completeness flag: check() writes 1 or 0.2f and send() reads it, so
     * any other code that changes this alpha also changes whether send posts.
     */
    private Button bSend;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        // The layout must be set before loadActivity, because findViewById only searches the
        // inflated content view and would otherwise return null.
        setContentView (R.layout.activity_contact_form);

        loadActionBar ();
        loadActivity ();
    }

    private void loadActionBar ()
    {
        // The action bar is hidden, and the layout's own top bar takes its place.
        getSupportActionBar ().hide ();
    }

    private void loadActivity ()
    {
        // Tapping the top bar finishes this activity, returning to the screen that launched it.
        LinearLayout llTopBar = findViewById (R.id.ll_top_bar);
        llTopBar.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                finish ();
            }
        });

        etName = findViewById (R.id.et_name);
        // Typing resets the field to the plain gray background, which clears any error mark, and
        // reruns check() so the send button's alpha follows every edit. The other four fields
        // repeat this pattern.
        etName.addTextChangedListener (new TextWatcher ()
        {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count)
            {
                etName.setBackgroundColor (ContextCompat.getColor (ContactFormActivity.this, R.color.gray_edit_text_background));
                check ();
            }

            @Override
            public void afterTextChanged (Editable s) {}
        });
        // When focus leaves an empty name field, the field gets the error drawable; gaining focus,
        // or leaving with text in it, restores gray. Organization, phone and details follow the
        // same rule.
        etName.setOnFocusChangeListener (new View.OnFocusChangeListener ()
        {
            @Override
            public void onFocusChange (View v, boolean hasFocus)
            {
                if (!hasFocus && etName.getText ().toString ().isEmpty ()) etName.setBackground (ContextCompat.getDrawable (ContactFormActivity.this, R.drawable.drawable_edit_text_error)); else etName.setBackgroundColor (ContextCompat.getColor (ContactFormActivity.this, R.color.gray_edit_text_background));
            }
        });

        etOrganization = findViewById (R.id.et_organization);
        // The hint depends on the type extra: SCHOOL or SCHOOL_EVENTS get the school hint, and
        // STAFF, VEHICLE and NONE get the staff hint. Comparing with == works because a
        // deserialized enum is the same constant instance.
        etOrganization.setHint (getString (getIntent ().getSerializableExtra (ContactTypeActivity.TYPE) == ContactTypeActivity.Type.SCHOOL || getIntent ().getSerializableExtra (ContactTypeActivity.TYPE) == ContactTypeActivity.Type.SCHOOL_EVENTS ? R.string.contact_form_activities_school_hint : R.string.contact_form_activities_staff_hint));
        etOrganization.addTextChangedListener (new TextWatcher ()
        {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count)
            {
                etOrganization.setBackgroundColor (ContextCompat.getColor (ContactFormActivity.this, R.color.gray_edit_text_background));
                check ();
            }

            @Override
            public void afterTextChanged (Editable s) {}
        });
        etOrganization.setOnFocusChangeListener (new View.OnFocusChangeListener ()
        {
            @Override
            public void onFocusChange (View v, boolean hasFocus)
            {
                if (!hasFocus && etOrganization.getText ().toString ().isEmpty ()) etOrganization.setBackground (ContextCompat.getDrawable (ContactFormActivity.this, R.drawable.drawable_edit_text_error)); else etOrganization.setBackgroundColor (ContextCompat.getColor (ContactFormActivity.this, R.color.gray_edit_text_background));
            }
        });

        etEmail = findViewById (R.id.et_email);
        etEmail.addTextChangedListener (new TextWatcher ()
        {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count)
            {

                etEmail.setBackgroundColor (ContextCompat.getColor (ContactFormActivity.this, R.color.gray_edit_text_background));
                check ();
            }

            @Override
            public void afterTextChanged (Editable s) {}
        });
        // Email is stricter than the other fields. Leaving it marks an error when it is empty or
        // when Operations.isEmailValid rejects it, which matches the email test in check().
        etEmail.setOnFocusChangeListener (new View.OnFocusChangeListener ()
        {
            @Override
            public void onFocusChange (View v, boolean hasFocus)
            {
                if (!hasFocus && (etEmail.getText ().toString ().isEmpty () || !Operations.isEmailValid (etEmail.getText ().toString ()))) etEmail.setBackground (ContextCompat.getDrawable (ContactFormActivity.this, R.drawable.drawable_edit_text_error)); else etEmail.setBackgroundColor (ContextCompat.getColor (ContactFormActivity.this, R.color.gray_edit_text_background));
            }
        });

        etPhone = findViewById (R.id.et_phone);
        etPhone.addTextChangedListener (new TextWatcher ()
        {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count)
            {
                etPhone.setBackgroundColor (ContextCompat.getColor (ContactFormActivity.this, R.color.gray_edit_text_background));
                check ();
            }

            @Override
            public void afterTextChanged (Editable s) {}
        });
        etPhone.setOnFocusChangeListener (new View.OnFocusChangeListener ()
        {
            @Override
            public void onFocusChange (View v, boolean hasFocus)
            {
                if (!hasFocus && etPhone.getText ().toString ().isEmpty ()) etPhone.setBackground (ContextCompat.getDrawable (ContactFormActivity.this, R.drawable.drawable_edit_text_error)); else etPhone.setBackgroundColor (ContextCompat.getColor (ContactFormActivity.this, R.color.gray_edit_text_background));
            }
        });

        etDetails = findViewById (R.id.et_details);
        // ACTIVATE selects the activate hint and INTEREST the interest hint. Any other option,
        // which from ContactOptionsActivity means QUESTION, selects the question hint.
        etDetails.setHint (getString (getIntent ().getSerializableExtra (ContactOptionsActivity.OPTION) == ContactOptionsActivity.Option.ACTIVATE ? R.string.contact_form_activities_activate_hint : (getIntent ().getSerializableExtra (ContactOptionsActivity.OPTION) == ContactOptionsActivity.Option.INTEREST ? R.string.contact_form_activities_interest_hint : R.string.contact_form_activities_question_hint)));
        etDetails.addTextChangedListener (new TextWatcher ()
        {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count)
            {
                etDetails.setBackgroundColor (ContextCompat.getColor (ContactFormActivity.this, R.color.gray_edit_text_background));
                check ();
            }

            @Override
            public void afterTextChanged (Editable s) {}
        });
        etDetails.setOnFocusChangeListener (new View.OnFocusChangeListener ()
        {
            @Override
            public void onFocusChange (View v, boolean hasFocus)
            {
                if (!hasFocus && etDetails.getText ().toString ().isEmpty ()) etDetails.setBackground (ContextCompat.getDrawable (ContactFormActivity.this, R.drawable.drawable_edit_text_error)); else etDetails.setBackgroundColor (ContextCompat.getColor (ContactFormActivity.this, R.color.gray_edit_text_background));
            }
        });
        // Done on the soft keyboard, or IME_NULL as delivered for the Enter key, clears focus and
        // then hides the keyboard. Clearing focus fires the focus listener above, so an empty
        // details field gets marked. Returning false also leaves the event to the default
        // handling.
        etDetails.setOnEditorActionListener (new TextView.OnEditorActionListener ()
        {
            @Override
            public boolean onEditorAction (TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)
                {
                    etDetails.clearFocus ();
                    ApplicationManager.hideKeyboard (ContactFormActivity.this);
                }
                return false;
            }
        });

        bSend = findViewById (R.id.b_send);
        // Every tap goes through send(), which uses the button's alpha to decide between posting
        // and marking the missing fields.
        bSend.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                send ();
            }
        });
    }

    /**
     * Posts the form when check() last found it complete. If the COUNTRY, TYPE or OPTION extra is
     * missing, the getValue calls below hit a null and throw NullPointerException, so every caller
     * must supply all three.
     */
    private void send ()
    {
        // The button's alpha tells whether the form is complete
        if (bSend.getAlpha () == 1)
        {
            SelectCountryView.SelectedCountry country = (SelectCountryView.SelectedCountry) getIntent ().getSerializableExtra ("COUNTRY");

            ContactTypeActivity.Type type = (ContactTypeActivity.Type) getIntent ().getSerializableExtra (ContactTypeActivity.TYPE);
            ContactOptionsActivity.Option option = (ContactOptionsActivity.Option) getIntent ().getSerializableExtra (ContactOptionsActivity.OPTION);

            String valueCountry = String.valueOf (country.getValue ());

            // Each enum's int becomes text; for example Type.SCHOOL_EVENTS becomes "5" and
            // Option.QUESTION becomes "2".
            String valueType = String.valueOf (type.getValue ());
            String valueOption = String.valueOf (option.getValue ());

            WebServicesOptions webServicesOptions = new WebServicesOptions (URLManager.getURL (URLManager.WebServiceEnum.CONTACT), false, new WebServicesManager.WebServiceResponseListener ()
            {
                @Override
                public void onResponse (WebServiceResponse webServiceResponse)
                {
                    try
                    {
                        // Only 201 counts as success. The dialog's accept action starts
                        // StartActivity with CLEAR_TOP and SINGLE_TOP. If StartActivity is already
                        // in the task, this closes the activities above it, this form among them,
                        // and reuses that instance instead of creating a new one.
                        if (webServiceResponse.getResponseCode () == 201)
                            Dialogs.showInformationDialog (ContactFormActivity.this, getString (R.string.ontrack_says), getString (R.string.contact_form_activities_message_sent), getString (R.string.accept), false, () ->
                            {
                                Intent intent = new Intent (ContactFormActivity.this, StartActivity.class);
                                intent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity (intent);
                            });
                        else if (webServiceResponse.getResponseCode () == 422)
                            Dialogs.showHTTPError (ContactFormActivity.this, new JSONObject (webServiceResponse.getData ()));
                    } catch (JSONException e)
                    {
                        // Reached when a 422 body cannot be parsed as a JSONObject; the parse
                        // error goes to ApplicationManager.onJsonError instead of producing a
                        // dialog.
                        ApplicationManager.onJsonError (ContactFormActivity.this, e);
                    }
                }

                @Override
                public void onTimeOutException (Exception e)
                {
                    ApplicationManager.onTimeOutException (ContactFormActivity.this);
                }

                @Override
                public void onNetworkException (Exception e)
                {
                    ApplicationManager.onNetworkException (ContactFormActivity.this);
                }

                @Override
                public void onInternalServerError (WebServiceResponse response)
                {
                    ApplicationManager.onInternalServerError (ContactFormActivity.this);
                }

                @Override
                public void onUnauthorizedError (WebServiceResponse response)
                {
                    try
                    {
                        // An unauthorized reply is shown the same way as a 422: its body is parsed
                        // as the JSON error passed to Dialogs.showHTTPError.
                        Dialogs.showHTTPError (ContactFormActivity.this, new JSONObject (response.getData ()));
                    } catch (JSONException e)
                    {
                        ApplicationManager.onJsonError (ContactFormActivity.this, e);
                    }
                }

                @Override
                public void onMaintenance (WebServiceResponse response)
                {
                    ApplicationManager.onMaintenance (ContactFormActivity.this);
                }
            });

            // The context and loading text are filled in on the options object after construction,
            // so they are part of what is handed to post.
            webServicesOptions.context = this;
            webServicesOptions.message = getString (R.string.loading);

            // A value of -1 means nothing was chosen, so the key is left out
            if (!valueType.equals ("-1")) webServicesOptions.addKeyValue (KeyParameters.Contact.PRODUCT_KEY.getValue (), valueType);
            // Trace for a question: it arrives with Type.NONE, so valueType is "-1" and the
            // product key is dropped, while valueOption is "2" and the topic key is sent.
            if (!valueOption.equals ("-1")) webServicesOptions.addKeyValue (KeyParameters.Contact.TOPIC_KEY.getValue (), valueOption);

            // Text is sent exactly as typed, untrimmed, so a field holding only spaces counts as
            // filled in check() and is posted as is.
            webServicesOptions.addKeyValue (KeyParameters.Contact.NAME_KEY.getValue (), etName.getText ().toString ());
            webServicesOptions.addKeyValue (KeyParameters.Contact.ORGANIZATION_KEY.getValue (), etOrganization.getText ().toString ());
            webServicesOptions.addKeyValue (KeyParameters.Contact.MAIL_KEY.getValue (), etEmail.getText ().toString ());
            webServicesOptions.addKeyValue (KeyParameters.Contact.MESSAGE_KEY.getValue (), etDetails.getText ().toString ());
            webServicesOptions.addKeyValue (KeyParameters.Contact.COUNTRY_KEY.getValue (), valueCountry);
            webServicesOptions.addKeyValue (KeyParameters.Contact.PHONE_KEY.getValue (), etPhone.getText ().toString ());

            WebServicesManager.post(webServicesOptions);
        }
        else
        {
            // Incomplete form: the focus listeners mark one field as it loses focus, but this
            // branch marks every empty field, and the email when invalid, in one pass. Valid
            // fields keep their current background.
            if (etName.getText ().toString ().isEmpty ()) etName.setBackground (ContextCompat.getDrawable (this, R.drawable.drawable_edit_text_error));
            if (etOrganization.getText ().toString ().isEmpty ()) etOrganization.setBackground (ContextCompat.getDrawable (this, R.drawable.drawable_edit_text_error));
            if (etEmail.getText ().toString ().isEmpty () || !Operations.isEmailValid (etEmail.getText ().toString ())) etEmail.setBackground (ContextCompat.getDrawable (this, R.drawable.drawable_edit_text_error));
            if (etPhone.getText ().toString ().isEmpty ()) etPhone.setBackground (ContextCompat.getDrawable (this, R.drawable.drawable_edit_text_error));
            if (etDetails.getText ().toString ().isEmpty ()) etDetails.setBackground (ContextCompat.getDrawable (this, R.drawable.drawable_edit_text_error));
        }
    }

    private void check ()
    {
        // Each test runs only while the earlier ones passed, so the first failing field decides
        // the result. For example, name "Ana" with an empty organization stops at the second line,
        // and the button gets 0.2f.
        boolean full = !etName.getText ().toString ().isEmpty ();
        if (full) full = !etOrganization.getText ().toString ().isEmpty ();
        if (full) full = !etEmail.getText ().toString ().isEmpty () && Operations.isEmailValid (etEmail.getText ().toString ());
        if (full) full = !etPhone.getText ().toString ().isEmpty ();
        if (full) full = !etDetails.getText ().toString ().isEmpty ();

        // Exactly 1 is stored for a complete form, which the exact comparison in send() relies on.
        // 0.2f only dims the button and does not disable it, so taps still reach send().
        bSend.setAlpha (full ? 1 : 0.2f);
    }
}
