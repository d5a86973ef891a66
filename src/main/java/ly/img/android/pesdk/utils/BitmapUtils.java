package ly.img.android.pesdk.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.MemoryFile;
import android.util.SparseArray;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import memory.MemoryStatus;
import ly.img.android.AppContext;
import ly.img.android.ImageResources;

public class BitmapUtils {
    /**
     * The copy with mutable set to false gives a shared, immutable 1x1 bitmap, so callers must not
     * draw into it.
     */
    public static final Bitmap EMPTY_BITMAP = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            .copy(Bitmap.Config.ARGB_8888, false);
    /**
     * Keyed by resource id. decodeBitmap reads raw ARGB_8888 pixels from these instead of decoding
     * the resource.
     */
    public static SparseArray<MemoryFile> memoryFiles = new SparseArray<MemoryFile>();

    /**
     * Detects if a resource is a *.gif file
     *
     * @param res Resource to test
     * @return true if Resource is a *.gif
     */
    public static boolean isGifResource(int res) {
        return endsWithExtension(res, "gif");
    }

    /**
     * Detects if a resource is a *.xml file
     *
     * @param res Resource to test
     * @return true if Resource is a *.xml
     */
    public static boolean isXmlResource(int res) {
        return endsWithExtension(res, "xml");
    }

    /**
     * Matches the lower-cased resource path against "." plus each extension. A missing resource
     * yields false instead of throwing.
     */
    public static boolean endsWithExtension(int res, String... extension) {
        try {
            Resources r = AppContext.getResources();
            TypedValue value = new TypedValue();
            r.getValue(res, value, true);
            String strRet = value.string.toString().toLowerCase();

            for (String extension_string : extension) {
                if (strRet.endsWith("." + extension_string)) {
                    return true;
                }
            }
        } catch (Resources.NotFoundException e) {
        }
        return false;
    }


    /**
     * Decodes in two passes: bounds only first, to choose a sample size from free memory, then the
     * pixels.
     */
    public static Bitmap decodeBitmap(Resources resources, int res) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, res, options);
        calculateSampleSize(options);
        options.inJustDecodeBounds = false;

        // A memory file must hold exactly outWidth * outHeight * 4 raw bytes, for example 100x50
        // gives 20000. More bytes overflow the ByteBuffer. The sample size is not applied on this
        // path.
        MemoryFile memoryFile = memoryFiles.get(res);
        if (memoryFile != null) {
            TraceSession traceSession = new TraceSession();
            traceSession.start("Load from Memory");
            try (InputStream is = memoryFile.getInputStream()) {
                Bitmap bitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);

                byte[] buffer = new byte[4096];

                ByteBuffer byteBuffer = ByteBuffer.allocate(options.outWidth * options.outHeight * 4);

                int r;
                while ((r = is.read(buffer)) != -1) {
                    byteBuffer.put(buffer, 0, r);
                }
                ((Buffer) byteBuffer).rewind();
                bitmap.copyPixelsFromBuffer(byteBuffer);
                return bitmap;
            } catch (IOException ignore) {
            } finally {
                traceSession.stop();
            }

        }
        // Reached when no memory file exists for res or reading it threw an IOException.
        return BitmapFactory.decodeResource(resources, res, options);
    }

    /**
     * Return the size of an bitmap in pixels
     *
     * @param resources
     * @param res       of the bitmap
     * @return a size list where [0] is the width and [1] the height of the bitmap
     */
    public static int[] getBitmapSize(Resources resources, int res) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, res, options);
        int width = options.outWidth;
        int height = options.outHeight;
        return new int[]{width, height};
    }

    /**
     * Return the size of an bitmap stored in an InputStream in pixels.
     * The given stream will not resetted.
     *
     * @param is stream with bitmap data
     * @return a size list where [0] is the width and [1] the height of the bitmap
     */
    public static int[] getBitmapSizeFromStream(InputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        int width = options.outWidth;
        int height = options.outHeight;
        return new int[]{width, height};
    }


    /**
     * Converts a drawable to an bitmap
     *
     * @param resources
     * @param drawableResId
     * @return Bitmap with the image of the drawable
     */
    public static Bitmap drawableToBitmap(Resources resources, int drawableResId) {
        Drawable drawable = resources.getDrawable(drawableResId);
        if (drawable != null) {
            // Drawables without an intrinsic size report -1, so each side is clamped to at least 1
            // to get a valid bitmap.
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds are set only when both sides exceed 1. Otherwise the drawable keeps its
            // current bounds.
            if (width != 1 && height != 1) {
                drawable.setBounds(0, 0, width, height);
            }
            drawable.draw(canvas);
            return bitmap;
        }
        return EMPTY_BITMAP;
    }


    private static long getFreeMemory() {
        return MemoryStatus.getAvailable();
    }

    /**
     * Return the byte size of an bitmap in an InputStream
     * The given stream will not resetted.
     *
     * @param is Stream to count bytes
     * @return number of bytes of the bitmap in an stream
     */
    public static int getStreamSize(InputStream is) {
        return StreamUtils.count(is);
    }


    /**
     * Calculates the name of an bitmap resource
     *
     * @param resId Id of the resource
     * @return the string name of the resource
     */
    public static String getResourceName(int resId) {
        try {
            Resources r = AppContext.getResources();
            TypedValue value = new TypedValue();
            r.getValue(resId, value, true);
            String name = value.coerceToString().toString();
            // Keeps the part after the last slash, for example "res/drawable/icon.png" gives
            // "icon.png". Returns null if the resource is missing.
            name = name.substring(name.lastIndexOf("/") + 1);
            return name;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Estimates ARGB_8888 bytes at the current sample size. For example, 2000x1000 needs 8,000,000
     * bytes at sample 1. Below 1.5 times that in free memory a GC is requested. The sample size
     * then grows by 1 until free memory reaches twice the estimate, e.g. sample 2 needs 4,000,000.
     */
    private static void calculateSampleSize(BitmapFactory.Options options) {
        // The default of 0 would divide by zero in the estimates below.
        if (options.inSampleSize < 1) {
            options.inSampleSize = 1;
        }

        float freeMemory = getFreeMemory();
        if (freeMemory < options.outWidth * options.outHeight * 4
                / (options.inSampleSize * options.inSampleSize) * 1.5f) {
            System.gc();
            System.gc();
        }
        while (getFreeMemory() < options.outWidth * options.outHeight * 4
                / (options.inSampleSize * options.inSampleSize) * 2.0f) {
            options.inSampleSize++;
        }
    }

    /**
     * Falls back to a copy of EMPTY_BITMAP, so the result is never null.
     */
    public static Bitmap getDefaultBitmap() {
        Bitmap bitmap =
                BitmapFactory.decodeResource(AppContext.getResources(), ImageResources.defaultImage);

        if (bitmap == null) {
            bitmap = EMPTY_BITMAP.copy(Bitmap.Config.ARGB_8888, false);
        }
        return bitmap;
    }
}
