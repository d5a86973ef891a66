package app.filter.lut;

import filters.DuoToneFilter;

/**
 * A Sunset duotone filter implementation.
 */
public class SunsetDuotoneFilter extends DuoToneFilter {

    private static final int LIGHT_COLOR = 0xFFFFB347;
    private static final int DARK_COLOR = 0xFF6A1B4D;

    /**
     * Create this filter without any settings.
     */
    public SunsetDuotoneFilter() {
        super("imgly_duotone_sunset", LIGHT_COLOR, DARK_COLOR);
    }
}
