package stickers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import items.AudioTrackListItem;
import items.ImageStickerItem;
import items.StickerCategory;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * The bundled sticker pack: the emoticons of EmoticonDrawables, each under its drawable's name,
 * which is also the id EmoticonStickerLoader registers its asset under.
 */
public final class StickerPackDefault {

    private StickerPackDefault() {
    }

    public static AudioTrackListItem getStickerCategory() {
        return new StickerCategory("imgly_sticker_category_emoticons", "Emoticons",
                ImageSource.create(EmoticonDrawables.imgly_sticker_emoticons_grin), getStickerPack());
    }

    public static List<ImageStickerItem> getStickerPack() {
        List<ImageStickerItem> stickers = new ArrayList<>();
        for (Field field : EmoticonDrawables.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                try {
                    stickers.add(new ImageStickerItem(field.getName(), null, ImageSource.create(field.getInt(null))));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return stickers;
    }
}
