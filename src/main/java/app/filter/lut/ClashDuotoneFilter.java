package app.filter.lut;

import filters.DuoToneFilter;

/**
 * A Clash duotone filter implementation.
 */
public class ClashDuotoneFilter extends DuoToneFilter {

    private static final int LIGHT_COLOR = 0xFFFFD23F;
    private static final int DARK_COLOR = 0xFF8A1C7C;

    /**
     * Create this filter without any settings.
     */
    public ClashDuotoneFilter() {
        super("imgly_duotone_clash", LIGHT_COLOR, DARK_COLOR);
    }
}
