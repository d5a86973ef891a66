package ly.img.android.pesdk.assets.sticker.animated;

import java.util.Collection;

import items.AudioTrackListItem;
import items.StickerItem;

/**
 * Optional module, not part of this build (smallest compiling form): the animated sticker pack is not
 * shipped, so its calls fail as a missing module does and callers skip it.
 */
public final class StickerPackAnimated {

    private StickerPackAnimated() {
    }

    public static AudioTrackListItem getStickerCategory() {
        throw new NoClassDefFoundError("ly.img.android.pesdk.assets.sticker.animated.StickerPackAnimated");
    }

    public static Collection<StickerItem> getStickerPack() {
        throw new NoClassDefFoundError("ly.img.android.pesdk.assets.sticker.animated.StickerPackAnimated");
    }
}
