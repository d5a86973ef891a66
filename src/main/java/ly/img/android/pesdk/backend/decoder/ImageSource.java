package ly.img.android.pesdk.backend.decoder;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import base.SmartSticker;
import geometry.ImageSize;
import geometry.Size;
import ly.img.android.AppContext;

/**
 * An image from a drawable resource, a Uri (file or content) or a smart sticker class (drawn in code). It decodes the image on demand,
 * whole or at a size, and tells its size and file format; a source that can't be decoded has an
 * empty size and the UNSUPPORTED format.
 */
public class ImageSource implements Parcelable {

    private static int themeResId = 0;

    @DrawableRes
    private final int resourceId;
    private final Uri uri;
    private final Class<? extends SmartSticker> stickerClass;
    private SmartSticker sticker;
    private Context context;

    private ImageSize size;
    private ImageFileFormat format;
    private boolean vector;

    protected ImageSource(@DrawableRes int resourceId, Uri uri) {
        this(resourceId, uri, null);
    }

    private ImageSource(@DrawableRes int resourceId, Uri uri, Class<? extends SmartSticker> stickerClass) {
        this.resourceId = resourceId;
        this.uri = uri;
        this.stickerClass = stickerClass;
    }

    public static ImageSource create(@DrawableRes int resourceId) {
        return new ImageSource(resourceId, null);
    }

    /**
     * @return the drawable resource of this source, or 0 if it has none
     */
    public int getResourceId() {
        return resourceId;
    }

    public static ImageSource create(Uri uri) {
        return new ImageSource(0, uri);
    }

    /**
     * A smart sticker: made from its class with a Context on first use and kept, so a clock keeps
     * that moment, while text and weather stickers generate their text on each measure and draw.
     */
    public static ImageSource create(Class<? extends SmartSticker> stickerClass) {
        return new ImageSource(0, null, stickerClass);
    }

    private synchronized SmartSticker getSticker() {
        if (sticker == null) {
            try {
                sticker = stickerClass.getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Can not create the smart sticker " + stickerClass, e);
            }
        }
        return sticker;
    }

    /**
     * True for a smart sticker that shows the data of the provider with this id.
     */
    public boolean hasProvider(String providerId) {
        return stickerClass != null && getSticker().hasProvider(providerId);
    }

    /**
     * The theme drawable resources are resolved with.
     */
    public static void setTheme(int resId) {
        themeResId = resId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context != null ? context : AppContext.getAppContext();
    }

    /**
     * Drops the size and format read before, so the next call reads them again.
     */
    public synchronized void invalidate() {
        size = null;
        format = null;
    }

    public synchronized ImageSize getSize() {
        readInfo();
        return size;
    }

    public synchronized ImageFileFormat getImageFormat() {
        readInfo();
        return format;
    }

    public boolean isSupportedImage() {
        return getImageFormat() != ImageFileFormat.UNSUPPORTED;
    }

    /**
     * True for drawable resources that are drawn, not decoded (shapes, vectors): they have no
     * pixel limit.
     */
    public synchronized boolean isVector() {
        readInfo();
        return vector;
    }

    private void readInfo() {
        if (size != null) return;
        vector = false;
        if (stickerClass != null) {
            Size stickerSize = getSticker().calculateSize();
            vector = true;
            format = ImageFileFormat.UNSUPPORTED;
            size = new ImageSize(stickerSize.width, stickerSize.height);
            return;
        }
        if (resourceId != 0 && !isBitmapResource()) {
            Drawable drawable = getDrawable();
            vector = drawable != null;
            format = ImageFileFormat.UNSUPPORTED;
            size = drawable == null ? ImageSize.EMPTY : new ImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        format = ImageFileFormat.fromMimeType(options.outMimeType);
        size = options.outWidth > 0 && options.outHeight > 0 ? new ImageSize(options.outWidth, options.outHeight) : ImageSize.EMPTY;
    }

    private boolean isBitmapResource() {
        try {
            return getContext().getResources().getDrawable(resourceId, null) instanceof BitmapDrawable;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    private Drawable getDrawable() {
        Context context = getContext();
        Resources.Theme theme = null;
        if (themeResId != 0) {
            theme = context.getResources().newTheme();
            theme.applyStyle(themeResId, true);
        }
        try {
            return context.getResources().getDrawable(resourceId, theme);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private InputStream openStream() throws IOException {
        if (resourceId != 0) {
            return getContext().getResources().openRawResource(resourceId);
        }
        if (uri == null) {
            throw new IOException("ImageSource without a Uri");
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream stream = getContext().getContentResolver().openInputStream(uri);
        if (stream == null) {
            throw new IOException("No stream for " + uri);
        }
        return stream;
    }

    private Bitmap decode(BitmapFactory.Options options) {
        try (InputStream stream = openStream()) {
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException | Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * The whole image at its own size, or null if it can't be decoded.
     */
    public Bitmap getBitmap() {
        ImageSize size = getSize();
        return getBitmap(size.width, size.height, false);
    }

    /**
     * The image at least width x height where the source is that large (keeping its aspect), or,
     * when exact, scaled to exactly width x height. Null if it can't be decoded.
     */
    public Bitmap getBitmap(int width, int height, boolean exact) {
        if (width <= 0 || height <= 0) return null;
        Bitmap bitmap;
        if (stickerClass != null) {
            Size stickerSize = getSticker().calculateSize();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(width / (float) stickerSize.width, height / (float) stickerSize.height);
            getSticker().draw(canvas);
            return bitmap;
        }
        if (isVector()) {
            Drawable drawable = getDrawable();
            if (drawable == null) return null;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }
        ImageSize size = getSize();
        if (size.width <= 0 || size.height <= 0) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (size.width / (options.inSampleSize * 2) >= width && size.height / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        bitmap = decode(options);
        if (bitmap != null && exact && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resourceId);
        dest.writeParcelable(uri, flags);
        dest.writeSerializable(stickerClass);
    }

    @SuppressWarnings("unchecked")
    protected ImageSource(Parcel in) {
        resourceId = in.readInt();
        uri = in.readParcelable(Uri.class.getClassLoader());
        stickerClass = (Class<? extends SmartSticker>) in.readSerializable();
    }

    public static final Creator<ImageSource> CREATOR = new Creator<ImageSource>() {
        @Override
        public ImageSource createFromParcel(Parcel in) {
            return new ImageSource(in);
        }

        @Override
        public ImageSource[] newArray(int size) {
            return new ImageSource[size];
        }
    };
}
