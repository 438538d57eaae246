/*
 * Feeds a ListView with the mixed caretaker list of the current novelty. One Object list holds
 * String messages, Integer section markers, Caretaker entries and PersonInCharge entries, and
 * getItemViewType turns each entry's runtime type into one of the seven row codes. getView then
 * picks a data-binding layout for that code and reuses a recycled row only when its tag holds the
 * matching holder class. It fills in names, IDs and an avatar that depends on selection. Header
 * buttons and the edit and delete icons on external rows call into the ActionListener given at
 * construction.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.NoveltyCaretakerExternalHeaderRowBinding;
import co.pellavio.ontrack.databinding.NoveltyCaretakerExternalRowBinding;
import co.pellavio.ontrack.databinding.NoveltyCaretakerMainHeaderRowBinding;
import co.pellavio.ontrack.databinding.NoveltyCaretakerMainRowBinding;
import co.pellavio.ontrack.databinding.NoveltyCaretakerMessageRowBinding;
import co.pellavio.ontrack.databinding.NoveltyCaretakerOtherHeaderRowBinding;
import co.pellavio.ontrack.databinding.NoveltyCaretakerOtherRowBinding;
import co.pellavio.ontrack.entities.Caretaker;
import co.pellavio.ontrack.entities.PersonInCharge;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NoveltyCaretakersAdapter extends BaseAdapter {
    /**
     * Row type codes, which also serve as the Integer marker values stored in the list for
     * headers; they must stay within 0 to 6 to match getViewTypeCount.
     */
    public static final int MESSAGE = 0;
    public static final int CARETAKERS_HEADER = 1;
    public static final int CARETAKER = 2;
    public static final int OTHER_CARETAKERS_HEADER = 3;
    public static final int OTHER_CARETAKER = 4;
    public static final int EXTERNAL_CARETAKERS_HEADER = 5;
    public static final int EXTERNAL_CARETAKER = 6;

    /**
     * Callbacks for the user actions this adapter exposes; every call site checks the listener for
     * null first, so a null listener just leaves the buttons inert.
     */
    public interface ActionListener {
        void onSearchOtherCaretaker();

        void onAddExternalCaretaker();

        void onDeleteExternalCaretaker(PersonInCharge caretaker);

        void onEditExternalCaretaker(PersonInCharge caretaker);
    }

    private ActionListener listener;
    /**
     * Heterogeneous row data, assigned only in the constructor, so the adapter keeps the reference
     * getNewAllCaretakers returned at that moment and never fetches it again.
     */
    private ArrayList<Object> objects;

    public NoveltyCaretakersAdapter(ActionListener listener) {
        // Requires OnTrackManager to have a current novelty before the adapter is built.
        objects = OnTrackManager.getInstance().getCurrentNovelty().getNewAllCaretakers();
        this.listener = listener;
    }

    /**
     * Maps an entry's runtime type to a row code. Integer entries equal to CARETAKERS_HEADER,
     * OTHER_CARETAKERS_HEADER or EXTERNAL_CARETAKERS_HEADER become that header, while any other
     * Integer, a String or an unrecognised object falls through to MESSAGE. For example the list
     * ["Pick one", 1, caretaker, 5, person] yields MESSAGE, CARETAKERS_HEADER, CARETAKER,
     * EXTERNAL_CARETAKERS_HEADER, EXTERNAL_CARETAKER.
     */
    @Override
    public int getItemViewType(int position) {
        if (objects.get(position) instanceof Integer) {
            int optionType = ((int) objects.get(position));
            if (optionType == CARETAKERS_HEADER)
                return CARETAKERS_HEADER;

            if (optionType == OTHER_CARETAKERS_HEADER)
                return OTHER_CARETAKERS_HEADER;

            if (optionType == EXTERNAL_CARETAKERS_HEADER)
                return EXTERNAL_CARETAKERS_HEADER;

            return MESSAGE;
        }

        // Caretaker is tested before PersonInCharge, so an object passing both checks is shown as
        // a CARETAKER row.
        if (objects.get(position) instanceof Caretaker)
            return CARETAKER;

        if (objects.get(position) instanceof PersonInCharge)
            return EXTERNAL_CARETAKER;

        return MESSAGE;
    }

    /**
     * ListView sizes its recycling pools from this count and needs every getItemViewType result to
     * be below it; the codes 0 to 6 fit exactly.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int i) {
        return objects.get(i);
    }

    /**
     * Positions serve as IDs, so an entry's ID changes when entries before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Dispatches on the row code and returns the root of the matching binding. Each branch
     * inflates a fresh binding unless the recycled view's tag is the holder class for its own
     * layout. That check matters because the single CARETAKER code covers two layouts, so a
     * recycled main row can arrive for an external caretaker and must not be reused for it.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (getItemViewType(position) == MESSAGE) {
            MessageViewHolder messageViewHolder;
            if (view == null || !(view.getTag() instanceof  MessageViewHolder)) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // Inflating with attachToRoot false lets the ListView attach the row itself while
                // the parent's layout params still apply.
                NoveltyCaretakerMessageRowBinding binding = DataBindingUtil.inflate(inflater, R.layout.novelty_caretaker_message_row, parent, false);
                messageViewHolder = new MessageViewHolder(binding);
                binding.getRoot().setTag(messageViewHolder);
            } else {
                messageViewHolder = (MessageViewHolder) view.getTag();
            }

            // Message rows require the entry to be a String, since the cast fails for any other
            // type.
            String message = (String) objects.get(position);
            messageViewHolder.binding.tvMessage.setText(message);

            return messageViewHolder.binding.getRoot();
        }

        if (getItemViewType(position) == CARETAKERS_HEADER) {
            MainHeaderViewHolder mainHeaderViewHolder;
            if (view == null || !(view.getTag() instanceof MainHeaderViewHolder)) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                NoveltyCaretakerMainHeaderRowBinding binding = DataBindingUtil.inflate(inflater, R.layout.novelty_caretaker_main_header_row, parent, false);
                mainHeaderViewHolder = new MainHeaderViewHolder(binding);
                binding.getRoot().setTag(mainHeaderViewHolder);
            } else {
                mainHeaderViewHolder = (MainHeaderViewHolder) view.getTag();
            }

            return mainHeaderViewHolder.binding.getRoot();
        }

        if (getItemViewType(position) == CARETAKER) {
            Caretaker caretaker = (Caretaker) objects.get(position);
            // External caretakers use the other-row layout, which also shows the email, and
            // internal ones use the main-row layout.
            if (!caretaker.isExternal()) {
                MainViewHolder mainViewHolder;
                if (view == null || !(view.getTag() instanceof MainViewHolder)) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    NoveltyCaretakerMainRowBinding binding = DataBindingUtil.inflate(inflater, R.layout.novelty_caretaker_main_row, parent, false);
                    mainViewHolder = new MainViewHolder(binding);
                    binding.getRoot().setTag(mainViewHolder);
                } else {
                    mainViewHolder = (MainViewHolder) view.getTag();
                }

                mainViewHolder.binding.tvName.setText(caretaker.getFirstName() + " " + caretaker.getLastName());
                // A null or empty ID number shows as N/A.
                mainViewHolder.binding.tvId.setText(caretaker.getIdNumber() == null || caretaker.getIdNumber().isEmpty() ? "N/A" : caretaker.getIdNumber());
                float value = 0.2f;
                // Unselected avatars are drawn at 20% opacity and selected ones fully opaque, so
                // the selection is visible along with the checkmark.
                mainViewHolder.binding.civImage.setAlpha(caretaker.isSelected() ? 1.0f : value);
                // Cancels any image load still pending for this recycled ImageView, so a download
                // started for the row's previous entry cannot overwrite the checkmark or default
                // drawable set below.
                ImageLoader.getInstance().cancelDisplayTask(mainViewHolder.binding.civImage);
                // Selected caretakers show the checkmark instead of their photo. Unselected ones
                // get the default user drawable when the image URL is null or empty; otherwise the
                // URL is loaded asynchronously into the view.
                if (caretaker.isSelected())
                    mainViewHolder.binding.civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.checked));
                else {
                    if (caretaker.getImage() == null || caretaker.getImage().isEmpty()) {
                        mainViewHolder.binding.civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_user));
                    } else
                        ImageLoader.getInstance().displayImage(caretaker.getImage(), mainViewHolder.binding.civImage);
                }

                return mainViewHolder.binding.getRoot();
            } else {
                OtherViewHolder otherViewHolder;
                if (view == null || !(view.getTag() instanceof OtherViewHolder)) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    NoveltyCaretakerOtherRowBinding binding = DataBindingUtil.inflate(inflater, R.layout.novelty_caretaker_other_row, parent, false);
                    otherViewHolder = new OtherViewHolder(binding);
                    binding.getRoot().setTag(otherViewHolder);
                } else {
                    otherViewHolder = (OtherViewHolder) view.getTag();
                }

                otherViewHolder.binding.tvName.setText(caretaker.getFirstName() + " " + caretaker.getLastName());
                otherViewHolder.binding.tvEmail.setText(caretaker.getEmail());
                otherViewHolder.binding.tvId.setText(caretaker.getIdNumber() == null || caretaker.getIdNumber().isEmpty() ? "N/A" : caretaker.getIdNumber());
                // Same opacity rule as the main row: 1.0 when selected, 0.2 otherwise.
                otherViewHolder.binding.civImage.setAlpha(caretaker.isSelected() ? 1.0f : 0.2f);
                if (caretaker.isSelected())
                    otherViewHolder.binding.civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.checked));
                else {
                    if (caretaker.getImage() == null || caretaker.getImage().isEmpty()) {
                        otherViewHolder.binding.civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_user));
                    } else
                        ImageLoader.getInstance().displayImage(caretaker.getImage(), otherViewHolder.binding.civImage);
                }

                return otherViewHolder.binding.getRoot();
            }
        }

        if (getItemViewType(position) == OTHER_CARETAKERS_HEADER) {
            OtherHeaderViewHolder otherHeaderViewHolder;
            if (view == null || !(view.getTag() instanceof OtherHeaderViewHolder)) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                NoveltyCaretakerOtherHeaderRowBinding binding = DataBindingUtil.inflate(inflater, R.layout.novelty_caretaker_other_header_row, parent, false);
                otherHeaderViewHolder = new OtherHeaderViewHolder(binding);
                binding.getRoot().setTag(otherHeaderViewHolder);
            } else {
                otherHeaderViewHolder = (OtherHeaderViewHolder) view.getTag();
            }

            // The click listener is reassigned on each bind, and the lambda reads the listener
            // field at click time, so a null listener makes the search button do nothing.
            otherHeaderViewHolder.binding.bSearch.setOnClickListener(view1 -> {
                if (listener != null)
                    listener.onSearchOtherCaretaker();
            });

            return otherHeaderViewHolder.binding.getRoot();
        }

        if (getItemViewType(position) == OTHER_CARETAKER) {
            OtherViewHolder otherViewHolder;
            if (view == null || !(view.getTag() instanceof OtherViewHolder)) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                NoveltyCaretakerOtherRowBinding binding = DataBindingUtil.inflate(inflater, R.layout.novelty_caretaker_other_row, parent, false);
                otherViewHolder = new OtherViewHolder(binding);
                binding.getRoot().setTag(otherViewHolder);
            } else {
                otherViewHolder = (OtherViewHolder) view.getTag();
            }

            return otherViewHolder.binding.getRoot();
        }

        if (getItemViewType(position) == EXTERNAL_CARETAKERS_HEADER) {
            ExternalHeaderViewHolder externalHeaderViewHolder;
            if (view == null || !(view.getTag() instanceof ExternalHeaderViewHolder)) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                NoveltyCaretakerExternalHeaderRowBinding binding = DataBindingUtil.inflate(inflater, R.layout.novelty_caretaker_external_header_row, parent, false);
                externalHeaderViewHolder = new ExternalHeaderViewHolder(binding);
                binding.getRoot().setTag(externalHeaderViewHolder);
            } else {
                externalHeaderViewHolder = (ExternalHeaderViewHolder) view.getTag();
            }

            // Reassigned on each bind like the search button, with the same null guard.
            externalHeaderViewHolder.binding.bAdd.setOnClickListener(view1 -> {
                if (listener != null)
                    listener.onAddExternalCaretaker();
            });

            return externalHeaderViewHolder.binding.getRoot();
        }

        if (getItemViewType(position) == EXTERNAL_CARETAKER) {
            ExternalViewHolder externalViewHolder;
            if (view == null || !(view.getTag() instanceof ExternalViewHolder)) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                NoveltyCaretakerExternalRowBinding binding = DataBindingUtil.inflate(inflater, R.layout.novelty_caretaker_external_row, parent, false);
                externalViewHolder = new ExternalViewHolder(binding);
                binding.getRoot().setTag(externalViewHolder);
            } else {
                externalViewHolder = (ExternalViewHolder) view.getTag();
            }

            // The cast relies on getItemViewType having matched PersonInCharge for this position.
            PersonInCharge caretaker = (PersonInCharge) objects.get(position);

            externalViewHolder.binding.tvName.setText(caretaker.getFirstName() + " " + caretaker.getLastName());
            // Uses getIdentification rather than getIdNumber, with the same N/A fallback for null
            // or empty.
            externalViewHolder.binding.tvId.setText(caretaker.getIdentification() == null || caretaker.getIdentification().isEmpty() ? "N/A" : caretaker.getIdentification());
            // Opacity is first set from selection and may be raised to 1.0 below when there is no
            // picture.
            externalViewHolder.binding.civImage.setAlpha(caretaker.isSelected() ? 1.0f : 0.2f);
            // With neither a local bitmap nor an image URL, the icon alone shows state, checked or
            // unchecked, at full opacity. Otherwise a selected row shows the checkmark at 1.0, and
            // an unselected row shows its bitmap, or failing that the URL, at 0.2. For example, an
            // unselected person with both a bitmap and a URL shows the bitmap faded.
            if (caretaker.getBitmap() == null && caretaker.getImage() == null) {
                externalViewHolder.binding.civImage.setAlpha(1.0f);
                externalViewHolder.binding.civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), caretaker.isSelected() ? R.drawable.checked : R.drawable.unchecked));
            } else {
                if (caretaker.isSelected())
                    externalViewHolder.binding.civImage.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.checked));
                else {
                    // A local bitmap takes precedence over the remote URL.
                    if (caretaker.getBitmap() != null)
                        externalViewHolder.binding.civImage.setImageBitmap(caretaker.getBitmap());
                    else
                        ImageLoader.getInstance().displayImage(caretaker.getImage(), externalViewHolder.binding.civImage);
                }
            }

            // Both icon listeners are replaced on every bind, and each lambda captures this
            // position's caretaker, so a recycled row never reports the entry it showed before.
            externalViewHolder.binding.ivEdit.setOnClickListener(view1 -> {
                if (listener != null)
                    listener.onEditExternalCaretaker(caretaker);
            });
            externalViewHolder.binding.ivDelete.setOnClickListener(view1 -> {
                if (listener != null)
                    listener.onDeleteExternalCaretaker(caretaker);
            });

            return externalViewHolder.binding.getRoot();
        }

        return null;
    }

    /**
     * Each holder keeps its binding and is stored as the row root's tag; the holder's class
     * records which layout the row was inflated from, and getView checks it before reuse.
     */
    private static class MessageViewHolder {
        private NoveltyCaretakerMessageRowBinding binding;

        private MessageViewHolder(NoveltyCaretakerMessageRowBinding binding) {
            this.binding = binding;
        }
    }

    private static class MainHeaderViewHolder {
        private NoveltyCaretakerMainHeaderRowBinding binding;

        private MainHeaderViewHolder(NoveltyCaretakerMainHeaderRowBinding binding) {
            this.binding = binding;
        }
    }

    private static class MainViewHolder {
        private NoveltyCaretakerMainRowBinding binding;

        private MainViewHolder(NoveltyCaretakerMainRowBinding binding) {
            this.binding = binding;
        }
    }

    private static class OtherViewHolder {
        private NoveltyCaretakerOtherRowBinding binding;

        private OtherViewHolder(NoveltyCaretakerOtherRowBinding binding) {
            this.binding = binding;
        }
    }

    private static class OtherHeaderViewHolder {
        private NoveltyCaretakerOtherHeaderRowBinding binding;

        private OtherHeaderViewHolder(NoveltyCaretakerOtherHeaderRowBinding binding) {
            this.binding = binding;
        }
    }

    private static class ExternalHeaderViewHolder {
        private NoveltyCaretakerExternalHeaderRowBinding binding;

        private ExternalHeaderViewHolder(NoveltyCaretakerExternalHeaderRowBinding binding) {
            this.binding = binding;
        }
    }

    private static class ExternalViewHolder {
        private NoveltyCaretakerExternalRowBinding binding;

        private ExternalViewHolder(NoveltyCaretakerExternalRowBinding binding) {
            this.binding = binding;
        }
    }
}
