/*
 * Models a person shown in the market screens. Identity fields come from JSON, while market state
 * is attached through setters: a selection flag, a Cart, spending and product restrictions, and a
 * wallet flag. Display helpers derive a full name, an identification code, a localized
 * spending-cap sentence and a profile image. They fall back to resource strings or a default
 * drawable when data is missing. The nested AdditionalInformation carries the code, id number,
 * course and level that getCode reads.
 */
package co.pellavio.ontrack.entities.market;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Course;
import co.pellavio.ontrack.entities.Level;
import co.pellavio.ontrack.managers.ApplicationManager;

import com.google.gson.annotations.SerializedName;
import com.nostra13.universalimageloader.core.ImageLoader;

import global.ontrack.utilsmodule.Operations;

import java.util.ArrayList;

public class Customer {

    private String firstName;
    private String lastName;

    /**
     * getName returns this field only while firstName is null.
     */
    private String name;
    private String image;
    private int role;
    @SerializedName("additional_information")
    private AdditionalInformation additionalInformation;

    private boolean selectedForMarket;
    private Cart cart;
    private MoneyRestriction moneyRestriction;
    private ArrayList<SalePointTypeRestriction> salePointTypeRestrictions;
    private ArrayList<ProductRestriction> productRestrictions;
    /**
     * This int flag is stored and returned unchanged, and nothing in this class interprets it.
     */
    private int walletExisted;

    /**
     * Always creates AdditionalInformation, but with a null id number. getCode then returns the
     * given code, or an empty string if that code is null too.
     */
    public Customer(String firstName, String lastName, String image, int role, String code, Course course, Level level) {
        super();
        this.firstName = firstName;
        this.lastName = lastName;
        this.image = image;
        this.role = role;
        this.additionalInformation = new AdditionalInformation(code, course, level);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Joins first and last name with one space, so First and Last give "First Last". A null
     * lastName is rendered as the text null. Only a null firstName switches to the name field.
     */
    public String getName () {
        if(firstName==null){
            return this.name;
        }else{
            return firstName + " " + lastName;
        }

    }

    public String getImage () {
        return image;
    }

    public int getRole () {
        return role;
    }

    /**
     * Prefers the code, then the id number. It returns an empty string rather than null when
     * neither is present or additionalInformation is missing.
     */
    public String getCode () {
        if (additionalInformation != null) {
            if (additionalInformation.getCode() != null) {
                return additionalInformation.getCode();
            } else if (additionalInformation.getIdNumber() != null) {
                return additionalInformation.getIdNumber();
            }
        }
        return "";
    }

    public AdditionalInformation getAdditionalInformation() {
        return additionalInformation;
    }

    public boolean isSelectedForMarket() {
        return selectedForMarket;
    }

    public void setSelectedForMarket(boolean selectedForMarket) {
        this.selectedForMarket = selectedForMarket;
    }

    public Cart getCart() {
        return cart;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public MoneyRestriction getMoneyRestriction() {
        return moneyRestriction;
    }

    public void setMoneyRestriction(MoneyRestriction moneyRestriction) {
        this.moneyRestriction = moneyRestriction;
    }

    public ArrayList<SalePointTypeRestriction> getSalePointTypeRestrictions() {
        return salePointTypeRestrictions;
    }

    public void setSalePointTypeRestrictions(ArrayList<SalePointTypeRestriction> salePointTypeRestrictions) {
        this.salePointTypeRestrictions = salePointTypeRestrictions;
    }

    public ArrayList<ProductRestriction> getProductRestrictions() {
        return productRestrictions;
    }

    public void setProductRestrictions(ArrayList<ProductRestriction> productRestrictions) {
        this.productRestrictions = productRestrictions;
    }

    public int getWalletExisted() {
        return walletExisted;
    }

    public void setWalletExisted(int walletExisted) {
        this.walletExisted = walletExisted;
    }

    /**
     * Formats the cap value through the shared currency formatter, with 100 as the second
     * argument, and pairs it with a period word chosen from the mode. isSummary picks the
     * restrictions-screen wording over the settings-screen wording. That choice applies both when
     * a cap exists and when moneyRestriction is null.
     */
    public String getSpendingCapSummary(boolean isSummary) {
        if (moneyRestriction != null) {
            String value = Operations.getCurrencyFormattedValue(moneyRestriction.getValue(), 100);
            String mode;
            // Mode 0 is daily, 1 is weekly, anything else is monthly
            if (moneyRestriction.getMode() == 0) {
                mode = ApplicationManager.getContext().getString(R.string.settings_fragment_spending_cap_day);
            } else if (moneyRestriction.getMode() == 1) {
                mode = ApplicationManager.getContext().getString(R.string.settings_fragment_spending_cap_week);
            } else {
                mode = ApplicationManager.getContext().getString(R.string.settings_fragment_spending_cap_month);
            }
            if (isSummary) {
                return ApplicationManager.getContext().getString(R.string.restrictions_fragment_spending_cap_summary, value, mode);
            }
            return ApplicationManager.getContext().getString(R.string.settings_fragment_spending_cap, value, mode);
        }
        if (isSummary) {
            return ApplicationManager.getContext().getString(R.string.restrictions_fragment_no_spending_cap);
        }
        return ApplicationManager.getContext().getString(R.string.settings_fragment_no_spending_cap);
    }

    /**
     * Treats null, an empty string and the literal text null as no image and shows the default
     * user drawable. Any other string goes to the shared ImageLoader instance to display in the
     * view.
     */
    public static void setImageDrawable (ImageView imageView, String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty() || imageUrl.equals("null")) {
            imageView.setImageDrawable(ContextCompat.getDrawable(ApplicationManager.getContext(), R.drawable.default_user));
        } else {
            ImageLoader.getInstance().displayImage(imageUrl, imageView);
        }
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing Customer. id_number is the
     * only key renamed for JSON.
     */
    public class AdditionalInformation {

        private String code;
        @SerializedName("id_number")
        private String idNumber;
        private Course course;
        private Level level;

        public AdditionalInformation (String code, Course course, Level level) {
            this.code = code;
            this.course = course;
            this.level = level;
        }

        public String getCode () {
            return code;
        }

        public String getIdNumber () {
            return idNumber;
        }

        public Course getCourse() {
            return course;
        }

        public Level getLevel() {
            return level;
        }
    }
}
