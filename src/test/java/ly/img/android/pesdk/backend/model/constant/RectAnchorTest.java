/*
 * Checks every RectAnchor against a 100 x 50 rect. The opposite of an anchor's opposite must be
 * the anchor itself. The anchor and its opposite must also lie at mirrored points across the
 * centre.
 */
package ly.img.android.pesdk.backend.model.constant;

import static org.junit.Assert.*;

import org.junit.Test;

import geometry.FloatRect;

public class RectAnchorTest {

    @Test
    public void eachOppositeLiesAcrossTheCentre() {
        FloatRect rect = FloatRect.obtain(10, 20, 110, 70);
        for (RectAnchor anchor : RectAnchor.values()) {
            RectAnchor opposite = anchor.getOpposite();
            assertEquals(anchor.name(), anchor, opposite.getOpposite());
            // Mirrored points sum to twice the centre. Here the centre is (60, 45), so for example
            // a left edge of 10 and a right edge of 110 sum to 120.
            assertEquals(anchor.name(), 2 * rect.centerX(), anchor.getX(rect) + opposite.getX(rect), 0f);
            assertEquals(anchor.name(), 2 * rect.centerY(), anchor.getY(rect) + opposite.getY(rect), 0f);
        }
    }
}
