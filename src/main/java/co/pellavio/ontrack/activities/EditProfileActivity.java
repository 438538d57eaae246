/*
 * Loads the user of the profile organization held in OnTrackManager, fills five value rows from it
 * and routes each row tap through an input dialog. A text edit flows from editField, which records
 * the inherited changeType, to requestUpdateInformation with the typed text, then to send. On a
 * 200 or 201 answer it reaches updateInformation, which changes the shared User or the login
 * preference and the row text. The photo takes its own path: selectImage starts a camera or
 * gallery activity, and onActivityResult turns the result into a bitmap and posts it as Base64.
 */
package co.pellavio.ontrack.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.User;
import co.pellavio.ontrack.fragments.InputDialogFragment;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the selected profile organization's user one field at a time. Tapping a row sets
 * changeType (rows are in CHANGE_* order) and asks for the new value; requestUpdateInformation
 * sends it and updateInformation stores it once the server accepts it, so ProfileActivity shows
 * the change. Names go to UPDATE_USER_INFORMATION (the person), the user name (login e-mail) to
 * CHANGE_USER_NAME, phone and address to UPDATE_USER_PROFILE, and the photo to UPLOAD_IMAGE.
 */
public class EditProfileActivity extends UpdatableActivity {

    /**
     * Request codes for startActivityForResult, told apart again in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int SELECT_FILE = 2;
    /**
     * ROWS, VALUES and LABELS are parallel arrays: index i is the same field in each, and i equals
     * that field's CHANGE_* value, which is what lets tvValues[changeType] find the row to update.
     */
    private static final int[] ROWS = {R.id.rl_first_name, R.id.rl_last_name, R.id.rl_user_name, R.id.rl_mobile_phone, R.id.rl_address};
    private static final int[] VALUES = {R.id.tv_first_name, R.id.tv_last_name, R.id.tv_user_name, R.id.tv_mobile_phone, R.id.tv_address};
    private static final int[] LABELS = {R.string.edit_profile_activity_first_name, R.string.edit_profile_activity_last_name,
            R.string.edit_profile_activity_user_name, R.string.edit_profile_activity_mobile_phone, R.string.edit_profile_activity_address};

    /**
     * Run by send with the parsed answer body only for a 200 or 201 reply. A JSONException it
     * throws is reported through ApplicationManager.onJsonError.
     */
    private interface OnSuccessListener {
        void onSuccess(JSONObject body) throws JSONException;
    }

