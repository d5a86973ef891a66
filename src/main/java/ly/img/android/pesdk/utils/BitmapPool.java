package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;

/**
 * Hands out bitmaps for drawing into.
 */
public final class BitmapPool {

    private static final BitmapPool instance = new BitmapPool();

    private BitmapPool() {
    }

    public static BitmapPool getInstance() {
        return instance;
    }

    /**
     * @return a transparent bitmap of the given size and config.
     */
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
