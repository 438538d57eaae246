/*
 * Lists the people in charge that belong to the user of the first organization held by
 * OnTrackManager, one row each with name, identification and photo. Binding, counting and clicks
 * all read index 0 of the organizations list, so at least one organization with a user must be
 * loaded before the list is shown. Rows offer edit, delete and QR icons, and a tap on any of them
 * goes to one listener with the tapped PersonInCharge and its position.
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
import co.pellavio.ontrack.entities.Organization;
import co.pellavio.ontrack.entities.PersonInCharge;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;

public class NewPeopleInChargeAdapter extends RecyclerView.Adapter<NewPeopleInChargeAdapter.ViewHolder> {

    /**
     * Passed into each ViewHolder at creation, so set it before rows are created.
     */
    private RecyclerViewOnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public NewPeopleInChargeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_person_in_charge_row, parent, false);
        return new NewPeopleInChargeAdapter.ViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final NewPeopleInChargeAdapter.ViewHolder holder, int position) {

        // Here we fill the view with the data needed.
        final Organization organization = OnTrackManager.getInstance().getOrganizations().get(0);
        final PersonInCharge personInCharge = organization.getUser().getPeopleInCharge().get(position);
        String name =  personInCharge.getFirstName() + " " + personInCharge.getLastName();
        holder.tvPersonInChargeName.setText(name);
        holder.tvPersonInChargeIdentification.setText(personInCharge.getIdentification());
        // This list never shows the not-saved label.
        holder.tvPersonInChargeSave.setVisibility(View.GONE);

        // QR is always visible here; edit and delete keep whatever visibility the layout gives
        // them.
        holder.ivQr.setVisibility(View.VISIBLE);

        // Falls back to the default user picture only when both the bitmap and the URL are null.
        // Otherwise a bitmap is preferred over the URL, which ImageLoader loads asynchronously.
        if (personInCharge.getBitmap() == null && personInCharge.getImage() == null) {
            holder.civPersonInChargeSelected.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_user));
        } else {
            if (personInCharge.getBitmap() != null) {
                holder.civPersonInChargeSelected.setImageBitmap(personInCharge.getBitmap());
            } else {
                ImageLoader.getInstance().displayImage(personInCharge.getImage(), holder.civPersonInChargeSelected);
            }
        }
    }

    @Override
    public int getItemCount() {
        final Organization organization = OnTrackManager.getInstance().getOrganizations().get(0);
        // Goes through the same path as onBindViewHolder, so the count and the bound positions
        // line up.
        return organization.getUser().getPeopleInCharge().size();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The row itself has no click handler; only the three icons respond, and each makes the same
     * call with the tapped view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerViewOnItemClickListener onItemClickListener;
        private CircleImageView civPersonInChargeSelected;
        private TextView tvPersonInChargeName;
        private TextView tvPersonInChargeIdentification;
        private TextView tvPersonInChargeSave;
        private ImageView ivEdit, ivDelete, ivQr;

        private ViewHolder(@NonNull View itemView, RecyclerViewOnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            civPersonInChargeSelected = itemView.findViewById(R.id.civ_person_in_charge_selected);
            tvPersonInChargeName = itemView.findViewById(R.id.tv_person_in_charge_name);
            tvPersonInChargeIdentification = itemView.findViewById(R.id.tv_person_in_charge_identification);
            tvPersonInChargeSave = itemView.findViewById(R.id.tv_person_in_charge_save);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivQr = itemView.findViewById(R.id.iv_qr);

            ivEdit.setOnClickListener(this);
            ivDelete.setOnClickListener(this);
            ivQr.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder is no longer tied to an item, for example while it is
            // being removed, so the tap is ignored instead of indexing the list with -1.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                Organization organization = OnTrackManager.getInstance().getOrganizations().get(0);
                onItemClickListener.onItemClick(view, organization.getUser().getPeopleInCharge().get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

}
