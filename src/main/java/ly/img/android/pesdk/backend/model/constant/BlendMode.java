package ly.img.android.pesdk.backend.model.constant;

/**
 * How an overlay is combined with the image below it.
 */
public enum BlendMode {
    NORMAL,
    MULTIPLY,
    OVERLAY,
    SCREEN,
    LIGHTEN,
    SOFT_LIGHT,
    HARD_LIGHT,
    DARKEN,
    COLOR_BURN
}