    /**
     * Held by reference, so its setters change the organization's user in place rather than a copy
     * made here.
     */
    private User user;
    private CircleImageView civUserImage;
    /**
     * One TextView per row, in ROWS order, filled in onCreate.
     */
    private final TextView[] tvValues = new TextView[ROWS.length];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        user = OnTrackManager.getInstance().getSelectedProfileOrganization().getUser();
        civUserImage = findViewById(R.id.civ_user_image);
        civUserImage.setOnClickListener(v -> selectImage());
        // Without an image URL the view keeps its layout default.
        if (user.getImage() != null)
            ImageLoader.getInstance().displayImage(user.getImage(), civUserImage);
        for (int i = 0; i < ROWS.length; i++) {
            // Copied to a final local because the lambda cannot capture the changing loop
            // variable.
            final int type = i;
            tvValues[i] = findViewById(VALUES[i]);
            tvValues[i].setText(getValue(i));
            findViewById(ROWS[i]).setOnClickListener(v -> editField(type));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String getValue(int type) {
        switch (type) {
            case CHANGE_FIRST_NAME: return user.getFirstName();
            case CHANGE_LAST_NAME: return user.getLastName();
            // The profile shows the login e-mail from this preference, not from User.
            case CHANGE_USER_NAME: return SharedPreferencesManager.getSharedPreference("USER_LOGIN");
            case CHANGE_MOBILE_PHONE: return user.getMobilePhone();
            // Every type past the phone, the address row among them, returns the address.
            default: return user.getAddress();
        }
    }

    private void editField(int type) {
        // Stored before the dialog opens because the dialog answers later, and both
        // requestUpdateInformation and updateInformation read this field, not an argument, to pick
        // the field.
        changeType = type;
        // The dialog refuses an empty value and, for the user name, a malformed e-mail. Phones stay
        // TEXT because NUMERIC would refuse a leading zero.
        InputDialogFragment.InputType inputType = type == CHANGE_USER_NAME ? InputDialogFragment.InputType.MAIL : InputDialogFragment.InputType.TEXT;
        // The current value pre-fills the dialog, and its answer is handed to
        // requestUpdateInformation.
        Dialogs.showInputDialog(this, getString(LABELS[type]), null, getString(R.string.write_here), getValue(type),
                getString(R.string.accept), inputType, false, this::requestUpdateInformation);
    }

    @Override
    public void requestUpdateInformation(String value) {
        // A closed dialog gives null and changes nothing.
        if (value == null)
            return;
        // Each branch sends one key with PUT. On success it stores the typed value, not anything
        // from the reply.
        switch (changeType) {
            case CHANGE_FIRST_NAME:
            case CHANGE_LAST_NAME:
                // Only the name endpoint takes the user id appended to its URL; for example, id 42
                // gives the UPDATE_USER_INFORMATION URL followed by 42.
                send(URLManager.getURL(URLManager.WebServiceEnum.UPDATE_USER_INFORMATION) + user.getId(),
                        (changeType == CHANGE_FIRST_NAME ? KeyParameters.General.FIRST_NAME_KEY : KeyParameters.General.LAST_NAME_KEY).getValue(),
                        value, false, body -> updateInformation(value));
                break;
            case CHANGE_USER_NAME:
                send(URLManager.getURL(URLManager.WebServiceEnum.CHANGE_USER_NAME), KeyParameters.General.EMAIL_KEY.getValue(),
                        value, false, body -> updateInformation(value));
                break;
            default:
                // Phone and address share the profile endpoint and differ only in the key.
                send(URLManager.getURL(URLManager.WebServiceEnum.UPDATE_USER_PROFILE),
                        (changeType == CHANGE_MOBILE_PHONE ? KeyParameters.General.MOBILE_PHONE_KEY : KeyParameters.General.ADDRESS_KEY).getValue(),
                        value, false, body -> updateInformation(value));
        }
    }

    @Override
    public void updateInformation(String newInformation) {
        // Called here only from the success listeners, so a refused or failed request leaves both
        // the model and the row text unchanged.
        switch (changeType) {
            case CHANGE_FIRST_NAME: user.setFirstName(newInformation); break;
            case CHANGE_LAST_NAME: user.setLastName(newInformation); break;
            case CHANGE_USER_NAME:
                // The login name also authenticates every following request.
                SharedPreferencesManager.setSharedPreference("USER_LOGIN", newInformation);
                WebServicesManager.userName = newInformation;
                break;
            case CHANGE_MOBILE_PHONE: user.setMobilePhone(newInformation); break;
            default: user.setAddress(newInformation);
        }
        // Example: the mobile phone is index 3 in the row order, so tvValues[3], the
        // tv_mobile_phone view, shows the new number.
        tvValues[changeType].setText(newInformation);
    }

    private void selectImage() {
        // Taking a photo is offered only while the camera permission is granted.
        final CharSequence[] items = ApplicationManager.hasPermission(Manifest.permission.CAMERA) ?
                new CharSequence[]{getString(R.string.profile_activity_take_photo), getString(R.string.profile_activity_select_photo), getString(R.string.cancel)} :
                new CharSequence[]{getString(R.string.profile_activity_select_photo), getString(R.string.cancel)};
        new AlertDialog.Builder(this).setTitle(getString(R.string.profile_activity_change_photo)).setItems(items, (dialog, item) -> {
            // Choices are matched by text, not position, because the take-photo entry is missing
            // without the permission and the positions shift.
            if (items[item].equals(getString(R.string.profile_activity_take_photo))) {
                // No output URI is given, so the camera returns only a small bitmap in the "data"
                // extra, read in onActivityResult.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } else if (items[item].equals(getString(R.string.profile_activity_select_photo))) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_activity_select_file)), SELECT_FILE);
            } else {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks end here without a request.
        if (resultCode != RESULT_OK)
            return;
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA) {
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == SELECT_FILE) {
            try {
                String path = ImageOperations.getPath(data.getData(), this);
                // A local path is decoded from the content URI; otherwise the path is treated as a
                // URL and the image is fetched from it.
                bitmap = ImageOperations.imageIsLocalResource(path) ? ApplicationManager.getBitmapFromUri(data.getData(), path) : ImageOperations.bitmapFromUrl(path);
            } catch (Exception e) {
                // A failed decode leaves bitmap null, so no upload follows.
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            final Bitmap image = bitmap;
            // The photo is POSTed as Base64 under the image key. The picked bitmap is shown only
            // after the server accepts it.
            send(URLManager.getURL(URLManager.WebServiceEnum.UPLOAD_IMAGE), KeyParameters.General.IMAGE_KEY.getValue(),
                    ImageOperations.bitmapToBase64(image), true, body -> {
                        // The server answers with the new image URL, which the profile list loads.
                        if (body.has(KeyParameters.General.IMAGE_KEY.getValue()))
                            user.setImage(body.getString(KeyParameters.General.IMAGE_KEY.getValue()));
                        civUserImage.setImageBitmap(image);
                    });
        }
    }

    /**
     * Sends one key (PUT, or POST for the photo). 200 and 201 run the listener; any other answer
     * shows the server's error.
     */
    private void send(String url, String key, String value, boolean post, OnSuccessListener listener) {
        WebServicesOptions options = new WebServicesOptions(url, true, new WebServicesManager.WebServiceResponseListener() {
            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                try {
                    // The body is parsed before the status is checked, so a non-JSON reply goes to
                    // onJsonError whatever its code.
                    JSONObject body = new JSONObject(webServiceResponse.getData());
                    if (webServiceResponse.getResponseCode() == 200 || webServiceResponse.getResponseCode() == 201)
                        listener.onSuccess(body);
                    else
                        Dialogs.showHTTPError(EditProfileActivity.this, body);
                } catch (JSONException e) {
                    ApplicationManager.onJsonError(EditProfileActivity.this, e);
                }
            }

            // Timeouts, network failures, server errors, unauthorized answers and maintenance each
            // go to their own ApplicationManager handler, and the success listener is not run.
            @Override
            public void onTimeOutException(Exception e) {
                ApplicationManager.onTimeOutException(EditProfileActivity.this);
            }

            @Override
            public void onNetworkException(Exception e) {
                ApplicationManager.onNetworkException(EditProfileActivity.this);
            }

            @Override
            public void onInternalServerError(WebServiceResponse webServiceResponse) {
                ApplicationManager.onInternalServerError(EditProfileActivity.this);
            }

            @Override
            public void onUnauthorizedError(WebServiceResponse webServiceResponse) {
                ApplicationManager.onUnauthorizedError(EditProfileActivity.this);
            }

            @Override
            public void onMaintenance(WebServiceResponse webServiceResponse) {
                ApplicationManager.onMaintenance(EditProfileActivity.this);
            }
        });
        options.context = this;
        options.message = getString(R.string.loading);
        // Exactly one key-value pair is sent per request.
        options.addKeyValue(key, value);
        if (post)
            WebServicesManager.post(options);
        else
            WebServicesManager.put(options);
    }
}
