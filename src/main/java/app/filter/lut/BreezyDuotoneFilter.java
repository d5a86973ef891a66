package app.filter.lut;

import filters.DuoToneFilter;

/**
 * A Breezy duotone filter implementation.
 */
public class BreezyDuotoneFilter extends DuoToneFilter {

    private static final int LIGHT_COLOR = 0xFFA8E6CF;
    private static final int DARK_COLOR = 0xFF1B3A57;

    /**
     * Create this filter without any settings.
     */
    public BreezyDuotoneFilter() {
        super("imgly_duotone_breezy", LIGHT_COLOR, DARK_COLOR);
    }
}
