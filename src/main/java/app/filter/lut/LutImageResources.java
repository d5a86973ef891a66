/*
 * Gathers the Android drawable resource ids of the LUT images and of the category thumbnails as
 * static int constants. Each LUT filter class passes one of these ids to ImageSource.create and
 * hands the result, together with its other constructor arguments, to the LutFilterAsset
 * constructor, so changing a constant here changes which image that filter loads. The constant
 * names mirror those in LutFilterIds, which holds the matching display strings.
 */
package app.filter.lut;

import ly.img.android.pesdk.R;

/**
 * Drawable ids of the LUT images and the filter category thumbnails.
 */
public final class LutImageResources {

    /**
     * Thumbnails for the filter categories, one for each CATEGORY_ name string in LutFilterIds.
     * Only the class prefix distinguishes a drawable id here from the string id of the same name,
     * since both are ints.
     */
    public static final int CATEGORY_BW = R.drawable.imgly_filter_category_bw;
    public static final int CATEGORY_COLD = R.drawable.imgly_filter_category_cold;
    public static final int CATEGORY_DUOTONE = R.drawable.imgly_filter_category_duotone;
    public static final int CATEGORY_LEGACY = R.drawable.imgly_filter_category_legacy;
    public static final int CATEGORY_SMOOTH = R.drawable.imgly_filter_category_smooth;
    public static final int CATEGORY_VINTAGE = R.drawable.imgly_filter_category_vintage;
    public static final int CATEGORY_WARM = R.drawable.imgly_filter_category_warm;
    /**
     * LUT images, one per LUT filter name string and in the same alphabetical order.
     * ClassicLutFilter, for example, loads LUT_CLASSIC, which is R.drawable.imgly_lut_classic, and
     * passes the id string imgly_lut_classic, so the resource name and the filter id share the
     * same text. Duotone filters have no entry here because they are built from two colors. A new
     * LUT filter follows the pattern by adding a drawable constant here and a name constant in
     * LutFilterIds, both under the same name.
     */
    public static final int LUT_AD1920 = R.drawable.imgly_lut_ad1920;
    public static final int LUT_ANCIENT = R.drawable.imgly_lut_ancient;
    public static final int LUT_BLEACHED = R.drawable.imgly_lut_bleached;
    public static final int LUT_BLEACHEDBLUE = R.drawable.imgly_lut_bleachedblue;
    public static final int LUT_BLUES = R.drawable.imgly_lut_blues;
    public static final int LUT_BLUESHADOWS = R.drawable.imgly_lut_blueshadows;
    public static final int LUT_BREEZE = R.drawable.imgly_lut_breeze;
    public static final int LUT_BW = R.drawable.imgly_lut_bw;
    public static final int LUT_CELSIUS = R.drawable.imgly_lut_celsius;
    public static final int LUT_CHEST = R.drawable.imgly_lut_chest;
    public static final int LUT_CLAM = R.drawable.imgly_lut_clam;
    public static final int LUT_CLASSIC = R.drawable.imgly_lut_classic;
    public static final int LUT_COLORFUL = R.drawable.imgly_lut_colorful;
    public static final int LUT_COOL = R.drawable.imgly_lut_cool;
    public static final int LUT_COTTONCANDY = R.drawable.imgly_lut_cottoncandy;
    public static final int LUT_CREAMY = R.drawable.imgly_lut_creamy;
    public static final int LUT_EIGHTIES = R.drawable.imgly_lut_eighties;
    public static final int LUT_ELDER = R.drawable.imgly_lut_elder;
    public static final int LUT_EVENING = R.drawable.imgly_lut_evening;
    public static final int LUT_FALL = R.drawable.imgly_lut_fall;
    public static final int LUT_FIXIE = R.drawable.imgly_lut_fixie;
    public static final int LUT_FOOD = R.drawable.imgly_lut_food;
    public static final int LUT_FRIDGE = R.drawable.imgly_lut_fridge;
    public static final int LUT_FRONT = R.drawable.imgly_lut_front;
    public static final int LUT_GOBBLIN = R.drawable.imgly_lut_gobblin;
    public static final int LUT_HIGHCARB = R.drawable.imgly_lut_highcarb;
    public static final int LUT_HIGHCONTRAST = R.drawable.imgly_lut_highcontrast;
    public static final int LUT_K1 = R.drawable.imgly_lut_k1;
    public static final int LUT_K2 = R.drawable.imgly_lut_k2;
    public static final int LUT_K6 = R.drawable.imgly_lut_k6;
    public static final int LUT_KDYNAMIC = R.drawable.imgly_lut_kdynamic;
    public static final int LUT_KEEN = R.drawable.imgly_lut_keen;
    public static final int LUT_LENIN = R.drawable.imgly_lut_lenin;
    public static final int LUT_LITHO = R.drawable.imgly_lut_litho;
    public static final int LUT_LOMO = R.drawable.imgly_lut_lomo;
    public static final int LUT_LOMO100 = R.drawable.imgly_lut_lomo100;
    public static final int LUT_LUCID = R.drawable.imgly_lut_lucid;
    public static final int LUT_MELLOW = R.drawable.imgly_lut_mellow;
    public static final int LUT_NEAT = R.drawable.imgly_lut_neat;
    public static final int LUT_NOGREEN = R.drawable.imgly_lut_nogreen;
    public static final int LUT_ORCHID = R.drawable.imgly_lut_orchid;
    public static final int LUT_PALE = R.drawable.imgly_lut_pale;
    public static final int LUT_PITCHED = R.drawable.imgly_lut_pitched;
    public static final int LUT_PLATE = R.drawable.imgly_lut_plate;
    public static final int LUT_POLA669 = R.drawable.imgly_lut_pola669;
    public static final int LUT_POLASX = R.drawable.imgly_lut_polasx;
    public static final int LUT_PRO400 = R.drawable.imgly_lut_pro400;
    public static final int LUT_QUOZI = R.drawable.imgly_lut_quozi;
    public static final int LUT_SEPIAHIGH = R.drawable.imgly_lut_sepiahigh;
    public static final int LUT_SETTLED = R.drawable.imgly_lut_settled;
    public static final int LUT_SEVENTIES = R.drawable.imgly_lut_seventies;
    public static final int LUT_SIN = R.drawable.imgly_lut_sin;
    public static final int LUT_SOFT = R.drawable.imgly_lut_soft;
    public static final int LUT_STEEL = R.drawable.imgly_lut_steel;
    public static final int LUT_SUMMER = R.drawable.imgly_lut_summer;
    public static final int LUT_SUNSET = R.drawable.imgly_lut_sunset;
    public static final int LUT_TENDER = R.drawable.imgly_lut_tender;
    public static final int LUT_TEXAS = R.drawable.imgly_lut_texas;
    public static final int LUT_TWILIGHT = R.drawable.imgly_lut_twilight;
    public static final int LUT_WINTER = R.drawable.imgly_lut_winter;
    public static final int LUT_X400 = R.drawable.imgly_lut_x400;

    /**
     * Private and empty, so no instance of this constant holder can be created from outside.
     */
    private LutImageResources() {
    }
}
