/*
 * Shows a filtered list of categories and products from MarketManager in a RecyclerView, with
 * category rows acting as headers and product rows carrying a quantity field. Every count, type
 * check and bind reads the same shared list, getCategoriesWithProductsByFilter, so that list must
 * not change between those calls without notifying the adapter. Each product holder owns one
 * EditTextListener: bind stores the row position in it before setting the text, and every edit is
 * parsed and passed with the product at that position to RestrictedProductListener. Row clicks go
 * to the optional RecyclerViewOnItemClickListener, which only reaches holders created after it was
 * set.
 */
package co.pellavio.ontrack.adapters.market;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.CategoryRowBinding;
import co.pellavio.ontrack.databinding.RestrictionProductRowBinding;
import co.pellavio.ontrack.entities.market.Category;
import co.pellavio.ontrack.entities.market.Product;
import co.pellavio.ontrack.listeners.RecyclerViewOnItemClickListener;
import co.pellavio.ontrack.managers.MarketManager;

public class RestrictionProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int CATEGORY = 1;
    private static final int PRODUCT  = 2;

    /**
     * Passed unchanged into every product row binding; this class never reads it otherwise.
     */
    private int mode;
    private RecyclerViewOnItemClickListener onItemClickListener;
    private RestrictedProductListener listener;

    public interface RestrictedProductListener {
        void onQuantityChanged(Product product, int quantity);
    }

    public RestrictionProductsAdapter(int mode, RestrictedProductListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a Category is treated as a product row and is later cast to
        // Product.
        if (MarketManager.getInstance().getCategoriesWithProductsByFilter().get(position) instanceof Category) {
            return CATEGORY;
        } else {
            return PRODUCT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // Every type other than CATEGORY gets a product row with a fresh EditTextListener,
        // attached once here and kept while the holder is recycled.
        if (itemType != CATEGORY) {
            RestrictionProductRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.restriction_product_row, viewGroup, false);
            return new ProductViewHolder(binding, onItemClickListener, new EditTextListener());
        } else {
            CategoryRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.category_row, viewGroup, false);
            return new CategoryViewHolder(binding);
        }
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener onItemClickListener) {
        // Holders copy this value when created, so setting it later does not reach holders that
        // already exist.
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder cardHolder, int position) {
        if (getItemViewType(position) == CATEGORY) {
            Category category = (Category) MarketManager.getInstance().getCategoriesWithProductsByFilter().get(position);
            ((CategoryViewHolder) cardHolder).binding.setCategory(category);
        } else {
            Product product = (Product) MarketManager.getInstance().getCategoriesWithProductsByFilter().get(position);
            ProductViewHolder productViewHolder = (ProductViewHolder) cardHolder;
            productViewHolder.binding.setProduct(product);
            productViewHolder.binding.setMode(mode);
            // This must run before setText below, because setting the text fires the watcher,
            // which looks up the product by the stored position.
            productViewHolder.editTextListener.updatePosition(position);
            // A quantity of 0 or less shows as empty text, which the watcher fails to parse and
            // reports as 0; a quantity of 5 shows "5" and reports 5.
            productViewHolder.binding.etQuantity.setText(product.getRestrictedQuantity() > 0 ? String.valueOf(product.getRestrictedQuantity()) : "");
        }
    }

    @Override
    public int getItemCount() {
        return MarketManager.getInstance().getCategoriesWithProductsByFilter().size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item that moves in the list gets a different id.
        return position;
    }

    private static class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RestrictionProductRowBinding binding;
        private RecyclerViewOnItemClickListener onItemClickListener;
        private EditTextListener editTextListener;

        private ProductViewHolder(RestrictionProductRowBinding binding, RecyclerViewOnItemClickListener onItemClickListener, EditTextListener editTextListener) {
            super(binding.getRoot());
            this.binding = binding;
            this.onItemClickListener = onItemClickListener;
            this.editTextListener = editTextListener;
            itemView.setOnClickListener(this);
            binding.etQuantity.addTextChangedListener(editTextListener);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION is returned while the holder is being removed or the layout is pending,
            // so clicks in that state are dropped.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The raw list entry is passed, so the receiver gets the Product object itself.
                onItemClickListener.onItemClick(view, MarketManager.getInstance().getCategoriesWithProductsByFilter().get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    private static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private CategoryRowBinding binding;

        private CategoryViewHolder(CategoryRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Non-static so it can reach the adapter's listener field.
     */
    private class EditTextListener implements TextWatcher {

        /**
         * Position in the shared list of the product this field belongs to; it is replaced on each
         * bind.
         */
        private int position;

        public void updatePosition(int position){
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (listener != null) {
                Product product = (Product) MarketManager.getInstance().getCategoriesWithProductsByFilter().get(position);
                try {
                    // Any parse failure reports 0: empty text, "abc" or "99999999999", which
                    // overflows int, all give 0, while "12" gives 12.
                    listener.onQuantityChanged(product, Integer.parseInt(s.toString()));
                } catch (Exception ex) {
                    listener.onQuantityChanged(product, 0);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) { }
    }
}
