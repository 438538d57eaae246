/*
 * Lets the user add a new person in charge to the novelty held by OnTrackManager, or edit the one
 * it marks as current, and saves the result to the server. loadActivity builds the form and picks
 * the mode: if the novelty has a current person in charge, it prefills the fields and points the
 * button at editPersonInCharge instead of addPersonInCharge. A photo comes from the camera or the
 * gallery through selectImage and onActivityResult and is kept in selectedBitmap. Both submit
 * paths first run check, then send the form (with the photo as Base64) by POST or PUT. Only a
 * success response changes the shared novelty data, and then the activity finishes.
 */
package co.pellavio.ontrack.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.IdentificationType;
import co.pellavio.ontrack.entities.PersonInCharge;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.ImageOperations;
import global.ontrack.utilsmodule.managers.SharedPreferencesManager;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.net.HttpURLConnection;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in the fields below and is read again at submit time, not captured when a field
 * changes. The same instance therefore serves both the add and the edit flow.
 */
public class NoveltyAddPersonInChargeActivity extends BaseActivity
{
    /**
     * Request codes: ACCESS_CAMERA is passed to the runtime permission request, while
     * REQUEST_CAMERA and SELECT_FILE are passed to startActivityForResult and told apart in
     * onActivityResult.
     */
    private final static int ACCESS_CAMERA = 0;
    private final static int REQUEST_CAMERA = 1;
    private final static int SELECT_FILE = 2;

    private EditText etPersonInChargeFirstName;
    private EditText etPersonInChargeLastName;
    private EditText etPersonInChargeIdentification;

    private CircleImageView civPersonInChargeImage;
    /**
     * Photo to upload, or null if none is chosen. In edit mode it starts as the person's stored
     * bitmap, if there is one. check and both submit methods decide from it whether an image is
     * sent or required.
     */
    private Bitmap          selectedBitmap;

    private RelativeLayout rlIDType;
    private TextView       tvIDType;

    /**
     * Chosen identification type, or null until the user picks one in the dialog or edit mode
     * prefills it; check rejects a null value, so both submit paths can call getAbbreviation on
     * it.
     */
    private IdentificationType identificationType;

