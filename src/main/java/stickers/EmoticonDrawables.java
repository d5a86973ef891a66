/*
 * Exposes the drawable resource ids of the bundled emoticon stickers as public int constants. Each
 * is read from the SDK's generated R.drawable class under the same name, so other code can pick an
 * emoticon image through a field of this class instead of reaching into R. The class holds nothing
 * beyond these ids and cannot be instantiated from outside.
 */
package stickers;

import ly.img.android.pesdk.R;

/**
 * Drawable ids of the emoticon stickers.
 */
public final class EmoticonDrawables {

    /**
     * Every field name repeats its resource name exactly, including the imgly_sticker_emoticons_
     * prefix. Renaming a field without renaming the drawable breaks that pairing, and a drawable
     * missing from the resources stops this class from compiling. The values are ints that name
     * resources, not loaded images, so turning one into a drawable still needs a Context's
     * resources.
     */
    public static final int imgly_sticker_emoticons_grin = R.drawable.imgly_sticker_emoticons_grin;
    public static final int imgly_sticker_emoticons_laugh = R.drawable.imgly_sticker_emoticons_laugh;
    public static final int imgly_sticker_emoticons_smile = R.drawable.imgly_sticker_emoticons_smile;
    public static final int imgly_sticker_emoticons_wink = R.drawable.imgly_sticker_emoticons_wink;
    public static final int imgly_sticker_emoticons_tongue_out_wink = R.drawable.imgly_sticker_emoticons_tongue_out_wink;
    public static final int imgly_sticker_emoticons_angel = R.drawable.imgly_sticker_emoticons_angel;
    public static final int imgly_sticker_emoticons_kisses = R.drawable.imgly_sticker_emoticons_kisses;
    public static final int imgly_sticker_emoticons_loving = R.drawable.imgly_sticker_emoticons_loving;
    public static final int imgly_sticker_emoticons_kiss = R.drawable.imgly_sticker_emoticons_kiss;
    public static final int imgly_sticker_emoticons_wave = R.drawable.imgly_sticker_emoticons_wave;
    public static final int imgly_sticker_emoticons_nerd = R.drawable.imgly_sticker_emoticons_nerd;
    public static final int imgly_sticker_emoticons_cool = R.drawable.imgly_sticker_emoticons_cool;
    public static final int imgly_sticker_emoticons_blush = R.drawable.imgly_sticker_emoticons_blush;
    public static final int imgly_sticker_emoticons_duckface = R.drawable.imgly_sticker_emoticons_duckface;
    public static final int imgly_sticker_emoticons_furious = R.drawable.imgly_sticker_emoticons_furious;
    public static final int imgly_sticker_emoticons_angry = R.drawable.imgly_sticker_emoticons_angry;
    public static final int imgly_sticker_emoticons_steaming_furious = R.drawable.imgly_sticker_emoticons_steaming_furious;
    public static final int imgly_sticker_emoticons_sad = R.drawable.imgly_sticker_emoticons_sad;
    public static final int imgly_sticker_emoticons_anxious = R.drawable.imgly_sticker_emoticons_anxious;
    public static final int imgly_sticker_emoticons_cry = R.drawable.imgly_sticker_emoticons_cry;
    public static final int imgly_sticker_emoticons_sobbing = R.drawable.imgly_sticker_emoticons_sobbing;
    public static final int imgly_sticker_emoticons_loud_cry = R.drawable.imgly_sticker_emoticons_loud_cry;
    public static final int imgly_sticker_emoticons_wide_grin = R.drawable.imgly_sticker_emoticons_wide_grin;
    public static final int imgly_sticker_emoticons_impatient = R.drawable.imgly_sticker_emoticons_impatient;
    public static final int imgly_sticker_emoticons_tired = R.drawable.imgly_sticker_emoticons_tired;
    public static final int imgly_sticker_emoticons_asleep = R.drawable.imgly_sticker_emoticons_asleep;
    public static final int imgly_sticker_emoticons_sleepy = R.drawable.imgly_sticker_emoticons_sleepy;
    public static final int imgly_sticker_emoticons_deceased = R.drawable.imgly_sticker_emoticons_deceased;
    public static final int imgly_sticker_emoticons_attention = R.drawable.imgly_sticker_emoticons_attention;
    public static final int imgly_sticker_emoticons_question = R.drawable.imgly_sticker_emoticons_question;
    public static final int imgly_sticker_emoticons_not_speaking_to_you = R.drawable.imgly_sticker_emoticons_not_speaking_to_you;
    public static final int imgly_sticker_emoticons_sick = R.drawable.imgly_sticker_emoticons_sick;
    public static final int imgly_sticker_emoticons_pumpkin = R.drawable.imgly_sticker_emoticons_pumpkin;
    public static final int imgly_sticker_emoticons_boxer = R.drawable.imgly_sticker_emoticons_boxer;
    public static final int imgly_sticker_emoticons_idea = R.drawable.imgly_sticker_emoticons_idea;
    public static final int imgly_sticker_emoticons_smoking = R.drawable.imgly_sticker_emoticons_smoking;
    public static final int imgly_sticker_emoticons_beer = R.drawable.imgly_sticker_emoticons_beer;
    public static final int imgly_sticker_emoticons_skateboard = R.drawable.imgly_sticker_emoticons_skateboard;
    public static final int imgly_sticker_emoticons_guitar = R.drawable.imgly_sticker_emoticons_guitar;
    public static final int imgly_sticker_emoticons_music = R.drawable.imgly_sticker_emoticons_music;
    public static final int imgly_sticker_emoticons_sunbathing = R.drawable.imgly_sticker_emoticons_sunbathing;
    public static final int imgly_sticker_emoticons_hippie = R.drawable.imgly_sticker_emoticons_hippie;
    public static final int imgly_sticker_emoticons_humourous = R.drawable.imgly_sticker_emoticons_humourous;
    public static final int imgly_sticker_emoticons_hitman = R.drawable.imgly_sticker_emoticons_hitman;
    public static final int imgly_sticker_emoticons_harry_potter = R.drawable.imgly_sticker_emoticons_harry_potter;
    public static final int imgly_sticker_emoticons_business = R.drawable.imgly_sticker_emoticons_business;
    public static final int imgly_sticker_emoticons_batman = R.drawable.imgly_sticker_emoticons_batman;
    public static final int imgly_sticker_emoticons_skull = R.drawable.imgly_sticker_emoticons_skull;
    public static final int imgly_sticker_emoticons_ninja = R.drawable.imgly_sticker_emoticons_ninja;
    public static final int imgly_sticker_emoticons_masked = R.drawable.imgly_sticker_emoticons_masked;
    public static final int imgly_sticker_emoticons_alien = R.drawable.imgly_sticker_emoticons_alien;
    public static final int imgly_sticker_emoticons_wrestler = R.drawable.imgly_sticker_emoticons_wrestler;
    public static final int imgly_sticker_emoticons_devil = R.drawable.imgly_sticker_emoticons_devil;
    public static final int imgly_sticker_emoticons_star = R.drawable.imgly_sticker_emoticons_star;
    public static final int imgly_sticker_emoticons_baby_chicken = R.drawable.imgly_sticker_emoticons_baby_chicken;
    public static final int imgly_sticker_emoticons_rabbit = R.drawable.imgly_sticker_emoticons_rabbit;
    public static final int imgly_sticker_emoticons_pig = R.drawable.imgly_sticker_emoticons_pig;
    /**
     * The chicken's name is also the sticker identifier that RegistrarsTest looks up after the
     * emoticon loader has run. There its asset is expected to carry no options and a vector image
     * source.
     */
    public static final int imgly_sticker_emoticons_chicken = R.drawable.imgly_sticker_emoticons_chicken;

    /**
     * It is private, so the class only ever serves as a holder of constants.
     */
    private EmoticonDrawables() {
    }
}
