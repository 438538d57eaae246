package co.pellavio.ontrack.entities.market;

import java.util.ArrayList;

/**
 * A product category of a sale point type, as the market server sends it, plus the local filter
 * selection.
 */
public class Category {

    private int id;
    private String name;
    private ArrayList<Product> products = new ArrayList<>();

    /**
     * Never sent by the server; toggled from the category filter.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
