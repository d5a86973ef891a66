/*
 * Collects the Android string resource ids for the display names of the filters and of their
 * categories as static int constants, in a final class that is not meant to be instantiated. Each
 * value is read directly from the R.string class of the imported library, so the numbers come from
 * its generated resources and are turned into text elsewhere. Each constant name repeats its
 * resource name without the imgly_ prefix, and LutImageResources uses the same constant names for
 * the matching drawables, so a name string and its image can be paired by name.
 */
package app.filter.lut;

import ly.img.android.pesdk.R;

/**
 * String ids of the filter and filter category names.
 */
public final class LutFilterIds {

    /**
     * Category name strings; the CATEGORY_ constants with the same names in LutImageResources give
     * the thumbnail drawable for each category. Both classes hold plain ints, so passing a
     * constant from one class where the other's is expected compiles without error but points at a
     * resource of the wrong type.
     */
    public static final int CATEGORY_BW = R.string.imgly_filter_category_bw;
    public static final int CATEGORY_COLD = R.string.imgly_filter_category_cold;
    public static final int CATEGORY_DUOTONE = R.string.imgly_filter_category_duotone;
    public static final int CATEGORY_LEGACY = R.string.imgly_filter_category_legacy;
    public static final int CATEGORY_SMOOTH = R.string.imgly_filter_category_smooth;
    public static final int CATEGORY_VINTAGE = R.string.imgly_filter_category_vintage;
    public static final int CATEGORY_WARM = R.string.imgly_filter_category_warm;
    /**
     * Names for the duotone filters; the duotone filter classes pass their light and dark colors
     * to their constructors instead of loading an image, so these names have no drawable
     * counterpart in LutImageResources.
     */
    public static final int DUOTONE_BREEZY = R.string.imgly_duotone_breezy;
    public static final int DUOTONE_CLASH = R.string.imgly_duotone_clash;
    public static final int DUOTONE_DEEPBLUE = R.string.imgly_duotone_deepblue;
    public static final int DUOTONE_DESERT = R.string.imgly_duotone_desert;
    public static final int DUOTONE_FROG = R.string.imgly_duotone_frog;
    public static final int DUOTONE_PEACH = R.string.imgly_duotone_peach;
    public static final int DUOTONE_PLUM = R.string.imgly_duotone_plum;
    public static final int DUOTONE_SUNSET = R.string.imgly_duotone_sunset;
    /**
     * Names for the LUT filters, listed in alphabetical order and in the same order as the LUT_
     * drawables; the text after R.string matches the id string each filter passes to its
     * constructor, for example imgly_lut_classic for ClassicLutFilter.
     */
    public static final int LUT_AD1920 = R.string.imgly_lut_ad1920;
    public static final int LUT_ANCIENT = R.string.imgly_lut_ancient;
    public static final int LUT_BLEACHED = R.string.imgly_lut_bleached;
    public static final int LUT_BLEACHEDBLUE = R.string.imgly_lut_bleachedblue;
    public static final int LUT_BLUES = R.string.imgly_lut_blues;
    public static final int LUT_BLUESHADOWS = R.string.imgly_lut_blueshadows;
    public static final int LUT_BREEZE = R.string.imgly_lut_breeze;
    public static final int LUT_BW = R.string.imgly_lut_bw;
    public static final int LUT_CELSIUS = R.string.imgly_lut_celsius;
    public static final int LUT_CHEST = R.string.imgly_lut_chest;
    public static final int LUT_CLAM = R.string.imgly_lut_clam;
    public static final int LUT_CLASSIC = R.string.imgly_lut_classic;
    public static final int LUT_COLORFUL = R.string.imgly_lut_colorful;
    public static final int LUT_COOL = R.string.imgly_lut_cool;
    public static final int LUT_COTTONCANDY = R.string.imgly_lut_cottoncandy;
    public static final int LUT_CREAMY = R.string.imgly_lut_creamy;
    public static final int LUT_EIGHTIES = R.string.imgly_lut_eighties;
    public static final int LUT_ELDER = R.string.imgly_lut_elder;
    public static final int LUT_EVENING = R.string.imgly_lut_evening;
    public static final int LUT_FALL = R.string.imgly_lut_fall;
    public static final int LUT_FIXIE = R.string.imgly_lut_fixie;
    public static final int LUT_FOOD = R.string.imgly_lut_food;
    public static final int LUT_FRIDGE = R.string.imgly_lut_fridge;
    public static final int LUT_FRONT = R.string.imgly_lut_front;
    public static final int LUT_GOBBLIN = R.string.imgly_lut_gobblin;
    public static final int LUT_HIGHCARB = R.string.imgly_lut_highcarb;
    public static final int LUT_HIGHCONTRAST = R.string.imgly_lut_highcontrast;
    public static final int LUT_K1 = R.string.imgly_lut_k1;
    public static final int LUT_K2 = R.string.imgly_lut_k2;
    public static final int LUT_K6 = R.string.imgly_lut_k6;
    public static final int LUT_KDYNAMIC = R.string.imgly_lut_kdynamic;
    public static final int LUT_KEEN = R.string.imgly_lut_keen;
    public static final int LUT_LENIN = R.string.imgly_lut_lenin;
    public static final int LUT_LITHO = R.string.imgly_lut_litho;
    public static final int LUT_LOMO = R.string.imgly_lut_lomo;
    public static final int LUT_LOMO100 = R.string.imgly_lut_lomo100;
    public static final int LUT_LUCID = R.string.imgly_lut_lucid;
    public static final int LUT_MELLOW = R.string.imgly_lut_mellow;
    public static final int LUT_NEAT = R.string.imgly_lut_neat;
    public static final int LUT_NOGREEN = R.string.imgly_lut_nogreen;
    public static final int LUT_ORCHID = R.string.imgly_lut_orchid;
    public static final int LUT_PALE = R.string.imgly_lut_pale;
    public static final int LUT_PITCHED = R.string.imgly_lut_pitched;
    public static final int LUT_PLATE = R.string.imgly_lut_plate;
    public static final int LUT_POLA669 = R.string.imgly_lut_pola669;
    public static final int LUT_POLASX = R.string.imgly_lut_polasx;
    public static final int LUT_PRO400 = R.string.imgly_lut_pro400;
    public static final int LUT_QUOZI = R.string.imgly_lut_quozi;
    public static final int LUT_SEPIAHIGH = R.string.imgly_lut_sepiahigh;
    public static final int LUT_SETTLED = R.string.imgly_lut_settled;
    public static final int LUT_SEVENTIES = R.string.imgly_lut_seventies;
    public static final int LUT_SIN = R.string.imgly_lut_sin;
    public static final int LUT_SOFT = R.string.imgly_lut_soft;
    public static final int LUT_STEEL = R.string.imgly_lut_steel;
    public static final int LUT_SUMMER = R.string.imgly_lut_summer;
    public static final int LUT_SUNSET = R.string.imgly_lut_sunset;
    public static final int LUT_TENDER = R.string.imgly_lut_tender;
    public static final int LUT_TEXAS = R.string.imgly_lut_texas;
    public static final int LUT_TWILIGHT = R.string.imgly_lut_twilight;
    public static final int LUT_WINTER = R.string.imgly_lut_winter;
    public static final int LUT_X400 = R.string.imgly_lut_x400;
    /**
     * Name for applying no filter; unlike the other filter names it has no drawable in
     * LutImageResources.
     */
    public static final int NONE = R.string.imgly_filter_none;

    /**
     * Private and empty so that this class only holds constants and cannot be instantiated from
     * outside.
     */
    private LutFilterIds() {
    }
}
