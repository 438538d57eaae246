/*
 * Builds a clickable row that shows a Category through data binding and flips the category's
 * selected flag on each tap. The constructor stores the category and listener before calling init,
 * because init reads both.
 */
package co.pellavio.ontrack.views.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.ViewCategoryBinding;
import co.pellavio.ontrack.entities.market.Category;

public class CategoryView extends LinearLayout {

    private Category category;
    private ViewCategoryBinding binding;
    private CategoryListener listener;

    public interface CategoryListener {
        void onCategorySelectedListener();
    }

    public CategoryView(Context context, Category category, CategoryListener listener) {
        super(context);

        this.category = category;
        this.listener = listener;

        init();
    }

    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_category, this, true);
        binding.setCategory(category);

        binding.getRoot().setOnClickListener(view -> {
            // The shared Category object is changed in place, then bound again so the row shows
            // the new state. Only after that is the listener told, and a null listener is skipped.
            category.setSelected(!category.isSelected());
            binding.setCategory(category);

            if (listener != null)
                listener.onCategorySelectedListener();
        });
    }
}
