/*
 * Deserialized reply holding the list of market categories; the list is left null when the
 * categories key is absent.
 */
package co.pellavio.ontrack.apiResponseEntities;

import co.pellavio.ontrack.entities.market.Category;

import java.util.ArrayList;

public class GetCategoriesWithProductsResponse {
    private ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
