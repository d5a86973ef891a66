package filters;

import androidx.annotation.ColorInt;

/**
 * A filter that maps the image's dark tones to one colour and its light tones to another.
 */
public class DuoToneFilter extends FilterAsset implements FilterAsset.Adjustable {

    private final int lightColor;
    private final int darkColor;

    public DuoToneFilter(String id, @ColorInt int lightColor, @ColorInt int darkColor) {
        super(id);
        this.lightColor = lightColor;
        this.darkColor = darkColor;
    }

    @ColorInt
    public int getLightColor() {
        return lightColor;
    }

    @ColorInt
    public int getDarkColor() {
        return darkColor;
    }
}
