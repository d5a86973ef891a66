package app.filter.lut;

import filters.DuoToneFilter;

/**
 * A Plum duotone filter implementation.
 */
public class PlumDuotoneFilter extends DuoToneFilter {

    private static final int LIGHT_COLOR = 0xFFD8A7D8;
    private static final int DARK_COLOR = 0xFF3E1B4D;

    /**
     * Create this filter without any settings.
     */
    public PlumDuotoneFilter() {
        super("imgly_duotone_plum", LIGHT_COLOR, DARK_COLOR);
    }
}
