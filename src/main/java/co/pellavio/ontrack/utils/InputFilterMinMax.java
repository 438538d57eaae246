package co.pellavio.ontrack.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * InputFilter that sets limits for the values that can be introduced in some fields
 */

public class InputFilterMinMax implements InputFilter {
    private double min, max;

    /**
     * Creates an InputFilterMinMax with the given range
     * @param min lower end of the allowed range
     * @param max upper end of the allowed range
     */

    public InputFilterMinMax(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Creates an InputFilterMinMax with the given range
     * @param min Lower end of the allowed range
     * @param max Upper end of the allowed range
     */

    public InputFilterMinMax(String min, String max) {
        this.min = Double.parseDouble(min);
        this.max = Double.parseDouble(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Checks the text as it would read after the edit. For example, dest "5" plus
            // source "0" is checked as 50. Only the upper bound is checked, so an entry can still
            // grow into the range (with 34 to 42, "3" on its way to 36); a value left below the
            // lower bound is refused where the form is checked (HealthItem.isBelowMinimum).
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            if (result.isEmpty())
                return null;
            double input = Double.parseDouble(result);
            if (input <= Math.max(min, max))
                return null;
        } catch (NumberFormatException nfe) { }
        // Returning "" rejects the edit and returning null accepts it. Text that is not a number,
        // such as a lone "-", is rejected.
        return "";
    }
}
