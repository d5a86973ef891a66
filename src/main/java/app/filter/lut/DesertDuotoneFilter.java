package app.filter.lut;

import filters.DuoToneFilter;

/**
 * A Desert duotone filter implementation.
 */
public class DesertDuotoneFilter extends DuoToneFilter {

    private static final int LIGHT_COLOR = 0xFFF4D9A6;
    private static final int DARK_COLOR = 0xFF7A4A21;

    /**
     * Create this filter without any settings.
     */
    public DesertDuotoneFilter() {
        super("imgly_duotone_desert", LIGHT_COLOR, DARK_COLOR);
    }
}
