package co.pellavio.ontrack.entities.market;

import com.google.gson.annotations.SerializedName;

import global.ontrack.utilsmodule.Operations;

/**
 * A product line of an order or wallet movement, as the market server returns it.
 */
public class OrderProduct {

    @SerializedName("fk_product")
    private int productId;
    private String name;
    private int quantity;
    @SerializedName("sell_price")
    private int price;
    @SerializedName("image_url")
    private String image;

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getQuantityString() {
        return String.valueOf(quantity);
    }

    public String getFormattedPrice() {
        return Operations.getCurrencyFormattedValue(price, 100);
    }

    /**
     * Price times quantity, passed to the formatter with a factor of 100.
     */
    public String getFormattedTotal() {
        return Operations.getCurrencyFormattedValue(price * quantity, 100);
    }
}
