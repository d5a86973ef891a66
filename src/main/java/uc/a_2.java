package uc;

import java.util.ArrayList;
import java.util.List;

import items.FontItem;

/**
 * A second font pack of the text tool. This build bundles its fonts in {@link rc.a_2}, so this pack is empty.
 */
public final class a_2 {

    private a_2() {
    }

    public static List<FontItem> a() {
        return new ArrayList<>();
    }
}
