/*
 * Pairs a Product with a quantity and per-item comment settings for a cart. Name, image and price
 * are read live from the product. The quantity is copied once at construction and changes only
 * through setQuantity.
 */
package co.pellavio.ontrack.entities.market;

import com.google.gson.annotations.SerializedName;

import global.ontrack.utilsmodule.Operations;

public class Item {

    private Product product;
    private int quantity;
    private boolean isLastItem;
    @SerializedName("add_comments")
    private boolean addComments;
    private String comments;

    public Item (Product product) {
        this.product = product;
        // Snapshots the product's temporal quantity, so later changes to the product do not reach
        // this item.
        this.quantity = product.getTemporalQuantity();
    }

    public String getName () {
        return product.getName();
    }

    public String getImage () {
        return product.getImage();
    }

    public int getPrice () {
        return product.getPrice();
    }

    public Product getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public boolean isAddComments() {
        return addComments;
    }

    public void setAddComments(boolean addComments) {
        this.addComments = addComments;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Multiplies the product's current price by this item's quantity, so price 800 and quantity 3
     * give 2400. getFormattedTotal computes the same product before formatting.
     */
    public int getTotal () {
        return product.getPrice() * quantity;
    }

    public String getQuantityString () {
        return String.valueOf(quantity);
    }

    public String getFormattedPrice () {
        return Operations.getCurrencyFormattedValue(product.getPrice(), 100);
    }

    public String getFormattedTotal () {
        return Operations.getCurrencyFormattedValue(product.getPrice() * quantity, 100);
    }
}
