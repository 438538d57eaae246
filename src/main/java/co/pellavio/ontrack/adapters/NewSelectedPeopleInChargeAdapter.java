/*
 * Shows a read-only summary of the people chosen for the current novelty, read from its selected
 * caretakers list, which can hold both PersonInCharge and Caretaker entries. Each row reuses the
 * person row layout, hides the edit, delete and QR icons, and has no click handling. The row's
 * secondary label works as a tag: it shows a not-saved note for an unsaved PersonInCharge, or a
 * caretaker label for a Caretaker.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Caretaker;
import co.pellavio.ontrack.entities.PersonInCharge;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Has no listener field: rows in this list are display-only.
 */
public class NewSelectedPeopleInChargeAdapter extends RecyclerView.Adapter<NewSelectedPeopleInChargeAdapter.ViewHolder> {

    @NonNull
    @Override
    public NewSelectedPeopleInChargeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_person_in_charge_row, parent, false);
        return new NewSelectedPeopleInChargeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NewSelectedPeopleInChargeAdapter.ViewHolder holder, int position) {

        // Here we fill the view with the data needed.
        final Object object = OnTrackManager.getInstance().getCurrentNovelty().getAllSelectedCaretakers().get(position);

        // Entries that are not a PersonInCharge are cast to Caretaker, so the list is expected to
        // hold only these two types.
        if (object instanceof PersonInCharge){
            final PersonInCharge personInCharge = (PersonInCharge) object;
            String name =  personInCharge.getFirstName() + " " + personInCharge.getLastName();
            holder.tvPersonInChargeName.setText(name);
            // N/A replaces a null or empty identification.
            holder.tvPersonInChargeIdentification.setText((personInCharge.getIdentification() != null && !personInCharge.getIdentification().isEmpty()) ? personInCharge.getIdentification() : "N/A");
            // The text is set on every bind because a recycled holder may still carry the
            // caretaker label; the label is shown only while isSave() is false.
            holder.tvPersonInChargeSave.setText(ApplicationManager.getContext().getString(R.string.novelty_people_in_charge_activity_dont_save));
            holder.tvPersonInChargeSave.setVisibility(personInCharge.isSave() ? View.GONE : View.VISIBLE);
            holder.ivQr.setVisibility(View.GONE);

            // Tries the bitmap first, then the URL through ImageLoader, and uses the default user
            // picture when both are null.
            if (personInCharge.getBitmap() == null && personInCharge.getImage() == null) {
                holder.civPersonInChargeSelected.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_user));
            } else {
                if (personInCharge.getBitmap() != null) {
                    holder.civPersonInChargeSelected.setImageBitmap(personInCharge.getBitmap());
                } else {
                    ImageLoader.getInstance().displayImage(personInCharge.getImage(), holder.civPersonInChargeSelected);
                }
            }
        } else {
            final Caretaker caretaker = (Caretaker) object;
            String name =  caretaker.getFirstName() + " " + caretaker.getLastName();
            holder.tvPersonInChargeName.setText(name);
            holder.tvPersonInChargeIdentification.setText((caretaker.getIdNumber() != null && !caretaker.getIdNumber().isEmpty()) ? caretaker.getIdNumber() : "N/A");
            // Uses the same label view as the not-saved note, here always visible and holding the
            // caretaker text.
            holder.tvPersonInChargeSave.setVisibility(View.VISIBLE);
            holder.tvPersonInChargeSave.setText(ApplicationManager.getContext().getString(R.string.profile_activity_caretaker));

            holder.ivQr.setVisibility(View.GONE);

            // An empty URL counts as missing and falls back to the default picture.
            if (caretaker.getImage() != null && !caretaker.getImage().isEmpty()) {
                ImageLoader.getInstance().displayImage(caretaker.getImage(), holder.civPersonInChargeSelected);
            } else {
                holder.civPersonInChargeSelected.setImageDrawable(
                        ContextCompat.getDrawable(
                                ApplicationManager.getContext(),
                                R.drawable.default_user
                        )
                );
            }
        }

        // Runs for both entry types after the branch, so nothing can be edited or deleted from
        // this list.
        holder.ivEdit.setVisibility(View.GONE);
        holder.ivDelete.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return OnTrackManager.getInstance().getCurrentNovelty().getAllSelectedCaretakers().size();
    }

    /**
     * Only looks up views; no listener is attached.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civPersonInChargeSelected;
        private TextView tvPersonInChargeName;
        private TextView tvPersonInChargeIdentification;
        private TextView tvPersonInChargeSave;
        private ImageView ivEdit, ivDelete, ivQr;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            civPersonInChargeSelected = itemView.findViewById(R.id.civ_person_in_charge_selected);
            tvPersonInChargeName = itemView.findViewById(R.id.tv_person_in_charge_name);
            tvPersonInChargeIdentification = itemView.findViewById(R.id.tv_person_in_charge_identification);
            tvPersonInChargeSave = itemView.findViewById(R.id.tv_person_in_charge_save);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivQr = itemView.findViewById(R.id.iv_qr);
        }
    }

}
