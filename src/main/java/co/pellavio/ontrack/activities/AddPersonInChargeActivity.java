/*
 * Activity that creates a new person in charge or edits an existing one through a form with a
 * photo, names, identification type and number. The mode comes from
 * OnTrackManager.getSelectedPersonInCharge(): null means create, which posts to the create service
 * and appends the result to the first organization's user list, while a non-null value prefills
 * the form and rebinds the button so it sends a PUT and updates that same object. The
 * identificationType and selectedBitmap fields are set by the type dialog and the image picker,
 * then read by check() and by both request builders. The camera permission is requested on
 * creation, and selectImage() offers a camera capture only when that permission is granted.
 */
package co.pellavio.ontrack.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
 * Holds the form views plus two pieces of form state, the chosen identification type and the newly
 * picked photo, that outlive single callbacks.
 */
public class AddPersonInChargeActivity extends BaseActivity {

    /**
     * Atributos Gráficos
     */
    private CircleImageView civPersonInChargeImage;
    private EditText etPersonInChargeFirstName;
    private EditText etPersonInChargeIdentification;
    private EditText etPersonInChargeLastName;
    private RelativeLayout rlIDType;
    private TextView tvIDType;

    /**
     * Photo picked during this visit; null until onActivityResult stores a camera or gallery
     * image, and the only image that is ever uploaded.
     */
    private Bitmap selectedBitmap;

    /**
     * Chosen identification type; stays null until picked in the dialog or prefilled from an
     * edited person, and check() rejects null, so the request builders can call getAbbreviation()
     * on it.
     */
    private IdentificationType identificationType;

