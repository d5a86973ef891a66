package fragments;

import app.asset.StickerAsset;

/**
 * Receives the stickers a custom sticker source picks.
 */
public interface StickerFragmentListener {
    void addImageSticker(StickerAsset asset);

    void setStickerImage(StickerAsset asset);
}
