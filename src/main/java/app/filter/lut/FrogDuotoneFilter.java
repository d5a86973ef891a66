package app.filter.lut;

import filters.DuoToneFilter;

/**
 * A Frog duotone filter implementation.
 */
public class FrogDuotoneFilter extends DuoToneFilter {

    private static final int LIGHT_COLOR = 0xFFB5E655;
    private static final int DARK_COLOR = 0xFF1E4D2B;

    /**
     * Create this filter without any settings.
     */
    public FrogDuotoneFilter() {
        super("imgly_duotone_frog", LIGHT_COLOR, DARK_COLOR);
    }
}
