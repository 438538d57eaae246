/*
 * Reads a person's first name, last name and mobile phone from JSON and wraps any JSON error as
 * the entity-format exception tagged for persons. A separate static helper, unrelated to any
 * instance, fills a circular image view. It loads the view from a remote source through the shared
 * image loader, or from a bundled default drawable when no source is given.
 */
package co.pellavio.ontrack.entities;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class Person {
    private String firstName;
    private String lastName;
    private String mobilePhone;

    /* region Constructor */
    public Person(JSONObject jsonObject) throws WrongEntityFormatException {

        // The three fields are read in order, and a failure on any key aborts construction, so no
        // partly filled Person is returned.
        try {
            this.firstName = Operations.getString(jsonObject, KeyParameters.General.FIRST_NAME_KEY.getValue());
            this.lastName = Operations.getString(jsonObject, KeyParameters.General.LAST_NAME_KEY.getValue());
            this.mobilePhone = Operations.getString(jsonObject, KeyParameters.General.MOBILE_PHONE_KEY.getValue());
        }
        catch (JSONException e){
            throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.PERSON.getValue());
        }
    }
    /* endregion */

    /* region Getters and Setters */
    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }
    /* endregion */

    public static void setImageDrawable(CircleImageView imageView, String imageSource){
        // Only a null source falls back to the default user drawable, which is resolved with the
        // application context held by ApplicationManager. Any non-null string is handed to the
        // image loader as it is.
        if (imageSource != null)
            ImageLoader.getInstance().displayImage(imageSource, imageView);
        else
            imageView.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_user));
    }
}
