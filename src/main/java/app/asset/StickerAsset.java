package app.asset;

import android.net.Uri;

import androidx.annotation.DrawableRes;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An image sticker; its options tell how the sticker may be tinted.
 */
public class StickerAsset extends Asset {

    public enum Options {
        NO_OPTIONS,
        SOLID_OPTIONS,
        COLORIZED_OPTIONS,
        ADJUSTMENT_OPTIONS,
        SOLID_STICKER,
        COLORIZED_STICKER
    }

    /**
     * The options of stickers made without options of their own.
     */
    public static Options defaultTintOptions = Options.NO_OPTIONS;

    private final ImageSource imageSource;
    private final Options options;

    public StickerAsset(String id, ImageSource imageSource, Options options) {
        super(id);
        this.imageSource = imageSource;
        this.options = options;
    }

    public StickerAsset(String id, @DrawableRes int drawable, Options options) {
        this(id, ImageSource.create(drawable), options);
    }

    public StickerAsset(String id, ImageSource imageSource) {
        this(id, imageSource, defaultTintOptions);
    }

    /**
     * A sticker from a picked image; the Uri is its id.
     */
    public static StickerAsset create(Uri uri) {
        return new StickerAsset(uri.toString(), ImageSource.create(uri));
    }

    public ImageSource getImageSource() {
        return imageSource;
    }

    public Options getOptions() {
        return options;
    }

    @Override
    public Class<? extends Asset> getConfigType() {
        return StickerAsset.class;
    }
}
