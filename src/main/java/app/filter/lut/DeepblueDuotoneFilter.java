package app.filter.lut;

import filters.DuoToneFilter;

/**
 * A Deepblue duotone filter implementation.
 */
public class DeepblueDuotoneFilter extends DuoToneFilter {

    private static final int LIGHT_COLOR = 0xFF6EC6FF;
    private static final int DARK_COLOR = 0xFF0A1F44;

    /**
     * Create this filter without any settings.
     */
    public DeepblueDuotoneFilter() {
        super("imgly_duotone_deepblue", LIGHT_COLOR, DARK_COLOR);
    }
}
