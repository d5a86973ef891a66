package uc;

import java.util.ArrayList;
import java.util.List;

import items.FontItem;

/**
 * A second font pack of the text tool. This build bundles its fonts in {@link rc.FontPackDefault}, so this pack is empty.
 */
public final class FontPackExtra {

    private FontPackExtra() {
    }

    public static List<FontItem> getFontPack() {
        return new ArrayList<>();
    }
}
