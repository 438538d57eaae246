/*
 * Drives a RecyclerView over MarketManager.getCategoriesWithProductsByFilter, a flat list in which
 * Category elements act as section headers and all other elements are Products. onCreateViewHolder
 * builds a holder for each view type, and onBindViewHolder binds the element at the position. For
 * products, it also wires clicks that open the product through the listener or change its temporal
 * quantity between zero and the stock limit. The list is read from the manager on every call, so
 * the count, the types and the bindings follow its current filter result.
 */
package co.pellavio.ontrack.adapters.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.databinding.CategoryRowBinding;
import co.pellavio.ontrack.databinding.ProductRowBinding;
import co.pellavio.ontrack.entities.market.Category;
import co.pellavio.ontrack.entities.market.Product;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.MarketManager;
import co.pellavio.ontrack.utils.Dialogs;

public class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view-type codes. Anything that is not a Category is bound as a Product.
     */
    private static final int CATEGORY = 1;
    private static final int PRODUCT = 2;

    /**
     * The listener is optional, and every use of it is null-checked.
     */
    private ProductChangeListener listener;

    public ProductsAdapter(ProductChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return MarketManager.getInstance().getCategoriesWithProductsByFilter().get(position) instanceof Category ? CATEGORY : PRODUCT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, so a Category gets a header row and every other
        // element gets a product row.
        if (viewType == CATEGORY) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            CategoryRowBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.category_row, parent, false);
            return new CategoryViewHolder(itemBinding);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ProductRowBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.product_row, parent, false);
            return new ProductViewHolder(itemBinding);
        }
    }

    @Override
    public int getItemCount() {
        return MarketManager.getInstance().getCategoriesWithProductsByFilter().size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // holder.getItemViewType() is the type the holder was created for, which keeps the cast
        // below matched to the holder class.
        if (holder.getItemViewType() == CATEGORY) {
            Category category = (Category) MarketManager.getInstance().getCategoriesWithProductsByFilter().get(position);
            ((CategoryViewHolder) holder).binding.setCategory(category);
        } else {
            Product product = (Product) MarketManager.getInstance().getCategoriesWithProductsByFilter().get(position);
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            productViewHolder.binding.setProduct(product);

            // Both the image and the name open the product. The handlers are set again on each
            // bind, so a recycled holder always refers to its new product.
            productViewHolder.binding.civImage.setOnClickListener(v -> {
                if (listener != null)
                    listener.onProductSelected(product);
            });

            productViewHolder.binding.tvName.setOnClickListener(v -> {
                if (listener != null)
                    listener.onProductSelected(product);
            });

            productViewHolder.binding.bDecrease.setOnClickListener(v -> {
                // The quantity never goes below zero. A press at zero does nothing and does not
                // notify the listener.
                if (product.getTemporalQuantity() > 0) {
                    product.setTemporalQuantity(product.getTemporalQuantity() - 1);
                    ((ProductViewHolder) holder).binding.setProduct(product);
                    if (listener != null)
                        listener.onProductQuantityChange();
                }
            });

            productViewHolder.binding.bIncrease.setOnClickListener(v -> {

                // A null stock limit means no cap. With a limit of 2, a temporal quantity of 2
                // shows the stock dialog, while a quantity of 1 rises to 2.
                if (product.getStockLimit() != null && product.getTemporalQuantity() >= product.getStockLimit()) {
                    Dialogs.showInformationDialog(((ProductViewHolder) holder).binding.getRoot().getContext(),
                            ApplicationManager.getContext().getString(R.string.product_fragment_stock_limit_title),
                            ApplicationManager.getContext().getString(R.string.product_fragment_stock_limit_message),
                            ApplicationManager.getContext().getString(R.string.accept), true, null);
                } else {
                    // Rebinding the same product after the change refreshes the quantity shown in
                    // the row.
                    product.setTemporalQuantity(product.getTemporalQuantity() + 1);
                    ((ProductViewHolder) holder).binding.setProduct(product);
                    if (listener != null)
                        listener.onProductQuantityChange();
                }
            });
        }
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids move whenever the filtered list changes.
        return i;
    }

    private static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private CategoryRowBinding binding;

        private CategoryViewHolder(CategoryRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private static class ProductViewHolder extends RecyclerView.ViewHolder {
        private ProductRowBinding binding;

        private ProductViewHolder(ProductRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Callback for the host screen. onProductSelected fires on an image or name tap, and
     * onProductQuantityChange fires after each accepted increase or decrease.
     */
    public interface ProductChangeListener {

        void onProductSelected(Product product);

        void onProductQuantityChange();
    }
}
