/*
 * Shows a list passed in by the caller that mixes String section titles with
 * GetCcuInfoResponse.Novelty entries, each bound through its own data-binding layout.
 * getItemViewType tells the two kinds apart by whether the element is a String. getViewTypeCount
 * reports both kinds, and getView picks the matching binding and holder. The adapter keeps the
 * caller's list reference and reads it on every call rather than copying it.
 */
package co.pellavio.ontrack.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;
import co.pellavio.ontrack.databinding.CcuNoveltyRowBinding;
import co.pellavio.ontrack.databinding.CcuNoveltyStringRowBinding;

import java.util.ArrayList;

public class CcuNoveltiesAdapter extends BaseAdapter {
    /**
     * View type codes returned by getItemViewType; the list widget requires them to lie between 0
     * and getViewTypeCount() minus one.
     */
    public static final int TITLE = 0;
    public static final int NOVELTY = 1;

    /**
     * The caller's list itself, read directly by every adapter method.
     */
    private ArrayList<Object> novelties;

    public CcuNoveltiesAdapter(ArrayList<Object> novelties) {
        this.novelties = novelties;
    }

    /**
     * Holds the title row binding and is stored as the root view's tag so a recycled row can be
     * rebound without inflating.
     */
    public static class TitleViewHolder {
        private CcuNoveltyStringRowBinding binding;

        private TitleViewHolder(CcuNoveltyStringRowBinding binding) {
            this.binding = binding;
        }
    }

    /**
     * Holds the novelty row binding, stored as the root view's tag in the same way.
     */
    public static class NoveltyViewHolder {
        private CcuNoveltyRowBinding binding;

        private NoveltyViewHolder(CcuNoveltyRowBinding binding) {
            this.binding = binding;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Strings become title rows; any other element is taken as a novelty and cast to
        // GetCcuInfoResponse.Novelty in getView.
        if (novelties.get(position) instanceof String) {
            return TITLE;
        } else {
            return NOVELTY;
        }
    }

    @Override
    public int getCount() {
        return novelties.size();
    }

    @Override
    public Object getItem(int position) {
        return novelties.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two kinds makes the list recycle a convertView only into a position of the
        // same kind, which the tag casts below depend on.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TITLE) {
            TitleViewHolder viewHolder;

            if (convertView == null) {
                CcuNoveltyStringRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.ccu_novelty_string_row, parent, false);
                viewHolder = new TitleViewHolder(binding);
                // Tagging the root lets the next reuse of this view recover the holder.
                viewHolder.binding.getRoot().setTag(viewHolder);
            } else {
                viewHolder = (TitleViewHolder) convertView.getTag();
            }

            String title = (String) novelties.get(position);
            // Setting the binding variable lets the layout's expressions render the title text.
            viewHolder.binding.setTitle(title);

            return viewHolder.binding.getRoot();
        } else {
            NoveltyViewHolder viewHolder;

            if (convertView == null) {
                CcuNoveltyRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.ccu_novelty_row, parent, false);
                viewHolder = new NoveltyViewHolder(binding);
                viewHolder.binding.getRoot().setTag(viewHolder);
            } else {
                viewHolder = (NoveltyViewHolder) convertView.getTag();
            }

            // Every non-String element reaches this cast, so the list has to contain only Strings
            // and Novelty objects.
            GetCcuInfoResponse.Novelty novelty = (GetCcuInfoResponse.Novelty) novelties.get(position);
            viewHolder.binding.setNovelty(novelty);

            return viewHolder.binding.getRoot();
        }
    }
}
