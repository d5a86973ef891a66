package extrastickers;

import java.util.Collection;

import items.AudioTrackListItem;
import items.StickerItem;

/**
 * Optional module, not part of this build (smallest compiling form): the extra sticker pack is not
 * shipped, so its calls fail as a missing module does and callers skip it.
 */
public final class StickerPackExtra {

    private StickerPackExtra() {
    }

    public static AudioTrackListItem getStickerCategory() {
        throw new NoClassDefFoundError("extrastickers.StickerPackExtra");
    }

    public static Collection<StickerItem> getStickerPack() {
        throw new NoClassDefFoundError("extrastickers.StickerPackExtra");
    }
}
