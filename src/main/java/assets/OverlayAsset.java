/*
 * Describes one overlay choice: an image source plus the blend mode and intensity it starts with.
 * OverlayTarget reads the source's bitmap and draws it over the crop area.
 */
package assets;

import androidx.annotation.DrawableRes;

import app.asset.Asset;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.constant.BlendMode;

/**
 * An image laid over the photo with a blend mode and an intensity, the defaults the overlay tool
 * starts with. DEFAULT is no overlay.
 */
public class OverlayAsset extends Asset {

    /**
     * Its source is null, so OverlayTarget gets no bitmap for it and draws nothing.
     */
    public static final OverlayAsset DEFAULT = new OverlayAsset("imgly_overlay_none", null, BlendMode.NORMAL, 1f);

    private final ImageSource overlaySource;
    private final BlendMode defaultBlendMode;
    private final float defaultIntensity;

    public OverlayAsset(String id, ImageSource overlaySource, BlendMode defaultBlendMode, float defaultIntensity) {
        super(id);
        this.overlaySource = overlaySource;
        this.defaultBlendMode = defaultBlendMode;
        this.defaultIntensity = defaultIntensity;
    }

    /**
     * Wraps the drawable id in an ImageSource, so both constructors hold a source.
     */
    public OverlayAsset(String id, @DrawableRes int overlayDrawable, BlendMode defaultBlendMode, float defaultIntensity) {
        this(id, ImageSource.create(overlayDrawable), defaultBlendMode, defaultIntensity);
    }

    public ImageSource getOverlaySource() {
        return overlaySource;
    }

    public BlendMode getDefaultBlendMode() {
        return defaultBlendMode;
    }

    public float getDefaultIntensity() {
        return defaultIntensity;
    }

    /**
     * Reports OverlayAsset itself as the config type, also for subclasses that do not override
     * this.
     */
    @Override
    public Class<? extends Asset> getConfigType() {
        return OverlayAsset.class;
    }
}
