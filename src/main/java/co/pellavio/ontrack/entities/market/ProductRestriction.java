/*
 * Ties a rule to a product, with a numeric type and value, and renders the rule as display text
 * for the restrictions screen.
 */
package co.pellavio.ontrack.entities.market;

import android.content.res.Resources;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

public class ProductRestriction {

    private int id;
    private int type;
    private Product product;
    private int value;

    public ProductRestriction (int id, int type, Product product, int value) {
        this.id = id;
        this.type = type;
        this.product = product;
        this.value = value;
    }

    /**
     * Leaves value at 0, so for a non-price type getRuleData shows a quantity of 0.
     */
    public ProductRestriction (int id, int type, Product product) {
        this.id = id;
        this.type = type;
        this.product = product;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Product getProduct() {
        return product;
    }

    public int getValue() {
        return value;
    }

    /**
     * Other types pick a quantity plural for value and also pass value as the format argument, so
     * value 3 selects the plural form for 3 and fills in 3.
     */
    public String getRuleData () {
        if (type == 1) { // Price
            return product.getFormattedPrice();
        } else {
            Resources r = ApplicationManager.getContext().getResources();
            return r.getQuantityString(R.plurals.restrictions_fragment_quantity_restriction, value, value);
        }
    }
}
