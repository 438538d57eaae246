/*
 * Holds a spending cap tied to one sale point type and renders it as a localized summary. The
 * numeric mode selects a day, week or month period, and the value is formatted as currency; both
 * are combined in one string resource.
 */
package co.pellavio.ontrack.entities.market;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.managers.ApplicationManager;

import com.google.gson.annotations.SerializedName;

import global.ontrack.utilsmodule.Operations;

public class SalePointTypeRestriction {

    private int id;
    private int type;
    /**
     * Period selector read by getFormattedValue: 0 is daily, 1 is weekly, anything else is
     * monthly.
     */
    private int mode;
    private int value;

    @SerializedName("sale_point_type")
    private SalePointType salePointType;

    public SalePointTypeRestriction(int id, int type, int mode, int value, SalePointType salePointType) {
        this.id = id;
        this.type = type;
        this.mode = mode;
        this.value = value;
        this.salePointType = salePointType;
    }

    public int getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public SalePointType getSalePointType() {
        return salePointType;
    }

    public void setSalePointType(SalePointType salePointType) {
        this.salePointType = salePointType;
    }

    /**
     * The locals value and mode shadow the fields, so the fields are read through this. Example:
     * mode 1 and value 50000 yield the summary resource filled with the formatted 50000 and the
     * week label.
     */
    public String getFormattedValue() {
        String value = Operations.getCurrencyFormattedValue(this.value, 100d);
        String mode;
        switch (this.mode) {
            case 0:
                mode = ApplicationManager.getContext().getString(R.string.settings_fragment_spending_cap_day);
                break;

            case 1:
                mode = ApplicationManager.getContext().getString(R.string.settings_fragment_spending_cap_week);
                break;

            // Any mode other than 0 or 1, such as 2 or -1, falls back to the month label.
            default:
                mode = ApplicationManager.getContext().getString(R.string.settings_fragment_spending_cap_month);
                break;
        }
        return ApplicationManager.getContext().getString(R.string.restrictions_fragment_spending_cap_summary, value, mode);
    }
}