    /**
     * Request code for the camera permission prompt; it has a different value from the two codes
     * below, which are matched in onActivityResult.
     */
    private static final int ACCESS_CAMERA = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int SELECT_FILE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person_in_charge);
        loadActionBar();
        loadActivity();
        // The explanation dialog appears only when the camera is not granted and the
        // "ACCESS_DEVICE_CAMERA_DENIED" preference is not set; accepting it triggers the system
        // request tagged with ACCESS_CAMERA.
        if(!ApplicationManager.hasPermission(Manifest.permission.CAMERA) && !SharedPreferencesManager.getSharedPreferenceBoolean("ACCESS_DEVICE_CAMERA_DENIED")){
            Dialogs.showInformationDialog(this, getString(R.string.ontrack_says), getString(R.string.permission_camera), getString(R.string.accept),
                    false, () -> ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, ACCESS_CAMERA));
        }
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cargar la ActionBar
     */
    private void loadActionBar() {
        // Both calls assume the activity theme supplies a support action bar.
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Cargar la actividad
     */
    private void loadActivity() {
        // The button starts in create mode; in edit mode its listener is replaced further down.
        final Button button = findViewById(R.id.b_add_person_in_charge);
        button.setOnClickListener(view -> addPersonInCharge());
        civPersonInChargeImage = findViewById(R.id.civ_person_in_charge_image);
        etPersonInChargeFirstName = findViewById(R.id.et_person_in_charge_first_name);
        // Leaving the field while it is empty paints the error drawable, and focusing it restores
        // the gray background; leaving it with text keeps whatever background it had. The last
        // name and identification fields use the same rule.
        etPersonInChargeFirstName.setOnFocusChangeListener((view, b) -> {
            if (!b && etPersonInChargeFirstName.getText().toString().isEmpty()) {
                etPersonInChargeFirstName.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            } else if (b) {
                etPersonInChargeFirstName.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            }
        });
        etPersonInChargeLastName = findViewById(R.id.et_person_in_charge_last_name);
        etPersonInChargeLastName.setOnFocusChangeListener((view, b) -> {
            if (!b && etPersonInChargeLastName.getText().toString().isEmpty()) {
                etPersonInChargeLastName.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            } else if (b) {
                etPersonInChargeLastName.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            }
        });
        etPersonInChargeIdentification = findViewById(R.id.et_person_in_charge_identification);
        // Only emptiness is flagged on blur; the alphanumeric pattern is enforced only by check()
        // at submit time.
        etPersonInChargeIdentification.setOnFocusChangeListener((view, b) -> {
            if (!b && etPersonInChargeIdentification.getText().toString().isEmpty()) {
                etPersonInChargeIdentification.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            } else if (b) {
                etPersonInChargeIdentification.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            }
        });
        // On the Done action, clearing focus fires the blur check above before the keyboard is
        // hidden; returning false lets the default Done handling still run.
        etPersonInChargeIdentification.setOnEditorActionListener((view, i, keyEvent) -> {
            if(i == EditorInfo.IME_ACTION_DONE) {
                etPersonInChargeIdentification.clearFocus();
                ApplicationManager.hideKeyboard(this);
            }
            return false;
        });
        // Both the "edit image" label and the avatar itself open the same picker.
        TextView tvEditImage = findViewById(R.id.tv_edit_image);
        tvEditImage.setOnClickListener(view -> selectImage());
        civPersonInChargeImage.setOnClickListener(view -> selectImage());
        rlIDType = findViewById(R.id.rl_id_type);
        tvIDType = findViewById(R.id.tv_id_type);
        // The original background is captured so that picking a type can undo the error drawable
        // check() may have set.
        final Drawable idTypeBackground = tvIDType.getBackground();
        // The dialog callback stores the chosen type in the field that check() and the requests
        // read, shows its name, and clears any error styling.
        rlIDType.setOnClickListener(view ->
                Dialogs.showSelectIdentificationTypeDialog(this,
                        identificationType -> {
                            this.identificationType = identificationType;
                            tvIDType.setText(identificationType.getName());
                            tvIDType.setBackground(idTypeBackground);
                        }));
        // A non-null selection switches the screen to edit mode and prefills every field from that
        // object.
        PersonInCharge personInCharge = OnTrackManager.getInstance().getSelectedPersonInCharge();
        if(personInCharge != null) {
            getSupportActionBar().setTitle(getString(R.string.people_in_charge_activity_edit_title));
            ((TextView) findViewById(R.id.tv_message)).setText(getString(R.string.people_in_charge_activity_edit_message));
            // A locally held bitmap is shown first; if an image URL is also present, ImageLoader
            // starts loading it afterwards into the same view.
            if(personInCharge.getBitmap() != null) civPersonInChargeImage.setImageBitmap(personInCharge.getBitmap());
            if(personInCharge.getImage() != null) ImageLoader.getInstance().displayImage(personInCharge.getImage(), civPersonInChargeImage);
            etPersonInChargeFirstName.setText(personInCharge.getFirstName());
            etPersonInChargeLastName.setText(personInCharge.getLastName());
            etPersonInChargeIdentification.setText(personInCharge.getIdentification());
            // When the person has no type, identificationType stays null, and saving will then
            // flag the type row until one is chosen.
            if(personInCharge.getIdentificationType() != null) {
                identificationType = personInCharge.getIdentificationType();
                tvIDType.setText(personInCharge.getIdentificationType().getName());
            }
            button.setText(getString(R.string.edit));
            // This replaces the create listener; the lambda captures the selected object, which is
            // later mutated in place on success.
            button.setOnClickListener(view -> editPersonInCharge(personInCharge));
        }
    }

    /**
     * Realiza las validaciones de los datos
     *
     * @return boolean Resultado de las validaciones
     */
    private boolean check(PersonInCharge selectedPersonInCharge) {
        boolean check = true;
        if (etPersonInChargeFirstName.getText().toString().isEmpty()) {
            etPersonInChargeFirstName.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            check = false;
        }
        if (etPersonInChargeLastName.getText().toString().isEmpty()) {
            etPersonInChargeLastName.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            check = false;
        }
        if(identificationType == null){
            tvIDType.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            check = false;
        }
        // The number must be non-empty and match checkIdentification, so "AB12" is rejected for
        // being too short.
        if (etPersonInChargeIdentification.getText().toString().isEmpty() || !checkIdentification(etPersonInChargeIdentification.getText().toString())) {
            etPersonInChargeIdentification.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
            check = false;
        }
        // The photo rule is skipped when the manager says the photo is not mandatory. Otherwise,
        // create mode needs a freshly picked bitmap, while edit mode also accepts an existing
        // non-empty image URL; for example, editing a person whose image is "" without picking a
        // photo fails with a red border.
        if(!OnTrackManager.getInstance().hasNoMandatoryNoveltyCaretakerPhoto() && ((selectedPersonInCharge == null && selectedBitmap == null) || (selectedPersonInCharge != null &&
                selectedBitmap == null && (selectedPersonInCharge.getImage() == null || selectedPersonInCharge.getImage().isEmpty())))) {
            civPersonInChargeImage.setBorderWidth(2);
            civPersonInChargeImage.setBorderColor(ContextCompat.getColor(this, R.color.red_area));
            check = false;
        } else {
            // The border is removed whenever the photo rule passes, including when it is switched
            // off.
            civPersonInChargeImage.setBorderWidth(0);
        }
        return check;
    }

    /**
     * Revisa la que los datos del número de identificación sean correctos
     * @param identification Número de identificación a revisar
     * @return Resultado de la validación
     */
    private boolean checkIdentification(String identification) {
        // The pattern requires five or more ASCII letters or digits and nothing else, so "AB123"
        // and "1234567890" pass, while "12-345" fails because of the hyphen and "1234" fails on
        // length.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{5,}$");
        return pattern.matcher(identification).matches();
    }

    /**
     * Añade una persona encargada
     */
    private void addPersonInCharge() {
        // Null selects the create-mode photo rule inside check().
        if (check(null)) {
            final PersonInCharge personInCharge = new PersonInCharge(
                    etPersonInChargeFirstName.getText().toString(),
                    etPersonInChargeLastName.getText().toString(),
                    identificationType,
                    etPersonInChargeIdentification.getText().toString(), true
            );
            // The bitmap is kept on the new object, so it stays with the person after being added
            // to the list.
            if(selectedBitmap != null) personInCharge.setBitmap(selectedBitmap);
            final WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.CREATE_NOVELTY_CARETAKER), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse webServiceResponse) {
                    try {
                        // The body is parsed before the status is inspected, so a non-JSON body on
                        // any status ends in the onJsonError handler below.
                        final JSONObject jsonObject = new JSONObject(webServiceResponse.getData());
                        // Only a 201 counts as success: the server id is read from the nested
                        // person object, the local object is appended to the first organization's
                        // user list, and the screen closes. This relies on at least one
                        // organization existing.
                        if (webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                            JSONObject jsonPerson = jsonObject.getJSONObject(KeyParameters.Person.KEY.getValue());
                            personInCharge.setId(jsonPerson.getInt(KeyParameters.General.ID_KEY.getValue()));
                            OnTrackManager.getInstance().getOrganizations().get(0).getUser().getPeopleInCharge().add(personInCharge);
                            finish();
                        } else if (webServiceResponse.getResponseCode() == 422) {
                            Dialogs.showHTTPError(AddPersonInChargeActivity.this, jsonObject);
                        } else if(webServiceResponse.getResponseCode() == 418) {
                            Dialogs.showInformationDialog(AddPersonInChargeActivity.this, getString(R.string.ontrack_says),
                                    getString(R.string.people_in_charge_activity_conflict), getString(R.string.accept), false, null);
                        } else {
                            ApplicationManager.onInternalServerError(AddPersonInChargeActivity.this);
                        }
                    } catch (JSONException exception) {
                        ApplicationManager.onJsonError(AddPersonInChargeActivity.this, exception);
                    }
                }

                // Transport failures and the special server states are each delegated to the
                // matching ApplicationManager handler with this activity as context.
                @Override
                public void onTimeOutException(Exception e) {
                    ApplicationManager.onTimeOutException(AddPersonInChargeActivity.this);
                }

                @Override
                public void onNetworkException(Exception e) {
                    ApplicationManager.onNetworkException(AddPersonInChargeActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onInternalServerError(AddPersonInChargeActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onUnauthorizedError(AddPersonInChargeActivity.this);
                }

                @Override
                public void onMaintenance(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onMaintenance(AddPersonInChargeActivity.this);
                }
            });
            webServicesOptions.context = this;
            webServicesOptions.message = getString(R.string.loading);
            // The values are sent from the object just built; "enabled" is always "1", and the
            // type goes as its abbreviation, not its display name.
            webServicesOptions.addKeyValue(KeyParameters.General.FIRST_NAME_KEY.getValue(), personInCharge.getFirstName());
            webServicesOptions.addKeyValue(KeyParameters.General.LAST_NAME_KEY.getValue(), personInCharge.getLastName());
            webServicesOptions.addKeyValue(KeyParameters.Person.ID_NUMBER_KEY.getValue(), personInCharge.getIdentification());
            webServicesOptions.addKeyValue(KeyParameters.General.ENABLED_KEY.getValue(), "1");
            webServicesOptions.addKeyValue(KeyParameters.IdentificationType.KEY.getValue(), identificationType.getAbbreviation());
            // The image key is included only when a photo was picked, encoded as Base64 from the
            // bitmap.
            if(personInCharge.getBitmap() != null) webServicesOptions.addKeyValue(KeyParameters.General.IMAGE_KEY.getValue(), ImageOperations.bitmapToBase64(personInCharge.getBitmap()));
            WebServicesManager.post(webServicesOptions);
        } else {
            // Reached when check() failed; the offending inputs are already marked, and this only
            // adds a summary dialog.
            Dialogs.showInformationDialog(this, getString(R.string.ontrack_says),
                    getString(R.string.people_in_charge_activity_empty_fields), getString(R.string.accept), false, null);
        }
    }

    /**
     * Edita una persona encargada
     *
     * @param selectedPersonInCharge Persona que se pretende editar
     */
    private void editPersonInCharge(PersonInCharge selectedPersonInCharge) {
        // When validation fails in edit mode, only the markings from check() are shown.
        if (check(selectedPersonInCharge)) {
            // The person's id is appended directly to the edit service URL string.
            final WebServicesOptions webServicesOptions = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.EDIT_NOVELTY_CARETAKER) + selectedPersonInCharge.getId(), true, new WebServicesManager.WebServiceResponseListener() {
                @Override
                public void onResponse(WebServiceResponse webServiceResponse) {
                    try {
                        final JSONObject jsonObject = new JSONObject(webServiceResponse.getData());
                        // The local object changes only after a 200 reply, and the names and
                        // number are read again from the fields at that moment rather than from
                        // the values that were sent.
                        if (webServiceResponse.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // A new photo replaces the stored URL with null, so a later edit of
                            // this person shows the bitmap instead of loading the old image over
                            // it.
                            if(selectedBitmap != null) {
                                selectedPersonInCharge.setBitmap(selectedBitmap);
                                selectedPersonInCharge.setImage(null);
                            }
                            selectedPersonInCharge.setFirstName(etPersonInChargeFirstName.getText().toString());
                            selectedPersonInCharge.setLastName(etPersonInChargeLastName.getText().toString());
                            selectedPersonInCharge.setIdentificationType(identificationType);
                            selectedPersonInCharge.setIdentification(etPersonInChargeIdentification.getText().toString());
                            selectedPersonInCharge.setSave(true);
                            finish();
                        } else if (webServiceResponse.getResponseCode() == 422) {
                            Dialogs.showHTTPError(AddPersonInChargeActivity.this, jsonObject);
                        } else if(webServiceResponse.getResponseCode() == 418) {
                            Dialogs.showInformationDialog(AddPersonInChargeActivity.this, getString(R.string.ontrack_says),
                                    getString(R.string.people_in_charge_activity_conflict), getString(R.string.accept), false, null);
                        } else {
                            ApplicationManager.onInternalServerError(AddPersonInChargeActivity.this);
                        }
                    } catch (JSONException exception) {
                        ApplicationManager.onJsonError(AddPersonInChargeActivity.this, exception);
                    }
                }

                @Override
                public void onTimeOutException(Exception e) {
                    ApplicationManager.onTimeOutException(AddPersonInChargeActivity.this);
                }

                @Override
                public void onNetworkException(Exception e) {
                    ApplicationManager.onNetworkException(AddPersonInChargeActivity.this);
                }

                @Override
                public void onInternalServerError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onInternalServerError(AddPersonInChargeActivity.this);
                }

                @Override
                public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onUnauthorizedError(AddPersonInChargeActivity.this);
                }

                @Override
                public void onMaintenance(WebServiceResponse webServiceResponse) {
                    ApplicationManager.onMaintenance(AddPersonInChargeActivity.this);
                }
            });
            webServicesOptions.context = this;
            webServicesOptions.message = getString(R.string.loading);
            webServicesOptions.addKeyValue(KeyParameters.General.FIRST_NAME_KEY.getValue(), etPersonInChargeFirstName.getText().toString());
            webServicesOptions.addKeyValue(KeyParameters.General.LAST_NAME_KEY.getValue(), etPersonInChargeLastName.getText().toString());
            webServicesOptions.addKeyValue(KeyParameters.Person.ID_NUMBER_KEY.getValue(), etPersonInChargeIdentification.getText().toString());
            webServicesOptions.addKeyValue(KeyParameters.General.ENABLED_KEY.getValue(), "1");
            webServicesOptions.addKeyValue(KeyParameters.IdentificationType.KEY.getValue(), identificationType.getAbbreviation());
            // With no newly picked photo, the image key is omitted from the request.
            if(selectedBitmap != null) webServicesOptions.addKeyValue(KeyParameters.General.IMAGE_KEY.getValue(), ImageOperations.bitmapToBase64(selectedBitmap));
            WebServicesManager.put(webServicesOptions);
        }
    }

    /**
     * Selectionar Imagen
     */
    private void selectImage() {
        // Opening the picker clears the red border that a failed check() may have drawn.
        civPersonInChargeImage.setBorderWidth(0);
        // With camera permission the dialog offers take, select and cancel; without it, only
        // select and cancel.
        if(ApplicationManager.hasPermission(Manifest.permission.CAMERA)) {
            final CharSequence items[] = {getString(R.string.profile_activity_take_photo),
                    getString(R.string.profile_activity_select_photo), getString(R.string.cancel)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.profile_activity_change_photo));
            builder.setItems(items, (dialog, item) -> {
                // The choice is resolved by comparing the tapped label with the resource strings,
                // not by its index.
                if (items[item].equals(getString(R.string.profile_activity_take_photo))) {
                    // No output URI is given, so the camera returns its result in the "data" extra
                    // read in onActivityResult.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else if (items[item].equals(getString(R.string.profile_activity_select_photo))) {
                    // The gallery pick is limited to image MIME types and wrapped in a chooser
                    // titled from resources.
                    final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_activity_select_file)), SELECT_FILE);
                } else {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else if(!ApplicationManager.hasPermission(Manifest.permission.CAMERA)){
            final CharSequence items[] = {getString(R.string.profile_activity_select_photo), getString(R.string.cancel)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.profile_activity_change_photo));
            builder.setItems(items, (dialog, item) -> {
                if (items[item].equals(getString(R.string.profile_activity_select_photo))) {
                    final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_activity_select_file)), SELECT_FILE);
                } else {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, keeping the previous selection and preview.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // The capture result is read from the "data" extra and becomes both the upload
                // source and the preview.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                selectedBitmap = bitmap;
                civPersonInChargeImage.setImageBitmap(bitmap);
                // The stored image URL of the selected person is kept until an edit is saved.
                // check() accepts the new photo through selectedBitmap.
            } else if (requestCode == SELECT_FILE) {
                // The URI is turned into a path, and that path decides whether to decode a local
                // resource or download from a URL.
                String path = ImageOperations.getPath(data.getData(), this);
                try {
                    if(ImageOperations.imageIsLocalResource(path)) {
                        selectedBitmap = ApplicationManager.getBitmapFromUri(data.getData(), path);
                    } else {
                        selectedBitmap = ImageOperations.bitmapFromUrl(path);
                    }
                    civPersonInChargeImage.setImageBitmap(selectedBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
