package ly.img.android.pesdk.utils;

import java.math.BigDecimal;

/**
 * Wrapper around a {@link BigDecimal} value for comparisons.
 */
public class DecimalValue {

    BigDecimal value;
    private DecimalValue(BigDecimal value) {
        this.value = value;
    }

    /**
     * Create an new DecimalValue from an {@link BigDecimal}
     *
     * @param value to use
     * @return the DecimalValue of it
     */
    public static DecimalValue of(BigDecimal value) {
        return new DecimalValue(value);
    }

    /**
     * Check if the within this DecimalValue stored Value is smaller or equal the given value.
     *
     * @param value to check with
     * @return true if the stored value is smaller or equal
     */
    public boolean isAtMost(BigDecimal value) {
        // min returns this.value exactly when it is at most value. compareTo ignores scale, so 1.0
        // and 1.00 match. A null on either side gives false.
        return this.value != null && value != null && this.value.min(value).compareTo(this.value) == 0;
    }
}
