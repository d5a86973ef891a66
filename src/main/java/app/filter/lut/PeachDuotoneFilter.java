package app.filter.lut;

import filters.DuoToneFilter;

/**
 * A Peach duotone filter implementation.
 */
public class PeachDuotoneFilter extends DuoToneFilter {

    private static final int LIGHT_COLOR = 0xFFFFCBA4;
    private static final int DARK_COLOR = 0xFF8C3B3B;

    /**
     * Create this filter without any settings.
     */
    public PeachDuotoneFilter() {
        super("imgly_duotone_peach", LIGHT_COLOR, DARK_COLOR);
    }
}
