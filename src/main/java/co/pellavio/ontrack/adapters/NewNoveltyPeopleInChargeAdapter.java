/*
 * Builds the rows of a mixed list read from the current novelty's caretaker list. String entries
 * become section headers, and all other entries become person rows for either a PersonInCharge or
 * a Caretaker. getItemViewType, onBindViewHolder, getItemCount and the click handler each read
 * that same list from the OnTrackManager singleton, so positions only hold while the list keeps
 * the order it had when the adapter was last notified. Person rows show a photo or a check icon
 * whose look depends on selection and error flags, and only PersonInCharge rows expose edit and
 * delete. Taps on a person row report the list entry and its position to one shared listener.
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

import global.ontrack.utilsmodule.listeners.RecyclerViewOnItemClickListener;

public class NewNoveltyPeopleInChargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed to each ViewHolder when it is created, so it must be set before the RecyclerView
     * builds rows; holders created earlier keep the listener they were given.
     */
    private RecyclerViewOnItemClickListener onItemClickListener;
    /**
     * View type for entries that are Strings, drawn as a section title.
     */
    private final static int HEADER = 0;
    /**
     * View type for every other entry, drawn as a person row.
     */
    private final static int PERSON = 1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Header rows get a layout with only a title, and the listener is not passed to them, so
        // taps on a header report nothing.
        if (viewType == HEADER){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_person_in_charge_header_row, parent, false);
            return new NewNoveltyPeopleInChargeAdapter.HeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_person_in_charge_row, parent, false);
            return new NewNoveltyPeopleInChargeAdapter.ViewHolder(view, onItemClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the runtime class of the entry decides the type: a String is a header and anything
        // else is a person. For a list of a title, then a PersonInCharge, then a Caretaker,
        // positions 0, 1 and 2 give HEADER, PERSON and PERSON.
        Object object = OnTrackManager.getInstance().getCurrentNovelty().getAllCaretakers().get(position);
        if (object instanceof String){
            return HEADER;
        }
        return PERSON;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        // Here we fill the view with the data needed.
        final Object object = OnTrackManager.getInstance().getCurrentNovelty().getAllCaretakers().get(position);
        // Uses the same instanceof test as getItemViewType, so this cast matches the holder that
        // was created for this position.
        if (getItemViewType(position) == HEADER) {
            HeaderViewHolder viewHolder = ((HeaderViewHolder) holder);
            String title = (String) object;
            viewHolder.tvTitle.setText(title);
        } else {
            ViewHolder viewHolder = ((ViewHolder) holder);
            // Both entity types share one layout, so each branch below sets every view it uses,
            // because a recycled holder may last have shown the other type.
            if (object instanceof PersonInCharge){
                final PersonInCharge personInCharge = (PersonInCharge) object;
                String name =  personInCharge.getFirstName() + " " + personInCharge.getLastName();
                viewHolder.tvPersonInChargeName.setText(name);
                viewHolder.tvPersonInChargeIdentification.setText(personInCharge.getIdentification());
                // The label always carries the not-saved text, and its visibility alone decides
                // whether it shows: it is visible only while isSave() is false.
                viewHolder.tvPersonInChargeSave.setText(ApplicationManager.getContext().getString(R.string.novelty_people_in_charge_activity_dont_save));
                viewHolder.tvPersonInChargeSave.setVisibility(!personInCharge.isSave() ? View.VISIBLE : View.GONE);


                // PersonInCharge rows can be edited or deleted, and the ViewHolder sends taps on
                // those two icons to the same listener as the row; QR is hidden in this list.
                viewHolder.ivQr.setVisibility(View.GONE);
                viewHolder.ivEdit.setVisibility(View.VISIBLE);
                viewHolder.ivDelete.setVisibility(View.VISIBLE);

                // With neither a bitmap nor an image URL, the circle shows only a checked or
                // unchecked icon, with no border and at full opacity, chosen by selection.
                if (personInCharge.getBitmap() == null && personInCharge.getImage() == null) {
                    viewHolder.civPersonInChargeSelected.setBorderColor(
                            ContextCompat.getColor(
                                    ApplicationManager.getContext(),
                                    android.R.color.transparent
                            )
                    );
                    viewHolder.civPersonInChargeSelected.setBorderWidth(0);
                    viewHolder.civPersonInChargeSelected.setAlpha(1f);
                    viewHolder.civPersonInChargeSelected.setImageDrawable(
                            ContextCompat.getDrawable(
                                    ApplicationManager.getContext(),
                                    !personInCharge.isSelected() ? R.drawable.unchecked : R.drawable.checked
                            )
                    );
                } else {
                    // With a photo, selection swaps the image. Selected rows show the checked icon
                    // at full opacity, and unselected rows show the photo dimmed to 0.2 with a
                    // gray ring of width 2.
                    viewHolder.civPersonInChargeSelected.setAlpha(personInCharge.isSelected() ? 1.0f : 0.2f);

                    if (personInCharge.isSelected()) {
                        viewHolder.civPersonInChargeSelected.setBorderColor(
                                ContextCompat.getColor(
                                        ApplicationManager.getContext(),
                                        android.R.color.transparent
                                )
                        );
                        viewHolder.civPersonInChargeSelected.setBorderWidth(0);
                        viewHolder.civPersonInChargeSelected.setImageDrawable(
                                ContextCompat.getDrawable(
                                        ApplicationManager.getContext(),
                                        R.drawable.checked
                                )
                        );
                    } else {
                        viewHolder.civPersonInChargeSelected.setBorderColor(
                                ContextCompat.getColor(
                                        ApplicationManager.getContext(),
                                        R.color.gray_edit_text_font_color
                                )
                        );
                        viewHolder.civPersonInChargeSelected.setBorderWidth(2);

                        // An in-memory bitmap wins over the URL; the URL goes to the shared
                        // ImageLoader, which fills the view asynchronously.
                        if (personInCharge.getBitmap() != null) {
                            viewHolder.civPersonInChargeSelected.setImageBitmap(personInCharge.getBitmap());
                        } else {
                            ImageLoader.getInstance().displayImage(personInCharge.getImage(), viewHolder.civPersonInChargeSelected);
                        }
                    }
                }

                // Clears any tint first, so a red filter left by an earlier binding of this
                // recycled holder does not carry over.
                viewHolder.civPersonInChargeSelected.clearColorFilter();
                // An error is marked where the circle can show it: a red tint on the icon when
                // there is no photo, or a red ring color when there is one. Without an error, the
                // ring goes back to gray.
                if (personInCharge.isShowError()) {
                    if (personInCharge.getBitmap() == null && personInCharge.getImage() == null) {
                        viewHolder.civPersonInChargeSelected.setColorFilter(
                                ContextCompat.getColor(
                                        ApplicationManager.getContext(),
                                        R.color.red_area
                                )
                        );
                    } else {
                        viewHolder.civPersonInChargeSelected.setBorderColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.red_area));
                    }
                } else {
                    if (personInCharge.getBitmap() == null && personInCharge.getImage() == null) {
                        viewHolder.civPersonInChargeSelected.clearColorFilter();
                    } else {
                        viewHolder.civPersonInChargeSelected.setBorderColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.gray_edit_text_font_color));
                    }
                }
            } else {
                // Any entry that is neither a String nor a PersonInCharge is taken to be a
                // Caretaker; any other type would fail this cast.
                final Caretaker caretaker = (Caretaker) object;
                String name =  caretaker.getFirstName() + " " + caretaker.getLastName();
                viewHolder.tvPersonInChargeName.setText(name);
                // Shows N/A when the id number is null or empty.
                viewHolder.tvPersonInChargeIdentification.setText((caretaker.getIdNumber() != null && !caretaker.getIdNumber().isEmpty()) ? caretaker.getIdNumber() : "N/A");

                // Caretaker rows never show the not-saved label.
                viewHolder.tvPersonInChargeSave.setVisibility(View.GONE);

                // Uses the same selected and unselected look as a PersonInCharge with a photo,
                // except that the fallback is the default user picture and no error tint is
                // applied.
                viewHolder.civPersonInChargeSelected.setAlpha(caretaker.isSelected() ? 1.0f : 0.2f);
                viewHolder.civPersonInChargeSelected.clearColorFilter();

                if (caretaker.isSelected()){
                    viewHolder.civPersonInChargeSelected.setBorderColor(ContextCompat.getColor(ApplicationManager.getContext(), android.R.color.transparent));
                    viewHolder.civPersonInChargeSelected.setBorderWidth(0);
                    viewHolder.civPersonInChargeSelected.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.checked));
                } else {
                    viewHolder.civPersonInChargeSelected.setBorderColor(ContextCompat.getColor(ApplicationManager.getContext(), R.color.gray_edit_text_font_color));
                    viewHolder.civPersonInChargeSelected.setBorderWidth(2);

                    if (caretaker.getImage() != null && !caretaker.getImage().isEmpty()) {
                        ImageLoader.getInstance().displayImage(caretaker.getImage(), viewHolder.civPersonInChargeSelected);
                    } else {
                        viewHolder.civPersonInChargeSelected.setImageDrawable(
                                ContextCompat.getDrawable(
                                        ApplicationManager.getContext(),
                                        R.drawable.default_user
                                )
                        );
                    }
                }

                // Caretaker rows are view-only: QR, edit and delete are all hidden, so only the
                // row itself takes taps.
                viewHolder.ivQr.setVisibility(View.GONE);
                viewHolder.ivEdit.setVisibility(View.GONE);
                viewHolder.ivDelete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes header Strings as well as people.
        return OnTrackManager.getInstance().getCurrentNovelty().getAllCaretakers().size();
    }

    /**
     * Takes effect only for holders created after this call.
     */
    public void setOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the person row views and forwards taps on the row, the edit icon and the delete icon
     * to one listener; the tapped View tells them apart.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerViewOnItemClickListener onItemClickListener;
        private CircleImageView civPersonInChargeSelected;
        private TextView tvPersonInChargeName;
        private TextView tvPersonInChargeIdentification;
        private TextView tvPersonInChargeSave;
        private ImageView ivEdit, ivDelete, ivQr;
        private View view;

        private ViewHolder(@NonNull View itemView, RecyclerViewOnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            view = itemView;
            civPersonInChargeSelected = itemView.findViewById(R.id.civ_person_in_charge_selected);
            tvPersonInChargeName = itemView.findViewById(R.id.tv_person_in_charge_name);
            tvPersonInChargeIdentification = itemView.findViewById(R.id.tv_person_in_charge_identification);
            tvPersonInChargeSave = itemView.findViewById(R.id.tv_person_in_charge_save);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivQr = itemView.findViewById(R.id.iv_qr);

            itemView.setOnClickListener(this);
            ivEdit.setOnClickListener(this);
            ivDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reads the entry again at the holder's current adapter position, so the listener gets
            // the object now at that index and can cast it by type.
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(view, OnTrackManager.getInstance().getCurrentNovelty().getAllCaretakers().get(getAdapterPosition()), getAdapterPosition());
        }
    }

    /**
     * Holder for String entries; it has no click handling.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        private HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

}
