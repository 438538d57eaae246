/*
 * Models a sale point type read from JSON through Gson field names. It holds categories of
 * products and can add up or format their per-product totals. resetTemporalQuantities zeroes each
 * product's temporal quantity. getTotal and getFormattedTotal walk the same category-then-product
 * nesting to add up product totals. The static setImageDrawable helper uses no instance state and
 * chooses between a bundled default drawable and a remote image load.
 */
package co.pellavio.ontrack.entities.market;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import com.google.gson.annotations.SerializedName;
import com.nostra13.universalimageloader.core.ImageLoader;

import global.ontrack.utilsmodule.Operations;

import java.util.ArrayList;

public class SalePointType {

    private int id;
    private String name;

    @SerializedName("principal_image")
    private String image;

    @SerializedName("comment_enable")
    private boolean commentEnabled;

    @SerializedName("comment_placeholder")
    private String commentPlaceholder;

    @SerializedName("sale_points")
    private ArrayList<SalePoint> salePoints = new ArrayList<>();

    private ArrayList<Category> categories;

    public SalePointType(int id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.image = imageUrl;
        // Starts with an empty list so the loops below can run on a freshly constructed instance
        // without a null category list.
        this.categories = new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public String getCommentPlaceholder() {
        return commentPlaceholder;
    }

    public ArrayList<SalePoint> getSalePoints() {
        return salePoints;
    }

    /**
     * Sets the temporal quantity of every product in every category to 0; it iterates categories
     * directly, so categories must be non-null here.
     */
    public void resetTemporalQuantities() {
        for (Category category : categories) {
            for (Product product : category.getProducts()) {
                product.setTemporalQuantity(0);
            }
        }
    }

    /**
     * Sums product.getTotal() over every product of every category; a null category list or empty
     * categories give 0. Example: two products totalling 1500 and 2500 give 4000.
     */
    public int getTotal() {
        int total = 0;
        if (categories != null) {
            for (Category category : categories) {
                for (Product product : category.getProducts()) {
                    total += product.getTotal();
                }
            }
        }
        return total;
    }

    /**
     * Computes the same sum as getTotal and passes it with 100d to
     * Operations.getCurrencyFormattedValue, so the raw and formatted totals agree.
     */
    public String getFormattedTotal() {
        int total = 0;
        if (categories != null) {
            for (Category category : categories) {
                for (Product product : category.getProducts()) {
                    total += product.getTotal();
                }
            }
        }
        return Operations.getCurrencyFormattedValue(total, 100d);
    }

    public static void setImageDrawable(ImageView imageView, String imageUrl) {
        // A null or empty URL, or the literal text "null", all select the default organization
        // drawable instead of a network load.
        if (imageUrl == null || imageUrl.isEmpty() || imageUrl.equals("null")) {
            imageView.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_organization));
        } else {
            // Hands the URL to the Universal Image Loader singleton, which loads the image and
            // sets it on the view.
            ImageLoader.getInstance().displayImage(imageUrl, imageView);
        }
    }
}
