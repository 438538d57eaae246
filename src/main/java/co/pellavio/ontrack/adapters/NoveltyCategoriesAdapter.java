/*
 * Lists the current novelty's categories in a ListView and highlights the selected one. Count,
 * item and row data are read from OnTrackManager's current novelty on every call rather than held
 * by the adapter. getView recycles rows through a ViewHolder kept in the view tag and marks a row
 * by comparing its id with the novelty's selected category.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.NoveltyCategory;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;

public class NoveltyCategoriesAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public NoveltyCategoriesAdapter() {
        inflater = (LayoutInflater) ApplicationManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return OnTrackManager.getInstance().getCurrentNovelty().getNoveltyCategories().size();
    }

    @Override
    public Object getItem(int i) {
        return OnTrackManager.getInstance().getCurrentNovelty().getNoveltyCategories().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so the layout is inflated and its two
        // child views are cached in a holder stored as the tag.
        if(view == null) {
            view = inflater.inflate(R.layout.novelty_category_row, parent, false);
            holder = new ViewHolder();

            holder.rlMainLayout = view.findViewById(R.id.rl_main_layout);
            holder.tvNoveltyCategoryName = view.findViewById(R.id.tv_novelty_category_name);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        NoveltyCategory noveltyCategory = (NoveltyCategory) OnTrackManager.getInstance().getCurrentNovelty().getNoveltyCategories().get(i);

        // The row gets the light gray colour only when a selected category exists and its id
        // equals this one's. Otherwise it is transparent, which also clears a highlight left on a
        // recycled row.
        holder.rlMainLayout.setBackgroundColor(ContextCompat.getColor(ApplicationManager.getContext(), OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory() != null && OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().getId() == noveltyCategory.getId() ? R.color.gray_light_text : android.R.color.transparent));
        holder.tvNoveltyCategoryName.setText(noveltyCategory.getName());

        return view;
    }

    private class ViewHolder {
        private RelativeLayout rlMainLayout;
        private TextView tvNoveltyCategoryName;
    }
}