    /**
     * The layout must be set before loadActionBar and loadActivity, since both look up views or
     * the action bar that it provides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novelty_add_person_in_charge);
        loadActionBar();
        loadActivity();

        // The camera prompt appears only when the permission is missing and the
        // "ACCESS_DEVICE_CAMERA_DENIED" preference is false; that flag is not written here.
        // Accepting the dialog starts the system permission request with ACCESS_CAMERA. Without
        // the permission, selectImage offers only the gallery.
        if(!ApplicationManager.hasPermission(Manifest.permission.CAMERA) && !SharedPreferencesManager.getSharedPreferenceBoolean(
                "ACCESS_DEVICE_CAMERA_DENIED"))
        {
            Dialogs.showInformationDialog(this,
                    getString(R.string.ontrack_says),
                    getString(R.string.permission_camera),
                    getString(R.string.accept),
                    false,
                    () -> ActivityCompat.requestPermissions(NoveltyAddPersonInChargeActivity.this,
                                           new String[]{ Manifest.permission.CAMERA },
                                           ACCESS_CAMERA));
        }
    }

    /**
     * The action bar's up arrow (android.R.id.home) acts like the back button and returns true to
     * mark the event handled; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Colours the action bar and shows the up arrow that onOptionsItemSelected handles.
     */
    private void loadActionBar()
    {
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Finds the views and attaches their listeners. The button defaults to add mode; edit mode
     * rebinds it further down once a current person in charge is found.
     */
    private void loadActivity()
    {
        Button b = findViewById(R.id.b_add_person_in_charge);

        b.setOnClickListener(v -> addPersonInCharge());

        civPersonInChargeImage = findViewById(R.id.civ_person_in_charge_image);

        etPersonInChargeFirstName = findViewById(R.id.et_person_in_charge_first_name);
        // Leaving the field empty marks it with the error drawable, and focusing it again resets
        // the plain gray background. Leaving it with text keeps whatever background it has, which
        // after a focus gain is already gray. The same pattern is repeated for the last name and
        // identification fields.
        etPersonInChargeFirstName.setOnFocusChangeListener((v, hasFocus) ->
        {
            if(!hasFocus && etPersonInChargeFirstName.getText().toString().isEmpty())
            {
                etPersonInChargeFirstName.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            }
            else if(hasFocus)
            {
                etPersonInChargeFirstName.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            }

        });

        etPersonInChargeLastName = findViewById(R.id.et_person_in_charge_last_name);
        etPersonInChargeLastName.setOnFocusChangeListener((v, hasFocus) ->
        {
            if(!hasFocus && etPersonInChargeLastName.getText().toString().isEmpty())
            {
                etPersonInChargeLastName.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            }
            else if(hasFocus)
            {
                etPersonInChargeLastName.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            }

        });

        etPersonInChargeIdentification = findViewById(R.id.et_person_in_charge_identification);
        etPersonInChargeIdentification.setOnFocusChangeListener((v, hasFocus) ->
        {
            if(!hasFocus && etPersonInChargeIdentification.getText().toString().isEmpty())
            {
                etPersonInChargeIdentification.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            }
            else if(hasFocus)
            {
                etPersonInChargeIdentification.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            }

        });
        // On the keyboard's Done action, the field loses focus, which also runs the focus listener
        // above and marks it red if empty, and the keyboard is hidden. Returning false lets the
        // default editor action handling run too.
        etPersonInChargeIdentification.setOnEditorActionListener((v, actionId, event) ->
        {
            if(actionId == EditorInfo.IME_ACTION_DONE)
            {
                etPersonInChargeIdentification.clearFocus();
                ApplicationManager.hideKeyboard(this);
            }

            return false;
        });

        // Both the "edit image" label and the round image itself open the same photo source menu.
        TextView tvEditImage = findViewById(R.id.tv_edit_image);
        tvEditImage.setOnClickListener(v -> selectImage());
        civPersonInChargeImage.setOnClickListener(v -> selectImage());

        rlIDType = findViewById(R.id.rl_id_type);
        tvIDType = findViewById(R.id.tv_id_type);

        // The selection dialog's callback stores the chosen type for check and the submit methods
        // and shows its name in the label.
        rlIDType.setOnClickListener(v -> Dialogs.showSelectIdentificationTypeDialog(this, identificationType ->
        {
            this.identificationType = identificationType;
            tvIDType.setText(identificationType.getName());
        }));

        // Edit mode is chosen only by whether the current novelty has a current person in charge;
        // if it is null the form stays empty and the button adds a new person.
        PersonInCharge personInCharge = OnTrackManager.getInstance().getCurrentNovelty().getCurrentPersonInCharge();
        if(personInCharge != null)
        {
            getSupportActionBar().setTitle(getString(R.string.novelty_people_in_charge_activity_edit_title));

            TextView tvMessage = findViewById(R.id.tv_message);
            tvMessage.setText(getString(R.string.novelty_people_in_charge_activity_edit_message));

            // A stored bitmap is shown and kept as selectedBitmap, so check accepts it and the
            // edit request sends it again. If an image URL also exists, ImageLoader then loads
            // that URL into the same view, while selectedBitmap still keeps the local bitmap.
            if(personInCharge.getBitmap() != null)
            {
                civPersonInChargeImage.setImageBitmap(personInCharge.getBitmap());
                selectedBitmap = personInCharge.getBitmap();
            }
            if(personInCharge.getImage() != null)
            {
                ImageLoader.getInstance().displayImage(personInCharge.getImage(), civPersonInChargeImage);
            }

            etPersonInChargeFirstName.setText(personInCharge.getFirstName());
            etPersonInChargeLastName.setText(personInCharge.getLastName());
            etPersonInChargeIdentification.setText(personInCharge.getIdentification());

            // This fills in the label and the identificationType field from the stored type. The
            // selection dialog can still replace it.
            if(personInCharge.getIdentificationType() != null)
            {
                identificationType = personInCharge.getIdentificationType();
                tvIDType.setText(personInCharge.getIdentificationType().getName());
            }

            // Replaces the add listener set earlier, so the button now edits this very person
            // object, which editPersonInCharge changes in place on success.
            b.setText(getString(R.string.edit));
            b.setOnClickListener(v -> editPersonInCharge(personInCharge));
        }
    }

    /**
     * Checks every rule without stopping early, so all invalid inputs are marked at once, and
     * returns false if any fails. A null argument means add mode; a person means edit mode, which
     * only changes the photo rule. The photo rule is skipped when
     * hasNoMandatoryNoveltyCaretakerPhoto returns true. Otherwise, in add mode a photo must be
     * selected, and in edit mode a selected photo or a non-empty stored image URL must exist.
     * Example: editing with image "" and no selectedBitmap gives a red border and false.
     */
    private boolean check(final PersonInCharge personInCharge)
    {
        boolean isOk = true;

        if(etPersonInChargeFirstName.getText().toString().isEmpty())
        {
            etPersonInChargeFirstName.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            isOk = false;
        }
        if(etPersonInChargeLastName.getText().toString().isEmpty())
        {
            etPersonInChargeLastName.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            isOk = false;
        }
        if(identificationType == null)
        {
            tvIDType.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            isOk = false;
        }
        // The identification must be non-empty and match checkIdentification; for example "AB123"
        // passes, while "AB12" (too short) and "AB-123" (hyphen) are marked as errors.
        if(etPersonInChargeIdentification.getText().toString().isEmpty() || !checkIdentification(etPersonInChargeIdentification.getText().toString()))
        {
            etPersonInChargeIdentification.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            isOk = false;
        }
        if(!OnTrackManager.getInstance().hasNoMandatoryNoveltyCaretakerPhoto() &&
             ((personInCharge == null && selectedBitmap == null) ||
                (personInCharge != null && selectedBitmap == null && (personInCharge.getImage() == null || personInCharge.getImage().isEmpty()))))
        {
            civPersonInChargeImage.setBorderWidth(2);
            civPersonInChargeImage.setBorderColor(ContextCompat.getColor(this, R.color.red_area));
            isOk = false;
        }
        else
        {
            // Removes any red border left by an earlier failed check once the photo rule is met or
            // not required.
            civPersonInChargeImage.setBorderWidth(0);
        }

        return isOk;
    }

    /**
     * True only when the whole string is five or more ASCII letters or digits; the pattern is
     * compiled again on each call.
     */
    private boolean checkIdentification(final String identification)
    {
        return Pattern.compile("^[a-zA-Z0-9]{5,}$").matcher(identification).matches();
    }

    /**
     * Add mode: runs check(null), builds a new PersonInCharge from the form with true as its last
     * argument, and POSTs it. The novelty only gets the person after a 201 response.
     */
    private void addPersonInCharge()
    {
        if(check(null))
        {
            final PersonInCharge personInCharge = new PersonInCharge(etPersonInChargeFirstName.getText().toString(),
                                                                     etPersonInChargeLastName.getText().toString(),
                                                                     this.identificationType,
                                                                     etPersonInChargeIdentification.getText().toString(),
                                                                     true);

            // The person gets the bitmap only when one was chosen, and the request below sends an
            // image only if the person has one.
            if(selectedBitmap != null)
            {
                personInCharge.setBitmap(selectedBitmap);
            }

            WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CREATE_NOVELTY_CARETAKER),
                                                                true,
                                                                new WebServicesManager.WebServiceResponseListener()
                                                                {
                                                                    @Override
                                                                    public void onResponse(final WebServiceResponse response)
                                                                    {
                                                                        try
                                                                        {
                                                                            // The body is parsed before the status is checked,
                                                                            // so a non-JSON body on any status code goes to
                                                                            // onJsonError instead of the status branches.
                                                                            final JSONObject serverResponse = new JSONObject(response.getData());

                                                                            // On 201 Created, the id the server assigned is read
                                                                            // from the returned person object and set on the
                                                                            // local person. That person is appended to the
                                                                            // novelty's list of new people in charge before
                                                                            // finishing, so a failed request never changes the
                                                                            // shared list.
                                                                            if(response.getResponseCode() == HttpURLConnection.HTTP_CREATED)
                                                                            {
                                                                                final JSONObject person = serverResponse.getJSONObject(KeyParameters.Person.KEY.getValue());

                                                                                personInCharge.setId(person.getInt(KeyParameters.General.ID_KEY.getValue()));

                                                                                OnTrackManager.getInstance()
                                                                                              .getCurrentNovelty().getNewPeopleInCharge().add(personInCharge);
                                                                                finish();
                                                                            }
                                                                            else if(response.getResponseCode() == 422)
                                                                            {
                                                                                Dialogs.showHTTPError(NoveltyAddPersonInChargeActivity.this, serverResponse);
                                                                            }
                                                                            else if(response.getResponseCode() == 418)
                                                                            {
                                                                                Dialogs.showInformationDialog(NoveltyAddPersonInChargeActivity.this,
                                                                                                              getString(R.string.ontrack_says),
                                                                                                              getString(R.string.people_in_charge_activity_conflict),
                                                                                                              getString(R.string.accept),
                                                                                                              false,
                                                                                                              null);
                                                                            }
                                                                            else
                                                                            {
                                                                                ApplicationManager.onInternalServerError(NoveltyAddPersonInChargeActivity.this);
                                                                            }
                                                                        }
                                                                        catch(JSONException e)
                                                                        {
                                                                            ApplicationManager.onJsonError(NoveltyAddPersonInChargeActivity.this, e);
                                                                        }
                                                                    }

                                                                    // Transport and server failures are forwarded
                                                                    // unchanged to the matching ApplicationManager
                                                                    // handler, with this activity as the context.
                                                                    @Override
                                                                    public void onTimeOutException(Exception e)
                                                                    {
                                                                        ApplicationManager.onTimeOutException(NoveltyAddPersonInChargeActivity.this);
                                                                    }

                                                                    @Override
                                                                    public void onNetworkException(Exception e)
                                                                    {
                                                                        ApplicationManager.onNetworkException(NoveltyAddPersonInChargeActivity.this);
                                                                    }

                                                                    @Override
                                                                    public void onInternalServerError(WebServiceResponse response)
                                                                    {
                                                                        ApplicationManager.onInternalServerError(NoveltyAddPersonInChargeActivity.this);
                                                                    }

                                                                    @Override
                                                                    public void onUnauthorizedError(WebServiceResponse response)
                                                                    {
                                                                        ApplicationManager.onUnauthorizedError(NoveltyAddPersonInChargeActivity.this);
                                                                    }

                                                                    @Override
                                                                    public void onMaintenance(WebServiceResponse response)
                                                                    {
                                                                        ApplicationManager.onMaintenance(NoveltyAddPersonInChargeActivity.this);
                                                                    }
                                                                });
            // The context and the loading message are set on the options after they are built and
            // before the request is sent.
            options.context = this;
            options.message = getString(R.string.loading);

            // The request body repeats the person's fields. The identification type is sent by its
            // abbreviation, and the enabled flag is "1" or "0" from isSave, which is true here.
            options.addKeyValue(KeyParameters.General.FIRST_NAME_KEY.getValue(), personInCharge.getFirstName());
            options.addKeyValue(KeyParameters.General.LAST_NAME_KEY.getValue(), personInCharge.getLastName());
            options.addKeyValue(KeyParameters.Person.ID_NUMBER_KEY.getValue(), personInCharge.getIdentification());
            options.addKeyValue(KeyParameters.IdentificationType.KEY.getValue(), personInCharge.getIdentificationType().getAbbreviation());
            options.addKeyValue(KeyParameters.General.ENABLED_KEY.getValue(), personInCharge.isSave() ? "1" : "0");
            // An image is sent as a Base64 string only when a bitmap was chosen; otherwise the key
            // is left out.
            if(personInCharge.getBitmap() != null)
            {
                options.addKeyValue(KeyParameters.General.IMAGE_KEY.getValue(),
                                    ImageOperations.bitmapToBase64(personInCharge.getBitmap()));
            }

            WebServicesManager.post(options);
        }
        else
        {
            // Shown when check fails in add mode; the fields it marked stay red until they regain
            // focus.
            Dialogs.showInformationDialog(this,
                                          getString(R.string.ontrack_says),
                                          getString(R.string.people_in_charge_activity_empty_fields),
                                          getString(R.string.accept),
                                          false,
                                          null);
        }
    }

    /**
     * Edit mode: sends the form values to the edit URL with the person's id appended, and changes
     * the person object only after the server returns 200. If check fails, only the field markers
     * show and no dialog appears.
     */
    private void editPersonInCharge(final PersonInCharge personInCharge)
    {
        if(check(personInCharge))
        {
            WebServicesOptions options = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.EDIT_NOVELTY_CARETAKER) +
                                                                        personInCharge.getId(), true, new WebServicesManager.WebServiceResponseListener()
            {
                @Override
                public void onResponse(final WebServiceResponse response)
                {
                    try
                    {
                        // As in add mode, the body is parsed before any status branch, so an
                        // unparsable body goes to onJsonError.
                        final JSONObject serverResponse = new JSONObject(response.getData());

                        // On 200 the form values are copied into the same PersonInCharge instance
                        // taken from the novelty, so the shared data shows the edit without a new
                        // object. When a bitmap was chosen, the stored image URL is cleared so
                        // that the bitmap is the image from now on.
                        if(response.getResponseCode() == HttpURLConnection.HTTP_OK)
                        {
                            if(selectedBitmap != null)
                            {
                                personInCharge.setBitmap(selectedBitmap);
                                personInCharge.setImage(null);
                            }
                            personInCharge.setFirstName(etPersonInChargeFirstName.getText().toString());
                            personInCharge.setLastName(etPersonInChargeLastName.getText().toString());
                            personInCharge.setIdentificationType(identificationType);
                            personInCharge.setIdentification(etPersonInChargeIdentification.getText().toString());
                            personInCharge.setSave(true);
                            finish();
                        }
                        else if(response.getResponseCode() == 422)
                        {
                            Dialogs.showHTTPError(NoveltyAddPersonInChargeActivity.this, serverResponse);
                        }
                        else if(response.getResponseCode() == 418)
                        {
                            Dialogs.showInformationDialog(NoveltyAddPersonInChargeActivity.this,
                                                          getString(R.string.ontrack_says),
                                                          getString(R.string.people_in_charge_activity_conflict),
                                                          getString(R.string.accept),
                                                          false,
                                                          null);
                        }
                        else
                        {
                            ApplicationManager.onInternalServerError(NoveltyAddPersonInChargeActivity.this);
                        }
                    }
                    catch(JSONException e)
                    {
                        ApplicationManager.onJsonError(NoveltyAddPersonInChargeActivity.this, e);
                    }
                }

                // Failures outside a normal response go straight to the matching
                // ApplicationManager handler, as in the add flow.
                @Override
                public void onTimeOutException(final Exception e)
                {
                    ApplicationManager.onTimeOutException(NoveltyAddPersonInChargeActivity.this);
                }

                @Override
                public void onNetworkException(final Exception e)
                {
                    ApplicationManager.onNetworkException(NoveltyAddPersonInChargeActivity.this);
                }

                @Override
                public void onInternalServerError(final WebServiceResponse response)
                {
                    ApplicationManager.onInternalServerError(NoveltyAddPersonInChargeActivity.this);
                }

                @Override
                public void onUnauthorizedError(final WebServiceResponse response)
                {
                    ApplicationManager.onUnauthorizedError(NoveltyAddPersonInChargeActivity.this);
                }

                @Override
                public void onMaintenance(final WebServiceResponse response)
                {
                    ApplicationManager.onMaintenance(NoveltyAddPersonInChargeActivity.this);
                }
            });

            options.context = this;
            options.message = getString(R.string.loading);

            // The values are read from the form, not the person, because the person is only
            // updated after the server accepts the edit. The enabled flag is always "1" here.
            options.addKeyValue(KeyParameters.General.FIRST_NAME_KEY.getValue(), etPersonInChargeFirstName.getText().toString());
            options.addKeyValue(KeyParameters.General.LAST_NAME_KEY.getValue(), etPersonInChargeLastName.getText().toString());
            options.addKeyValue(KeyParameters.Person.ID_NUMBER_KEY.getValue(), etPersonInChargeIdentification.getText().toString());
            options.addKeyValue(KeyParameters.IdentificationType.KEY.getValue(), identificationType.getAbbreviation());
            options.addKeyValue(KeyParameters.General.ENABLED_KEY.getValue(), "1");
            // selectedBitmap may be the prefilled stored bitmap, so an edit can resend an
            // unchanged image; with no bitmap the image key is left out.
            if(selectedBitmap != null)
            {
                options.addKeyValue(KeyParameters.General.IMAGE_KEY.getValue(), ImageOperations.bitmapToBase64(selectedBitmap));
            }

            WebServicesManager.put(options);
        }
    }

    /**
     * Clears the red photo border, then shows a menu of photo sources. With the camera permission
     * it lists take photo, select photo and cancel; without it, only select photo and cancel.
     * Choices are matched by their label text against the string resources, not by position.
     */
    private void selectImage()
    {
        civPersonInChargeImage.setBorderWidth(0);

        if(ApplicationManager.hasPermission(Manifest.permission.CAMERA))
        {
            final CharSequence[] items = { getString(R.string.profile_activity_take_photo),
                                           getString(R.string.profile_activity_select_photo),
                                           getString(R.string.cancel) };

            AlertDialog.Builder builder = new AlertDialog.Builder(NoveltyAddPersonInChargeActivity.this);
            builder.setTitle(getString(R.string.profile_activity_change_photo));
            builder.setItems(items, (dialog, item) ->
            {
                if(items[item].equals(getString(R.string.profile_activity_take_photo)))
                {
                    // The capture intent gets no output URI, so the camera app returns its picture
                    // as a small bitmap under the "data" extra, which onActivityResult reads.
                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    startActivityForResult(intent, REQUEST_CAMERA);
                }
                else if(items[item].equals(getString(R.string.profile_activity_select_photo)))
                {
                    // Picks from the external image store, limited to image types and shown
                    // through a chooser. The result comes back as a content Uri in SELECT_FILE.
                    final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");

                    startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_activity_select_file)), SELECT_FILE);
                }
                else
                {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        else if(!ApplicationManager.hasPermission(Manifest.permission.CAMERA))
        {
            final CharSequence[] items = { getString(R.string.profile_activity_select_photo), getString(R.string.cancel) };

            AlertDialog.Builder builder = new AlertDialog.Builder(NoveltyAddPersonInChargeActivity.this);
            builder.setTitle(getString(R.string.profile_activity_change_photo));
            builder.setItems(items, (dialog, item) ->
            {
                if(items[item].equals(getString(R.string.profile_activity_select_photo)))
                {
                    final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");

                    startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_activity_select_file)), SELECT_FILE);
                }
                else
                {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera or picker leaves selectedBitmap
     * and the shown image as they were.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK)
        {
            if(requestCode == REQUEST_CAMERA)
            {
                // The camera result carries the bitmap in its extras under "data", which is why
                // the capture intent above set no output location.
                final Bundle extras = data.getExtras();
                final Bitmap profileImage = (Bitmap) extras.get("data");

                selectedBitmap = profileImage;

                civPersonInChargeImage.setImageBitmap(profileImage);
                // Any pending load of the stored image URL of the person being edited is cancelled
                // as soon as a new photo is picked. This keeps the URL from loading over the new
                // photo, while the stored URL stays until the server accepts an edit.
                if(OnTrackManager.getInstance().getCurrentNovelty().getCurrentPersonInCharge() != null)
                {
                    ImageLoader.getInstance().cancelDisplayTask(civPersonInChargeImage);
                }
            }
            else if(requestCode == SELECT_FILE)
            {
                // The picked Uri is resolved to a path. A local resource is decoded from the Uri;
                // any other path is fetched as a URL. Both results become the new selectedBitmap
                // shown in the view.
                Uri imageUri = data.getData();
                String path = ImageOperations.getPath(imageUri, this);

                try
                {
                    if(ImageOperations.imageIsLocalResource(path))
                    {
                        selectedBitmap = ApplicationManager.getBitmapFromUri(data.getData(), path);
                    }
                    else
                    {
                        selectedBitmap = ImageOperations.bitmapFromUrl(path);
                    }

                    civPersonInChargeImage.setImageBitmap(selectedBitmap);

                    if(OnTrackManager.getInstance().getCurrentNovelty().getCurrentPersonInCharge() != null)
                    {
                        ImageLoader.getInstance().cancelDisplayTask(civPersonInChargeImage);
                    }
                }
                catch(Exception e)
                {
                    // The image could not be loaded; the current one is kept.
                }
            }
        }
    }
}
