/*
 * Tests how the config loader reads JSON and map trees into config classes: how it reports a bad
 * enum value, how it turns a plain path into a file URI, and how tint modes convert to values and
 * back.
 */
package ly.img.android.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void anUnknownEnumValueIsReportedAndNotApplied() {
        // "sepia" is not a known adjustment, so the whole items list stays null, while
        // showResetButton in the same object is still applied.
        Adjustment adjustment = ConfigLoader.read("{\"showResetButton\": false, \"items\": [\"brightness\", \"sepia\"]}", Adjustment.class);

        assertNull(adjustment.getItems());
        assertEquals(Boolean.FALSE, adjustment.getShowResetButton());
        // The loader reports the rejected value in a log entry under the ConfigLoader tag.
        assertTrue(ShadowLog.getLogsForTag("ConfigLoader").get(0).msg.contains("sepia"));
    }

    @Test
    public void aStickerCategoryIsReadFromABridgeTreeWithItsFileUri() {
        // The tree is built from plain maps and lists in place of JSON; a bare path is expected to
        // come back as a file URI.
        Map<String, Object> star = new HashMap<>();
        star.put("identifier", "star");
        star.put("stickerURI", "/data/star.png");
        star.put("tintMode", "solid");
        Map<String, Object> tree = new HashMap<>();
        tree.put("identifier", "mine");
        tree.put("items", new ArrayList<>(Collections.singletonList(star)));

        StickerItemClass item = ConfigLoader.readTree(tree, StickerCategoryClass.class).getItems()[0];

        assertEquals("file:///data/star.png", item.getStickerURI().getUri().toString());
        assertEquals(TintMode.SOLID, item.getTintMode());
        // A valid tree leaves no log entry under the ConfigLoader tag.
        assertTrue(ShadowLog.getLogsForTag("ConfigLoader").isEmpty());
    }

    @Test
    public void everyTintModeIsReadBackFromTheValueItWrites() throws Exception {
        for (TintMode mode : TintMode.values()) {
            // Each constant must map back to itself through the value it writes.
            assertEquals(mode, TintMode.forValue(mode.toValue()));
        }
    }
}
