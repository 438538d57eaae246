/*
 * Models a sellable product whose catalog fields come from JSON. Selection, a working quantity and
 * restriction data are client-side state set through setters. getTotal and getFormattedTotal
 * multiply price by that working quantity, which Item copies when the product enters a Cart. Two
 * static helpers load the product image into a circular view, falling back to a default drawable,
 * or show a completed icon for a selected product.
 */
package co.pellavio.ontrack.entities.market;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import com.google.gson.annotations.SerializedName;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import global.ontrack.utilsmodule.Operations;

public class Product {

    private int id;
    private String name;
    private String description;
    private String categoryName;
    private int categoryId;
    @SerializedName("image_url")
    private String image;
    @SerializedName("sell_price")
    private int price;
    @SerializedName("sale_point_type")
    private SalePointType salePointType;
    /**
     * Boxed Integer, so an absent stock_limit stays null, which is distinct from a limit of 0.
     */
    @SerializedName("stock_limit")
    private Integer stockLimit;

    private boolean selected;
    /**
     * Working quantity chosen before adding to a cart. It starts at 0, so an Item built before it
     * is set has quantity 0.
     */
    private int temporalQuantity;
    private boolean restricted;
    private int restrictedQuantity;

    /**
     * Catalog-only constructor, so category, sale point type, stock limit and all client-side
     * state keep their defaults.
     */
    public Product(int id, String name, String description, String image, int price) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getPrice() {
        return price;
    }

    public int getTemporalQuantity() {
        return temporalQuantity;
    }

    public void setTemporalQuantity(int temporalQuantity) {
        this.temporalQuantity = temporalQuantity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public int getRestrictedQuantity() {
        return restrictedQuantity;
    }

    public void setRestrictedQuantity(int restrictedQuantity) {
        this.restrictedQuantity = restrictedQuantity;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getStockLimit() {
        return stockLimit;
    }

    /**
     * Uses the working quantity rather than an Item's quantity: price 1200 with temporalQuantity 3
     * gives 3600, and 0 before any quantity is set.
     */
    public int getTotal () {
        return price * temporalQuantity;
    }

    public String getTemporalQuantityString () {
        return String.valueOf(temporalQuantity);
    }

    public SalePointType getSalePointType() {
        return salePointType;
    }

    public void setSalePointType(SalePointType salePointType) {
        this.salePointType = salePointType;
    }

    public String getFormattedPrice () {
        return Operations.getCurrencyFormattedValue(price, 100);
    }

    public String getFormattedTotal () {
        return Operations.getCurrencyFormattedValue(price * temporalQuantity, 100);
    }

    /**
     * Null, empty or the text null shows default_product. Otherwise the ImageLoader call is
     * wrapped, so any exception it throws also falls back to default_product.
     */
    public static void setImageDrawable (CircleImageView view, String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty() || imageUrl.equals("null")) {
            view.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_product));
        } else {
            try {
                ImageLoader.getInstance().displayImage(imageUrl, view);
            } catch (Exception e) {
                view.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_product));
            }
        }
    }

    /**
     * Needs a non-null product. A selected product always shows the completed icon, whatever its
     * image. An unselected one gets the same missing-image check as the URL overload, but the
     * ImageLoader call has no try-catch around it.
     */
    public static void setImageDrawable (CircleImageView view, Product product) {
        if (product.selected == false) {
            if (product.image == null || product.image.isEmpty() || product.image.equals("null")) {
                view.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_product));
            } else {
                ImageLoader.getInstance().displayImage(product.image, view);
            }
        } else {
            view.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.ic_completed));
        }
    }
}
