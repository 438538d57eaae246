/*
 * Fills a list with the people of the face recognition organization currently selected in the
 * OnTrackManager singleton. Each row shows a photo, a name and how far face enrollment has gone.
 * The adapter keeps no copy of the people: count, items and rows all read the same list through
 * the singleton on every call, so they follow whichever organization is selected at that moment.
 * Rows are recycled through a ViewHolder kept in each view's tag, which is why a field that one
 * branch changes is set again in the other branch.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.FaceRecognitionPerson;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.entities.User;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class FaceRecognitionTrackablesAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public FaceRecognitionTrackablesAdapter() {
        // Built once from the application context, so every row is inflated with that context and
        // not with the hosting screen's context.
        this.inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return OnTrackManager.getInstance().getSelectedFaceRecognitionOrganization().getFaceRecognitionPeople().size();
    }

    @Override
    public Object getItem(int i) {
        return OnTrackManager.getInstance().getSelectedFaceRecognitionOrganization().getFaceRecognitionPeople().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id; no id is taken from the person.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vH;
        // A null view means there is no row to recycle, so one is inflated, its child views are
        // looked up once and the holder is stored in the tag for later calls to reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.face_recognition_trackable_row, viewGroup, false);
            vH = new ViewHolder();

            vH.civImage = (CircleImageView) view.findViewById(R.id.civ_image);
            vH.tvFirstName = (TextView) view.findViewById(R.id.tv_first_name);
            vH.tvLastName = (TextView) view.findViewById(R.id.tv_last_name);
            vH.tvState = (TextView) view.findViewById(R.id.tv_state);

            view.setTag(vH);
        } else {
            vH = (ViewHolder) view.getTag();
        }

        // Fetched again by position from the same selected-organization list, not through getItem.
        FaceRecognitionPerson faceRecognitionPerson = OnTrackManager.getInstance().getSelectedFaceRecognitionOrganization().getFaceRecognitionPeople().get(i);

        //Se asigna la imagen del trackable o del usuario
        if (faceRecognitionPerson.getTrackable() != null) {
            Trackable trackable = faceRecognitionPerson.getTrackable();
            //Si tiene imagen
            if (trackable.getImage() != null)
                ImageLoader.getInstance().displayImage(trackable.getImage(), vH.civImage);
                //Si la imagen es nula
            else
                vH.civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.trackable_placeholder));
            // For the signed-in person's own trackable, the localized "me" label replaces the
            // first name and the last name is hidden. The other branch makes the last name visible
            // again because a recycled row may still have it hidden.
            if (trackable.iAm()) {
                vH.tvFirstName.setText(ApplicationManager.getContext().getText(R.string.face_recognition_select_trackable_activity_me));
                vH.tvLastName.setVisibility(View.GONE);
            } else {
                vH.tvFirstName.setText(trackable.getFirstName());
                vH.tvLastName.setVisibility(View.VISIBLE);
                vH.tvLastName.setText(trackable.getLastName());
            }

        } else if (faceRecognitionPerson.getUser() != null) {
            User user = faceRecognitionPerson.getUser();
            //Si tiene imagen
            if (user.getImage() != null)
                ImageLoader.getInstance().displayImage(user.getImage(), vH.civImage);
                //Si la imagen es nula
            else
                vH.civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_user));

            // A person linked to a user rather than a trackable always shows the "me" label,
            // whatever the user's name.
            vH.tvFirstName.setText(ApplicationManager.getContext().getText(R.string.face_recognition_select_trackable_activity_me));
            vH.tvLastName.setVisibility(View.GONE);
        }
        // The record count maps to a status: -1 shows no text, -2 conflict in orange, 0 not
        // started in black, and 4 or more complete in blue. Any other value, such as 2, falls
        // through to in progress in orange.
        if (faceRecognitionPerson.getFaceRecords() == -1) {
            vH.tvState.setText("");
        } else if (faceRecognitionPerson.getFaceRecords() == -2) {
            vH.tvState.setText(ApplicationManager.getContext().getString(R.string.face_recognition_select_trackable_activity_conflict));
            vH.tvState.setTextColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.orange_ontrack));
        } else if (faceRecognitionPerson.getFaceRecords() == 0) {
            vH.tvState.setText(ApplicationManager.getContext().getString(R.string.face_recognition_select_trackable_activity_not_started));
            vH.tvState.setTextColor(ContextCompat.getColor(ApplicationManager.getContext(), android.R.color.black));
        } else if (faceRecognitionPerson.getFaceRecords() >= 4) {
            vH.tvState.setText(ApplicationManager.getContext().getString(R.string.face_recognition_select_trackable_activity_complete));
            vH.tvState.setTextColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.blue_light_logo));
        } else {
            vH.tvState.setText(ApplicationManager.getContext().getString(R.string.face_recognition_select_trackable_activity_in_progress));
            vH.tvState.setTextColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.orange_ontrack));
        }

        return view;
    }

    /**
     * Caches the four child views of one row so that getView does not search the layout on every
     * bind.
     */
    private class ViewHolder {

        private CircleImageView civImage;
        private TextView tvFirstName;
        private TextView tvLastName;
        private TextView tvState;
    }
}
