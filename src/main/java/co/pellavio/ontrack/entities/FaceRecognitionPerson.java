/*
 * Wraps either a trackable or a user so face-recognition screens can read the image and names of
 * either one. It also holds a face-record count and loads the avatar into a circular image view.
 */
package co.pellavio.ontrack.entities;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class FaceRecognitionPerson {

    /**
     * Stays at -1 until setFaceRecords is called.
     */
    private int faceRecords = -1;

    private Trackable trackable;

    private User user;

    public FaceRecognitionPerson(Trackable trackable) {
        this.trackable = trackable;
    }

    public FaceRecognitionPerson(User user) {
        this.user = user;
    }

    public Trackable getTrackable() {
        return trackable;
    }

    public User getUser() {
        return user;
    }

    public int getFaceRecords() {
        return faceRecords;
    }

    public void setFaceRecords(int faceRecords) {
        this.faceRecords = faceRecords;
    }

    /**
     * Each getter reads from the trackable when one is set and falls back to the user otherwise.
     */
    public String getImage() {
        return trackable != null ? trackable.getImage() : user.getImage();
    }

    public String getFirstName() {
        return trackable != null ? trackable.getFirstName() : user.getFirstName();
    }

    public String getLastName() {
        return trackable != null ? trackable.getLastName() : user.getLastName();
    }

    public static void setImageDrawable(CircleImageView imageView, FaceRecognitionPerson person) {

        // Treats null, an empty string and the literal text "null" all as no image.
        if (person.getImage() != null && !person.getImage().isEmpty() && !person.getImage().equals("null")) {
            ImageLoader.getInstance().displayImage(person.getImage(), imageView);
        } else {
            // The placeholder depends on which kind of person is wrapped: the trackable
            // placeholder when a trackable is set, the default user image otherwise.
            imageView.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), person.getTrackable() != null ? R.drawable.trackable_placeholder : R.drawable.default_user));
        }
    }
}
