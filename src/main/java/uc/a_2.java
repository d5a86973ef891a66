package uc;

import java.util.ArrayList;
import java.util.List;

import items.FontItem;

/**
 * A bundled font pack of the text tool. This build bundles no font files, so the pack is empty and
 * the text tool keeps the fonts a configuration or UiConfigText gives it.
 */
public final class a_2 {

    private a_2() {
    }

    public static List<FontItem> a() {
        return new ArrayList<>();
    }
}
